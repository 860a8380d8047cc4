package com.zalviren.astquery;

import com.zalviren.shaded.org.eclipse.jdt.core.dom.ASTNode;
import com.zalviren.shaded.org.eclipse.jdt.core.dom.MethodDeclaration;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * Internal utility methods for running {@link Matcher}s over {@link ASTNode} trees
 */
public final class MatchSupport {

  /**
   * Runs the matcher over every node of the given method and returns the matched nodes.
   *
   * @param tree the method to search
   * @param matcher the matcher to apply
   * @return the list of matched nodes, in visiting order
   */
  public static List collectMatches(MethodDeclaration tree, Matcher matcher) {
    MatchCollector collector = new MatchCollector(matcher);
    // accept visits the declaration itself as well as everything inside it, so the declaration can
    // be a match too.
    tree.accept(collector);
    // Only each match's top node is returned. Label bindings gathered in the MatchResult are
    // dropped here.
    return collector.getMatches()
               .stream()
               .map(MatchSupport::nodeOf)
               .collect(Collectors.toList());
  }

  /**
   * Matches a {@link Matcher} against a given {@link ASTNode}, and returns a
   * {@link MatchResult} for the match, if one occurred.
   *
   * @param matcher to apply
   * @param node to match against. Must not be <code>null</code>
   * @param <T> the <code>ASTNode</code> <u>sub</u>-type that matcher applies to
   * @param <U> the <code>ASTNode</code> sub-type of the node to be matched
   *
   * @see Matcher#matches(ASTNode)
   *
   * @return a non-<code>null</code> <code>Optional</code> holding the <code>MatchResult</code>, if found
   */
  public static <T extends ASTNode, U extends ASTNode> Optional<MatchResult> matchNode(
    Matcher<T> matcher,
    U node
  ) {
    MatchResult result = null;
    // The matcher has to be cast to the node's own type; after type
    // erasure both are the same at run time
    if (((Matcher<U>) matcher).matches(node)) {
      result = new MatchResult(node);
      // collect must run before reset. It reads the nodes recorded during matching, and reset
      // clears them.
      matcher.collect(result);
    }

    // Runs whether or not the node matched, so nothing recorded by this matcher or its children
    // carries over to the next node tested.
    matcher.reset();
    // Empty when the node did not match.
    return Optional.ofNullable(result);
  }

  // Helpers

  private static ASTNode nodeOf(MatchResult result) {
    return result.getNode();
  }

  private static Optional tryMatch(Matcher matcher, ASTNode node) {
    // See comment about casting in matchNode()
    return MatchSupport.matchNode((Matcher<ASTNode>) matcher, node);
  }
  // Non instantiable
  private MatchSupport() {}
}

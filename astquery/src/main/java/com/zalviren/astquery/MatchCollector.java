package com.zalviren.astquery;

import com.zalviren.shaded.org.eclipse.jdt.core.dom.ASTNode;
import com.zalviren.shaded.org.eclipse.jdt.core.dom.ASTVisitor;

import java.util.ArrayList;
import java.util.List;

/**
 * An {@link ASTVisitor} used for collecting nodes that match a given {@link Matcher}.
 */
public final class MatchCollector extends ASTVisitor {

  private final Matcher<ASTNode> matcher;
  private final List<MatchResult> matches = new ArrayList<>();

  /**
   * Creates a new instance
   * @param matcher the {@link Matcher} to use to select nodes
   */
  MatchCollector(Matcher<ASTNode> matcher) {
    super();
    this.matcher = matcher;
  }

  /**
   * Runs for every node in the visited subtree, parents before children. Each node is tested once,
   * and a node that does not match adds nothing.
   */
  @Override public final void preVisit(ASTNode node) {
    MatchSupport.matchNode(this.matcher, node)
        .ifPresent(this.matches::add);
  }

  /**
   * @return the list of matches, in the order the matched elements appeared in the under-query AST
   */
  final List<MatchResult> getMatches() {
    // The caller receives this live list, not a copy.
    return this.matches;
  }
}

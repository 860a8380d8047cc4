package com.zalviren.astquery;

import com.zalviren.shaded.org.eclipse.jdt.core.dom.ASTNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

/**
 * An abstract tree-matcher, relative to a
 * {@link ASTNode} sub-type.
 * Matches nodes that satisfy all of the
 * matcher's {@link Predicate}s, and which it's subclass {@link #accepts(ASTNode)}
 *
 * @param <T> {@link ASTNode} sub-type
 */
public abstract class Matcher<T extends ASTNode> {

  // Matcher whose own check accepts every node
  private static final class AnyMatcher<T extends ASTNode> extends Matcher<T> {
    @Override protected final boolean accepts (T node) { return true; }
  }
  // Builds a matcher that accepts nodes of the given type
  public static <U extends ASTNode> Matcher<U> ofType(Class<U> type) {
    Matcher<U> any = new AnyMatcher<U>();
    // The type check is a predicate, so it runs before accepts. accepts therefore only ever sees
    // nodes of the requested type.
    any.predicates.add(n -> type.isInstance(n));
    return any;
  }

  private Optional<String> label = Optional.empty();
  private Optional<T> matched = Optional.empty();

  protected final List<Matcher<ASTNode>> children = new ArrayList<>();

  private final List<Predicate<T>> predicates = new ArrayList<>();

  protected abstract boolean accepts(T node);

  /**
   * Test if this <code>Matcher</code> matches the given {@link ASTNode}
   *
   * @param node the node to match
   * @return <code>true</code> if it does, <code>false</code> if not
   */
  public final boolean matches(T node) {
    final boolean matches;
    // Predicates run first, and accepts is called only if all of them pass. With no predicates
    // allMatch is true. The node is recorded only on success and stays recorded until reset.
    if (matches = this.predicates.stream().allMatch(p -> p.test(node)) && this.accepts(node)) {
      this.matched = Optional.<T>of(node);
    }
    return matches;
  }

  /**
   * Sets the label under which this matcher's matched node is bound in a {@link MatchResult}
   *
   * @param label the label to bind the matched node under
   * @return this matcher
   */
  public final Matcher<T> label(String label) {
    this.label = Optional.of(label);
    return this;
  }

  final void collect(MatchResult result) {
    // Binds this matcher's node, labelled or not, and then recurses into the child matchers. A
    // matcher that recorded nothing binds nothing.
    this.matched.ifPresent(n -> result.bind(this.label, n));
    this.children.forEach(c -> c.collect(result));
  }

  final void reset() {
    this.matched = Optional.empty();
    this.children.forEach(c -> c.reset());
  }
}

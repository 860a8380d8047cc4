package com.zalviren.astquery;

import com.zalviren.shaded.org.eclipse.jdt.core.dom.ASTNode;

import java.util.function.Function;
import java.util.function.Predicate;

/**
 * A {@link TypedMatcher} whose matched node type is its first type parameter.
 *
 * @param <T> the type of node this <code>FilterMatcher</code> matches
 * @param <U> a further <code>ASTNode</code> type parameter
 */
public final class FilterMatcher<T extends ASTNode, U extends ASTNode>
  extends TypedMatcher<T, U, T> {

  private final Class<T> type;
  private final Function<T, U> converter;

  /**
   * Creates a matcher of the nodes of a type whose converted node the given matcher matches
   *
   * @param type the type of node to match
   * @param converter gives the node to test from a node of that type
   * @param matcher the matcher the converted node must match; a child of this matcher
   */
  public FilterMatcher(Class<T> type, Function<T, U> converter, Matcher<U> matcher) {
    super();
    this.type = type;
    this.converter = converter;
    this.children.add((Matcher<ASTNode>) matcher);
  }

  @Override protected final boolean accepts(T node) {
    return this.asPredicate().test(node);
  }

  private ASTNode convert(ASTNode node) {
    return this.converter.apply((T) node);
  }

  private Boolean evaluate(ASTNode node) {
    // A converted node that is not set matches nothing.
    return node != null && this.children.stream().allMatch(c -> c.matches(node));
  }

  private Predicate asPredicate() {
    return ((node) -> {
      // The type check comes first, so a node of another type never reaches the converter.
      return this.type.isInstance(node) && this.evaluate(this.convert((ASTNode) node));
    });
  }
}

package com.zalviren.astquery;

import com.zalviren.shaded.org.eclipse.jdt.core.dom.ASTNode;

import java.util.function.Predicate;

/**
 * A {@link TypedMatcher} whose matched node type is its first type parameter.
 *
 * @param <T> the type of node this <code>FilterMatcher</code> matches
 * @param <U> a further <code>ASTNode</code> type parameter
 */
public final class FilterMatcher<T extends ASTNode, U extends ASTNode>
  extends TypedMatcher<T, U, T> {

  @Override protected final boolean accepts(T node) {
    throw null;
  }

  private ASTNode convert(ASTNode node) {
    throw null;
  }

  private Boolean evaluate(ASTNode node) {
    throw null;
  }

  private Predicate asPredicate() {
    return ((node) -> {
      throw null;
    });
  }
}

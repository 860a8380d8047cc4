package com.zalviren.astquery;

import com.zalviren.shaded.org.eclipse.jdt.core.dom.ASTNode;

/**
 * A {@link TypedMatcher} whose matched node type is its first type parameter.
 *
 * @param <T> the type of node this <code>ValueMatcher</code> matches.
 * @param <U> a further <code>ASTNode</code> type parameter
 * @param <V> a value type parameter
 */
public final class ValueMatcher<T extends ASTNode, U extends ASTNode, V>
  extends TypedMatcher<T, U, T> {

  @Override protected final boolean accepts(T node) {
    throw null;
  }

  // Returns the given node unchanged
  private static Object identity(ASTNode node) {
    return node;
  }
}

package com.zalviren.astquery;

import com.zalviren.shaded.org.eclipse.jdt.core.dom.ASTNode;

/**
 * An {@link ASTNode} <code>Matcher</code> carrying additional {@link ASTNode} type parameters.
 *
 * @param <T> an <code>ASTNode</code> type parameter
 * @param <U> an <code>ASTNode</code> type parameter
 * @param <V> the <code>ASTNode</code> type that this <code>TypedMatcher</code> matches
 */
public abstract class TypedMatcher<T extends ASTNode, U extends ASTNode, V extends ASTNode>
  extends Matcher<V> {

}

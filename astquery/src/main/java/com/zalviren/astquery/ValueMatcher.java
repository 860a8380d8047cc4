package com.zalviren.astquery;

import com.zalviren.shaded.org.eclipse.jdt.core.dom.ASTNode;

import java.util.Objects;
import java.util.function.Function;

/**
 * A {@link TypedMatcher} whose matched node type is its first type parameter.
 *
 * @param <T> the type of node this <code>ValueMatcher</code> matches.
 * @param <U> a further <code>ASTNode</code> type parameter
 * @param <V> a value type parameter
 */
public final class ValueMatcher<T extends ASTNode, U extends ASTNode, V>
  extends TypedMatcher<T, U, T> {

  private final Class<T> type;
  private final Function<T, V> getter;
  private final V value;

  /**
   * Creates a matcher of the nodes of a type whose getter gives a value
   *
   * @param type the type of node to match
   * @param getter reads the value from a node of that type
   * @param value the value the getter must give, compared with <code>Objects.equals</code>
   */
  public ValueMatcher(Class<T> type, Function<T, V> getter, V value) {
    super();
    this.type = type;
    this.getter = getter;
    this.value = value;
  }

  @Override protected final boolean accepts(T node) {
    // The type check comes first, so the getter only sees nodes of its type.
    return this.type.isInstance(node) && Objects.equals(this.getter.apply(node), this.value);
  }

  // Returns the given node unchanged
  private static Object identity(ASTNode node) {
    return node;
  }
}

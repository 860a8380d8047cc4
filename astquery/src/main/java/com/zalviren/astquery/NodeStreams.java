package com.zalviren.astquery;

import com.zalviren.shaded.org.eclipse.jdt.core.dom.ASTNode;
import com.zalviren.shaded.org.eclipse.jdt.core.dom.StructuralPropertyDescriptor;

import java.util.List;
import java.util.stream.Stream;

/**
 * Internal utility methods for inspecting {@link ASTNode} structure
 */
public final class NodeStreams {

  /**
   * Returns the given node's immediate, non-<code>null</code> structural children
   * @param node to get the children of
   * @return a non-<code>null</code> <code>Stream</code> of <code>ASTNode</code>
   */
  static Stream<ASTNode> children(ASTNode node) {
    // structuralPropertiesForType returns a raw List, so the stream holds Objects and the cast
    // restores the element type. Children come out in descriptor order, and list elements keep
    // their list order.
    return (Stream<ASTNode>) node.structuralPropertiesForType()
               .stream()
               .map(d -> {
                 StructuralPropertyDescriptor descriptor = (StructuralPropertyDescriptor) d;
                 Object value = node.getStructuralProperty(descriptor);

                 Stream<ASTNode> result;
                 // Child-list properties hold a List of nodes. Null entries are dropped so the
                 // stream never holds null.
                 if (descriptor.isChildListProperty()) {
                   result = ((List<ASTNode>) value).stream()
                          .filter(n -> n != null);
                 } else if (descriptor.isChildProperty()) {
                   // An optional child that is not set reads as null and contributes nothing.
                   result = value != null ?  Stream.of((ASTNode) value) : Stream.empty();
                 } else {
                   // Simple properties hold plain values such as names, flags or strings, never
                   // nodes, so they add no children.
                   result = Stream.<ASTNode>empty();
                 }
                 return result;
               })
               .reduce(
                 Stream.<ASTNode>empty(),
                 (stream1, stream2) ->  Stream.concat((Stream<ASTNode>) stream1, (Stream<ASTNode>) stream2)
               );
  }

  /**
   * Returns the given node and all of its descendants
   * @param node the node to find descendants of
   * @return a non-<code>null</code> <code>Stream</code> of <code>ASTNode</code>s in
   * the given node's AST
   */
  public static Stream<ASTNode> descendants(ASTNode node) {
    // Pre-order: the node comes before its descendants, and each child's whole subtree is emitted
    // before the next child's.
    return Stream.concat(
      Stream.of(node),
      NodeStreams.children(node).flatMap(c -> NodeStreams.descendants(c))
    );
  }

  // Non instantiable
  private NodeStreams() {
  }

}

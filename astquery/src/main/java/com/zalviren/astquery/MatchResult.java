package com.zalviren.astquery;

import com.zalviren.shaded.org.eclipse.jdt.core.dom.ASTNode;

import java.util.List;
import java.util.Optional;

/**
 * Result of matching a {@link Matcher} to a {@link ASTNode}.
 * Collects {@link ASTNode}s that have matched {@link Matcher}s, by label where one is given.
 */
public final class MatchResult {
  /**
   * The top-most node for the {@link ASTNode} matched.
   */
  private final ASTNode node;

  /**
   * Name-&gt;Node bindings
   */
  private final NodeCollector<ASTNode> nodeBindings = new NodeCollector<>();

  private final NodeCollector<List<ASTNode>> listBindings = new NodeCollector<>();

  /**
   * No binding is made for this node here; bindings come only through bind.
   */
  public MatchResult(ASTNode node) {
    super();
    this.node = node;
  }

  /**
   * @return the top-most node matched
   */
  public final ASTNode getNode() {
    return this.node;
  }

  /**
   * @param label the label to look up
   * @return the node bound under the label, empty when none is
   */
  public final Optional<ASTNode> getNode(String label) {
    return this.nodeBindings.get(label);
  }

  final void bind(Optional<String> label, ASTNode node) {
    // A label that is already bound is overwritten. Because collect binds a matcher before its
    // children, the last node collected under a label wins.
    this.nodeBindings.add(label, node);
  }
}

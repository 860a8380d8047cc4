package com.zalviren.astquery;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Aggregates found values, keyed by label where one is given
 *
 * @param <T> the type of values to collect
 */
public final class NodeCollector<T> {
  private final Map<String, T> named = new LinkedHashMap<>();
  private final List<T> unnamed = new ArrayList<>();

  /**
   * Adds the given node to the result
   * @param label the label to give the node
   * @param node the node to add
   */
  final void add(Optional<String> label, T node) {
    if (label.isPresent()) {
      // A repeated label replaces the earlier node but keeps its first position in the map's
      // order.
      this.named.put(label.get(), node);
    }
    else {
      // Unlabelled values keep their arrival order, duplicates included.
      this.unnamed.add(node);
    }
  }

  /**
   * @param label the label to look up
   * @return the node added under the label, empty when none was
   */
  final Optional<T> get(String label) {
    return Optional.ofNullable(this.named.get(label));
  }
}

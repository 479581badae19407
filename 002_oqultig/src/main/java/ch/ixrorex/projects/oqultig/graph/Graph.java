/*
 * The graph of one context type: one vertex per object type, each holding the edges that leave it.
 */
package ch.ixrorex.projects.oqultig.graph;

import java.util.Set;

import lombok.NonNull;

public interface Graph<C> {

  Class<C> getContextType();

  Set<Vertex<?, C>> getVertices();

  /**
   * Returns the vertex of the given object type, created on first request.
   */
  <N> Vertex<N, C> vertex(@NonNull Class<N> node);
}

/*
 * Holds the vertices of one context's graph, one per exact vertex type. Each vertex is created on
 * first request so edges can be added to it and found again later.
 */
package ch.ixrorex.projects.oqultig.engine.graph.internal;

import ch.ixrorex.projects.oqultig.graph.Graph;
import ch.ixrorex.projects.oqultig.graph.Vertex;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import lombok.NonNull;

public class GraphImpl<C> implements Graph<C> {

  private final Class<C> contextType;
  private final Set<Vertex<?, C>> vertices = new HashSet<>();

  protected GraphImpl(Class<C> contextType) {
    this.contextType = contextType;
  }

  @Override
  public Class<C> getContextType() {
    return this.contextType;
  }

  @Override
  public Set<Vertex<?, C>> getVertices() {
    // Returns the live set, so callers see vertices added later.
    return vertices;
  }

  @SuppressWarnings("unchecked")
  @Override
  public <N> Vertex<N, C> vertex(@NonNull Class<N> node) {
    // For example, calling vertex(Person.class) twice returns the same vertex. Edges registered
    // after the first call are then visible through retrieve.
    Optional<Vertex<?, C>> result = vertices.stream()
        .filter(vertex -> vertex.getVertexType().equals(node)).findFirst();
    if (result.isEmpty()) {
      Vertex<N, C> vertex = new VertexImpl<>(this, node);
      vertices.add(vertex);
      return vertex;
    } else {
      return (Vertex<N, C>) result.get();
    }
  }
}

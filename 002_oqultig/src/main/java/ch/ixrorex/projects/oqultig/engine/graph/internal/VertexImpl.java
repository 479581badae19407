/*
 * Represents one object type within a graph and owns the ordered list of edges leaving it. The
 * three public addEdge overloads differ only in recording a weight or a name, defaulting to 0.0
 * and null. All of them go through a private check that the attribute reads from this vertex's
 * type. edgesOf filters the list by target type on each call and keeps registration order, which
 * firstEdge in SelectorImpl relies on.
 */
package ch.ixrorex.projects.oqultig.engine.graph.internal;

import ch.ixrorex.projects.oqultig.attribute.Attribute;
import ch.ixrorex.projects.oqultig.graph.Edge;
import ch.ixrorex.projects.oqultig.graph.Graph;
import ch.ixrorex.projects.oqultig.graph.Vertex;
import ch.ixrorex.projects.oqultig.operation.Query;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.function.BiFunction;
import java.util.stream.Collectors;

import lombok.NonNull;

public class VertexImpl<O, C> implements Vertex<O, C> {

  private final Graph<C> graph;
  private final Class<O> vertexType;
  /**
   * Duplicates are kept. For example, adding the same attribute and target twice makes allEdges
   * run that query twice.
   */
  private final List<Edge<O, ?, ?, C>> edges = new ArrayList<>();

  protected VertexImpl(Graph<C> graph, Class<O> vertexType) {
    this.graph = graph;
    this.vertexType = vertexType;
  }

  @Override
  public Class<O> getVertexType() {
    return vertexType;
  }

  @Override
  public Graph<C> graph() {
    return graph;
  }

  @Override
  public List<Edge<O, ?, ?, C>> edges() {
    // Returns the live list, so edges added later show up for existing holders.
    return edges;
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T> List<Edge<O, ?, T, C>> edgesOf(@NonNull Class<T> targetType)
      throws NoSuchElementException {
    return edges.stream().filter(edge -> edge.getTargetType().equals(targetType))
        .map(edge -> (Edge<O, ?, T, C>) edge).collect(Collectors.toList());
  }

  @Override
  public <A, T> Vertex<O, C> addEdge(@NonNull Attribute<O, A> attribute,
      @NonNull Class<T> targetType, @NonNull BiFunction<List<A>, C, Query<T>> queryFunction) {
    addEdge(new EdgeImpl<>(attribute, targetType, queryFunction, 0.0D, null));
    // Returns this so several edges can be registered in a chain.
    return this;
  }

  @Override
  public <A, T> Vertex<O, C> addEdge(@NonNull Attribute<O, A> attribute,
      @NonNull Class<T> targetType, @NonNull BiFunction<List<A>, C, Query<T>> queryFunction,
      double weight) {
    addEdge(new EdgeImpl<>(attribute, targetType, queryFunction, weight, null));
    return this;
  }

  @Override
  public <A, T> Vertex<O, C> addEdge(@NonNull Attribute<O, A> attribute,
      @NonNull Class<T> targetType, @NonNull BiFunction<List<A>, C, Query<T>> queryFunction,
      @NonNull String name) {
    addEdge(new EdgeImpl<>(attribute, targetType, queryFunction, 0.0D, name));
    return this;
  }

  private <A, T> void addEdge(Edge<O, A, T, C> edge) {
    // The match must be exact. For example, an attribute declared for a superclass of the vertex
    // type is rejected.
    if (!vertexType.equals(edge.getAttribute().getObjectType())) {
      throw new IllegalArgumentException("Object type does not match attribute object type");
    }
    edges.add(edge);
  }

  @Override
  public boolean equals(Object o) {
    // Two vertices compare equal when both are VertexImpl instances with the same vertex type.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Vertex<?, ?> that = (Vertex<?, ?>) o;
    return Objects.equals(vertexType, that.getVertexType());
  }

  @Override
  public int hashCode() {
    return Objects.hash(vertexType);
  }
}

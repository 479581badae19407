/*
 * One object type within a context's graph, with the edges leading from its attributes to target
 * types. The addEdge overloads differ only in giving the edge a weight or a name.
 */
package ch.ixrorex.projects.oqultig.graph;

import ch.ixrorex.projects.oqultig.attribute.Attribute;
import ch.ixrorex.projects.oqultig.operation.Query;

import java.util.List;
import java.util.function.BiFunction;

import lombok.NonNull;

public interface Vertex<O, C> {

  Class<O> getVertexType();

  Graph<C> graph();

  List<Edge<O, ?, ?, C>> edges();

  /**
   * The edges to the target type, in the order they were added.
   */
  <T> List<Edge<O, ?, T, C>> edgesOf(@NonNull Class<T> targetType);

  <A, T> Vertex<O, C> addEdge(@NonNull Attribute<O, A> attribute, @NonNull Class<T> targetType,
      @NonNull BiFunction<List<A>, C, Query<T>> queryFunction);

  <A, T> Vertex<O, C> addEdge(@NonNull Attribute<O, A> attribute, @NonNull Class<T> targetType,
      @NonNull BiFunction<List<A>, C, Query<T>> queryFunction, double weight);

  <A, T> Vertex<O, C> addEdge(@NonNull Attribute<O, A> attribute, @NonNull Class<T> targetType,
      @NonNull BiFunction<List<A>, C, Query<T>> queryFunction, @NonNull String name);
}

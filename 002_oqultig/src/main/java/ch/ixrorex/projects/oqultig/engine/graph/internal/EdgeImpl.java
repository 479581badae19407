/*
 * Stores one directed link from objects of type O to target type T. It holds the attribute whose
 * values are read from the source and a function that turns those values plus a context into a
 * query for targets.
 */
package ch.ixrorex.projects.oqultig.engine.graph.internal;

import ch.ixrorex.projects.oqultig.attribute.Attribute;
import ch.ixrorex.projects.oqultig.graph.Edge;
import ch.ixrorex.projects.oqultig.operation.Query;

import java.util.List;
import java.util.function.BiFunction;

import lombok.NonNull;

public class EdgeImpl<O, A, T, C> implements Edge<O, A, T, C> {

  private final Attribute<O, A> attribute;
  private final Class<T> targetType;
  /**
   * Takes the attribute values as a list and the context. SelectorImpl passes the query it returns
   * to the query engine.
   */
  private final BiFunction<List<A>, C, Query<T>> queryFunction;
  /**
   * Weight and name are optional labels that selectors use to choose among several edges to the
   * same target. They default to 0.0 and null when the shorter addEdge overloads are used.
   */
  private double weight;
  private String name;

  public EdgeImpl(@NonNull Attribute<O, A> attribute, @NonNull Class<T> targetType,
      @NonNull BiFunction<List<A>, C, Query<T>> queryFunction, double weight, String name) {
    this.attribute = attribute;
    this.targetType = targetType;
    this.queryFunction = queryFunction;
    this.weight = weight;
    this.name = name;
  }

  public Attribute<O, A> getAttribute() {
    return attribute;
  }

  public Class<T> getTargetType() {
    return targetType;
  }

  public BiFunction<List<A>, C, Query<T>> getQueryFunction() {
    return queryFunction;
  }

  @Override
  public double getWeight() {
    return weight;
  }

  @Override
  public String getName() {
    return name;
  }
}

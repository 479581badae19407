/*
 * Declares a graph rooted at one object type O, in which each edge leads from an attribute of O to
 * a target type. Each edge holds a query function that turns a list of attribute values plus a
 * context X into a query. The addEdge overloads return the graph so calls can be chained.
 */
package ch.ixrorex.projects.oqultig.engine.graph;

import ch.ixrorex.projects.oqultig.attribute.Attribute;
import ch.ixrorex.projects.oqultig.operation.Query;

import java.util.List;
import java.util.NoSuchElementException;
import java.util.Optional;
import java.util.function.BiFunction;

import lombok.NonNull;

public interface Graph<O, X> {

    Class<O> getObjectType();

    <A, T> Graph<O, X> addEdge(Attribute<O, A> attribute, Class<T> targetType, BiFunction<List<A>, X, Query<T>> queryFunction);

    <A, T> Graph<O, X> addEdge(Attribute<O, A> attribute, Class<T> targetType, BiFunction<List<A>, X, Query<T>> queryFunction, double weight);

    <A, T> Graph<O, X> addEdge(Attribute<O, A> attribute, Class<T> targetType, BiFunction<List<A>, X, Query<T>> queryFunction, String name);

    <T, A> Edge<O, A, T, X> findEdge(Class<T> targetType) throws NoSuchElementException;

    <T, A> Optional<Edge<O, A, T, X>> path(@NonNull Class<T> targetType);

    <T, A> List<Edge<O, A, T, X>> getEdges();

}

package ch.ixrorex.projects.oqultig.engine.graph;

import ch.ixrorex.projects.oqultig.attribute.Attribute;
import ch.ixrorex.projects.oqultig.operation.Query;

import java.util.List;
import java.util.function.BiFunction;

/**
 * Edge represents an edge in a graph that connects a single object with other objects.
 * <br>
 * Each edge contains a specific attribute and the type to which this attribute refers.
 * The edges also contain a query function.
 *
 * @param <O> The type of the object which this edge is part of.
 * @param <A> The type of the attribute which is used in the edge.
 * @param <T> The type of the object which can be reached from this edge.
 * @param <X> The type of the context passed to the query function.
 *
 * @see Graph
 * @see ch.ixrorex.projects.oqultig.engine.graph.internal.EdgeImpl
 */
public interface Edge<O, A, T, X> {
    /**
     * Gets the attribute of this edge.
     *
     * @return The attribute of this edge.
     */
    Attribute<O, A> getAttribute();

    /**
     * Gets the target type of this edge.
     *
     * @return The target type of this edge.
     */
    Class<T> getTargetType();

    /**
     * Gets the query function of this edge.
     *
     * @return The query function of this edge.
     */
    BiFunction<List<A>, X, Query<T>> getQueryFunction();
}

package ch.ixrorex.projects.oqult.engine.graph;

import ch.ixrorex.projects.oqult.attribute.Attribute;
import ch.ixrorex.projects.oqult.operation.Query;

import java.util.List;
import java.util.function.BiFunction;

/**
 * Edges are kept per root type; several edges may share a target type.
 */
public interface Graph<O> {

    /**
     * Add edge to graph
     * @param attribute attribute of source object representing connection
     * @param targetType type of target object
     * @param queryFunction computation function to build target query. Entry is list of all attribute values of the source object. Context contains
     *                      surrounding information, Query is then used to retrieve target objects
     * @return graph instance
     * @param <A> attribute value type
     * @param <T> target object type
     */
    <A, T> Graph<O> addEdge(Attribute<O, A> attribute, Class<T> targetType, BiFunction<List<A>, Context, Query<T>> queryFunction);

    /**
     * Find the first edge with the given target type.
     * @param targetType target class of edge
     * @return Edge object
     */
    <T, A> Edge<O, A, T> findEdge(Class<T> targetType);

    <T, A> List<Edge<O, A, T>> getEdges();
}

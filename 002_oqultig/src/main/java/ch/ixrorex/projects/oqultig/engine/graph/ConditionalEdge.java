package ch.ixrorex.projects.oqultig.engine.graph;

/**
 * ConditionalEdge represents a weighted edge in a graph that connects types of attributes of a single object.
 * <br>
 * Each edge contains a specific attribute and the type to which this attribute refers.
 * The edges also contain a name and a query function.
 *
 * @param <O> The type of the object which this edge is part of.
 * @param <A> The type of the attribute which is used in the edge.
 * @param <T> The type of the object which can be reached from this edge.
 * @param <X> The type of the context passed to the query function.
 *
 * @see Edge
 * @see Graph
 * @see ch.ixrorex.projects.oqultig.engine.graph.internal.EdgeImpl
 */
public interface ConditionalEdge<O, A, T, X> extends Edge<O, A, T, X> {
    /**
     * Gets the weight of this edge.
     *
     * @return The weight of this edge.
     */
    double getWeight();

    /**
     * Gets the name of this edge.
     *
     * @return The name of this edge.
     */
    String getName();
}

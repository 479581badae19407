package ch.ixrorex.projects.oqult.engine.graph;

import java.util.List;

/**
 * Entry point for defining graphs per root class and resolving them for an object.
 */
public interface GraphEngine {

    /**
     * Define 1-n graph based on entry root type. O is source object of graph.
     *
     * @param root root type of graph
     * @param <O> source type
     * @return Graph object
     */
    <O> Graph<O> graph(Class<O> root);

    /**
     * Retrieve the graph results for the given source object
     * @param object source object
     * @param context surrounding information passed to the query functions
     * @return graph results
     * @param <O> source type
     */
    <O> List<GraphResult<O>> retrieve(O object, Context context);
}

package ch.ixrorex.projects.oqultig.engine.graph;

import ch.ixrorex.projects.oqultig.engine.graph.internal.SimpleGraph;

import lombok.experimental.UtilityClass;

/**
 * Factory class for creating graphs.
 */
@UtilityClass
public final class GraphFactory {
    /**
     * Creates a new graph with the given root type.
     *
     * @param type The root type of the graph.
     * @param context The type of the context passed to the query functions.
     * @return A new graph with the given root type.
     * @param <X> The type of the object which is the root of the graph.
     * @param <O> The type of the context passed to the query functions.
     */
    public static <X, O> Graph<X, O> graph(Class<X> type, Class<O> context) {
        // The context class is accepted but not stored by SimpleGraph; note that the javadoc swaps
        // the roles of X and O, where X is actually the root type.
        return new SimpleGraph<>(type, context);
    }

}

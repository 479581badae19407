/*
 * Keeps one graph per root class and turns a root object into a single result that holds one
 * deferred query supplier per edge.
 */
package ch.ixrorex.projects.oqult.engine.graph.internal;

import ch.ixrorex.projects.oqult.common.ProviderFactory;
import ch.ixrorex.projects.oqult.engine.graph.Context;
import ch.ixrorex.projects.oqult.engine.graph.Graph;
import ch.ixrorex.projects.oqult.engine.graph.GraphEngine;
import ch.ixrorex.projects.oqult.engine.graph.GraphResult;
import ch.ixrorex.projects.oqult.engine.query.QueryEngine;
import ch.ixrorex.projects.oqult.operation.Operation;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lombok.NonNull;

/**
 * Default implementation for the graph engine. Holds singular query engine instance and all available graphs
 *
 */

public class GraphEngineImpl implements GraphEngine {

    private final QueryEngine queryEngine = ProviderFactory.getQueryEngine();
    private final Map<Class<?>, Graph<?>> graphs = new ConcurrentHashMap<>();

    @Override
    public <O> Graph<O> graph(@NonNull Class<O> root) {
        // putIfAbsent keeps whichever graph was stored first, so repeated calls for a class return
        // the same graph and its edges accumulate.
        graphs.putIfAbsent(root, new SimpleGraph<>(root));
        return (Graph<O>) graphs.get(root);
    }

    @Override
    public <O> List<GraphResult<O>> retrieve(@NonNull O object, Context context) {

        // Lookup uses the runtime class, so a subclass instance gets its own graph, registered
        // empty if absent, and yields no suppliers.
        var graph = graph((Class<O>) object.getClass());
        var result = new GraphResult<O>();
        result.setRoot(object);
        // Values are read and the query is built only when a supplier is called. The query must
        // also be an Operation, or the cast throws ClassCastException at that point.
        graph.getEdges().forEach(
                edge -> result.addSupplier(edge.getTargetType(), () -> queryEngine.retrieve((Operation)
                        edge.getQueryFunction().apply(edge.getAttribute().getValues(object), context)).stream().toList())
        );
        return Collections.singletonList(result);
    }
}

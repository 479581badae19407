package ch.ixrorex.projects.oqultig.operation.transform;

import ch.ixrorex.projects.oqultig.common.ProviderFactory;
import ch.ixrorex.projects.oqultig.engine.query.QueryEngine;
import ch.ixrorex.projects.oqultig.graph.Edge;
import ch.ixrorex.projects.oqultig.operation.Operation;

import java.util.Iterator;
import java.util.List;
import java.util.function.BiFunction;

import lombok.NonNull;

/**
 * This query defines the path from an object to all related objects of the target type T.
 * The path is defined by the first edge of the graph from the vertex of O to T.
 *
 * @param <O> the object type of the operation
 * @param <T> the target type
 * @param <X> the context type
 */
public class Path<O, T, X> extends GraphOperation<O, T> {
   /**
    * The query engine is fetched once, when the instance is created, and later calls reuse that
    * instance.
    */
   private final QueryEngine queryEngine = ProviderFactory.getQueryEngine();
   private final Edge<O, ?, T, ?> edge;
   private X context;

    public Path(@NonNull Class<T> targetClass, @NonNull Operation<O> operation, @NonNull X context) {
        super(targetClass, operation);
        this.context = context;
        // The edge is resolved once, in the constructor, as the first edge from the source vertex
        // to the target class in the graph of the context's class. getFirst throws if no such edge
        // exists.
        this.edge = (Edge) ProviderFactory.getGraphEngine().graph(context.getClass()).vertex(operation.getObjectType()).edgesOf(targetClass).getFirst();
    }

    @Override
    public Iterator<T> transform(O object) {
        // The edge attribute's values on the source object are passed, together with the context,
        // to the edge's query function. The operation that function builds is run to obtain the
        // related targets.
        List<?> values = edge.getAttribute().getValues(object);

        return queryEngine.retrieve((Operation<T>) ((BiFunction) edge.getQueryFunction()).apply(values, context)).iterator();
    }
}

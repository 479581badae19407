/*
 * Wraps an operation so that each object it yields is expanded into graph results by the shared
 * graph engine. The result class token is built once in the constructor, and the optional context
 * is kept for every later call to transform.
 */
package ch.ixrorex.projects.oqult.operation.transform;

import ch.ixrorex.projects.oqult.common.ProviderFactory;
import ch.ixrorex.projects.oqult.engine.graph.Context;
import ch.ixrorex.projects.oqult.engine.graph.GraphResult;
import ch.ixrorex.projects.oqult.operation.Operation;

import java.util.List;

import lombok.NonNull;

/**
 * The class GraphResolver.
 *
 * @param <O>
 *     the generic type
 *
 */
public class GraphResolver<O> extends TransformOperation<O, GraphResult<O>> {

    /**
     * Stays null when the one-argument constructor is used, and is then handed to the graph engine
     * as null.
     */
    private Context context;

    /**
     * Instantiates a new graph resolver.
     *
     * @param operation
     *     the operation
     */
    public GraphResolver(@NonNull Operation<O> operation) {
        // A generic class literal cannot be written, so a throwaway GraphResult is created and its
        // runtime class is cast to the parameterised type.
        super((Class<GraphResult<O>>) new GraphResult<O>().getClass(), operation);
    }

    /**
     * Instantiates a new graph resolver.
     *
     * @param operation
     *     the operation
     * @param context
     *     the context
     */
    public GraphResolver(@NonNull Operation<O> operation, @NonNull Context context) {
        this(operation);
        this.context = context;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<GraphResult<O>> transform(O object) {
        // Each call asks the provider factory for the graph engine afresh, passing the object and
        // whatever context was set.
        return ProviderFactory.getGraphEngine().retrieve(object, context);
    }
}

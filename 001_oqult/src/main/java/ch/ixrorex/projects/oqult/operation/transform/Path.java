/*
 * Follows one graph edge from each source object to related objects of a target type. The edge is
 * resolved once at construction, from the graph of the source operation's object type. transform
 * reads the edge attribute's values from an object and passes them, with the optional context, to
 * the edge's query function. The query engine then runs the operation that function builds.
 */
package ch.ixrorex.projects.oqult.operation.transform;

import ch.ixrorex.projects.oqult.common.ProviderFactory;
import ch.ixrorex.projects.oqult.engine.graph.Context;
import ch.ixrorex.projects.oqult.engine.graph.Edge;
import ch.ixrorex.projects.oqult.engine.query.QueryEngine;
import ch.ixrorex.projects.oqult.operation.Operation;

import java.util.List;

import lombok.NonNull;

/**
 * The class Path.
 *
 * @param <O>
 *     the generic type
 * @param <T>
 *     the generic type
 *
 */
public class Path<O, T> extends GraphOperation<O, T> {

    private final QueryEngine queryEngine;

    /**
     * Looked up from the source type's graph by target class, so the target must be reachable as
     * an edge of that graph when the Path is built.
     */
    private final Edge<O, ?, T> edge;

    /**
     * Null unless the three-argument constructor was used, in which case it is passed to the query
     * function unchanged.
     */
    private Context context;

    /**
     * Instantiates a new Path.
     *
     * @param targetClass
     *     the target class
     * @param operation
     *     the operation
     */
    public Path(@NonNull Class<T> targetClass, @NonNull Operation<O> operation) {
        super(targetClass, operation);
        queryEngine = ProviderFactory.getQueryEngine();
        edge = ProviderFactory.getGraphEngine().graph(operation.getObjectType()).findEdge(targetClass);
    }

    /**
     * Instantiates a new Path.
     *
     * @param targetClass
     *     the target class
     * @param operation
     *     the operation
     * @param context
     *     the context
     */
    public Path(@NonNull Class<T> targetClass, @NonNull Operation<O> operation, @NonNull Context context) {
        this(targetClass, operation);
        this.context = context;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<T> transform(O object) {
        // Kept as a raw list because the edge's middle type is a wildcard, so the attribute values
        // have no usable static element type.
        List values = edge.getAttribute().getValues(object);
        // The query function returns an untyped operation, cast to Operation<T> on the assumption
        // that the edge's target is T. The stream's toList yields an unmodifiable copy of the
        // retrieved objects.
        return queryEngine.retrieve((Operation<T>) edge.getQueryFunction().apply(values, context))
                .stream()
                .toList();
    }
}

package ch.ixrorex.projects.oqultig.operation.transform;

import ch.ixrorex.projects.oqultig.common.ProviderFactory;
import ch.ixrorex.projects.oqultig.graph.Node;
import ch.ixrorex.projects.oqultig.operation.Operation;

import java.util.Iterator;

import lombok.NonNull;

/**
 * This query maps a single object to all graph nodes it belongs to.
 * This is useful for graph root objects like "Germany".
 *
 * @param <O> The object
 */
public class GraphResolver<O, X> extends TransformOperation<O, Node<O>> {
    private X context;

    public GraphResolver(@NonNull Operation<O> operation, @NonNull X context) {
        // A generic class literal cannot be written, so Node.class is cast to the parameterised type.
        super((Class<Node<O>>) (Class<?>) Node.class, operation);
        this.context = context;
    }

    /**
     * Each input object can expand into any number of nodes, depending on what the graph engine
     * returns for this context.
     */
    @Override
    public Iterator<Node<O>> transform(O object) {
        return ProviderFactory.getGraphEngine().retrieve(object, context);
    }
}

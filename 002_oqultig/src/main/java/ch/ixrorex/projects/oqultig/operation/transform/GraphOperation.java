package ch.ixrorex.projects.oqultig.operation.transform;

import ch.ixrorex.projects.oqultig.operation.Operation;

import lombok.NonNull;

/**
 * This class is the base for graph operations which transform an operation to an other type of AbstractOperation.
 *
 * @param <O> The object type.
 * @param <T> The target type.
 */
public abstract class GraphOperation<O, T> extends TransformOperation<O, T> {
    /**
     * Passes the target class through as the object type of the resulting operation.
     */
    public GraphOperation(@NonNull Class<T> targetClass, @NonNull Operation<O> operation) {
        super(targetClass, operation);
    }
}

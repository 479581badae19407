/*
 * Abstract base for graph-following transform steps; it only passes the target class and source
 * operation upward.
 */
package ch.ixrorex.projects.oqult.operation.transform;

import ch.ixrorex.projects.oqult.operation.Operation;

import lombok.NonNull;

public abstract class GraphOperation<O, T> extends TransformOperation<O, T> {
    public GraphOperation(@NonNull Class<T> targetClass, @NonNull Operation<O> operation) {
        super(targetClass, operation);
    }
}

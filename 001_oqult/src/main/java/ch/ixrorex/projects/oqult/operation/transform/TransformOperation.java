/*
 * Base for operations that derive objects of one type from the objects produced by another,
 * wrapped operation.
 */
package ch.ixrorex.projects.oqult.operation.transform;

import ch.ixrorex.projects.oqult.operation.Operation;
import ch.ixrorex.projects.oqult.operation.internal.AbstractOperation;

import java.util.List;

import lombok.Getter;
import lombok.NonNull;

public abstract class TransformOperation<O, A> extends AbstractOperation<A> {

    @Getter
    private final Operation<O> operation;

    /**
     * objectType becomes the type of this operation's results; the wrapped operation keeps its own
     * type.
     */
    public TransformOperation(@NonNull Class<A> objectType, @NonNull Operation<O> operation) {
        super(objectType);
        this.operation = operation;
    }

    /**
     * Returns a list because one source object may give zero, one or many results.
     */
    public abstract List<A> transform(O object);
}

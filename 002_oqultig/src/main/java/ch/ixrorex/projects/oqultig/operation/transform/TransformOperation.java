package ch.ixrorex.projects.oqultig.operation.transform;

import ch.ixrorex.projects.oqultig.operation.Operation;
import ch.ixrorex.projects.oqultig.operation.internal.AbstractOperation;

import java.util.Iterator;

import lombok.Getter;
import lombok.NonNull;

/**
 * This class is the base for all operations which transform an operation to an other type of AbstractOperation.
 *
 * @param <O> The object type.
 * @param <A> The attribute type.
 */
@Getter
public abstract class TransformOperation<O, A> extends AbstractOperation<A> {
    /**
     * This is the source operation whose results are fed into transform.
     */
    private final Operation<O> operation;

    public TransformOperation(@NonNull Class<A> objectType, @NonNull Operation<O> operation) {
        super(objectType);
        this.operation = operation;
    }

    /**
     * Maps a single source object to zero or more objects of the target type.
     */
    public abstract Iterator<A> transform(O object);
}

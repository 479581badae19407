package ch.ixrorex.projects.oqultig.operation.transform;

import ch.ixrorex.projects.oqultig.operation.Operation;

import java.util.Collections;
import java.util.Iterator;

import lombok.NonNull;

/**
 * This operation casts each object to the type {@code A}.
 *
 * @param <O> The object
 * @param <A> The attribute type.
 */
public class Cast<O, A> extends TransformOperation<O, A> {
    private final Class<A> castType;

    public Cast(@NonNull Class<A> castType, @NonNull Operation<O> operation) {
        super(castType, operation);
        this.castType = castType;
    }

    /**
     * Produces exactly one element per input. castType.cast throws ClassCastException for an
     * incompatible object, and a null object passes through as a single null element.
     */
    @Override
    public Iterator<A> transform(O object) {
        return Collections.singleton(castType.cast(object)).iterator();
    }
}

/*
 * Transform step that maps each source object to a one-element list holding that object cast to
 * the given type.
 */
package ch.ixrorex.projects.oqult.operation.transform;

import ch.ixrorex.projects.oqult.operation.Operation;

import java.util.Collections;
import java.util.List;

import lombok.NonNull;

public class Cast<O, A> extends TransformOperation<O, A> {
    private final Class<A> castType;

    public Cast(@NonNull Class<A> castType, @NonNull Operation<O> operation) {
        super(castType, operation);
        this.castType = castType;
    }

    @Override
    public List<A> transform(O object) {
        // Class.cast throws ClassCastException for another type; a null object yields a list with
        // one null.
        return Collections.singletonList(castType.cast(object));
    }
}

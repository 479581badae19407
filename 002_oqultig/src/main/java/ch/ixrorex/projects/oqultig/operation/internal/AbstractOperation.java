package ch.ixrorex.projects.oqultig.operation.internal;

import ch.ixrorex.projects.oqultig.operation.Operation;

import java.util.Objects;

import lombok.NonNull;

/**
 * Holds the object type; two operations are equal only when of the same class and object type.
 */
public abstract class AbstractOperation<O> implements Operation<O> {

    private final Class<O> objectType;

    protected AbstractOperation(@NonNull Class<O> objectType) {
        this.objectType = objectType;
    }

    @Override
    public Class<O> getObjectType() {
        return objectType;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null || getClass() != other.getClass()) return false;
        return objectType.equals(((AbstractOperation<?>) other).objectType);
    }

    @Override
    public int hashCode() {
        return Objects.hash(getClass(), objectType);
    }
}

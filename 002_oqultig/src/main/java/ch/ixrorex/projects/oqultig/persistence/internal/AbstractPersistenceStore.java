/*
 * Base for persistence stores that records the object type a store holds, set once at construction
 * and reported by getObjectType, with a toString that names the concrete subclass.
 */
package ch.ixrorex.projects.oqultig.persistence.internal;

import ch.ixrorex.projects.oqultig.persistence.PersistenceStore;

import lombok.NonNull;

/**
 * Base-class for all {@link PersistenceStore} implementations.
 *
 * @param <O> type of contained object
 */
public abstract class AbstractPersistenceStore<O> implements PersistenceStore<O> {

    private final Class<O> objectType;

    public AbstractPersistenceStore(@NonNull Class<O> clazz) {
        this.objectType = clazz;
    }

    @Override
    public Class<O> getObjectType() {
        return objectType;
    }

    @Override
    public String toString() {
        return "persistenceStore (" + getClass().getSimpleName() + ")";
    }

}

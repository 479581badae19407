/*
 * Holds the object class a persistence store was built for and returns it through getObjectType,
 * leaving all other store operations to subclasses.
 */
package ch.ixrorex.projects.oqult.persistence.internal;

import ch.ixrorex.projects.oqult.persistence.PersistenceStore;

import lombok.NonNull;

public abstract class AbstractPersistenceStore<O> implements PersistenceStore<O> {

    private final Class<O> objectType;


    public AbstractPersistenceStore(@NonNull final Class<O> clazz) {
        objectType = clazz;
    }

    @Override
    public Class<O> getObjectType() {
        return objectType;
    }


    @Override
    public String toString() {
        // Uses the runtime subclass name, so each concrete store reports its own type.
        return "persistenceStore (" + getClass().getSimpleName() + ")";
    }
}

/*
 * Holds the object type of an index and names the index after its class and that type.
 */
package ch.ixrorex.projects.oqultig.index.internal;

import ch.ixrorex.projects.oqultig.index.Index;

import lombok.NonNull;

public abstract class AbstractIndex<O> implements Index<O> {

    private final Class<O> objectType;

    protected AbstractIndex(@NonNull Class<O> objectType) {
        this.objectType = objectType;
    }

    @Override
    public Class<O> getObjectType() {
        return objectType;
    }

    @Override
    public String getIndexName() {
        return getClass().getSimpleName() + ": " + objectType.getSimpleName();
    }
}

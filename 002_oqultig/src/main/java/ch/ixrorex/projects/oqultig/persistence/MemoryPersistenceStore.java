package ch.ixrorex.projects.oqultig.persistence;

import ch.ixrorex.projects.oqultig.persistence.internal.AbstractPersistenceStore;

import java.util.ArrayList;
import java.util.List;

import lombok.NonNull;

/**
 * A basic persistence store which handle objects in memory only.
 * @param <O> object type
 */
public class MemoryPersistenceStore<O> extends AbstractPersistenceStore<O> {
    private volatile List<O> entities = new ArrayList<>();

    public MemoryPersistenceStore(Class<O> clazz) {
        super(clazz);
    }

    /**
     * Only the class of the first element is checked against the store type. An empty list makes
     * getFirst throw before any change is made.
     */
    @Override
    public void replaceAll(@NonNull List<O> list) {
        if (!getObjectType().isAssignableFrom(list.getFirst().getClass())) {
            throw new IllegalArgumentException("Object type does not match store object type");
        }
        // A copy of the given list takes the place of the current one, so the store holds exactly
        // the given list and a list handed out by readAll keeps its contents.
        entities = new ArrayList<>(list);
    }

    @Override
    public List<O> readAll() {
        // Returns the backing list itself, so changes made through it alter the store.
        return entities;
    }

    @Override
    public long size() {
        return entities.size();
    }
}

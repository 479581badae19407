/*
 * Holds objects of a single class in a plain list, replaced as a whole on every update and read
 * back directly.
 */
package ch.ixrorex.projects.oqult.persistence;

import ch.ixrorex.projects.oqult.persistence.internal.AbstractPersistenceStore;

import java.util.ArrayList;
import java.util.List;

import lombok.NonNull;

public class MemoryPersistenceStore<O> extends AbstractPersistenceStore<O> {

    private volatile List<O> entities = new ArrayList<>();

    public MemoryPersistenceStore(Class<O> clazz) {
        super(clazz);
    }

    @Override
    public void replaceAll(@NonNull List<O> list) {
        // Only the first element's exact runtime class is checked, so subclass instances fail. An
        // empty list makes getFirst throw NoSuchElementException.
        if (!getObjectType().equals(list.getFirst().getClass())) {
            throw new IllegalArgumentException("Object type does not match store object type");
        }
        // The type check comes before clearing, so a rejected list leaves the previous contents in
        // place.
        entities = new ArrayList<>(list);
    }

    @Override
    public List<O> readAll() {
        // Returns the backing list itself rather than a copy; replaceAll puts a new list in its
        // place, so a list handed out here keeps its contents.
        return entities;
    }
}

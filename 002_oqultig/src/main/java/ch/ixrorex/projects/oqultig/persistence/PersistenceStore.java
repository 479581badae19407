package ch.ixrorex.projects.oqultig.persistence;

import java.util.List;

import lombok.NonNull;

/**
 * The interface of a persistence store which handles object of type O.
 * It must support reading all objects bulk wise or just the count of objects.
 * It must support replacing all objects at once.
 *
 * @param <O> the object type.
 */
public interface PersistenceStore<O> {

    /**
     * Method to get the object type of the store
     *
     * @return The class of the object of the store.
     */
    Class<O> getObjectType();

    /**
     * This method should replace all objects of the store with the new ones.
     *
     * @param list The list of the new objects.
     */
    void replaceAll(@NonNull List<O> list);

    /**
     * Returns all objects in the store.
     */
    List<O> readAll();

    /**
     * Counts the objects of the store
     * @return The amount of objects.
     */
    long size();
}

/*
 * Contract for a store that holds all objects of one class, read as a list and replaced as a
 * whole.
 */
package ch.ixrorex.projects.oqult.persistence;

import java.util.List;

import lombok.NonNull;

public interface PersistenceStore<O> {

    Class<O> getObjectType();

    void replaceAll(@NonNull List<O> list);

    List<O> readAll();
}

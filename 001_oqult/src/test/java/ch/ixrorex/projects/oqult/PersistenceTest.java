/*
 * Checks the persistence manager's stores. Objects are stored and read back by type, and a list
 * already read keeps its contents after a later replacement. A type with no store is refused when
 * storing, reading and indexing.
 */
package ch.ixrorex.projects.oqult;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.ixrorex.projects.oqult.Example.City;
import ch.ixrorex.projects.oqult.Example.Person;
import ch.ixrorex.projects.oqult.index.UniqueIndex;
import ch.ixrorex.projects.oqult.persistence.PersistenceManager;
import ch.ixrorex.projects.oqult.persistence.PersistenceManagerFactory;

import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;

class PersistenceTest {

    private final PersistenceManager manager = PersistenceManagerFactory.getPersistenceManager();

    @Test
    void storesReplaceAndReadObjectsOfTheirType() throws Exception {
        final List<City> cities = List.of(new City("Bern", "CH"), new City("Lyon", "FR"));
        manager.addStore(City.class);
        assertTrue(manager.replaceAll(cities).get());
        assertEquals(cities, manager.readAll(City.class));
        // An empty replacement still reports success but leaves the stored cities readable, as the
        // next assert shows.
        assertTrue(manager.replaceAll(List.of()).get());
        assertEquals(cities, manager.readAll(City.class));
        final List<City> read = manager.readAll(City.class);
        final Iterator<City> reading = read.iterator();
        reading.next();
        // The store's contents are replaced while an iterator over an earlier read is halfway
        // through.
        assertTrue(manager.replaceAll(List.of(new City("Genf", "CH"))).get());
        // The iterator goes on over the old list, so its second element is still Lyon and not
        // Genf.
        assertEquals(cities.get(1), reading.next());
        assertEquals(cities, read);
    }

    @Test
    void typesWithoutStoreAreRefused() throws Exception {
        // No store was added for Person here, so replaceAll reports false instead of throwing.
        assertFalse(manager.replaceAll(List.of(new Person("Anna", "Bern", null, null))).get());
        assertThrows(IllegalArgumentException.class, () -> manager.readAll(Person.class));
        assertThrows(IllegalArgumentException.class, () -> manager.addIndex(new UniqueIndex<>(Example.NAME)));
    }
}

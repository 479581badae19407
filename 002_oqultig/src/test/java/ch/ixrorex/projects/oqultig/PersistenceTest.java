/*
 * Exercises the persistence manager's store lifecycle. It stores and replaces object lists, reads
 * them back, counts them, refuses types that have no store, and destroys everything. Each test
 * gets its manager from the factory; the last one checks that destroy leaves a fresh manager with
 * no indexes, vertices or stores.
 */
package ch.ixrorex.projects.oqultig;

import static ch.ixrorex.projects.oqultig.Example.CITY;
import static ch.ixrorex.projects.oqultig.Example.CITY_NAME;
import static ch.ixrorex.projects.oqultig.QueryTest.CITIES;
import static ch.ixrorex.projects.oqultig.QueryTest.PEOPLE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.ixrorex.projects.oqultig.Example.City;
import ch.ixrorex.projects.oqultig.Example.Country;
import ch.ixrorex.projects.oqultig.Example.Person;
import ch.ixrorex.projects.oqultig.common.ProviderFactory;
import ch.ixrorex.projects.oqultig.index.UniqueIndex;
import ch.ixrorex.projects.oqultig.operation.simple.Equal;
import ch.ixrorex.projects.oqultig.persistence.MemoryPersistenceStore;
import ch.ixrorex.projects.oqultig.persistence.PersistenceManager;
import ch.ixrorex.projects.oqultig.persistence.PersistenceManagerFactory;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.junit.jupiter.api.Test;

class PersistenceTest {

    @Test
    void storesReplaceReadAndCount() throws Exception {
        final PersistenceManager manager = PersistenceManagerFactory.getPersistenceManager();
        // Stores can be added by class or as an explicit memory store, chained on the same call.
        manager.addStores(Person.class).addPersistenceStore(new MemoryPersistenceStore<>(City.class));
        manager.replaceAll(CITIES).get();
        manager.replaceAll(PEOPLE).get();
        manager.replaceAll(List.of()).get();
        assertEquals(CITIES, manager.readAll(City.class));
        assertEquals(3, manager.size(Person.class));
        final List<City> read = manager.readAll(City.class);
        final Iterator<City> reading = read.iterator();
        reading.next();
        manager.replaceAll(CITIES.subList(0, 1)).get();
        assertEquals(CITIES.get(1), reading.next());
        assertEquals(CITIES, read);
        // Destroyed explicitly because this class has no per-test cleanup.
        manager.destroy();
    }

    @Test
    void typesWithoutStoreAreRefused() {
        final PersistenceManager manager = PersistenceManagerFactory.getPersistenceManager();
        // For replaceAll, the missing store surfaces through the future as ExecutionException, not
        // as a direct throw.
        assertThrows(ExecutionException.class, () -> manager.replaceAll(List.of(new Country("CH"))).get());
        assertThrows(IllegalArgumentException.class, () -> manager.readAll(Country.class));
        // CITY is a Person attribute, and this manager has no Person store, so the index is
        // refused.
        assertThrows(IllegalArgumentException.class, () -> manager.addIndex(new UniqueIndex<>(CITY)));
    }

    @Test
    void destroyResetsEnginesAndManager() throws Exception {
        final PersistenceManager manager = PersistenceManagerFactory.getPersistenceManager();
        manager.addStores(City.class).addIndex(new UniqueIndex<>(CITY_NAME));
        manager.graph(Country.class).vertex(City.class);
        manager.replaceAll(CITIES).get();
        manager.destroy();
        final PersistenceManager fresh = PersistenceManagerFactory.getPersistenceManager();
        assertNotSame(manager, fresh);
        assertTrue(ProviderFactory.getQueryEngine().getIndexList().isEmpty());
        assertTrue(fresh.graph(Country.class).getVertices().isEmpty());
        // With the City store gone, the fresh manager refuses a City query.
        assertThrows(IllegalArgumentException.class, () -> fresh.retrieve(new Equal<>(CITY_NAME, "Bern")).list());
    }
}

/*
 * Checks the statistic provider and metadata collector from ProviderFactory. The first test counts
 * executions and index usage per query key. The second registers several indexes on a freshly
 * created manager and reads back the index names, key counts per index and element counts per
 * type. Both providers are read through the factory, not through the manager that fed them.
 */
package ch.ixrorex.projects.oqultig;

import static ch.ixrorex.projects.oqultig.Example.CITY;
import static ch.ixrorex.projects.oqultig.Example.NAME;
import static ch.ixrorex.projects.oqultig.QueryTest.ANNA;
import static ch.ixrorex.projects.oqultig.QueryTest.BEN;
import static org.junit.jupiter.api.Assertions.assertEquals;

import ch.ixrorex.projects.oqultig.Example.Person;
import ch.ixrorex.projects.oqultig.attribute.CompoundAttribute;
import ch.ixrorex.projects.oqultig.common.ProviderFactory;
import ch.ixrorex.projects.oqultig.engine.metadata.MetaDataCollector;
import ch.ixrorex.projects.oqultig.engine.query.internal.CollectingStatisticProvider;
import ch.ixrorex.projects.oqultig.index.CompoundIndex;
import ch.ixrorex.projects.oqultig.index.StandingQueryIndex;
import ch.ixrorex.projects.oqultig.index.UniqueIndex;
import ch.ixrorex.projects.oqultig.operation.simple.All;
import ch.ixrorex.projects.oqultig.operation.simple.Equal;
import ch.ixrorex.projects.oqultig.persistence.PersistenceManager;
import ch.ixrorex.projects.oqultig.persistence.PersistenceManagerFactory;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class StatisticsTest {

    private final PersistenceManager manager = PersistenceManagerFactory.getPersistenceManager();

    @AfterEach
    void destroy() {
        // Destroys whatever manager the factory currently hands out; in the second test that is
        // the fresh one, because the field's manager was already destroyed mid-test.
        PersistenceManagerFactory.getPersistenceManager().destroy();
    }

    @Test
    void serviceLoadedProviderCountsExecutionsAndIndexes() throws Exception {
        final CollectingStatisticProvider statistics = (CollectingStatisticProvider) ProviderFactory.getStatisticProvider();
        manager.addStores(Person.class);
        manager.replaceAll(List.of(ANNA, BEN)).get();
        manager.retrieve(new Equal<>(NAME, "Anna")).list();
        manager.retrieve(new Equal<>(NAME, "Ben")).list();
        manager.retrieve(new All<>(Person.class)).list();
        // Both Equal queries on name share one key regardless of the compared value, so it counts
        // two executions.
        assertEquals(2, statistics.getExecutions("Equal: Person.name"));
        assertEquals(Map.of("FallbackIndex: Person", 2L), statistics.getIndexUsage("Equal: Person.name"));
        // All is recorded under its own key, not under the Equal key.
        assertEquals(Map.of("FallbackIndex: Person", 1L), statistics.getIndexUsage("All: Person"));
    }

    @Test
    void metaDataCountsIndexesKeysAndElements() throws Exception {
        final MetaDataCollector metaData = ProviderFactory.getMetaDataCollector();
        manager.addStores(Person.class).replaceAll(List.of(BEN)).get();
        manager.destroy();
        final PersistenceManager fresh = PersistenceManagerFactory.getPersistenceManager();
        fresh.addStores(Person.class);
        fresh.addIndex(new UniqueIndex<>(NAME))
                .addIndex(new CompoundIndex<>(new CompoundAttribute<>(NAME, CITY), ConcurrentHashMap::new))
                .addIndex(new StandingQueryIndex<>(new All<>(Person.class)));
        // ANNA is stored twice on purpose, to separate element counts from key counts.
        fresh.replaceAll(List.of(ANNA, ANNA, BEN)).get();
        // Index names come back in registration order.
        assertEquals(List.of("UniqueIndex: Person.name", "CompoundIndex: Person.city,name", "StandingQueryIndex: Person"), metaData.getIndizes());
        // Traced: the three stored elements hold two distinct names and two distinct name/city
        // pairs, so each keyed index reports 2; the standing query index has no entry.
        assertEquals(Map.of("UniqueIndex: Person.name", 2L, "CompoundIndex: Person.city,name", 2L), metaData.getKeyUsage());
        // Element counts include the duplicate ANNA, giving 3.
        assertEquals(Map.of("Person", 3L), metaData.getElements());
    }
}

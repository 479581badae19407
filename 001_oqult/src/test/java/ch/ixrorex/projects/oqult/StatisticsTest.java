/*
 * Checks what the service-loaded statistic provider and the metadata collector record. These are
 * how often each query label runs, which index served it, and how many distinct keys each index
 * holds after the same people are stored. It reuses the shared people and the await polling helper
 * from the other tests.
 */
package ch.ixrorex.projects.oqult;

import static ch.ixrorex.projects.oqult.Example.CITY;
import static ch.ixrorex.projects.oqult.Example.NAME;
import static ch.ixrorex.projects.oqult.IndexTest.await;
import static ch.ixrorex.projects.oqult.QueryTest.ANNA;
import static ch.ixrorex.projects.oqult.QueryTest.BEN;
import static org.junit.jupiter.api.Assertions.assertEquals;

import ch.ixrorex.projects.oqult.Example.Person;
import ch.ixrorex.projects.oqult.attribute.CompoundAttribute;
import ch.ixrorex.projects.oqult.common.ProviderFactory;
import ch.ixrorex.projects.oqult.engine.query.internal.CollectingStatisticProvider;
import ch.ixrorex.projects.oqult.index.CompoundIndex;
import ch.ixrorex.projects.oqult.index.StandingQueryIndex;
import ch.ixrorex.projects.oqult.index.UniqueIndex;
import ch.ixrorex.projects.oqult.operation.simple.All;
import ch.ixrorex.projects.oqult.operation.simple.Equal;
import ch.ixrorex.projects.oqult.persistence.PersistenceManager;
import ch.ixrorex.projects.oqult.persistence.PersistenceManagerFactory;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.jupiter.api.Test;

class StatisticsTest {

    private final PersistenceManager manager = PersistenceManagerFactory.getPersistenceManager();

    @Test
    void serviceLoadedProviderCountsExecutionsAndIndexes() throws Exception {
        // The cast fails if the loaded provider is not the collecting one.
        final CollectingStatisticProvider statistics = (CollectingStatisticProvider) ProviderFactory.getStatisticProvider();
        manager.addStore(Person.class);
        manager.replaceAll(List.of(ANNA, BEN)).get();
        // The two Equal queries on name share one label, so the count for that label must reach 2.
        manager.retrieve(new Equal<>(NAME, "Anna")).stream().toList();
        manager.retrieve(new Equal<>(NAME, "Ben")).stream().toList();
        manager.retrieve(new All<>(Person.class)).stream().toList();
        await(() -> statistics.getExecutions("Equal: Person.name") == 2);
        // With no index added, both name queries are served by the fallback index, so its usage
        // count is 2 and no other index appears.
        await(() -> Map.of("FallbackIndex: Person", 2L).equals(statistics.getIndexUsage("Equal: Person.name")));
        // Exactly one index served the All query.
        await(() -> statistics.getIndexUsage("All: Person").size() == 1);
    }

    @Test
    void metaDataCountsKeysOfEachIndex() throws Exception {
        final UniqueIndex<Person, String> unique = new UniqueIndex<>(NAME);
        final CompoundIndex<Person> compound = new CompoundIndex<>(new CompoundAttribute<>(NAME, CITY), ConcurrentHashMap::new);
        manager.addStore(Person.class);
        manager.addIndex(unique).addIndex(compound).addIndex(new StandingQueryIndex<>(new All<>(Person.class)));
        // ANNA is stored twice, but the unique index holds 2 keys, Anna and Ben, and the compound
        // index holds 2 tuples, (Anna, Bern) and (Ben, Basel).
        manager.replaceAll(List.of(ANNA, ANNA, BEN)).get();
        // The standing query index is absent from the map, so no key count is reported for it.
        assertEquals(Map.of(unique, 2L, compound, 2L), ProviderFactory.getMetaDataCollector().getKeyUsage());
    }
}

/*
 * Checks that adding each index leaves query results unchanged and that the statistics credit that
 * index. Each test stores the shared people and queries without the index. It then adds the index,
 * stores the people again and repeats the query. The results must match, and the collecting
 * statistic provider must show exactly one use of the named index. The manager is destroyed after
 * each test, so stores and indexes do not carry over.
 */
package ch.ixrorex.projects.oqultig;

import static ch.ixrorex.projects.oqultig.Example.CITY;
import static ch.ixrorex.projects.oqultig.Example.NAME;
import static ch.ixrorex.projects.oqultig.Example.VALID;
import static ch.ixrorex.projects.oqultig.QueryTest.ANNA;
import static ch.ixrorex.projects.oqultig.QueryTest.ANNA_LATER;
import static ch.ixrorex.projects.oqultig.QueryTest.BEN;
import static ch.ixrorex.projects.oqultig.QueryTest.PEOPLE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import ch.ixrorex.projects.oqultig.Example.Person;
import ch.ixrorex.projects.oqultig.attribute.CompoundAttribute;
import ch.ixrorex.projects.oqultig.attribute.internal.CompoundValueTuple;
import ch.ixrorex.projects.oqultig.common.ProviderFactory;
import ch.ixrorex.projects.oqultig.engine.query.internal.CollectingStatisticProvider;
import ch.ixrorex.projects.oqultig.index.BiTempCompoundIndex;
import ch.ixrorex.projects.oqultig.index.CompoundIndex;
import ch.ixrorex.projects.oqultig.index.Index;
import ch.ixrorex.projects.oqultig.index.StandingQueryIndex;
import ch.ixrorex.projects.oqultig.index.UniqueIndex;
import ch.ixrorex.projects.oqultig.operation.Operation;
import ch.ixrorex.projects.oqultig.operation.logical.And;
import ch.ixrorex.projects.oqultig.operation.logical.Or;
import ch.ixrorex.projects.oqultig.operation.simple.Equal;
import ch.ixrorex.projects.oqultig.persistence.PersistenceManager;
import ch.ixrorex.projects.oqultig.persistence.PersistenceManagerFactory;

import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Each index gives the objects the fallback gives, and the statistics name the index that served.
 */
class IndexTest {

    private final PersistenceManager manager = PersistenceManagerFactory.getPersistenceManager();
    /**
     * The cast holds only while the provider loaded by ProviderFactory is the collecting one.
     */
    private final CollectingStatisticProvider statistics = (CollectingStatisticProvider) ProviderFactory.getStatisticProvider();

    @AfterEach
    void destroy() {
        manager.destroy();
    }

    /**
     * The order matters: the first retrieval runs before the index exists, and the second
     * replaceAll stores the people again after addIndex so the index sees them.
     */
    private List<Person> sameWithIndex(Index<Person> index, Operation<Person> operation) throws Exception {
        manager.addStores(Person.class);
        manager.replaceAll(PEOPLE).get();
        final List<Person> withoutIndex = manager.retrieve(operation).list();
        manager.addIndex(index);
        manager.replaceAll(PEOPLE).get();
        final List<Person> withIndex = manager.retrieve(operation).list();
        assertEquals(withoutIndex, withIndex);
        return withIndex;
    }

    private void assertServedBy(String query, String index) {
        // Expects a count of one, because only the retrieval after addIndex could have used the
        // index.
        assertEquals(1L, statistics.getIndexUsage(query).get(index));
    }

    @Test
    void uniqueIndex() throws Exception {
        // BEN is the only person living in Basel.
        assertEquals(List.of(BEN), sameWithIndex(new UniqueIndex<>(CITY), new Equal<>(CITY, "Basel")));
        assertServedBy("Equal: Person.city", "UniqueIndex: Person.city");
        // A value missing from the index gives an empty result, not an error.
        assertEquals(List.of(), manager.retrieve(new Equal<>(CITY, "Paris")).list());
        // Registering a second UniqueIndex on the same attribute directly with the query engine
        // returns false.
        assertFalse(ProviderFactory.getQueryEngine().addIndex(new UniqueIndex<>(CITY)));
    }

    @Test
    void compoundIndexAnswersAndOfEquals() throws Exception {
        final CompoundIndex<Person> index = new CompoundIndex<>(new CompoundAttribute<>(NAME, CITY), ConcurrentHashMap::new);
        // Only ANNA_LATER has name Anna and city Lyon.
        assertEquals(List.of(ANNA_LATER), sameWithIndex(index, new And<>(new Equal<>(CITY, "Lyon"), new Equal<>(NAME, "Anna"))));
        // The statistics record this And of Equals under a "CompoundQuery" key, and the index
        // names its attributes as city,name.
        assertServedBy("CompoundQuery: Person", "CompoundIndex: Person.city,name");
        // Both values exist in the index, but not on the same person, since Ben lives in Basel.
        assertEquals(List.of(), manager.retrieve(new And<>(new Equal<>(CITY, "Bern"), new Equal<>(NAME, "Ben"))).list());
        // A tuple accepts a null component and prints it as null.
        assertEquals("CompoundValue{attributeValues=[Anna, null]}", new CompoundValueTuple("Anna", null).toString());
    }

    @Test
    void biTempIndexGivesObjectValidThatDay() throws Exception {
        final BiTempCompoundIndex<Person, String> index = new BiTempCompoundIndex<>(NAME, VALID, ConcurrentHashMap::new);
        // 2020-12-31 is the last day of ANNA's validity, so the end of the range counts as valid.
        assertEquals(List.of(ANNA), sameWithIndex(index, new And<>(new Equal<>(NAME, "Anna"), new Equal<>(VALID, LocalDate.of(2020, 12, 31)))));
        assertServedBy("And: Person", "BiTempCompoundIndex: Person.name");
        // One day later, the first day of ANNA_LATER's range selects that version instead.
        assertEquals(List.of(ANNA_LATER), manager.retrieve(new And<>(new Equal<>(NAME, "Anna"), new Equal<>(VALID, LocalDate.of(2021, 1, 1)))).list());
        // The day before ANNA's range starts matches no version.
        assertEquals(List.of(), manager.retrieve(new And<>(new Equal<>(NAME, "Anna"), new Equal<>(VALID, LocalDate.of(2019, 12, 31)))).list());
        assertEquals(List.of(), manager.retrieve(new And<>(new Equal<>(NAME, "Eve"), new Equal<>(VALID, LocalDate.of(2020, 1, 1)))).list());
        // The date falls in ANNA's range, but the extra Equal on Lyon fits only ANNA_LATER, so
        // nothing remains.
        assertEquals(List.of(), manager.retrieve(new And<>(new Equal<>(NAME, "Anna"), new Equal<>(VALID, LocalDate.of(2020, 6, 1)), new Equal<>(CITY, "Lyon"))).list());
    }

    @Test
    void standingQueryIndexAnswersItsQuery() throws Exception {
        final Or<Person> query = new Or<>(new Equal<>(CITY, "Bern"), new Equal<>(NAME, "Ben"));
        // Bern matches ANNA and the name matches BEN; results keep storage order.
        assertEquals(List.of(ANNA, BEN), sameWithIndex(new StandingQueryIndex<>(query), query));
        assertServedBy("Or: Person", "StandingQueryIndex: Person");
    }
}

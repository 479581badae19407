/*
 * Checks that each kind of index returns exactly the list of people that the same query returns
 * without it, and that the collecting statistics then name that index for the query. Each test
 * stores the three shared people, compares both answers through sameWithIndex, and polls the
 * statistics through await. It then runs further queries against the indexed store for values that
 * match a different person or nobody.
 */
package ch.ixrorex.projects.oqult;

import static ch.ixrorex.projects.oqult.Example.CITY;
import static ch.ixrorex.projects.oqult.Example.NAME;
import static ch.ixrorex.projects.oqult.Example.VALID;
import static ch.ixrorex.projects.oqult.QueryTest.ANNA;
import static ch.ixrorex.projects.oqult.QueryTest.ANNA_LATER;
import static ch.ixrorex.projects.oqult.QueryTest.BEN;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.ixrorex.projects.oqult.Example.Person;
import ch.ixrorex.projects.oqult.attribute.CompoundAttribute;
import ch.ixrorex.projects.oqult.attribute.internal.CompoundValueTuple;
import ch.ixrorex.projects.oqult.common.ProviderFactory;
import ch.ixrorex.projects.oqult.engine.query.internal.CollectingStatisticProvider;
import ch.ixrorex.projects.oqult.index.BiTempCompoundIndex;
import ch.ixrorex.projects.oqult.index.CompoundIndex;
import ch.ixrorex.projects.oqult.index.Index;
import ch.ixrorex.projects.oqult.index.StandingQueryIndex;
import ch.ixrorex.projects.oqult.index.UniqueIndex;
import ch.ixrorex.projects.oqult.operation.Operation;
import ch.ixrorex.projects.oqult.operation.logical.And;
import ch.ixrorex.projects.oqult.operation.logical.Or;
import ch.ixrorex.projects.oqult.operation.simple.Equal;
import ch.ixrorex.projects.oqult.persistence.PersistenceManager;
import ch.ixrorex.projects.oqult.persistence.PersistenceManagerFactory;

import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;

/**
 * Each index gives the objects the fallback gives, and the statistics name the index that served.
 */
class IndexTest {

    private final PersistenceManager manager = PersistenceManagerFactory.getPersistenceManager();
    /**
     * The cast throws ClassCastException if the factory's statistic provider is not a
     * CollectingStatisticProvider, because the tests read per-query counts only that type exposes.
     */
    private final CollectingStatisticProvider statistics = (CollectingStatisticProvider) ProviderFactory.getStatisticProvider();

    /**
     * Runs the query once with no index and once after adding the index and storing the same three
     * people again. It returns the indexed answer only when both lists are equal, so the order
     * must agree as well as the contents.
     */
    private List<Person> sameWithIndex(Index<Person> index, Operation<Person> operation) throws Exception {
        final List<Person> people = List.of(ANNA, ANNA_LATER, BEN);
        manager.addStore(Person.class);
        manager.replaceAll(people).get();
        final List<Person> withoutIndex = manager.retrieve(operation).stream().toList();
        manager.addIndex(index);
        manager.replaceAll(people).get();
        final List<Person> withIndex = manager.retrieve(operation).stream().toList();
        assertEquals(withoutIndex, withIndex);
        return withIndex;
    }

    private void assertServedBy(String query, String index) {
        // The statistics map for a query is keyed by index label, so this passes once the named
        // index has served that query at least once.
        await(() -> statistics.getIndexUsage(query).containsKey(index));
    }

    /**
     * Polls up to 200 times with a 10 ms sleep between checks, so it waits at least about two
     * seconds in all. The final assert fails the test if the condition is still false. An
     * interrupt during sleep is restored on the thread rather than swallowed.
     */
    static void await(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.yield();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    void uniqueIndex() throws Exception {
        // Only BEN lives in Basel, so the index must give a one-element list.
        assertEquals(List.of(BEN), sameWithIndex(new UniqueIndex<>(CITY), new Equal<>(CITY, "Basel")));
        assertServedBy("Equal: Person.city", "UniqueIndex: Person.city");
        // No stored person lives in Paris, so the lookup gives an empty list, not an error.
        assertEquals(List.of(), manager.retrieve(new Equal<>(CITY, "Paris")).stream().toList());
        // A second UniqueIndex on the same attribute is refused: the engine's addIndex reports
        // false.
        assertFalse(ProviderFactory.getQueryEngine().addIndex(new UniqueIndex<>(CITY)));
    }

    @Test
    void compoundIndexAnswersAndOfEquals() throws Exception {
        final CompoundIndex<Person> index = new CompoundIndex<>(new CompoundAttribute<>(NAME, CITY), ConcurrentHashMap::new);
        // Anna lives in Bern in ANNA and in Lyon in ANNA_LATER, so requiring Lyon as well leaves
        // only ANNA_LATER.
        assertEquals(List.of(ANNA_LATER), sameWithIndex(index, new And<>(new Equal<>(CITY, "Lyon"), new Equal<>(NAME, "Anna"))));
        // The And arrives at the index under the label CompoundQuery, and the index label lists
        // city before name even though it was built with NAME, CITY.
        assertServedBy("CompoundQuery: Person", "CompoundIndex: Person.city,name");
        // Bern belongs to Anna and Ben to Basel, so no person carries this pair and the answer is
        // empty.
        assertEquals(List.of(), manager.retrieve(new And<>(new Equal<>(CITY, "Bern"), new Equal<>(NAME, "Ben"))).stream().toList());
        // A null value in a tuple is kept and printed as null.
        assertEquals("CompoundValue{attributeValues=[Anna, null]}", new CompoundValueTuple("Anna", null).toString());
    }

    @Test
    void biTempIndexGivesObjectValidThatDay() throws Exception {
        final BiTempCompoundIndex<Person, String> index = new BiTempCompoundIndex<>(NAME, VALID, ConcurrentHashMap::new);
        // ANNA is valid from 2020-01-01 to 2020-12-31, so her last day still finds her, while
        // ANNA_LATER starts a day later.
        assertEquals(List.of(ANNA), sameWithIndex(index, new And<>(new Equal<>(NAME, "Anna"), new Equal<>(VALID, LocalDate.of(2020, 12, 31)))));
        assertServedBy("And: Person", "BiTempCompoundIndex: Person.name");
        // 2021-01-01 is the first day of ANNA_LATER's range, so that day finds her.
        assertEquals(List.of(ANNA_LATER), manager.retrieve(new And<>(new Equal<>(NAME, "Anna"), new Equal<>(VALID, LocalDate.of(2021, 1, 1)))).stream().toList());
        // The day before ANNA's start lies in no Anna range, so the answer is empty.
        assertEquals(List.of(), manager.retrieve(new And<>(new Equal<>(NAME, "Anna"), new Equal<>(VALID, LocalDate.of(2019, 12, 31)))).stream().toList());
        // No person is named Eve, so the answer is empty even for a day inside the stored ranges.
        assertEquals(List.of(), manager.retrieve(new And<>(new Equal<>(NAME, "Eve"), new Equal<>(VALID, LocalDate.of(2020, 1, 1)))).stream().toList());
    }

    @Test
    void standingQueryIndexAnswersItsQuery() throws Exception {
        final Or<Person> query = new Or<>(new Equal<>(CITY, "Bern"), new Equal<>(NAME, "Ben"));
        // ANNA lives in Bern and BEN is named Ben. ANNA_LATER lives in Lyon and is not named Ben,
        // so she is left out.
        assertEquals(List.of(ANNA, BEN), sameWithIndex(new StandingQueryIndex<>(query), query));
        assertServedBy("Or: Person", "StandingQueryIndex: Person");
    }
}

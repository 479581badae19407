/*
 * Runs simple, logical and transforming queries against people and cities stored once for the
 * whole class, with no index added. Each test compares the ordered result list, or the
 * uniqueResult outcome, with what the stored data must give. ANNA, ANNA_LATER and BEN are shared
 * with the index and statistics tests.
 */
package ch.ixrorex.projects.oqult;

import static ch.ixrorex.projects.oqult.Example.CITY;
import static ch.ixrorex.projects.oqult.Example.CITY_NAME;
import static ch.ixrorex.projects.oqult.Example.COUNTRY;
import static ch.ixrorex.projects.oqult.Example.NAME;
import static ch.ixrorex.projects.oqult.Example.VALID;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.ixrorex.projects.oqult.Example.City;
import ch.ixrorex.projects.oqult.Example.Person;
import ch.ixrorex.projects.oqult.operation.Operation;
import ch.ixrorex.projects.oqult.operation.logical.And;
import ch.ixrorex.projects.oqult.operation.logical.Not;
import ch.ixrorex.projects.oqult.operation.logical.Or;
import ch.ixrorex.projects.oqult.operation.simple.All;
import ch.ixrorex.projects.oqult.operation.simple.Equal;
import ch.ixrorex.projects.oqult.operation.simple.In;
import ch.ixrorex.projects.oqult.operation.transform.Cast;
import ch.ixrorex.projects.oqult.operation.transform.Map;
import ch.ixrorex.projects.oqult.persistence.PersistenceManager;
import ch.ixrorex.projects.oqult.persistence.PersistenceManagerFactory;
import ch.ixrorex.projects.oqult.result.Result;

import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Queries without any index, answered by the fallback index.
 */
class QueryTest {

    /**
     * ANNA and BEN share a start day. ANNA's range ends the day before ANNA_LATER's begins, and
     * BEN's range spans both years, which the date tests rely on.
     */
    static final Person ANNA = new Person("Anna", "Bern", LocalDate.of(2020, 1, 1), LocalDate.of(2020, 12, 31));
    static final Person ANNA_LATER = new Person("Anna", "Lyon", LocalDate.of(2021, 1, 1), LocalDate.of(2021, 12, 31));
    static final Person BEN = new Person("Ben", "Basel", LocalDate.of(2020, 1, 1), LocalDate.of(2021, 12, 31));

    /**
     * Static because the static BeforeAll method uses it.
     */
    private static final PersistenceManager manager = PersistenceManagerFactory.getPersistenceManager();

    @BeforeAll
    static void store() throws Exception {
        // People and cities are stored once before all tests, so no test may change them.
        manager.addStore(Person.class, City.class);
        manager.replaceAll(List.of(ANNA, ANNA_LATER, BEN)).get();
        manager.replaceAll(List.of(new City("Bern", "CH"), new City("Basel", "CH"), new City("Lyon", "FR"))).get();
    }

    /**
     * Collects the query's stream in order so tests can compare against ordered lists.
     */
    private static <O> List<O> list(Operation<O> operation) {
        return manager.retrieve(operation).stream().toList();
    }

    @Test
    void simpleQueriesAndSubQueries() {
        assertEquals(List.of(ANNA, ANNA_LATER), list(new Equal<>(NAME, "Anna")));
        assertEquals(List.of(ANNA, ANNA_LATER, BEN), list(new All<>(Person.class)));
        // The inner query gives the names of Swiss cities, Bern and Basel. ANNA lives in Bern and
        // BEN in Basel, so both match, while ANNA_LATER in Lyon does not.
        assertEquals(List.of(ANNA, BEN), list(new In<>(CITY, new Map<>(CITY_NAME, new Equal<>(COUNTRY, "CH")))));
    }

    @Test
    void equalOnDateRangeHoldsBothEnds() {
        // 2020-12-31 is ANNA's last valid day and lies inside BEN's range, so both ends of a range
        // count.
        assertEquals(List.of(ANNA, BEN), list(new Equal<>(VALID, LocalDate.of(2020, 12, 31))));
        assertEquals(List.of(ANNA_LATER, BEN), list(new Equal<>(VALID, LocalDate.of(2021, 1, 1))));
        // Every stored range ends by 2021-12-31, so a day in 2022 matches nobody.
        assertEquals(List.of(), list(new Equal<>(VALID, LocalDate.of(2022, 1, 1))));
    }

    @Test
    void uniqueResultNeedsExactlyOneObject() {
        assertEquals(BEN, manager.retrieve(new Equal<>(NAME, "Ben")).uniqueResult());
        // Zero matches and two matches each throw their own exception. Only exactly one object, as
        // for Ben, is returned.
        assertThrows(Result.NoSuchObjectException.class, () -> manager.retrieve(new Equal<>(NAME, "Eve")).uniqueResult());
        assertThrows(Result.NonUniqueObjectException.class, () -> manager.retrieve(new Equal<>(NAME, "Anna")).uniqueResult());
    }

    @Test
    void logicalQueries() {
        assertEquals(List.of(ANNA_LATER), list(new And<>(new Equal<>(NAME, "Anna"), new Equal<>(CITY, "Lyon"))));
        // ANNA matches both the name and the Bern condition but is listed once, so the Or does not
        // repeat objects.
        assertEquals(List.of(ANNA, ANNA_LATER, BEN), list(new Or<>(new Equal<>(NAME, "Anna"), new Equal<>(CITY, "Bern"), new Equal<>(NAME, "Ben"))));
        final Result<Person> notAnna = manager.retrieve(new Not<>(new Equal<>(NAME, "Anna")));
        assertEquals(List.of(BEN), notAnna.stream().toList());
        // Besides listing objects, the Not result can test a single object for membership.
        assertTrue(notAnna.matches(BEN) && !notAnna.matches(ANNA));
        // Of the two Annas, only the one living in neither Lyon nor Basel, ANNA in Bern, remains.
        assertEquals(List.of(ANNA), list(new And<>(new Equal<>(NAME, "Anna"), new Not<>(new Or<>(new Equal<>(CITY, "Lyon"), new Equal<>(CITY, "Basel"))))));
    }

    @Test
    void transforms() {
        assertEquals(List.of("Bern", "Lyon"), list(new Map<>(CITY, new Equal<>(NAME, "Anna"))));
        // Bern and Basel are both in CH, yet CH appears once, so mapped values are not repeated.
        assertEquals(List.of("CH", "FR"), list(new Map<>(COUNTRY, new All<>(City.class))));
        assertEquals(List.of(BEN), list(new Cast<>(Object.class, new Equal<>(NAME, "Ben"))));
        // Casting people to String fails only when the result is listed, which is why list runs
        // inside assertThrows.
        assertThrows(ClassCastException.class, () -> list(new Cast<>(String.class, new Equal<>(NAME, "Ben"))));
    }
}

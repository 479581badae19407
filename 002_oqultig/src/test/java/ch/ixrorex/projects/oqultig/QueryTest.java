/*
 * Runs queries with no index added, so the fallback index answers them. Covers simple operations,
 * subqueries, date-range equality, the Result API, logical combinations and transforms. Its static
 * people and cities are the shared fixtures imported by the other test classes, where their order
 * and values fix the expected results.
 */
package ch.ixrorex.projects.oqultig;

import static ch.ixrorex.projects.oqultig.Example.CITY;
import static ch.ixrorex.projects.oqultig.Example.CITY_NAME;
import static ch.ixrorex.projects.oqultig.Example.COUNTRY;
import static ch.ixrorex.projects.oqultig.Example.NAME;
import static ch.ixrorex.projects.oqultig.Example.VALID;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.ixrorex.projects.oqultig.Example.City;
import ch.ixrorex.projects.oqultig.Example.Person;
import ch.ixrorex.projects.oqultig.operation.Operation;
import ch.ixrorex.projects.oqultig.operation.logical.And;
import ch.ixrorex.projects.oqultig.operation.logical.Not;
import ch.ixrorex.projects.oqultig.operation.logical.Or;
import ch.ixrorex.projects.oqultig.operation.simple.All;
import ch.ixrorex.projects.oqultig.operation.simple.Equal;
import ch.ixrorex.projects.oqultig.operation.simple.In;
import ch.ixrorex.projects.oqultig.operation.simple.StartsWith;
import ch.ixrorex.projects.oqultig.operation.transform.Cast;
import ch.ixrorex.projects.oqultig.operation.transform.Map;
import ch.ixrorex.projects.oqultig.persistence.PersistenceManager;
import ch.ixrorex.projects.oqultig.persistence.PersistenceManagerFactory;
import ch.ixrorex.projects.oqultig.result.Result;

import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Queries without any index, answered by the fallback index.
 */
class QueryTest {

    /**
     * Fixtures give name, city and the two ends of the VALID range. The two Annas' ranges meet
     * with no gap, and BEN's spans both years.
     */
    static final Person ANNA = new Person("Anna", "Bern", LocalDate.of(2020, 1, 1), LocalDate.of(2020, 12, 31));
    static final Person ANNA_LATER = new Person("Anna", "Lyon", LocalDate.of(2021, 1, 1), LocalDate.of(2021, 12, 31));
    static final Person BEN = new Person("Ben", "Basel", LocalDate.of(2020, 1, 1), LocalDate.of(2021, 12, 31));
    /**
     * The order of this list is the storage order, and results come back in it.
     */
    static final List<Person> PEOPLE = List.of(ANNA, ANNA_LATER, BEN);
    static final List<City> CITIES = List.of(new City("Bern", "CH"), new City("Basel", "CH"), new City("Lyon", "FR"));

    /**
     * Shared by all tests and never destroyed in this class.
     */
    private static final PersistenceManager manager = PersistenceManagerFactory.getPersistenceManager();

    @BeforeAll
    static void store() throws Exception {
        manager.addStores(Person.class, City.class);
        manager.replaceAll(PEOPLE).get();
        manager.replaceAll(CITIES).get();
    }

    private static <O> List<O> list(Operation<O> operation) {
        return manager.retrieve(operation).list();
    }

    @Test
    void simpleQueriesAndSubQueries() {
        // Bern and Basel both start with "B"; Lyon does not.
        assertEquals(List.of(CITIES.get(0), CITIES.get(1)), list(new StartsWith<>(CITY_NAME, "B")));
        // A prefix longer than every stored name matches nothing.
        assertEquals(List.of(), list(new StartsWith<>(CITY_NAME, "Berne")));
        assertEquals(List.of(ANNA, ANNA_LATER), list(new Equal<>(NAME, "Anna")));
        assertEquals(PEOPLE, list(new All<>(Person.class)));
        // The inner Map turns the CH cities into the names Bern and Basel; In then keeps people
        // whose city is one of them, giving ANNA and BEN.
        assertEquals(List.of(ANNA, BEN), list(new In<>(CITY, new Map<>(CITY_NAME, new Equal<>(COUNTRY, "CH")))));
    }

    @Test
    void equalOnDateRangeHoldsBothEnds() {
        assertEquals(List.of(ANNA, BEN), list(new Equal<>(VALID, LocalDate.of(2020, 12, 31))));
        assertEquals(List.of(ANNA_LATER, BEN), list(new Equal<>(VALID, LocalDate.of(2021, 1, 1))));
        assertEquals(List.of(), list(new Equal<>(VALID, LocalDate.of(2022, 1, 1))));
    }

    @Test
    void resultApi() {
        final Result<Person> annas = manager.retrieve(new Equal<>(NAME, "Anna"));
        assertEquals(2, annas.size());
        assertEquals(ANNA, annas.iterator().next());
        assertEquals(List.of(ANNA_LATER), annas.stream().filter(person -> person.city().equals("Lyon")).toList());
        assertTrue(annas.contains(ANNA_LATER));
        assertFalse(annas.contains(BEN));
        assertEquals(ANNA, annas.first());
        // Two Annas match, so uniqueResult refuses instead of picking one.
        assertThrows(Result.NonUniqueObjectException.class, annas::uniqueResult);
        assertEquals(BEN, manager.retrieve(new Equal<>(NAME, "Ben")).uniqueResult());
        final Result<Person> nobody = manager.retrieve(new Equal<>(NAME, "Eve"));
        assertEquals(List.of(), nobody.list());
        // On an empty result firstOrNull returns null, while first and uniqueResult throw
        // NoSuchObjectException.
        assertNull(nobody.firstOrNull());
        assertThrows(Result.NoSuchObjectException.class, nobody::first);
        assertThrows(Result.NoSuchObjectException.class, nobody::uniqueResult);
    }

    @Test
    void logicalQueries() {
        assertEquals(List.of(ANNA_LATER), list(new And<>(new Equal<>(NAME, "Anna"), new Equal<>(CITY, "Lyon"))));
        // ANNA matches two branches but appears once, and the result keeps storage order.
        assertEquals(PEOPLE, list(new Or<>(new Equal<>(NAME, "Anna"), new Equal<>(CITY, "Bern"), new Equal<>(NAME, "Ben"))));
        final Result<Person> notAnna = manager.retrieve(new Not<>(new Equal<>(NAME, "Anna")));
        assertEquals(List.of(BEN), notAnna.list());
        assertEquals(1, notAnna.size());
        // Not of Bern-or-Basel-free cities removes ANNA_LATER (Lyon), leaving ANNA.
        assertEquals(List.of(ANNA), list(new And<>(new Equal<>(NAME, "Anna"), new Not<>(new Or<>(new Equal<>(CITY, "Lyon"), new Equal<>(CITY, "Basel"))))));
    }

    @Test
    void transforms() {
        // Map yields each matching person's city, in storage order.
        assertEquals(List.of("Bern", "Lyon"), list(new Map<>(CITY, new Equal<>(NAME, "Anna"))));
        assertEquals(List.of(BEN), list(new Cast<>(Object.class, new Equal<>(NAME, "Ben"))));
        // The mismatch surfaces as ClassCastException when list() builds the result.
        assertThrows(ClassCastException.class, () -> list(new Cast<>(String.class, new Equal<>(NAME, "Ben"))));
    }
}

/*
 * Tests the graph edge from Person to City. A one-time setup loads two Anna records and three
 * cities, two of them named Bern, then registers an edge whose target query depends on an optional
 * Country context. The tests check a resolved graph's root and nodes, a Path over the edge with
 * and without a context, and that an invalid path or edge is rejected with
 * IllegalArgumentException.
 */
package ch.ixrorex.projects.oqult;

import static ch.ixrorex.projects.oqult.Example.CITY;
import static ch.ixrorex.projects.oqult.Example.CITY_NAME;
import static ch.ixrorex.projects.oqult.Example.COUNTRY;
import static ch.ixrorex.projects.oqult.Example.NAME;
import static ch.ixrorex.projects.oqult.QueryTest.ANNA;
import static ch.ixrorex.projects.oqult.QueryTest.ANNA_LATER;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import ch.ixrorex.projects.oqult.Example.City;
import ch.ixrorex.projects.oqult.Example.Person;
import ch.ixrorex.projects.oqult.common.ProviderFactory;
import ch.ixrorex.projects.oqult.engine.graph.Context;
import ch.ixrorex.projects.oqult.engine.graph.GraphResult;
import ch.ixrorex.projects.oqult.operation.simple.Equal;
import ch.ixrorex.projects.oqult.operation.transform.GraphResolver;
import ch.ixrorex.projects.oqult.operation.transform.Path;
import ch.ixrorex.projects.oqult.persistence.PersistenceManager;
import ch.ixrorex.projects.oqult.persistence.PersistenceManagerFactory;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class GraphTest {

    /**
     * A Context carrying a country code. When one is given, the edge selects cities by country
     * instead of by name.
     */
    record Country(String code) implements Context {
    }

    static final City BERN = new City("Bern", "CH");
    static final City LYON = new City("Lyon", "FR");
    private static final PersistenceManager manager = PersistenceManagerFactory.getPersistenceManager();

    @BeforeAll
    static void graph() throws Exception {
        manager.addStore(Person.class, City.class);
        manager.replaceAll(List.of(ANNA, ANNA_LATER)).get();
        // Two cities named Bern in different countries make the name lookup return more than one
        // city.
        manager.replaceAll(List.of(BERN, LYON, new City("Bern", "DE"))).get();
        // the context, when given, picks the country of the city
        manager.graph(Person.class).addEdge(CITY, City.class, (names, context) -> context instanceof Country country
                ? new Equal<>(COUNTRY, country.code()) : new Equal<>(CITY_NAME, names.getFirst()));
    }

    @Test
    void graphResultRunsTheEdgeQuery() {
        // With a null context the edge falls back to the name lookup; the assertion expects Lyon
        // alone for ANNA_LATER.
        final GraphResult<Person> result = ProviderFactory.getGraphEngine().retrieve(ANNA_LATER, null).getFirst();
        assertEquals(ANNA_LATER, result.getRoot());
        assertEquals(List.of(LYON), result.getNodesOfType(City.class));
        // Person is not a node type reached from this root, so asking for it throws.
        assertThrows(IllegalArgumentException.class, () -> result.getNodesOfType(Person.class));
        // With Country FR the edge ignores names and picks cities in FR, so even Anna's Bern
        // record links to Lyon.
        final List<GraphResult<Person>> resolved = manager.retrieve(new GraphResolver<>(new Equal<>(NAME, "Anna"), new Country("FR"))).stream().toList();
        assertEquals(List.of(ANNA, ANNA_LATER), resolved.stream().map(GraphResult::getRoot).toList());
        assertEquals(List.of(LYON), resolved.getFirst().getNodesOfType(City.class));
    }

    @Test
    void pathFollowsOneEdge() {
        // Without a context, "Bern" hits both Bern cities, so three cities come back, with the two
        // Berns before Lyon.
        assertEquals(List.of(BERN, new City("Bern", "DE"), LYON), manager.retrieve(new Path<>(City.class, new Equal<>(NAME, "Anna"))).stream().toList());
        // A path to the root's own type is rejected at construction.
        assertThrows(IllegalArgumentException.class, () -> new Path<>(Person.class, new Equal<>(NAME, "Anna")));
        // NAME reads Person, not City; the raw cast only gets this past the compiler, and addEdge
        // throws.
        assertThrows(IllegalArgumentException.class, () -> manager.graph((Class) City.class).addEdge(NAME, Person.class, (names, context) -> null));
    }
}

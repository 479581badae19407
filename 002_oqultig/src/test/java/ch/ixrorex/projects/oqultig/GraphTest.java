/*
 * Checks the graph layer over stored people and cities. A one-time setup stores the shared
 * fixtures and declares edges under a Country context. The tests then walk from a person node to
 * cities through selectors, run graph resolution as query operations, build a standalone graph,
 * and read edge metadata. Every edge query function gets the source's attribute values (names) and
 * the context object (country), and returns an Equal operation. The static manager is never
 * destroyed in this class, so the setup's edge order, names and weights fix every expected list
 * below.
 */
package ch.ixrorex.projects.oqultig;

import static ch.ixrorex.projects.oqultig.Example.CITY;
import static ch.ixrorex.projects.oqultig.Example.CITY_NAME;
import static ch.ixrorex.projects.oqultig.Example.COUNTRY;
import static ch.ixrorex.projects.oqultig.Example.NAME;
import static ch.ixrorex.projects.oqultig.QueryTest.ANNA;
import static ch.ixrorex.projects.oqultig.QueryTest.ANNA_LATER;
import static ch.ixrorex.projects.oqultig.QueryTest.BEN;
import static ch.ixrorex.projects.oqultig.QueryTest.CITIES;
import static ch.ixrorex.projects.oqultig.QueryTest.PEOPLE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.ixrorex.projects.oqultig.Example.City;
import ch.ixrorex.projects.oqultig.Example.Country;
import ch.ixrorex.projects.oqultig.Example.Person;
import ch.ixrorex.projects.oqultig.common.ProviderFactory;
import ch.ixrorex.projects.oqultig.engine.graph.Edge;
import ch.ixrorex.projects.oqultig.engine.graph.Graph;
import ch.ixrorex.projects.oqultig.engine.graph.GraphFactory;
import ch.ixrorex.projects.oqultig.engine.metadata.MetaDataCollector;
import ch.ixrorex.projects.oqultig.engine.metadata.internal.EdgeWeighting;
import ch.ixrorex.projects.oqultig.graph.Node;
import ch.ixrorex.projects.oqultig.graph.Selector;
import ch.ixrorex.projects.oqultig.operation.simple.Equal;
import ch.ixrorex.projects.oqultig.operation.transform.GraphResolver;
import ch.ixrorex.projects.oqultig.operation.transform.Path;
import ch.ixrorex.projects.oqultig.persistence.PersistenceManager;
import ch.ixrorex.projects.oqultig.persistence.PersistenceManagerFactory;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class GraphTest {

    /**
     * Indexes follow the fixed CITIES order: 0 is Bern, 1 is Basel, 2 is Lyon.
     */
    static final City BERN = CITIES.get(0);
    static final City BASEL = CITIES.get(1);
    static final City LYON = CITIES.get(2);
    private static final PersistenceManager manager = PersistenceManagerFactory.getPersistenceManager();

    @BeforeAll
    static void graph() throws Exception {
        manager.addStores(Person.class, City.class);
        manager.replaceAll(PEOPLE).get();
        manager.replaceAll(CITIES).get();
        // Three Person-to-City edges, in declaration order: the first matches the city named by
        // the person's city value, "sameCountry" matches cities of the context's country code, and
        // the one weighted 2.0 matches every CH city regardless of the person.
        manager.graph(Country.class).vertex(Person.class)
                .addEdge(CITY, City.class, (names, country) -> new Equal<>(CITY_NAME, names.getFirst()))
                .addEdge(CITY, City.class, (names, country) -> new Equal<>(COUNTRY, country.code()), "sameCountry")
                .addEdge(CITY, City.class, (names, country) -> new Equal<>(COUNTRY, "CH"), 2.0);
        manager.graph(Country.class).vertex(City.class).addEdge(CITY_NAME, Person.class, (names, country) -> new Equal<>(CITY, names.getFirst()));
    }

    @Test
    void nodeSelectorRunsTheEdges() {
        // Context FR makes the "sameCountry" edge yield Lyon even though Anna lives in Bern.
        final Node<Person> anna = manager.retrieveGraph(ANNA, new Country("FR")).next();
        assertEquals(ANNA, anna.getRoot());
        // The edge set lists only target types, so three edges to City show up as one entry.
        assertEquals(Set.of(City.class), anna.getEdges());
        final Selector<City> cities = anna.selector(City.class);
        assertEquals(List.of(BERN), cities.firstEdge().list());
        // Traced per edge for Anna (Bern, context FR): first gives BERN, sameCountry gives LYON,
        // the weighted edge gives BERN and BASEL; results are concatenated in edge order with
        // duplicates kept.
        assertEquals(List.of(BERN, LYON, BERN, BASEL), cities.allEdges().list());
        // Drops the second BERN and keeps first-seen order.
        assertEquals(List.of(BERN, LYON, BASEL), cities.distinctAllEdges().list());
        assertEquals(List.of(LYON), cities.namedEdges("sameCountry").list());
        // Only the third edge has weight 2.0, so its two CH cities come back.
        assertEquals(List.of(BERN, BASEL), cities.weightedEdges(2.0).list());
        assertEquals(List.of(BERN), cities.firstEdgeAsNodes().list().stream().map(Node::getRoot).toList());
        final List<Node<City>> nodes = cities.allEdgesAsNodes().list();
        assertEquals(4, nodes.size());
        // The first node is rooted at Bern; its reverse edge finds only ANNA, since ANNA_LATER
        // lives in Lyon.
        assertEquals(List.of(ANNA), nodes.getFirst().selector(Person.class).firstEdge().list());
        // graphOf roots a new node at Basel, whose reverse edge reaches BEN, the only Basel
        // resident.
        assertEquals(List.of(BEN), anna.graphOf(BASEL).next().selector(Person.class).firstEdge().list());
    }

    @Test
    void selectorErrors() {
        final Node<Person> anna = manager.retrieveGraph(ANNA, new Country("FR")).next();
        // No edge leads from Person to Person, so asking for a Person selector is refused.
        assertThrows(IllegalArgumentException.class, () -> anna.selector(Person.class));
        // Neither an unknown edge name nor a weight no edge carries yields an empty result; both
        // throw.
        assertThrows(IllegalArgumentException.class, () -> anna.selector(City.class).namedEdges("other"));
        assertThrows(IllegalArgumentException.class, () -> anna.selector(City.class).weightedEdges(1.0));
        // The raw Class cast lets this compile with NAME, which these tests use on Person, on the
        // City vertex; the graph rejects it at runtime.
        assertThrows(IllegalArgumentException.class, () -> manager.graph(Country.class).vertex((Class) City.class).addEdge(NAME, Person.class, (names, country) -> null));
    }

    @Test
    void pathAndGraphResolverAreOperations() {
        // Even with context CH, the result matches following only the first edge per Anna: ANNA to
        // Bern, ANNA_LATER to Lyon.
        assertEquals(List.of(BERN, LYON), manager.retrieve(new Path<>(City.class, new Equal<>(NAME, "Anna"), new Country("CH"))).list());
        assertEquals(Node.class, new GraphResolver<>(new Equal<>(NAME, "Anna"), new Country("CH")).getObjectType());
        // Each matching person becomes its own node, in storage order.
        final List<Node<Person>> nodes = manager.retrieve(new GraphResolver<>(new Equal<>(NAME, "Anna"), new Country("CH"))).list();
        assertEquals(List.of(ANNA, ANNA_LATER), nodes.stream().map(Node::getRoot).toList());
        // The last node is ANNA_LATER, whose first edge reaches Lyon.
        assertEquals(List.of(LYON), nodes.getLast().selector(City.class).firstEdge().list());
    }

    @Test
    void standaloneGraph() {
        // Built through GraphFactory rather than the manager, but its query functions still
        // produce operations the manager can run.
        final Graph<Person, Country> graph = GraphFactory.graph(Person.class, Country.class)
                .addEdge(NAME, Person.class, (names, country) -> new Equal<>(NAME, names.getFirst()))
                .addEdge(CITY, City.class, (names, country) -> new Equal<>(CITY_NAME, names.getFirst()), "home");
        final Edge<Person, String, City, Country> edge = graph.findEdge(City.class);
        assertEquals(CITY, edge.getAttribute());
        // The context can be null here because this edge's function reads only the names.
        assertEquals(List.of(BERN), manager.retrieve(edge.getQueryFunction().apply(List.of("Bern"), null)).list());
        assertEquals(2, graph.getEdges().size());
        // No edge targets Country, so there is no path to it.
        assertTrue(graph.path(Country.class).isEmpty());
        // findEdge signals a missing target with NoSuchElementException, unlike the selector's
        // IllegalArgumentException.
        assertThrows(NoSuchElementException.class, () -> graph.findEdge(Country.class));
        assertThrows(IllegalArgumentException.class, () -> GraphFactory.graph(City.class, Country.class).addEdge((ch.ixrorex.projects.oqultig.attribute.Attribute) NAME, City.class, (names, country) -> null));
    }

    @Test
    void metaDataDescribesTheGraph() {
        final MetaDataCollector metaData = ProviderFactory.getMetaDataCollector();
        // Relationships map each source vertex type to its edges' target types for the Country
        // context, covering both edges declared in the setup.
        assertEquals(Map.of(Person.class, Set.of(City.class), City.class, Set.of(Person.class)), metaData.getRelationships(Country.class));
        final List<EdgeWeighting<?>> edges = metaData.getEdges(Country.class).get(Person.class);
        // Weights come back in declaration order, and edges declared without a weight report 0.0.
        assertEquals(List.of(0.0, 0.0, 2.0), edges.stream().map(EdgeWeighting::getWeight).toList());
        // Index 1 is the second declared edge, the only one given a name.
        assertEquals("sameCountry", edges.get(1).getName());
    }
}

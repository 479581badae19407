/*
 * Runnable walk-through of the library. It registers stores and graph edges, loads cities and
 * people, and runs queries while only the fallback scan exists. It then adds indexes, reloads the
 * data so each index is filled, and repeats with indexed lookups and a graph walk.
 */
package ch.ixrorex.projects.oqultig;

import ch.ixrorex.projects.oqultig.attribute.Attribute;
import ch.ixrorex.projects.oqultig.attribute.CompoundAttribute;
import ch.ixrorex.projects.oqultig.attribute.DateRangeAttribute;
import ch.ixrorex.projects.oqultig.attribute.internal.AbstractAttribute;
import ch.ixrorex.projects.oqultig.common.ProviderFactory;
import ch.ixrorex.projects.oqultig.graph.Node;
import ch.ixrorex.projects.oqultig.index.BiTempCompoundIndex;
import ch.ixrorex.projects.oqultig.index.CompoundIndex;
import ch.ixrorex.projects.oqultig.index.UniqueIndex;
import ch.ixrorex.projects.oqultig.operation.logical.And;
import ch.ixrorex.projects.oqultig.operation.logical.Not;
import ch.ixrorex.projects.oqultig.operation.logical.Or;
import ch.ixrorex.projects.oqultig.operation.simple.Equal;
import ch.ixrorex.projects.oqultig.operation.simple.In;
import ch.ixrorex.projects.oqultig.operation.simple.StartsWith;
import ch.ixrorex.projects.oqultig.operation.transform.Map;
import ch.ixrorex.projects.oqultig.operation.transform.Path;
import ch.ixrorex.projects.oqultig.persistence.PersistenceManager;
import ch.ixrorex.projects.oqultig.persistence.PersistenceManagerFactory;
import ch.ixrorex.projects.oqultig.quantizer.QuantizerFactory;

import java.time.LocalDate;
import java.time.chrono.ChronoLocalDate;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import org.apache.commons.lang3.Range;

/**
 * The README example: stores people and cities, queries them with and without indexes and walks
 * the graph of a context from a person to its city.
 */
public class Example {

    /**
     * One row per stay: the same person may have several rows, each with a different city and
     * validity dates.
     */
    public record Person(String name, String city, LocalDate from, LocalDate to) {
    }

    public record City(String name, String country) {
    }

    /** The context of a graph: edges may use it to build their queries. */
    public record Country(String code) {
    }

    /** An attribute read by a getter. */
    public static <O, A> Attribute<O, A> attribute(Class<O> type, Class<A> valueType, String name, Function<O, A> getter) {
        return new AbstractAttribute<>(type, valueType, name) {
            @Override
            public List<A> getValues(O object) {
                // Wraps the single getter value; List.of throws on null, so a null field fails
                // here.
                return List.of(getter.apply(object));
            }
        };
    }

    public static final Attribute<Person, String> NAME = attribute(Person.class, String.class, "name", Person::name);
    public static final Attribute<Person, String> CITY = attribute(Person.class, String.class, "city", Person::city);
    public static final Attribute<City, String> CITY_NAME = attribute(City.class, String.class, "name", City::name);
    public static final Attribute<City, String> COUNTRY = attribute(City.class, String.class, "country", City::country);
    public static final DateRangeAttribute<Person> VALID = new DateRangeAttribute<>(Person.class, "valid") {
        @Override
        public Range<ChronoLocalDate> getValue(Person person) {
            // Equal on this range attribute tests Range.contains, so 2021-06-01 matches Anna's
            // Bern row (2020-01-01 to 2022-12-31) but not her Lyon row.
            return Range.of(person.from(), person.to());
        }

        @Override
        public List<ChronoLocalDate> getValues(Person person) {
            // Users of getValues see only the two end dates, not the range between them.
            return List.of(person.from(), person.to());
        }
    };

    public static void main(String[] args) throws Exception {
        final PersistenceManager manager = PersistenceManagerFactory.getPersistenceManager();
        manager.addStores(Person.class, City.class);
        // The first edge finds the city named by the person's CITY value. The second, named
        // sameCountry, picks every city with the context's country code, whatever the person's own
        // city is.
        manager.graph(Country.class).vertex(Person.class)
                .addEdge(CITY, City.class, (cities, country) -> new Equal<>(CITY_NAME, cities.getFirst()))
                .addEdge(CITY, City.class, (cities, country) -> new Equal<>(COUNTRY, country.code()), "sameCountry");
        final List<City> cities = List.of(new City("Bern", "CH"), new City("Basel", "CH"), new City("Lyon", "FR"));
        final List<Person> people = List.of(
                new Person("Anna", "Bern", LocalDate.of(2020, 1, 1), LocalDate.of(2022, 12, 31)),
                new Person("Anna", "Lyon", LocalDate.of(2023, 1, 1), LocalDate.of(2025, 12, 31)),
                new Person("Ben", "Basel", LocalDate.of(2020, 1, 1), LocalDate.of(2025, 12, 31)));
        // Cities are loaded before people, and each replace is awaited with get before the next
        // step.
        manager.replaceAll(cities).get();
        manager.replaceAll(people).get();

        // No index is registered yet, so these queries go through the fallback scan; this one
        // yields Bern and Basel.
        System.out.println("Starting with B: " + manager.retrieve(new StartsWith<>(CITY_NAME, "B")).list());
        System.out.println("Anna or Ben:     " + manager.retrieve(new Map<>(NAME, new Or<>(new Equal<>(NAME, "Anna"), new Equal<>(NAME, "Ben")))).list());
        // Only Ben's row lacks the name Anna.
        System.out.println("Not Anna:        " + manager.retrieve(new Not<>(new Equal<>(NAME, "Anna"))).list());
        // The CH cities are Bern and Basel; Anna's Bern row and Ben's Basel row match, so the size
        // is 2.
        System.out.println("Living in CH:    " + manager.retrieve(new In<>(CITY, new Map<>(CITY_NAME, new Equal<>(COUNTRY, "CH")))).size());

        manager.addIndex(new UniqueIndex<>(CITY_NAME));
        manager.addIndex(new CompoundIndex<>(new CompoundAttribute<>(NAME, CITY), ConcurrentHashMap::new));
        manager.addIndex(new BiTempCompoundIndex<>(NAME, VALID, ConcurrentHashMap::new));
        // Reloading after addIndex refills every index with all objects of its type.
        manager.replaceAll(cities).get();
        manager.replaceAll(people).get();

        // The UniqueIndex on CITY_NAME supports this Equal.
        System.out.println("Basel (unique):  " + manager.retrieve(new Equal<>(CITY_NAME, "Basel")).uniqueResult());
        // An And made only of Equals passes CompoundQuery.fromAndQueryIfSuitable for name and
        // city; the one matching row is Anna in Lyon.
        System.out.println("Anna in Lyon:    " + manager.retrieve(new And<>(new Equal<>(NAME, "Anna"), new Equal<>(CITY, "Lyon"))).uniqueResult());
        // The date falls in Anna's first range, so the unique result is her Bern row.
        System.out.println("Anna 2021-06-01: " + manager.retrieve(new And<>(new Equal<>(NAME, "Anna"), new Equal<>(VALID, LocalDate.of(2021, 6, 1)))).uniqueResult());
        System.out.println("Ben's city:      " + manager.retrieve(new Path<>(City.class, new Equal<>(NAME, "Ben"), new Country("CH"))).list());
        // With context FR, the sameCountry edge yields Lyon, although Ben lives in Basel.
        final Node<Person> ben = manager.retrieveGraph(people.get(2), new Country("FR")).next();
        System.out.println("Ben's edges:     " + ben.getEdges() + ", cities in FR: " + ben.selector(City.class).namedEdges("sameCountry").list());
        System.out.println("Keys per index:  " + ProviderFactory.getMetaDataCollector().getKeyUsage());
        System.out.println("Elements:        " + ProviderFactory.getMetaDataCollector().getElements());
        // Truncating to a multiple of 100 turns 1234 into 1200.
        System.out.println("Price 1234 by 100: " + QuantizerFactory.longQuantizer(100).getQuantizedValue(1234L));
        manager.destroy();
    }
}

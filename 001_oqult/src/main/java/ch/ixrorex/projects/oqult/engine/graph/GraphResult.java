package ch.ixrorex.projects.oqult.engine.graph;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import lombok.Getter;
import lombok.Setter;

/**
 * Represents the result of a graph query: the root element and, per node class, a supplier of
 * the nodes as a {@link List}. No nodes will be materialized until the method for accessing the
 * corresponding nodes is explicitly called.
 *
 * @param <O> Type of the root element
 */
public class GraphResult<O> {
    /**
     * Keyed by exact class, so a lookup by a subclass does not find a supertype's supplier.
     */
    private final Map<Class<?>, Supplier<List<?>>> supplierMap = new ConcurrentHashMap<>();

    @Getter
    @Setter
    private O root;

    public <T> void addSupplier(Class<T> clazz, Supplier<List<?>> supplier) {
        // Registering the same class again replaces the earlier supplier.
        supplierMap.put(clazz, supplier);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getNodesOfType(Class<T> clazz) {
        if (!supplierMap.containsKey(clazz)) {
            throw new IllegalArgumentException("No nodes registered for type " + clazz.getName());
        }
        // Calls the supplier on every access, so nodes are built again each time unless the
        // supplier caches them.
        return (List<T>) supplierMap.get(clazz).get();
    }

    public Set<Class<?>> getNodeTypes() {
        // Returns the live key view of the map, which shows later registrations.
        return supplierMap.keySet();
    }
}

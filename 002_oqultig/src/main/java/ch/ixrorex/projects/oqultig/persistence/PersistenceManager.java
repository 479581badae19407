package ch.ixrorex.projects.oqultig.persistence;

import ch.ixrorex.projects.oqultig.common.ProviderFactory;
import ch.ixrorex.projects.oqultig.engine.graph.GraphEngine;
import ch.ixrorex.projects.oqultig.engine.query.QueryEngine;
import ch.ixrorex.projects.oqultig.graph.Graph;
import ch.ixrorex.projects.oqultig.graph.Node;
import ch.ixrorex.projects.oqultig.index.Index;
import ch.ixrorex.projects.oqultig.operation.Operation;
import ch.ixrorex.projects.oqultig.result.Result;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

/**
 * The manager implementation to manage updates and all related components
 */
@Slf4j
public class PersistenceManager {
    private final PersistenceManagerFactory persistenceManagerFactory;

    private final QueryEngine queryEngine;
    private final GraphEngine graphEngine;
    /**
     * This map serves as a concurrent set of stores. A key counts as a duplicate only if the
     * store's equals says so.
     */
    private final Map<PersistenceStore<?>, Boolean> persistenceStores = new ConcurrentHashMap<>();

    protected PersistenceManager(@NonNull PersistenceManagerFactory persistenceManagerFactory) {
        this.persistenceManagerFactory = persistenceManagerFactory;
        this.queryEngine = ProviderFactory.getQueryEngine();
        this.graphEngine = ProviderFactory.getGraphEngine();
    }

    /**
     * Add objects to handle. A memory store is created for all instances.<br>
     * If you want to use your own store you have to use {@link #addPersistenceStore}.<br>
     * Please note that we use different types of persistence stores for different objects.
     * So for example all instances of SimpleObject can be replaced together but not together with instances of CaseInsensitiveObject.
     *
     * @param classes all classes of the objects which are handled by the persistence manager
     * @return the manager for method chaining
     */
    public PersistenceManager addStores(@NonNull Class<?>... classes) {
        // Creates a new memory store for each class on every call. Whether a repeated class adds a
        // second store depends on the store's equals.
        Arrays.stream(classes).forEach(clazz -> persistenceStores.putIfAbsent(new MemoryPersistenceStore<>(clazz), true));
        return this;
    }

    /**
     * Add a persistence store, such as a relational or file store if required.<br>
     * This store must offer the {@link PersistenceStore#getObjectType()} method for the object type which is handled by this store.
     *
     * @param persistenceStore The persistence store to handle the object type
     * @return the manager for method chaining
     */
    public PersistenceManager addPersistenceStore(@NonNull PersistenceStore<?> persistenceStore) {
        persistenceStores.putIfAbsent(persistenceStore, true);
        return this;
    }

    /**
     * Add an index to the index library.<br>
     * The persistence store has to be registered.
     *
     * @param index The index which should be included in the library.
     * @return the manager for method chaining
     */
    public PersistenceManager addIndex(@NonNull Index<?> index) {
        // test if we have the object have a registered store
        findPersistenceStore(index.getObjectType());
        queryEngine.addIndex(index);
        return this;
    }

    /**
     * Reads all objects of the persistence store.
     *
     * @param clazz The class of the object whose persistence store should be read
     * @return the list of objects
     */
    public <O> List<O> readAll(@NonNull Class<O> clazz) {
        return findPersistenceStore(clazz).readAll();
    }

    /**
     * Returns the size of the persistence store.
     *
     * @param clazz The class of the object whose persistence store should be read
     * @return the size of the persistence store
     */
    public <O> long size(@NonNull Class<O> clazz) {
        return findPersistenceStore(clazz).size();
    }

    /**
     * Replaces the persistence store and updates all related indizes asynchronous.
     *
     * @param list The list of new objects which replace the persistence store.
     */
    public <O> CompletableFuture<Void> replaceAll(@NonNull List<O> list) {
        return CompletableFuture.runAsync(() -> {
            // An empty list does nothing, because there is no element from which to infer the
            // store type.
            if (!list.isEmpty()) {
                // Load the persistence store
                PersistenceStore<O> persistenceStore = findPersistenceStore((Class<O>) list.getFirst().getClass());
                // Update the persistence store
                ProviderFactory.getLoggingProvider().info("updating persistence store {}", persistenceStore);
                // The store is updated before the indexes, so if replacing the store fails, the
                // indexes keep their old contents.
                persistenceStore.replaceAll(list);

                // Update the indizes
                ProviderFactory.getLoggingProvider().info("updating indizes");
                queryEngine.replaceAll(list);
            }
        }).exceptionally(ex -> {
            log.error("update failed", ex);
            throw new RuntimeException(ex);
        });
    }

    /**
     * Search for a persistence store which handles the clazz.
     *
     * @param clazz The class which should be handled by the persistence store.
     * @param <O>   The object type
     * @return The found persistence store.
     */
    private <O> PersistenceStore<O> findPersistenceStore(@NonNull Class<O> clazz) {
        // Returns the first store whose type is assignable from clazz. Iteration order over
        // ConcurrentHashMap keys is not defined, so when several stores match, which one is picked
        // is not fixed.
        return persistenceStores.keySet().stream()
                .filter(persistenceStore -> persistenceStore.getObjectType().isAssignableFrom(clazz))
                .map(persistenceStore -> (PersistenceStore<O>) persistenceStore)
                .findFirst()
                .orElseThrow(() -> new IllegalArgumentException("No persistence store found"));
    }

    /**
     * Retrieve a result from the query engine.
     *
     * @param operation A query operation.
     * @param <O>       The object type
     * @return The result of the query.
     */
    public <O> Result<O> retrieve(@NonNull Operation<O> operation) {
        return queryEngine.retrieve(operation);
    }

    /**
     * Retrieve the depth first search result of the graph path.
     *
     * @param object The object which must be part of the graph.
     * @param <O>    The object type.
     * @return The graph iterator
     */
    public <O, X> Iterator<Node<O>> retrieveGraph(@NonNull O object, X context) {
        return graphEngine.retrieve(object, context);
    }

    /**
     * Before the creation a new instance of the manager all stores, indices, and temporal data must be destroyed to get the defined state.
     * A new persistence manager can be created via {@link PersistenceManagerFactory#getPersistenceManager()}.
     * Currently, the stores are only destroyed but not those which are provided by the user.
     * All elements of your application should support this operation by resetting your data table.
     */
    public void destroy() {
        // The engines are reset first, then the factory drops this manager, so the next
        // getPersistenceManager call builds a fresh one.
        queryEngine.reset();
        graphEngine.reset();
        persistenceManagerFactory.reset();
    }

    /**
     * Get the graph instance related to the context.
     *
     * @param contextType The requested context type.
     * @param <X>         The type of the context
     * @return The related graph instance
     */
    public <X> Graph<X> graph(@NonNull Class<X> contextType) {
        return graphEngine.graph(contextType);
    }
}

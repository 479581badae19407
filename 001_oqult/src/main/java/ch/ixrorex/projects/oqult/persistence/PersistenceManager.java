/*
 * Keeps a registry of persistence stores, one per object type, and routes reads, index
 * registration and bulk replacements to the matching store. A concurrent map serves as the
 * registry, with every value set to true, so it works as a thread-safe set. The query and graph
 * engines come from ProviderFactory at construction. replaceAll runs asynchronously and updates
 * the store before the query engine's indexes. Queries and graph lookups pass straight to the
 * engines. A store must be registered before an index or a replacement for its type is accepted.
 */
package ch.ixrorex.projects.oqult.persistence;

import ch.ixrorex.projects.oqult.common.ProviderFactory;
import ch.ixrorex.projects.oqult.engine.graph.Graph;
import ch.ixrorex.projects.oqult.engine.graph.GraphEngine;
import ch.ixrorex.projects.oqult.engine.query.QueryEngine;
import ch.ixrorex.projects.oqult.index.Index;
import ch.ixrorex.projects.oqult.operation.Operation;
import ch.ixrorex.projects.oqult.result.Result;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

/**
 * Manages persistence operations.
 */
@Slf4j
public class PersistenceManager {

    /**
     * The persistence manager factory instance.
     */
    private final PersistenceManagerFactory persistenceManagerFactory;

    /**
     * The query engine instance.
     */
    private final QueryEngine queryEngine;

    /**
     * The graph engine instance.
     */
    private final GraphEngine graphEngine;

    /**
     * A map holding the registered persistence stores.
     */
    private final Map<PersistenceStore<?>, Boolean> persistenceStores = new ConcurrentHashMap<>();

    /**
     * Instantiates a new Persistence manager.
     *
     * @param persistenceManagerFactory
     *     the persistence manager factory
     */
    protected PersistenceManager(@NonNull PersistenceManagerFactory persistenceManagerFactory) {
        this.persistenceManagerFactory = persistenceManagerFactory;
        queryEngine = ProviderFactory.getQueryEngine();
        graphEngine = ProviderFactory.getGraphEngine();
    }

    /**
     * Adds an in-memory store for each of the specified object types.
     *
     * @param classes
     *     the classes
     * @return the persistence manager
     */
    public PersistenceManager addStore(@NonNull Class<?>... classes) {
        // Each class gets a fresh in-memory store. Whether a second call for the same class is
        // kept out depends on how stores define equality.
        Arrays.stream(classes).forEach(clazz -> persistenceStores.putIfAbsent(new MemoryPersistenceStore<>(clazz), true));
        return this;
    }

    /**
     * Adds the given persistence store.
     *
     * @param persistenceStore
     *     the persistence store
     * @return the persistence manager
     */
    public PersistenceManager addPersistenceStore(@NonNull PersistenceStore<?> persistenceStore) {
        // putIfAbsent leaves an already equal store registered and drops the new one.
        persistenceStores.putIfAbsent(persistenceStore, true);
        return this;
    }

    /**
     * Adds an index to the query engine.
     *
     * @param index
     *     the index to add
     * @return the persistence manager
     */
    public PersistenceManager addIndex(@NonNull Index<?> index) {
        // The result is discarded. The call is there to throw IllegalArgumentException when no
        // store exists for the index's type, so the index is never added in that case.
        findPersistenceStore(index.getObjectType());
        queryEngine.addIndex(index);
        return this;
    }

    /**
     * Reads all objects of the specified type from the store.
     *
     * @param <O>
     *     the type parameter
     * @param clazz
     *     the class of the object type
     * @return the list of objects read from the store
     */
    public <O> List<O> readAll(Class<O> clazz) {
        // Throws IllegalArgumentException if no store is registered for clazz, and otherwise
        // returns whatever the store hands back.
        final PersistenceStore<O> persistenceStore = findPersistenceStore(clazz);
        return persistenceStore.readAll();
    }

    /**
     * Replaces the contents of the store with the provided objects.
     *
     * @param <O>
     *     the type parameter
     * @param list
     *     the list of objects to put in the store
     * @return the completable future indicating completion
     */
    public <O> CompletableFuture<Boolean> replaceAll(@NonNull List<O> list) {
        // Runs on CompletableFuture's default async executor, so the caller returns at once and
        // must observe the future to learn the outcome.
        return CompletableFuture.supplyAsync(() -> {
            // An empty list gives no element to take a type from, so nothing changes and the
            // future completes with true.
            if (list.isEmpty()) {
                return true;
            }

            // The store is chosen by the exact runtime class of the first element. A list of
            // subclass objects therefore finds no store unless one is registered for that
            // subclass.
            final PersistenceStore<O> persistenceStore = findPersistenceStore((Class<O>) list.getFirst().getClass());
            ProviderFactory.getLoggingProvider().info("updating persistence store {}", persistenceStore);
            // The store is written first. If this throws, the indexes are not touched. If the
            // query engine then fails, the store already holds the new data.
            persistenceStore.replaceAll(list);

            ProviderFactory.getLoggingProvider().info("updating indizes");
            queryEngine.replaceAll(list);
            return true;
        }).exceptionally(ex -> {
            log.error("update failed", ex);
            return false;
        });
    }

    /**
     * Finds the PersistenceStore for the specified class.
     *
     * @param <O>
     *     the type parameter
     * @param clazz
     *     the class of the object type
     * @return the PersistenceStore
     * @throws IllegalArgumentException
     *     if no PersistenceStore is found for the specified class
     */
    private <O> PersistenceStore<O> findPersistenceStore(Class<O> clazz) {
        // Compares object types with equals and takes the first match. The unchecked cast holds
        // because the filter has already matched clazz.
        return persistenceStores.keySet()
                .stream()
                .filter(key -> key.getObjectType().equals(clazz))
                .map(persistenceStore -> (PersistenceStore<O>) persistenceStore)
                .findFirst()
                .orElseThrow(() -> new IllegalArgumentException("No persistence store found"));
    }

    /**
     * Performs a retrieve operation using the provided operation.
     *
     * @param <O>
     *     the type parameter
     * @param operation
     *     the operation to retrieve
     * @return the result of the retrieve operation
     */
    public <O> Result<O> retrieve(@NonNull Operation<O> operation) {
        // Delegates to the query engine without checking that a store exists for the operation's
        // type.
        return queryEngine.retrieve(operation);
    }

    /**
     * Destroys the persistence manager.
     */
    public void destroy() {
        // Leaves the manager's own registry and engines as they are and only resets the factory
        // that created it.
        persistenceManagerFactory.reset();
    }

    /**
     * Retrieves a Graph object for the specified root class.
     *
     * @param <O>
     *     The type parameter representing the root class for the Graph.
     * @param root
     *     The root class for the Graph.
     * @return A Graph object representing relationships starting from the root class.
     */
    public <O> Graph<O> graph(Class<O> root) {
        // Answered by the graph engine alone, independent of which stores are registered.
        return graphEngine.graph(root);
    }
}

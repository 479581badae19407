/*
 * Keeps five registries of indexes, one per index kind, and answers an operation by routing it to
 * a fitting index. retrieve first tries a standing-query index that supports the query. Otherwise
 * it dispatches by operation type: transforms wrap their inner operation's result; simple queries
 * try a unique index, then the cheapest supporting attribute index, then a fallback index; logical
 * queries recurse into their parts and combine the results. addIndex fills the registries,
 * replaceAll pushes data into every index whose object type fits, and reset empties them.
 * Durations of simple and logical queries go to the statistic provider.
 */
package ch.ixrorex.projects.oqultig.engine.query.internal;

import ch.ixrorex.projects.oqultig.attribute.Attribute;
import ch.ixrorex.projects.oqultig.attribute.CompoundAttribute;
import ch.ixrorex.projects.oqultig.common.ProviderFactory;
import ch.ixrorex.projects.oqultig.engine.query.QueryEngine;
import ch.ixrorex.projects.oqultig.index.AttributeIndex;
import ch.ixrorex.projects.oqultig.index.BiTempCompoundIndex;
import ch.ixrorex.projects.oqultig.index.CompoundIndex;
import ch.ixrorex.projects.oqultig.index.Index;
import ch.ixrorex.projects.oqultig.index.IndexFactory;
import ch.ixrorex.projects.oqultig.index.StandingQueryIndex;
import ch.ixrorex.projects.oqultig.index.UniqueIndex;
import ch.ixrorex.projects.oqultig.operation.Operation;
import ch.ixrorex.projects.oqultig.operation.Query;
import ch.ixrorex.projects.oqultig.operation.internal.CompoundQuery;
import ch.ixrorex.projects.oqultig.operation.logical.And;
import ch.ixrorex.projects.oqultig.operation.logical.LogicalQuery;
import ch.ixrorex.projects.oqultig.operation.logical.Not;
import ch.ixrorex.projects.oqultig.operation.logical.Or;
import ch.ixrorex.projects.oqultig.operation.simple.SimpleQuery;
import ch.ixrorex.projects.oqultig.operation.simple.SubQuery;
import ch.ixrorex.projects.oqultig.operation.transform.TransformOperation;
import ch.ixrorex.projects.oqultig.persistence.PersistenceManagerFactory;
import ch.ixrorex.projects.oqultig.result.Result;
import ch.ixrorex.projects.oqultig.result.internal.AbstractResult;
import ch.ixrorex.projects.oqultig.result.internal.ResultDeduplicate;
import ch.ixrorex.projects.oqultig.result.internal.ResultIntersection;
import ch.ixrorex.projects.oqultig.result.internal.TransformationResult;
import ch.ixrorex.projects.oqultig.result.internal.iterator.FilteringIterator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

@Slf4j
public class QueryEngineImpl implements QueryEngine {
    /**
     * Keyed by attribute, so at most one unique index exists per attribute; addIndex refuses a
     * second.
     */
    private final Map<Attribute<?, ?>, UniqueIndex<?, ?>> uniqueIndexes;
    private final Map<Attribute<?, ?>, List<AttributeIndex<?, ?>>> attributeIndexes;
    /**
     * Keyed by compound attribute. retrieveAndQuery looks an index up by the attribute of the
     * CompoundQuery it derives from an And query.
     */
    private final Map<CompoundAttribute<?>, CompoundIndex<?>> compoundIndexes;
    /**
     * This map and the next are used as sets: the Boolean value carries no meaning, and lookups
     * scan the keys for the first index that supports a query.
     */
    private final Map<BiTempCompoundIndex<?, ?>, Boolean> biTempCompoundIndexes;
    private final Map<StandingQueryIndex<?>, Boolean> standingQueryIndexes;

    public QueryEngineImpl() {
        this.uniqueIndexes = new ConcurrentHashMap<>();
        this.attributeIndexes = new ConcurrentHashMap<>();
        this.compoundIndexes = new ConcurrentHashMap<>();
        this.biTempCompoundIndexes = new ConcurrentHashMap<>();
        this.standingQueryIndexes = new ConcurrentHashMap<>();
    }

    @Override
    public <O> Result<O> retrieve(@NonNull final Operation<O> operation) {
        long start = System.currentTimeMillis();
        // Only Query instances can use a standing-query index. The first supporting one in key
        // iteration order wins, ahead of unique, attribute and compound indexes.
        if (!standingQueryIndexes.isEmpty() && operation instanceof Query query) {
            StandingQueryIndex<?> standingQueryIndex = standingQueryIndexes.keySet().stream().filter(index -> index.supportsQuery(query)).findFirst().orElse(null);
            if (standingQueryIndex != null) {
                Result<O> result = (Result<O>) standingQueryIndex.retrieve(query);
                ProviderFactory.getStatisticProvider().executed(query, System.currentTimeMillis() - start);
                return result;
            }
        }
        // Pattern cases match in order, so an operation that is both a TransformOperation and a
        // query takes the transform branch.
        switch (operation) {
            case TransformOperation transformOperation -> {
                // A transform records no statistic itself; its inner operation may be recorded
                // when transformQuery passes it to retrieve.
                return transformQuery(transformOperation);
            }
            case SimpleQuery<O,?> simpleQuery -> {
                Result<O> result = retrieveSimpleQuery(simpleQuery);
                ProviderFactory.getStatisticProvider().executed(simpleQuery, System.currentTimeMillis() - start);
                return result;
            }
            case LogicalQuery<O> logicalQuery -> {
                // The duration covers the nested retrieve calls for all parts, and each of those
                // may record its own entry as well.
                Result<O> result = retrieveLogicalQuery(logicalQuery);
                ProviderFactory.getStatisticProvider().executed(logicalQuery, System.currentTimeMillis() - start);
                return result;
            }
            default -> {
                // Remaining queries bypass the statistic provider and go to the fallback index for
                // their object type. Operations that are not queries are rejected.
                if (operation instanceof Query<O> query) {
                    return IndexFactory.fallbackIndex(operation.getObjectType()).retrieve(query);
                }
                throw new IllegalArgumentException("Unsupported operation: " + operation);
            }
        }
    }

    private <O> Result<O> retrieveLogicalQuery(LogicalQuery<O> query) {
        // Only And, Or and Not are handled; any other LogicalQuery subtype fails with
        // IllegalArgumentException.
        return switch (query) {
            case And<O> andQuery -> retrieveAndQuery(andQuery);
            case Or<O> orQuery -> retrieveOrQuery(orQuery);
            case Not<O> notQuery -> retrieveNotQuery(notQuery);
            default -> throw new IllegalArgumentException("Unsupported query: " + query);
        };
    }

    private <O, A> Result<A> transformQuery(TransformOperation<O, A> transformOperation) {
        // Going through retrieve rather than a private helper lets the inner operation use
        // standing-query indexes and be counted in statistics.
        Result<O> result = retrieve(transformOperation.getOperation());
        return new TransformationResult<>(transformOperation, result);
    }

    private <O> Result<O> retrieveNotQuery(Not<O> query) {
        // The negated query is retrieved for its cost and size only. The objects themselves come
        // from a full read of the type, filtered by the Not query's match test.
        Result<O> result = retrieve(query.getNegatedQuery());
        return new AbstractResult<>(query, result.retrievalCost()) {
            @Override
            public Iterator<O> iterator() {
                // Each new iterator re-reads all objects of the type from the current persistence
                // manager, so iteration reflects the store at that moment, not at retrieve time.
                Iterator<O> iterator = PersistenceManagerFactory.getPersistenceManager().readAll(query.getObjectType()).iterator();
                return new FilteringIterator<>(iterator) {
                    @Override
                    public boolean isValid(O object) {
                        return query.matches(object);
                    }
                };
            }

            @Override
            public int size() {
                // Size is stored count minus the negated result's size. Example: 100 stored
                // objects with 30 matching the negated query give 70, provided the negated result
                // counts only stored objects once.
                return PersistenceManagerFactory.getPersistenceManager().readAll(query.getObjectType()).size() - result.size();
            }

            @Override
            public boolean contains(O object) {
                // Membership uses the Not query's own match test without consulting the negated
                // result.
                return query.matches(object);
            }
        };
    }

    private <O> Result<O> retrieveOrQuery(Or<O> query) {
        List<Result<O>> results = new ArrayList<>();
        // Simple sub-queries are retrieved before logical ones, and that order is the order of
        // results handed to ResultDeduplicate. Each part goes through retrieve, so it may use any
        // index.
        for (Query<O> subQuery : query.getSimpleQueries()) {
            results.add(retrieve(subQuery));
        }
        for (Query<O> subQuery : query.getLogicalQueries()) {
            results.add(retrieve(subQuery));
        }

        return new ResultDeduplicate<>(query, results);
    }

    private <O> Result<O> retrieveAndQuery(And<O> query) {
        // SubQuery parts are resolved up front, so the compound and bitemporal paths below see
        // them already holding results. The flag stops retrieveSimpleQuery from resolving them
        // again. Because the result is stored on the query object, a reused query keeps that first
        // result.
        for (Query<O> subQuery : query.getSimpleQueries()) {
            if (subQuery instanceof SubQuery sQuery && !sQuery.isSubQueryIsResolved()) {
                Result<O> result = retrieve(sQuery.getOperation());
                sQuery.setSubqueryResult(result);
            }
        }

        if (!compoundIndexes.isEmpty()) {
            // fromAndQueryIfSuitable returning null means the And query has no compound form. The
            // registered index must also support the derived query before it answers.
            CompoundQuery<O> compoundQuery = CompoundQuery.fromAndQueryIfSuitable(query);
            if (compoundQuery != null) {
                CompoundIndex<O> index = (CompoundIndex<O>) compoundIndexes.get(compoundQuery.getCompoundAttribute());
                if (index != null && index.supportsQuery(compoundQuery)) {
                    return index.retrieve(compoundQuery);
                }
            }
        }

        if (!biTempCompoundIndexes.isEmpty()) {
            // Next, the first bitemporal compound index that supports the whole And query answers
            // it directly.
            BiTempCompoundIndex<O, ?> index = (BiTempCompoundIndex<O, ?>) biTempCompoundIndexes.keySet().stream().filter(idx -> ((BiTempCompoundIndex<O, ?>) idx).supportsQuery(query)).findFirst().orElse(null);
            if (index != null) {
                return index.retrieve(query);
            }
        }

        // Without a fitting combined index, every part is retrieved on its own and
        // ResultIntersection combines them.
        List<Result<O>> results = new ArrayList<>();
        for (Query<O> subQuery : query.getSimpleQueries()) {
            results.add(retrieve(subQuery));
        }
        for (Query<O> subQuery : query.getLogicalQueries()) {
            results.add(retrieve(subQuery));
        }
        return new ResultIntersection<>(query, results);
    }

    private <O> Result<O> retrieveSimpleQuery(SimpleQuery<O, ?> query) {
        if (query instanceof SubQuery subQuery) {
            // An unresolved sub-query is resolved and then the whole query is retried through
            // retrieve. The second pass sees it resolved, so the recursion stops after one round,
            // and that inner call records its own statistic entry.
            if (!subQuery.isSubQueryIsResolved()) {
                Result<O> result = retrieve(subQuery.getOperation());
                subQuery.setSubqueryResult(result);
                return retrieve(query);
            }
        }

        // Priority is the unique index for the query's attribute, then the cheapest supporting
        // attribute index, then the fallback index for the object type.
        UniqueIndex<O, ?> uniqueIndex = (UniqueIndex<O, ?>) uniqueIndexes.get(query.getAttribute());
        if (uniqueIndex != null && uniqueIndex.supportsQuery(query)) {
            if (uniqueIndex.getAttribute().equals(query.getAttribute())) {
                return uniqueIndex.retrieve(query);
            }
        }
        Optional<AttributeIndex<?, ?>> optionalAttributeIndex = findAttributeIndex(query, query.getAttribute());

        if (optionalAttributeIndex.isPresent()) {
            return ((AttributeIndex<O, ?>) optionalAttributeIndex.get()).retrieve(query);
        }

        return IndexFactory.fallbackIndex(query.getObjectType()).retrieve(query);
    }

    private Optional<AttributeIndex<?, ?>> findAttributeIndex(Query query, Attribute attribute) {

        // Among the attribute's indexes that support the query, the lowest getRetrievalCost wins;
        // for example, costs 40 and 10 pick the index costing 10. With no index registered or none
        // supporting, the Optional is empty.
        return attributeIndexes.getOrDefault(attribute,Collections.emptyList()).stream()
                .filter(attributeIndex -> attributeIndex.supportsQuery(query))
                .min(Comparator.comparing(Index::getRetrievalCost));
    }


    @Override
    public <O> boolean addIndex(@NonNull final Index<O> index) {
        // Cases match in order, so an index implementing several of these types is registered only
        // under the first matching one. For example, a StandingQueryIndex that is also a
        // UniqueIndex goes only into the standing-query registry.
        switch (index) {
            case StandingQueryIndex<O> standingQueryIndex -> {
                // An equal index already registered makes this return false and change nothing.
                if (standingQueryIndexes.containsKey(standingQueryIndex)) {
                    return false;
                }
                standingQueryIndexes.putIfAbsent(standingQueryIndex, true);
                return true;
            }
            case UniqueIndex<O,?> uniqueIndex -> {
                // Uniqueness is checked per attribute, not per index object: a different unique
                // index on a covered attribute is refused.
                if (uniqueIndexes.containsKey(uniqueIndex.getAttribute())) {
                    return false;
                }
                uniqueIndexes.putIfAbsent(uniqueIndex.getAttribute(), uniqueIndex);
                return true;
            }
            case CompoundIndex<O> compoundIndex -> {
                if (compoundIndexes.containsKey(compoundIndex.getAttribute())) {
                    return false;
                }
                // The registry is keyed by CompoundAttribute, so the attribute is cast to match
                // the lookup retrieveAndQuery performs.
                compoundIndexes.putIfAbsent((CompoundAttribute<?>) compoundIndex.getAttribute(), compoundIndex);
                return true;
            }
            case BiTempCompoundIndex<O,?> biTempCompoundIndex -> {
                if (biTempCompoundIndexes.containsKey(biTempCompoundIndex)) {
                    return false;
                }
                biTempCompoundIndexes.putIfAbsent(biTempCompoundIndex, Boolean.TRUE);
                return true;
            }
            // Several attribute indexes may share one attribute; retrieval picks between them by
            // cost. The per-attribute list is copied on write, so queries reading it meanwhile see
            // a whole list.
            case AttributeIndex<O,?> attributeIndex -> {
                // The list is created on the first index for an attribute. A duplicate is detected
                // by the list's contains, that is, by equals.
                attributeIndexes.putIfAbsent(attributeIndex.getAttribute(), new CopyOnWriteArrayList<>());
                if (attributeIndexes.get(attributeIndex.getAttribute()).contains(attributeIndex)) {
                    return false;
                }
                attributeIndexes.get(attributeIndex.getAttribute()).add(attributeIndex);
                return true;
            }
            default -> {
                // Other index kinds are not registered, so retrieve never consults them and
                // replaceAll never feeds them.
                return false;
            }
        }
    }

    @Override
    public List<Index<?>> getIndexList() {
        // Builds a new list in a fixed group order: unique, attribute, compound, bitemporal
        // compound, then standing-query indexes. Within each group, order follows map iteration,
        // and changing the list leaves the registries untouched.
        List<Index<?>> indexList = new ArrayList<>(uniqueIndexes.values());
        attributeIndexes.forEach((attribute, attributeIndexList) -> indexList.addAll(attributeIndexList));
        indexList.addAll(compoundIndexes.values());
        indexList.addAll(biTempCompoundIndexes.keySet());
        indexList.addAll(standingQueryIndexes.keySet());
        return indexList;
    }

    /**
     * An empty list names no object type, so no index is touched. Only the first element's
     * class selects the indexes, so all elements should share a type assignable to each index's
     * object type.
     */
    @Override
    public <O> void replaceAll(@NonNull List<O> list) {
        if (list.isEmpty()) {
            return;
        }
        ProviderFactory.getLoggingProvider().info("replace values {} with {} ", list.size(), list.getFirst().getClass().getSimpleName());
        long start = System.currentTimeMillis();
        // The same list goes through addAll to every matching index of every kind, including each
        // attribute index flattened out of its per-attribute list.
        standingQueryIndexes.keySet().forEach(index -> {
            if (index.getObjectType().isAssignableFrom(list.getFirst().getClass())) {
                ((Index<O>) index).addAll(list);
            }
        });
        uniqueIndexes.values().forEach(index -> {
            if (index.getObjectType().isAssignableFrom(list.getFirst().getClass())) {
                ((Index<O>) index).addAll(list);
            }
        });
        attributeIndexes.values().stream().flatMap(Collection::stream).forEach(index -> {
            if (index.getObjectType().isAssignableFrom(list.getFirst().getClass())) {
                ((Index<O>) index).addAll(list);
            }
        });
        compoundIndexes.values().forEach(index -> {
            if (index.getObjectType().isAssignableFrom(list.getFirst().getClass())) {
                ((Index<O>) index).addAll(list);
            }
        });
        biTempCompoundIndexes.keySet().forEach(index -> {
            if (index.getObjectType().isAssignableFrom(list.getFirst().getClass())) {
                ((Index<O>) index).addAll(list);
            }
        });
        // Logs the milliseconds spent feeding all matching indexes.
        ProviderFactory.getLoggingProvider().info("indizes updated {} ms", (System.currentTimeMillis() - start));
    }

    @Override
    public void reset() {
        // Only registrations are dropped. Afterwards simple queries go to the fallback index and
        // getIndexList is empty until indexes are added again.
        uniqueIndexes.clear();
        attributeIndexes.clear();
        compoundIndexes.clear();
        biTempCompoundIndexes.clear();
        standingQueryIndexes.clear();
    }
}

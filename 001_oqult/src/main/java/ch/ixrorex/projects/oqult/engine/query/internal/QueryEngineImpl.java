/*
 * Answers operations from registered indexes, falling back to an index from IndexFactory when none
 * fits. retrieve first asks the standing-query indexes and then dispatches by kind. Transforms map
 * another operation's result. Simple queries try a unique index and then the cheapest attribute
 * index. Logical queries combine sub-results by intersection, deduplication or difference, and AND
 * queries are first tried on compound and bitemporal compound indexes. addIndex files each index
 * into one of five concurrent maps by its type, and replaceAll pushes a list of objects into every
 * registered index whose object type accepts them.
 */
package ch.ixrorex.projects.oqult.engine.query.internal;

import ch.ixrorex.projects.oqult.attribute.Attribute;
import ch.ixrorex.projects.oqult.attribute.CompoundAttribute;
import ch.ixrorex.projects.oqult.common.ProviderFactory;
import ch.ixrorex.projects.oqult.engine.query.QueryEngine;
import ch.ixrorex.projects.oqult.index.AttributeIndex;
import ch.ixrorex.projects.oqult.index.BiTempCompoundIndex;
import ch.ixrorex.projects.oqult.index.CompoundIndex;
import ch.ixrorex.projects.oqult.index.Index;
import ch.ixrorex.projects.oqult.index.IndexFactory;
import ch.ixrorex.projects.oqult.index.StandingQueryIndex;
import ch.ixrorex.projects.oqult.index.UniqueIndex;
import ch.ixrorex.projects.oqult.operation.Operation;
import ch.ixrorex.projects.oqult.operation.Query;
import ch.ixrorex.projects.oqult.operation.internal.CompoundQuery;
import ch.ixrorex.projects.oqult.operation.logical.And;
import ch.ixrorex.projects.oqult.operation.logical.LogicalQuery;
import ch.ixrorex.projects.oqult.operation.logical.Not;
import ch.ixrorex.projects.oqult.operation.logical.Or;
import ch.ixrorex.projects.oqult.operation.simple.SimpleQuery;
import ch.ixrorex.projects.oqult.operation.simple.SubQuery;
import ch.ixrorex.projects.oqult.operation.transform.TransformOperation;
import ch.ixrorex.projects.oqult.result.Result;
import ch.ixrorex.projects.oqult.result.internal.DeduplicateResult;
import ch.ixrorex.projects.oqult.result.internal.DifferenceResult;
import ch.ixrorex.projects.oqult.result.internal.IntersectionResult;
import ch.ixrorex.projects.oqult.result.internal.TransformationResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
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
     * Holds one unique index per attribute; addIndex rejects a second one for the same attribute.
     */
    private final Map<Attribute<?, ?>, UniqueIndex<?, ?>> uniqueIndexes = new ConcurrentHashMap<>();

    /**
     * Several attribute indexes may share an attribute; findAttributeIndex picks the cheapest one
     * that supports a query.
     */
    private final Map<Attribute<?, ?>, List<AttributeIndex<?,?>>> attributeIndexes = new ConcurrentHashMap<>();

    /**
     * Looked up by the compound attribute of a CompoundQuery built from an AND query.
     */
    private final Map<CompoundAttribute<?>, CompoundIndex<?>> compoundIndexes = new ConcurrentHashMap<>();

    /**
     * Used as a set: only keys matter and every stored value is true; retrieveAndQuery scans the
     * keys for an index that supports the AND query.
     */
    private final Map<BiTempCompoundIndex<?, ?>, Boolean> biTempCompoundIndexes = new ConcurrentHashMap<>();

    /**
     * Used as a set like the bitemporal map; retrieve scans it before any other index is tried.
     */
    private final Map<StandingQueryIndex<?>, Boolean> standingQueryIndexes = new ConcurrentHashMap<>();

    @Override
    public <O> Result<O> retrieve(@NonNull Operation<O> operation) {
        final long start = System.currentTimeMillis();
        // a standing query index answers a whole query directly
        if (!standingQueryIndexes.isEmpty() && operation instanceof Query query) {
            // Any Query kind, including AND and OR, can be answered here. When several standing
            // indexes support the query, the one taken depends on the map's iteration order.
            StandingQueryIndex<?> index = standingQueryIndexes.keySet().stream().filter(i -> i.supportsQuery(query)).findFirst().orElse(null);
            if (index != null) {
                Result<O> result = (Result<O>) index.retrieve(query);
                ProviderFactory.getStatisticProvider().executed(query, System.currentTimeMillis() - start);
                return result;
            }
        }
        // Transform operations and the default branch record no statistics; only simple and
        // logical queries report durations here.
        return switch (operation) {
            case TransformOperation op -> transformQuery(op);
            case SimpleQuery<O, ?> simpleQuery -> {
                Result<O> result = retrieveSimpleQuery(simpleQuery);
                ProviderFactory.getStatisticProvider().executed(simpleQuery, System.currentTimeMillis() - start);
                yield result;
            }
            case LogicalQuery<O> logicalQuery -> {
                Result<O> result = retrieveLogicalQuery(logicalQuery);
                ProviderFactory.getStatisticProvider().executed(logicalQuery, System.currentTimeMillis() - start);
                yield result;
            }
            default -> {
                if (operation instanceof Query<O> fallbackQuery) {
                    // Queries of other kinds go to the fallback index for their object type;
                    // operations that are not queries end in the exception below.
                    yield IndexFactory.fallbackIndex(operation.getObjectType()).retrieve(fallbackQuery);
                }
                throw new IllegalArgumentException("Unsupported operation: " + operation);
            }
        };
    }

    /**
     * Only And, Or and Not are handled; any other LogicalQuery kind throws.
     */
    private <O> Result<O> retrieveLogicalQuery(final LogicalQuery<O> query) {
        return switch (query) {
            case And<O> andQuery -> retrieveAndQuery(andQuery);
            case Or<O> orQuery -> retrieveOrQuery(orQuery);
            case Not<O> notQuery -> retrieveNotQuery(notQuery);
            default -> throw new IllegalArgumentException("Unsupported query: " + query);
        };
    }

    private <O, A> Result<A> transformQuery(TransformOperation<O, A> transformOperation) {
        // The inner operation goes through retrieve, so it may use a standing index and records
        // its own statistic.
        final Result<O> result = retrieve(transformOperation.getOperation());
        // The supplier builds a new stream each time it is called: each source object maps to a
        // collection, the collections are flattened and duplicates dropped, so two objects mapping
        // to the same value yield it once. The retrieval cost is taken from the inner result.
        return new TransformationResult<>(() -> result.stream().map(transformOperation::transform)
                                                        .flatMap(Collection::stream)
                                                        .distinct(),
                                          result.retrievalCost());
    }

    private <O> Result<O> retrieveNotQuery(final Not<O> query) {
        // The negated query runs through retrieve, so standing indexes and statistics apply to it,
        // and DifferenceResult then receives both the negated query and its result.
        final var result = retrieve(query.getNegatedQuery());
        return new DifferenceResult<>(query.getNegatedQuery(), result);
    }

    private <O> Result<O> retrieveOrQuery(final Or<O> query) {
        final var results = new ArrayList<Result<O>>();
        // Each branch goes through retrieve, so branches can hit standing indexes and each records
        // its own statistic; simple branches are added before logical ones.
        query.getSimpleQueries().stream().map(this::retrieve).forEach(results::add);
        query.getLogicalQueries().stream().map(this::retrieve).forEach(results::add);
        return new DeduplicateResult<>(query, results);
    }

    private <O> Result<O> retrieveAndQuery(final And<O> query) {
        // exists a compound index supporting the query
        if(!compoundIndexes.isEmpty()) {
            // Returns null when the AND query cannot be turned into a compound query, which moves
            // on to the bitemporal check.
            final CompoundQuery<O> compoundQuery = CompoundQuery.fromAndQueryIfSuitable(query);
            if (compoundQuery != null) {
                final CompoundIndex<O> idx = (CompoundIndex<O>) compoundIndexes.get(compoundQuery.getCompoundAttribute());
                if (idx != null && idx.supportsQuery(compoundQuery)) {
                    return idx.retrieve(compoundQuery);
                }
            }
        }
        if (!biTempCompoundIndexes.isEmpty()) {
            // The first bitemporal index reporting support wins; with several candidates, which
            // one depends on the map's iteration order.
            BiTempCompoundIndex<O, ?> index = (BiTempCompoundIndex<O, ?>) biTempCompoundIndexes.keySet().stream().filter(idx -> ((BiTempCompoundIndex<O, ?>) idx).supportsQuery(query)).findFirst().orElse(null);
            if (index != null) {
                return index.retrieve(query);
            }
        }
        final var results = new ArrayList<Result<O>>();
        // Unlike the OR branch, sub-queries here skip retrieve, so they bypass standing-query
        // indexes and record no statistics of their own.
        query.getSimpleQueries().stream().map(this::retrieveSimpleQuery).forEach(results::add);
        query.getLogicalQueries().stream().map(this::retrieveLogicalQuery).forEach(results::add);
        return new IntersectionResult<>(query, results);
    }

    private <O> Result<O> retrieveSimpleQuery(SimpleQuery<O, ?> query) {
        if (query instanceof SubQuery subQuery && !subQuery.isSubQueryIsResolved()) {
            // execute and replace subquery by resolved values
            Result<O> result = retrieve(subQuery.getOperation());
            // The resolved values are stored on the query object itself before the query is
            // dispatched again.
            subQuery.setValues(result.stream().toList());
            // Re-enters the top-level retrieve, so this branch runs again unless
            // isSubQueryIsResolved now reports true; the second pass also records a statistic.
            return retrieve(query);
        }
        // use unique index to answer the query
        final UniqueIndex<O, ?> uniqueIndex = (UniqueIndex<O, ?>) uniqueIndexes.get(query.getAttribute());
        // Both the index's own support check and an exact attribute match are required before the
        // unique index is used.
        if(uniqueIndex != null && uniqueIndex.supportsQuery(query) && uniqueIndex.getAttribute().equals(query.getAttribute())) {
            return uniqueIndex.retrieve(query);
        }

        // Reached when no unique index fits; attribute indexes for the same attribute are tried
        // next.
        final var optional = findAttributeIndex(query, query.getAttribute());
        if(optional.isPresent()) {
            return ((AttributeIndex<O, ?>) optional.get()).retrieve(query);
        }

        // With no suitable index, IndexFactory's fallback index for the object type answers the
        // query.
        return IndexFactory.fallbackIndex(query.getObjectType()).retrieve(query);
    }

    /**
     * Example: two supporting indexes with costs 10 and 40 give the cost-10 one; an attribute with
     * no registered list yields an empty Optional.
     */
    private Optional<AttributeIndex<?, ?>> findAttributeIndex(Query query, Attribute attribute) {
        return attributeIndexes.getOrDefault(attribute, Collections.emptyList()).stream()
                .filter(attributeIndex -> attributeIndex.supportsQuery(query))
                .min(Comparator.comparing(Index::getRetrievalCost));
    }

    @Override
    public <O> boolean addIndex(@NonNull Index<O> index) {
        // Case order decides the map: an index matching several cases is filed only under the
        // first. Each case returns false for a duplicate and true when it stores the index;
        // unmatched index types are not stored and return false.
        return switch (index) {
            case StandingQueryIndex<O> standingQueryIndex -> {
                if (standingQueryIndexes.containsKey(standingQueryIndex)) {
                    yield false;
                } else {
                    standingQueryIndexes.putIfAbsent(standingQueryIndex, true);
                    yield true;
                }
            }
            case UniqueIndex<O,?> uniqueIndex -> {
                // A duplicate here means the same attribute, not the same index object.
                if (uniqueIndexes.containsKey(uniqueIndex.getAttribute())) {
                    yield false;
                } else {
                    uniqueIndexes.putIfAbsent(uniqueIndex.getAttribute(), uniqueIndex);
                    yield true;
                }
            }
            case CompoundIndex<O> compoundIndex -> {
                // As with unique indexes, only one compound index is kept per compound attribute.
                if (compoundIndexes.containsKey(compoundIndex.getAttribute())) {
                    yield false;
                } else {
                    compoundIndexes.putIfAbsent((CompoundAttribute) compoundIndex.getAttribute(), compoundIndex);
                    yield true;
                }
            }
            case BiTempCompoundIndex<O, ?> biTempCompoundIndex -> {
                // A duplicate here means an index that is equal by equals, since the index itself
                // is the key.
                if (biTempCompoundIndexes.containsKey(biTempCompoundIndex)) {
                    yield false;
                } else {
                    biTempCompoundIndexes.putIfAbsent(biTempCompoundIndex, true);
                    yield true;
                }
            }
            case AttributeIndex<O, ?> attributeIndex -> {
                // Creates the attribute's list on first use; duplicates within the list are found
                // with equals.
                attributeIndexes.putIfAbsent(attributeIndex.getAttribute(), new CopyOnWriteArrayList<>());
                if(attributeIndexes.get(attributeIndex.getAttribute()).contains(attributeIndex))  {
                    yield false;
                } else {
                    // The list is copied on write, so queries reading it meanwhile see a whole
                    // list.
                    attributeIndexes.get(attributeIndex.getAttribute()).add(attributeIndex);
                    yield true;
                }
            }
            default -> false;
        };
    }

    @Override
    public List<Index<?>> getIndexList() {
        // Builds a fresh list in the order unique, attribute, compound, bitemporal, standing, so
        // changing it leaves the registered indexes as they are.
        final List<Index<?>> indexList = new ArrayList<>(uniqueIndexes.values());
        attributeIndexes.forEach((k,v) -> indexList.addAll(v));
        indexList.addAll(compoundIndexes.values());
        indexList.addAll(biTempCompoundIndexes.keySet());
        indexList.addAll(standingQueryIndexes.keySet());
        return indexList;
    }

    @Override
    public <O> void replaceAll(@NonNull List<O> list) {
        // An empty list names no object type, so no index is touched.
        if (list.isEmpty()) {
            return;
        }
        // The first element's class stands for the whole list, both in this log line and in the
        // index matching below.
        ProviderFactory.getLoggingProvider().info("replace values {} with {} ", list.size(), list.getFirst().getClass().getSimpleName());
        final long start = System.currentTimeMillis();
        // only indexes whose object type matches the list elements are updated
        standingQueryIndexes.keySet().forEach(index -> {
            // isAssignableFrom accepts the element class or any supertype: an index over a base
            // type receives a list of its subclass instances, while an index over an unrelated
            // type is skipped. Each matching index receives the whole list through addAll.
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
        // Logs the time spent updating all matching indexes, in milliseconds.
        ProviderFactory.getLoggingProvider().info("indizes updated {} ms", System.currentTimeMillis() - start);
    }
}

/*
 * Shared base of And, Or and Not. The constructor sorts the given queries into a simple list and a
 * logical list and records whether any logical one exists, and subclasses match by walking
 * getQueries. Equality covers class, object type and both lists.
 */
package ch.ixrorex.projects.oqultig.operation.logical;

import ch.ixrorex.projects.oqultig.operation.Query;
import ch.ixrorex.projects.oqultig.operation.internal.AbstractOperation;
import ch.ixrorex.projects.oqultig.operation.simple.SimpleQuery;

import java.util.ArrayList;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;

/**
 * Combines queries of one object type; they are split into simple and logical ones, which the
 * engine retrieves separately.
 */
@Getter
@EqualsAndHashCode(callSuper = true)
public abstract class LogicalQuery<O> extends AbstractOperation<O> implements Query<O> {
    private final List<SimpleQuery<O, ?>> simpleQueries = new ArrayList<>();
    private final List<LogicalQuery<O>> logicalQueries = new ArrayList<>();
    private final boolean hasLogicalQueries;

    protected LogicalQuery(@NonNull Class<O> objectType, @NonNull List<Query<O>> queries) {
        super(objectType);
        for (Query<O> query : queries) {
            switch (query) {
                case SimpleQuery<O, ?> simpleQuery -> simpleQueries.add(simpleQuery);
                case LogicalQuery<O> logicalQuery -> logicalQueries.add(logicalQuery);
                // Any other query kind throws here, including All and CompoundQuery, since neither
                // is a SimpleQuery nor a LogicalQuery.
                default -> throw new IllegalArgumentException("Unsupported query: " + query);
            }
        }
        hasLogicalQueries = !logicalQueries.isEmpty();
    }

    /**
     * Builds a new list on each call, simple queries first, so callers can't change the stored
     * lists through it.
     */
    protected List<Query<O>> getQueries() {
        final List<Query<O>> queries = new ArrayList<>(simpleQueries);
        queries.addAll(logicalQueries);
        return queries;
    }
}

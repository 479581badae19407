/*
 * Immutable holder for one edge's attribute, target type and query function, created by
 * SimpleGraph.addEdge.
 */
package ch.ixrorex.projects.oqult.engine.graph.internal;

import ch.ixrorex.projects.oqult.attribute.Attribute;
import ch.ixrorex.projects.oqult.engine.graph.Context;
import ch.ixrorex.projects.oqult.engine.graph.Edge;
import ch.ixrorex.projects.oqult.operation.Query;

import java.util.List;
import java.util.function.BiFunction;

import lombok.NonNull;

public class SimpleEdge<O, A, T> implements Edge<O, A, T> {

    private final Attribute<O, A> attribute;
    private final Class<T> targetType;
    /**
     * Gets the list of attribute values read from the source object, plus the caller's context.
     */
    private final BiFunction<List<A>, Context, Query<T>> queryFunction;

    /**
     * Each argument fails fast with NullPointerException. Protected access limits creation to this
     * package and subclasses.
     */
    protected SimpleEdge(@NonNull Attribute<O, A> attribute, @NonNull Class<T> targetType, @NonNull BiFunction<List<A>, Context, Query<T>> queryFunction) {
        this.attribute = attribute;
        this.targetType = targetType;
        this.queryFunction = queryFunction;
    }

    @Override
    public Attribute<O, A> getAttribute() {
        return attribute;
    }

    @Override
    public Class<T> getTargetType() {
        return targetType;
    }

    @Override
    public BiFunction<List<A>, Context, Query<T>> getQueryFunction() {
        return queryFunction;
    }
}

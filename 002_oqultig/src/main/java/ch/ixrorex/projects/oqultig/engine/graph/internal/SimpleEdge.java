/*
 * Holds one graph edge as three immutable parts: the source attribute, the target class, and the
 * function that maps a list of attribute values and a Context to a Query on the target.
 * SimpleGraph creates this type in the addEdge overload that takes neither a weight nor a name.
 */
package ch.ixrorex.projects.oqultig.engine.graph.internal;

import ch.ixrorex.projects.oqultig.attribute.Attribute;
import ch.ixrorex.projects.oqultig.engine.graph.Context;
import ch.ixrorex.projects.oqultig.engine.graph.Edge;
import ch.ixrorex.projects.oqultig.operation.Query;

import java.util.List;
import java.util.function.BiFunction;

import lombok.NonNull;

public class SimpleEdge<O, A, T> implements Edge<O, A, T, Context> {

    private final Attribute<O, A> attribute;
    private final Class<T> targetType;
    private final BiFunction<List<A>, Context, Query<T>> queryFunction;

    /**
     * Lombok's NonNull makes a null argument throw NullPointerException here.
     */
    public SimpleEdge(@NonNull Attribute<O, A> attribute,
                      @NonNull Class<T> targetType,
                      @NonNull BiFunction<List<A>, Context, Query<T>> queryFunction) {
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

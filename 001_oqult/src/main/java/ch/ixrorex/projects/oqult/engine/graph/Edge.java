/*
 * Link from a source attribute to a target type, plus the function that turns attribute values and
 * a context into a target query.
 */
package ch.ixrorex.projects.oqult.engine.graph;

import ch.ixrorex.projects.oqult.attribute.Attribute;
import ch.ixrorex.projects.oqult.operation.Query;

import java.util.List;
import java.util.function.BiFunction;

public interface Edge<O, A, T> {

    Attribute<O, A> getAttribute();

    Class<T> getTargetType();

    BiFunction<List<A>, Context, Query<T>> getQueryFunction();
}

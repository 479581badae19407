/*
 * Chooses the edge results for one target type: the first, all, or those matching a name or a
 * weight.
 */
package ch.ixrorex.projects.oqultig.engine.graph;

import ch.ixrorex.projects.oqultig.result.Result;

public interface Selector<T> {

    Result<T> first();

    Result<T> all();

    Result<T> named(String name);

    Result<T> weighted(double weight);

}

/*
 * Graph query result: the root object, its edge target types, per-type selectors, and graph walks
 * from any object.
 */
package ch.ixrorex.projects.oqultig.result;

import ch.ixrorex.projects.oqultig.graph.Node;
import ch.ixrorex.projects.oqultig.graph.Selector;

import java.util.Iterator;
import java.util.Set;

import lombok.NonNull;

public interface GraphResult<O> {

    O getRoot();

    <T> Selector<T> selector(@NonNull Class<T> type);

    Set<Class<?>> getEdges();

    <T> Iterator<Node<T>> graphOf(@NonNull T object);

}

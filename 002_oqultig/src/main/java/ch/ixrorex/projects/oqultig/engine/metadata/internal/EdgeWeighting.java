/*
 * Describes one edge by its target class, numeric weight and name.
 */
package ch.ixrorex.projects.oqultig.engine.metadata.internal;

public interface EdgeWeighting<T> {

    Class<T> getTargetType();

    double getWeight();

    String getName();
}

/*
 * Reports how many keys an index holds; map-based attribute indexes return their map's size.
 */
package ch.ixrorex.projects.oqult.meta;

public interface KeyStatistics {
    long getKeys();
}

/*
 * Hands out a long count for each index, in a map keyed by the index.
 */
package ch.ixrorex.projects.oqult.meta;

import ch.ixrorex.projects.oqult.index.Index;

import java.util.Map;

public interface MetaDataCollector {
    Map<Index<?>, Long> getKeyUsage();
}

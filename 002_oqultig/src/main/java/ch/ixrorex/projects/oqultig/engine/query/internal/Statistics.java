/*
 * Exposes a key count, which MetaDataCollectorImpl reports as key usage.
 */
package ch.ixrorex.projects.oqultig.engine.query.internal;

public interface Statistics {

    long getKeys();

}

package ch.ixrorex.projects.oqultig.engine.query;

import java.util.List;
import java.util.Map;

/**
 * All maps and lists are computed fresh on each call from the query engine's current index list.
 */
public interface MetaDataCollector {

    /**
     * Receive the number of unique keys for each index, that implements the Statistics interface
     * @return Index name and number of unique keys
     */
    Map<String, Long> getKeyUsage();

    /**
     * Receive a list of existing indices
     * @return List of existing indizes
     */
    List<String> getIndizes();

    /**
     * Receive the number of persisted elements for each index
     * @return number of persisted elements for each index
     */
    Map<String, Long> getElements();
}

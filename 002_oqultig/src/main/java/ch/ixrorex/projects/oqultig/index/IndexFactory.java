/*
 * Builds the indexes the engine uses by itself.
 */
package ch.ixrorex.projects.oqultig.index;

import lombok.NonNull;
import lombok.experimental.UtilityClass;

@UtilityClass
public class IndexFactory {

    public static <O> FallbackIndex<O> fallbackIndex(@NonNull Class<O> clazz) {
        return new FallbackIndex<>(clazz);
    }
}

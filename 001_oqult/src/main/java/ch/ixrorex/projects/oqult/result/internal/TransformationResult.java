/*
 * Result whose objects come from a supplier called on every stream request, with a fixed cost and
 * no query, so matches accepts any object.
 */
package ch.ixrorex.projects.oqult.result.internal;

import ch.ixrorex.projects.oqult.result.Result;

import java.util.function.Supplier;
import java.util.stream.Stream;

import lombok.NonNull;

public class TransformationResult<O> extends Result<O> {

    private final Supplier<Stream<O>> stream;
    private final int retrievalCost;

    public TransformationResult(@NonNull final Supplier<Stream<O>> stream, final int retrievalCost) {
        this.stream = stream;
        this.retrievalCost = retrievalCost;
    }


    @Override
    public Stream<O> stream() {
        // Each call yields a new stream only if the supplier creates one per call.
        return stream.get();
    }


    @Override
    public boolean matches(final O object) {
        // Returns true for every object, including null.
        return true;
    }


    @Override
    public int retrievalCost() {
        return retrievalCost;
    }
}

package ch.ixrorex.projects.oqultig.result.internal;

import ch.ixrorex.projects.oqultig.result.Result;

import java.util.Iterator;
import java.util.stream.Stream;

/**
 * Base of the stream-based results: iteration and size are taken from a fresh stream each time.
 */
abstract class AbstractStreamResult<O> extends Result<O> {

    @Override
    public abstract Stream<O> stream();

    @Override
    public Iterator<O> iterator() {
        return stream().iterator();
    }

    @Override
    public int size() {
        return (int) stream().count();
    }
}

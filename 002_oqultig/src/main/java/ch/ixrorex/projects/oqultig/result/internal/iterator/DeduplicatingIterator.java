package ch.ixrorex.projects.oqultig.result.internal.iterator;

import java.util.Iterator;

import org.apache.commons.collections4.iterators.UniqueFilterIterator;

/**
 * Passes on each object of the wrapped iterator once, at its first position.
 *
 * @param <O> object in the iteration
 */
public class DeduplicatingIterator<O> extends UniqueFilterIterator<O> {

    public DeduplicatingIterator(Iterator<? extends O> iterator) {
        super(iterator);
    }
}

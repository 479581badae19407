package ch.ixrorex.projects.oqultig.result.internal.iterator;

import java.util.Iterator;

import org.apache.commons.collections4.iterators.FilterIterator;

/**
 * Passes on the objects of the wrapped iterator for which isValid is true, reading ahead lazily.
 *
 * @param <O> object in the iteration
 */
public abstract class FilteringIterator<O> extends FilterIterator<O> {

    protected FilteringIterator(Iterator<O> iterator) {
        super(iterator);
        setPredicate(this::isValid);
    }

    public abstract boolean isValid(O object);
}

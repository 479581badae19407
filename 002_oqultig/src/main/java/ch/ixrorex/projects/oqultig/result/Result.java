/*
 * Abstract query result whose contents are reached only through iterator. The derived accessors
 * build on it: list materializes the elements, stream wraps them lazily, and uniqueResult, first
 * and firstOrNull look at no more than the first two elements. Each accessor asks for a fresh
 * iterator, so subclasses must return a new traversal on every call. Subclasses also supply size,
 * a retrieval cost that the combining results compare and add up, a membership test and the
 * producing operation.
 */
package ch.ixrorex.projects.oqultig.result;

import ch.ixrorex.projects.oqultig.operation.Operation;

import com.google.common.collect.Streams;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

import org.apache.commons.collections4.IteratorUtils;

/**
 * Result implementations offer a <code>lazy</code> evaluation of the objects.
 *
 * @param <O> object in the result implementation
 */
public abstract class Result<O> {

    public abstract Iterator<O> iterator();

    public abstract int size();

    /**
     * Create a simple list-wrapper for the result.
     * Currently, no {@link List}-methods are connected, so (usually) you cannot manipulate the result.
     * However, as all objects are materialized, it is safe to work on the list and after that
     * re-create the (modified) result using the list-instance. A copy-operation will be performed.
     */
    public List<O> list() {
        // size() runs before the iteration, and for combined results it may walk the whole result
        // once itself, so list() can traverse twice.
        final int size = size();
        if (size == 0) {
            // An empty result returns the shared immutable empty list, not a new modifiable one.
            return Collections.emptyList();
        } else {
            // size only serves as the initial capacity of the list that is filled from the
            // iterator.
            return IteratorUtils.toList(iterator(), size);
        }
    }


    public Stream<O> stream() {
        // Guava wraps the iterator without materializing it, so elements are produced as the
        // stream is consumed.
        return Streams.stream(iterator());
    }

    /**
     * Return the unique result, throwing a runtime exception otherwise.
     * Fails if multiple query-results would match the query-criteria.
     *
     * @return the one and only matching object, fails if none or multiple exist
     */
    public O uniqueResult() throws NonUniqueObjectException, NoSuchObjectException {
        final Iterator<O> iterator = iterator();
        if (!iterator.hasNext()) {
            throw new NoSuchObjectException("Result is empty");
        }
        O result = iterator.next();
        // At most two elements are pulled: one to return and one to detect a second match, so a
        // large lazy result is not walked to its end.
        if (iterator.hasNext()) {
            throw new NonUniqueObjectException("Result contains more than one object");
        }
        return result;
    }

    public abstract Operation<O> getOperation();

    /**
     * Return the first result, throwing a runtime exception if none.
     * Contrary to {@link #uniqueResult()} this method does not care for more than one.
     *
     * @return the first of the result
     */
    public O first() throws NoSuchObjectException {
        final Iterator<O> iterator = iterator();
        if (!iterator.hasNext()) {
            throw new NoSuchObjectException("Result is empty");
        }
        return iterator.next();
    }

    /**
     * Return the first result, <code>null</code> if none.
     * Contrary to {@link #uniqueResult()} this method does not care for more than one.
     *
     * @return the first of the result, <code>null</code> if none
     */
    public O firstOrNull() {
        final Iterator<O> iterator = iterator();
        // An empty result gives null, which cannot be told apart from a result whose first element
        // is null.
        return iterator.hasNext() ? iterator.next() : null;
    }


    /**
     * ResultIntersection sorts its inputs by this value, while union and deduplicating results add
     * it up.
     */
    public abstract int retrievalCost();

    public abstract boolean contains(O object);

    /**
     * Exception that is thrown, when {@link #uniqueResult()} is called on a {@link Result}-instance
     * that contains more than one object.
     */
    public static class NonUniqueObjectException extends RuntimeException {

        public NonUniqueObjectException(String message) {
            super(message);
        }
    }

    /**
     * Exception which is thrown, when {@link #uniqueResult()} is called on a {@link Result}-instance
     * that contains no object at all.
     */
    public static class NoSuchObjectException extends RuntimeException {

        /**
         * first() throws this as well when the result is empty.
         */
        public NoSuchObjectException(String message) {
            super(message);
        }
    }
}

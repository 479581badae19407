/*
 * Maps each object of an underlying result to a sequence of values through a TransformOperation
 * and presents all those sequences, joined in order, as one result. Nothing is cached: each
 * iteration pulls source objects one at a time and asks the operation for a fresh iterator per
 * object. Size and contains are answered by iterating, while the cost is the source's cost.
 */
package ch.ixrorex.projects.oqultig.result.internal;

import ch.ixrorex.projects.oqultig.operation.Operation;
import ch.ixrorex.projects.oqultig.operation.transform.TransformOperation;
import ch.ixrorex.projects.oqultig.result.Result;

import com.google.common.collect.Iterators;

import java.util.Iterator;

import org.apache.commons.collections4.iterators.LazyIteratorChain;

/**
 * Result implementation that transforms the underlying result of type <code>O</code> to type <code>A</code>.
 * May be used to extract attribute(s) from an object-query result.
 * <p>
 * The result is always transformed on the fly.
 *
 * @param <O> the returned type of the result-set
 * @param <A> the transformed type of the result-set
 */
public class TransformationResult<O, A> extends Result<A> {

    private final Result<O> result2transform;
    private final TransformOperation<O, A> transformOperation;

    /**
     * No cost is stored because this class extends Result directly; retrievalCost delegates to the
     * source.
     */
    public TransformationResult(TransformOperation<O, A> transformOperation, Result<O> result2transform) {
        this.result2transform = result2transform;
        this.transformOperation = transformOperation;
    }

    @Override
    public Iterator<A> iterator() {
        // The source iterator is taken once, outside the chain, so that each nextIterator call
        // advances the same traversal.
        final Iterator<O> iterator = result2transform.iterator();
        return new LazyIteratorChain<A>() {
            // Each call consumes one source object and returns its values; if source objects a and
            // b yield [x] and [], the chain produces only x, and null after the last source object
            // ends it.
            @Override
            protected Iterator<A> nextIterator(int count) {
                return iterator.hasNext() ? transformOperation.transform(iterator.next()) : null;
            }
        };
    }

    @Override
    public int size() {
        // count by iterating over the transformed values
        return Iterators.size(iterator());
    }

    /**
     * Returns the transform itself rather than the operation that produced the source result.
     */
    @Override
    public Operation<A> getOperation() {
        return transformOperation;
    }

    @Override
    public int retrievalCost() {
        // this does not cost much as its "just" getting the attribute
        return result2transform.retrievalCost();
    }

    @Override
    public boolean contains(A object) {
        // TODO: check this implementation, thinking matches is better+faster
        var iterator = iterator();
        // equals is called on each produced value, so every element must be non-null; the scan
        // stops at the first match.
        while (iterator.hasNext()) {
            if (iterator.next().equals(object)) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Holds the producing operation and a fixed retrieval cost for result subclasses. Both are set
 * once in the constructor and returned unchanged. Subclasses that derive their cost from their
 * inputs override retrievalCost and pass Integer.MAX_VALUE here.
 */
package ch.ixrorex.projects.oqultig.result.internal;

import ch.ixrorex.projects.oqultig.operation.Operation;
import ch.ixrorex.projects.oqultig.result.Result;

/**
 * Superclass for <code>Results</code>, which holds the reference to the operation and the retrieval-cost.
 *
 * @param <O> object in the result implementation
 */
public abstract class AbstractResult<O> extends Result<O> {

    private final Operation<O> operation;
    private final int retrievalCost;

    public AbstractResult(Operation<O> operation, int retrievalCost) {
        this.operation = operation;
        this.retrievalCost = retrievalCost;
    }

    @Override
    public Operation<O> getOperation() {
        return operation;
    }

    @Override
    public int retrievalCost() {
        return retrievalCost;
    }

}

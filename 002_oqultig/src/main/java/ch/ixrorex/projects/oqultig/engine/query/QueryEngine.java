package ch.ixrorex.projects.oqultig.engine.query;

import ch.ixrorex.projects.oqultig.index.Index;
import ch.ixrorex.projects.oqultig.operation.Operation;
import ch.ixrorex.projects.oqultig.result.Result;

import java.util.List;

import lombok.NonNull;

/**
 * This Interface is responsible of managing the indices and the querys
 */
public interface QueryEngine {
    /**
     * this Method retrieves the Objects that match the given operation
     *
     * @param query
     * @return Result with all Objects that match the operation
     */
    <O> Result<O> retrieve(@NonNull Operation<O> query);

    <O> boolean addIndex(@NonNull Index<O> index);

    /**
     * Returns a new list on each call, built from all index kinds in a fixed order: unique,
     * attribute, compound, bitemporal, standing query.
     */
    List<Index<?>> getIndexList();

    <O> void replaceAll(@NonNull List<O> object);

    /**
     * Drops every registered index; later queries go to the fallback index until indexes are added
     * again.
     */
    void reset();
}

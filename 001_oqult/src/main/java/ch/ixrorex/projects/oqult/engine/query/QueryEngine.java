/*
 * Declares the engine contract: answering an operation with a Result, registering indexes, listing
 * the registered indexes, and pushing a list of objects into the indexes.
 */
package ch.ixrorex.projects.oqult.engine.query;

import ch.ixrorex.projects.oqult.index.Index;
import ch.ixrorex.projects.oqult.operation.Operation;
import ch.ixrorex.projects.oqult.result.Result;

import java.util.List;

import lombok.NonNull;

public interface QueryEngine {

    <O> Result<O> retrieve(@NonNull Operation<O> operation);

    <O> boolean addIndex(@NonNull Index<O> index);

    List<Index<?>> getIndexList();

    <O> void replaceAll(@NonNull List<O> list);
}

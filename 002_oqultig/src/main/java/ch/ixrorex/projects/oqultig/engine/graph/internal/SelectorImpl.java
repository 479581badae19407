/*
 * Runs the queries behind the edges from a root's vertex to one target type and wraps their
 * results. Each method picks edges by target type and may filter them by name or weight. It reads
 * the attribute values from the root, applies the edge's query function with the context, and
 * hands the query to the shared query engine. Several results are combined into a union or
 * ResultDeduplicate. The AsNodes variants wrap results through GraphResolver in the same context.
 */
package ch.ixrorex.projects.oqultig.engine.graph.internal;

import ch.ixrorex.projects.oqultig.common.ProviderFactory;
import ch.ixrorex.projects.oqultig.engine.query.QueryEngine;
import ch.ixrorex.projects.oqultig.graph.Edge;
import ch.ixrorex.projects.oqultig.graph.Node;
import ch.ixrorex.projects.oqultig.graph.Selector;
import ch.ixrorex.projects.oqultig.graph.Vertex;
import ch.ixrorex.projects.oqultig.operation.Query;
import ch.ixrorex.projects.oqultig.operation.transform.GraphResolver;
import ch.ixrorex.projects.oqultig.result.Result;
import ch.ixrorex.projects.oqultig.result.internal.ResultDeduplicate;
import ch.ixrorex.projects.oqultig.result.internal.ResultUnion;
import ch.ixrorex.projects.oqultig.result.internal.TransformationResult;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

import lombok.NonNull;

/**
 * Raw BiFunction casts are needed because edges carry a wildcard attribute type, so the value list
 * cannot be typed statically.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class SelectorImpl<O, T, C> implements Selector<T> {

  // Shared engine from ProviderFactory, fetched once when the selector is built.
  private final QueryEngine queryEngine = ProviderFactory.getQueryEngine();
  private final Vertex<O, C> vertex;
  private final C context;
  private final Class<T> targetType;
  private final O root;

  protected SelectorImpl(O root, Vertex<O, C> vertex, Class<T> targetType, C context) {
    this.vertex = vertex;
    this.context = context;
    this.targetType = targetType;
    this.root = root;
  }

  @Override
  public Result<T> firstEdge() {
    // NodeImpl.selector ensures at least one such edge exists, so getFirst has something to return
    // for selectors built there. edgesOf keeps registration order, so this is the earliest-added
    // edge.
    Edge<O, ?, T, C> edge = vertex.edgesOf(targetType).getFirst();
    return queryEngine.retrieve((Query<T>) ((BiFunction) edge.getQueryFunction())
        .apply(edge.getAttribute().getValues(root), context));
  }

  @Override
  public Result<Node<T>> firstEdgeAsNodes() {
    Result<T> result = firstEdge();
    // The resolver reuses this result's operation and the selector's context, so each target
    // becomes a node in the graph for the same context.
    return new TransformationResult<>(
        new GraphResolver<>(result.getOperation(), context), result);
  }

  @Override
  public Result<T> allEdges() {
    // edgesOf builds a fresh filtered list on every call. The first call here only sizes the list.
    List<Result<T>> results = new ArrayList<>(vertex.edgesOf(targetType).size());
    vertex.edgesOf(targetType).forEach(edge ->
        results.add(queryEngine.retrieve((Query<T>) ((BiFunction) edge.getQueryFunction())
            .apply(edge.getAttribute().getValues(root), context)))
    );
    // The first result's operation is passed as the operation of the whole union.
    return new ResultUnion<T>(results.getFirst().getOperation(), results);
  }

  @Override
  public Result<Node<T>> allEdgesAsNodes() {
    Result<T> result = allEdges();
    return new TransformationResult<>(
        new GraphResolver<>(result.getOperation(), context), result);
  }

  @Override
  public Result<T> distinctAllEdges() {
    List<Result<T>> results = new ArrayList<>(vertex.edgesOf(targetType).size());
    vertex.edgesOf(targetType).forEach(edge ->
        results.add(queryEngine.retrieve((Query<T>) ((BiFunction) edge.getQueryFunction())
            .apply(edge.getAttribute().getValues(root), context)))
    );
    // Collects results exactly as allEdges does, but combines them in a ResultDeduplicate, casting
    // the first operation to Query.
    return new ResultDeduplicate<T>((Query<T>) results.getFirst().getOperation(), results);
  }

  @Override
  public Result<T> namedEdges(@NonNull String name) {
    List<Result<T>> results = new ArrayList<>(vertex.edgesOf(targetType).size());
    // Edges added without a name hold null, and name.equals(null) is false, so they never match
    // here.
    vertex.edgesOf(targetType).stream().filter(edge -> name.equals(edge.getName())).forEach(edge ->
        results.add(queryEngine.retrieve((Query<T>) ((BiFunction) edge.getQueryFunction())
            .apply(edge.getAttribute().getValues(root), context)))
    );
    if (results.isEmpty()) {
      throw new IllegalArgumentException("No path registered with name " + name);
    }
    return new ResultUnion<T>(results.getFirst().getOperation(), results);
  }

  @Override
  public Result<T> weightedEdges(double weight) {
    List<Result<T>> results = new ArrayList<>(vertex.edgesOf(targetType).size());
    // Weights are compared exactly. For example, edges added without a weight hold 0.0, so
    // weightedEdges(0.0) selects all of them.
    vertex.edgesOf(targetType).stream().filter(edge -> edge.getWeight() == weight).forEach(edge ->
        results.add(queryEngine.retrieve((Query<T>) ((BiFunction) edge.getQueryFunction())
            .apply(edge.getAttribute().getValues(root), context)))
    );
    // An empty match throws IllegalArgumentException naming the weight, rather than returning an
    // empty result.
    if (results.isEmpty()) {
      throw new IllegalArgumentException("No path registered with weight " + weight);
    }
    return new ResultUnion<T>(results.getFirst().getOperation(), results);
  }
}

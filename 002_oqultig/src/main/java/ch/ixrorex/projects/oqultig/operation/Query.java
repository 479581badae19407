package ch.ixrorex.projects.oqultig.operation;

/**
 * An operation that tells for each object of its type whether it belongs to the result.
 */
public interface Query<O> extends Operation<O> {

    boolean matches(O object);
}

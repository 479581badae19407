package ch.ixrorex.projects.oqultig.operation;

/**
 * Anything the query engine can retrieve; yields objects of the given type.
 */
public interface Operation<O> {

    Class<O> getObjectType();
}

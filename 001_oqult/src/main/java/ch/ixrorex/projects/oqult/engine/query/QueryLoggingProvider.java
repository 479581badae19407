/*
 * Receives info and warning log messages with format arguments.
 */
package ch.ixrorex.projects.oqult.engine.query;

public interface QueryLoggingProvider {

    void info(String message, Object... args);
    void warn(String message, Object... args);
}

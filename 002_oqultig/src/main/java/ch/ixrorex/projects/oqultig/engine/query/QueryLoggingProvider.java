/*
 * Logging sink with info and warn levels taking a message and parameters.
 */
package ch.ixrorex.projects.oqultig.engine.query;

/**
 * interface for logging outputs
 */
public interface QueryLoggingProvider {

    void info(String message, Object... params);

    void warn(String message, Object... params);
}

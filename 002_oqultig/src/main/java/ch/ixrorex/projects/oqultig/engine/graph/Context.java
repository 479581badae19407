/*
 * Declares no members; edge query functions in SimpleGraph take it as their second argument.
 */
package ch.ixrorex.projects.oqultig.engine.graph;

public interface Context {}

/*
 * Supplies a T on request; BiTempCompoundIndex uses it to build fresh maps.
 */
package ch.ixrorex.projects.oqultig.index;

public interface Factory<T> {

    T create();
}

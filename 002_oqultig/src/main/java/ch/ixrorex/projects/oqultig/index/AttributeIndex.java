/*
 * An index over one attribute, exposing the attribute it covers.
 */
package ch.ixrorex.projects.oqultig.index;

import ch.ixrorex.projects.oqultig.attribute.Attribute;

public interface AttributeIndex<O, A> extends Index<O> {

    Attribute<O, A> getAttribute();
}

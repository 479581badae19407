/*
 * An index over one attribute, exposing the attribute it covers.
 */
package ch.ixrorex.projects.oqult.index;

import ch.ixrorex.projects.oqult.attribute.Attribute;

public interface AttributeIndex<O, A> extends Index<O> {

	Attribute<O, A> getAttribute();
}

package ch.ixrorex.projects.oqultig.attribute;

import java.util.List;

/**
 * Reads the values of one attribute of an object type; an object may have zero, one or many.
 */
public interface Attribute<O, A> {

  Class<O> getObjectType();

  Class<A> getAttributeType();

  String getAttributeName();

  List<A> getValues(O object);
}

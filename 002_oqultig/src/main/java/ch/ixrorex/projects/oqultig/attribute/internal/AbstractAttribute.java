/*
 * Base class for attributes that read a value of type A from an object of type O. It holds the two
 * types and a name. Equality and hashing use all three fields, so two attributes match only when
 * they are the same concrete class with the same types and name.
 */
package ch.ixrorex.projects.oqultig.attribute.internal;

import ch.ixrorex.projects.oqultig.attribute.Attribute;

import java.util.Objects;

public abstract class AbstractAttribute<O, A> implements Attribute<O, A> {

  private final Class<O> objectType;
  private final Class<A> attributeType;
  private final String attributeName;


  protected AbstractAttribute(Class<O> objectType, Class<A> attributeType, String attributeName) {
    this.objectType = objectType;
    this.attributeType = attributeType;
    // With no name given, one is built from the simple type names. For example, object type Person
    // and attribute type String give "Person.String". Two unnamed attributes with the same types
    // therefore compare equal.
    if (attributeName == null) {
      this.attributeName = objectType.getSimpleName() + "." + attributeType.getSimpleName();
    } else {
      this.attributeName = attributeName;
    }
  }

  public Class<A> getAttributeType() {
    return attributeType;
  }

  public Class<O> getObjectType() {
    return objectType;
  }

  public String getAttributeName() {
    return attributeName;
  }

  @Override
  public boolean equals(Object o) {
    // Comparing getClass rather than using instanceof means a subclass instance never equals a
    // parent instance, even when all fields match.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    AbstractAttribute<?, ?> that = (AbstractAttribute<?, ?>) o;
    return Objects.equals(objectType, that.objectType)
        && Objects.equals(attributeType, that.attributeType)
        && Objects.equals(attributeName, that.attributeName);
  }

  @Override
  public int hashCode() {
    return Objects.hash(objectType, attributeType, attributeName);
  }
}

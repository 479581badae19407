/*
 * Base for attributes that carry an owning object type, a value type and a name, and that compare
 * equal by exactly those three values.
 */
package ch.ixrorex.projects.oqult.attribute.internal;

import ch.ixrorex.projects.oqult.attribute.Attribute;

import java.util.Objects;

public abstract class AbstractAttribute<O, A> implements Attribute<O, A> {

    private final Class<O> objectType;
    private final Class<A> attributeType;
    private final String attributeName;

    /**
     * A null name falls back to the two simple type names joined by a dot, so a Person attribute
     * of type String is named "Person.String".
     */
    protected AbstractAttribute(Class<O> objectType, Class<A> attributeType, String attributeName) {
        this.objectType = objectType;
        this.attributeType = attributeType;
        if(attributeName == null) {
            this.attributeName = objectType.getSimpleName() + "." + attributeType.getSimpleName();
        } else {
            this.attributeName = attributeName;
        }
    }

    @Override
    public Class<A> getAttributeType() {
        return attributeType;
    }

    @Override
    public Class<O> getObjectType() {
        return objectType;
    }

    @Override
    public String getAttributeName() {
        return attributeName;
    }

    @Override
    public boolean equals(Object o) {
        // This requires the same runtime class, so two different subclasses with identical fields
        // never compare equal. hashCode hashes the same three fields.
        if (o == null || getClass() != o.getClass()) return false;
        AbstractAttribute<?, ?> that = (AbstractAttribute<?, ?>) o;
        return Objects.equals(objectType, that.objectType) && Objects.equals(attributeType, that.attributeType) && Objects.equals(attributeName, that.attributeName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(objectType, attributeType, attributeName);
    }
}

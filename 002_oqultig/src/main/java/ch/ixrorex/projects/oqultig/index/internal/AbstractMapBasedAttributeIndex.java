/*
 * Base of the indexes that map the values of one attribute to what they index. The map is built by
 * the given factory; a subclass fills a new one in addAll and swaps it in. By default a query is
 * supported when it is a simple query on the indexed attribute of one of the supported classes.
 */
package ch.ixrorex.projects.oqultig.index.internal;

import ch.ixrorex.projects.oqultig.attribute.Attribute;
import ch.ixrorex.projects.oqultig.engine.query.internal.Statistics;
import ch.ixrorex.projects.oqultig.index.AttributeIndex;
import ch.ixrorex.projects.oqultig.index.Factory;
import ch.ixrorex.projects.oqultig.operation.Query;
import ch.ixrorex.projects.oqultig.operation.simple.SimpleQuery;

import java.util.Map;
import java.util.Set;

import lombok.Getter;
import lombok.NonNull;

public abstract class AbstractMapBasedAttributeIndex<O, A, V, M extends Map<A, V>> extends AbstractIndex<O>
        implements AttributeIndex<O, A>, Statistics {

    @Getter
    private final Attribute<O, A> attribute;
    private final Set<Class<? extends Query>> supportedQueries;
    @Getter
    private final Factory<M> objectFactory;
    protected M indexMap;

    protected AbstractMapBasedAttributeIndex(@NonNull Attribute<O, A> attribute, @NonNull Set<Class<? extends Query>> supportedQueries,
            @NonNull Factory<M> objectFactory) {
        super(attribute.getObjectType());
        this.attribute = attribute;
        this.supportedQueries = supportedQueries;
        this.objectFactory = objectFactory;
        this.indexMap = objectFactory.create();
    }

    @Override
    public boolean supportsQuery(@NonNull Query<O> query) {
        return supportedQueries.contains(query.getClass()) && query instanceof SimpleQuery<O, ?> simpleQuery
                && attribute.equals(simpleQuery.getAttribute());
    }

    @Override
    public String getIndexName() {
        return super.getIndexName() + "." + attribute.getAttributeName();
    }

    @Override
    public long getKeys() {
        return indexMap.size();
    }
}

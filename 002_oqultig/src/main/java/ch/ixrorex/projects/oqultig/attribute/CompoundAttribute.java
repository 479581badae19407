package ch.ixrorex.projects.oqultig.attribute;

import ch.ixrorex.projects.oqultig.attribute.internal.AbstractAttribute;
import ch.ixrorex.projects.oqultig.attribute.internal.CompoundValueTuple;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;

/**
 * Combines several attributes of one object type; its values are the tuples of all value
 * combinations. The attributes are kept sorted by name, so two compound attributes over the same
 * attributes are equal whatever order they were given in.
 */
@EqualsAndHashCode(callSuper = false)
public class CompoundAttribute<O> extends AbstractAttribute<O, CompoundValueTuple> {

  @Getter
  private final List<Attribute<O, ?>> attributes;

  @SafeVarargs
  public CompoundAttribute(@NonNull Attribute<O, ?>... attributes) {
    this(Arrays.asList(attributes));
  }

  public CompoundAttribute(@NonNull List<Attribute<O, ?>> attributes) {
    super(attributes.getFirst().getObjectType(), CompoundValueTuple.class,
        attributes.stream().map(Attribute::getAttributeName).sorted().collect(Collectors.joining(",")));
    this.attributes = attributes.stream().sorted(Comparator.comparing(Attribute::getAttributeName)).toList();
  }

  @Override
  public List<CompoundValueTuple> getValues(O object) {
    List<List<Object>> tuples = List.of(List.of());
    for (Attribute<O, ?> attribute : attributes) {
      final List<List<Object>> extended = new ArrayList<>();
      for (List<Object> tuple : tuples) {
        for (Object value : attribute.getValues(object)) {
          final List<Object> next = new ArrayList<>(tuple);
          next.add(value);
          extended.add(next);
        }
      }
      tuples = extended;
    }
    return tuples.stream().map(tuple -> new CompoundValueTuple(tuple.toArray())).toList();
  }
}

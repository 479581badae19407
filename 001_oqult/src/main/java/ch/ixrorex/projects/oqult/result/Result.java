/*
 * Base type for query results: subclasses supply a lazy stream of objects, a membership test and a
 * coarse cost, and uniqueResult builds on stream to demand exactly one object. Composite results
 * such as the intersection compare these costs to choose which sub-result to read.
 */
package ch.ixrorex.projects.oqult.result;

import java.util.List;
import java.util.stream.Stream;

public abstract class Result<O> {

    /**
     * Returns a stream of all objects that belong to the result with respect
     * to the operation and persistence layer.
     *
     * @return Stream of objects.
     */
    public abstract Stream<O> stream();


    /**
     * Returns a unique result object.
     * If no or multiple objects are returned an Exception is thrown.
     *
     * @return Unique result object.
     *
     * @throws NonUniqueObjectException In case the result contains multiple objects.
     * @throws NoSuchObjectException In case the result does not contain any objects.
     */
    public O uniqueResult() throws NonUniqueObjectException, NoSuchObjectException {
        // Taking at most two elements is enough to tell empty, single and multiple apart without
        // reading the whole stream; for example a stream of 5 objects yields a list of 2 and leads
        // to NonUniqueObjectException.
        final List<O> resultList = stream().limit(2).toList();

        if (resultList.isEmpty()) {
            throw new NoSuchObjectException("Result is empty");
        }

        if (resultList.size() > 1) {
            throw new NonUniqueObjectException("Result contains more than one object");
        }

        // Reached only when the list holds exactly one element.
        return resultList.getFirst();
    }


    /**
     * Checks whether the object belongs to the list of objects provided by this result.
     *
     * @param object Object to be checked.
     * @return True, if the result contains the given object. False otherwise.
     */
    public abstract boolean matches(O object);


    /**
     * Returns the retrieval cost for this result.
     * The retrieval cost is a coarse estimate of the effort it requires
     * to retrieve the result once evaluated.
     * This is used internally to select the most efficient
     * retrieval for composite operations.
     *
     * @return Retrieval cost for the result.
     */
    public abstract int retrievalCost();


    /**
     * Exception that is thrown by the result if multiple objects are returned
     */
    public static class NonUniqueObjectException extends RuntimeException {
        /**
         * Unchecked, so callers need not catch or declare it even though uniqueResult names it in
         * its throws clause.
         */
        public NonUniqueObjectException(final String message) {
            super(message);
        }
    }


    /**
     * Exception that is thrown by the result if no object is returned
     */
    public static class NoSuchObjectException extends RuntimeException {
        public NoSuchObjectException(final String message) {
            super(message);
        }
    }
}

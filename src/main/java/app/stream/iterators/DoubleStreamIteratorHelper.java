package app.stream.iterators;

import java.util.PrimitiveIterator;
import java.util.stream.DoubleStream;

public abstract class DoubleStreamIteratorHelper {
    /**
     * Terminal operation. Calling nextDouble() on the result reads values without boxing them to
     * Double.
     */
    public static PrimitiveIterator.OfDouble toPrimitiveIterator(DoubleStream doubleStream) {
        return doubleStream.iterator();
    }
}

package app.stream.iterators;

import java.util.Iterator;
import java.util.stream.Stream;

public abstract class StreamIteratorHelper {
    /**
     * iterator() is a terminal operation, so the stream cannot be reused afterwards.
     */
    public static Iterator toIterator(Stream stream) {
        return stream.iterator();
    }
}

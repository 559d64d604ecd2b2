package in.valririx.utils;

public abstract class DoubleHashHelper {
    // Folds the 64-bit pattern of the double into an int, as Double.hashCode does
    public static int hashDouble(double value) {
        // doubleToLongBits maps every NaN to one canonical pattern, so all NaNs share a single
        // hash.
        long j = Double.doubleToLongBits(value);
        // For example, 1.0 is 0x3FF0000000000000 and folds to 0x3FF00000 = 1072693248. 0.0 gives
        // 0, and -0.0 gives Integer.MIN_VALUE.
        j = j ^ (j >>> 32);
        return (int) j;
    }
}

package in.valririx;

/**
 * Ids of the data-binding variables, in alphabetical order as the data-binding compiler numbers
 * them; the bindings notify changes with these values.
 */
public class BR {
    public static final int _all = 0;

    public static final int expiryTimestamp = 1;

    public static final int filterModel = 2;

    public static final int loadingState = 3;

    public static final int opNewTotals = 4;
}

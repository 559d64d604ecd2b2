// Stand-in for Spark (com.robinhood.spark), written from the app's calls: the source of the
// points a SparkView draws, which the app subclasses.
package com.robinhood.spark;

public abstract class SparkAdapter {
    public abstract int getCount();
    public abstract Object getItem(int index);
    public abstract float getY(int index);
}

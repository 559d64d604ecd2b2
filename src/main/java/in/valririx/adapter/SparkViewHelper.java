/*
 * Static helper that cancels any drag-and-drop on a SparkView.
 */
package in.valririx.adapter;

import com.robinhood.spark.SparkView;

public abstract class SparkViewHelper {

    public static void cancelSparkDrag(SparkView sparkView) {
        sparkView.cancelDragAndDrop();
    }
}

/*
 * Chart value formatter that returns, for each float value the chart asks about, the label string
 * built by the static formatBubbleLabel for the bound activity.
 */
package in.valririx.activities;

import com.github.mikephil.charting.utils.ValueFormatter;

public final class OptionChainBubbleLabelFormatter implements ValueFormatter {
    public final OptionChainBubbleGraphActivity activity;
    public OptionChainBubbleLabelFormatter(OptionChainBubbleGraphActivity activity) { this.activity = activity; }

    @Override public String getFormattedValue(float value) {
        return OptionChainBubbleGraphActivity.formatBubbleLabel(activity, value);
    }
}

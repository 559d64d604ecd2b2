/*
 * Chart value formatter that passes every float, together with the bound activity, to the static
 * formatBubbleValue and returns that string unchanged as the displayed text.
 */
package in.valririx.activities;

import com.github.mikephil.charting.utils.ValueFormatter;

public final class OptionChainBubbleValueFormatter implements ValueFormatter {
    public final OptionChainBubbleGraphActivity activity;
    public OptionChainBubbleValueFormatter(OptionChainBubbleGraphActivity activity) { this.activity = activity; }

    @Override public String getFormattedValue(float value) {
        return OptionChainBubbleGraphActivity.formatBubbleValue(activity, value);
    }
}

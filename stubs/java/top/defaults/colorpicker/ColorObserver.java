// Stand-in for ColorPicker (top.defaults.colorpicker), written from the app's calls: told the
// picked colour, whether the user picked it, and whether to pass it on.
package top.defaults.colorpicker;

public interface ColorObserver {
    void onColor(int color, boolean fromUser, boolean shouldPropagate);
}

package `in`.valririx

import android.widget.AbsSpinner
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAbsSpinner
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

/**
 * Robolectric's spinner reports every setSelection to its listener, even of the item already selected; a device
 * reports only a change. The bubble graph re-selects the reported item inside its listener, which only the
 * device's behaviour ends. The spinner's own setSelection runs too, so that it shows the item selected.
 * robolectric.properties gives it to every test and to the start runner.
 */
@Implements(AbsSpinner::class)
class SelectionChangeSpinnerShadow : ShadowAbsSpinner() {
    @RealObject
    private lateinit var spinner: AbsSpinner

    @Implementation
    override fun setSelection(position: Int) {
        if (position != spinner.selectedItemPosition) {
            reflector(AbsSpinnerReflector::class.java, spinner).setSelection(position)
            super.setSelection(position)
        }
    }

    @ForType(AbsSpinner::class)
    interface AbsSpinnerReflector {
        @Direct
        fun setSelection(position: Int)
    }
}

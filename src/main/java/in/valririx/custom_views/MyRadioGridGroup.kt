/*
 * A GridLayout that makes its direct AppCompatRadioButton children behave as one single-choice
 * group, recording the checked button's id and reporting each change through
 * OnCheckedChangeListener.onCheckedChanged2. A pass-through hierarchy listener, installed in init,
 * gives each radio child an id if it lacks one and attaches the shared CheckedStateTracker. When a
 * child becomes checked, the tracker unchecks the previously recorded button and records the new
 * one. Whenever the group itself toggles buttons, it sets suppressCallbacks so the tracker ignores
 * the changes those toggles cause. An outside hierarchy listener is stored in the pass-through
 * listener, so it still hears about added and removed children.
 */
package `in`.valririx.custom_views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.CompoundButton
import androidx.annotation.IdRes
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.gridlayout.widget.GridLayout
import java.util.concurrent.atomic.AtomicInteger

class MyRadioGridGroup @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : GridLayout(context, attrs, defStyle) {

    private var passThroughListener: PassThroughHierarchyChangeListener
    /**
     * The id of the checked button, or -1 when no button is checked.
     */
    private var checkedId = -1
    /**
     * True while the group changes a button itself, so that CheckedStateTracker ignores the change
     * that results.
     */
    private var suppressCallbacks = false

    private var checkedChangeListener: OnCheckedChangeListener? = null

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener) {
        checkedChangeListener = listener
    }

    private val checkListener: CompoundButton.OnCheckedChangeListener = CheckedStateTracker()

    companion object {

        private val idGenerator = AtomicInteger(1)

        private const val MAX_GENERATED_ID = (1 shl 24) - 1

        // Hands out ids from 1 up to MAX_GENERATED_ID (16777215) and then wraps. When the counter
        // holds 16777215, that value is returned and 1 is stored. If another thread changes the
        // counter between get and compareAndSet, the loop reads it again and retries.
        fun nextId(): Int {
            var result: Int
            var newValue: Int
            do {
                result = idGenerator.get()
                newValue = result + 1
                if (newValue > MAX_GENERATED_ID) newValue = 1
            } while (!idGenerator.compareAndSet(result, newValue))
            return result
        }
    }

    init {
        passThroughListener = PassThroughHierarchyChangeListener()
        super.setOnHierarchyChangeListener(passThroughListener)
    }

    /**
     * Unchecks the recorded button, checks the requested one, then records and reports the id.
     * Passing -1 only clears the selection. Asking again for the id that is already checked (other
     * than -1) returns at once.
     */
    fun check(id: Int) {
        if (id != -1 && id == checkedId) {
            return
        }

        if (checkedId != -1) {
            setButtonChecked(checkedId, false)
        }

        if (id != -1) {
            setButtonChecked(id, true)
        }

        setCheckedId(id)
    }

    private fun setButtonChecked(id: Int, checked: Boolean) {
        // An id with no matching view in the hierarchy is skipped silently.
        val myRadioButton = findViewById<AppCompatRadioButton>(id)
        if (myRadioButton != null) {
            myRadioButton.isChecked = checked
        }
    }

    private fun setCheckedId(id: Int) {
        checkedId = id
        checkedChangeListener?.onCheckedChanged2(this, checkedId)
    }

    /**
     * A radio child that arrives already checked takes over the selection. The old button is
     * unchecked with callbacks suppressed, and the new id is recorded before super.addView runs
     * the hierarchy listener.
     */
    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        if (child is AppCompatRadioButton) {
            val button = child
            if (button.isChecked) {
                suppressCallbacks = true
                if (checkedId != -1) {
                    setButtonChecked(checkedId, false)
                }
                suppressCallbacks = false
                setCheckedId(button.id)
            }
        }

        super.addView(child, index, params)
    }


    fun getCheckedId(): Int {
        return checkedId
    }


    /**
     * Inflated children may have been added before the group finished inflating, so the recorded
     * button is checked again (suppressed) and the id is reported once inflation ends.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        if (checkedId != -1) {
            suppressCallbacks = true
            setButtonChecked(checkedId, true)
            suppressCallbacks = false
            setCheckedId(checkedId)
        }
    }

    override fun onInitializeAccessibilityEvent(event: AccessibilityEvent) {
        super.onInitializeAccessibilityEvent(event)
        // Accessibility services see this group's class name rather than GridLayout's.
        event.className = MyRadioGridGroup::class.java.name
    }

    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(info)
        info.className = MyRadioGridGroup::class.java.name
    }

    interface OnCheckedChangeListener {
        fun onCheckedChanged2(group: MyRadioGridGroup, @IdRes checkedId: Int)
    }


    /**
     * Attached to every radio child. For any checked-state change the group did not cause itself,
     * it unchecks the recorded button under suppression and then records and reports the changed
     * button's id.
     */
    private inner class CheckedStateTracker : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            if (suppressCallbacks) {
                return
            }

            suppressCallbacks = true
            if (checkedId != -1) {
                setButtonChecked(checkedId, false)
            }
            suppressCallbacks = false

            val id = buttonView.id
            setCheckedId(id)
        }
    }


    private inner class PassThroughHierarchyChangeListener :
        ViewGroup.OnHierarchyChangeListener {
        /**
         * The outside listener set through the group's setOnHierarchyChangeListener; null when
         * none is set.
         */
        private var mOnHierarchyChangeListener: OnHierarchyChangeListener? = null

        fun setOnHierarchyChangeListener(listener: ViewGroup.OnHierarchyChangeListener?) {
            mOnHierarchyChangeListener = listener
        }

        /**
         * {@inheritDoc}
         */
        override fun onChildViewAdded(parent: View, child: View) {
            // Only radio buttons that are direct children take part in the group. The forwarding
            // below happens for every child.
            if (parent === this@MyRadioGridGroup && child is AppCompatRadioButton) {
                var id = child.id
                // generates an id if it's missing
                if (id == View.NO_ID) {
                    id = nextId()
                    child.id = id
                }
                child.setOnCheckedChangeListener(checkListener)
            }

            if (mOnHierarchyChangeListener != null) {
                mOnHierarchyChangeListener!!.onChildViewAdded(parent, child)
            }
        }

        /**
         * {@inheritDoc}
         */
        override fun onChildViewRemoved(parent: View, child: View) {
            // Detaches the group's tracker so that a removed button no longer changes the group's
            // selection.
            if (parent === this@MyRadioGridGroup && child is AppCompatRadioButton) {
                child.setOnCheckedChangeListener(null)
            }

            if (mOnHierarchyChangeListener != null) {
                mOnHierarchyChangeListener!!.onChildViewRemoved(parent, child)
            }
        }
    }


    /**
     * Stores the listener inside the pass-through listener instead of replacing it, so id
     * assignment and tracker attachment keep working.
     */
    override fun setOnHierarchyChangeListener(listener: OnHierarchyChangeListener) {
        passThroughListener.setOnHierarchyChangeListener(listener)
    }

}

/*
 * Binds an OptionChainFilterModel onto the option chain filter screen. mapBindings fills a 37-slot
 * view array, and the private constructor hands the typed views to the base class. Setting the
 * model or invalidating sets a bit in mDirtyFlags and requests a rebind. executeBindings later
 * takes and clears those bits under the object lock. If either bit was set, it copies the model's
 * flags into the checkboxes and radio buttons and three of its strings into text views, all in one
 * pass. A null model leaves every control unchecked and every bound text null.
 */
package in.valririx.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.flyco.labelview.LabelView;
import com.google.android.material.appbar.AppBarLayout;

import in.valririx.R;
import in.valririx.custom_views.MyButtonRegular;
import in.valririx.custom_views.MyTextViewBold;
import in.valririx.model.OptionChainFilterModel;

public class ActivityOptionChainFilterBindingImpl extends ActivityOptionChainFilterBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts, so mapBindings resolves every view from this one layout.
        sIncludes = null;
        // view ids mapped to their index in the bindings array
        sViewsWithIds = new SparseIntArray();
        // Slots 19 to 36 hold views that are found by id and have no expression bound to them.
        // Slot 0 is the root, and slots 1 to 18 are exactly the views that executeBindings fills
        // from the model.
        sViewsWithIds.put(2131361984, 19);
        sViewsWithIds.put(2131364233, 20);
        sViewsWithIds.put(R.id.backBtnOptionChainFilter, 21);
        sViewsWithIds.put(2131362007, 22);
        sViewsWithIds.put(R.id.longCoverLabel, 23);
        sViewsWithIds.put(R.id.conclusionLabel, 24);
        sViewsWithIds.put(R.id.shortCoverLabel, 25);
        sViewsWithIds.put(R.id.numberOfContLabel, 26);
        sViewsWithIds.put(2131362210, 27);
        sViewsWithIds.put(2131364005, 28);
        sViewsWithIds.put(R.id.writingLabel, 29);
        sViewsWithIds.put(2131363490, 30);
        sViewsWithIds.put(R.id.buyingLabel, 31);
        sViewsWithIds.put(R.id.conclusionChk, 32);
        sViewsWithIds.put(R.id.percentChangeLabel, 33);
        sViewsWithIds.put(2131361985, 34);
        sViewsWithIds.put(R.id.btnApplyFilterOptionChain, 35);
        sViewsWithIds.put(R.id.btnClearFilterOptionChain, 36);
    }
    /**
     * Slot 0 of the bindings array. Like the model-bound views, it has its tag cleared in the
     * constructor.
     */
    @NonNull
    private final RelativeLayout rootLayout;

    /**
     * Bit 0x1 marks a newly set filterModel and bit 0x2 a full invalidation. The all-ones start
     * value is replaced by 0x2 when the constructor calls invalidateAll, and executeBindings
     * resets it to 0.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * mapBindings walks the root's tree once and fills a 37-element array (slots 0 to 36), which
     * the private constructor then unpacks.
     */
    public ActivityOptionChainFilterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }
    private ActivityOptionChainFilterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 as the observable local field count, so onFieldChange never has a field to
        // react to. Each cast must match the view type at that slot in the layout, or construction
        // fails with ClassCastException.
        super(bindingComponent, root, 0
            , (AppBarLayout) bindings[19]
            , (LinearLayout) bindings[34]
            , (MyTextViewBold) bindings[22]
            , (MyButtonRegular) bindings[35]
            , (MyButtonRegular) bindings[36]
            , (CheckBox) bindings[15]
            , (CardView) bindings[27]
            , (CheckBox) bindings[32]
            , (ImageView) bindings[21]
            , (RadioButton) bindings[1]
            , (RadioButton) bindings[2]
            , (CheckBox) bindings[18]
            , (TextView) bindings[12]
            , (CheckBox) bindings[4]
            , (CheckBox) bindings[3]
            , (CheckBox) bindings[9]
            , (CheckBox) bindings[10]
            , (CheckBox) bindings[14]
            , (CheckBox) bindings[8]
            , (CheckBox) bindings[7]
            , (LinearLayout) bindings[30]
            , (CheckBox) bindings[6]
            , (CheckBox) bindings[5]
            , (LabelView) bindings[31]
            , (LabelView) bindings[24]
            , (LabelView) bindings[23]
            , (LabelView) bindings[26]
            , (LabelView) bindings[33]
            , (LabelView) bindings[25]
            , (LabelView) bindings[29]
            , (TextView) bindings[11]
            , (CheckBox) bindings[17]
            , (TextView) bindings[28]
            , (Toolbar) bindings[20]
            , (TextView) bindings[13]
            , (CheckBox) bindings[16]
            );
        // Clears the tag on each model-bound view, which mapBindings read to place it in its slot.
        // Views found only by id keep their tags.
        this.checkAll.setTag(null);
        this.radioCall.setTag(null);
        this.radioPut.setTag(null);
        this.checkWeekly.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.textSortOrder.setTag(null);
        this.checkMonthly.setTag(null);
        this.checkExpiryA.setTag(null);
        this.checkExpiryB.setTag(null);
        this.checkExpiryC.setTag(null);
        this.checkStrikeA.setTag(null);
        this.checkStrikeB.setTag(null);
        this.checkStrikeC.setTag(null);
        this.checkOiA.setTag(null);
        this.checkOiB.setTag(null);
        this.textRangeMin.setTag(null);
        this.checkRangeA.setTag(null);
        this.textFooter.setTag(null);
        this.checkFooter.setTag(null);
        // Attaches this binding to the root view. invalidateAll then schedules the first
        // executeBindings, so the controls show the model, or the null state, without any setter
        // being called.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets bit 0x2 and drops any other pending bits. Because executeBindings tests 0x3, this bit
     * alone forces every control to be rewritten.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Returns true from construction until the first executeBindings, and again after each
     * setFilterModel or invalidateAll that has not yet been applied.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * No observable fields are registered, so change reports are ignored. Updates reach the views
     * only through setFilterModel or invalidateAll.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    /**
     * Accepts only the filterModel variable id. Any other id leaves the binding untouched and
     * returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (in.valririx.BR.filterModel == variableId) {
            setFilterModel((OptionChainFilterModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the reference before flagging, so a rebind that runs after the flag sees the new
     * model. Null is allowed and unchecks or blanks every control on the next pass.
     */
    @Override
    public void setFilterModel(@Nullable OptionChainFilterModel FilterModel) {
        this.filterModel = FilterModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property listeners, then requests a rebind. Repeated calls before the pass only
        // OR the same bit in, so they leave one pending set of bits.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and zeroes the bits in one locked step. A setter that runs during the pass
        // then sets a fresh bit and triggers another rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String textFilterModelIncludeIfVolume = null;
        java.lang.String textFilterModelProximityRange = null;
        java.lang.String textFilterModelIncludeIfOI = null;
        // Reads the field once into a local, so every value in this pass comes from the same model
        // even if setFilterModel runs meanwhile.
        OptionChainFilterModel filterModel = this.filterModel;
        boolean filterModelIsOptionLtpIncrease = false;
        boolean filterModelIs_shortCoverage = false;
        boolean filterModelIsOpenIntDecrease = false;
        boolean filterModelIs_writing = false;
        boolean filterModelIsOpenIntIncrease = false;
        boolean filterModelIs_longCoverage = false;
        boolean filterModelIsCall = false;
        boolean filterModelIsLTPGreaterThanZero = false;
        boolean filterModelIsPercentChangeDec = false;
        boolean filterModelIsOpenEqualLow = false;
        boolean filterModelIsPercentChangeInc = false;
        boolean filterModelIsOpenEqualHigh = false;
        boolean filterModelIsPuts = false;
        boolean filterModelIsOptionLtpDecrease = false;
        boolean filterModelIs_buying = false;

        // Either bit enables the reads. Example: the constructor leaves 0x2, then setFilterModel
        // gives 0x3, and 0x3 & 0x3 = 3 reads and applies everything once. With a null model the
        // locals keep their defaults of false and null.
        if ((dirtyFlags & 0x3L) != 0) {
                if (filterModel != null) {
                    // read filterModel.proximityRange
                    textFilterModelProximityRange = filterModel.getProximityRange();
                    // read filterModel.isOptionLtpIncrease()
                    filterModelIsOptionLtpIncrease = filterModel.isOptionLtpIncrease();
                    filterModelIs_shortCoverage = filterModel.is_short_coverage();
                    // read filterModel.isOpenIntDecrease()
                    filterModelIsOpenIntDecrease = filterModel.isOpenIntDecrease();
                    // read filterModel.is_writing()
                    filterModelIs_writing = filterModel.is_writing();
                    // read filterModel.isOpenIntIncrease()
                    filterModelIsOpenIntIncrease = filterModel.isOpenIntIncrease();
                    filterModelIs_longCoverage = filterModel.is_long_coverage();
                    // read filterModel.isCall()
                    filterModelIsCall = filterModel.isCall();
                    // read filterModel.isLTPGreaterThanZero()
                    filterModelIsLTPGreaterThanZero = filterModel.isLTPGreaterThanZero();
                    // read filterModel.includeIfVolume
                    textFilterModelIncludeIfVolume = filterModel.getIncludeIfVolume();
                    // read filterModel.isPercentChangeDec()
                    filterModelIsPercentChangeDec = filterModel.isPercentChangeDec();
                    // read filterModel.isOpenEqualLow()
                    filterModelIsOpenEqualLow = filterModel.isOpenEqualLow();
                    // read filterModel.isPercentChangeInc()
                    filterModelIsPercentChangeInc = filterModel.isPercentChangeInc();
                    // read filterModel.isOpenEqualHigh()
                    filterModelIsOpenEqualHigh = filterModel.isOpenEqualHigh();
                    // read filterModel.isPuts()
                    filterModelIsPuts = filterModel.isPuts();
                    // read filterModel.isOptionLtpDecrease()
                    filterModelIsOptionLtpDecrease = filterModel.isOptionLtpDecrease();
                    // read filterModel.is_buying()
                    filterModelIs_buying = filterModel.is_buying();
                    // read filterModel.includeIfOI
                    textFilterModelIncludeIfOI = filterModel.getIncludeIfOI();
                }
        }
        // Writes all 18 bound views whenever any bit was set. There is no per-value tracking, so
        // one change rewrites every control.
        if ((dirtyFlags & 0x3L) != 0) {
            // The view names do not describe the values, so go by the getters: checkAll shows
            // is_buying, checkWeekly shows is_long_coverage, and checkFooter shows is_writing.
            CompoundButtonBindingAdapter.setChecked(this.checkAll, filterModelIs_buying);
            CompoundButtonBindingAdapter.setChecked(this.radioCall, filterModelIsCall);
            CompoundButtonBindingAdapter.setChecked(this.radioPut, filterModelIsPuts);
            CompoundButtonBindingAdapter.setChecked(this.checkWeekly, filterModelIs_longCoverage);
            // textSortOrder shows includeIfOI, textRangeMin shows proximityRange and textFooter
            // shows includeIfVolume. Each string goes to setText as read, null included.
            TextViewBindingAdapter.setText(this.textSortOrder, textFilterModelIncludeIfOI);
            CompoundButtonBindingAdapter.setChecked(this.checkMonthly, filterModelIsOpenIntDecrease);
            CompoundButtonBindingAdapter.setChecked(this.checkExpiryA, filterModelIsOpenIntIncrease);
            CompoundButtonBindingAdapter.setChecked(this.checkExpiryB, filterModelIsOpenEqualHigh);
            CompoundButtonBindingAdapter.setChecked(this.checkExpiryC, filterModelIsOpenEqualLow);
            CompoundButtonBindingAdapter.setChecked(this.checkStrikeA, filterModelIsLTPGreaterThanZero);
            CompoundButtonBindingAdapter.setChecked(this.checkStrikeB, filterModelIsOptionLtpDecrease);
            CompoundButtonBindingAdapter.setChecked(this.checkStrikeC, filterModelIsOptionLtpIncrease);
            CompoundButtonBindingAdapter.setChecked(this.checkOiA, filterModelIsPercentChangeDec);
            CompoundButtonBindingAdapter.setChecked(this.checkOiB, filterModelIsPercentChangeInc);
            TextViewBindingAdapter.setText(this.textRangeMin, textFilterModelProximityRange);
            CompoundButtonBindingAdapter.setChecked(this.checkRangeA, filterModelIs_shortCoverage);
            TextViewBindingAdapter.setText(this.textFooter, textFilterModelIncludeIfVolume);
            CompoundButtonBindingAdapter.setChecked(this.checkFooter, filterModelIs_writing);
        }
    }
}

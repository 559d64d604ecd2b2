/*
 * Binds an option-chain screen layout to three inputs (an expiry timestamp, a loading-state flag
 * and an OpNewTotals holder) and writes eighteen formatted totals into text views. Each setter
 * stores its input, sets one bit in a shared dirty mask under the object lock, and asks for a
 * rebind. executeBindings later takes and clears that mask and recomputes every text. When the
 * flag is true, each total is divided by the timestamp value before formatting; otherwise the raw
 * total is shown. The constructors map the inflated view tree into 90 slots, hand the views to the
 * base class, then invalidate everything so the first pass fills every text.
 */
package in.valririx.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.switchmaterial.SwitchMaterial;

import in.valririx.R;
import in.valririx.custom_views.MyTextViewBold;
import in.valririx.custom_views.MyTextViewRegular;
import in.valririx.model.ItmTotalCalls;
import in.valririx.model.ItmTotalPuts;
import in.valririx.model.OpNewTotals;
import in.valririx.model.OtmTotalCalls;
import in.valririx.model.OtmTotalPuts;
import in.valririx.model.TotalCallsPuts;

/**
 * Dirty bits in this class: 0x1 expiry timestamp, 0x2 loading state, 0x4 totals, and 0x8 full
 * invalidation. Bits 0x10 through 0x8000000000 form 18 pairs, one pair per displayed total. The
 * lower bit of a pair selects the raw value and the upper bit selects the divided value; for
 * example, 0x10/0x20 is total puts OI. Only executeBindings sets pair bits, and only in its local
 * copy, never in mDirtyFlags.
 */
public class ActivityOptionChainBindingImpl extends ActivityOptionChainBinding {

    /**
     * Null because the layout pulls in no included sub-layouts for mapBindings to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * View id to slot index in the bindings array, for views that have an id but no binding
     * expression.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts with every bit set, so the binding counts as pending before construction ends; the
     * constructor's invalidateAll then replaces it with 0x8.
     */
    private long mDirtyFlags = -1L;
    /**
     * The root CoordinatorLayout, found at slot 0 of the bindings array.
     */
    private final CoordinatorLayout mboundView0;

    static {
        sIncludes = null;
        // Slots 20 through 89 go to id-only views; slots 0 through 19 are left for views that
        // mapBindings locates through their layout tags. Entries given as raw integers play the
        // same role as the R.id constants beside them. Each slot appears once, so two ids never
        // compete for one index.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131361984, 20);
        sViewsWithIds.put(2131364233, 21);
        sViewsWithIds.put(R.id.backBtnOptionChainFilter, 22);
        sViewsWithIds.put(2131362007, 23);
        sViewsWithIds.put(R.id.arrowCall, 24);
        sViewsWithIds.put(R.id.arrowExpiry, 25);
        sViewsWithIds.put(R.id.arrowTotal, 26);
        sViewsWithIds.put(R.id.arrowFilter, 27);
        sViewsWithIds.put(R.id.imageEmpty, 28);
        sViewsWithIds.put(2131362005, 29);
        sViewsWithIds.put(R.id.autoRefresh, 30);
        sViewsWithIds.put(R.id.progressSecondary, 31);
        sViewsWithIds.put(2131364047, 32);
        sViewsWithIds.put(R.id.imageRefresh, 33);
        sViewsWithIds.put(2131364040, 34);
        sViewsWithIds.put(2131364053, 35);
        sViewsWithIds.put(2131362793, 36);
        sViewsWithIds.put(2131364362, 37);
        sViewsWithIds.put(R.id.swipeRefreshOptionChain, 38);
        sViewsWithIds.put(R.id.optionChainRecycler, 39);
        sViewsWithIds.put(R.id.progressMain, 40);
        sViewsWithIds.put(R.id.linearStrikeRow, 41);
        sViewsWithIds.put(R.id.imageRetry, 42);
        sViewsWithIds.put(2131364474, 43);
        sViewsWithIds.put(2131362047, 44);
        sViewsWithIds.put(2131361990, 45);
        sViewsWithIds.put(2131362375, 46);
        sViewsWithIds.put(2131363385, 47);
        sViewsWithIds.put(R.id.textExpiry, 48);
        sViewsWithIds.put(2131363386, 49);
        sViewsWithIds.put(R.id.textIvCall, 50);
        sViewsWithIds.put(2131363387, 51);
        sViewsWithIds.put(R.id.textMaxPain, 52);
        sViewsWithIds.put(2131363388, 53);
        sViewsWithIds.put(2131363377, 54);
        sViewsWithIds.put(2131363389, 55);
        sViewsWithIds.put(R.id.textPcr, 56);
        sViewsWithIds.put(2131362482, 57);
        sViewsWithIds.put(2131362374, 58);
        sViewsWithIds.put(2131363062, 59);
        sViewsWithIds.put(2131363058, 60);
        sViewsWithIds.put(2131363066, 61);
        sViewsWithIds.put(R.id.textCallOi, 62);
        sViewsWithIds.put(2131363063, 63);
        sViewsWithIds.put(2131363059, 64);
        sViewsWithIds.put(2131363067, 65);
        sViewsWithIds.put(2131362483, 66);
        sViewsWithIds.put(2131362376, 67);
        sViewsWithIds.put(2131363498, 68);
        sViewsWithIds.put(2131363494, 69);
        sViewsWithIds.put(2131363502, 70);
        sViewsWithIds.put(2131363493, 71);
        sViewsWithIds.put(2131363499, 72);
        sViewsWithIds.put(2131363495, 73);
        sViewsWithIds.put(2131363503, 74);
        sViewsWithIds.put(2131362484, 75);
        sViewsWithIds.put(2131362377, 76);
        sViewsWithIds.put(R.id.textSpot, 77);
        sViewsWithIds.put(R.id.textLotSize, 78);
        sViewsWithIds.put(2131364272, 79);
        sViewsWithIds.put(R.id.textToolbarTitle, 80);
        sViewsWithIds.put(2131364268, 81);
        sViewsWithIds.put(2131364264, 82);
        sViewsWithIds.put(2131364273, 83);
        sViewsWithIds.put(2131362485, 84);
        // These last five slots, 85 through 89, are not passed to the super constructor. The
        // private constructor assigns them to fields directly after super returns.
        sViewsWithIds.put(in.valririx.R.id.imageSettings, 85);
        sViewsWithIds.put(in.valririx.R.id.bottomSheet, 86);
        sViewsWithIds.put(in.valririx.R.id.bottomSheetHeader, 87);
        sViewsWithIds.put(in.valririx.R.id.txtChangePercentOptionChain, 88);
        sViewsWithIds.put(in.valririx.R.id.imgArrowUpDownOptionChain, 89);
    }

    /**
     * Public entry point: mapBindings walks the root view and fills a 90-slot array using
     * sIncludes and sViewsWithIds, then the private constructor consumes that array.
     */
    public ActivityOptionChainBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 90 is the size of the bindings array and must stay above the highest slot used, 89.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 90, sIncludes, sViewsWithIds));
    }

    /**
     * Turns the slot array into typed view fields, clears the binding tags, registers the binding
     * on the root, and schedules the first full bind.
     */
    private ActivityOptionChainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable local fields, which is why onFieldChange never has
        // anything to handle. Each cast must match the view class at that slot in the layout; a
        // mismatch throws ClassCastException during construction. The argument order must follow
        // the base class constructor's parameter order exactly.
        super(bindingComponent, root, 0
                , (AppBarLayout) bindings[20]
                , (ImageView) bindings[45]
                , (SwitchMaterial) bindings[30]
                , (LinearLayout) bindings[29]
                , (MyTextViewBold) bindings[23]
                , (FrameLayout) bindings[44]
                , (ConstraintLayout) bindings[1]
                , (ConstraintLayout) bindings[58]
                , (ConstraintLayout) bindings[46]
                , (ConstraintLayout) bindings[67]
                , (ConstraintLayout) bindings[76]
                , (View) bindings[57]
                , (View) bindings[66]
                , (View) bindings[75]
                , (View) bindings[84]
                , (ImageView) bindings[24]
                , (ImageView) bindings[36]
                , (ImageView) bindings[22]
                , (ImageView) bindings[25]
                , (ImageView) bindings[26]
                , (ImageView) bindings[27]
                , (MyTextViewBold) bindings[62]
                , (MyTextViewRegular) bindings[60]
                , (MyTextViewRegular) bindings[64]
                , (MyTextViewBold) bindings[3]
                , (MyTextViewBold) bindings[6]
                , (MyTextViewRegular) bindings[59]
                , (MyTextViewRegular) bindings[63]
                , (MyTextViewBold) bindings[2]
                , (MyTextViewBold) bindings[5]
                , (MyTextViewRegular) bindings[61]
                , (MyTextViewRegular) bindings[65]
                , (MyTextViewBold) bindings[4]
                , (MyTextViewBold) bindings[7]
                , (LinearLayout) bindings[41]
                , (MyTextViewBold) bindings[52]
                , (MyTextViewBold) bindings[56]
                , (MyTextViewBold) bindings[48]
                , (MyTextViewBold) bindings[50]
                , (MyTextViewBold) bindings[54]
                , (MyTextViewRegular) bindings[47]
                , (MyTextViewRegular) bindings[49]
                , (MyTextViewRegular) bindings[51]
                , (MyTextViewRegular) bindings[53]
                , (MyTextViewRegular) bindings[55]
                , (RecyclerView) bindings[39]
                , (MyTextViewBold) bindings[71]
                , (MyTextViewRegular) bindings[69]
                , (MyTextViewRegular) bindings[73]
                , (MyTextViewBold) bindings[9]
                , (MyTextViewBold) bindings[12]
                , (MyTextViewRegular) bindings[68]
                , (MyTextViewRegular) bindings[72]
                , (MyTextViewBold) bindings[8]
                , (MyTextViewBold) bindings[11]
                , (MyTextViewRegular) bindings[70]
                , (MyTextViewRegular) bindings[74]
                , (MyTextViewBold) bindings[10]
                , (MyTextViewBold) bindings[13]
                , (ProgressBar) bindings[40]
                , (ImageView) bindings[33]
                , (ProgressBar) bindings[31]
                , (ImageView) bindings[42]
                , (ImageView) bindings[28]
                , (MyTextViewRegular) bindings[34]
                , (MyTextViewRegular) bindings[32]
                , (MyTextViewRegular) bindings[35]
                , (SwipeRefreshLayout) bindings[38]
                , (Toolbar) bindings[21]
                , (MyTextViewBold) bindings[80]
                , (MyTextViewRegular) bindings[78]
                , (MyTextViewRegular) bindings[82]
                , (MyTextViewBold) bindings[15]
                , (MyTextViewBold) bindings[18]
                , (MyTextViewRegular) bindings[77]
                , (MyTextViewRegular) bindings[81]
                , (MyTextViewBold) bindings[14]
                , (MyTextViewBold) bindings[17]
                , (MyTextViewRegular) bindings[79]
                , (MyTextViewRegular) bindings[83]
                , (MyTextViewBold) bindings[16]
                , (MyTextViewBold) bindings[19]
                , (MyTextViewRegular) bindings[37]
                , (MyTextViewRegular) bindings[43]
        );
        // mapBindings found views 0 through 19 by their tags; clearing the tags afterwards leaves
        // these views with no leftover binding marker.
        this.layoutCallHeader.setTag(null);
        this.textCallBid.setTag(null);
        this.textCallAsk.setTag(null);
        this.textPutLtp.setTag(null);
        this.textPutBid.setTag(null);
        this.textTotalCallOi.setTag(null);
        this.textTotalPutOi.setTag(null);
        // Slot 0 holds the root, kept here because the base class constructor takes no parameter
        // for it.
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textRhoPut.setTag(null);
        this.textVolumeCall.setTag(null);
        this.textBuildupPut.setTag(null);
        this.textChangeOiCall.setTag(null);
        this.textResistance.setTag(null);
        this.textHighCall.setTag(null);
        this.textLtpBold.setTag(null);
        this.textUnderlying.setTag(null);
        this.textAtmBold.setTag(null);
        this.textAtmStrike.setTag(null);
        this.textFooterC.setTag(null);
        this.textFooterD.setTag(null);
        // Assigned after super so that these five fields are filled from slots 85 through 89
        // before the first bind is scheduled below.
        this.imageSettings = (ImageView) bindings[85];
        this.bottomSheet = (LinearLayout) bindings[86];
        this.bottomSheetHeader = (LinearLayout) bindings[87];
        this.txtChangePercentOptionChain = (MyTextViewRegular) bindings[88];
        this.imgArrowUpDownOptionChain = (ImageView) bindings[89];
        // Stores this binding on the root view, so code holding only the view can look up its
        // binding.
        setRootTag(root);
        // Must run last: it sets the 0x8 bit so the first executeBindings pass formats and writes
        // all eighteen texts, even before any setter is called.
        invalidateAll();
    }

    /**
     * No observable objects are registered, so there is never a field change to react to, and it
     * reports false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Dispatches a variable by its generated BR id to the matching typed setter and returns
     * whether the id belongs to this layout.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (in.valririx.BR.expiryTimestamp == variableId) {
            // A value of the wrong type throws ClassCastException here; null passes the cast and
            // is stored as is.
            setExpiryTimestamp((Long) variable);
        } else if (in.valririx.BR.loadingState == variableId) {
            setLoadingState((Boolean) variable);
        } else if (in.valririx.BR.opNewTotals == variableId) {
            setOpNewTotals((OpNewTotals) variable);
        } else {
            // Unknown ids leave every field and dirty bit untouched and return false.
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * The field write happens outside the lock; only the dirty bit is set inside it. The literal 1
     * is the property id passed to listeners. requestRebind does not bind at once, so several
     * setters called in a row collapse into a single executeBindings pass.
     */
    @Override
    public void setExpiryTimestamp(Long ExpiryTimestamp) {
        this.expiryTimestamp = ExpiryTimestamp;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Same pattern with bit 0x2 and property id 3. This value chooses between raw and divided
     * totals, so changing it rewrites all eighteen texts.
     */
    @Override
    public void setLoadingState(Boolean LoadingState) {
        this.loadingState = LoadingState;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    /**
     * Same pattern with bit 0x4 and property id 4. The holder is read only through its getters
     * during executeBindings, so changes made inside an already-set holder appear only after
     * another rebind is requested.
     */
    @Override
    public void setOpNewTotals(OpNewTotals OpNewTotals) {
        this.opNewTotals = OpNewTotals;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * Runs in a fixed order: snapshot the dirty bits, pick raw or ratio mode, load the needed
     * totals from the holder groups, format them, and push them to the views. Each group getter is
     * called only if one of that group's pair bits is set.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking and zeroing the mask under the same lock the setters use means a setter that runs
        // during this pass sets its bit in a fresh mask, which triggers one more pass instead of
        // being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Local copies keep the whole pass on one consistent set of inputs, even if a setter
        // replaces a field midway through.
        Long expiryTimestamp = this.expiryTimestamp;
        Boolean loadingState = this.loadingState;
        OpNewTotals opNewTotals = this.opNewTotals;

        boolean useRatio = false;
        // 0xf means any input changed or a full invalidation is pending; without one of these, no
        // pair bit is set and nothing below does any work.
        if ((dirtyFlags & 0xfL) != 0L) {
            // safeUnbox turns a null flag into false, so with no loading state set, raw totals are
            // shown.
            useRatio = ViewDataBinding.safeUnbox(loadingState);
            // mark which branch of each "loadingState ? value / ratio : value" is needed
            if (useRatio) {
                // Ratio mode sets the upper bit of every pair; the later group checks then compute
                // the divided value for all eighteen totals.
                dirtyFlags |= 0x20L | 0x80L | 0x200L | 0x800L | 0x2000L | 0x8000L | 0x20000L | 0x80000L | 0x200000L
                        | 0x800000L | 0x2000000L | 0x8000000L | 0x20000000L | 0x80000000L | 0x200000000L
                        | 0x800000000L | 0x2000000000L | 0x8000000000L;
            } else {
                // Raw mode sets the lower bit of every pair, so the divisions are skipped and the
                // ratio variables stay 0.
                dirtyFlags |= 0x10L | 0x40L | 0x100L | 0x400L | 0x1000L | 0x4000L | 0x10000L | 0x40000L | 0x100000L
                        | 0x400000L | 0x1000000L | 0x4000000L | 0x10000000L | 0x40000000L | 0x100000000L
                        | 0x400000000L | 0x1000000000L | 0x4000000000L;
            }
        }

        long ratio = 0L;
        // 0xaaaaaaaaa0 is exactly the eighteen upper pair bits (0x20, 0x80, and so on up to
        // 0x8000000000), so the timestamp is unboxed only in ratio mode.
        if ((dirtyFlags & 0xaaaaaaaaa0L) != 0L) {
            ratio = ViewDataBinding.safeUnbox(expiryTimestamp);
        }

        // Every value starts at 0. A null holder, or a null group inside it, therefore leaves its
        // totals at 0 and they display as "0".
        long totalPutsOiRatio = 0L;
        long otmTotalPutsOiRatio = 0L;
        long totalCallsChangeOiRatio = 0L;
        long itmTotalCallsChangeOiRatio = 0L;
        long itmTotalCallsVolumeRatio = 0L;
        long itmTotalPutsOiRatio = 0L;
        long itmTotalPutsVolumeRatio = 0L;
        long totalCallsOiRatio = 0L;
        long otmTotalCallsVolumeRatio = 0L;
        long otmTotalCallsChangeOiRatio = 0L;
        long otmTotalPutsChangeOiRatio = 0L;
        long otmTotalCallsOiRatio = 0L;
        long itmTotalCallsOiRatio = 0L;
        long totalPutsChangeOiRatio = 0L;
        long itmTotalPutsChangeOiRatio = 0L;
        long totalCallsVolumeRatio = 0L;
        long totalPutsVolumeRatio = 0L;
        long otmTotalPutsVolumeRatio = 0L;
        long totalPutsOi = 0L;
        long otmTotalPutsOi = 0L;
        long totalCallsChangeOi = 0L;
        long itmTotalCallsChangeOi = 0L;
        long itmTotalCallsVolume = 0L;
        long itmTotalPutsOi = 0L;
        long itmTotalPutsVolume = 0L;
        long totalCallsOi = 0L;
        long otmTotalCallsVolume = 0L;
        long otmTotalCallsChangeOi = 0L;
        long otmTotalPutsChangeOi = 0L;
        long otmTotalCallsOi = 0L;
        long itmTotalCallsOi = 0L;
        long totalPutsChangeOi = 0L;
        long itmTotalPutsChangeOi = 0L;
        long totalCallsVolume = 0L;
        long totalPutsVolume = 0L;
        long otmTotalPutsVolume = 0L;

        // 0xfffffffff0 covers all pair bits, meaning at least one total is needed in this pass.
        if ((dirtyFlags & 0xfffffffff0L) != 0L) {
            // 0x30003c000 joins the ITM puts pairs: OI (0xc000), volume (0x30000) and change OI
            // (0x300000000). The group getter is called once and shared by all three.
            if ((dirtyFlags & 0x30003c000L) != 0L) {
                ItmTotalPuts itmTotalPuts = null;
                if (opNewTotals != null) {
                    itmTotalPuts = opNewTotals.getItmTotalPuts();
                }
                if ((dirtyFlags & 0xc000L) != 0L) {
                    if (itmTotalPuts != null) {
                        itmTotalPutsOi = itmTotalPuts.getItmTotalPutsOi();
                    }
                    if ((dirtyFlags & 0x8000L) != 0L) {
                        // Long division truncates toward zero. For example, an OI of 2,500,750
                        // with a ratio of 1,000 gives 2,500.
                        itmTotalPutsOiRatio = itmTotalPutsOi / ratio;
                    }
                }
                if ((dirtyFlags & 0x300000000L) != 0L) {
                    if (itmTotalPuts != null) {
                        itmTotalPutsChangeOi = itmTotalPuts.getItmTotalPutsChangeOi();
                    }
                    if ((dirtyFlags & 0x200000000L) != 0L) {
                        itmTotalPutsChangeOiRatio = itmTotalPutsChangeOi / ratio;
                    }
                }
                if ((dirtyFlags & 0x30000L) != 0L) {
                    if (itmTotalPuts != null) {
                        itmTotalPutsVolume = itmTotalPuts.getItmTotalPutsVolume();
                    }
                    if ((dirtyFlags & 0x20000L) != 0L) {
                        itmTotalPutsVolumeRatio = itmTotalPutsVolume / ratio;
                    }
                }
            }
            // 0xcf00000 joins the OTM calls pairs: volume (0x300000), change OI (0xc00000) and OI
            // (0xc000000).
            if ((dirtyFlags & 0xcf00000L) != 0L) {
                OtmTotalCalls otmTotalCalls = null;
                if (opNewTotals != null) {
                    otmTotalCalls = opNewTotals.getOtmTotalCalls();
                }
                if ((dirtyFlags & 0xc00000L) != 0L) {
                    if (otmTotalCalls != null) {
                        otmTotalCallsChangeOi = otmTotalCalls.getOtmTotalCallsChangeOi();
                    }
                    if ((dirtyFlags & 0x800000L) != 0L) {
                        otmTotalCallsChangeOiRatio = otmTotalCallsChangeOi / ratio;
                    }
                }
                if ((dirtyFlags & 0x300000L) != 0L) {
                    if (otmTotalCalls != null) {
                        otmTotalCallsVolume = otmTotalCalls.getOtmTotalCallsVolume();
                    }
                    if ((dirtyFlags & 0x200000L) != 0L) {
                        otmTotalCallsVolumeRatio = otmTotalCallsVolume / ratio;
                    }
                }
                if ((dirtyFlags & 0xc000000L) != 0L) {
                    if (otmTotalCalls != null) {
                        otmTotalCallsOi = otmTotalCalls.getOtmTotalCallsOi();
                    }
                    if ((dirtyFlags & 0x8000000L) != 0L) {
                        otmTotalCallsOiRatio = otmTotalCallsOi / ratio;
                    }
                }
            }
            // 0xc0030000c0 joins the OTM puts pairs: OI (0xc0), change OI (0x3000000) and volume
            // (0xc000000000).
            if ((dirtyFlags & 0xc0030000c0L) != 0L) {
                OtmTotalPuts otmTotalPuts = null;
                if (opNewTotals != null) {
                    otmTotalPuts = opNewTotals.getOtmTotalPuts();
                }
                if ((dirtyFlags & 0xc0L) != 0L) {
                    if (otmTotalPuts != null) {
                        otmTotalPutsOi = otmTotalPuts.getOtmTotalPutsOi();
                    }
                    if ((dirtyFlags & 0x80L) != 0L) {
                        otmTotalPutsOiRatio = otmTotalPutsOi / ratio;
                    }
                }
                if ((dirtyFlags & 0xc000000000L) != 0L) {
                    if (otmTotalPuts != null) {
                        otmTotalPutsVolume = otmTotalPuts.getOtmTotalPutsVolume();
                    }
                    if ((dirtyFlags & 0x8000000000L) != 0L) {
                        otmTotalPutsVolumeRatio = otmTotalPutsVolume / ratio;
                    }
                }
                if ((dirtyFlags & 0x3000000L) != 0L) {
                    if (otmTotalPuts != null) {
                        otmTotalPutsChangeOi = otmTotalPuts.getOtmTotalPutsChangeOi();
                    }
                    if ((dirtyFlags & 0x2000000L) != 0L) {
                        otmTotalPutsChangeOiRatio = otmTotalPutsChangeOi / ratio;
                    }
                }
            }
            // 0x3cc00c0330 joins the six grand-total pairs: puts OI 0x30, calls change OI 0x300,
            // calls OI 0xc0000, puts change OI 0xc0000000, calls volume 0xc00000000, and puts
            // volume 0x3000000000.
            if ((dirtyFlags & 0x3cc00c0330L) != 0L) {
                TotalCallsPuts totalCallsPuts = null;
                if (opNewTotals != null) {
                    totalCallsPuts = opNewTotals.getTotalCallsPuts();
                }
                if ((dirtyFlags & 0xc00000000L) != 0L) {
                    if (totalCallsPuts != null) {
                        totalCallsVolume = totalCallsPuts.getTotalCallsVolume();
                    }
                    if ((dirtyFlags & 0x800000000L) != 0L) {
                        totalCallsVolumeRatio = totalCallsVolume / ratio;
                    }
                }
                if ((dirtyFlags & 0x3000000000L) != 0L) {
                    if (totalCallsPuts != null) {
                        totalPutsVolume = totalCallsPuts.getTotalPutsVolume();
                    }
                    if ((dirtyFlags & 0x2000000000L) != 0L) {
                        totalPutsVolumeRatio = totalPutsVolume / ratio;
                    }
                }
                if ((dirtyFlags & 0xc0000L) != 0L) {
                    if (totalCallsPuts != null) {
                        totalCallsOi = totalCallsPuts.getTotalCallsOi();
                    }
                    if ((dirtyFlags & 0x80000L) != 0L) {
                        totalCallsOiRatio = totalCallsOi / ratio;
                    }
                }
                if ((dirtyFlags & 0x300L) != 0L) {
                    if (totalCallsPuts != null) {
                        totalCallsChangeOi = totalCallsPuts.getTotalCallsChangeOi();
                    }
                    if ((dirtyFlags & 0x200L) != 0L) {
                        totalCallsChangeOiRatio = totalCallsChangeOi / ratio;
                    }
                }
                if ((dirtyFlags & 0xc0000000L) != 0L) {
                    if (totalCallsPuts != null) {
                        totalPutsChangeOi = totalCallsPuts.getTotalPutsChangeOi();
                    }
                    if ((dirtyFlags & 0x80000000L) != 0L) {
                        totalPutsChangeOiRatio = totalPutsChangeOi / ratio;
                    }
                }
                if ((dirtyFlags & 0x30L) != 0L) {
                    if (totalCallsPuts != null) {
                        totalPutsOi = totalCallsPuts.getTotalPutsOi();
                    }
                    if ((dirtyFlags & 0x20L) != 0L) {
                        totalPutsOiRatio = totalPutsOi / ratio;
                    }
                }
            }
            // 0x30003c00 joins the ITM calls pairs: change OI (0xc00), volume (0x3000) and OI
            // (0x30000000).
            if ((dirtyFlags & 0x30003c00L) != 0L) {
                ItmTotalCalls itmTotalCalls = null;
                if (opNewTotals != null) {
                    itmTotalCalls = opNewTotals.getItmTotalCalls();
                }
                if ((dirtyFlags & 0xc00L) != 0L) {
                    if (itmTotalCalls != null) {
                        itmTotalCallsChangeOi = itmTotalCalls.getItmTotalCallsChangeOi();
                    }
                    if ((dirtyFlags & 0x800L) != 0L) {
                        itmTotalCallsChangeOiRatio = itmTotalCallsChangeOi / ratio;
                    }
                }
                if ((dirtyFlags & 0x3000L) != 0L) {
                    if (itmTotalCalls != null) {
                        itmTotalCallsVolume = itmTotalCalls.getItmTotalCallsVolume();
                    }
                    if ((dirtyFlags & 0x2000L) != 0L) {
                        itmTotalCallsVolumeRatio = itmTotalCallsVolume / ratio;
                    }
                }
                if ((dirtyFlags & 0x30000000L) != 0L) {
                    if (itmTotalCalls != null) {
                        itmTotalCallsOi = itmTotalCalls.getItmTotalCallsOi();
                    }
                    if ((dirtyFlags & 0x20000000L) != 0L) {
                        itmTotalCallsOiRatio = itmTotalCallsOi / ratio;
                    }
                }
            }
        }

        // These stay null only when 0xf is clear, and in that case the setText block below is
        // skipped as well.
        String totalPutsOiText = null;
        String otmTotalPutsOiText = null;
        String totalCallsChangeOiText = null;
        String itmTotalCallsChangeOiText = null;
        String itmTotalCallsVolumeText = null;
        String itmTotalPutsOiText = null;
        String itmTotalPutsVolumeText = null;
        String totalCallsOiText = null;
        String otmTotalCallsVolumeText = null;
        String otmTotalCallsChangeOiText = null;
        String otmTotalPutsChangeOiText = null;
        String otmTotalCallsOiText = null;
        String itmTotalCallsOiText = null;
        String totalPutsChangeOiText = null;
        String itmTotalPutsChangeOiText = null;
        String totalCallsVolumeText = null;
        String totalPutsVolumeText = null;
        String otmTotalPutsVolumeText = null;
        // Same condition as the setText block. Any single input change reformats all eighteen
        // totals, not only the ones that input affects.
        if ((dirtyFlags & 0xfL) != 0L) {
            // "%,d" uses the default locale's digit grouping. For example, 2500000 becomes
            // "2,500,000" in a comma-grouping locale. In ratio mode with a divisor of 1000 it
            // becomes "2,500".
            totalPutsOiText = String.format("%,d", useRatio ? totalPutsOiRatio : totalPutsOi);
            otmTotalPutsOiText = String.format("%,d", useRatio ? otmTotalPutsOiRatio : otmTotalPutsOi);
            totalCallsChangeOiText = String.format("%,d", useRatio ? totalCallsChangeOiRatio : totalCallsChangeOi);
            itmTotalCallsChangeOiText = String.format("%,d", useRatio ? itmTotalCallsChangeOiRatio : itmTotalCallsChangeOi);
            itmTotalCallsVolumeText = String.format("%,d", useRatio ? itmTotalCallsVolumeRatio : itmTotalCallsVolume);
            itmTotalPutsOiText = String.format("%,d", useRatio ? itmTotalPutsOiRatio : itmTotalPutsOi);
            itmTotalPutsVolumeText = String.format("%,d", useRatio ? itmTotalPutsVolumeRatio : itmTotalPutsVolume);
            totalCallsOiText = String.format("%,d", useRatio ? totalCallsOiRatio : totalCallsOi);
            otmTotalCallsVolumeText = String.format("%,d", useRatio ? otmTotalCallsVolumeRatio : otmTotalCallsVolume);
            otmTotalCallsChangeOiText = String.format("%,d", useRatio ? otmTotalCallsChangeOiRatio : otmTotalCallsChangeOi);
            otmTotalPutsChangeOiText = String.format("%,d", useRatio ? otmTotalPutsChangeOiRatio : otmTotalPutsChangeOi);
            otmTotalCallsOiText = String.format("%,d", useRatio ? otmTotalCallsOiRatio : otmTotalCallsOi);
            itmTotalCallsOiText = String.format("%,d", useRatio ? itmTotalCallsOiRatio : itmTotalCallsOi);
            totalPutsChangeOiText = String.format("%,d", useRatio ? totalPutsChangeOiRatio : totalPutsChangeOi);
            itmTotalPutsChangeOiText = String.format("%,d", useRatio ? itmTotalPutsChangeOiRatio : itmTotalPutsChangeOi);
            totalCallsVolumeText = String.format("%,d", useRatio ? totalCallsVolumeRatio : totalCallsVolume);
            totalPutsVolumeText = String.format("%,d", useRatio ? totalPutsVolumeRatio : totalPutsVolume);
            otmTotalPutsVolumeText = String.format("%,d", useRatio ? otmTotalPutsVolumeRatio : otmTotalPutsVolume);
        }

        // Which view shows which total is set only by these calls, not by the view names. For
        // example, textCallBid receives ITM calls change OI and textFooterD receives total puts
        // volume.
        if ((dirtyFlags & 0xfL) != 0L) {
            TextViewBindingAdapter.setText(this.textCallBid, itmTotalCallsChangeOiText);
            TextViewBindingAdapter.setText(this.textCallAsk, itmTotalPutsChangeOiText);
            TextViewBindingAdapter.setText(this.textPutLtp, itmTotalCallsOiText);
            TextViewBindingAdapter.setText(this.textPutBid, itmTotalPutsOiText);
            TextViewBindingAdapter.setText(this.textTotalCallOi, itmTotalCallsVolumeText);
            TextViewBindingAdapter.setText(this.textTotalPutOi, itmTotalPutsVolumeText);
            TextViewBindingAdapter.setText(this.textRhoPut, otmTotalCallsChangeOiText);
            TextViewBindingAdapter.setText(this.textVolumeCall, otmTotalPutsChangeOiText);
            TextViewBindingAdapter.setText(this.textBuildupPut, otmTotalCallsOiText);
            TextViewBindingAdapter.setText(this.textChangeOiCall, otmTotalPutsOiText);
            TextViewBindingAdapter.setText(this.textResistance, otmTotalCallsVolumeText);
            TextViewBindingAdapter.setText(this.textHighCall, otmTotalPutsVolumeText);
            TextViewBindingAdapter.setText(this.textLtpBold, totalCallsChangeOiText);
            TextViewBindingAdapter.setText(this.textUnderlying, totalPutsChangeOiText);
            TextViewBindingAdapter.setText(this.textAtmBold, totalCallsOiText);
            TextViewBindingAdapter.setText(this.textAtmStrike, totalPutsOiText);
            TextViewBindingAdapter.setText(this.textFooterC, totalCallsVolumeText);
            TextViewBindingAdapter.setText(this.textFooterD, totalPutsVolumeText);
        }
    }

    /**
     * True whenever any dirty bit is still set, meaning a setter or invalidateAll ran after the
     * last executeBindings took the mask.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Assigns 0x8 rather than OR-ing it in. Dropping the other input bits is harmless, because 0x8
     * alone passes every 0xf check and recomputes all texts from the current fields.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
}

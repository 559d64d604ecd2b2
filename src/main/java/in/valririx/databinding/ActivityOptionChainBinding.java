/*
 * Holds typed references to one layout's views on top of androidx data binding's ViewDataBinding,
 * and declares three bindable variables. Only a subclass can build it: the protected constructor
 * takes the views in one fixed order and stores each in the final field of the same name. Five
 * more views sit in non-final public fields that are assigned later. The variable setters are
 * abstract, so what happens when a totals object, loading flag or expiry timestamp is set lives in
 * the subclass.
 */
package in.valririx.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.switchmaterial.SwitchMaterial;

import in.valririx.custom_views.MyTextViewBold;
import in.valririx.custom_views.MyTextViewRegular;
import in.valririx.model.OpNewTotals;

/**
 * Abstract because the three setters have no body here, so an instance exists only as a subclass
 * that implements them.
 */
public abstract class ActivityOptionChainBinding extends ViewDataBinding {

    /**
     * The constructor assigns each final field exactly once, from the parameter of the same name;
     * no argument is checked, so a null view is stored as given and fails only where it is used.
     */
    public final AppBarLayout appBar;
    public final ImageView backImage;
    public final SwitchMaterial switchMaterial;
    public final LinearLayout layoutHeader;
    public final MyTextViewBold titleText;
    public final FrameLayout frameContainer;
    /**
     * The five ConstraintLayout fields sit side by side in the parameter list with the same type,
     * so swapping two arguments compiles and silently binds the wrong container.
     */
    public final ConstraintLayout layoutCallHeader;
    public final ConstraintLayout layoutPutHeader;
    public final ConstraintLayout layoutStrikeHeader;
    public final ConstraintLayout layoutFilterBar;
    public final ConstraintLayout layoutSummary;
    /**
     * Plain View fields accept any view; the four dividers are adjacent View parameters, so the
     * compiler cannot catch them passed in the wrong order.
     */
    public final View dividerTop;
    public final View dividerBottom;
    public final View dividerCall;
    public final View dividerPut;
    /**
     * Six ImageView parameters follow in a row, arrowCall through arrowFilter, and only their
     * position in the constructor call decides which arrow each field holds.
     */
    public final ImageView arrowCall;
    public final ImageView arrowPut;
    public final ImageView arrowStrike;
    public final ImageView arrowExpiry;
    public final ImageView arrowTotal;
    public final ImageView arrowFilter;
    /**
     * Call and put counterparts do not share one view type: textCallOi is MyTextViewBold while
     * textPutOi is MyTextViewRegular, and textCallLtp is Regular while textPutLtp is Bold, so one
     * cannot be passed for the other.
     */
    public final MyTextViewBold textCallOi;
    public final MyTextViewRegular textCallChange;
    public final MyTextViewRegular textCallLtp;
    public final MyTextViewBold textCallBid;
    public final MyTextViewBold textCallAsk;
    public final MyTextViewRegular textPutOi;
    public final MyTextViewRegular textPutChange;
    public final MyTextViewBold textPutLtp;
    public final MyTextViewBold textPutBid;
    public final MyTextViewRegular textPutAsk;
    public final MyTextViewRegular textStrike;
    public final MyTextViewBold textTotalCallOi;
    public final MyTextViewBold textTotalPutOi;
    /**
     * This is the one LinearLayout among the text fields, and it keeps its slot between
     * textTotalPutOi and textMaxPain in the constructor list too.
     */
    public final LinearLayout linearStrikeRow;
    public final MyTextViewBold textMaxPain;
    public final MyTextViewBold textPcr;
    public final MyTextViewBold textExpiry;
    /**
     * From textIvCall onward, the text fields mix the two custom types field by field: for
     * example, textIvCall is MyTextViewBold but textDeltaCall is MyTextViewRegular. The declared
     * type, not the name pattern, says which class to pass.
     */
    public final MyTextViewBold textIvCall;
    public final MyTextViewBold textIvPut;
    public final MyTextViewRegular textDeltaCall;
    public final MyTextViewRegular textDeltaPut;
    public final MyTextViewRegular textGammaCall;
    public final MyTextViewRegular textGammaPut;
    public final MyTextViewRegular textVegaCall;
    /**
     * The list widget is declared partway through the text fields, and its parameter sits at the
     * same spot, between textVegaCall and textThetaCall, not at the end of the list.
     */
    public final RecyclerView optionChainRecycler;
    public final MyTextViewBold textThetaCall;
    public final MyTextViewRegular textThetaPut;
    public final MyTextViewRegular textRhoCall;
    public final MyTextViewBold textRhoPut;
    public final MyTextViewBold textVolumeCall;
    public final MyTextViewRegular textVolumePut;
    public final MyTextViewRegular textBuildupCall;
    public final MyTextViewBold textBuildupPut;
    public final MyTextViewBold textChangeOiCall;
    public final MyTextViewRegular textChangeOiPut;
    public final MyTextViewRegular textSupport;
    public final MyTextViewBold textResistance;
    public final MyTextViewBold textHighCall;
    /**
     * Two ProgressBar and three ImageView fields interleave here; progressMain and
     * progressSecondary share a type, so their arguments can be swapped without a compile error.
     */
    public final ProgressBar progressMain;
    public final ImageView imageRefresh;
    public final ProgressBar progressSecondary;
    public final ImageView imageRetry;
    public final ImageView imageEmpty;
    /**
     * The three status fields, A to C, share one type and are told apart only by position in the
     * constructor call.
     */
    public final MyTextViewRegular textStatusA;
    public final MyTextViewRegular textStatusB;
    public final MyTextViewRegular textStatusC;
    /**
     * The refresh container and toolbar are androidx classes, not platform widgets, so the views
     * passed in must be those androidx classes.
     */
    public final SwipeRefreshLayout swipeRefresh;
    public final Toolbar toolbar;
    public final MyTextViewBold textToolbarTitle;
    /**
     * textLotSize through textAtmStrike again mix Bold and Regular by field; consecutive
     * same-typed pairs such as textSpot and textFuture can be swapped without a compile error.
     */
    public final MyTextViewRegular textLotSize;
    public final MyTextViewRegular textBasket;
    public final MyTextViewBold textLtpBold;
    public final MyTextViewBold textUnderlying;
    public final MyTextViewRegular textSpot;
    public final MyTextViewRegular textFuture;
    public final MyTextViewBold textAtmBold;
    public final MyTextViewBold textAtmStrike;
    /**
     * The six footer fields, A to F, run Regular, Regular, Bold, Bold, Regular, Regular; only that
     * pattern and the argument order distinguish them.
     */
    public final MyTextViewRegular textFooterA;
    public final MyTextViewRegular textFooterB;
    public final MyTextViewBold textFooterC;
    public final MyTextViewBold textFooterD;
    public final MyTextViewRegular textFooterE;
    public final MyTextViewRegular textFooterF;
    /**
     * Views the screen reads that have no slot in the constructor; the subclass assigns them once
     * after the views are mapped.
     */
    public ImageView imageSettings;
    /**
     * Unlike the final fields, these can be reassigned by any code holding the binding, and they
     * stay null until something writes them.
     */
    public LinearLayout bottomSheet;
    public LinearLayout bottomSheetHeader;
    public MyTextViewRegular txtChangePercentOptionChain;
    public ImageView imgArrowUpDownOptionChain;

    /**
     * The three variables use boxed types, so null is a legal value for each; nothing in this
     * class writes them, so they stay null until a subclass does.
     */
    protected OpNewTotals opNewTotals;
    /**
     * loadingState and expiryTimestamp are Boolean and Long, not primitives, so unboxing a null
     * one into boolean or long throws NullPointerException.
     */
    protected Boolean loadingState;
    protected Long expiryTimestamp;

    /**
     * Only subclasses can call this. The 84 view arguments follow the field declaration order
     * exactly, appBar first and textFooterF last, so a new view must be added at the same position
     * in both places.
     */
    protected ActivityOptionChainBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                         AppBarLayout appBar, ImageView backImage, SwitchMaterial switchMaterial,
                                         LinearLayout layoutHeader, MyTextViewBold titleText, FrameLayout frameContainer,
                                         ConstraintLayout layoutCallHeader, ConstraintLayout layoutPutHeader,
                                         ConstraintLayout layoutStrikeHeader, ConstraintLayout layoutFilterBar,
                                         ConstraintLayout layoutSummary, View dividerTop, View dividerBottom,
                                         View dividerCall, View dividerPut, ImageView arrowCall, ImageView arrowPut,
                                         ImageView arrowStrike, ImageView arrowExpiry, ImageView arrowTotal,
                                         ImageView arrowFilter, MyTextViewBold textCallOi, MyTextViewRegular textCallChange,
                                         MyTextViewRegular textCallLtp, MyTextViewBold textCallBid, MyTextViewBold textCallAsk,
                                         MyTextViewRegular textPutOi, MyTextViewRegular textPutChange, MyTextViewBold textPutLtp,
                                         MyTextViewBold textPutBid, MyTextViewRegular textPutAsk, MyTextViewRegular textStrike,
                                         MyTextViewBold textTotalCallOi, MyTextViewBold textTotalPutOi,
                                         LinearLayout linearStrikeRow, MyTextViewBold textMaxPain, MyTextViewBold textPcr,
                                         MyTextViewBold textExpiry, MyTextViewBold textIvCall, MyTextViewBold textIvPut,
                                         MyTextViewRegular textDeltaCall, MyTextViewRegular textDeltaPut,
                                         MyTextViewRegular textGammaCall, MyTextViewRegular textGammaPut,
                                         MyTextViewRegular textVegaCall, RecyclerView optionChainRecycler,
                                         MyTextViewBold textThetaCall, MyTextViewRegular textThetaPut,
                                         MyTextViewRegular textRhoCall, MyTextViewBold textRhoPut,
                                         MyTextViewBold textVolumeCall, MyTextViewRegular textVolumePut,
                                         MyTextViewRegular textBuildupCall, MyTextViewBold textBuildupPut,
                                         MyTextViewBold textChangeOiCall, MyTextViewRegular textChangeOiPut,
                                         MyTextViewRegular textSupport, MyTextViewBold textResistance,
                                         MyTextViewBold textHighCall, ProgressBar progressMain, ImageView imageRefresh,
                                         ProgressBar progressSecondary, ImageView imageRetry, ImageView imageEmpty,
                                         MyTextViewRegular textStatusA, MyTextViewRegular textStatusB,
                                         MyTextViewRegular textStatusC, SwipeRefreshLayout swipeRefresh, Toolbar toolbar,
                                         MyTextViewBold textToolbarTitle, MyTextViewRegular textLotSize,
                                         MyTextViewRegular textBasket, MyTextViewBold textLtpBold,
                                         MyTextViewBold textUnderlying, MyTextViewRegular textSpot,
                                         MyTextViewRegular textFuture, MyTextViewBold textAtmBold,
                                         MyTextViewBold textAtmStrike, MyTextViewRegular textFooterA,
                                         MyTextViewRegular textFooterB, MyTextViewBold textFooterC,
                                         MyTextViewBold textFooterD, MyTextViewRegular textFooterE,
                                         MyTextViewRegular textFooterF) {
        // This must run first, as Java requires. The binding component, root view and local field
        // count go to ViewDataBinding unchanged, and none of the view arguments reaches it.
        super(_bindingComponent, _root, _localFieldCount);
        // These assignments run only after super returns, so the ViewDataBinding constructor still
        // sees every view field as null.
        this.appBar = appBar;
        this.backImage = backImage;
        this.switchMaterial = switchMaterial;
        this.layoutHeader = layoutHeader;
        this.titleText = titleText;
        this.frameContainer = frameContainer;
        this.layoutCallHeader = layoutCallHeader;
        this.layoutPutHeader = layoutPutHeader;
        this.layoutStrikeHeader = layoutStrikeHeader;
        this.layoutFilterBar = layoutFilterBar;
        this.layoutSummary = layoutSummary;
        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
        this.dividerCall = dividerCall;
        this.dividerPut = dividerPut;
        this.arrowCall = arrowCall;
        this.arrowPut = arrowPut;
        this.arrowStrike = arrowStrike;
        this.arrowExpiry = arrowExpiry;
        this.arrowTotal = arrowTotal;
        this.arrowFilter = arrowFilter;
        this.textCallOi = textCallOi;
        this.textCallChange = textCallChange;
        this.textCallLtp = textCallLtp;
        this.textCallBid = textCallBid;
        this.textCallAsk = textCallAsk;
        this.textPutOi = textPutOi;
        this.textPutChange = textPutChange;
        this.textPutLtp = textPutLtp;
        this.textPutBid = textPutBid;
        this.textPutAsk = textPutAsk;
        this.textStrike = textStrike;
        this.textTotalCallOi = textTotalCallOi;
        this.textTotalPutOi = textTotalPutOi;
        this.linearStrikeRow = linearStrikeRow;
        this.textMaxPain = textMaxPain;
        this.textPcr = textPcr;
        this.textExpiry = textExpiry;
        this.textIvCall = textIvCall;
        this.textIvPut = textIvPut;
        this.textDeltaCall = textDeltaCall;
        this.textDeltaPut = textDeltaPut;
        this.textGammaCall = textGammaCall;
        this.textGammaPut = textGammaPut;
        this.textVegaCall = textVegaCall;
        this.optionChainRecycler = optionChainRecycler;
        this.textThetaCall = textThetaCall;
        this.textThetaPut = textThetaPut;
        this.textRhoCall = textRhoCall;
        this.textRhoPut = textRhoPut;
        this.textVolumeCall = textVolumeCall;
        this.textVolumePut = textVolumePut;
        this.textBuildupCall = textBuildupCall;
        this.textBuildupPut = textBuildupPut;
        this.textChangeOiCall = textChangeOiCall;
        this.textChangeOiPut = textChangeOiPut;
        this.textSupport = textSupport;
        this.textResistance = textResistance;
        this.textHighCall = textHighCall;
        this.progressMain = progressMain;
        this.imageRefresh = imageRefresh;
        this.progressSecondary = progressSecondary;
        this.imageRetry = imageRetry;
        this.imageEmpty = imageEmpty;
        this.textStatusA = textStatusA;
        this.textStatusB = textStatusB;
        this.textStatusC = textStatusC;
        this.swipeRefresh = swipeRefresh;
        this.toolbar = toolbar;
        this.textToolbarTitle = textToolbarTitle;
        this.textLotSize = textLotSize;
        this.textBasket = textBasket;
        this.textLtpBold = textLtpBold;
        this.textUnderlying = textUnderlying;
        this.textSpot = textSpot;
        this.textFuture = textFuture;
        this.textAtmBold = textAtmBold;
        this.textAtmStrike = textAtmStrike;
        this.textFooterA = textFooterA;
        this.textFooterB = textFooterB;
        this.textFooterC = textFooterC;
        this.textFooterD = textFooterD;
        this.textFooterE = textFooterE;
        this.textFooterF = textFooterF;
    }

    /**
     * Each setter's effect, including whether it writes the matching protected field, is defined
     * only by the subclass; the parameter types accept null.
     */
    public abstract void setOpNewTotals(OpNewTotals opNewTotals);
    public abstract void setLoadingState(Boolean loadingState);
    public abstract void setExpiryTimestamp(Long expiryTimestamp);
}

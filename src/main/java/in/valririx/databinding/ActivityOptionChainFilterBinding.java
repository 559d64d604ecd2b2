/*
 * Holds typed references to the views of one filter layout on top of androidx data binding's
 * ViewDataBinding, plus one bindable filter model. A subclass passes the views to the protected
 * constructor in a fixed order, and each is kept in the final field of that name. Setting the
 * model is left to the subclass through the abstract setFilterModel.
 */
package in.valririx.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.flyco.labelview.LabelView;
import com.google.android.material.appbar.AppBarLayout;

import in.valririx.custom_views.MyButtonRegular;
import in.valririx.custom_views.MyTextViewBold;
import in.valririx.model.OptionChainFilterModel;

/**
 * Abstract because setFilterModel has no body here, so instances exist only as subclasses.
 */
public abstract class ActivityOptionChainFilterBinding extends ViewDataBinding {

    /**
     * Each final field gets its same-named argument exactly once and unchecked, so a null view is
     * kept as given.
     */
    public final AppBarLayout appBarLayout;
    public final LinearLayout containerLayout;
    public final MyTextViewBold titleText;
    /**
     * applyButton and resetButton are both MyButtonRegular and adjacent, so exchanging their
     * arguments compiles and binds each field to the other's view.
     */
    public final MyButtonRegular applyButton;
    public final MyButtonRegular resetButton;
    /**
     * Fourteen CheckBox fields are spread through the list; the compiler cannot tell them apart,
     * so only their position in the constructor call decides which box each field holds.
     */
    public final CheckBox checkAll;
    public final CardView cardFilter;
    public final CheckBox checkNifty;
    public final ImageView iconImage;
    /**
     * The two RadioButton fields are adjacent and of the same type, so their argument order is the
     * only thing that tells them apart.
     */
    public final RadioButton radioCall;
    public final RadioButton radioPut;
    public final CheckBox checkWeekly;
    /**
     * textSortOrder is a TextView between two CheckBox parameters, so misplacing it fails to
     * compile, unlike a swap among neighbouring boxes.
     */
    public final TextView textSortOrder;
    public final CheckBox checkMonthly;
    public final CheckBox checkExpiryA;
    public final CheckBox checkExpiryB;
    public final CheckBox checkExpiryC;
    public final CheckBox checkStrikeA;
    public final CheckBox checkStrikeB;
    public final CheckBox checkStrikeC;
    public final LinearLayout linearFilterRow;
    public final CheckBox checkOiA;
    public final CheckBox checkOiB;
    /**
     * Seven LabelView fields from the com.flyco.labelview library run consecutively, labelOne to
     * labelSeven, in both declaration and parameter order.
     */
    public final LabelView labelOne;
    public final LabelView labelTwo;
    public final LabelView labelThree;
    public final LabelView labelFour;
    public final LabelView labelFive;
    public final LabelView labelSix;
    public final LabelView labelSeven;
    /**
     * textRangeMin and textRangeMax are TextViews split by checkRangeA, so they are not adjacent
     * in the constructor call either.
     */
    public final TextView textRangeMin;
    public final CheckBox checkRangeA;
    public final TextView textRangeMax;
    public final Toolbar toolbar;
    public final TextView textFooter;
    public final CheckBox checkFooter;

    /**
     * A nullable reference with no write in this class; it stays null until the subclass stores a
     * model.
     */
    protected OptionChainFilterModel filterModel;

    /**
     * The 36 view arguments follow the field declaration order exactly, appBarLayout first and
     * checkFooter last.
     */
    protected ActivityOptionChainFilterBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                               AppBarLayout appBarLayout, LinearLayout containerLayout,
                                               MyTextViewBold titleText, MyButtonRegular applyButton,
                                               MyButtonRegular resetButton, CheckBox checkAll,
                                               CardView cardFilter, CheckBox checkNifty, ImageView iconImage,
                                               RadioButton radioCall, RadioButton radioPut, CheckBox checkWeekly,
                                               TextView textSortOrder, CheckBox checkMonthly, CheckBox checkExpiryA,
                                               CheckBox checkExpiryB, CheckBox checkExpiryC, CheckBox checkStrikeA,
                                               CheckBox checkStrikeB, CheckBox checkStrikeC,
                                               LinearLayout linearFilterRow, CheckBox checkOiA, CheckBox checkOiB,
                                               LabelView labelOne, LabelView labelTwo, LabelView labelThree,
                                               LabelView labelFour, LabelView labelFive, LabelView labelSix,
                                               LabelView labelSeven, TextView textRangeMin, CheckBox checkRangeA,
                                               TextView textRangeMax, Toolbar toolbar, TextView textFooter,
                                               CheckBox checkFooter) {
        // This runs before any field is assigned, as Java requires; only the binding component,
        // root and local field count reach ViewDataBinding.
        super(_bindingComponent, _root, _localFieldCount);
        this.appBarLayout = appBarLayout;
        this.containerLayout = containerLayout;
        this.titleText = titleText;
        this.applyButton = applyButton;
        this.resetButton = resetButton;
        this.checkAll = checkAll;
        this.cardFilter = cardFilter;
        this.checkNifty = checkNifty;
        this.iconImage = iconImage;
        this.radioCall = radioCall;
        this.radioPut = radioPut;
        this.checkWeekly = checkWeekly;
        this.textSortOrder = textSortOrder;
        this.checkMonthly = checkMonthly;
        this.checkExpiryA = checkExpiryA;
        this.checkExpiryB = checkExpiryB;
        this.checkExpiryC = checkExpiryC;
        this.checkStrikeA = checkStrikeA;
        this.checkStrikeB = checkStrikeB;
        this.checkStrikeC = checkStrikeC;
        this.linearFilterRow = linearFilterRow;
        this.checkOiA = checkOiA;
        this.checkOiB = checkOiB;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.labelSix = labelSix;
        this.labelSeven = labelSeven;
        this.textRangeMin = textRangeMin;
        this.checkRangeA = checkRangeA;
        this.textRangeMax = textRangeMax;
        this.toolbar = toolbar;
        this.textFooter = textFooter;
        this.checkFooter = checkFooter;
    }

    /**
     * Its effect, including whether it writes filterModel, is defined by the subclass; the
     * parameter type accepts null.
     */
    public abstract void setFilterModel(OptionChainFilterModel filterModel);
}

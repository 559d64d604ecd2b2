/*
 * Shows a full-screen dialog for choosing option-chain filters and hands the result to an
 * OptionChainStockViewModel scoped to the activity. onViewCreated loads the user, registers the
 * checkboxes, observes the view model's filterObject so the layout reflects the stored filter,
 * then wires listeners and sets label visibility. The three value fields are filled through
 * spinner dialogs that open only when LiveAnalyticsActivity.showPlansDialog returns false. Apply
 * reads every widget into an OptionChainFilterModel and pushes it to the view model; reset pushes
 * a cleared model instead. Both actions dismiss the dialog.
 */
package `in`.valririx.dialogs

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import `in`.valririx.R
import `in`.valririx.activities.LiveAnalyticsActivity
import `in`.valririx.databinding.ActivityOptionChainFilterBinding
import `in`.valririx.model.OptionChainFilterModel
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import `in`.valririx.viewmodels.OptionChainStockViewModel
import io.reactivex.disposables.CompositeDisposable

class OptionChainFilterDialog: DialogFragment() {
    /**
     * Scoping to requireActivity() means this dialog shares the same view model instance with its
     * activity. The lazy access throws if it happens before the fragment is attached.
     */
    private val viewModel by lazy {
        ViewModelProvider(requireActivity()).get(OptionChainStockViewModel::class.java)
    }
    private lateinit var binding: ActivityOptionChainFilterBinding
    /**
     * The spinner dialogs receive this container, and onDestroyView clears it. RxJava's clear()
     * leaves the container usable, so a later view can add to it again.
     */
    private val compositeDisposable by lazy {
        CompositeDisposable()
    }
    private lateinit var mDialogMsg: DialogMsg
    /**
     * "None" comes first in each list and is the value applyFilters treats as unset. Percent picks
     * get a "%" appended in showSpinnerDialog, so "5" shows as "5%".
     */
    private val percentOptions = listOf("None", "2", "3", "5", "10")
    /**
     * Picks from this list are written to textSortOrder, which applyFilters sends as includeIfOI.
     */
    private val priceOptions = listOf("None", "0", "1000", "10000", "50000", "100000")
    /**
     * Picks from this list are written to textFooter, which applyFilters sends as includeIfVolume.
     */
    private val volumeOptions = listOf("None", "0", "1000", "10000", "50000", "100000")
    private lateinit var userModel: UserModel

    private val checkBoxes: ArrayList<CheckBox> = arrayListOf()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run in onCreate, before the dialog window is built, for the full-screen
        // style to take effect.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the DialogFragment adds the returned root view itself.
        this.binding = DataBindingUtil.inflate(inflater, R.layout.activity_option_chain_filter, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // userModel must be loaded before the listeners and updatePrimeVisibility read it. Reading
        // a lateinit property earlier throws.
        userModel = UserDetails(requireContext()).loadUser()
        mDialogMsg = DialogMsg(requireActivity())
        // The plan check in handleCheckBoxChecked applies only to boxes in this list; filter
        // validation also counts the conclusion box.
        checkBoxes.addAll(listOf(binding.checkExpiryA, binding.checkMonthly, binding.checkOiB, binding.checkOiA, binding.checkStrikeC,
            binding.checkStrikeB, binding.checkExpiryB, binding.checkExpiryC, binding.checkStrikeA, binding.checkAll, binding.checkFooter, binding.checkRangeA, binding.checkWeekly))
        val filterLiveData = viewModel.filterObject
        // Using viewLifecycleOwner removes this observer when the view is destroyed. If the
        // LiveData already holds a value, it is delivered on observe, so the widgets start from
        // the stored filter.
        filterLiveData.observe(viewLifecycleOwner, Observer {
            binding.setFilterModel(it)
        })
        setupClickListeners()
        setupCheckBoxListeners()
        updatePrimeVisibility()
    }

    override fun onDestroyView() {
        compositeDisposable.clear()
        super.onDestroyView()
    }

    private fun setupCheckBoxListeners() {
        for(item in checkBoxes) {
            // This listener also fires when isChecked is set in code, including the reset done in
            // handleCheckBoxChecked.
            item.setOnCheckedChangeListener { _, isChecked ->
                handleCheckBoxChecked(item, isChecked)
            }
        }
    }

    // A logged-in user without showAds, or an uncheck, leaves the box as it is; otherwise the box is cleared
    fun handleCheckBoxChecked(view: CheckBox, isChecked: Boolean){
        // A blank or whitespace-only userId is treated as logged out.
        if(userModel.userId.trim().isNotEmpty()) {
            if(!userModel.showAds || !isChecked) {
                return
            }
            // The returned flag only decides whether a log line is written; the box is cleared
            // either way.
            val showed = LiveAnalyticsActivity.showPlansDialog(requireActivity())
            if(!showed){
                Log.i("userIsPrime", "Yes")
            }
        } else {
            if(!isChecked) {
                return
            }
            val showed = LiveAnalyticsActivity.showPlansDialog(requireActivity())
            if(!showed){
                Log.i("userIsPrime", "Yes")
            }
        }
        // Unchecking fires this listener again with isChecked false, and that call returns early.
        // A logged-out user always ends with the box cleared.
        view.isChecked = false
    }

    private fun setupClickListeners() {

        binding.applyButton.setOnClickListener {
           applyFilters()
        }

        binding.iconImage.setOnClickListener {
            closeDialog()
        }

        binding.textSortOrder.setOnClickListener {
            openPriceDialog()
        }

        binding.textRangeMin.setOnClickListener {
            openPercentDialog()
        }

        binding.textFooter.setOnClickListener {
            openVolumeDialog()
        }

        binding.resetButton.setOnClickListener {
            resetFilters()
        }
    }

    fun applyFilters() {
        // The conclusion checkbox is not in checkBoxes, so it is added to the check here.
        val anyCheckboxChecked = checkBoxes.any {
            it.isChecked
        } || binding.checkNifty.isChecked
        // Any checked box or any text other than "None" passes validation. For example, with no
        // boxes checked and range, price and volume all "None", a message is shown and nothing is
        // sent.
        if(!anyCheckboxChecked && binding.textRangeMin.text == "None" && binding.textSortOrder.text == "None" && binding.textFooter.text =="None") {
            DialogMsg(requireActivity()).showOkDialog("Please select at least one filter to continue")
            return
        }
        // Layout ids do not match field names (for example, checkExpiryA maps to
        // isOpenIntIncrease), so this mapping must change along with the layout. Text fields are
        // passed exactly as displayed, so proximityRange can be "5%" or "None".
        val filterData = OptionChainFilterModel(
            isCall = binding.radioCall.isChecked,
            isPuts = binding.radioPut.isChecked,
            isOpenIntIncrease = binding.checkExpiryA.isChecked,
            isOpenIntDecrease = binding.checkMonthly.isChecked,
            isOptionLtpIncrease = binding.checkStrikeC.isChecked,
            isOptionLtpDecrease = binding.checkStrikeB.isChecked,
            isOpenEqualHigh = binding.checkExpiryB.isChecked,
            isOpenEqualLow = binding.checkExpiryC.isChecked,
            proximityRange = binding.textRangeMin.text.toString(),
            includeIfOI = binding.textSortOrder.text.toString(),
            includeIfVolume = binding.textFooter.text.toString(),
            isLTPGreaterThanZero = binding.checkStrikeA.isChecked,
            is_buying = binding.checkAll.isChecked,
            is_writing = binding.checkFooter.isChecked,
            is_short_coverage = binding.checkRangeA.isChecked,
            is_long_coverage = binding.checkWeekly.isChecked,
            is_conclusion = binding.checkNifty.isChecked,
            isPercentChangeInc = binding.checkOiB.isChecked,
            isPercentChangeDec = binding.checkOiA.isChecked,
            isUpdated = true,
            isFilter = true,
        )
        // Observers of filterObject receive the new model; dismiss follows so the dialog closes
        // only after the update.
        viewModel.updateFilterObject(filterData)
        dismiss()
    }

    fun closeDialog(){
        dismiss()
    }

    fun openPriceDialog(){
        // showPlansDialog is called on every click, and the picker opens only when it returns
        // false. The same rule holds for the percent and volume pickers.
        val showed = LiveAnalyticsActivity.showPlansDialog(requireActivity())
        if(!showed){
            showSpinnerDialog(priceOptions, 1)
        }
    }

    fun openPercentDialog(){
        val showed = LiveAnalyticsActivity.showPlansDialog(requireActivity())
        if(!showed){
            showSpinnerDialog(percentOptions, 2)
        }
    }

    fun openVolumeDialog(){
        val showed = LiveAnalyticsActivity.showPlansDialog(requireActivity())
        if(!showed){
            showSpinnerDialog(volumeOptions,3)
        }
    }

    fun resetFilters() {
        // The widgets are not cleared here directly. The model carries isClear true and isFilter
        // false, and every other field is left to the constructor defaults.
        val defaultFilter = OptionChainFilterModel(
            isClear = true,
            isFilter = false,
        )
        viewModel.updateFilterObject(defaultFilter)
        dismiss()
    }

    private fun updatePrimeVisibility(){
        // When logged in, the seven labels are shown if showAds is true and hidden otherwise. When
        // logged out, they keep their layout visibility and showPlansDialog is called as soon as
        // the view is created.
        if(userModel.userId.trim().isNotEmpty()) {
            val visibility = if(userModel.showAds) View.VISIBLE else View.GONE
            binding.labelThree.visibility = visibility
            binding.labelFour.visibility = visibility
            binding.labelSix.visibility = visibility
            binding.labelSeven.visibility = visibility
            binding.labelOne.visibility = visibility
            binding.labelFive.visibility = visibility
            binding.labelTwo.visibility = visibility
        } else {
            val showed = LiveAnalyticsActivity.showPlansDialog(requireActivity())
            if(!showed){
                Log.i("Please Login ", "LogIN")
            }
        }
    }

    // requestCode: 1 = price, 2 = percent range, anything else = volume
    private fun showSpinnerDialog(spinnerTexts: List<String>, requestCode: Int){
        // Only the percent picker (code 2) gets the "Select Range" title.
        val title = if(requestCode == 2){
            "Select Range"
        } else {
            "Select Value"
        }
        mDialogMsg.showNewSpinnerDialog(requireActivity(), requestCode, title, spinnerTexts,
            callback = { item ->
                val selectedItem = item.toString()
                if(requestCode == 2){
                    // "None" is kept without a "%" so that the "None" check in applyFilters still
                    // matches; "10" becomes "10%".
                    val range = if(selectedItem == "None") {
                        "None"
                    } else {
                        "$selectedItem%"
                    }
                    binding.textRangeMin.setText(range)
                } else {
                    // Code 3, and any code other than 1 or 2, writes to textFooter.
                    if(requestCode == 1){
                        binding.textSortOrder.setText(selectedItem)
                    } else {
                        binding.textFooter.setText(selectedItem)
                    }
                }
            }, disposable = compositeDisposable)
    }
}

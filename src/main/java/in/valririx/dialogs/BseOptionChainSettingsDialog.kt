/*
 * Lets the user choose eight named display options, aboveATM and belowATM limits, and six
 * highest/lowest highlights with their colors, then saves them through the activity-scoped
 * OptionChainStockViewModel. Stored settings arrive through viewModel.bseOptionChainSettings and
 * are copied into the settings list, the limit fields, the color strings and the checkboxes, and
 * user edits change those same fields. Tapping a swatch records a target code and shows the color
 * picker, the picker callback records the latest color, and Select converts it and writes it to
 * that target. Save serializes the fields and checkbox states into a JSON string, sends it with
 * the user's token and closes on reply, while Reset and Close persist nothing.
 */
package `in`.valririx.dialogs

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import `in`.valririx.R
import `in`.valririx.activities.LiveAnalyticsActivity
import `in`.valririx.adapter.AtmAdapter
import `in`.valririx.adapter.BscOptionChainAdapter
import `in`.valririx.adapter.OnBscItemClickListener
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import `in`.valririx.viewmodels.OptionChainStockViewModel
import kotlinx.android.synthetic.main.dialog_bsc_option_chain_settings.*

class BseOptionChainSettingsDialog : DialogFragment() {

    // Scoped to the host activity through requireActivity, so this dialog shares the view model
    // instance with the activity; the first access must come after the fragment is attached, which
    // holds because it is only touched from onViewCreated onward.
    private val viewModel: OptionChainStockViewModel by lazy {
        ViewModelProvider(requireActivity()).get(OptionChainStockViewModel::class.java)
    }

    // Colors are kept as "#RRGGBB" strings because they go straight into the saved JSON and
    // through Color.parseColor; each highest/lowest group starts at the values resetClick restores
    // (reset writes the lowest ones in upper case, which parseColor accepts the same way).
    private var firstHighestColor = "#acd6c9"
    private var secondHighestColor = "#acd6c9"
    private var thirdHighestColor = "#acd6c9"
    private var firstLowestColor = "#e1bcbc"
    private var secondLowestColor = "#e1bcbc"
    private var thirdLowestColor = "#e1bcbc"

    // Limits chosen in the ATM pickers, with 0 standing for the "All" choice; picking "20" stores
    // 20 and picking "All" stores 0.
    private var aboveAtm = 0
    private var belowAtm = 0

    // Position matters: the observer and submitClick read and write entries by index 0 to 7, so
    // reordering or inserting titles here must be matched there and in resetClick. Entries are
    // mutated in place by the list click callback and by the observer.
    private var settings = listOf(
        BseSettingsModel("BID/OFFER PRICE", false),
        BseSettingsModel("VOL", false),
        BseSettingsModel("CHANGE IN OI", false),
        BseSettingsModel("OI IN VALUE", false),
        BseSettingsModel("CHANGE IN OI IN VALUE", false),
        BseSettingsModel("PCR", false),
        BseSettingsModel("CHANGE IN OI PCR", false),
        BseSettingsModel("VOLUME PCR", false)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set before the dialog is created, which is why this sits in onCreate
        // rather than onCreateView.
        setStyle(STYLE_NORMAL, R.style.DialogStyleTwo)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.dialog_bsc_option_chain_settings, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // All three are assigned in onViewCreated; submitClick, the reset listener and the observer
    // read them, so none of these may run before the view exists.
    private lateinit var userModel: UserModel
    private lateinit var aboveAdapter: AtmAdapter
    private lateinit var belowAdapter: AtmAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loaded once per view; its token is sent with every save.
        userModel = UserDetails(requireContext()).loadUser()

        // The callback copies the tapped item's selection into the settings entry with the same
        // title, so titles act as keys and must stay unique; duplicate titles would all receive
        // the same state.
        val adapter = BscOptionChainAdapter(OnBscItemClickListener { selectedItem ->
            settings.forEach {
                if (it.title == selectedItem.title) {
                    it.isSelected = selectedItem.isSelected
                }
            }
            Log.i("SelectedItem", settings.toString())
        })
        recyclerViewSettings.adapter = adapter
        adapter.submitList(settings)

        imgClose.setOnClickListener(cancelClick)

        belowAdapter =
            AtmAdapter(arrayListOf("All", "10", "20", "30", "40")) {
                // Maps the tapped label to the stored count: "All" becomes 0 and any other label
                // is parsed as an integer, so labels added to either picker list must be "All" or
                // digits, or toInt throws NumberFormatException.
                belowAtm = if (it == "All") 0 else it.toInt()
            }
        recyclerViewBelowAtm.adapter = belowAdapter

        aboveAdapter =
            AtmAdapter(arrayListOf("All", "10", "20", "30", "40")) {
                aboveAtm = if (it == "All") 0 else it.toInt()
            }
        recyclerViewAboveAtm.adapter = aboveAdapter
        viewFirstHighestColor.setOnClickListener(firstHighestClick)
        viewFirstLowestColor.setOnClickListener(firstLowestClick)

        viewSecondHighestColor.setOnClickListener(secondHighestClick)
        viewSecondLowestColor.setOnClickListener(secondLowestClick)
        viewThirdHighestColor.setOnClickListener(thirdHighestClick)
        viewThirdLowestColor.setOnClickListener(thirdLowestClick)
        // The toggle listeners are attached before the observer is registered, so the checkbox
        // updates the observer makes for the second and third levels pass through these listeners.
        checkBoxSecondLowest.setOnCheckedChangeListener(secondLowestToggled)
        checkBoxSecondHighest.setOnCheckedChangeListener(secondHighestToggled)
        checkBoxThirdLowest.setOnCheckedChangeListener(thirdLowestToggled)
        checkBoxThirdHighest.setOnCheckedChangeListener(thirdHighestToggled)
        // Subscribing routes every picker change into colorSelected, which only records the color;
        // nothing is applied to a swatch until Select is tapped.
        colorPicker.subscribe(colorSelected)
        colorPicker.setInitialColor(267736405)
        // resetClick is a property whose getter yields a function, so it is invoked here with the
        // list adapter to build a listener that can resubmit the default list.
        btnReset.setOnClickListener(resetClick(adapter))
        txtSelectColor.setOnClickListener(colorPicked)
        txtCancelColor.setOnClickListener(pickerDismiss)
        btnSave.setOnClickListener(submitClick)

        // Refills the fields and widgets each time the LiveData emits, overwriting unsaved edits;
        // the boolean flags go into the settings entries in the same index order as the list, and
        // a limit of 0 is shown as "All".
        viewModel.bseOptionChainSettings.observe(viewLifecycleOwner, {
            settings[0].isSelected = it.bidOffer
            settings[1].isSelected = it.vol
            settings[2].isSelected = it.changeInOi
            settings[3].isSelected = it.oiValue
            settings[4].isSelected = it.changeInOiValue
            settings[5].isSelected = it.pcr
            settings[6].isSelected = it.chngInOiPcr
            settings[7].isSelected = it.volPcr
            aboveAtm = it.aboveATM
            belowAtm = it.belowATM
            aboveAdapter.selectedValue = if (it.aboveATM == 0) "All" else it.aboveATM.toString()
            belowAdapter.selectedValue = if (it.belowATM == 0) "All" else it.belowATM.toString()
            // Every stored color string goes through Color.parseColor, which throws
            // IllegalArgumentException for a string it cannot parse; each swatch view's background
            // must be a GradientDrawable for the cast to succeed.
            firstHighestColor = it.firstHighestColor
            (viewFirstHighestColor.background as GradientDrawable).setColor(Color.parseColor(firstHighestColor))
            checkBoxFirstHighest.isChecked = it.firstHighest
            firstLowestColor = it.firstLowestColor
            (viewFirstLowestColor.background as GradientDrawable).setColor(Color.parseColor(firstLowestColor))
            checkBoxFirstLowest.isChecked = it.firstLowest
            secondHighestColor = it.secondHighestColor
            (viewSecondHighestColor.background as GradientDrawable).setColor(Color.parseColor(secondHighestColor))
            checkBoxSecondHighest.isChecked = it.secondHighest
            secondLowestColor = it.secondLowestColor
            (viewSecondLowestColor.background as GradientDrawable).setColor(Color.parseColor(secondLowestColor))
            checkBoxSecondLowest.isChecked = it.secondLowest
            thirdHighestColor = it.thirdHighestColor
            (viewThirdHighestColor.background as GradientDrawable).setColor(Color.parseColor(thirdHighestColor))
            checkBoxThirdHighest.isChecked = it.thirdHighest
            thirdLowestColor = it.thirdLowestColor
            (viewThirdLowestColor.background as GradientDrawable).setColor(Color.parseColor(thirdLowestColor))
            checkBoxThirdLowest.isChecked = it.thirdLowest
        })

    }

    // Restores defaults on screen only; nothing is persisted until Save. The default list differs
    // from the initial one because CHANGE IN OI and PCR start selected. A fresh list of new
    // objects is assigned, so the title lookup in the click callback and the index reads in
    // submitClick then use these new entries.
    val resetClick: (adapter: BscOptionChainAdapter) -> View.OnClickListener
        get() {
            return { adapter ->
                View.OnClickListener {
                    aboveAdapter.selectedValue = "All"
                    belowAdapter.selectedValue = "All"
                    aboveAtm = 0
                    belowAtm = 0
                    settings = listOf(
                        BseSettingsModel("BID/OFFER PRICE", false),
                        BseSettingsModel("VOL", false),
                        BseSettingsModel("CHANGE IN OI", true),
                        BseSettingsModel("OI IN VALUE", false),
                        BseSettingsModel("CHANGE IN OI IN VALUE", false),
                        BseSettingsModel("PCR", true),
                        BseSettingsModel("CHANGE IN OI PCR", false),
                        BseSettingsModel("VOLUME PCR", false)
                    )
                    adapter.submitList(settings)
                    firstHighestColor = "#acd6c9"
                    secondHighestColor = "#acd6c9"
                    thirdHighestColor = "#acd6c9"
                    firstLowestColor = "#E1BCBC"
                    secondLowestColor = "#E1BCBC"
                    thirdLowestColor = "#E1BCBC"

                    // Only the first-level highlights are enabled by default; clearing the second
                    // and third boxes runs their toggle listeners whenever the state actually
                    // changes.
                    checkBoxFirstHighest.isChecked = true
                    checkBoxFirstLowest.isChecked = true
                    checkBoxSecondHighest.isChecked = false
                    checkBoxSecondLowest.isChecked = false
                    checkBoxThirdHighest.isChecked = false
                    checkBoxThirdLowest.isChecked = false

                    (viewFirstHighestColor.background as GradientDrawable).setColor(Color.parseColor(firstHighestColor))
                    (viewFirstLowestColor.background as GradientDrawable).setColor(Color.parseColor(firstLowestColor))
                    (viewSecondHighestColor.background as GradientDrawable).setColor(Color.parseColor(secondHighestColor))
                    (viewSecondLowestColor.background as GradientDrawable).setColor(Color.parseColor(secondLowestColor))
                    (viewThirdHighestColor.background as GradientDrawable).setColor(Color.parseColor(thirdHighestColor))
                    (viewThirdLowestColor.background as GradientDrawable).setColor(Color.parseColor(thirdLowestColor))
                }
            }
        }

    // Builds the request body with string templates rather than a JSON library: the eight flags
    // come from settings by index, the limits and colors from the fields, the six highlight flags
    // straight from the checkboxes, and high, low, builtup, the Greek flags and isLotSize are
    // fixed. Color strings are quoted, the rest are bare JSON booleans and numbers.
    val submitClick = View.OnClickListener {
        viewModel.updateSettings(
            "{\"bidOffer\":${settings[0].isSelected},\"high\":false,\"low\":false,\"vol\":${settings[1].isSelected},\"changeInOi\":${settings[2].isSelected},\"oiValue\":${settings[3].isSelected},\"changeInOiValue\":${settings[4].isSelected},\"builtup\":true,\"pcr\":${settings[5].isSelected},\"chngInOiPcr\":${settings[6].isSelected},\"volPcr\":${settings[7].isSelected},\"delta\":false,\"theta\":false,\"vega\":false,\"gamma\":false,\"rho\":false,\"isLotSize\":true,\"aboveATM\":$aboveAtm,\"belowATM\":$belowAtm,\"firstHighest\":${checkBoxFirstHighest.isChecked},\"secondHighest\":${checkBoxSecondHighest.isChecked},\"thirdHighest\":${checkBoxThirdHighest.isChecked},\"firstLowest\":${checkBoxFirstLowest.isChecked},\"secondLowest\":${checkBoxSecondLowest.isChecked},\"thirdLowest\":${checkBoxThirdLowest.isChecked},\"firstHighestColor\":\"$firstHighestColor\",\"secondHighestColor\":\"$secondHighestColor\",\"thirdHighestColor\":\"$thirdHighestColor\",\"firstLowestColor\":\"$firstLowestColor\",\"secondLowestColor\":\"$secondLowestColor\",\"thirdLowestColor\":\"$thirdLowestColor\"}",
            userModel.token, "bse_option_settings", "bseOptionSettings"
        )
            .observe(viewLifecycleOwner, {
                // Any emission from the update call counts as done: it signals a refresh through
                // updateData(true) and closes the dialog without inspecting the result.
                viewModel.updateData(true)
                dismiss()
            })
    }

    // First-level swatches open the picker whenever their checkbox is on, without the
    // showPlansDialog check used for the second and third levels. Target codes: 1 first highest, 2
    // first lowest, 3 second highest, 4 second lowest, 5 third highest, 6 third lowest;
    // colorPicked dispatches on them.
    private val firstHighestClick = View.OnClickListener {
        if (checkBoxFirstHighest.isChecked) {
            setColorPickerVisible(true)
            pendingColorTarget = 1
            colorPicker.setInitialColor(Color.parseColor(firstHighestColor))
        } else {
            Toast.makeText(requireActivity(), "Enable the checkbox first", Toast.LENGTH_SHORT)
                .show()

        }
    }

    private val secondHighestClick = View.OnClickListener {
        // When showPlansDialog returns true the empty branch ends the click with no further
        // effect; only otherwise is the checkbox consulted.
        if (LiveAnalyticsActivity.showPlansDialog(requireActivity())) {

        } else {
            if (checkBoxSecondHighest.isChecked) {
                setColorPickerVisible(true)
                pendingColorTarget = 3
                colorPicker.setInitialColor(Color.parseColor(secondHighestColor))
            } else {
                Toast.makeText(requireActivity(), "Enable the checkbox first", Toast.LENGTH_SHORT)
                    .show()

            }
        }
    }

    private val thirdHighestClick = View.OnClickListener {
        if (LiveAnalyticsActivity.showPlansDialog(requireActivity())) {

        } else {
            if (checkBoxThirdHighest.isChecked) {
                setColorPickerVisible(true)
                pendingColorTarget = 5
                colorPicker.setInitialColor(Color.parseColor(thirdHighestColor))
            } else {
                Toast.makeText(requireActivity(), "Enable the checkbox first", Toast.LENGTH_SHORT)
                    .show()

            }
        }
    }

    // When showPlansDialog returns true the box is forced back to unchecked, so this highlight
    // cannot be turned on in that case; otherwise the new state stands, and setting a checkbox to
    // the value it already has does not fire the listener again.
    private val thirdHighestToggled = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        if (LiveAnalyticsActivity.showPlansDialog(requireActivity())) {
            checkBoxThirdHighest.isChecked = false
        } else {
            checkBoxThirdHighest.isChecked = isChecked
        }
    }

    private val firstLowestClick = View.OnClickListener {
        if (checkBoxFirstLowest.isChecked) {
            setColorPickerVisible(true)
            pendingColorTarget = 2
            colorPicker.setInitialColor(Color.parseColor(firstLowestColor))
        } else {
            Toast.makeText(requireActivity(), "Enable the checkbox first", Toast.LENGTH_SHORT)
                .show()

        }
    }

    private val secondLowestClick = View.OnClickListener {
        if (LiveAnalyticsActivity.showPlansDialog(requireActivity())) {

        } else {
            if (checkBoxSecondLowest.isChecked) {
                setColorPickerVisible(true)
                pendingColorTarget = 4
                colorPicker.setInitialColor(Color.parseColor(secondLowestColor))
            } else {
                Toast.makeText(requireActivity(), "Enable the checkbox first", Toast.LENGTH_SHORT)
                    .show()

            }
        }
    }

    private val thirdLowestClick = View.OnClickListener {
        if (LiveAnalyticsActivity.showPlansDialog(requireActivity())) {

        } else {
            if (checkBoxThirdLowest.isChecked) {
                setColorPickerVisible(true)
                pendingColorTarget = 6
                colorPicker.setInitialColor(Color.parseColor(thirdLowestColor))
            } else {
                Toast.makeText(requireActivity(), "Enable the checkbox first", Toast.LENGTH_SHORT)
                    .show()

            }
        }
    }

    // Same gating as thirdHighestToggled, applied to the second-lowest checkbox.
    private val secondLowestToggled = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        if (LiveAnalyticsActivity.showPlansDialog(requireActivity())) {
            checkBoxSecondLowest.isChecked = false
        } else {
            checkBoxSecondLowest.isChecked = isChecked
        }
    }

    private val secondHighestToggled = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        if (LiveAnalyticsActivity.showPlansDialog(requireActivity())) {
            checkBoxSecondHighest.isChecked = false
        } else {
            checkBoxSecondHighest.isChecked = isChecked
        }
    }

    private val thirdLowestToggled = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        if (LiveAnalyticsActivity.showPlansDialog(requireActivity())) {
            checkBoxThirdLowest.isChecked = false
        } else {
            checkBoxThirdLowest.isChecked = isChecked
        }
    }

    // pendingColorTarget holds the code of the swatch that opened the picker, and stays 0 until
    // one does, in which case Select changes no color; selectedColor holds the last ARGB value the
    // picker reported.
    private var pendingColorTarget = 0
    private var selectedColor = 0
    // Matches the picker's subscribe callback shape; fromUser and propagate are ignored, so
    // programmatic and user changes both update the preview and selectedColor.
    val colorSelected = { color: Int, fromUser: Boolean, propagate: Boolean ->
        btnColorPreview.setBackgroundColor(color)
        selectedColor = color
    }

    // Hides the picker, then converts selectedColor to "#RRGGBB" for the swatch chosen by
    // pendingColorTarget. Integer.toHexString gives 8 digits only when the alpha byte is 0x10 or
    // more, and substring(2, 8) drops the alpha: 0xFF336699 gives "ff336699" and then "#336699".
    // With a smaller alpha, for example 0x0F336699 giving "f336699", the fallback "#E1BCBC" is
    // used instead.
    val colorPicked = View.OnClickListener {
        setColorPickerVisible(false)
        when (pendingColorTarget) {
            1 -> {
                Log.i("ColorCode", Integer.toHexString(selectedColor).toString())
                firstHighestColor = if (Integer.toHexString(selectedColor).length == 8) "#" +
                        Integer.toHexString(selectedColor).substring(
                            2,
                            8
                        ) else "#E1BCBC"
                (viewFirstHighestColor.background as GradientDrawable).setColor(Color.parseColor(firstHighestColor))
                Log.i("FirstHighest", firstHighestColor)
            }

            2 -> {
                Log.i("ColorCode", Integer.toHexString(selectedColor).toString())
                firstLowestColor = if (Integer.toHexString(selectedColor).length == 8) "#" +
                        Integer.toHexString(selectedColor).substring(2, 8) else "#E1BCBC"
                (viewFirstLowestColor.background as GradientDrawable).setColor(Color.parseColor(firstLowestColor))
                Log.i("FirstHighest", firstLowestColor)
            }

            3 -> {
                Log.i("ColorCode", Integer.toHexString(selectedColor).toString())
                secondHighestColor = if (Integer.toHexString(selectedColor).length == 8) "#" +
                        Integer.toHexString(selectedColor).substring(2, 8) else "#E1BCBC"
                (viewSecondHighestColor.background as GradientDrawable).setColor(Color.parseColor(secondHighestColor))
                Log.i("FirstHighest", firstHighestColor)
            }

            4 -> {
                Log.i("ColorCode", Integer.toHexString(selectedColor).toString())
                secondLowestColor = if (Integer.toHexString(selectedColor).length == 8) "#" +
                        Integer.toHexString(selectedColor).substring(
                            2,
                            8
                        ) else "#E1BCBC"
                (viewSecondLowestColor.background as GradientDrawable).setColor(Color.parseColor(secondLowestColor))
                Log.i("FirstHighest", firstHighestColor)
            }

            5 -> {
                Log.i("ColorCode", Integer.toHexString(selectedColor).toString())
                thirdHighestColor = if (Integer.toHexString(selectedColor).length == 8) "#" +
                        Integer.toHexString(selectedColor).substring(
                            2,
                            8
                        ) else "#E1BCBC"
                (viewThirdHighestColor.background as GradientDrawable).setColor(Color.parseColor(thirdHighestColor))
                Log.i("FirstHighest", firstHighestColor)
            }

            6 -> {
                Log.i("ColorCode", Integer.toHexString(selectedColor).toString())
                thirdLowestColor = if (Integer.toHexString(selectedColor).length == 8) "#" +
                        Integer.toHexString(selectedColor).substring(
                            2,
                            8
                        ) else "#E1BCBC"
                (viewThirdLowestColor.background as GradientDrawable).setColor(Color.parseColor(thirdLowestColor))
                Log.i("FirstHighest", firstHighestColor)
            }
        }
    }

    // Closes the picker without touching selectedColor or any swatch, so the previous colors
    // remain.
    private val pickerDismiss = View.OnClickListener {
        setColorPickerVisible(false)
    }

    // Shows or hides the picker, its Select and Cancel labels and its container together, so the
    // four views stay in step.
    private fun setColorPickerVisible(isVisible: Boolean) {
        val toLoc = if (isVisible) View.VISIBLE else View.GONE
        colorPicker.visibility = toLoc
        txtCancelColor.visibility = toLoc
        txtSelectColor.visibility = toLoc
        colorPickerLayout.visibility = toLoc
    }

    // Closes without saving: edits made in the dialog are dropped, since only submitClick calls
    // updateSettings.
    val cancelClick = View.OnClickListener {
        dismiss()
    }
}

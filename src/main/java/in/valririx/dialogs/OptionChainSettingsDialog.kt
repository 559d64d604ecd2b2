/*
 * A full-screen dialog that edits option-chain display settings: which of eleven data columns
 * show, at most two greeks, lot-size or quantity mode, and six highlight colors for the first to
 * third highest and lowest values. Each emission of appSettings from the activity-scoped view
 * model fills the checkboxes, radios, color swatches, color fields and the column adapter. A
 * swatch click opens an inline color picker. Its live color is held in selectedColor, and the
 * confirm action writes it into the slot named by pickerTarget. Saving reads the widgets and
 * fields back into a JSON string, sends it through updateSettings, and dismisses once that result
 * emits.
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import `in`.valririx.R
import `in`.valririx.activities.LiveAnalyticsActivity
import `in`.valririx.adapter.CheckBoxListAdapter
import `in`.valririx.custom_views.MyButtonRegular
import `in`.valririx.custom_views.MyCheckBox
import `in`.valririx.custom_views.MyTextViewBold
import `in`.valririx.model.ColorObject
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import `in`.valririx.viewmodels.OptionChainStockViewModel
import top.defaults.colorpicker.ColorPickerView

/**
 * The listener logic lives in the companion object and takes the dialog as an explicit argument.
 * Each handler reaches its widgets through requireView(), so the handlers work only while the
 * dialog's view exists.
 */
class OptionChainSettingsDialog : DialogFragment() {

    /**
     * Loaded from UserDetails in onViewCreated. Its token goes with the save request, so
     * saveSettings needs onViewCreated to have run.
     */
    private lateinit var userModel: UserModel


    /**
     * The handlers here keep no state of their own. Everything they read or write lives in the
     * dialog instance passed as the first argument.
     */
    companion object {
        /**
         * Resets the form: delta as the only greek, first highest and first lowest highlighting
         * on, the lot-size radio selected, one shared color for the three highest slots and
         * another for the three lowest, and the adapter's own defaults. It needs adapter, which is
         * assigned only inside the appSettings observer.
         */
        @JvmStatic
        fun applyDefaultPreset(dialog: OptionChainSettingsDialog, view: View) {
            // The greek boxes are cleared before r4 is checked. The greek listeners fire on each
            // state change, so clearing first removes those greeks from selectedGreeks and frees
            // room under the two-greek limit before DELTA is added.
            dialog.requireView().findViewById<MyCheckBox>(R.id.gl).isChecked = false
            dialog.requireView().findViewById<MyCheckBox>(R.id.ss).isChecked = false
            dialog.requireView().findViewById<MyCheckBox>(R.id.u6).isChecked = false
            dialog.requireView().findViewById<MyCheckBox>(R.id.ph).isChecked = false
            // If r4 is already checked, setChecked(true) changes nothing and fires no listener, so
            // DELTA is not added to selectedGreeks a second time.
            dialog.requireView().findViewById<MyCheckBox>(R.id.r4).isChecked = true
            dialog.requireView().findViewById<MyCheckBox>(R.id.h6).isChecked = true
            dialog.requireView().findViewById<MyCheckBox>(R.id.j6).isChecked = true
            // Si, Ui, jl and ll carry listeners gated on showPlansDialog, so clearing any of them
            // runs its listener when its state actually changes.
            dialog.requireView().findViewById<MyCheckBox>(R.id.Si).isChecked = false
            dialog.requireView().findViewById<MyCheckBox>(R.id.Ui).isChecked = false
            dialog.requireView().findViewById<MyCheckBox>(R.id.jl).isChecked = false
            dialog.requireView().findViewById<MyCheckBox>(R.id.ll).isChecked = false

            // Qf and ub form a pair. When ub is checked, saveSettings writes isLotSize true and
            // quantity false.
            dialog.requireView().findViewById<RadioButton>(R.id.Qf).isChecked = false
            dialog.requireView().findViewById<RadioButton>(R.id.ub).isChecked = true


            // The fields are set before the swatches are repainted because the repaint reads the
            // fields. saveSettings also reads these fields, so the preset colors are what gets
            // saved.
            dialog.firstHighestColor = "#acd6c9"
            dialog.secondHighestColor = "#acd6c9"
            dialog.thirdHighestColor = "#acd6c9"

            dialog.firstLowestColor = "#E1BCBC"
            dialog.secondLowestColor = "#E1BCBC"
            dialog.thirdLowestColor = "#E1BCBC"

            (dialog.requireView().findViewById<View>(R.id.L5).background as GradientDrawable).setColor(
                Color.parseColor(dialog.firstHighestColor)
            )

            (dialog.requireView().findViewById<View>(R.id.N5).background as GradientDrawable).setColor(
                Color.parseColor(dialog.firstLowestColor)
            )


            (dialog.requireView().findViewById<View>(R.id.ui).background as GradientDrawable).setColor(
                Color.parseColor(dialog.secondHighestColor)
            )

            (dialog.requireView().findViewById<View>(R.id.wi).background as GradientDrawable).setColor(
                Color.parseColor(dialog.secondLowestColor)
            )

            (dialog.requireView().findViewById<View>(R.id.Ok).background as GradientDrawable).setColor(
                Color.parseColor(dialog.thirdHighestColor)
            )

            (dialog.requireView().findViewById<View>(R.id.Qk).background as GradientDrawable).setColor(
                Color.parseColor(dialog.thirdLowestColor)
            )


            // The adapter resets its own selection. bseSettings changes only when saveSettings
            // copies the adapter's selection back.
            dialog.adapter.resetToDefaults()
        }

        /**
         * The confirm action of the picker. It hides the picker, turns selectedColor into a
         * #rrggbb string, stores it in the field chosen by pickerTarget and paints the matching
         * swatch. The mapping is 1 first highest (L5), 2 first lowest (N5), 3 second highest (ui),
         * 4 second lowest (wi), 5 third highest (Ok) and 6 third lowest (Qk). With pickerTarget at
         * its initial 0, the picker is only hidden.
         */
        private fun applyPickedColor(dialog: OptionChainSettingsDialog, view: View) {
            dialog.setPickerVisible(false)
            when (dialog.pickerTarget) {
                1 -> {
                    Log.i("ColorCode", Integer.toHexString(dialog.selectedColor))
                    // Integer.toHexString drops leading zeros, and the alpha byte comes first. For
                    // 0xFF336699 it gives ff336699, eight digits, and substring(2, 8) keeps
                    // 336699, so the field becomes #336699 without alpha. A color whose alpha is
                    // below 0x10, such as 0x0A336699, gives only seven digits, and the field gets
                    // the fixed #E1BCBC instead.
                    dialog.firstHighestColor =
                        if (Integer.toHexString(dialog.selectedColor).length == 8)
                            "#" + Integer.toHexString(dialog.selectedColor).substring(2, 8)
                        else
                            "#E1BCBC"

                    (dialog.requireView().findViewById<View>(R.id.L5).background as GradientDrawable).setColor(
                        Color.parseColor(dialog.firstHighestColor)
                    )

                    Log.i("FirstHighest", dialog.firstHighestColor)


                }

                // Same conversion as case 1, written to firstLowestColor and painted on the N5
                // swatch.
                2 -> {
                    Log.i("ColorCode", Integer.toHexString(dialog.selectedColor))
                    dialog.firstLowestColor =
                        if (Integer.toHexString(dialog.selectedColor).length == 8)
                            "#" + Integer.toHexString(dialog.selectedColor).substring(2, 8)
                        else
                            "#E1BCBC"
                    (dialog.requireView().findViewById<View>(R.id.N5).background as GradientDrawable).setColor(
                        Color.parseColor(dialog.firstLowestColor)
                    )
                    Log.i("FirstHighest", dialog.firstLowestColor)

                }

                // Same conversion, written to secondHighestColor and the ui swatch.
                3 -> {
                    Log.i("ColorCode", Integer.toHexString(dialog.selectedColor))
                    dialog.secondHighestColor =
                        if (Integer.toHexString(dialog.selectedColor).length == 8)
                            "#" + Integer.toHexString(dialog.selectedColor).substring(2, 8)
                        else
                            "#E1BCBC"

                    (dialog.requireView().findViewById<View>(R.id.ui).background as GradientDrawable).setColor(
                        Color.parseColor(dialog.secondHighestColor)
                    )
                    Log.i("FirstHighest", dialog.firstHighestColor)

                }

                // Same conversion, written to secondLowestColor and the wi swatch.
                4 -> {
                    Log.i("ColorCode", Integer.toHexString(dialog.selectedColor))
                    dialog.secondLowestColor =
                        if (Integer.toHexString(dialog.selectedColor).length == 8)
                            "#" + Integer.toHexString(dialog.selectedColor).substring(2, 8)
                        else
                            "#E1BCBC"
                    (dialog.requireView().findViewById<View>(R.id.wi).background as GradientDrawable).setColor(
                        Color.parseColor(dialog.secondLowestColor)
                    )
                    Log.i("FirstHighest", dialog.firstHighestColor)

                }

                // Same conversion, written to thirdHighestColor and the Ok swatch.
                5 -> {
                    Log.i("ColorCode", Integer.toHexString(dialog.selectedColor))
                    dialog.thirdHighestColor =
                        if (Integer.toHexString(dialog.selectedColor).length == 8)
                            "#" + Integer.toHexString(dialog.selectedColor).substring(2, 8)
                        else
                            "#E1BCBC"
                    (dialog.requireView().findViewById<View>(R.id.Ok).background as GradientDrawable).setColor(
                        Color.parseColor(dialog.thirdHighestColor)
                    )
                    Log.i("FirstHighest", dialog.firstHighestColor)

                }

                // Same conversion, written to thirdLowestColor and the Qk swatch.
                6 -> {
                    Log.i("ColorCode", Integer.toHexString(dialog.selectedColor))
                    dialog.thirdLowestColor =
                        if (Integer.toHexString(dialog.selectedColor).length == 8)
                            "#" + Integer.toHexString(dialog.selectedColor).substring(2, 8)
                        else
                            "#E1BCBC"

                    (dialog.requireView().findViewById<View>(R.id.Qk).background as GradientDrawable).setColor(
                        Color.parseColor(dialog.thirdLowestColor)
                    )
                    Log.i("FirstHighest", dialog.firstHighestColor)

                }

            }
        }

        /**
         * Hides the picker and leaves every color field as it was. selectedColor keeps the last
         * reported value, and only applyPickedColor turns that value into a field.
         */
        private fun cancelColorPicking(dialog: OptionChainSettingsDialog, view: View) {
            dialog.setPickerVisible(false)

        }

        /**
         * Runs from the picker's subscription on each color change. It previews the color on the
         * ij button and records it in selectedColor, where applyPickedColor later reads it.
         */
        @JvmStatic
        fun onPickerColorChanged(
            dialog: OptionChainSettingsDialog,
            selectedColor: Int,
            fromUser: Boolean,
            shouldPropagate: Boolean
        ) {
            dialog.requireView().findViewById<MaterialButton>(R.id.ij).setBackgroundColor(selectedColor)
            dialog.selectedColor = selectedColor

        }

        /**
         * Keeps selectedGreeks to two entries at most. With two already present (size > 1), a new
         * check is refused with a toast and the box is unchecked. The uncheck fires this listener
         * again with isChecked false, and remove("VEGA") finds nothing. Example: with [DELTA,
         * THETA] selected, checking vega shows the toast and leaves the list as [DELTA, THETA].
         */
        private fun onVegaChecked(
            dialog: OptionChainSettingsDialog,
            buttonView: CompoundButton,
            isChecked: Boolean
        ) {
            if (isChecked) {
                if (dialog.selectedGreeks.size > 1) {
                    Toast.makeText(
                        dialog.requireContext(),
                        "You can select two greeks only",
                        Toast.LENGTH_SHORT
                    ).show()
                    dialog.requireView().findViewById<MyCheckBox>(R.id.ss).isChecked = false
                } else
                    dialog.selectedGreeks.add("VEGA")
            } else
                dialog.selectedGreeks.remove("VEGA")
        }

        /**
         * Builds the settings JSON from the current widgets and color fields and posts it. adapter
         * and userModel must already be set, by the appSettings observer and by onViewCreated. The
         * dialog closes only after the updateSettings result emits.
         */
        @JvmStatic
        fun saveSettings(dialog: OptionChainSettingsDialog, view: View) {
            val dialog_ = dialog

            // Save data here
            val toSave = dialog_.adapter.selectedItems

            // Copies the adapter's checked titles back into bseSettings by matching titles.
            // bseSettings keeps its fixed order of eleven, and any adapter title that matches no
            // entry has no effect.
            for (bse in dialog_.bseSettings) {
                bse.isSelected =
                    toSave.map { it.title }.contains(bse.title)
            }
            val colorObjectArrayList = ArrayList<ColorObject>()
            // The greeks go to the view model straight from selectedGreeks, apart from the JSON
            // below, which encodes each greek as a boolean.
            dialog_.viewModel.updateGreeks(dialog_.selectedGreeks)
            // Six ColorObjects, in the order first, second, third highest, then first, second,
            // third lowest. Each pairs a color field with the checked state of its highlight box.
            val colorObject1 =
                ColorObject(
                    0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L,
                    dialog_.firstHighestColor,
                    dialog_.requireView().findViewById<MyCheckBox>(R.id.h6).isChecked
                )
            val colorObject2 =
                ColorObject(
                    0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L,
                    dialog_.secondHighestColor,
                    dialog_.requireView().findViewById<MyCheckBox>(R.id.Si).isChecked
                )
            val colorObject3 =
                ColorObject(
                    0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L,
                    dialog_.thirdHighestColor,
                    dialog_.requireView().findViewById<MyCheckBox>(R.id.jl).isChecked
                )

            val colorObject4 =
                ColorObject(
                    0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L,
                    dialog_.firstLowestColor,
                    dialog_.requireView().findViewById<MyCheckBox>(R.id.j6).isChecked
                )
            val colorObject5 =
                ColorObject(
                    0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L,
                    dialog_.secondLowestColor,
                    dialog_.requireView().findViewById<MyCheckBox>(R.id.Ui).isChecked
                )
            val colorObject6 =
                ColorObject(
                    0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L,
                    dialog_.thirdLowestColor,
                    dialog_.requireView().findViewById<MyCheckBox>(R.id.ll).isChecked
                )


            colorObjectArrayList.add(colorObject1)
            colorObjectArrayList.add(colorObject2)
            colorObjectArrayList.add(colorObject3)
            colorObjectArrayList.add(colorObject4)
            colorObjectArrayList.add(colorObject5)
            colorObjectArrayList.add(colorObject6)

            // find returns the matching string or null, so each greek is true in the JSON exactly
            // when selectedGreeks holds it.
            val delta = dialog_.selectedGreeks.find { it == "DELTA" }
            val theta = dialog_.selectedGreeks.find { it == "THETA" }
            val vega = dialog_.selectedGreeks.find { it == "VEGA" }
            val gamma = dialog_.selectedGreeks.find { it == "GAMMA" }
            val rho = dialog_.selectedGreeks.find { it == "RHO" }

            // The indices follow the declaration order of bseSettings, from 0 HIGH/LOW to 10 IV.
            // Reordering that list or checkedStates in the observer changes which JSON key each
            // column lands in.
            val highLow = dialog_.bseSettings[0].isSelected
            val bidOffer = dialog_.bseSettings[1].isSelected
            val vol = dialog_.bseSettings[2].isSelected
            val vwap = dialog_.bseSettings[3].isSelected
            val changeInOi = dialog_.bseSettings[4].isSelected
            val oiInValue = dialog_.bseSettings[5].isSelected
            val changeOiInValue = dialog_.bseSettings[6].isSelected

            val pcr = dialog_.bseSettings[7].isSelected
            val chngInOiPcr = dialog_.bseSettings[8].isSelected
            val volPcr = dialog_.bseSettings[9].isSelected

            val iv = dialog_.bseSettings[10].isSelected

            // The JSON is assembled with string templates. Booleans go in bare and colors go
            // inside quotes, so the color fields must stay plain hex strings. high, low, builtup,
            // aboveATM and belowATM are fixed, and quantity is always the negation of the ub state
            // that isLotSize reports.
            val settingsJsonString = """
            {
                "highLow": $highLow,
                "bidOffer": $bidOffer,
                "high": false,
                "low": false,
                "vol": $vol,
                "vwap": $vwap,
                "changeInOi": $changeInOi,
                "oiValue": $oiInValue,
                "changeInOiValue": $changeOiInValue,
                "builtup": true,
                "pcr": $pcr,
                "chngInOiPcr": $chngInOiPcr,
                "volPcr": $volPcr,
                "iv": $iv,
                "delta": ${delta != null},
                "theta": ${theta != null},
                "vega": ${vega != null},
                "gamma": ${gamma != null},
                "rho": ${rho != null},
                "isLotSize": ${dialog_.requireView().findViewById<RadioButton>(R.id.ub).isChecked},
                "aboveATM": 0,
                "belowATM": 0,
                "firstHighest": ${dialog_.requireView().findViewById<MyCheckBox>(R.id.h6).isChecked},
                "secondHighest": ${dialog_.requireView().findViewById<MyCheckBox>(R.id.Si).isChecked},
                "thirdHighest": ${dialog_.requireView().findViewById<MyCheckBox>(R.id.jl).isChecked},
                "firstLowest": ${dialog_.requireView().findViewById<MyCheckBox>(R.id.j6).isChecked},
                "secondLowest": ${dialog_.requireView().findViewById<MyCheckBox>(R.id.Ui).isChecked},
                "thirdLowest": ${dialog_.requireView().findViewById<MyCheckBox>(R.id.ll).isChecked},
                "firstHighestColor": "${dialog_.firstHighestColor}",
                "secondHighestColor": "${dialog_.secondHighestColor}",
                "thirdHighestColor": "${dialog_.thirdHighestColor}",
                "firstLowestColor": "${dialog_.firstLowestColor}",
                "secondLowestColor": "${dialog_.secondLowestColor}",
                "thirdLowestColor": "${dialog_.thirdLowestColor}",
                "quantity": ${!dialog_.requireView().findViewById<RadioButton>(R.id.ub).isChecked}
            }
    """.trimIndent()

            // The result is observed on viewLifecycleOwner, so no callback runs once the view is
            // destroyed. Any emission, whatever its value, signals changeSetting(true) and then
            // dismisses the dialog.
            dialog_.viewModel.updateSettings(
                settingsJsonString,
                dialog_.userModel.token,
                "option_settings",
                "optionSettings"
            ).observe(dialog_.viewLifecycleOwner) {
                dialog_.viewModel.changeSetting(true)
                dialog_.dismiss()
            }
        }

        /**
         * Same two-greek rule as onVegaChecked, applied to GAMMA and the u6 box.
         */
        private fun onGammaChecked(
            dialog: OptionChainSettingsDialog,
            buttonView: CompoundButton,
            isChecked: Boolean
        ) {
            if (isChecked) {
                if (dialog.selectedGreeks.size > 1) {
                    Toast.makeText(
                        dialog.requireContext(),
                        "You can select two greeks only",
                        Toast.LENGTH_SHORT
                    ).show()
                    dialog.requireView().findViewById<MyCheckBox>(R.id.u6).isChecked = false
                } else
                    dialog.selectedGreeks.add("GAMMA")
            } else
                dialog.selectedGreeks.remove("GAMMA")
        }

        /**
         * Same two-greek rule, applied to RHO and the ph box.
         */
        private fun onRhoChecked(
            dialog: OptionChainSettingsDialog,
            buttonView: CompoundButton,
            isChecked: Boolean
        ) {
            if (isChecked) {
                if (dialog.selectedGreeks.size > 1) {
                    Toast.makeText(
                        dialog.requireContext(),
                        "You can select two greeks only",
                        Toast.LENGTH_SHORT
                    ).show()
                    dialog.requireView().findViewById<MyCheckBox>(R.id.ph).isChecked = false
                } else
                    dialog.selectedGreeks.add("RHO")
            } else
                dialog.selectedGreeks.remove("RHO")
        }

        /**
         * Closes the dialog without saving. bseSettings and the saved settings stay as they were.
         */
        private fun onCloseClick(dialog: OptionChainSettingsDialog, view: View) {
            dialog.dismiss()
        }

        /**
         * Opens the picker for the first highest color only while its h6 box is checked. The
         * picker is seeded with the stored color so the preview starts from it; otherwise a toast
         * asks the user to enable the box first. Unlike the second and third slots, the first
         * slots skip the showPlansDialog check.
         */
        private fun onFirstHighestColorClick(dialog: OptionChainSettingsDialog, view: View) {
            val dialog1 = dialog
            if (dialog1.requireView().findViewById<MyCheckBox>(R.id.h6).isChecked) {
                dialog1.pickerTarget = 1
                dialog1.setPickerVisible(true)
                dialog1.requireView().findViewById<ColorPickerView>(R.id.B3).setInitialColor(Color.parseColor(dialog1.firstHighestColor))

            } else {
                val mDialog = Toast.makeText(
                    dialog1.requireActivity(),
                    "Enable the checkbox first", Toast.LENGTH_SHORT
                )
                mDialog.show()
            }
        }

        /**
         * Same flow for the first lowest color: target 2, gated on the j6 box.
         */
        private fun onFirstLowestColorClick(dialog: OptionChainSettingsDialog, view: View) {
            val dialog1 = dialog
            if (dialog1.requireView().findViewById<MyCheckBox>(R.id.j6).isChecked) {

                dialog1.pickerTarget = 2
                dialog1.setPickerVisible(true)

                dialog1.requireView().findViewById<ColorPickerView>(R.id.B3).setInitialColor(Color.parseColor(dialog1.firstLowestColor))
            } else {
                val mDialog = Toast.makeText(
                    dialog1.requireActivity(),
                    "Enable the checkbox first", Toast.LENGTH_SHORT
                )
                mDialog.show()
            }
        }

        /**
         * The second and third slots are gated twice. When LiveAnalyticsActivity.showPlansDialog
         * returns true, nothing else happens. Otherwise the checkbox test and picker opening
         * follow as for the first slots, here with target 3 and the Si box.
         */
        private fun onSecondHighestColorClick(dialog: OptionChainSettingsDialog, view: View) {
            val dialog1 = dialog
            if (!LiveAnalyticsActivity.Companion.showPlansDialog(dialog1.requireActivity())) {
                if (dialog1.requireView().findViewById<MyCheckBox>(R.id.Si).isChecked) {

                    dialog1.pickerTarget = 3
                    dialog1.setPickerVisible(true)

                    dialog1.requireView().findViewById<ColorPickerView>(R.id.B3).setInitialColor(Color.parseColor(dialog1.secondHighestColor))
                } else {
                    val mDialog = Toast.makeText(
                        dialog1.requireActivity(),
                        "Enable the checkbox first", Toast.LENGTH_SHORT
                    )
                    mDialog.show()
                }
            }
        }

        /**
         * Same gated flow for the second lowest color: target 4, the Ui box.
         */
        private fun onSecondLowestColorClick(dialog: OptionChainSettingsDialog, view: View) {
            val dialog1 = dialog
            if (!LiveAnalyticsActivity.Companion.showPlansDialog(dialog1.requireActivity())) {

                if (dialog1.requireView().findViewById<MyCheckBox>(R.id.Ui).isChecked) {

                    dialog1.pickerTarget = 4
                    dialog1.setPickerVisible(true)

                    dialog1.requireView().findViewById<ColorPickerView>(R.id.B3).setInitialColor(Color.parseColor(dialog1.secondLowestColor))
                } else {
                    val mDialog = Toast.makeText(
                        dialog1.requireActivity(),
                        "Enable the checkbox first", Toast.LENGTH_SHORT
                    )
                    mDialog.show()
                }
            }
        }

        /**
         * Same two-greek rule, applied to DELTA and the r4 box.
         */
        private fun onDeltaChecked(
            dialog: OptionChainSettingsDialog,
            buttonView: CompoundButton,
            isChecked: Boolean
        ) {
            if (isChecked) {
                if (dialog.selectedGreeks.size > 1) {
                    Toast.makeText(
                        dialog.requireContext(),
                        "You can select two greeks only",
                        Toast.LENGTH_SHORT
                    ).show()
                    dialog.requireView().findViewById<MyCheckBox>(R.id.r4).isChecked = false
                } else
                    dialog.selectedGreeks.add("DELTA")
            } else
                dialog.selectedGreeks.remove("DELTA")
        }

        /**
         * Same two-greek rule, applied to THETA and the gl box.
         */
        private fun onThetaChecked(
            dialog: OptionChainSettingsDialog,
            buttonView: CompoundButton,
            isChecked: Boolean
        ) {
            if (isChecked) {
                if (dialog.selectedGreeks.size > 1) {
                    Toast.makeText(
                        dialog.requireContext(),
                        "You can select two greeks only",
                        Toast.LENGTH_SHORT
                    ).show()
                    dialog.requireView().findViewById<MyCheckBox>(R.id.gl).isChecked = false
                } else
                    dialog.selectedGreeks.add("THETA")
            } else
                dialog.selectedGreeks.remove("THETA")
        }

        /**
         * Same gated flow for the third highest color: target 5, the jl box.
         */
        private fun onThirdHighestColorClick(dialog: OptionChainSettingsDialog, view: View) {
            val dialog1 = dialog
            if (!LiveAnalyticsActivity.Companion.showPlansDialog(dialog1.requireActivity())) {

                if (dialog1.requireView().findViewById<MyCheckBox>(R.id.jl).isChecked) {

                    dialog1.pickerTarget = 5
                    dialog1.setPickerVisible(true)

                    dialog1.requireView().findViewById<ColorPickerView>(R.id.B3).setInitialColor(Color.parseColor(dialog1.thirdHighestColor))
                } else {
                    val mDialog = Toast.makeText(
                        dialog1.requireActivity(),
                        "Enable the checkbox first", Toast.LENGTH_SHORT
                    )
                    mDialog.show()
                }
            }
        }

        /**
         * Same gated flow for the third lowest color: target 6, the ll box.
         */
        private fun onThirdLowestColorClick(dialog: OptionChainSettingsDialog, view: View) {
            val dialog1 = dialog
            if (!LiveAnalyticsActivity.Companion.showPlansDialog(dialog1.requireActivity())) {

                if (dialog1.requireView().findViewById<MyCheckBox>(R.id.ll).isChecked) {

                    dialog1.pickerTarget = 6
                    dialog1.setPickerVisible(true)

                    dialog1.requireView().findViewById<ColorPickerView>(R.id.B3).setInitialColor(Color.parseColor(dialog1.thirdLowestColor))
                } else {
                    val mDialog = Toast.makeText(
                        dialog1.requireActivity(),
                        "Enable the checkbox first", Toast.LENGTH_SHORT
                    )
                    mDialog.show()
                }
            }
        }

        /**
         * When showPlansDialog returns false, the assignment repeats the state the user just set,
         * so no further change fires. When it returns true, the box is forced unchecked, so Ui
         * stays checked only if that call returns false.
         */
        private fun onSecondLowestChecked(
            dialog: OptionChainSettingsDialog,
            buttonView: CompoundButton,
            isChecked: Boolean
        ) {
            if (!LiveAnalyticsActivity.Companion.showPlansDialog(dialog.requireActivity()))
                dialog.requireView().findViewById<MyCheckBox>(R.id.Ui).isChecked = isChecked
            else
                dialog.requireView().findViewById<MyCheckBox>(R.id.Ui).isChecked = false
        }

        /**
         * Same gate for the second highest box Si.
         */
        private fun onSecondHighestChecked(
            dialog: OptionChainSettingsDialog,
            buttonView: CompoundButton,
            isChecked: Boolean
        ) {
            if (!LiveAnalyticsActivity.Companion.showPlansDialog(dialog.requireActivity()))
                dialog.requireView().findViewById<MyCheckBox>(R.id.Si).isChecked = isChecked
            else
                dialog.requireView().findViewById<MyCheckBox>(R.id.Si).isChecked = false
        }

        /**
         * Same gate for the third lowest box ll.
         */
        private fun onThirdLowestChecked(
            dialog: OptionChainSettingsDialog,
            buttonView: CompoundButton,
            isChecked: Boolean
        ) {
            if (!LiveAnalyticsActivity.Companion.showPlansDialog(dialog.requireActivity()))
                dialog.requireView().findViewById<MyCheckBox>(R.id.ll).isChecked = isChecked
            else
                dialog.requireView().findViewById<MyCheckBox>(R.id.ll).isChecked = false
        }

        /**
         * Same gate for the third highest box jl.
         */
        private fun onThirdHighestChecked(
            dialog: OptionChainSettingsDialog,
            buttonView: CompoundButton,
            isChecked: Boolean
        ) {
            if (!LiveAnalyticsActivity.Companion.showPlansDialog(dialog.requireActivity()))
                dialog.requireView().findViewById<MyCheckBox>(R.id.jl).isChecked = isChecked
            else
                dialog.requireView().findViewById<MyCheckBox>(R.id.jl).isChecked = false
        }
    }

    /**
     * Scoped to the activity, so this dialog shares appSettings and the settings calls with other
     * users of that activity's ViewModelProvider. It is lazy, so the first access must come after
     * the fragment is attached, as it does in onViewCreated.
     */
    private val viewModel: OptionChainStockViewModel by lazy {
        ViewModelProvider(requireActivity())[OptionChainStockViewModel::class.java]
    }

    /**
     * setStyle must run here, before the dialog is created, for the full-screen style to take
     * effect.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle)
    }

    /**
     * Inflates without attaching; the DialogFragment places the returned view itself.
     */
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.dialog_option_chain_settings, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Changed only by the five greek listeners, which cap it at two entries. saveSettings reads it
     * for updateGreeks and for the greek flags in the JSON.
     */
    private val selectedGreeks = arrayListOf<String>()
    /**
     * The six colors are #rrggbb strings. Color.parseColor reads them, in either letter case, to
     * paint the swatches and seed the picker. The appSettings observer, applyDefaultPreset and
     * applyPickedColor overwrite them.
     */
    private var firstHighestColor =
        "#acd6c9"
    private var firstLowestColor =
        "#e1bcbc"
    private var secondHighestColor =
        "#acd6c9"
    private var secondLowestColor =
        "#e1bcbc"
    private var thirdHighestColor =
        "#acd6c9"
    private var thirdLowestColor =
        "#e1bcbc"



    /**
     * Eleven columns in a fixed order. The index reads in saveSettings and the checkedStates list
     * in the observer both depend on that order. The isSelected defaults here hold until
     * appSettings first emits.
     */
    private val bseSettings = mutableListOf(
        BseSettingsModel(
            title = "HIGH/LOW",
            isSelected = false
        ),
        BseSettingsModel(
            title = "BID/OFFER PRICE",
            isSelected = false
        ),
        BseSettingsModel(
            title = "VOL",
            isSelected = false
        ),
        BseSettingsModel(
            title = "VWAP",
            isSelected = false
        ),
        BseSettingsModel(
            title = "CHANGE IN OI",
            isSelected = true
        ),
        BseSettingsModel(
            title = "OI IN VALUE",
            isSelected = false
        ),
        BseSettingsModel(
            title = "CHANGE IN OI IN VALUE",
            isSelected = false
        ),
        BseSettingsModel(
            title = "PCR",
            isSelected = true
        ),
        BseSettingsModel(
            title = "CHANGE IN OI PCR",
            isSelected = false
        ),
        BseSettingsModel(
            title = "VOLUME PCR",
            isSelected = false
        ),
        BseSettingsModel(
            title = "IV",
            isSelected = true
        ))

    /**
     * Assigned anew on each appSettings emission. applyDefaultPreset and saveSettings throw
     * UninitializedPropertyAccessException if they run before the first emission.
     */
    private lateinit var adapter: CheckBoxListAdapter

    /**
     * pickerTarget, from 1 to 6, picks the slot that applyPickedColor writes. selectedColor is the
     * last ARGB int reported by the picker.
     */
    private var pickerTarget = 0
    private var selectedColor = 0

    /**
     * Shows or hides the picker, its cancel (D1) and confirm (Zc) actions and the C3 container
     * together, so this method never shows one without the others.
     */
    private fun setPickerVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<ColorPickerView>(R.id.B3).visibility = visibility
        requireView().findViewById<MyTextViewBold>(R.id.D1).visibility = visibility
        requireView().findViewById<MyTextViewBold>(R.id.Zc).visibility = visibility
        requireView().findViewById<LinearLayout>(R.id.C3).visibility = visibility

    }

    /**
     * Every listener is wired before appSettings is observed. The stored greek states then pass
     * through the greek listeners and rebuild selectedGreeks under the two-greek limit.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        userModel = UserDetails(requireContext()).loadUser()

        // The greek boxes are r4 delta, gl theta, ss vega, u6 gamma and ph rho.
        requireView().findViewById<MyCheckBox>(R.id.r4)
            .setOnCheckedChangeListener { buttonView, isChecked -> onDeltaChecked(this, buttonView, isChecked) }

        requireView().findViewById<MyCheckBox>(R.id.gl)
            .setOnCheckedChangeListener { buttonView, isChecked -> onThetaChecked(this, buttonView, isChecked) }

        requireView().findViewById<MyCheckBox>(R.id.ss)
            .setOnCheckedChangeListener { buttonView, isChecked -> onVegaChecked(this, buttonView, isChecked) }
        requireView().findViewById<MyCheckBox>(R.id.u6)
            .setOnCheckedChangeListener { buttonView, isChecked -> onGammaChecked(this, buttonView, isChecked) }

        requireView().findViewById<MyCheckBox>(R.id.ph)
            .setOnCheckedChangeListener { buttonView, isChecked -> onRhoChecked(this, buttonView, isChecked) }

        requireView().findViewById<ImageView>(R.id.M7)
            .setOnClickListener { clicked -> onCloseClick(this, clicked) }

        // The swatches act as buttons; each one opens the picker for its own slot.
        requireView().findViewById<View>(R.id.L5)
            .setOnClickListener { clicked -> onFirstHighestColorClick(this, clicked) }

        requireView().findViewById<View>(R.id.N5)
            .setOnClickListener { clicked -> onFirstLowestColorClick(this, clicked) }
        requireView().findViewById<View>(R.id.ui)
            .setOnClickListener { clicked -> onSecondHighestColorClick(this, clicked) }

        requireView().findViewById<View>(R.id.wi)
            .setOnClickListener { clicked -> onSecondLowestColorClick(this, clicked) }
        requireView().findViewById<View>(R.id.Ok)
            .setOnClickListener { clicked -> onThirdHighestColorClick(this, clicked) }
        requireView().findViewById<View>(R.id.Qk)
            .setOnClickListener { clicked -> onThirdLowestColorClick(this, clicked) }

        // Plan-gated listeners for the second and third highlight boxes. The first highest box h6
        // and first lowest box j6 get no listener here.
        requireView().findViewById<MyCheckBox>(R.id.Ui)
            .setOnCheckedChangeListener { buttonView, isChecked -> onSecondLowestChecked(this, buttonView, isChecked) }
        requireView().findViewById<MyCheckBox>(R.id.Si)
            .setOnCheckedChangeListener { buttonView, isChecked -> onSecondHighestChecked(this, buttonView, isChecked) }
        requireView().findViewById<MyCheckBox>(R.id.ll)
            .setOnCheckedChangeListener { buttonView, isChecked -> onThirdLowestChecked(this, buttonView, isChecked) }
        requireView().findViewById<MyCheckBox>(R.id.jl)
            .setOnCheckedChangeListener { buttonView, isChecked -> onThirdHighestChecked(this, buttonView, isChecked) }

        requireView().findViewById<MyButtonRegular>(R.id.r0)
            .setOnClickListener { clicked -> applyDefaultPreset(this, clicked) }
        requireView().findViewById<MyTextViewBold>(R.id.Zc)
            .setOnClickListener { clicked -> applyPickedColor(this, clicked) }
        requireView().findViewById<MyTextViewBold>(R.id.D1)
            .setOnClickListener { clicked -> cancelColorPicking(this, clicked) }
        // Every picker change goes to onPickerColorChanged, which keeps selectedColor current for
        // the confirm step.
        requireView().findViewById<ColorPickerView>(R.id.B3)
            .subscribe { color, fromUser, shouldPropagate ->
                onPickerColorChanged(this, color, fromUser, shouldPropagate)
            }
        // A fixed starting color. Each swatch click replaces it with the stored color of that
        // swatch's slot.
        requireView().findViewById<ColorPickerView>(R.id.B3)
            .setInitialColor(267736405)
        requireView().findViewById<MaterialTextView>(R.id.p0)
            .setOnClickListener { clicked -> saveSettings(this, clicked) }


        // Runs on each emission and overwrites the whole form, so edits not yet saved are
        // replaced. The greeks are applied in the order delta, theta, vega, gamma, rho, and their
        // listeners enforce the limit. Example: on the first emission, with delta, theta and vega
        // all true, DELTA and THETA are added, then vega is refused with a toast and unchecked.
        viewModel.appSettings.observe(viewLifecycleOwner) { settings ->
            requireView().findViewById<MyCheckBox>(R.id.r4)
                .setChecked(settings.delta)

            requireView().findViewById<MyCheckBox>(R.id.gl)
                .setChecked(settings.theta)
            requireView().findViewById<MyCheckBox>(R.id.ss)
                .setChecked(settings.vega)
            requireView().findViewById<MyCheckBox>(R.id.u6)
                .setChecked(settings.gamma)

            requireView().findViewById<MyCheckBox>(R.id.ph)
                .setChecked(settings.rho)
            requireView().findViewById<MyCheckBox>(R.id.h6)
                .setChecked(settings.firstHighest)
            requireView().findViewById<MyCheckBox>(R.id.j6)
                .setChecked(settings.firstLowest)
            requireView().findViewById<MyCheckBox>(R.id.Si)
                .setChecked(settings.secondHighest)
            requireView().findViewById<MyCheckBox>(R.id.Ui)
                .setChecked(settings.secondLowest)
            requireView().findViewById<MyCheckBox>(R.id.jl)
                .setChecked(settings.thirdHighest)
            requireView().findViewById<MyCheckBox>(R.id.ll)
                .setChecked(settings.thirdLowest)

            // The fields take the stored colors so that saveSettings and the picker seed use them,
            // and the swatches below are painted from the same values. Color.parseColor throws
            // IllegalArgumentException on a string it cannot parse, so each stored color must be a
            // valid color string.
            firstHighestColor = settings.firstHighestColor
            firstLowestColor = settings.firstLowestColor
            secondHighestColor = settings.secondHighestColor
            secondLowestColor = settings.secondLowestColor
            thirdHighestColor = settings.thirdHighestColor
            thirdLowestColor = settings.thirdLowestColor

            (requireView().findViewById<View>(R.id.L5).background as GradientDrawable).setColor(
                Color.parseColor(settings.firstHighestColor)
            )

            (requireView().findViewById<View>(R.id.N5).background as GradientDrawable).setColor(
                Color.parseColor(settings.firstLowestColor)
            )


            (requireView().findViewById<View>(R.id.ui).background as GradientDrawable).setColor(
                Color.parseColor(settings.secondHighestColor)
            )

            (requireView().findViewById<View>(R.id.wi).background as GradientDrawable).setColor(
                Color.parseColor(settings.secondLowestColor)
            )

            (requireView().findViewById<View>(R.id.Ok).background as GradientDrawable).setColor(
                Color.parseColor(settings.thirdHighestColor)
            )

            (requireView().findViewById<View>(R.id.Qk).background as GradientDrawable).setColor(
                Color.parseColor(settings.thirdLowestColor)
            )

            // The two radios are set as complements, so exactly one of Qf and ub ends up checked.
            requireView().findViewById<RadioButton>(R.id.Qf)
                .setChecked(!settings.isLotSize)
            requireView().findViewById<RadioButton>(R.id.ub)
                .setChecked(settings.isLotSize)


            // Built in the same order as bseSettings. Both hold eleven entries, so index i in one
            // matches index i in the other, and a shorter list here would fail in the loop below.
            val checkedStates = mutableListOf<Boolean>()

            checkedStates.add(settings.highLow)
            checkedStates.add(settings.bidOffer)
            checkedStates.add(settings.vol)
            checkedStates.add(settings.vwap)
            checkedStates.add(settings.changeInOi)
            checkedStates.add(settings.oiValue)
            checkedStates.add(settings.changeInOiValue)

            checkedStates.add(settings.pcr)
            checkedStates.add(settings.changeInOiPcr)
            checkedStates.add(settings.volPcr)

            checkedStates.add(settings.iv)

            for ((index, bse) in bseSettings.withIndex()) {
                bse.isSelected = checkedStates[index]
            }

            // A new adapter receives the full list and the currently selected subset. saveSettings
            // and applyDefaultPreset act on whichever adapter was assigned last.
            adapter = CheckBoxListAdapter(
                bseSettings,
                bseSettings.filter { it.isSelected }.toMutableList()
            )
            requireView().findViewById<RecyclerView>(R.id.D3).adapter = adapter

        }
    }
}

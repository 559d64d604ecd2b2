/*
 * Shows a Material bottom sheet whose content is the dialog_option_chain_bottom_sheet layout.
 * onCreateView inflates it without attaching it to the container, and onViewCreated only calls the
 * superclass, so no listeners or data are set up here.
 */
package `in`.valririx.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import `in`.valririx.R

class BottomSheetForOptionChain : BottomSheetDialogFragment(){

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_option_chain_bottom_sheet, container, false)

        return view

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

}

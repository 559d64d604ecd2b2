/*
 * Shows a DialogFragment embedded in the container with id content, using the open transition and
 * adding it to the back stack so that Back removes it again.
 */
package `in`.valririx.utils

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.razorpay.R

class InitializeFragment {

    companion object{
        fun showFragment(mSupportFragmentManager : FragmentManager, mDialogFragment : DialogFragment){
            val transaction = mSupportFragmentManager.beginTransaction()
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            transaction.add(R.id.content, mDialogFragment)
                .addToBackStack(null)
                .commit()
        }
    }
}

/*
 * Inflates the live-analytics layout. Its click handler does nothing, and its only state is a
 * cache map that is emptied each time the view is destroyed.
 */
package `in`.valririx.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import `in`.valririx.R

class LiveAnalyticsFragment:Fragment(),View.OnClickListener {



    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_live_analytics,container,false)

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }


    override fun onClick(v: View) {
    }

    /**
     * Insertion-ordered map, exposed as a plain Java field.
     */
    @JvmField
    val cache: MutableMap<Any, Any> = LinkedHashMap()

    fun clearCache(){
        cache.clear()
    }
}

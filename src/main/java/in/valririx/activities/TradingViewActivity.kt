/*
 * Displays the activity_trading_view layout and has no logic of its own.
 */
package `in`.valririx.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import `in`.valririx.R

class TradingViewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trading_view)
    }
}

// Stand-in for Anko (org.jetbrains.anko.sdk27.coroutines, not on Maven Central): CompoundButton.
// onCheckedChange with a suspend handler (StockTargetsFragment, BasicAlertFragment). Each change
// launches the handler in GlobalScope on Dispatchers.Main.
package org.jetbrains.anko.sdk27.coroutines

import android.widget.CompoundButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@OptIn(DelicateCoroutinesApi::class)
fun CompoundButton.onCheckedChange(
    handler: suspend CoroutineScope.(buttonView: CompoundButton?, isChecked: Boolean) -> Unit
) {
    setOnCheckedChangeListener { buttonView, isChecked ->
        GlobalScope.launch(Dispatchers.Main) { handler(buttonView, isChecked) }
    }
}

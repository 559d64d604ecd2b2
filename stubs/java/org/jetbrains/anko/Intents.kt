// Stand-in for Anko (org.jetbrains.anko, not on Maven Central): Context.startActivity<T>(pairs),
// the one intent helper the app calls (from activities), and bundleOf (StockCandlestickFragmentNew).
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.os.Bundle
import org.jetbrains.anko.internals.AnkoInternals

/** Starts activity [T] with the pairs as intent extras. */
inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
    AnkoInternals.internalStartActivity(this, T::class.java, params)

/** A Bundle holding the pairs, each put by the type of its value. */
fun bundleOf(vararg params: Pair<String, Any?>): Bundle = AnkoInternals.toBundle(params)

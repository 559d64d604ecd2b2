// Stand-in for Anko (org.jetbrains.anko, not on Maven Central): Context.toast(CharSequence), called
// by SplashActivity. Shows a short Toast and returns it.
package org.jetbrains.anko

import android.content.Context
import android.widget.Toast

fun Context.toast(message: CharSequence): Toast =
    Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }

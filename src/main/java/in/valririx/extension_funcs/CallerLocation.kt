package `in`.valririx.extension_funcs

// Each of these gives the "(File.kt:line)" of the code that calls it, like Any.getCallerLocation().

fun getCallerLocation(caller: Any): String = caller.getCallerLocation()

fun Any.callerLocation(): String = getCallerLocation()

val Any.callerLocation: String
    @JvmName("callerLocationText") get() = getCallerLocation()

fun Any.tagName(): String = getCallerLocation()

fun Any.logTag(): String = getCallerLocation()

fun Any.strClientId(): String = getCallerLocation()

val Any.stringTAG: String
    get() = getCallerLocation()

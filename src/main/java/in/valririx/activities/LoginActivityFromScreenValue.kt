package `in`.valririx.activities

/**
 * The "from_screen" code that brings the user back to live analytics after login: the value of
 * LoginActivity's private liveAnalyticsCode.
 */
fun LoginActivity.Companion.fromScreenValue(): Int = 5

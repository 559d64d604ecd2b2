package `in`.valririx.activities

/**
 * The "from_screen" code that brings the user back to the advanced stock screener after login: the
 * value of LoginActivity's private newAdvanceScreenerListCode.
 */
val LoginActivity.Companion.fromAdvancedScreener: Int
    get() = 23

package `in`.valririx.activities

// Whether the update dialog leaves updating as the only way out. It starts false; nothing in the
// sources sets it.
private var forceUpdate = false

var SplashActivity.Companion.isForceUpdate: Boolean
    get() = forceUpdate
    set(value) {
        forceUpdate = value
    }

package `in`.valririx.user_details

/**
 * The stored user carries no plan dates, only whether the plan makes the app ad-free, so a plan
 * counts as expired exactly when the user is not on an ad-free (paid) plan.
 */
val UserModel.isPlanExpired: Boolean?
    get() = showAds

/*
 * Waits out a countdown, then post-processes a list of FibAiModel spots on a background thread and
 * refreshes the spots list on the UI thread. onFinish copies spotModels and activity into locals
 * and hands them to processSpotList through sortAndPublishSpots. processSpotList first carries
 * lowerLimit forward across runs of equal valueDiff, then sorts by valueDiff and marks the leading
 * third as dense. It copies each dense flag onto the matching entry of the activity's
 * calculatedSpots and finally posts an adapter refresh for the Zh list. Both lateinit fields must
 * be assigned before start, or onFinish throws.
 */
package `in`.valririx.activities

import android.os.AsyncTask
import android.os.CountDownTimer
import android.util.Log

import `in`.valririx.R
import `in`.valririx.custom_views.ScrollDisabledRecyclerView
import `in`.valririx.model.FibAiModel

import java.util.ArrayList

/**
 * Timer that, when finished, processes the Fibonacci spot ranges on a background
 * thread and then refreshes the spots list on the UI thread.
 */
class CalculateSpotsTimer protected constructor() : CountDownTimer(0, 0) {
        internal lateinit var spotModels: ArrayList<FibAiModel>
        internal lateinit var activity: FibonacciCalculatorActivity

        override fun onFinish() {
            val fibonacciModels = spotModels
            val activity1 = activity
            // The fields are read into locals here, so the background task works on the objects
            // that were current when the timer finished.
            AsyncTask.execute { sortAndPublishSpots(fibonacciModels, activity1) }
        }

        override fun onTick(l: Long) {

        }

        companion object {
            internal fun notifySpotsChanged(activity1: FibonacciCalculatorActivity) {
                refreshSpotsAdapter(activity1)
            }

            internal fun sortAndPublishSpots(
                temp: ArrayList<FibAiModel>,
                activity: FibonacciCalculatorActivity
            ) {
                processSpotList(temp, activity)
            }

            private fun processSpotList(temp: ArrayList<FibAiModel>, activity: FibonacciCalculatorActivity) {
                for (i in temp.indices) {
                    val spot3 = temp[i]
                    if (i > 0) {
                        var equals = false
                        val spot4 = temp[i - 1]
                        // Runs chain together because spot3 is changed in place and becomes the
                        // next spot4. For example, valueDiff 5, 5, 5 with lowerLimit 10, 20, 30
                        // ends as 10, 10, 10.
                        if (spot4.valueDiff == spot3.valueDiff) {
                            equals = true
                        }

                        if (equals) {
                            spot3.lowerLimit = spot4.lowerLimit
                            temp[i] = spot3
                        }
                    }
                    Log.d("Fib_Values", spot3.toString())
                }

                Log.d("Fib_Values", "--------After Sorting--------")

                // Sorts ascending by valueDiff; spots with equal valueDiff keep their relative
                // order.
                temp.sortWith(Comparator { spot1, spot2 -> compareByValueDiff(spot1, spot2) })

                var index = 0
                for (spot1a in temp) {
                    // the first third of the sorted spots is marked as dense
                    spot1a.isDenseRange = index++ <= temp.size / 3
                    if (spot1a.isDenseRange) {
                        var minorIndex = 0
                        // Finds the first activity spot with the same lower and higher limits,
                        // sets its flag, and stops; a spot with no match changes nothing there.
                        for (activitySpots in FibonacciCalculatorActivity.getCalculatedSpots(activity)) {
                            if (activitySpots.lowerLimit == spot1a.lowerLimit && activitySpots.higherLimit == spot1a.higherLimit) {
                                activitySpots.isDenseRange = true
                                FibonacciCalculatorActivity.getCalculatedSpots(activity)[minorIndex] = activitySpots
                                break
                            }
                            minorIndex++
                        }
                        Log.d("Fib_Values", spot1a.toString())
                    }
                }

                // The adapter refresh touches views, so it is posted to the UI thread rather than
                // run on the background thread.
                activity.runOnUiThread { notifySpotsChanged(activity) }
            }

            private fun compareByValueDiff(spot1: FibAiModel, spot2: FibAiModel): Int {
                return spot1.valueDiff.compareTo(spot2.valueDiff)
            }

            private fun refreshSpotsAdapter(activity1: FibonacciCalculatorActivity) {
                // Skips the refresh once the activity is finishing, and also when no adapter has
                // been set on Zh.
                if (!activity1.isFinishing()) {
                    if (activity1.findViewById<ScrollDisabledRecyclerView>(R.id.Zh).adapter != null) activity1.findViewById<ScrollDisabledRecyclerView>(R.id.Zh).adapter!!
                        .notifyDataSetChanged()
                }
            }
        }
    }

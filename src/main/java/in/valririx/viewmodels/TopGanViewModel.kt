/*
 * Supplies top gainer and loser data for day, week, month and year views, plus a title the screen
 * can observe. All four fetch methods call the same repository method, so the period comes only
 * from the rangeType and rangeDay arguments. Each method stores its result in its own field and
 * logs the result's current value.
 */
package `in`.valririx.viewmodels

import android.content.Context
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import `in`.valririx.repositories.TopGanLoserRepo

import io.reactivex.disposables.CompositeDisposable

import org.json.JSONObject

class TopGanViewModel : ViewModel() {

    private val topGanLoserRepo: TopGanLoserRepo by lazy {
        TopGanLoserRepo()
    }
    /**
     * Created on first access; onCleared reads this property, so a container exists to dispose
     * even if no fetch ran.
     */
    private val compositeDisposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    private lateinit var topGanDay: LiveData<JSONObject?>
    private lateinit var topGanWeek: LiveData<JSONObject?>
    private lateinit var topGanMonth: LiveData<JSONObject?>
    private lateinit var topGanYear: LiveData<JSONObject?>

    //title
    private val _title = MutableLiveData<String>()
    val title: LiveData<String> = _title



    fun getDayTopGan(context:Context, token: String, rangeType: String,rangeDay: String) : LiveData<JSONObject?>  {
        topGanDay = topGanLoserRepo.getTopGanDay(context,compositeDisposable,rangeType,rangeDay,token)
        // Logs only what the LiveData holds at the moment of return, not values set later.
        Log.i("WorkingFor","${topGanDay.value}")
        return topGanDay
    }

    fun getMonthTopGan(context: Context, token: String, rangeType: String,rangeDay: String) : LiveData<JSONObject?>  {
        topGanMonth = topGanLoserRepo.getTopGanDay(context,compositeDisposable,rangeType,rangeDay,token)
        Log.i("WorkingFor","${topGanMonth.value}")
        return topGanMonth
    }

    fun getWeekTopGan(context: Context, token: String, rangeType: String,rangeDay: String) : LiveData<JSONObject?>  {
        topGanWeek = topGanLoserRepo.getTopGanDay(context,compositeDisposable,rangeType,rangeDay,token)
        Log.i("WorkingFor","${topGanWeek.value}")
        return topGanWeek
    }

    fun getYearTopGan(context: Context, token: String, rangeType: String,rangeDay: String ) : LiveData<JSONObject?>  {
        topGanYear = topGanLoserRepo.getTopGanDay(context,compositeDisposable,rangeType,rangeDay,token)
        Log.i("WorkingFor","${topGanYear.value}")
        return topGanYear
    }


    fun setType(title:String){
        // postValue may be called from any thread; the main thread receives the value later, and
        // if several posts arrive first, only the last is delivered.
        _title.postValue(title)
    }

    override fun onCleared() {
        compositeDisposable.dispose()
        super.onCleared()
    }

}

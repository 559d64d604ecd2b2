/*
 * Checks a promo code and loads promo offers through PromoCodeRepositories, passing both calls one
 * shared CompositeDisposable that onCleared disposes.
 */
package `in`.valririx.viewmodels

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import `in`.valririx.repositories.PromoCodeRepositories

import io.reactivex.disposables.CompositeDisposable

import org.json.JSONObject

class PromoCodesViewModel : ViewModel() {
    val promoCodeRepo = PromoCodeRepositories()
    lateinit var optionChainDropDownLiveData: LiveData<JSONObject?>
    val compositeDisposable = CompositeDisposable()



    /**
     * Both requests write to the same optionChainDropDownLiveData field, so it holds whichever
     * LiveData was requested last; each caller gets its own reply through the returned value.
     */
    fun checkPromoCodes(context: Context, id:Int, promo_code : String, promo_type : String, token: String): LiveData<JSONObject?> {
        optionChainDropDownLiveData = promoCodeRepo.checkPromoCode(context,compositeDisposable, id, promo_code, promo_type,token)
        return optionChainDropDownLiveData
    }

    fun getPromoCodes(context: Context,id:Int, token:String): LiveData<JSONObject?> {
        optionChainDropDownLiveData = promoCodeRepo.getPromoCodeOffers(context,compositeDisposable, id, token)
        return optionChainDropDownLiveData
    }

    override fun onCleared() {
        super.onCleared()
        compositeDisposable.dispose()
    }

}

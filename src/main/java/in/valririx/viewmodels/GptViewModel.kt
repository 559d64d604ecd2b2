/*
 * Loads the most-active stocks for a given count and token from OptionChainStockRepo and publishes
 * the parsed resultData list. Each emission is deserialized with a Gson instance that has custom
 * Long and Double deserializers. The subscriptions are disposed when the ViewModel is cleared.
 */
package `in`.valririx.viewmodels

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.gson.GsonBuilder

import `in`.valririx.activities.DoubleDeserializer
import `in`.valririx.activities.LongDeserializer
import `in`.valririx.model.MostActiveStockModel
import `in`.valririx.model.MostActiveStockResultData
import `in`.valririx.repositories.OptionChainStockRepo

import io.reactivex.disposables.CompositeDisposable

class GptViewModel : ViewModel() {

    private val compositeDisposable = CompositeDisposable()

    private val optionChainStockRepo = OptionChainStockRepo()

    private val _mostActiveStockList = MutableLiveData<List<MostActiveStockResultData>>()

    val mostActiveStockList: LiveData<List<MostActiveStockResultData>> get() = _mostActiveStockList

    override fun onCleared() {
        // After dispose(), any Disposable later added to this container is disposed immediately.
        compositeDisposable.dispose()
        super.onCleared()
    }


    /**
     * gpt is the LifecycleOwner that scopes the observer; each call registers a new one.
     */
    fun getMostActiveStockData(
        gpt: LifecycleOwner,
        count: Int,
        token:String
    ) {

        val observer = optionChainStockRepo.getMostActiveStock(compositeDisposable, count,token)

        observer.observe(gpt) {
            it?.let {
                // The adapters are registered for the primitive long and double types, so they
                // apply to non-null Kotlin Long and Double fields but not to nullable, boxed ones.
                val gson = GsonBuilder()
                    .registerTypeAdapter(
                        Long::class.javaPrimitiveType,
                        LongDeserializer()
                    )
                    .registerTypeAdapter(
                        Double::class.javaPrimitiveType,
                        DoubleDeserializer()
                    ).create()
                val model = gson.fromJson(
                    it.toString(),
                    MostActiveStockModel::class.java
                )



                _mostActiveStockList.value = model.resultData

            }

        }
    }
}

/*
 * Builds GET and POST requests with Rx2AndroidNetworking, each returned as an Observable of the
 * parsed JSON object response, and subscribes to such observables so that results arrive on the
 * main thread through small callback interfaces. A caller first gets an observable from one of the
 * make methods, then hands it to a subscribe method with an optional CompositeDisposable and a
 * callback. Each subscription's Disposable goes into the caller's container, or into the
 * object-wide container here when none is given. Every make method sets an Authorization header
 * from the token, and two of them also send platform_type.
 */
package `in`.valririx.repositories

import android.util.Log
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.rx2androidnetworking.Rx2AndroidNetworking
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONArray
import org.json.JSONObject

object FastNetworkingCalls {

    /**
     * Private, so only the subscribe methods below use it: they add a Disposable here whenever the
     * caller passes null instead of its own container.
     */
    private var disposables: CompositeDisposable = CompositeDisposable()


    /**
     * Builds a GET whose map entries are attached as HTTP headers, not query parameters. The token
     * is then sent unchanged as Authorization, with no Bearer prefix. A null token becomes an
     * empty header value, and a null priority falls back to HIGH.
     */
    fun makeRxCallGet(url: String,
                         queryParams: Map<*, *>? = null,
                        priority: Priority? = Priority.HIGH,
                        isJsonParams: Boolean = true,
                        token: String? = ""): Observable<*>
    {
        Log.d("FastNetworkingCalls", "makeRxCallGet Url $url")
        Log.d(
            "FastNetworkingCalls",
            "getRxCallGetObservable: hashParams=> $queryParams "
        )
        val anRequest = Rx2AndroidNetworking.get(url)
        // A null map yields no entries, so only the Authorization header is added.
        val iter = queryParams.orEmpty().entries.iterator()
        while (iter.hasNext()){
            // Keys are Strings; values go out as their text (e.g. 2 -> "2", true -> "true").
            val mapEntry = iter.next() as Map.Entry<String, Any?>
            // A null value goes out as the text null, since toString on a nullable Any gives that.
            anRequest.addHeaders(mapEntry.key, mapEntry.value.toString())
        }
        anRequest.addHeaders("Authorization", token ?: "")
        return anRequest.setPriority(priority ?: Priority.HIGH).build().getJSONObjectObservable()
    }


    /**
     * Builds a GET whose map goes out as URL query parameters. With isJsonParams true the map is
     * first wrapped in a JSONObject; otherwise it is passed as is. A null map adds no parameters.
     */
    fun makeRxCallGetWithParams(url: String,
                      hashParams: Map<*, *>? = null,
                      priority: Priority? = Priority.HIGH,
                      isJsonParams: Boolean = true,
                      token: String = ""): Observable<*> {

        Log.d("FastNetworkingCalls", "makeRxCallGet Url $url")
        Log.d(
            "FastNetworkingCalls",
            "getRxCallGetObservable: hashParams=> ${hashParams?.entries} "
        )

        // The same RxCall_ tag is set by every make method except makeRxCallGet.
        val obs = Rx2AndroidNetworking.get(url)
            .setTag("RxCall_")

        if (hashParams != null) {
            if (isJsonParams) {
                val params = JSONObject(hashParams)
                obs.addQueryParameter(params)
            } else {
                obs.addQueryParameter(hashParams)
            }
        }

        // The token gets a Bearer prefix, e.g. abc gives Bearer abc, and an empty token still
        // yields Bearer followed by a space.
        obs.addHeaders("Authorization", "Bearer $token")
        obs.addHeaders("platform_type", "4")

        return obs.setPriority(priority ?: Priority.HIGH).build().getJSONObjectObservable()
    }


    /**
     * Posts a JSONArray as the request body; with null params no body is set here. Unlike the
     * map-based posts, priority is non-null and token has no default, so each caller must pass
     * one.
     */
    fun makeRxCallPost(url: String,
                               params: JSONArray? = null,
                               priority: Priority = Priority.HIGH,
                               token: String): Observable<*> {

        Log.d("FastNetworkingCalls", "makeRxCallPost Url $url")
        Log.d("FastNetworkingCalls", "makeRxCallPost $params")

        val obs = Rx2AndroidNetworking.post(url)
            .setTag("RxCall_")

        if (params != null)
            obs.addJSONArrayBody(params)

        obs.addHeaders("Authorization", "Bearer $token")

        return obs.setPriority(priority).build().getJSONObjectObservable()
    }


    /**
     * Posts a map either as a JSON object body or as separate body parameters, chosen by
     * isJsonParams; e.g. a map of symbol to ABC becomes the body {"symbol":"ABC"}. Bearer
     * authorization and platform_type 4 are added in both cases.
     */
    fun makeRxCallPostJsonMap(url: String,
                               hashParams: HashMap<*, *>? = null,
                               priority: Priority? = Priority.HIGH,
                              isJsonParams: Boolean = true,
                               token: String = ""): Observable<*> {

        Log.d("FastNetworkingCalls", "makeRxCallPost Url $url")
        Log.d(
            "FastNetworkingCalls",
            "makeRxCallPostJSON HashMap=> $hashParams"
        )

        val obs = Rx2AndroidNetworking.post(url)
            .setTag("RxCall_")

        if (hashParams != null) {
            if (isJsonParams)
                obs.addJSONObjectBody(JSONObject(hashParams))
            else
                obs.addBodyParameter(hashParams)
            // The map is converted to JSON again here whichever body form was chosen, so the log
            // shows JSON even when body parameters were sent.
            Log.i("JsonObjectData", JSONObject(hashParams).toString())
        }

        obs.addHeaders("Authorization", "Bearer $token")
        obs.addHeaders("platform_type", "4")

        return obs.setPriority(priority ?: Priority.HIGH).build().getJSONObjectObservable()
    }


    fun makeRxCallPostMapRaw(url: String,
                              hashParams: HashMap<*, *>? = null,
                              priority: Priority? = Priority.HIGH,
                             isJsonParams: Boolean = true,
                              token: String = ""): Observable<*> {

        Log.d("FastNetworkingCalls", "makeRxCallPost Url $url")
        Log.d(
            "FastNetworkingCalls",
            "makeRxCallPostJSON HashMap=> $hashParams"
        )

        // Same as makeRxCallPostJsonMap except that no platform_type is added.
        val obs = Rx2AndroidNetworking.post(url)
            .setTag("RxCall_")

        if (hashParams != null) {
            if (isJsonParams)
                obs.addJSONObjectBody(JSONObject(hashParams))
            else
                obs.addBodyParameter(hashParams)
        }

        obs.addHeaders("Authorization", "Bearer $token")

        return obs.setPriority(priority ?: Priority.HIGH).build().getJSONObjectObservable()
    }


    /**
     * Subscribes on the io scheduler and delivers on the main thread, casting each emitted item to
     * JSONObject. An item of another type makes the cast throw inside map, which ends the stream
     * through onError. Only ANError failures reach onApiResult.onError; any other Throwable,
     * including such a cast failure, is only logged, and the callback then hears nothing.
     */
    fun subscribeToJsonResult(
        jsonObservable: Observable<*>,
        disposable: CompositeDisposable?,
        apiTag: String,
        onApiResult: OnApiResult){

        jsonObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { json -> json as JSONObject }
            .subscribe(object : Observer<JSONObject>{
            override fun onComplete() {
                Log.d("FastNetworkingCalls", "$apiTag makeRxCallPost RxNetworkCompleted ")
            }

            override fun onSubscribe(d: Disposable) {
                // fall back to the shared container when the caller passes none
                (disposable?: disposables).add(d)
            }

            override fun onNext(t: JSONObject) {
                Log.d("FastNetworkingCalls", "$apiTag makeRxCallPost onNext $t")
                // Runs on the main thread because of observeOn above, so the callback may touch UI
                // state.
                onApiResult.onSuccess(t)
            }

            override fun onError(e: Throwable) {
                Log.d("FastNetworkingCalls", "$apiTag makeRxCallPost onError $e")
                if (e is ANError){
                    Log.d("FastNetworkingCalls", "$apiTag makeRxCallPost onError ${e.message}${e.errorCode}\n${e.errorBody}")
                    onApiResult.onError(e)
                }
            }

        })
    }


    /**
     * Same subscription flow as subscribeToJsonResult, but each item is cast to String and handed
     * to an OnApiStrResult. An observable emitting JSONObject, such as those built above, ends in
     * onError at the cast. Since that error is not an ANError, it is only logged.
     */
    fun subscribeToStringResult(
        jsonObservable: Observable<*>,
        disposable: CompositeDisposable?,
        apiTag: String,
        onApiResult: OnApiStrResult){

        jsonObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { json -> json as String }
            .subscribe(object : Observer<String>{
            override fun onComplete() {
                Log.d("FastNetworkingCalls", "$apiTag makeRxCallPost RxNetworkCompleted")
            }

            override fun onSubscribe(d: Disposable) {
                (disposable?: disposables).add(d)
            }

            override fun onNext(t: String) {
                Log.d("FastNetworkingCalls", "$apiTag makeRxCallPost onNext $t")
                onApiResult.onSuccess(t)
            }

            override fun onError(e: Throwable) {
                Log.d("FastNetworkingCalls", "$apiTag makeRxCallPost onError $e")
                if (e is ANError){
                    Log.d("FastNetworkingCalls", "$apiTag makeRxCallPost onError ${e.message}${e.errorCode}\n${e.errorBody}")
                    onApiResult.onError(e)
                }
            }

        })
    }


    /**
     * Behaves the same as subscribeToStringResult; only the order of the overridden methods
     * differs.
     */
    fun subscribeToStringPostResult(
        jsonObservable: Observable<*>,
        disposable: CompositeDisposable?,
        apiTag: String,
        onApiResult: OnApiStrResult){

        jsonObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { json -> json as String }
            .subscribe(object : Observer<String> {
            override fun onSubscribe(d: Disposable) {
                (disposable?: disposables).add(d)
            }

            override fun onNext(t: String) {
                Log.d("FastNetworkingCalls", "$apiTag makeRxCallPost onNext $t")
                onApiResult.onSuccess(t)
            }

            override fun onError(e: Throwable) {
                Log.d("FastNetworkingCalls", "$apiTag makeRxCallPost onError $e")
                if (e is ANError){
                    Log.d("FastNetworkingCalls", "$apiTag makeRxCallPost onError ${e.message}${e.errorCode}\n${e.errorBody}")
                    onApiResult.onError(e)
                }
            }

            override fun onComplete() {
                Log.d("FastNetworkingCalls", "$apiTag makeRxCallPost RxNetworkCompleted")
            }

        })
    }


    /**
     * Callback for subscribeToJsonResult, called on the main thread. Although json is declared
     * nullable, the subscriber above always passes the non-null object it received.
     */
    interface OnApiResult{
        fun onError(error: ANError)
        fun onSuccess(json: JSONObject?)
    }

    /**
     * String counterpart used by subscribeToStringResult and subscribeToStringPostResult, with the
     * same error rule: only ANError failures arrive.
     */
    interface OnApiStrResult{
        fun onError(error: ANError)
        fun onSuccess(text: String?)
    }


}

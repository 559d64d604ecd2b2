// Stand-in for Fast Android Networking's Rx2 module (not on Maven Central): a built request and its
// GET / POST builders, with the members the app calls.
// Each Observable is cold: subscribing runs the request over AndroidNetworking's OkHttpClient on
// OkHttp's own background threads (whatever thread subscribes); disposing cancels it. A 2xx answer
// is parsed with org.json and emitted once, then completes; any failure is an ANError (HTTP status +
// body for a non-2xx answer, code 0 and "connectionError" when the connection fails).
package com.rx2androidnetworking;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class Rx2ANRequest {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final String method;
    private final String url;
    private final Object tag;
    private final Priority priority;
    private final List<String[]> headers;
    private final List<String[]> queryParams;
    private final String jsonBody;
    private final List<String[]> formParams;

    private Rx2ANRequest(String method, String url, Object tag, Priority priority, List<String[]> headers,
                         List<String[]> queryParams, String jsonBody, List<String[]> formParams) {
        this.method = method;
        this.url = url;
        this.tag = tag;
        this.priority = priority;
        this.headers = new ArrayList<>(headers);
        this.queryParams = new ArrayList<>(queryParams);
        this.jsonBody = jsonBody;
        this.formParams = formParams == null ? null : new ArrayList<>(formParams);
    }

    /** The answer as a JSONObject. */
    public Observable<JSONObject> getJSONObjectObservable() {
        return new RequestObservable<>(this, JSONObject.class);
    }

    /** The answer as a JSONArray (the app only prints this Observable in a log line). */
    public Observable<JSONArray> getJSONArrayObservable() {
        return new RequestObservable<>(this, JSONArray.class);
    }

    @Override
    public String toString() {
        return method + " " + url;
    }

    Request toOkHttpRequest() {
        HttpUrl parsed = HttpUrl.get(url);
        HttpUrl.Builder ub = parsed.newBuilder();
        for (String[] q : queryParams) ub.addQueryParameter(q[0], q[1]);
        Request.Builder rb = new Request.Builder().url(ub.build());
        for (String[] h : headers) rb.addHeader(h[0], h[1]);
        if (tag != null) rb.tag(tag);
        if ("GET".equals(method)) {
            rb.get();
        } else {
            RequestBody body;
            if (jsonBody != null) {
                body = RequestBody.create(JSON, jsonBody);
            } else if (formParams != null) {
                FormBody.Builder fb = new FormBody.Builder();
                for (String[] p : formParams) fb.add(p[0], p[1]);
                body = fb.build();
            } else {
                body = RequestBody.create(null, new byte[0]);
            }
            rb.method(method, body);
        }
        return rb.build();
    }

    private static void addAll(List<String[]> into, Map<?, ?> map) {
        if (map == null) return;
        for (Map.Entry<?, ?> e : map.entrySet()) {
            if (e.getKey() == null || e.getValue() == null) continue;
            into.add(new String[]{String.valueOf(e.getKey()), String.valueOf(e.getValue())});
        }
    }

    private static void addAll(List<String[]> into, JSONObject json) {
        if (json == null) return;
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String k = keys.next();
            Object v = json.opt(k);
            if (v == null || v == JSONObject.NULL) continue;
            into.add(new String[]{k, String.valueOf(v)});
        }
    }

    /** Builder of a GET request. */
    public static final class GetRequestBuilder {
        private final String url;
        private Object tag;
        private Priority priority = Priority.HIGH;
        private final List<String[]> headers = new ArrayList<>();
        private final List<String[]> queryParams = new ArrayList<>();

        GetRequestBuilder(String url) {
            this.url = url;
        }

        /** Adds a header. */
        public GetRequestBuilder addHeaders(String name, String value) {
            headers.add(new String[]{name, value});
            return this;
        }

        /** Adds every member of the object as a query parameter. */
        public GetRequestBuilder addQueryParameter(JSONObject params) {
            addAll(queryParams, params);
            return this;
        }

        /** Adds every entry of the map as a query parameter (entries with a null value are left out). */
        public GetRequestBuilder addQueryParameter(Map<?, ?> params) {
            addAll(queryParams, params);
            return this;
        }

        /** Sets the tag. */
        public GetRequestBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public GetRequestBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public Rx2ANRequest build() {
            return new Rx2ANRequest("GET", url, tag, priority, headers, queryParams, null, null);
        }
    }

    /** Builder of a POST request; its body is JSON (object or array) or url-encoded parameters. */
    public static final class PostRequestBuilder {
        private final String url;
        private Object tag;
        private Priority priority = Priority.HIGH;
        private final List<String[]> headers = new ArrayList<>();
        private String jsonBody;
        private List<String[]> formParams;

        PostRequestBuilder(String url) {
            this.url = url;
        }

        /** Adds a header. */
        public PostRequestBuilder addHeaders(String name, String value) {
            headers.add(new String[]{name, value});
            return this;
        }

        /** Sets the tag. */
        public PostRequestBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public PostRequestBuilder addJSONObjectBody(JSONObject body) {
            jsonBody = body == null ? null : body.toString();
            return this;
        }

        public PostRequestBuilder addJSONArrayBody(JSONArray body) {
            jsonBody = body == null ? null : body.toString();
            return this;
        }

        /** Adds every entry of the map as a url-encoded body parameter (null values left out). */
        public PostRequestBuilder addBodyParameter(Map<?, ?> params) {
            if (formParams == null) formParams = new ArrayList<>();
            addAll(formParams, params);
            return this;
        }

        public PostRequestBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public Rx2ANRequest build() {
            return new Rx2ANRequest("POST", url, tag, priority, headers, new ArrayList<>(), jsonBody, formParams);
        }
    }

    /** One run of the request per subscriber. */
    private static final class RequestObservable<T> extends Observable<T> {
        private final Rx2ANRequest request;
        private final Class<T> type;

        RequestObservable(Rx2ANRequest request, Class<T> type) {
            this.request = request;
            this.type = type;
        }

        @Override
        protected void subscribeActual(Observer<? super T> observer) {
            final AtomicBoolean done = new AtomicBoolean();
            final AtomicReference<Call> call = new AtomicReference<>();
            observer.onSubscribe(new Disposable() {
                @Override
                public void dispose() {
                    if (done.compareAndSet(false, true)) {
                        Call running = call.get();
                        if (running != null) running.cancel();
                    }
                }

                @Override
                public boolean isDisposed() {
                    return done.get();
                }
            });
            if (done.get()) return;
            Request okRequest;
            try {
                okRequest = request.toOkHttpRequest();
            } catch (RuntimeException e) {
                if (done.compareAndSet(false, true)) {
                    observer.onError(new ANError(0, null, "requestBuildError", e));
                }
                return;
            }
            Call newCall = AndroidNetworking.client().newCall(okRequest);
            call.set(newCall);
            if (done.get()) {
                newCall.cancel();
                return;
            }
            newCall.enqueue(new Callback() {
                @Override
                public void onFailure(Call c, IOException e) {
                    if (done.compareAndSet(false, true)) {
                        observer.onError(new ANError(0, null, "connectionError", e));
                    }
                }

                @Override
                public void onResponse(Call c, Response response) {
                    int code = response.code();
                    String body;
                    try (ResponseBody rb = response.body()) {
                        body = rb == null ? "" : rb.string();
                    } catch (IOException e) {
                        if (done.compareAndSet(false, true)) {
                            observer.onError(new ANError(0, null, "connectionError", e));
                        }
                        return;
                    }
                    if (!response.isSuccessful()) {
                        if (done.compareAndSet(false, true)) {
                            observer.onError(new ANError(code, body, "serverError", null));
                        }
                        return;
                    }
                    T value;
                    try {
                        value = parse(body);
                    } catch (JSONException e) {
                        if (done.compareAndSet(false, true)) {
                            observer.onError(new ANError(code, body, "parseError", e));
                        }
                        return;
                    }
                    if (done.compareAndSet(false, true)) {
                        observer.onNext(value);
                        observer.onComplete();
                    }
                }
            });
        }

        private T parse(String body) throws JSONException {
            if (type == JSONArray.class) return type.cast(new JSONArray(body));
            return type.cast(new JSONObject(body));
        }

        @Override
        public String toString() {
            return request.toString();
        }
    }
}

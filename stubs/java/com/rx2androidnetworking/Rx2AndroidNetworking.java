// Stand-in for Fast Android Networking's Rx2 module (not on Maven Central): the request builders
// the app starts from (FastNetworkingCalls, SignalRDataRepo, SpotPriceSignalRRepo). get makes a GET
// builder, post a POST builder; the built Rx2ANRequest gives io.reactivex Observables.
package com.rx2androidnetworking;

public final class Rx2AndroidNetworking {

    private Rx2AndroidNetworking() {
    }

    public static Rx2ANRequest.GetRequestBuilder get(String url) {
        return new Rx2ANRequest.GetRequestBuilder(url);
    }

    public static Rx2ANRequest.PostRequestBuilder post(String url) {
        return new Rx2ANRequest.PostRequestBuilder(url);
    }
}

/*
 * Observes a LiveData value and, on each change, hands the new value to onForcastResponse together
 * with the list fixed at construction.
 */
package in.valririx.fragments;

import androidx.lifecycle.Observer;

import java.util.ArrayList;

import org.json.JSONObject;

public final class ForcastChartDataObserver implements Observer {
    public final ForcastChartFragment fragment;
    public final ArrayList list;

    public ForcastChartDataObserver(ForcastChartFragment forcastChartFragment, ArrayList arrayList) {
        this.fragment = forcastChartFragment;
        this.list = arrayList;
    }

    @Override
    public final void onChanged(Object obj) {
        // The raw Object is cast to JSONObject, so a non-null value of any other type throws
        // ClassCastException here.
        this.fragment.onForcastResponse(this.list, (JSONObject) obj);
    }
}

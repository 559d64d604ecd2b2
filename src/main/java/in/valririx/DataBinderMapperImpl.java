package in.valririx;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import in.valririx.databinding.ActivityOptionChainBindingImpl;
import in.valririx.databinding.ActivityOptionChainFilterBindingImpl;

/**
 * Maps the app's data-binding layouts to their binding classes, by the layout id and the root tag
 * that the layout carries ("layout/NAME_0").
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final int LAYOUT_ACTIVITYOPTIONCHAIN = 1;

    private static final int LAYOUT_ACTIVITYOPTIONCHAINFILTER = 2;

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_option_chain, LAYOUT_ACTIVITYOPTIONCHAIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_option_chain_filter, LAYOUT_ACTIVITYOPTIONCHAINFILTER);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_ACTIVITYOPTIONCHAIN: {
                    if ("layout/activity_option_chain_0".equals(tag)) {
                        return new ActivityOptionChainBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_option_chain is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYOPTIONCHAINFILTER: {
                    if ("layout/activity_option_chain_filter_0".equals(tag)) {
                        return new ActivityOptionChainFilterBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_option_chain_filter is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return InnerBrLookup.sKeys.get(localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(5);

        static {
            sKeys.put(0, "_all");
            sKeys.put(BR.expiryTimestamp, "expiryTimestamp");
            sKeys.put(BR.filterModel, "filterModel");
            sKeys.put(BR.loadingState, "loadingState");
            sKeys.put(BR.opNewTotals, "opNewTotals");
        }
    }

    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

        static {
            sKeys.put("layout/activity_option_chain_0", R.layout.activity_option_chain);
            sKeys.put("layout/activity_option_chain_filter_0", R.layout.activity_option_chain_filter);
        }
    }
}

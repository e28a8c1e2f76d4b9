/*
 * Maps the one layout this module knows to its generated binding. A layout resource id is first
 * turned into a small local constant, then the root view's tag must match the layout's tag string
 * before a binding is built. Two static tables answer the reverse lookups: tag to layout id, and
 * BR id to name. The base-adapters mapper is returned as the one dependency mapper.
 */
package com.elrivia.mainlib;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elrivia.mainlib.databinding.PermissionviewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    private static final int LAYOUT_PERMISSIONVIEW = 1;

    /**
     * Keyed by layout resource id. SparseIntArray.get returns 0 for an unknown key, which is why
     * local ids start at 1 and the callers test for greater than 0.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.permissionview, LAYOUT_PERMISSIONVIEW);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A layout id this mapper does not own maps to 0 and falls through to the null return.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A known layout whose root view has no tag is an error here, not a miss to pass on.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case LAYOUT_PERMISSIONVIEW: {
                    // Only the exact tag string for this layout's root builds a binding; any other
                    // tag throws instead of returning null.
                    if("layout/permissionview_0".equals(tag)) {
                        return new PermissionviewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for permissionview is invalid. Received: " + tag);
                }
            }
        }
        // Null tells the caller that this mapper does not own the layout id.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array returns null before any view is read.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is checked, and only for presence.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag gives 0, the same value as an unknown tag.
        if(tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // The table holds only id 0, so any other id yields null.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // The base-adapters mapper is created fresh on every call.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(1);

        static {
            sKeys.put(0, "_all");
        }
    }

    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

        static {
            sKeys.put("layout/permissionview_0", R.layout.permissionview);
        }
    }
}

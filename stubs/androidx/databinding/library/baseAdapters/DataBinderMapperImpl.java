/*
 * Stand-in for androidx.databinding.library.baseAdapters.DataBinderMapperImpl, the mapper of the data
 * binding adapters library (androidx.databinding:adapters, not on Maven Central). That library has no
 * layouts of its own, so it maps none.
 */
package androidx.databinding.library.baseAdapters;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
	@Override
	public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
		return null;
	}
}

/*
 * Stand-in for androidx.databinding.ViewDataBinding (data binding runtime,
 * androidx.databinding:databinding-runtime, not on Maven Central): base of the data binding classes,
 * with the constructor and the two static helpers the generated *Binding classes call.
 */
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewDataBinding {
	protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
	}

	protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent, Object bindingComponent) {
		return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent, (DataBindingComponent) bindingComponent);
	}

	protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
		return DataBindingUtil.bind((DataBindingComponent) bindingComponent, view, layoutId);
	}
}

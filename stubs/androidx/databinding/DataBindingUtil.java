/*
 * Stand-in for androidx.databinding.DataBindingUtil (data binding runtime,
 * androidx.databinding:databinding-runtime, not on Maven Central): inflates a layout and hands its root
 * to the app's mapper, which builds the binding for that layout.
 */
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {
	private static final DataBinderMapper ms_mapper = new DataBinderMapperImpl();

	/**
	 * 앱에서 지정한 기본 컴포넌트가 없음
	 */
	public static DataBindingComponent getDefaultComponent() {
		return null;
	}

	public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent) {
		return inflate(inflater, layoutId, parent, attachToParent, getDefaultComponent());
	}

	public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent, DataBindingComponent bindingComponent) {
		View view = inflater.inflate(layoutId, parent, attachToParent);
		// 부모에 붙인 경우 inflate는 부모를 돌려주므로, 새로 붙은 마지막 자식이 레이아웃의 루트
		if (parent != null && attachToParent)
			view = parent.getChildAt(parent.getChildCount() - 1);
		return bind(bindingComponent, view, layoutId);
	}

	@SuppressWarnings("unchecked")
	static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View root, int layoutId) {
		return (T) ms_mapper.getDataBinder(bindingComponent, root, layoutId);
	}
}

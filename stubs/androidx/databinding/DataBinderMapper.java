/*
 * Stand-in for androidx.databinding.DataBinderMapper (data binding runtime,
 * androidx.databinding:databinding-runtime, not on Maven Central): maps a layout id to the binding
 * class the data binding compiler made for it. DataBindingUtil asks only getDataBinder(View); the
 * other members are here because the app's mapper overrides them.
 */
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {
	public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

	public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
		return null;
	}

	public int getLayoutId(String tag) {
		return 0;
	}

	public String convertBrIdToString(int id) {
		return null;
	}

	/**
	 * 이 매퍼가 함께 쓰는 다른 모듈의 매퍼들
	 */
	public List<DataBinderMapper> collectDependencies() {
		return Collections.emptyList();
	}
}

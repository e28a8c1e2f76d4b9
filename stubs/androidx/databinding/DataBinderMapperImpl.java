/*
 * Stand-in for androidx.databinding.DataBinderMapperImpl, the class the data binding compiler makes in
 * every app (not served): it joins the app's own mapper (com.elrivia.mainlib.DataBinderMapperImpl) with
 * the mappers that one depends on, and asks each in turn.
 */
package androidx.databinding;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

class DataBinderMapperImpl extends DataBinderMapper {
	private final List<DataBinderMapper> m_listMapper = new ArrayList<DataBinderMapper>();

	DataBinderMapperImpl() {
		addMapper(new com.elrivia.mainlib.DataBinderMapperImpl());
	}

	private void addMapper(DataBinderMapper mapper) {
		for (DataBinderMapper added : m_listMapper) {
			if (added.getClass() == mapper.getClass())
				return;
		}
		m_listMapper.add(mapper);
		for (DataBinderMapper dependency : mapper.collectDependencies())
			addMapper(dependency);
	}

	@Override
	public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
		for (DataBinderMapper mapper : m_listMapper) {
			ViewDataBinding binding = mapper.getDataBinder(bindingComponent, view, layoutId);
			if (binding != null)
				return binding;
		}
		return null;
	}
}

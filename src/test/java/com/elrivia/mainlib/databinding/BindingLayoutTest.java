/*
 * Checks the generated binding classes against the shipped layouts under Robolectric. Each class
 * in VIEW_BINDINGS is inflated through its static inflate(LayoutInflater), found by reflection.
 * The permission layout is inflated through DataBindingUtil into a parent frame, and the test
 * checks the class it gets back, that it was attached, and two named views.
 */
package com.elrivia.mainlib.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.viewbinding.ViewBinding;

import com.elrivia.mainlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The binding classes record the layouts' view ids: each one must find every view it names in
 * the shipped layout.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutTest {
	/**
	 * Every entry must declare a public static inflate(LayoutInflater) that returns a ViewBinding.
	 * A class without one makes getMethod throw NoSuchMethodException, which fails the whole test
	 * at that entry.
	 */
	private static final Class<?>[] VIEW_BINDINGS = {
			ActivityFakeAppDetectBinding.class, FakeappListBinding.class, HolderListLineItemBinding.class,
			HolderListPermissionItemBinding.class, LayoutViewpagerBinding.class, MessageAlert3Binding.class,
			WidgetBody2x1FBinding.class, WidgetBody2x1XBinding.class, WidgetBody4x1FBinding.class,
			WidgetBody4x1XBinding.class, WidgetBody4x4FBinding.class, WidgetBody4x4XBinding.class,
			WidgetFrame2x1Binding.class, WidgetFrame4x1Binding.class, WidgetFrame4x4FBinding.class,
			WidgetFrame4x4XBinding.class, WidgetHeader2x1Binding.class, WidgetHeader4x1Binding.class,
			WidgetHeader4x4FBinding.class, WidgetHeader4x4XBinding.class, WidgetList4x4FBinding.class,
			WidgetList4x4XBinding.class };

	@Test
	public void everyViewBindingFindsItsViews() throws Exception {
		LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
		for (Class<?> binding : VIEW_BINDINGS) {
			// bind() throws "Missing required view" when the layout lacks one of the recorded ids.
			ViewBinding result = (ViewBinding) binding.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
			// The simple class name is the failure message, so a null root names the binding at
			// fault. A missing id fails earlier, as an InvocationTargetException thrown by invoke.
			assertNotNull(binding.getSimpleName(), result.getRoot());
		}
	}

	@Test
	public void permissionLayoutInflatesThroughDataBinding() {
		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
		PermissionviewBinding binding = DataBindingUtil.inflate(
				LayoutInflater.from(parent.getContext()), R.layout.permissionview, parent, true);

		// DataBindingUtil hands back the generated Impl subclass for a data-binding layout; the
		// declared PermissionviewBinding type alone would not prove that.
		assertTrue(binding instanceof PermissionviewBindingImpl);
		// attachToParent is true, so the inflated root is added to parent, which is why exactly
		// one child is expected.
		assertEquals(1, parent.getChildCount());
		assertNotNull(binding.requestPermission);
		assertNotNull(binding.rvPermissionContent);
	}
}

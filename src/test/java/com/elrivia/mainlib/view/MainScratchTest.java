package com.elrivia.mainlib.view;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrivia.mainlib.SmartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainScratchTest
{
	static void idle() { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000)); }
	static Object field(Object o, String name) throws Exception {
		Class<?> c = o.getClass();
		while (c != null) { try { Field f = c.getDeclaredField(name); f.setAccessible(true); return f.get(o);} catch (NoSuchFieldException e) { c = c.getSuperclass(); } }
		return null;
	}
	static void dump(View v, String ind) {
		String t = (v instanceof TextView) ? " '" + ((TextView)v).getText() + "'" : "";
		System.out.println(ind + v.getClass().getSimpleName() + t + " vis=" + v.getVisibility() + " click=" + v.hasOnClickListeners() + " tag=" + v.getTag());
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup)v).getChildCount(); i++) dump(((ViewGroup)v).getChildAt(i), ind + "  ");
	}
	void step(String name, Runnable r) {
		try { r.run(); idle(); System.out.println("STEP OK " + name); }
		catch (Throwable t) { System.out.println("STEP FAIL " + name + " : " + t); t.printStackTrace(System.out); }
	}

	@Test
	public void scratch() throws Exception
	{
		SmartActivity act = Robolectric.buildActivity(SmartActivity.class).setup().get();
		act.setupMain();
		act.setMainView();
		idle();
		final MainView main = act.getMainView();
		final ViewManager vm = main.getViewManager();
		step("open 1110", () -> main.openScreen("1110"));
		dump(vm.getCaptionView(), "CAP ");
		final View back = (View)field(vm.getCaptionView(), "m_viewBack");
		final View add = (View)field(vm.getCaptionView(), "m_viewAdd");
		final View refresh = (View)field(vm.getCaptionView(), "m_viewRefresh");
		step("refresh", () -> refresh.performClick());
		step("added func", () -> add.performClick());
		step("open 1210 strip", () -> main.openScreen("1210"));
		step("back btn", () -> back.performClick());
		System.out.println("CUR " + vm.getCurrentMenu().m_strScreenNo);
		step("extra", () -> vm.showExtraView(false));
		step("extra hide", () -> vm.showExtraView(false));
		step("quick", () -> vm.showQuickView());
		step("open 2110 fx popup", () -> main.openScreen("2110"));
		System.out.println("POPUP " + vm.getLastFormPopup());
		step("msg22", () -> main.popupMainMenu());
		step("msg24", () -> main.runConfig(""));
		System.out.println("CUR " + vm.getCurrentMenu().m_strScreenNo);
		step("msg25", () -> main.changeUserMenu());
		step("msg26", () -> main.sendMessage(26, 0, 0));
		step("config change", () -> main.sendMessage(9112, 1, 0));
		step("auth screen", () -> main.openScreen("1310"));
		step("cmd toast", () -> main.sendMessage("CUSTOM_TOAST_MESSAGE", "hello", ""));
		step("release", () -> main.releaseView());
	}
}

package com.elrivia.mainlib;

import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrivia.corelib.net.session.LBSSession;
import com.elrivia.corelib.shared.data.SessionInfo;
import com.elrivia.corelib.util.ConfigUtil;
import com.elrivia.mainlib.job.JobProcessManager;
import com.elrivia.mainlib.view.MainView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import standin.broker.BrokerServer;

/**
 * The start: the stand-in broker server on 127.0.0.1, the settings pointed at it, and SmartActivity (the
 * launcher) run in Robolectric until its job chain settles. Prints what each screen shows and writes
 * target/start.png. `mvn test -Dtest=AppStart`
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart
{
	/**
	 * Walks the view tree depth first and appends each visible, non-empty TextView text, adding
	 * one space of indent per level. A hidden view is skipped together with all of its children.
	 */
	static void texts(View v, String indent, StringBuilder sb)
	{
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			sb.append(indent).append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), indent + " ", sb);
	}

	static String screen(View root)
	{
		StringBuilder sb = new StringBuilder();
		texts(root, "", sb);
		return sb.toString();
	}

	@Test
	public void start() throws Exception
	{
		BrokerServer server = BrokerServer.start(new File("stubs/standin/broker/data"), 0, 0, 0);
		try
		{
			ConfigUtil.initConfig(RuntimeEnvironment.getApplication());
			ConfigUtil.setString(LBSSession.CONFIG_LBS_SERVER_IP, "127.0.0.1");
			ConfigUtil.setString("server.connect.ip", "127.0.0.1");
			ConfigUtil.setString("fds.server.ip", "127.0.0.1");
			ConfigUtil.setInt("fds.server.port", server.getHttpPort());
			// The LBS port is set on a static session field rather than through the settings
			// store.
			SessionInfo.ms_nLBSServerPort = server.getLBSPort();
			Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

			SmartActivity activity = Robolectric.buildActivity(SmartActivity.class).setup().get();
			View root = activity.getWindow().getDecorView();
			System.out.println("== intro\n" + screen(root));
			// At least 10 rounds give the chain time to start. After that the loop stops as soon
			// as processing ends, with 100 rounds (about 10 seconds) as the limit.
			for (int i = 0; i < 100 && (JobProcessManager.getInstance().isProcessing() || i < 10); i++)
			{
				ShadowLooper.idleMainLooper();
				Thread.sleep(100);
			}
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing())
				System.out.println("== dialog\n" + screen(dialog.getWindow().getDecorView()));
			System.out.println("== main screen\n" + screen(root));

			// Native graphics mode lets the decor view draw into a real bitmap sized to the
			// laid-out window.
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream("target/start.png"))
			{
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			assertTrue(activity.getMainView() != null && activity.getMainView().getParent() != null);
			assertTrue(MainView.getInstance() == activity.getMainView());
		}
		finally
		{
			server.stop();
		}
	}
}

/*
 * Shows a full-screen splash layout with the version text, several images, a looping two-frame
 * animation and a bottom bar whose filled width follows how many files of a download batch have
 * been counted. The constructor stores the newest instance in a static field, and releaseView
 * clears it. underInit hands initView to a ThreadRunnable started on a new thread and sets
 * isInitialized once initView returns; waitInit joins that thread. startDownloadProgress sets the
 * file total, incDownloadProgress counts one file, and each recomputes the bar width against a
 * full width of 540 design units.
 */
package com.elrivia.mainlib.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrivia.corelib.util.ResourceManager;
import com.elrivia.corelib.util.SystemUtil;
import com.elrivia.corelib.util.ThreadRunnable;
import com.elrivia.corelib.util.Util;
import com.elrivia.mainlib.SmartBaseActivity;

/**
 * 
 * Intro view.
 * 
 */
public class IntroView  extends FrameLayout implements DialogInterface.OnCancelListener
{
	
	private View m_viewProgress = null;
	private AnimationDrawable m_Animation = null;
	private int m_nTotalFile =0;
	private int m_nProcFile =0;
	/**
	 * Holds the most recently constructed instance and is cleared by releaseView, so getInstance
	 * returns null before any construction and after release.
	 */
	private static IntroView ms_viewIntro = null;
	private String m_sDownloadText = "데이터 다운로드 중...";

	public IntroView(Context context)
	{
		super(context);
		ms_viewIntro = this;

		registEvent(context);
		// Setting a click listener makes the view clickable, so taps are consumed here and do not
		// fall through to views underneath the splash.
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				//Do nothing
			}
		});
	}
	
	public static IntroView getInstance()
	{
		return ms_viewIntro;
	}
	
	public void initView(Context context)
	{
		setTag("IntroView");
		setBackgroundColor(ResourceManager.getColor(248));
		FrameLayout.LayoutParams layoutParams;

		final TextView txt = new TextView(context);
		txt.setTypeface(ResourceManager.getFont());
		txt.setTextColor(ResourceManager.getColor(28));
		txt.setText(SystemUtil.getAppVersionText());
		txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(-5));
		txt.setGravity(Gravity.TOP | Gravity.RIGHT);
		// Throughout initView, width and horizontal margin values pass 1 to Util.calcResize and
		// height and vertical values pass 0.
		layoutParams = new FrameLayout.LayoutParams(Util.calcResize(100,  1), Util.calcResize(51,  0));
		layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
		layoutParams.topMargin = Util.calcResize(24,   0);
		layoutParams.rightMargin = Util.calcResize(20,   1);
		addView(txt, layoutParams);

		final ImageView ciImage = new ImageView(context);
		ciImage.setBackgroundDrawable(ResourceManager.getSingleImage("img_splash_ci"));
		layoutParams = new FrameLayout.LayoutParams(Util.calcResize(166,   1), Util.calcResize(23,   0),Gravity.LEFT|Gravity.TOP);
		layoutParams.topMargin = Util.calcResize(17,   0);
		layoutParams.leftMargin = Util.calcResize(20,   1);
		addView(ciImage, layoutParams);
		
		final ImageView logoImg = new ImageView(context);
		logoImg.setBackgroundDrawable(ResourceManager.getSingleImage("img_splash_bi"));
		layoutParams = new FrameLayout.LayoutParams(Util.calcResize(248,   1), Util.calcResize(152,   0), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		layoutParams.topMargin = Util.calcResize(150,   0);
		addView(logoImg, layoutParams);
		
		
		final ImageView image = new ImageView(context);
		image.setBackgroundDrawable(ResourceManager.getSingleImage("img_splash_bg"));
		layoutParams = new FrameLayout.LayoutParams(Util.calcResize(540,  1), Util.calcResize(312,  0), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		layoutParams.bottomMargin = Util.calcResize(213,  0);
		addView(image, layoutParams);


		final View viewunderLine = new View(context);
		viewunderLine.setBackgroundColor(ResourceManager.getColor(290));

		layoutParams = new FrameLayout.LayoutParams(Util.calcResize(540,  1), Util.calcResize(141,  0), Gravity.BOTTOM| Gravity.CENTER_HORIZONTAL);
		layoutParams.bottomMargin = Util.calcResize(73,  0);
		addView(viewunderLine, layoutParams);

		m_viewProgress = new View(context);
		m_viewProgress.setBackgroundColor(ResourceManager.getColor(289));
		// Starts at width 0 and is widened by setProgressPercent; it is added after the underline
		// and before the loading image, so the fill draws above the underline and below the
		// overlay in the same bottom band.
		layoutParams = new FrameLayout.LayoutParams(0, Util.calcResize(141,  0), Gravity.LEFT| Gravity.BOTTOM);
		layoutParams.bottomMargin = Util.calcResize(73,  0);
		addView(m_viewProgress, layoutParams);	

		final ImageView upperView = new ImageView(context);
		upperView.setBackgroundDrawable(ResourceManager.getSingleImage("img_splash_loading"));
		layoutParams = new FrameLayout.LayoutParams(Util.calcResize(540,  1), Util.calcResize(141,  0), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		layoutParams.bottomMargin = Util.calcResize(73,  0);
		addView(upperView, layoutParams);

		final ImageView logoAni = new ImageView(context);
		
		m_Animation = new AnimationDrawable();
		m_Animation.addFrame(ResourceManager.getSingleImage("img_splash_logo1"), 500);
		m_Animation.addFrame(ResourceManager.getSingleImage("img_splash_logo2"), 500);
		// Loops the two frames at 500 ms each until clean stops it.
		m_Animation.setOneShot(false);
		logoAni.setBackgroundDrawable(m_Animation);
		layoutParams = new FrameLayout.LayoutParams(Util.calcResize(18,  1), Util.calcResize(22,  0), Gravity.BOTTOM|Gravity.LEFT);
		layoutParams.bottomMargin = Util.calcResize(207,  0);
		layoutParams.leftMargin = Util.calcResize(257,  1);
		addView(logoAni, layoutParams);
		
		final ImageView copy = new ImageView(context);
		copy.setBackgroundDrawable(ResourceManager.getSingleImage("img_copyright"));
		addView(copy, new FrameLayout.LayoutParams(Util.calcResize(540,  1), Util.calcResize(73,  0), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
		
		m_Animation.start();
	}
	
	/**
	 * Stops the animation if it is running, then drops both references so that later progress
	 * updates skip the bar through the null check in setProgressPercent.
	 */
	public void clean()
	{
		if (m_Animation != null && m_Animation.isRunning())
			m_Animation.stop();
		m_Animation = null;
		m_viewProgress = null;
	}

	public void releaseView()
	{
		// Waits for a pending initView first, so it cannot reassign the animation or progress view
		// after clean has nulled them.
		releaseUnderInit();
		hideProgress();
		clean();
		ms_viewIntro = null;
	}
	
	public void showProgress(String strMessage, boolean isCancelable)
	{

	}
	
	public void setDownloadProgressText(String strMessage)
	{
		m_sDownloadText  = strMessage;
	}

	public void hideProgress()
	{
	}

	/**
	 * Only the file count drives the bar; nTotalSize is not read. Resetting the processed count to
	 * 0 gives an empty bar.
	 */
	public void startDownloadProgress(int nTotalFile, int nTotalSize)
	{
		m_nTotalFile = nTotalFile;
		m_nProcFile = 0;
		setProgressPercent();
	}
	
	/**
	 * nPos is not read; this only redraws the bar from the current counts.
	 */
	public void inheritDownloadProgress(int nPos)
	{
		setProgressPercent();
	}
		
	/**
	 * Counts whole files; nIncSize is not read.
	 */
	public void incDownloadProgress(int nIncSize)
	{
		m_nProcFile++;
		setProgressPercent();
	}
	
	public void stopDownloadProgress()
	{

	}

	private String getDownloadProgressText()
	{
		// The percent is appended only when the total is positive and at least one file is done;
		// otherwise only the plain text is returned.
		if (m_nTotalFile > 0 && m_nProcFile > 0)
		{
			// Float division and then truncation: for 3 of 8 files, 0.375 * 100 = 37.5, which
			// gives "… 37%".
			int nPercent = (int)((float)m_nProcFile/(float)m_nTotalFile*100);
			return String.format("%s %d%%", m_sDownloadText, nPercent);
		}
		return m_sDownloadText;
	} 
	
	private int getDownloadPercent() { 
		// Truncates toward zero, so 1 of 3 files gives 33 and 3 of 3 gives 100.
		return (int)((float)m_nProcFile/(float)m_nTotalFile*100);
	}
	
	private void setProgressPercent() {
		int nPercent = getDownloadPercent();
		// progress bar width in design units, full width is 540
		int nCalc = 540;
    	// Multiplies before dividing to keep int precision: at 33 percent, 540 * 33 = 17820, and
    	// 17820 / 100 = 178 design units.
    	nCalc = nCalc * nPercent/100;

		// The view is null before initView has run or after clean; in those cases the update is
		// skipped.
		if(m_viewProgress != null) {
			// The existing params are changed and then set again so the new width triggers a
			// layout pass.
			FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) m_viewProgress.getLayoutParams();
			param.width = Util.calcResize(nCalc, 1);
			m_viewProgress.setLayoutParams(param);
			m_viewProgress.invalidate();
		}
	}
	
	protected void registEvent(Context context)
	{
	}
	
	/**
	 * When a dialog using this listener is cancelled, the current activity is finished, if one
	 * exists.
	 */
	@Override
	public void onCancel(DialogInterface dialog)
	{
		if (SmartBaseActivity.getInstance() != null)
		{
			SmartBaseActivity.getInstance().finish();
		}
	}
	
	/**
	 * isInitialized becomes true only after initView completes inside onRun; initThread is
	 * non-null while a started init has not yet been collected by waitInit.
	 */
	protected boolean isInitialized = false;
	protected Thread initThread = null;
	public void underInit(final Context context)
	{
		// These two guards make initView run at most once per init cycle: a call after success
		// returns, and so does a call while a start is pending.
		if(isInitialized)
			return;
		
		if(initThread != null)
			return;
		
		ThreadRunnable initRunner = new ThreadRunnable();
		initRunner.setOnRunListener(new ThreadRunnable.OnRunListener() {

			@Override
			public void onRun()
			{
				initView(context);
				isInitialized = true;
			}
		});
		initThread = new Thread(initRunner);
		initThread.setName("IntroView");
		initThread.start();
	}
	
	public void releaseUnderInit()
	{
		if(initThread != null)
		{
			// A thread that joins itself waits forever, so the wait happens only when this is
			// called from some other thread.
			if(Thread.currentThread() != initThread)
			{
				waitInit();
				initThread = null;
			}
		}

		// Resetting the flag lets underInit start a fresh cycle later.
		isInitialized = false;
	}
	
	/**
	 * Returns whether initView finished. If the thread was interrupted while waiting, the
	 * exception is printed and the current flag, possibly still false, is returned.
	 */
	public boolean waitInit()
	{
		if(isInitialized)
		{
			initThread = null;
			return isInitialized;
		}
			
		if(initThread != null)
		{
			try
			{
				initThread.join();
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
		
		initThread = null;
		return isInitialized;
	}
}

/*
 * Shows an intro dialog with a status text line and a drawn download progress bar. initDialog
 * inflates the layout and sizes the text and bar through Util.calcMainResize. setProgressText
 * shows the dialog on its first call and then sets the text. The range, increment and visibility
 * methods each look up the nested DownloadProgressBar by id and forward to it. The bar draws an
 * empty image and then the full image clipped to a width computed from its position and maximum.
 */
package com.elrivia.mainlib.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrivia.corelib.util.ResourceManager;
import com.elrivia.corelib.util.Util;
import com.elrivia.mainlib.R;

/**
 * @class	: IntroProgressDialog
 * @brief	: 진행 텍스트와 다운로드 프로그레스바를 보여주는 인트로 프로그레스 다이얼로그
 */
public class IntroProgressDialog extends Dialog implements DialogInterface.OnDismissListener, DialogInterface.OnClickListener
{
	private LinearLayout m_viewDialog; ///< Frame register
	private Animation m_animRotate; ///< Animation 

	/**
	 * Starts from the value set in initDialog and is zeroed once it has been applied, so the shift
	 * happens at most once per instance.
	 */
	private int m_nProgressOffsetY = 0;

	/**
	 * Constructors
	 * @param Context context calling activity
	 */
	public IntroProgressDialog(Context context) 
	{
		super(context, R.style.TranProgDialog);
		m_viewDialog = null;
		m_animRotate = null;
		
		initDialog(context);
	}

	/**
	 * Initialize Dialog
	 * @param Context context calling activity
	 */
	private void initDialog(Context context)
	{
		LinearLayout viewDialog;
		ImageView imgViewRotate;
		LinearLayout layoutChunk;
		TextView textView;

		viewDialog = (LinearLayout)((LayoutInflater)getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_progress_intro, null);
		setContentView(viewDialog);
		
		m_viewDialog = viewDialog;

		context.getResources();
		
		// Added to the window's y attribute the first time setProgressText shows the dialog.
		m_nProgressOffsetY = Util.calcResize(190, 0);

		// Load animation
		m_animRotate = AnimationUtils.loadAnimation(context, R.anim.anim_progress_rotate);

		// Status layout
		layoutChunk = (LinearLayout)m_viewDialog.findViewById(R.id.dialog_progress_emptylayout);
		if (layoutChunk != null) 
		{
			LinearLayout.LayoutParams rllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			rllp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
			rllp.height = Util.calcMainResize(100, 1);
			layoutChunk.setLayoutParams(rllp);
		}

		// Status image
		ResourceManager.getSingleImage("img_loading");

		imgViewRotate = (ImageView)m_viewDialog.findViewById(R.id.dialog_progress_rotate);
		imgViewRotate.setVisibility(View.GONE);

		// Status text
		textView = (TextView)m_viewDialog.findViewById(R.id.dialog_progress_text);
		if (textView != null) 
		{
			// The text view and the progress bar both use the same computed width, 297 scaled, so
			// the right-aligned text ends above the bar's right edge.
			LinearLayout.LayoutParams rllp = new LinearLayout.LayoutParams(Util.calcMainResize(297, 1), LinearLayout.LayoutParams.WRAP_CONTENT);
			rllp.topMargin = Util.calcMainResize(7, 0);
			textView.setTextColor(Color.WHITE);
			textView.setTypeface(ResourceManager.getFont());
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(-3));
			textView.setLayoutParams(rllp);
			textView.setMinimumWidth(Util.calcMainResize(297, 1));
			textView.setGravity(Gravity.RIGHT);
		}

		DownloadProgressBar prog = (DownloadProgressBar) findViewById(R.id.view_intro_download_progress);
		
		if(prog!=null) {
			LinearLayout.LayoutParams rllp = new LinearLayout.LayoutParams(Util.calcMainResize(297, 1), Util.calcMainResize(24, 0));
			rllp.topMargin = Util.calcMainResize(3, 0);
			prog.setLayoutParams(rllp);
		}
	}
	
	/**
	 * Removes named images through ResourceManager and lets the bar release its own two images;
	 * after this the bar has no drawables and onDraw draws nothing.
	 */
	public void clean()
	{
		ResourceManager.removeImage("img_loading");
		ResourceManager.removeImage("img_progress");		
		ResourceManager.removeImage("loading_bar");
		
		DownloadProgressBar prog = (DownloadProgressBar) findViewById(R.id.view_intro_download_progress);
		
		if( prog != null )
			prog.clean();
	}

	/**
	 * releaseDialog
	 */
	private void releaseDialog()
	{
		// Called from onDismiss; with m_viewDialog null, later setProgressText calls still show
		// the dialog but no longer set the text.
		m_viewDialog = null;
		m_animRotate = null;
	}

	/**
	 * set Progress text
	 * @param strText
	 */
	public void setProgressText(String strText)
	{
		// Only the first show moves the window: the offset is added to the y attribute and then
		// zeroed, so a later re-show after a dismiss adds 0.
		if(!this.isShowing()) {
            this.getWindow().getAttributes().y += m_nProgressOffsetY;
            m_nProgressOffsetY = 0;
			show();
		}		
		
		if (m_viewDialog == null)
			return;
		TextView textView = (TextView)m_viewDialog.findViewById(R.id.dialog_progress_text);
		if (textView != null)
			textView.setText(strText);
	}
	
	/**
	 * Resets the position to 0 before the new maximum is set, and setMax recomputes the drawn
	 * width, so the bar starts empty.
	 */
	public void setProgressRange( int nMax )
	{
		DownloadProgressBar prog = (DownloadProgressBar) findViewById(R.id.view_intro_download_progress);
		
		if(prog != null) {
			prog.setProgress( 0 );
			prog.setMax( nMax );
		}
	}
	/**
	 * setProgress computes the width with the old maximum, and setMax then recomputes it with
	 * nMax, so the final width uses the new maximum. For example, nPos 30 with nMax 60 gives half
	 * the bar.
	 */
	public void setInheritProgressRange( int nMax, int nPos )
	{
		DownloadProgressBar prog = (DownloadProgressBar) findViewById(R.id.view_intro_download_progress);
		
		// 프로그레스 바 설정
		if(prog != null) {
			prog.setProgress( nPos );
			prog.setMax( nMax );
		}
	}
	public void incProgress( int nOffset )
	{
		DownloadProgressBar prog = (DownloadProgressBar) findViewById(R.id.view_intro_download_progress);
		
		if(prog != null) {
			prog.incProgress( nOffset );
		}
	}
	
	/**
	 * INVISIBLE keeps the bar's layout space, so the text does not move when the bar is hidden.
	 * The early returns skip setVisibility when the state already matches.
	 */
	public void showProgress( boolean fShow )
	{
		DownloadProgressBar prog = (DownloadProgressBar) findViewById(R.id.view_intro_download_progress);
		if(prog == null )
			return;
		
		if( fShow )
		{	
			if( prog.getVisibility() == View.VISIBLE )
				return;
			prog.setVisibility(View.VISIBLE);
		}
		else
		{
			if( prog.getVisibility() != View.VISIBLE )
				return;
			prog.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * On Dismiss
	 * @see android.content.DialogInterface.OnDismissListener#onDismiss(android.content.DialogInterface)
	 */
	@Override
	public void onDismiss(DialogInterface dialog) 
	{
		releaseDialog();
	}

	/**
	 * on Click
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
	}

	/**
	 * @class	: DownloadProgressBar
	 * @brief	: 인트로 다이얼로그에 표시되는 다운로드 프로그레스바
	 * @see		: IntroProgressDialog
	 */
	public static class DownloadProgressBar extends View
	{
		/**
		 * Both drawables get bounds covering the whole view in onSizeChanged, and the full image
		 * is revealed from the left up to m_nDrawPos.
		 */
		private Drawable m_drawableProg, m_drawableBack; 	///< Drawables
		private int m_nMax = 100; 					///< 최대값
		private int m_nPos = 0;						///< 진행값
		/**
		 * Stays 0 here, as does m_nEndOffset, so the drawable range covers the full view width.
		 */
		private int m_nStartOffset = 0;				///<	왼쪽 마진
		private int m_nEndOffset = 0;				///< 오른쪽 마진
		private int m_nDrawStart = 0;				///< 그래프 그릴 시작 위치
		private int m_nDrawPos = 0;					///< 그래프 위치
		private int m_nDrawEnd = 0;					///< 그래프 그릴 끝 위치
		
		public DownloadProgressBar( Context context, AttributeSet attrs)
		{
			super(context, attrs);
			
			// At construction the width is still 0, so recalcDrawRange zeroes the range;
			// onSizeChanged fills it in after layout.
			initDrawable(context);
		}
		/**
		 * initDrawable
		 * @param context
		 */
		public void initDrawable( Context context )
		{
			m_drawableBack = ResourceManager.getSingleImage("img_intro_bar_empty");
			m_drawableProg = ResourceManager.getSingleImage("img_intro_bar_full");
						
			recalcDrawRange();
		}
		
		public void clean()
		{
			ResourceManager.removeImage("img_intro_bar_empty");
			ResourceManager.removeImage("img_intro_bar_full");
			
			m_drawableBack = null;
			m_drawableProg = null;
		}
		
		/**
		 * 최대값 설정
		 * @param max
		 */
		public void setMax( int max )
		{
			m_nMax = max;
			
			recalcDrawRange();
			recalcDrawPos();
			
			postInvalidate();
		}
		/**
		 * 진행값 설정
		 * @param pos
		 */
		public void setProgress( int pos )
		{
			m_nPos = pos;
			
			recalcDrawPos();
			
			postInvalidate();
		}
		/**
		 * 진행값 증가
		 * @param offset
		 */
		public void incProgress( int offset )
		{
			// The new position is not capped, so a position above m_nMax pushes m_nDrawPos past
			// m_nDrawEnd.
			setProgress( m_nPos + offset );
		}
		/**
		 * 그래프 그릴 위치 재계산
		 */
		private void recalcDrawPos()
		{
			// Multiplying before dividing keeps integer precision. With start 0, end 300, pos 25
			// and max 100, the result is 0 + 300*25/100 = 75. A position, maximum or range of 0 or
			// less draws nothing.
			int nAniRange = m_nDrawEnd - m_nDrawStart;
				
			if( m_nPos <= 0 )
				m_nDrawPos = m_nDrawStart;
			else if( m_nMax <= 0 )
				m_nDrawPos = m_nDrawStart;
			else if( nAniRange <= 0 )
				m_nDrawPos = m_nDrawStart;
			else
				m_nDrawPos = m_nDrawStart + nAniRange * m_nPos / m_nMax;
		}
		/**
		 * 그래프 시작, 끝 범위 재계산
		 */
		private void recalcDrawRange()
		{
			// Maps the offsets, which are measured in the image's own pixels, onto the view width.
			// With width 300, image width 150 and both offsets 0, start is 0 and end is
			// 150*300/150 = 300.
			int nWidth = getWidth();
			m_nDrawStart = 0;
			m_nDrawEnd = 0;
			m_nDrawPos = 0;
			
			if( nWidth <= 0 ) 
				return;
			if( m_drawableProg == null )
				return;
			
			int nW = m_drawableProg.getIntrinsicWidth();
			
			if( nW <= 0 )
				return;
			m_nDrawStart 	= m_nStartOffset * nWidth / nW;
			m_nDrawEnd 		= (nW - m_nEndOffset) * nWidth / nW;			
		}
		
		/**
		 * Runs after layout gives the view its real size, so the bounds and the draw range are set
		 * here instead of at construction.
		 */
		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) 
		{
			if( m_drawableBack != null )
				m_drawableBack.setBounds( 0, 0, w, h );
			if( m_drawableProg != null )
				m_drawableProg.setBounds( 0, 0, w, h );
			recalcDrawRange();
			recalcDrawPos();
		}
		
		@Override
		protected synchronized void onDraw(Canvas canvas) 
		{
			super.onDraw(canvas);
			
			int nHeight;
			
			// save and restore keep the clip from affecting anything drawn after this view.
			canvas.save();
			
			if( m_drawableBack != null )
				m_drawableBack.draw(canvas);
			
			if( m_drawableProg != null )
			{
				nHeight = getHeight();
				// Only the part from 0 to m_nDrawPos is revealed, so a m_nDrawPos of 0 shows just
				// the empty background.
				canvas.clipRect( 0, 0, m_nDrawPos, nHeight );
				m_drawableProg.draw( canvas );
			}
			
			canvas.restore();
		}
	}
}

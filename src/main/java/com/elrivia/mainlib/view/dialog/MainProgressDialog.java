/*
 * Builds a progress dialog on MessageDialog: it replaces the content with the dialog_progress_main
 * layout, hides the frame's close button and styles the text with the ResourceManager font and
 * color 4. setMessage writes into that text view.
 */
package com.elrivia.mainlib.view.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrivia.corelib.util.ResourceManager;
import com.elrivia.corelib.view.dialog.MessageDialog;
import com.elrivia.mainlib.R;

public class MainProgressDialog extends MessageDialog 
{
	private LinearLayout	m_viewProgress;
	/**
	 * The black default is overwritten in the constructor before use.
	 */
	private int			m_colorText = 0xFF000000;

	public MainProgressDialog(Context context)
	{
		super(context);

		m_colorText = ResourceManager.getColor(4);

		m_viewProgress = (LinearLayout)((LayoutInflater)getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.dialog_progress_main, null);

		setContentView(m_viewProgress);
		

		TextView textView;
		ImageButton btnClose;
		Typeface tfFont;

		tfFont = ResourceManager.getFont();

		btnClose = (ImageButton)findViewById(R.id.dialog_message_frame_close);
		// The close button is made INVISIBLE, so it keeps its space in the frame while it cannot
		// be seen.
		if (btnClose != null)
		{
			btnClose.setVisibility(View.INVISIBLE);
		}
		
		textView = (TextView) m_viewProgress.findViewById(R.id.dialog_progress_main_text);
		if (textView != null)
		{
			textView.setTypeface(tfFont);
			textView.setTextColor(m_colorText);
		}
	}

	@Override
	public void setMessage(CharSequence message)
	{
		TextView text;

		text = (TextView) m_viewProgress.findViewById(R.id.dialog_progress_main_text);
		text.setText(message);
	}
}

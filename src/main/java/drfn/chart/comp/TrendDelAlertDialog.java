/*
 * Shows a confirmation dialog for deleting trend lines, built in code as a title label, an
 * all-symbols checkbox and two buttons. Both buttons start hidden and appear only once setNoButton
 * or setYesButton configures them, so a caller shows just the buttons it sets up. Inside a button
 * listener the caller reads isAllDelete to choose between deleting for one symbol and deleting for
 * all.
 */
package drfn.chart.comp;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import drfn.chart.util.COMUtil;

/**
 * 추세선 삭제 확인. "모든 종목" 을 고르면 isAllDelete 가 true 다.
 */
public class TrendDelAlertDialog extends Dialog {
	private final TextView m_tvTitle;
	private final CheckBox m_cbAll;
	private final Button m_btnNo;
	private final Button m_btnYes;

	public TrendDelAlertDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int pad = (int) COMUtil.getPixel(12);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		m_tvTitle = new TextView(context);
		root.addView(m_tvTitle);
		m_cbAll = new CheckBox(context);
		m_cbAll.setText("모든 종목의 추세선 삭제");
		root.addView(m_cbAll);
		LinearLayout buttons = new LinearLayout(context);
		m_btnNo = new Button(context);
		m_btnYes = new Button(context);
		buttons.addView(m_btnNo, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(m_btnYes, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);
		// Hidden until configured, so a button with no text and no handler is never shown.
		m_btnNo.setVisibility(View.GONE);
		m_btnYes.setVisibility(View.GONE);
		setContentView(root);
		COMUtil.setGlobalFont(root);
	}

	/**
	 * Overridden so the text lands in the in-layout label, because the window title bar was
	 * removed in the constructor.
	 */
	@Override
	public void setTitle(CharSequence title) {
		m_tvTitle.setText(title);
	}

	/** 아니오 버튼. listener 가 null 이면 닫기만 한다. */
	public void setNoButton(String text, final DialogInterface.OnClickListener listener) {
		m_btnNo.setText(text);
		m_btnNo.setVisibility(View.VISIBLE);
		// When a listener is given, it receives BUTTON_NEGATIVE and the dialog stays open unless
		// that listener dismisses it.
		m_btnNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onClick(TrendDelAlertDialog.this, DialogInterface.BUTTON_NEGATIVE);
				else
					dismiss();
			}
		});
	}

	public void setYesButton(String text, final DialogInterface.OnClickListener listener) {
		m_btnYes.setText(text);
		m_btnYes.setVisibility(View.VISIBLE);
		// Same contract as the No button, but the listener gets BUTTON_POSITIVE.
		m_btnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onClick(TrendDelAlertDialog.this, DialogInterface.BUTTON_POSITIVE);
				else
					dismiss();
			}
		});
	}

	/**
	 * Reads the checkbox at call time, so it reflects what the user left ticked when a button
	 * listener asks.
	 */
	public boolean isAllDelete() {
		return m_cbAll.isChecked();
	}
}

/*
 * Shows a non-cancelable dialog from the message_alert3 layout with a package name and a confirm
 * button. setPackageName sets the text and attaches the button's listener. On click, remotecallApp
 * compares the name with two string resources: a match or null dismisses the dialog, and any other
 * value calls exitApplication(false).
 */
package com.elrivia.mainlib.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrivia.corelib.R;
import com.elrivia.mainlib.SmartBaseActivity;

public class MessageDialogCustom extends Dialog {
	public Context mContext = null;
	private TextView mPackageName;
	private Button mButton;

	public MessageDialogCustom(Context context) {
		super(context, R.style.Theme_CustomDialog2);
		this.mContext = context;
		initDialogCustom(context);
		// With touches outside ignored, the confirm button closes the dialog, and it only gets its
		// listener once setPackageName runs.
		this.setCanceledOnTouchOutside(false);
	}

	/**
	 * The null check comes first, so a null name returns true, the same as a match.
	 */
	public boolean remotecallApp(String strrsoft) {
		String rsoftName = mContext.getResources().getString(
				com.elrivia.mainlib.R.string.rsupport_common);
		String obsidianName = mContext.getResources().getString(
				com.elrivia.mainlib.R.string.rsupport_obsidian);

		if (strrsoft != null) {
			if (strrsoft.equals(rsoftName)) {
				return true;
			} else if (strrsoft.equals(obsidianName)) {
				return true;
			} else {
				return false;
			}
		}
		return true;
	}

	public void setPackageName(final String packagename) {
		mPackageName.setText(packagename);
		mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!remotecallApp(packagename)) {
					SmartBaseActivity.getInstance().exitApplication(false);
				} else {
					dismiss();
				}
			}
		});

	}

	private void initDialogCustom(Context context) {
		LinearLayout mView = (LinearLayout) ((LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				com.elrivia.mainlib.R.layout.message_alert3, null);
		// The inflated view fills the dialog window in both directions.
		super.setContentView(mView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		mPackageName = (TextView) findViewById(com.elrivia.mainlib.R.id.remote_app_package);
		mButton = (Button) findViewById(com.elrivia.mainlib.R.id.btnConfirm);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void show() {
		super.show();
	}

}

/*
 * Builds the secure keypad screen in code, hands its views to a TransKeyCtrl and closes with
 * whatever result the control reports back through done or cancel. onCreate lays out the title,
 * input bar, navigation bar, bottom keypad slot and a full-screen balloon overlay. It then
 * creates, initializes and shows the control, in that order. Cancel, complete and back all go
 * through finishTransKey, and onDestroy tells the control to clear its keypad.
 */
package com.quarira.transkey;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 보안 키패드 입력 화면. TransKeyCtrl 을 담아 키패드를 띄우고,
 * 완료면 RESULT_OK, 취소면 RESULT_CANCELED 로 결과 Intent(mTK_*)를 호출한 화면에 돌려준다.
 * 호출 Intent 의 mTK_label 은 제목, mTK_keypadType 은 처음 띄울 키패드(4 숫자, 5 ~ 8 문자, 9 기호).
 */
public class TransKeyActivity extends Activity implements ITransKeyActionListener {

	private static final String logTag = "TransKeyActivity";

	// TransKeyCtrl 이 호출 Intent 에서 정하고 KeypadView 가 배치할 때 읽는 값
	/** 문자 키패드 키 높이 비율 (0 이면 이미지 그대로) */
	static float qwertyHeight = 0;
	/** 숫자 키패드 키 높이 비율 */
	static float numberHeight = 0;
	/** 빈 키마다 다른 이미지를 쓴다 */
	static boolean useCustomDummy = false;
	/** 누른 채 옮겨도 처음 키만 입력한다 */
	static boolean disableDragEffect = false;
	/** 기호 키패드에서 빈 키로 보일 글자들 */
	static String dummyString = null;

	private TransKeyCtrl transKeyCtrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, since window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Intent intent = getIntent();
		float density = getResources().getDisplayMetrics().density;
		// 8 dp in pixels, e.g. 16 px at density 2.0. The 48 dp bar height below is converted the
		// same way (96 px at that density).
		int pad = (int) (8 * density);

		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.WHITE);

		LinearLayout main = new LinearLayout(this);
		main.setOrientation(LinearLayout.VERTICAL);
		root.addView(main, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// 제목
		TextView title = new TextView(this);
		title.setText(intent.getStringExtra("mTK_label"));
		title.setTextColor(Color.BLACK);
		title.setTextSize(18);
		title.setPadding(pad, pad, pad, pad);
		main.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// 입력란 : 힌트를 보이는 EditText 위에 입력 글자 줄(scroll + layout), 오른쪽에 전체 삭제
		LinearLayout inputBar = new LinearLayout(this);
		inputBar.setOrientation(LinearLayout.HORIZONTAL);
		inputBar.setGravity(Gravity.CENTER_VERTICAL);
		inputBar.setPadding(pad, 0, pad, 0);
		main.addView(inputBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (48 * density)));

		FrameLayout inputFrame = new FrameLayout(this);
		inputBar.addView(inputFrame, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

		EditText editText = new EditText(this);
		// TYPE_NULL with no focus and no cursor keeps the system soft keyboard away, so the
		// EditText only serves as the hint layer behind the typed-character row.
		editText.setInputType(InputType.TYPE_NULL);
		editText.setFocusable(false);
		editText.setCursorVisible(false);
		inputFrame.addView(editText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// Laid over the EditText in the same frame. The inner row wraps its content, so it can
		// grow wider than the bar and scroll sideways.
		HorizontalScrollView scrollView = new HorizontalScrollView(this);
		scrollView.setHorizontalScrollBarEnabled(false);
		FrameLayout.LayoutParams scrollParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		scrollParams.setMargins(pad, 0, pad, 0);
		inputFrame.addView(scrollView, scrollParams);

		LinearLayout inputLayout = new LinearLayout(this);
		inputLayout.setOrientation(LinearLayout.HORIZONTAL);
		inputLayout.setGravity(Gravity.CENTER_VERTICAL);
		scrollView.addView(inputLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		ImageButton clearButton = new ImageButton(this);
		clearButton.setId(View.generateViewId());
		clearButton.setImageResource(android.R.drawable.ic_input_delete);
		clearButton.setContentDescription("전체 삭제");
		inputBar.addView(clearButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// 아래 줄 : 취소, 마지막 입력 키 이미지, 완료
		LinearLayout naviBar = new LinearLayout(this);
		naviBar.setOrientation(LinearLayout.HORIZONTAL);
		naviBar.setGravity(Gravity.CENTER_VERTICAL);
		naviBar.setBackgroundColor(Color.rgb(0xDD, 0xDD, 0xDD));
		main.addView(naviBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		Button cancelButton = new Button(this);
		cancelButton.setText("취소");
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				transKeyCtrl.finishTransKey(false);
			}
		});
		naviBar.addView(cancelButton);

		ImageView naviImage = new ImageView(this);
		// Weight 1 gives the image all the width left between the two buttons.
		naviBar.addView(naviImage, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

		Button completeButton = new Button(this);
		completeButton.setText("완료");
		completeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				transKeyCtrl.finishTransKey(true);
			}
		});
		naviBar.addView(completeButton);

		// 키패드 자리 (화면 아래)
		View spacer = new View(this);
		// The weighted spacer takes the spare height, so the keypad container sits at the bottom
		// of the screen.
		main.addView(spacer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		FrameLayout keypadContainer = new FrameLayout(this);
		main.addView(keypadContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// 누른 키 미리보기 풍선 자리 (화면 전체 위)
		RelativeLayout balloonLayout = new RelativeLayout(this);
		// Added to root after main, so it draws above the whole layout.
		root.addView(balloonLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		setContentView(root);

		// The content view is already set when the control is built. If construction throws, the
		// screen ends with RESULT_CANCELED, mTK_error 0 and the message text, which becomes "null"
		// when the exception has none.
		try {
			transKeyCtrl = new TransKeyCtrl(this);
		} catch (Exception e) {
			Log.e(logTag, "TransKeyCtrl", e);
			Intent result = new Intent();
			result.putExtra("mTK_error", 0);
			result.putExtra("mTK_errorMessage", String.valueOf(e.getMessage()));
			cancel(result);
			return;
		}
		// The views go to init first, then the listener is set, then showKeypad runs. An absent
		// mTK_keypadType falls back to 5.
		transKeyCtrl.init(intent, keypadContainer, editText, scrollView, inputLayout, clearButton, balloonLayout,
				naviImage);
		transKeyCtrl.setTransKeyListener(this);
		transKeyCtrl.showKeypad(intent.getIntExtra("mTK_keypadType", 5));
	}

	@Override
	public void onBackPressed() {
		// With a control, back acts as cancel through finishTransKey(false); without one, the
		// default back handling runs.
		if (transKeyCtrl != null) {
			transKeyCtrl.finishTransKey(false);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		// The control is null when construction failed, so cleanup is skipped in that case.
		if (transKeyCtrl != null) {
			transKeyCtrl.clearKeypad();
		}
		super.onDestroy();
	}

	@Override
	public void done(Intent data) {
		// Both listener callbacks set the result code and close the screen, passing the control's
		// Intent through as is.
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void cancel(Intent data) {
		setResult(RESULT_CANCELED, data);
		finish();
	}
}

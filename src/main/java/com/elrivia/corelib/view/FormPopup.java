/*
 * Shows a form control or an arbitrary view as a modal overlay on the main activity. Each init
 * variant builds a view tree and adds it to this layout. That tree can hold a title bar with
 * buttons, a FormPopupScrollView or a plain FrameLayout around the form, a backdrop and a hidden
 * FloatingView button bar. Every init variant announces the popup with activity.sendMessage(65, 1,
 * ...). dismiss() applies form-level guards and then calls releasePopup, which sends 65 with 2
 * and, after 600 ms, destroys the FormManager and clears the static instance. The fields
 * formManager, scrollView, formFrame, fullPopup, framePopup and popupType are set during init and
 * read later by resetPopupSize, scrollPopup, dismiss and the touch and key overrides.
 */
package com.elrivia.corelib.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrivia.corelib.R;
import com.elrivia.corelib.baseintrf.BaseActivity;
import com.elrivia.corelib.baseintrf.PopupInterface;
import com.elrivia.corelib.control.CtlForm;
import com.elrivia.corelib.control.chart.ChartDraw.DrawBlock;
import com.elrivia.corelib.control.chart.DataObject.ObjectIndex;
import com.elrivia.corelib.control.grid.GridCell;
import com.elrivia.corelib.control.grid.GridDataRow;
import com.elrivia.corelib.control.grid.GridHeader;
import com.elrivia.corelib.control.grid.GridInfoDefault;
import com.elrivia.corelib.dialog.search.SearchOrderData;
import com.elrivia.corelib.form.AniRotation;
import com.elrivia.corelib.form.FormManager;
import com.elrivia.corelib.net.session.LBSSessionSender;
import com.elrivia.corelib.net.session.SessionSender;
import com.elrivia.corelib.security.PermissionManager;
import com.elrivia.corelib.shared.data.DataAttr;
import com.elrivia.corelib.shared.data.OpenSSOInfo;
import com.elrivia.corelib.shared.data.OpenScreenInfo;
import com.elrivia.corelib.shared.data.SessionInfo;
import com.elrivia.corelib.shared.sandbox.SandboxObject;
import com.elrivia.corelib.util.CtlCommon;
import com.elrivia.corelib.util.ResourceManager;
import com.elrivia.corelib.util.TRACE;
import com.elrivia.corelib.util.Util;

/**
 * Extends RelativeLayout so the overlay can be added as a full-size child view; the class-level
 * onClick below is empty, so clicks routed here through View.OnClickListener do nothing.
 */
public class FormPopup
		extends RelativeLayout
		implements View.OnClickListener, PopupInterface
{
	public FormPopup(Context context)
	{
		super(context);
		// Each new FormPopup overwrites the static instance returned by getInstance();
		// releasePopup clears it only while it still points at this object.
		instance = this;
		// The main activity is captured once here; every init variant and releasePopup send their
		// open and close messages through it.
		activity = Util.getMainActivity();
	}

	/**
	 * Bottom bar made of a thin divider over a centred horizontal row of buttons. Each init
	 * variant that creates it adds it hidden, and only setFloatingType makes it visible. A click
	 * forwards the pressed button's caption to the FormManager as an event.
	 */
	public class FloatingView
			extends LinearLayout
			implements OnClickListener
	{
		public Context m_Context = null;
		public LinearLayout m_buttonLayout = null;
		public FormManager m_FormManager = null;

		public FloatingView(Context context, FormManager formMngr)
		{
			super(context);
			m_Context = context;
			m_FormManager = formMngr;
			initView();
		}

		/**
		 * nType 0 gives one background image with black text and nType 1 another with white text;
		 * any other value keeps the platform button look. The caption is stored as the tag because
		 * onClick reads it back from there.
		 */
		public Button makeFloatingButton(int nType, String strCaption)
		{
			Button btn = new Button(m_Context);
			if (nType == 0) {
				btn.setBackgroundDrawable(ResourceManager.getImage(LBSSessionSender.decode("")));
				btn.setTextColor(Color.rgb(0, 0, 0));
			}
			else if (nType == 1) {
				btn.setBackgroundDrawable(ResourceManager.getImage(DataAttr.decode("")));
				btn.setTextColor(Color.rgb(255, 255, 255));
			}
			btn.setText(strCaption);
			btn.setTag(strCaption);
			btn.setTypeface(ResourceManager.getFont());
			// Size is in raw pixels, so the value from ResourceManager is used unscaled.
			btn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					ResourceManager.getFontSize(5));
			btn.setGravity(Gravity.CENTER);
			btn.setPadding(0, 0, 0, 0);
			btn.setOnClickListener(this);

			return btn;
		}

		/**
		 * The divider is 1 unscaled unit and the button row 113, which adds up to the 114 units
		 * each init variant reserves for this bar at the bottom of the popup.
		 */
		public void initView()
		{
			this.setBackgroundColor(Color.rgb(238, 238, 238));
			this.setOrientation(LinearLayout.VERTICAL);

			View floatingLineView = new View(m_Context);
			floatingLineView.setBackgroundColor(Color.rgb(202, 205, 208));

			m_buttonLayout = new LinearLayout(m_Context);
			m_buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
			m_buttonLayout.setGravity(Gravity.CENTER);

			this.addView(floatingLineView, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, Util.calcResize(1, 0)));
			this.addView(m_buttonLayout, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, Util.calcResize(113, 0)));
		}

		/**
		 * Parses a button spec and appends buttons to m_buttonLayout; buttons from earlier calls
		 * are not removed. Each entry is split into a numeric type and a caption. A type that is
		 * not an integer throws NumberFormatException, and an entry without a second part throws
		 * ArrayIndexOutOfBoundsException.
		 */
		public void setFloatingType(String strCaption)
		{
			TRACE.e(LBSSessionSender.decode(""), DataAttr.decode("") + strCaption + LBSSessionSender.decode(""));
			Button btn;
			// When the spec holds the multi-entry separator, each entry becomes a 245-wide button,
			// with a 14-unit gap before every button but the first. For two buttons that is 245 +
			// 14 + 245 = 504, the same width as the single-button case below.
			if (strCaption.contains(DataAttr.decode(""))) {
				String[] arr = strCaption.split(LBSSessionSender.decode(""));
				int nEqVal;
				int i = 0;
				while (i < arr.length) {
					String[] arr1 = arr[i].split(DataAttr.decode(""));
					nEqVal = Integer.parseInt(arr1[0]);
					btn = makeFloatingButton(nEqVal, arr1[1]);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.calcResize(245, 1), Util.calcResize(72, 0));
					if (i != 0) {
						lp.leftMargin = Util.calcResize(14, 1);
					}
					m_buttonLayout.addView(btn, lp);
					i++;
				}
			}
			else {
				String[] arr = strCaption.split(LBSSessionSender.decode(""));
				int nEqVal = Integer.parseInt(arr[0]);
				btn = makeFloatingButton(nEqVal, arr[1]);
				// A single entry gets one 504-wide button so it spans the same width as a pair.
				m_buttonLayout.addView(btn, Util.calcResize(504, 1), Util.calcResize(72, 0));
			}
		}

		@Override
		public void onClick(View view)
		{
			// The tag was set to the caption in makeFloatingButton, so it always holds the
			// button's text.
			String strCaption = (String)view.getTag();
			// Without a FormManager the click is ignored.
			if (m_FormManager != null) {
				m_FormManager.fireEvent(DataAttr.decode(""), LBSSessionSender.decode(""), DataAttr.decode(""),
						String.format(LBSSessionSender.decode(""), strCaption));
			}
		}
	}

	/**
	 * Public flag that no method shown here reads or writes.
	 */
	public boolean pendingFlag = false;
	private FrameLayout formFrame;
	private FormPopupScrollView scrollView;
	private FloatingView floatingView;
	public BaseActivity activity;
	/**
	 * Recorded on ACTION_DOWN in dispatchTouchEvent and compared on ACTION_UP to tell a tap from a
	 * drag.
	 */
	public float downX, downY;
	/**
	 * Most recently constructed popup; it is reset to null by the delayed part of releasePopup.
	 */
	public static FormPopup instance;
	public OnBackCallListener backCallListener;
	public OnOutSideClickListener outSideClickListener;
	public PopupWindow.OnDismissListener dismissListener;
	public FormManager formManager = null;
	public OnAccountListDismissListener accountListDismissListener = null;
	/**
	 * True when the form is meant to cover the whole device; resetPopupSize then sizes the
	 * container to the full screen instead of the form's own rectangle.
	 */
	private boolean fullPopup = false;
	/**
	 * Set by the initFramePopup variants; resetPopupSize uses it to give the container
	 * LinearLayout-compatible params and no centring margins.
	 */
	private boolean framePopup = false;
	/**
	 * Parsed from szType; 0 gets the dimmed backdrop in the variants that check it, and the value
	 * is passed as the third argument of message 65 on open and close. Variants without szType
	 * leave it unchanged.
	 */
	private int popupType = 0;

	/**
	 * Titled popup: a 63-unit bar with the screen name, a close button on the right and a 2-unit
	 * bottom line, above an 859-unit scroll view holding the form, all centred. szType must parse
	 * as an int; otherwise NumberFormatException is thrown before any view is built.
	 */
	public void initFramePopup(Context context, CtlForm ctlForm, String szType)
	{
		formManager = ctlForm.getFormManager();
		popupType = Integer.parseInt(szType);
		setFocusable(true);
		ctlForm.setVisibility(View.VISIBLE);
		LinearLayout mainLayout = new LinearLayout(getContext());
		mainLayout.setOrientation(LinearLayout.VERTICAL);

		new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, Util.calcMainResize(63, 0));
		FrameLayout topLayout = new FrameLayout(getContext());
		topLayout.setBackgroundColor(ResourceManager.getColor(28));
		FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);
		fp.gravity = Gravity.CENTER;
		TextView desc = new TextView(getContext());
		desc.setTypeface(ResourceManager.getFont());
		desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(4));
		desc.setTextColor(ResourceManager.getColor(4));
		desc.setGravity(Gravity.CENTER);
		desc.setText(formManager.getScreenName());
		// An empty listener still makes the view clickable, so touches on it are consumed here
		// instead of falling through to the views behind it.
		desc.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
			}
		});

		FrameLayout.LayoutParams xparams = new FrameLayout.LayoutParams(Util.calcResize(59, 1), Util.calcResize(63, 0));
		xparams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		Button xbut = new Button(getContext());
		xbut.setBackgroundDrawable(ResourceManager.getSingleImage(OpenScreenInfo.decodeString("")));
		xbut.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// dismiss() may return without releasing because of its guards. The event below
				// fires either way, and formManager is still set here because releasePopup clears
				// it only after 600 ms.
				FormPopup.this.dismiss();
				if (formManager != null) {
					formManager.fireEvent(DrawBlock.decode(""), SessionSender.decode(""), DrawBlock.decode(""),
							String.format(SessionSender.decode(""), DrawBlock.decode(""), SessionSender.decode("")));
				}
			}
		});

		View lineView = new View(getContext());
		lineView.setBackgroundColor(ResourceManager.getColor(17));

		topLayout.addView(desc, fp);
		topLayout.addView(xbut, xparams);
		topLayout.addView(lineView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				Util.calcResize(2, 0), Gravity.BOTTOM));

		scrollView = new FormPopupScrollView(context);
		scrollView.setFormManager(formManager);
		// Gives the scroll view a reference back to this popup.
		scrollView.setParent(this);
		scrollView.addView(ctlForm);
		mainLayout.addView(topLayout, LayoutParams.FILL_PARENT, Util.calcResize(63, 0));
		mainLayout.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				Util.calcResize(859, 0)));

		FrameLayout ret = new FrameLayout(context);
		FrameLayout.LayoutParams retparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		retparams.gravity = Gravity.CENTER;
		ret.addView(mainLayout, retparams);
		// Only type 0 dims the area around the dialog; other types leave it transparent.
		if (popupType == 0) {
			ret.setBackgroundDrawable(new ColorDrawable(Color.argb(100, 0, 0, 0)));
		}
		// Touches on the backdrop are swallowed, so this variant does not close on an outside tap.
		ret.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
			}
		});
		// Hidden until setFloatingType supplies buttons.
		floatingView = new FloatingView(context, formManager);
		floatingView.setVisibility(View.GONE);
		FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				Util.calcResize(114, 0), Gravity.BOTTOM);

		ret.addView(floatingView, fl);
		addView(ret, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));

		// Marks the layout so resetPopupSize applies frame sizing rules.
		framePopup = true;

		// The popup is announced with message 65 and argument 1 before it is shown; releasePopup
		// sends the same message with 2.
		activity.sendMessage(65, 1, popupType, this);
		ret.setVisibility(View.VISIBLE);
		scrollView.setVisibility(View.VISIBLE);
		// The open event is fired after the whole tree is attached, so the form's handler sees the
		// finished layout.
		formManager.fireEvent(OpenSSOInfo.decodeString(""), OpenScreenInfo.decodeString(""), "", "");
	}

	/**
	 * With isFullPopup false this delegates to the scrolling variant. Otherwise it builds the same
	 * titled layout, but the form sits in a plain FrameLayout. On a fresh instance scrollView
	 * therefore stays null and scrollPopup does nothing.
	 */
	public void initFramePopup(Context context, CtlForm ctlForm, String szType, boolean isFullPopup)
	{
		if (!isFullPopup) {
			initFramePopup(context, ctlForm, szType);
			return;
		}

		formManager = ctlForm.getFormManager();
		popupType = Integer.parseInt(szType);
		setFocusable(true);
		ctlForm.setVisibility(View.VISIBLE);
		LinearLayout mainLayout = new LinearLayout(getContext());
		mainLayout.setOrientation(LinearLayout.VERTICAL);

		new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, Util.calcMainResize(63, 0));
		FrameLayout topLayout = new FrameLayout(getContext());
		topLayout.setBackgroundColor(ResourceManager.getColor(28));
		FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);
		fp.gravity = Gravity.CENTER;
		TextView desc = new TextView(getContext());
		desc.setTypeface(ResourceManager.getFont());
		desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(4));
		desc.setTextColor(ResourceManager.getColor(4));
		desc.setGravity(Gravity.CENTER);
		desc.setText(formManager.getScreenName());
		desc.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
			}
		});

		FrameLayout.LayoutParams xparams = new FrameLayout.LayoutParams(Util.calcResize(59, 1), Util.calcResize(63, 0));
		xparams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		Button xbut = new Button(getContext());
		xbut.setBackgroundDrawable(ResourceManager.getSingleImage(OpenSSOInfo.decodeString("")));
		xbut.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				FormPopup.this.dismiss();
				if (formManager != null) {
					formManager.fireEvent(PermissionManager.decode(""), SandboxObject.decode(""), PermissionManager.decode(""),
							String.format(SandboxObject.decode(""), PermissionManager.decode(""), SandboxObject.decode("")));
				}
			}
		});

		View lineView = new View(getContext());
		lineView.setBackgroundColor(ResourceManager.getColor(17));

		topLayout.addView(desc, fp);
		topLayout.addView(xbut, xparams);
		topLayout.addView(lineView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				Util.calcResize(2, 0), Gravity.BOTTOM));
		// formFrame takes the place of the scroll view; resetPopupSize resizes whichever of the
		// two is set.
		formFrame = new FrameLayout(context);
		formFrame.addView(ctlForm);

		mainLayout.addView(topLayout, LayoutParams.FILL_PARENT, Util.calcResize(63, 0));
		mainLayout.addView(formFrame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				Util.calcResize(859, 0)));
		FrameLayout ret = new FrameLayout(context);
		FrameLayout.LayoutParams retparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		retparams.gravity = Gravity.CENTER;
		ret.addView(mainLayout, retparams);
		if (popupType == 0) {
			ret.setBackgroundDrawable(new ColorDrawable(Color.argb(100, 0, 0, 0)));
		}
		ret.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
			}
		});
		floatingView = new FloatingView(context, formManager);
		floatingView.setVisibility(View.GONE);
		FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				Util.calcResize(114, 0), Gravity.BOTTOM);

		ret.addView(floatingView, fl);
		addView(ret, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));

		framePopup = true;

		activity.sendMessage(65, 1, popupType, this);
		ret.setVisibility(View.VISIBLE);
		formFrame.setVisibility(View.VISIBLE);
		formManager.fireEvent(OpenScreenInfo.decodeString(""), OpenSSOInfo.decodeString(""), "", "");
	}

	/**
	 * Untitled popup sized to the form's rectangle and centred with margins. If a margin comes out
	 * as zero, the form instead fills the overlay and fullPopup is set. popupType is not parsed
	 * here, so the open message carries the field's current value.
	 */
	public void initPopup(Context context, CtlForm ctlForm)
	{
		formManager = ctlForm.getFormManager();
		setFocusable(true);
		ctlForm.setVisibility(View.VISIBLE);
		RectF rectForm = formManager.getFormRect();
		boolean isLand = false;
		// Any screen type other than 0 is measured with landscape dimensions.
		if (formManager.getScreenType() != 0) {
			isLand = true;
		}

		View mainView = Util.getIMainView().getView();

		int mainWidth = mainView.getWidth();
		int mainHeight = mainView.getHeight();

		int left = 0;
		int top = 0;
		// Example: a handset width of 720 and a form width of 600 give left = 60; a form as wide
		// as or wider than the handset keeps left at 0.
		if (Util.GetHandsetWidth(isLand) > (int) rectForm.width()) {
			left = (int) (Util.GetHandsetWidth(isLand) - rectForm.width()) / 2;
		}
		// Example: a screen height of 1280 and a form height of 900 give top = (1280 - 900) / 2 =
		// 190.
		if (Util.GetHandsetHeight(isLand) > (int) rectForm.height()) {
			top = (int) (Util.GetScreenHeight(isLand) - rectForm.height()) / 2;
		}

		FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(
				(int) rectForm.width(),
				(int) rectForm.height());

		FrameLayout ret = new FrameLayout(context);

		scrollView = new FormPopupScrollView(context);
		scrollView.addView(ctlForm);
		scrollView.setFormManager(formManager);

		// Offsets under 10 px are snapped to 0, which sends the form to the full-screen branch. A
		// 712-wide form on a 720-wide handset gives left 4, then 0.
		if (left < 10) {
			left = 0;
		}
		if (top < 10) {
			top = 0;
		}

		// The form is placed at (left, top) on a dimmed backdrop only when both offsets are still
		// positive.
		if (!(left == 0 || top == 0)) {
			fp.gravity = 0;
			fp.setMargins(left, top, 0, 0);
			scrollView.setBackgroundColor(Color.TRANSPARENT);
			ret.setBackgroundDrawable(new ColorDrawable(Color.argb(100, 0, 0, 0)));
			ret.addView(scrollView, fp);
		}
		else {
			// 화면크기가 디바이스를 꽉채우는 화면의 경우
			ret.setBackgroundColor(Color.TRANSPARENT);
			ret.addView(scrollView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			fp.width = mainWidth;
			fp.height = mainHeight;
			// If the main view has not been measured yet, so either size is 0 or less, the form is
			// told to match its parent instead.
			if (mainWidth <= 0 || mainHeight <= 0) {
				ctlForm.changeFormSize(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			}
			fullPopup = true;
		}
		// A click reaching the backdrop goes through dismiss(), so the form's guards can still
		// keep the popup open.
		ret.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				dismiss();
			}
		});

		addView(ret, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		activity.sendMessage(65, 1, popupType, this);
		ret.setVisibility(View.VISIBLE);
	}

	/**
	 * Same placement rules as the two-argument variant, with three differences. It parses
	 * popupType, and it dims only for type 0. In the full-screen branch it resizes the form to its
	 * own rectangle, and backdrop taps are swallowed. It also adds a hidden FloatingView and fires
	 * the open event.
	 */
	public void initPopup(Context context, CtlForm ctlForm, String szType)
	{
		formManager = ctlForm.getFormManager();
		popupType = Integer.parseInt(szType);
		setFocusable(true);
		ctlForm.setVisibility(View.VISIBLE);
		RectF rectForm = formManager.getFormRect();
		boolean isLand = false;
		if (formManager.getScreenType() != 0) {
			isLand = true;
		}

		View mainView = Util.getIMainView().getView();

		int mainWidth = mainView.getWidth();
		int mainHeight = mainView.getHeight();

		int left = 0;
		int top = 0;
		if (Util.GetHandsetWidth(isLand) > (int) rectForm.width()) {
			left = (int) (Util.GetHandsetWidth(isLand) - rectForm.width()) / 2;
		}
		if (Util.GetHandsetHeight(isLand) > (int) rectForm.height()) {
			top = (int) (Util.GetScreenHeight(isLand) - rectForm.height()) / 2;
		}

		FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams((int) rectForm.width(),
				(int) rectForm.height());

		FrameLayout ret = new FrameLayout(context);

		scrollView = new FormPopupScrollView(context);
		scrollView.addView(ctlForm);
		scrollView.setFormManager(formManager);
		scrollView.setParent(this);

		if (left < 10) {
			left = 0;
		}
		if (top < 10) {
			top = 0;
		}
		if (!(left == 0 || top == 0)) {
			fp.gravity = 0;
			fp.setMargins(left, top, 0, 0);
			scrollView.setBackgroundColor(Color.TRANSPARENT);
			if (popupType == 0) {
				ret.setBackgroundDrawable(new ColorDrawable(Color.argb(100, 0, 0, 0)));
			}
			ret.addView(scrollView, fp);
		}
		else {
			// 화면크기가 디바이스를 꽉채우는 화면의 경우
			ret.setBackgroundColor(Color.TRANSPARENT);
			ret.addView(scrollView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			fp.width = mainWidth;
			fp.height = mainHeight;
			// The form is resized to its own rectangle even though the scroll view fills the
			// overlay.
			ctlForm.changeFormSize((int) rectForm.width(), (int) rectForm.height());
			fullPopup = true;
		}
		ret.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
			}
		});

		floatingView = new FloatingView(context, formManager);
		floatingView.setVisibility(View.GONE);
		FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				Util.calcResize(114, 0), Gravity.BOTTOM);
		ret.addView(floatingView, fl);
		addView(ret, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		activity.sendMessage(65, 1, popupType, this);
		scrollView.setVisibility(View.VISIBLE);
		formManager.fireEvent(OpenSSOInfo.decodeString(""), OpenScreenInfo.decodeString(""), "", "");
	}

	/**
	 * With isFullPopup false this delegates to the scrolling variant. Otherwise it follows the
	 * same placement rules, but the form is held in formFrame, a plain FrameLayout, so it does not
	 * scroll.
	 */
	public void initPopup(Context context, CtlForm ctlForm, String szType, boolean isFullPopup)
	{
		if (!isFullPopup) {
			initPopup(context, ctlForm, szType);
			return;
		}

		formManager = ctlForm.getFormManager();
		popupType = Integer.parseInt(szType);
		setFocusable(true);
		ctlForm.setVisibility(View.VISIBLE);
		RectF rectForm = formManager.getFormRect();

		boolean isLand = false;
		if (formManager.getScreenType() != 0) {
			isLand = true;
		}

		View mainView = Util.getIMainView().getView();

		int mainWidth = mainView.getWidth();
		int mainHeight = mainView.getHeight();

		int left = 0;
		int top = 0;

		if (Util.GetHandsetWidth(isLand) > (int) rectForm.width()) {
			left = (int) (Util.GetHandsetWidth(isLand) - rectForm.width()) / 2;
		}
		if (Util.GetHandsetHeight(isLand) > (int) rectForm.height()) {
			top = (int) (Util.GetScreenHeight(isLand) - rectForm.height()) / 2;
		}

		FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams((int) rectForm.width(),
				(int) rectForm.height());

		FrameLayout ret = new FrameLayout(context);

		formFrame = new FrameLayout(context);
		formFrame.addView(ctlForm);

		if (left < 10) {
			left = 0;
		}

		if (top < 10) {
			top = 0;
		}

		if (!(left == 0 || top == 0)) {
			fp.gravity = 0;
			fp.setMargins(left, top, 0, 0);
			formFrame.setBackgroundColor(Color.TRANSPARENT);
			if (popupType == 0) {
				ret.setBackgroundDrawable(new ColorDrawable(Color.argb(100, 0, 0, 0)));
			}
			ret.addView(formFrame, fp);
		}
		else {
			// 화면크기가 디바이스를 꽉채우는 화면의 경우
			ret.setBackgroundColor(Color.TRANSPARENT);
			ret.addView(formFrame, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			fp.width = mainWidth;
			fp.height = mainHeight;
			ctlForm.changeFormSize((int) rectForm.width(), (int) rectForm.height());
			fullPopup = true;
		}
		ret.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
			}
		});

		floatingView = new FloatingView(context, formManager);
		floatingView.setVisibility(View.GONE);
		FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				Util.calcResize(114, 0), Gravity.BOTTOM);
		ret.addView(floatingView, fl);
		addView(ret, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		activity.sendMessage(65, 1, popupType, this);
		formFrame.setVisibility(View.VISIBLE);
		formManager.fireEvent(OpenSSOInfo.decodeString(""), OpenScreenInfo.decodeString(""), "", "");
	}

	/**
	 * Titled popup whose bar contents depend on the form's caption type. The form scrolls inside a
	 * nine-patch frame sized to the form's original rectangle, over a backdrop that is always
	 * dimmed and that dismisses when clicked. No FloatingView is created, so setFloatingType does
	 * nothing on a fresh instance. The open message always carries 0 as its type.
	 */
	public void initFramePopup(Context context, CtlForm ctlForm)
	{
		formManager = ctlForm.getFormManager();
		setFocusable(true);
		ctlForm.setVisibility(View.VISIBLE);

		LinearLayout mainLayout = new LinearLayout(getContext());
		mainLayout.setOrientation(LinearLayout.VERTICAL);

		FrameLayout.LayoutParams mainLayoutParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, Util.calcMainResize(66, 0));

		FrameLayout topLayout = new FrameLayout(getContext());
		topLayout.setBackgroundDrawable(ResourceManager.getSingleNineImage(OpenSSOInfo.decodeString("")));
		// Keeps the vertical padding the nine-patch background supplies but zeroes the horizontal
		// padding, so the title can use the full bar width.
		topLayout.setPadding(0, topLayout.getPaddingTop(), 0, topLayout.getPaddingBottom());
		FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);
		fp.gravity = Gravity.CENTER;
		TextView desc = new TextView(getContext());
		desc.setTypeface(ResourceManager.getFont());
		desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(4));
		desc.setTextColor(Color.WHITE);
		desc.setGravity(Gravity.CENTER);
		desc.setText(formManager.getScreenName());
		desc.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
			}
		});

		FrameLayout.LayoutParams xparams = new FrameLayout.LayoutParams(Util.calcResize(45, 1), Util.calcResize(45, 0));
		xparams.leftMargin = Util.calcResize(15, 1);
		xparams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		Button xbut = new Button(getContext());
		xbut.setContentDescription(OpenScreenInfo.decodeString(""));
		xbut.setBackgroundDrawable(ResourceManager.getNorImage(OpenSSOInfo.decodeString("")));
		// This button fires its event without closing the popup.
		xbut.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				if (formManager != null) {
					formManager.fireEvent(GridDataRow.decode(""), AniRotation.decodeString(""), "", "");
				}
			}
		});

		FrameLayout.LayoutParams backParams = new FrameLayout.LayoutParams(Util.calcResize(73, 1), Util.calcResize(45, 0));
		backParams.leftMargin = Util.calcResize(15, 1);
		backParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		Button backBut = new Button(getContext());
		backBut.setContentDescription(OpenScreenInfo.decodeString(""));
		backBut.setText(OpenSSOInfo.decodeString(""));
		backBut.setTextColor(Color.rgb(119, 125, 139));
		backBut.setPadding(0, 0, 0, 0);
		backBut.setBackgroundDrawable(ResourceManager.getImage(OpenScreenInfo.decodeString("")));
		backBut.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// Like the left button, this back button only fires an event and leaves closing to
				// the form.
				if (formManager != null) {
					formManager.fireEvent(LineDescription.xorString(""), GridInfoDefault.decode(""),
							LineDescription.xorString(""), String.format(GridInfoDefault.decode(""), LineDescription.xorString(""), GridInfoDefault.decode("")));
				}
			}
		});

		FrameLayout.LayoutParams searchParams = new FrameLayout.LayoutParams(Util.calcResize(45, 1), Util.calcResize(45, 0));
		searchParams.rightMargin = Util.calcResize(15, 1);
		searchParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		Button searchBut = new Button(getContext());
		searchBut.setContentDescription(OpenSSOInfo.decodeString(""));
		searchBut.setBackgroundDrawable(ResourceManager.getNorImage(OpenScreenInfo.decodeString("")));
		searchBut.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// The right-hand button dismisses first and then fires its event; formManager is
				// still set because releasePopup clears it only after a delay.
				FormPopup.this.dismiss();
				if (formManager != null) {
					formManager.fireEvent(SearchOrderData.decodeString(""), ObjectIndex.decodeString(""), SearchOrderData.decodeString(""),
							String.format(ObjectIndex.decodeString(""), SearchOrderData.decodeString(""), ObjectIndex.decodeString("")));
				}
			}
		});

		// Captions by type: 1 shows title, left button and right button; 3 shows title and left
		// button; 5 shows title, back button and right button. Types 2 and 4 and any other value
		// show title and right button.
		int captionType = formManager.getCaptionType();
		switch (captionType) {
			case 1:
				topLayout.addView(desc, fp);
				topLayout.addView(xbut, xparams);
				topLayout.addView(searchBut, searchParams);
				break;
			case 2:
				topLayout.addView(desc, fp);
				topLayout.addView(searchBut, searchParams);
				break;
			case 3:
				topLayout.addView(desc, fp);
				topLayout.addView(xbut, xparams);
				break;
			case 4:
				topLayout.addView(desc, fp);
				topLayout.addView(searchBut, searchParams);
				break;
			case 5:
				topLayout.addView(desc, fp);
				topLayout.addView(backBut, backParams);
				topLayout.addView(searchBut, searchParams);
				break;
			default:
				topLayout.addView(desc, fp);
				topLayout.addView(searchBut, searchParams);
				break;
		}

		scrollView = new FormPopupScrollView(context);
		scrollView.setFormManager(formManager);
		// Used below as the bottom padding under the scroll view.
		int margin = Util.calcMainResize(3, 0);

		RectF formRect;
		// Only screen type 1 uses the original horizontal rectangle; every other value uses the
		// vertical one.
		if (formManager.getScreenType() == 1) {
			formRect = formManager.m_rectOrgHorzForm;
		}
		else {
			formRect = formManager.m_rectOrgVertForm;
		}

		FrameLayout.LayoutParams scrollParams = new FrameLayout.LayoutParams((int) formRect.width(),
				(int) formRect.height());
		scrollView.setLayoutParams(scrollParams);

		// Bottom type 1 selects one nine-patch frame, and any other value selects the other.
		int bot_type = formManager.getBottomType();
		if (bot_type == 1) {
			scrollView.setBackgroundDrawable(ResourceManager.getSingleNineImage(OpenSSOInfo.decodeString("")));
		}
		else {
			scrollView.setBackgroundDrawable(ResourceManager.getSingleNineImage(OpenScreenInfo.decodeString("")));
		}

		scrollView.addView(ctlForm);
		FrameLayout mainForm = new FrameLayout(context);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		mainForm.setLayoutParams(lp);

		if (bot_type == 1) {
			scrollView.setBackgroundDrawable(ResourceManager.getSingleNineImage(OpenSSOInfo.decodeString("")));
		}
		else {
			scrollView.setBackgroundDrawable(ResourceManager.getSingleNineImage(OpenScreenInfo.decodeString("")));
		}
		mainForm.setPadding(0, 0, 0, margin);

		mainForm.addView(scrollView);

		mainLayout.addView(topLayout, mainLayoutParams);
		mainLayout.addView(mainForm);

		FrameLayout ret = new FrameLayout(context);
		FrameLayout.LayoutParams retparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);

		switch (captionType) {
			case 4:
				// 화면 높이의 2/3 만큼 하단 여백을 두고 배치
				int nMargin = Util.GetScreenHeight(formManager.getScreenType() != 0) / 3 * 2;
				// Integer division runs first: a 1280 px height gives 1280 / 3 = 426, then a
				// bottom margin of 852 px.
				retparams.gravity = Gravity.BOTTOM | Gravity.CENTER;
				retparams.setMargins(0, 0, 0, nMargin);
				break;
			default:
				retparams.gravity = Gravity.CENTER;
				break;
		}

		ret.addView(mainLayout, retparams);
		ret.setBackgroundDrawable(new ColorDrawable(Color.argb(100, 0, 0, 0)));
		ret.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				FormPopup.this.dismiss();
			}
		});

		addView(ret, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));
		// The type argument is a literal 0 here, while releasePopup later sends the popupType
		// field, which this variant does not set.
		activity.sendMessage(65, 1, 0, this);
		ret.setVisibility(View.VISIBLE);
		framePopup = true;
	}

	/**
	 * Places an arbitrary view at r.left and r.top on a transparent overlay. The view's size is
	 * scaled with calcResize, but the margins use r's coordinates unscaled. No FormManager is set,
	 * so dismiss() skips its form guards.
	 */
	public void initPopup(Context context, View subView, Rect r)
	{
		setFocusable(true);
		FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(
				Util.calcResize(r.width(), 1),
				Util.calcResize(r.height(), 0));
		fp.gravity = 0;
		fp.setMargins(r.left, r.top, 0, 0);

		FrameLayout ret = new FrameLayout(context);
		ret.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		ret.addView(subView, fp);
		ret.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// Backdrop clicks go to the outside-click listener instead of dismissing; with no
				// listener they are ignored.
				if (outSideClickListener != null) {
					outSideClickListener.onOutSideClick();
				}
			}
		});

		addView(ret, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		activity.sendMessage(65, 1, 0, this);
		ret.setVisibility(View.VISIBLE);
	}

	/**
	 * The account-list listener fires at most once because it is cleared right after. The main
	 * view then gets message 40 and the activity gets message 65 with 2. The FormManager is
	 * destroyed only after 600 ms, so code that fires events right after dismiss(), such as the
	 * close buttons, still finds it.
	 */
	public void releasePopup()
	{
		if (accountListDismissListener != null) {
			accountListDismissListener.onDismissFormPopup();
		}
		accountListDismissListener = null;
		Util.getIMainView().sendMessage(40, this);

		activity.sendMessage(65, 2, popupType, this);

		postDelayed(new Runnable()
		{
			public void run()
			{
				if (formManager != null) {
					formManager.destroy();
					formManager = null;
				}
				// A popup constructed within those 600 ms keeps its place as the static instance.
				if (FormPopup.instance == FormPopup.this) {
					FormPopup.instance = null;
				}
			}
		}, 600);
	}

	/**
	 * Closing can be refused twice. If the form's screen number matches a specific decoded value
	 * while the login result is 0, message 451 is sent to the main activity instead. A form that
	 * is not cancelable by itself also stays open. Otherwise the dismiss listener runs and then
	 * releasePopup.
	 */
	@Override
	public void dismiss()
	{
		if (formManager != null) {
			if (formManager.getScreenNo().equals(OpenScreenInfo.decodeString("")) && SessionInfo.getLoginResult() == 0) {
				Util.getMainActivity().sendMessage(451, 0, 0);
				return;
			}
		}

		if (formManager != null && !formManager.isCancelableSelf()) {
			return;
		}

		if (dismissListener != null) {
			dismissListener.onDismiss();
		}

		releasePopup();
	}

	/**
	 * Link data is dropped when no form is attached.
	 */
	public void postLinkData(String szType, String szData, FormManager fromMngr)
	{
		if (formManager != null) {
			formManager.onLinkData(szType, szData, fromMngr);
		}
	}

	public FormManager getFormManager()
	{
		return formManager;
	}

	/**
	 * Does nothing for variants that never create a FloatingView.
	 */
	public void setFloatingType(String strCaption)
	{
		if (floatingView != null) {
			floatingView.setVisibility(View.VISIBLE);
			floatingView.setFloatingType(strCaption);
		}
	}

	/**
	 * The scroll is posted 100 ms later instead of applied at once, and scrollView is checked
	 * again when the runnable runs.
	 */
	public void scrollPopup(final int scrollY)
	{
		if (scrollView == null) {
			return;
		}
		postDelayed(new Runnable()
		{
			public void run()
			{
				if (scrollView != null) {
					scrollView.scrollTo(0, scrollY);
				}
			}
		}, 100);
	}

	@Override
	public void onAttachedToWindow()
	{
		// The popup is forced visible whenever it is attached to a window.
		setVisibility(View.VISIBLE);
		super.onAttachedToWindow();
	}

	/**
	 * Applies only to forms in layout mode 3. It resizes the scroll view, then formFrame,
	 * whichever is set, for the given orientation, and then switches the form's layout mode to 1
	 * for landscape or 0 for portrait.
	 */
	public void resetPopupSize(boolean isLand)
	{
		if (formManager == null)
			return;

		if (formManager.getLayoutMode() != 3) {
			return;
		}

		if (!fullPopup && scrollView != null) {
			RectF rectForm;
			if (isLand) {
				rectForm = formManager.m_rectOrgHorzForm;
			}
			else {
				rectForm = formManager.m_rectOrgVertForm;
			}
			FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams((int) rectForm.width(), (int) rectForm.height());
			fp.gravity = 0;
			// Frame popups use the original rectangle with no margins, because the LinearLayout in
			// the tree handles placement.
			if (framePopup) {
				// In the caption-type frame variant the scroll view's parent is a FrameLayout,
				// while in the titled variants it is the LinearLayout itself, so the params class
				// is chosen to match.
				scrollView.setLayoutParams(scrollView.getParent() instanceof LinearLayout ? new LinearLayout.LayoutParams(fp) : fp);
			}
			else {
				int screenWidth = Util.GetScreenWidth(isLand);
				int screenHeight = Util.GetPopupFullHeight(isLand);
				// Example: a screen width of 1280 and a form width of 800 give left = 240,
				// centring the form horizontally.
				int left = (int) (screenWidth - rectForm.width()) / 2;
				int right = 0;
				int top = (int) (screenHeight - rectForm.height()) / 2;
				int bottom = 0;
				fp.setMargins(left, top, right, bottom);
				scrollView.setLayoutParams(fp);
			}
			formManager.changeLayoutMode(isLand ? 1 : 0);

		}
		else if (scrollView != null) {
			// The full-screen case covers the whole screen width and popup height, and the form is
			// resized to match.
			int screenWidth = Util.GetScreenWidth(isLand);
			int screenHeight = Util.GetPopupFullHeight(isLand);

			FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(screenWidth, screenHeight);
			fp.gravity = 0;
			fp.setMargins(0, 0, 0, 0);
			scrollView.setLayoutParams(fp);

			formManager.changeLayoutMode(isLand ? 1 : 0);
			formManager.getLayout().changeFormSize(screenWidth, screenHeight);
		}

		if (!fullPopup && formFrame != null) {
			RectF rectForm;
			if (isLand) {
				rectForm = formManager.m_rectOrgHorzForm;
			}
			else {
				rectForm = formManager.m_rectOrgVertForm;
			}
			FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams((int) rectForm.width(), (int) rectForm.height());
			fp.gravity = 0;
			if (framePopup) {
				// formFrame only exists inside the titled layout's LinearLayout in frame popups,
				// so LinearLayout params are always used here.
				formFrame.setLayoutParams(new LinearLayout.LayoutParams(fp));

			}
			else {
				int screenWidth = Util.GetScreenWidth(isLand);
				int screenHeight = Util.GetPopupFullHeight(isLand);
				int left = (int) (screenWidth - rectForm.width()) / 2;
				int right = 0;
				int top = (int) (screenHeight - rectForm.height()) / 2;
				int bottom = 0;
				fp.setMargins(left, top, right, bottom);
				formFrame.setLayoutParams(fp);
			}
			formManager.changeLayoutMode(isLand ? 1 : 0);

		}
		else if (formFrame != null) {

			int screenWidth = Util.GetScreenWidth(isLand);
			int screenHeight = Util.GetPopupFullHeight(isLand);

			FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(screenWidth, screenHeight);
			fp.gravity = 0;
			fp.setMargins(0, 0, 0, 0);
			formFrame.setLayoutParams(fp);

			formManager.changeLayoutMode(isLand ? 1 : 0);
			formManager.getLayout().changeFormSize(screenWidth, screenHeight);

		}
	}

	public int getPopupLayoutMode()
	{
		// Reports 3 when no form is attached.
		if (formManager == null)
			return 3;
		else
			return formManager.getLayoutMode();
	}

	@Override
	public void onClick(View v)
	{
	}

	public void setOverlapTopPos(int pos)
	{
	}

	/**
	 * Hosts a view inside the inflated popup_main_form layout using the caller's params, centred.
	 * No FormManager is set, so dismiss() skips its form guards and back presses are not consumed.
	 */
	public void initPopup(Context context, View contentView, FrameLayout.LayoutParams fp)
	{
		LinearLayout mainLayout = (LinearLayout) ((LayoutInflater)context.getSystemService(OpenSSOInfo.decodeString(""))).inflate(
				R.layout.popup_main_form, null);
		FrameLayout frame = (FrameLayout) mainLayout.findViewById(R.id.view_main_popup_form);
		frame.addView(contentView, fp);

		// The empty listener makes the frame consume clicks on the content area.
		frame.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
			}
		});
		setFocusable(true);
		mainLayout.setGravity(Gravity.CENTER);
		this.setGravity(Gravity.CENTER);
		addView(mainLayout);
		activity.sendMessage(65, 1, 0, this);
		mainLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Like the previous variant, but the content fills the frame, and the inflated layout spans
	 * the full width with its natural height, with no centring gravity.
	 */
	public void initPopup(Context context, View contentView)
	{
		LinearLayout mainLayout = (LinearLayout) ((LayoutInflater)context.getSystemService(OpenSSOInfo.decodeString(""))).inflate(
				R.layout.popup_main_form, null);

		FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);
		FrameLayout frame = (FrameLayout) mainLayout.findViewById(R.id.view_main_popup_form);
		frame.addView(contentView, fp);

		frame.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
			}
		});

		setFocusable(true);
		addView(mainLayout, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		activity.sendMessage(65, 1, 0, this);
		mainLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent e)
	{
		// Post-processing happens only when a child actually handled the event.
		boolean ret = super.dispatchTouchEvent(e);
		if (ret) {
			switch (e.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downX = e.getX();
					downY = e.getY();
					break;
				case MotionEvent.ACTION_UP:
					// Lifting a finger hides the keypad unless an edit control has flagged this
					// release as its own; the flag is cleared either way.
					if (!CtlCommon.getEditActionUp()) {
						CtlCommon.hideKeypad(Util.getMainActivity());
					}
					CtlCommon.setEditActionUp(false);
					float x = e.getX();
					float y = e.getY();
					// 눌렀던 위치에서 거의 움직이지 않은 경우만 탭으로 처리
					if (downX - 10 < x && x < downX + 10) {
						if (downY - 10 < y && y < downY + 10) {
							// The tap event is posted 100 ms later and skipped if the form is gone
							// by then.
							postDelayed(new Runnable()
							{
								public void run()
								{
									if (formManager != null) {
										formManager.fireEvent(GridHeader.decode(""), GridCell.decode(""), "", "");
									}
								}
							}, 100);
						}
					}
					break;
			}
		}
		return ret;
	}

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent e)
	{

		// While the window lacks focus, key events are reported as handled and never reach the
		// children or the IME.
		if (isWindowUnfocused) {
			return true;
		}
		return super.dispatchKeyEventPreIme(e);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent e)
	{
		if (isWindowUnfocused) {
			return true;
		}
		return super.dispatchKeyEvent(e);
	}

	/**
	 * Releases directly, skipping the guards and the dismiss listener that dismiss() applies.
	 */
	public void hidePopup()
	{
		releasePopup();
	}

	/**
	 * The anchor is not used; the only effect is to block events on the owner form's layout.
	 */
	public void showPopup(View anchorView)
	{
		if (formManager != null && formManager.getOwnerFormMngr() != null && formManager.getOwnerFormMngr().getLayout() != null) {
			formManager.getOwnerFormMngr().getLayout().setBlockEvent(true);
		}
	}
	/**
	 * Mirrors the latest window focus change and is read by both key-dispatch overrides.
	 */
	public boolean isWindowUnfocused = false;
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		if (hasFocus) {
			isWindowUnfocused = false;
		}
		else {
			isWindowUnfocused = true;
		}
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * With the back key disabled for the form, an event is triggered and the press is consumed.
	 * Otherwise dismiss() is attempted and false is returned. Without a form the press is not
	 * consumed.
	 */
	@Override
	public boolean onBackPressed()
	{
		if (formManager != null) {
			if (!formManager.getBackKeyEnable()) {
				formManager.triggerEvent("", OpenScreenInfo.decodeString(""), "");
				return true;
			}
			else {
				dismiss();
				return false;
			}
		}
		return false;
	}

	/**
	 * On a press with no pending edit flag, this returns whether the keypad was hidden. If the
	 * flag is set, it clears the flag and returns false. A release clears the flag, and every
	 * other case returns false.
	 */
	public boolean keypadHide(MotionEvent e)
	{
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			if (!CtlCommon.getEditActionUp()) {
				return CtlCommon.hideKeypad(Util.getMainActivity());
			}
			else {
				CtlCommon.setEditActionUp(false);
			}
		}
		else if (e.getAction() == MotionEvent.ACTION_UP) {
			CtlCommon.setEditActionUp(false);
		}
		return false;
	}

	public void setOnOutSideClickListener(OnOutSideClickListener listener)
	{
		outSideClickListener = listener;
	}

	/**
	 * Returns the most recently constructed popup, or null once its delayed release has run.
	 */
	public static FormPopup getInstance()
	{
		return instance;
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener listener)
	{
		dismissListener = listener;
	}

	public void setOnAccountListDismissListener(OnAccountListDismissListener listener)
	{
		accountListDismissListener = listener;
	}

	public void triggerEvent(String strParam, String strScreenNo, String strScrnLoc)
	{
		if (formManager != null) {
			formManager.triggerEvent(strParam, strScreenNo, strScrnLoc);
		}
	}

	/**
	 * <br>
	 * 완전 팝업 여부 확인
	 * <br>
	 */
	public boolean isFullPopup()
	{
		// Only the untitled form variants set this, when the form would cover the device; the
		// frame variants leave it false.
		return fullPopup;
	}

	public void setOnBackCallListener(OnBackCallListener listner)
	{
		this.backCallListener = listner;
	}

	/**
	 * Called by the backdrop of the rectangle-placed view popup in place of dismissing.
	 */
	public interface OnOutSideClickListener
	{
		public void onOutSideClick();
	}

	public interface OnBackCallListener
	{
		public boolean onBackPress();
	}

	/**
	 * Notified once by releasePopup and then detached.
	 */
	public interface OnAccountListDismissListener
	{
		public void onDismissFormPopup();
	}
}

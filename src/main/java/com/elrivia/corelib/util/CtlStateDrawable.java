package com.elrivia.corelib.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * <pre>
 * The type Ctl state drawable.
 *
 * </pre>
 */
public class CtlStateDrawable extends StateListDrawable
{

	private int stateChecked = android.R.attr.state_checked; // 체크
	// 상태
	private int stateFocused = android.R.attr.state_focused; // 포커스
	// 상태
	private int statePressed = android.R.attr.state_pressed; // 눌려진
	// 상태
	private int stateWindowFocused = android.R.attr.state_window_focused; // 포커스
	// 있는
	// 상태

	/**
	 * The constant NONE.
	 */
	public final static int NONE = -1;
	
	

	/**
	 * Instantiates a new Ctl state drawable.
	 */
	public CtlStateDrawable()
	{
		super();
	}

	/**
	 * set Drawable Object to StateDraawable.
	 * if some drawable object null then set Colordrwable with transparent style.
	 * on, off , focused
	 *
	 * @param checkedDrawable the checked drawable  : checked true
	 * @param off             the off : unselected looks
	 * @param focused         the focused : focused looks
	 */
	public void setDrawable(Drawable checkedDrawable, Drawable off, Drawable focused)
	{
		if(focused == null)	focused = checkedDrawable;
		if(checkedDrawable == null)	checkedDrawable = new ColorDrawable(Color.TRANSPARENT);
		if(off == null)		off = new ColorDrawable(Color.TRANSPARENT);
		if(focused == null)	focused = new ColorDrawable(Color.TRANSPARENT);
		
		addState(new int[] { stateChecked, -stateWindowFocused }, checkedDrawable);
		addState(new int[] { -stateChecked, -stateWindowFocused }, off);
		
		addState(new int[] { stateChecked, statePressed }, checkedDrawable);
		addState(new int[] { -stateChecked, statePressed }, checkedDrawable);

		addState(new int[] { stateChecked, stateFocused }, focused);
		addState(new int[] { -stateChecked, stateFocused }, focused);

		addState(new int[] { stateChecked }, checkedDrawable);
		addState(new int[] { -stateChecked }, off);
		
		
	}

	/**
	 * Sets drawable.
	 *
	 * @param paths the paths
	 */
	public void setDrawablePath(String[] paths)
	{
		Bitmap bOn, bOff, bSel = null;
		Drawable on, off, focused = null;
		bOn = BitmapFactory.decodeFile(paths[0]);
		bOff = BitmapFactory.decodeFile(paths[1]);
		bSel = BitmapFactory.decodeFile(paths[2]);

		on = new BitmapDrawable(bOn);
		off = new BitmapDrawable(bOff);
		focused = new BitmapDrawable(bSel);
		if (focused == null)
			focused = on;

		setDrawable(on, off, focused);
	}

	public void setDrawable(Drawable[] drawables)
	{
		Drawable on, off, focused = null;
		
		on = drawables[0];
		off = drawables[1];
		focused = drawables[2];
		if (focused == null)
			focused = on;
		
		setDrawable(on, off, focused);
	}
	
	/**
	 * set Drawable from Resource.
	 * if focused resource is NONE, set on resource
	 *
	 * @param res       검색이 생성할 Resources 객체.
	 * @param on        the on 리소스 식별자.
	 * @param off       the off 리소스 식별자.
	 * @param focused   the focused 리소스 식별자.
	 */
	public void setResource(Resources res, int on, int off, int focused)
	{
		Drawable drwon, drwoff, drwfocused = null;
		if(focused == NONE)	focused = on;

		drwon = res.getDrawable(on);
		drwoff = res.getDrawable(off);
		drwfocused = res.getDrawable(focused);
		
		setDrawable(drwon, drwoff, drwfocused);
	}

	/**
	 * set Color res
	 * the off color is also used for the focused state.
	 *
	 * @param res       검색이 생성할 Resources 객체.
	 * @param on        the on color 리소스 식별자
	 * @param off       the off color 리소스 식별자
	 * @param focused   the focused color 리소스 식별자.
	 */
	public void setResourceColor(Resources res, int on, int off, int focused)
	{
		Drawable drwon, drwoff, drwfocused = null;
		if(focused == NONE)	focused = on;

		drwon = new ColorDrawable(res.getColor(on));
		drwoff = new ColorDrawable(res.getColor(off));
		drwfocused = new ColorDrawable(res.getColor(focused));
		
		setDrawable(drwon, drwoff, drwoff);
	}

	/**
	 * Sets drawable.
	 *
	 * @param on      the on
	 * @param off     the off
	 * @param focused the focused
	 */
	public void setDrawablePath(String on, String off, String focused)
	{
		Bitmap bOn, bOff, bSel = null;
		Drawable drwon, drwoff, drwfocused = null;
		bOn = BitmapFactory.decodeFile(on);
		bOff = BitmapFactory.decodeFile(off);
		bSel = BitmapFactory.decodeFile(focused);

		drwon = new BitmapDrawable(bOn);
		drwoff = new BitmapDrawable(bOff);
		drwfocused = new BitmapDrawable(bSel);
		if (drwfocused == null)
			drwfocused = drwon;

		setDrawable(drwon, drwoff, drwfocused);
	}




}

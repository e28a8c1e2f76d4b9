/*
 * Builds ColorStateList objects for text colors. ColorStateList uses the color of the first state
 * row that matches, so the row order in states and statesEnable decides which color wins. A
 * negative attribute means that state must be absent. Each colors array is matched to the rows by
 * position, so it must keep the same length and order.
 */
package com.elrivia.corelib.util;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

public class CtlStateColor
{
	private static final int statePressed = android.R.attr.state_pressed;
	private static final int stateChecked = android.R.attr.state_checked;
	private static final int stateEnabled = android.R.attr.state_enabled;
	private static final int stateFocused = android.R.attr.state_focused;
	private static final int stateWindowFocused = android.R.attr.state_window_focused;
	
	public static final int NONE = -1;
	
	/**
	 * Pressed rows come first, covering both window-focused and not, so a pressed view shows the
	 * pressed color whether or not it is checked.
	 */
	public static int[][] states = new int[][]
			{
					{ stateWindowFocused, statePressed},
					{-stateWindowFocused, statePressed},
					{ stateChecked },
					{-stateChecked }
			};

	/**
	 * After the pressed rows, a disabled view gets the last two rows, whether or not it is
	 * checked.
	 */
	public static int[][] statesEnable = new int[][]
			{
					{ stateWindowFocused, statePressed},
					{-stateWindowFocused, statePressed},
					{ stateEnabled, stateChecked },
					{ stateEnabled,-stateChecked},
					{-stateEnabled, stateChecked },
					{-stateEnabled,-stateChecked}
			}; 

	/**
	 * Color.parseColor throws IllegalArgumentException for text it cannot parse.
	 */
	public static ColorStateList getColorWithString(String pressedWithWK, String noClickedWithWK)
	{   
		return getColor(Color.parseColor(pressedWithWK), Color.parseColor(noClickedWithWK));
	}
    /**
     * Views that are not a TextView keep their color unchanged.
     */
    public static void setColorWithView(View v, int pressedWithWK, int noClickedWithWK, int checkedWithWK)
	{
		if( v instanceof TextView )
			((TextView)v).setTextColor(getColor(pressedWithWK, noClickedWithWK, checkedWithWK));
		else if( v instanceof CheckedTextView )
			((CheckedTextView)v).setTextColor(getColor(pressedWithWK, noClickedWithWK, checkedWithWK));		
	}
	
	
	public static ColorStateList getColor(int pressedWithWK, int noClickedWithWK, int checkedWithWK)
	{   	   
		// For a checked view that is not pressed, row three matches and the result is
		// checkedWithWK.
		int[] colors = new int[] { pressedWithWK, pressedWithWK, checkedWithWK, noClickedWithWK };	   
		return new ColorStateList(states, colors);		
	}
	
	public static ColorStateList getColor(int pressedWithWK, int noClickedWithWK)
	{   	   
		// The checked state reuses the pressed color, so only unchecked views show
		// noClickedWithWK.
		int[] colors = new int[] { pressedWithWK, pressedWithWK, pressedWithWK, noClickedWithWK };	   
		return new ColorStateList(states, colors);		
	}
	
	public static void setColorWithView(TextView v, int pressedWithWK, int noClickedWithWK)
	{
		v.setTextColor(getColor(pressedWithWK, noClickedWithWK));
	}

	public static ColorStateList getColorEnable(int pressedWithWK, int noClickedWithWK, int disabledWithWK)
	{   	   
		// The six entries follow the statesEnable rows, so disabledWithWK fills both disabled
		// rows.
		int[] colors = new int[] { pressedWithWK, pressedWithWK, pressedWithWK, noClickedWithWK, disabledWithWK, disabledWithWK };
		return new ColorStateList(statesEnable, colors);				
	}    	

}

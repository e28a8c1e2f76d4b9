/*
 * Stores a control's left, top, width, height and visibility in two slots indexed by screen type
 * (0 or 1), and applies a slot to an Android view's margin layout params. Setters either store raw
 * values or pass them through Util's resize or unresize calculations with a horizontal or vertical
 * direction. Many methods first refresh screenType from the FormManager and then index by it,
 * while others take the slot explicitly. Comma-separated layout strings and a four-character
 * resize-flag string are parsed here; setAutoResizeRect uses those flags to shift or stretch a
 * view by caller-given deviations.
 */
package com.elrivia.corelib.control;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;

import com.lanvatix.engine.baseintrf.ICtlBase;
import com.elrivia.corelib.form.FormManager;
import com.elrivia.corelib.shared.ItemMaster.GlobalOptionMonth;
import com.elrivia.corelib.shared.data.OpenSSOInfo;
import com.elrivia.corelib.update.DownloadFileItem;
import com.elrivia.corelib.util.Util;

import net.meltelix.lib.__Memory;
import net.meltelix.lib.__String;

public class LAYOUT {
	
	/**
	 * Slot index into every per-screen array; any value other than 0 or 1 throws
	 * ArrayIndexOutOfBoundsException on access.
	 */
	public int screenType = 0;
	public static final int LEFT = 0;
	public static final int TOP = 1;
	public static final int WIDTH = 2;
	public static final int HEIGHT = 3;
	public static final int VISIBLE = 4;
	public static final int LAYOUT_TYPE_MAX = 2;

	// Direction arguments for Util resize calculations.
	private static final int VERT = 0;
	private static final int HORZ = 1;

	/**
	 * Per-slot geometry in pixels; slot 0 is what getVertPos reads and slot 1 is what getHorzPos
	 * reads.
	 */
	public int m_nWidth[]	= new int[LAYOUT_TYPE_MAX];
	public int m_nHeight[] = new int[LAYOUT_TYPE_MAX];
	public int m_nLeft[]	= new int[LAYOUT_TYPE_MAX];
	public int m_nTop[]	= new int[LAYOUT_TYPE_MAX];
	
	public boolean m_isVisible[] = new boolean[LAYOUT_TYPE_MAX];
	/**
	 * Four flag characters indexed by LEFT, TOP, WIDTH and HEIGHT; a flag at or above '1' enables
	 * that adjustment in setAutoResizeRect.
	 */
	public char[] m_resizeType = new char[4];
	public boolean autoResize;
	public FormManager formManager;
	
	public LAYOUT(FormManager fm) {
		formManager = fm;
		
		if(formManager != null)
			screenType = formManager.getScreenType();
	}
	
	/**
	 * Stores the parsed string as-is, with no resize, into the current screen's slot; a
	 * non-numeric string throws NumberFormatException and a type outside LEFT..HEIGHT is ignored.
	 */
	public void setPosUnCal(int type, String unresizedValue) {
		if(formManager != null)
			screenType = formManager.getScreenType();
		
		switch(type) {
		case LEFT:		m_nLeft[screenType] = Integer.parseInt(unresizedValue); 		break;
		case TOP:		m_nTop[screenType] = Integer.parseInt(unresizedValue); 			break;
		case WIDTH:		m_nWidth[screenType] = Integer.parseInt(unresizedValue); 		break;
		case HEIGHT:	m_nHeight[screenType] = Integer.parseInt(unresizedValue); 		break;
		}
	}		

	/**
	 * Returns -1 for a type outside LEFT..HEIGHT, including VISIBLE.
	 */
	public int getPos(int type) {
		if(formManager != null)
			screenType = formManager.getScreenType();
		
		switch(type) {
		case LEFT:		return m_nLeft[screenType];		
		case TOP:		return m_nTop[screenType];
		case WIDTH:		return m_nWidth[screenType];
		case HEIGHT:	return m_nHeight[screenType];
		}
		
		return -1;
	}
	
	/**
	 * Scales via the float resize path and truncates toward zero when storing; LEFT and WIDTH use
	 * the horizontal direction, TOP and HEIGHT the vertical one.
	 */
	public void setPos(int type, String nonScaledValue) {
		if(formManager != null)
			screenType = formManager.getScreenType();
		
		switch(type) {
		
		case LEFT:		m_nLeft[screenType] = (int)Util.calcFloatResize(nonScaledValue, HORZ, screenType); 		break;
		case TOP:		m_nTop[screenType] = (int)Util.calcFloatResize(nonScaledValue, VERT, screenType); 		break;
			
		case WIDTH:		m_nWidth[screenType] = (int)Util.calcFloatResize(nonScaledValue, HORZ, screenType); 		break;
		case HEIGHT:	m_nHeight[screenType] = (int)Util.calcFloatResize(nonScaledValue, VERT, screenType); 		break;
		}
	}		
	
	/**
	 * Reads slot 0 directly, without consulting formManager or changing screenType.
	 */
	public int getVertPos(int type) {
		switch(type) {
		case LEFT:		return m_nLeft[0];		
		case TOP:		return m_nTop[0];
		case WIDTH:		return m_nWidth[0];
		case HEIGHT:	return m_nHeight[0];
		}
		
		return -1;
	}
	
	public int getHorzPos(int type) {
		switch(type) {
		case LEFT:		return m_nLeft[1];		
		case TOP:		return m_nTop[1];
		case WIDTH:		return m_nWidth[1];
		case HEIGHT:	return m_nHeight[1];
		}
		
		return -1;
	}	
	
	/**
	 * Overwrites screenType with the given type, so later calls that skip the FormManager refresh
	 * index by it.
	 */
	public void changeVisible(View comp, int type) {
		screenType = type;
		if(m_isVisible[screenType] == false) {
			comp.setVisibility(View.GONE);
		} else {
			comp.setVisibility(View.VISIBLE);
		}
	}

	public void setPosUnCal(int type, int unresizedValue) {
		if(formManager != null)
			screenType = formManager.getScreenType();
		
		switch(type) {
		case LEFT:		m_nLeft[screenType] = unresizedValue; 		break;
		case TOP:		m_nTop[screenType] = unresizedValue; 		break;
		case WIDTH:		m_nWidth[screenType] = unresizedValue; 		break;
		case HEIGHT:	m_nHeight[screenType] = unresizedValue; 		break;			
		}
	}

	public void setPos(int type, int nonScaledValue) {
		if(formManager != null)
			screenType = formManager.getScreenType();
		
		switch(type) {
		case LEFT:		m_nLeft[screenType] = Util.calcResize(nonScaledValue, HORZ, screenType); 		break;
		case TOP:		m_nTop[screenType] = Util.calcResize(nonScaledValue, VERT, screenType); 		break;
			
		case WIDTH:		m_nWidth[screenType] = Util.calcResize(nonScaledValue, HORZ, screenType); 		break;
		case HEIGHT:	m_nHeight[screenType] = Util.calcResize(nonScaledValue, VERT, screenType); 		break;
		}
	}

	/**
	 * Reverses the resize for the current slot; returns 0 rather than -1 for an unknown type.
	 */
	public float getPosUnCal(int type) {
		if(formManager != null)
			screenType = formManager.getScreenType();
		
		switch(type) {
		case LEFT:		return Util.calcUnResize(m_nLeft[screenType], HORZ, screenType); 		
		case TOP:		return Util.calcUnResize(m_nTop[screenType], VERT, screenType);		
		case WIDTH:		return Util.calcUnResize(m_nWidth[screenType], HORZ, screenType); 
		case HEIGHT:	return Util.calcUnResize(m_nHeight[screenType], VERT, screenType); 
		}
		
		return 0;
	}
	
	/**
	 * All four strings go through the resize path for the given slot; visibility is true only on
	 * an exact match with the decoded constant, and a null visible throws.
	 */
	public void setLayoutProps(String l, String t, String w, String h, String visible, int type) {
		
		m_nLeft[type] = Util.calcResize(l, HORZ, type); 							// LEFT.
		
		m_nTop[type] = Util.calcResize(t, VERT, type);  							// TOP.
		
		m_nWidth[type] = Util.calcResize(w, HORZ, type); 							// WIDTH
		
		m_nHeight[type] = Util.calcResize(h, VERT, type);    					// HEIGHT.
		
		m_isVisible[type] = visible.equals(GlobalOptionMonth.decodeString(""));   
	}
	
	/**
	 * Strings shorter than four characters leave the flags and autoResize unchanged; only the
	 * first four characters are read.
	 */
	public void setResizeProps(String resizeProps) {
		
		if(resizeProps == null || resizeProps.length() < 4)
			return;
		
		m_resizeType[0] = resizeProps.charAt(0);
		m_resizeType[1] = resizeProps.charAt(1);
		m_resizeType[2] = resizeProps.charAt(2);
		m_resizeType[3] = resizeProps.charAt(3);
		
		autoResize = true;
	}
	
	/**
	 * Builds the slot's rectangle, then adds the deviations: position flags move both edges, size
	 * flags move only the far edge. Example: left 10, width 100, hDeviation 20, flags "1010" gives
	 * left 30 and right 150, so leftMargin 30 and width 120.
	 */
	public void setAutoResizeRect(View comp, int type, int hDeviation, int vDeviation) {
		
		Rect r = new Rect();
		r.left = m_nLeft[type];
		r.top = m_nTop[type];
		r.right = r.left + m_nWidth[type];
		r.bottom = r.top + m_nHeight[type];
		
		if(m_resizeType[LEFT] >= '1' ) {							// left + right
			r.left += hDeviation;
			r.right += hDeviation;
		}
		
		if(m_resizeType[TOP] >= '1') {								// top + bottom.
			r.top += vDeviation;
			r.bottom += vDeviation;
		}
		
		if(m_resizeType[WIDTH] >= '1')
			r.right += hDeviation;									// width(right).
		
		if(m_resizeType[HEIGHT] >= '1')
			r.bottom += vDeviation;									// height(bottom).
		
		// The view's layout params must already be MarginLayoutParams, otherwise the cast throws
		// ClassCastException.
		MarginLayoutParams params = (MarginLayoutParams) comp.getLayoutParams();
		params.leftMargin = r.left;
		params.topMargin = r.top;
		params.width = r.width();
		params.height = r.height();
		comp.setLayoutParams(params);
	}
	
	/**
	 * Same as the string variant but takes ints and a ready-made visibility flag.
	 */
	public void setLayoutPropsWithResize(int l, int t, int w, int h, boolean visible, int type) {
		
		m_nLeft[type] = Util.calcResize(l, HORZ, type); 							// LEFT.
		
		m_nTop[type] = Util.calcResize(t, VERT, type);  							// TOP.
		
		m_nWidth[type] = Util.calcResize(w, HORZ, type); 							// WIDTH
		
		m_nHeight[type] = Util.calcResize(h, VERT, type);    					// HEIGHT.
		
		m_isVisible[type] = visible;   
	}

	/**
	 * Walks the string from its last character backwards, XOR-ing characters alternately with 0x65
	 * and 0x37, so the mask each character gets depends on its distance from the end, not its
	 * index.
	 */
	public static String unscrambleString(String string) {

		final int XOR_FLAG = 0x55;
		int dataLength = string.length();

		char[] charArray = new char[dataLength];
		int i = dataLength - 1;

		while (i >= 0) {
			charArray[i] =
					(char) (string.charAt(i) ^
							(XOR_FLAG + 0x10)); // 0x65(0b1100101)

			if (--i < 0)
				break;

			charArray[i] =
					(char) (string.charAt(i) ^
							(XOR_FLAG - 0x1E)); // 0x37(0b110111)
			i--;
		}
		return new String(charArray);
	}


	/**
	 * Expects at least four comma-free fields separated by the decoded delimiter; fewer throw
	 * ArrayIndexOutOfBoundsException and non-numeric fields throw NumberFormatException.
	 */
	public void setLayoutPropsEx(String layoutProps, int type) {
		
		String[] props = layoutProps.split(OpenSSOInfo.decodeString(""));  
		
		m_nLeft[type] = Util.calcResize(props[0], HORZ, type); 							//  LEFT.
		m_nTop[type] = Util.calcResize(props[1], VERT, type);
		
		// Width is the resized right edge (left + width) minus the resized left, so the right edge
		// comes from a single resize; e.g. with a scale of 2, left 10 and width 100 give left 20,
		// right 220 and width 200.
		m_nWidth[type] = Util.calcResize(Integer.parseInt(props[0])+Integer.parseInt(props[2]), HORZ, type); 				 // WIDTH
		m_nWidth[type] -= m_nLeft[type];
		
		m_nHeight[type] = Util.calcResize(Integer.parseInt(props[1])+Integer.parseInt(props[3]), VERT, type); 			// HEIGHT
		m_nHeight[type] -= m_nTop[type];
		
		// A missing fifth field means visible.
		if(props.length > 4)
			m_isVisible[type] = props[4].equals(GlobalOptionMonth.decodeString(""));  // VISIBLE
		else
			m_isVisible[type] = true;
	}
	
	/**
	 * Visibility defaults to true before parsing, so a string without a non-empty fifth field
	 * leaves the control visible.
	 */
	public void setLayoutProps(String aLayoutProps, int type) {
		m_isVisible[type] = true;
		__Memory.__SplitDelegate splitDelegate = new __Memory.__SplitDelegate()
		{
			@Override
			public boolean pickup(int part, char[] separation, int off, int colOff, int len) {

				switch( part ) {

					// Empty fields resize 0 instead of failing; fields past the fifth fall through
					// the switch and are ignored.
					case 0: // LEFT
						m_nLeft[type] = Util.calcResize(
								(len > 0 ? __String.toint(separation, off, len) : 0.0f), HORZ, type); 							//  LEFT.
						break;
					case 1: // TOP.
						m_nTop[type] = Util.calcResize(
								(len > 0 ? __String.toint(separation, off, len) : 0.0f), VERT, type);  							// TOP.
						break;
					case 2: // WIDTH
						m_nWidth[type] = Util.calcResize(
								(len > 0 ? __String.toint(separation, off, len) : 0.0f), HORZ, type); 								// WIDTH
						break;
					case 3: // HEIGHT
						m_nHeight[type] = Util.calcResize(
								(len > 0 ? __String.toint(separation, off, len) : 0.0f), VERT, type);    					// HEIGHT.
						break;
					// An empty visibility field keeps the true default rather than clearing it.
					case 4: // VISIBLE
						if (len > 0)
							m_isVisible[type] =
									String.valueOf(separation, off, len).equals(DownloadFileItem.decodeString("")) ;

				}

				return true;
			}
		};

		__Memory.split(
				__String.tochars(aLayoutProps),
				',',
				splitDelegate);
	}
	
	/**
	 * The view must implement ICtlBase; its own params object is filled and reapplied, and right
	 * and bottom margins are forced to 0.
	 */
	public void changeLayout(View comp, int type) {
		screenType = type;

		ICtlBase ctlComp = (ICtlBase)comp;
		MarginLayoutParams params = ctlComp.getParams();
		
		params.width = m_nWidth[type]; 
		params.height = m_nHeight[type]; 
		
		params.setMargins(m_nLeft[type], m_nTop[type], 0, 0);
		comp.setLayoutParams(params);
		
		if(m_isVisible[type] == false) {
			comp.setVisibility(View.GONE);
		} else {
			comp.setVisibility(View.VISIBLE);
		}
	}
		
	/**
	 * Applies only the size, keeping the view's existing margins and visibility.
	 */
	public void changeSize(View comp, int type) {
		screenType = type;
		MarginLayoutParams params = (MarginLayoutParams) comp.getLayoutParams();
		
		params.width = m_nWidth[type]; 
		params.height = m_nHeight[type];
		
		comp.setLayoutParams(params);
	}

	/**
	 * Stores values unchanged, with no resize, unlike the other setLayoutProps overloads.
	 */
	public void setLayoutProps(int l, int t, int w, int h, boolean visible, int type) {

		m_nLeft[type] = l;		// LEFT.		
		m_nTop[type] = t;		// TOP.
			
		m_nWidth[type] = w; 		// WIDTH	
		m_nHeight[type] = h;    	// HEIGHT.
		
		m_isVisible[type] = visible;
	}

	/**
	 * Each slot compares the value with its own decoded constant, so one string can make the
	 * control visible in one screen type and hidden in the other.
	 */
	public void setVisible(String value) {
		
		if(formManager != null)
			screenType = formManager.getScreenType();
		
		m_isVisible[1] = OpenSSOInfo.decodeString("").equals(value);
		m_isVisible[0] = GlobalOptionMonth.decodeString("").equals(value);
		
	}

	/**
	 * Writes the explicit slot without touching screenType; a pos outside LEFT..HEIGHT is ignored.
	 */
	public void setPosUnCal(int type, int pos, int unresizedValue) {
		switch(pos) {
			case LEFT:		m_nLeft[type] = unresizedValue; 		break;
			case TOP:		m_nTop[type] = unresizedValue; 			break;
			case WIDTH:		m_nWidth[type] = unresizedValue; 		break;
			case HEIGHT:	m_nHeight[type] = unresizedValue; 		break;
		}		
	}
	
	public boolean isVisible() {
		if(formManager != null)
			screenType = formManager.getScreenType();
		
		return m_isVisible[screenType];
	}
	
	public boolean isAutoResize() {
		
		return autoResize;
	}
}

/*
 * Supplies theme resources from static state: a palette loaded from a text file, default system
 * typefaces, screen-scaled font sizes, and images looked up by name. Theme files are opened from
 * the SD copy first and from assets second, through the file helper. initInstance stores the
 * application context and loads the palette; image loading needs that context for its Resources.
 * Loaded images are cached by name as constant states and handed out as fresh drawables. A missing
 * or unreadable image is replaced by a flat rectangle whose fill depends on the name's state
 * suffix.
 */
package com.elrivia.corelib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;

import com.lanvatix.engine.util.MVFileIO;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * 테마 자원 관리 : 색 팔레트, 글꼴, 이름으로 찾는 이미지.
 * 팔레트는 테마 폴더의 color.dat (갱신본은 SD, 기본본은 assets) 에서 읽는다. 한 줄에 "번호,#AARRGGBB".
 * 이미지는 image/ 폴더의 "이름.png" 를 SD, assets 순으로 찾고, 없으면 이름의 상태(_n 보통, _o 눌림/선택,
 * _d 비활성)에 따라 색이 다른 단색 도형으로 대신한다.
 */
public class ResourceManager
{
	public static final String COLOR_FILE		= "color.dat";

	public static final int CID_UP_COLOR		= 1;		// 상승색
	public static final int CID_DOWN_COLOR		= 2;		// 하락색
	public static final int CID_TEXT_COLOR		= 3;		// 보합/기본 글자색

	/** 메인 목록 행 배경색 (팔레트 28 을 읽은 값) */
	public static int CID_MAIN_LISTROW_COLOR	= Color.WHITE;

	private static final int BASE_FONT_SIZE		= 24;		// 기준 화면(폭 540) 의 기본 글자 크기

	private static Context ms_context			= null;
	/**
	 * Replaced as a whole after each opened file, never edited in place, so readers see one
	 * complete palette.
	 */
	private static HashMap<Integer, Integer> ms_mapColor	= new HashMap<Integer, Integer>();
	/**
	 * Stores constant states rather than drawables, so each caller gets its own drawable instance
	 * with independent bounds and state.
	 */
	private static HashMap<String, Drawable.ConstantState> ms_mapImage = new HashMap<String, Drawable.ConstantState>();

	public static void initInstance(Context context)
	{
		ms_context = context.getApplicationContext();
		loadColor(context);
	}

	public static void cleanInstance()
	{
		// Only images are cleared; the palette and the stored context stay.
		ms_mapImage.clear();
	}

	/** 팔레트를 테마 파일에서 (다시) 읽는다 */
	public static void loadColor(Context context)
	{
		if (ms_context == null)
			ms_context = context.getApplicationContext();

		// If no copy of the color file is found, the current palette is kept unchanged.
		InputStream is = openThemeFile(MVFileIO.FOLDER_THEME + COLOR_FILE);
		if (is == null)
			return;

		HashMap<Integer, Integer> mapColor = new HashMap<Integer, Integer>();
		try
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null)
			{
				line = line.trim();
				// Because && binds tighter than ||, a line is skipped when it is empty, or when it
				// starts with "#" and has no comma; a "#" line containing a comma is still parsed.
				if (line.length() == 0 || line.startsWith("#") && line.indexOf(',') < 0)
					continue;
				String[] parts = line.split(",");
				if (parts.length < 2)
					continue;
				try
				{
					// The number comes from the first comma field and the color from the second; a
					// line whose number is not an integer is skipped on its own, and a later line
					// with the same number overwrites the earlier one.
					mapColor.put(Integer.parseInt(parts[0].trim()), Util.makeColor(parts[1].trim()));
				}
				catch (NumberFormatException e)
				{
				}
			}
			reader.close();
		}
		catch (Exception e)
		{
			TRACE.e("ResourceManager", "loadColor : " + e.getMessage());
		}
		// This also runs after a read error, so lines parsed before the failure become the palette
		// and every other number reads as black.
		ms_mapColor = mapColor;
		CID_MAIN_LISTROW_COLOR = getColor(28);
	}

	/** 팔레트 번호의 색. 없는 번호는 검정 */
	public static int getColor(int nPalette)
	{
		Integer color = ms_mapColor.get(nPalette);
		return (color == null) ? Color.BLACK : color;
	}

	/** 보통/눌림 팔레트 색의 배경 */
	public static Drawable getColorDrawable(int nNormal, int nPressed)
	{
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(getColor(nPressed)));
		drawable.addState(new int[] {}, new ColorDrawable(getColor(nNormal)));
		return drawable;
	}

	public static Typeface getFont()
	{
		return Typeface.DEFAULT;
	}

	public static Typeface getFontBold()
	{
		return Typeface.DEFAULT_BOLD;
	}

	public static Typeface getNumericFont()
	{
		return Typeface.DEFAULT;
	}

	public static Typeface getNumericFontBold()
	{
		return Typeface.DEFAULT_BOLD;
	}

	/** 글자 크기 단계 (0 기본, 한 단계에 2) 의 화면 배율 적용 크기(px) */
	public static int getFontSize(int nLevel)
	{
		// Each level adds 2 to the base of 24 before scaling by portrait width; for example, level
		// 1 on a 1080-pixel-wide screen with the default 540 design width gives 26 × 1080 / 540 =
		// 52 px.
		return Util.calcMainResize(BASE_FONT_SIZE + nLevel * 2, Util.HORZ);
	}

	public static int getFontSize(String strLevel)
	{
		try
		{
			return getFontSize(Integer.parseInt(strLevel.trim()));
		}
		catch (Exception e)
		{
			// A null or non-numeric level falls back to level 0.
			return getFontSize(0);
		}
	}

	/** 글자 크기 단계 nLevel 부터 줄여 가며 strText 가 폭 nWidth 안에 들어가는 크기(px) */
	public static int getFontSize(String strText, int nWidth, int nLevel)
	{
		int nSize = getFontSize(nLevel);
		// Shrinks one pixel at a time, measuring with a new Paint at each step, and stops at 1
		// even if the text still does not fit.
		while (nSize > 1 && getFontWidth(strText, nSize) > nWidth)
			nSize--;
		return nSize;
	}

	public static int getFontWidth(String str, int nFontSize)
	{
		if (str == null)
			return 0;
		Paint paint = new Paint();
		paint.setTypeface(getFont());
		paint.setTextSize(nFontSize);
		return (int) Math.ceil(paint.measureText(str));
	}

	/** 이미지 폴더 (SD 기준 상대 경로) */
	public static String getPathImage()
	{
		return MVFileIO.FOLDER_IMAGE;
	}

	public static void removeImage(String strName)
	{
		ms_mapImage.remove(strName);
	}

	public static Drawable getSingleImage(String strName)
	{
		return getSingleImage(strName, true);
	}

	/** 이름 하나의 이미지. isCache 이면 읽은 이미지를 보관해 다시 쓴다 */
	public static Drawable getSingleImage(String strName, boolean isCache)
	{
		if (strName == null)
			return null;
		Drawable.ConstantState state = ms_mapImage.get(strName);
		// A cached entry yields a new drawable built from the shared state, so callers cannot
		// change each other's copies.
		if (state != null)
			return state.newDrawable();

		Drawable drawable = loadImage(strName);
		// Placeholder rectangles also have a constant state, so a missing image stays cached as a
		// placeholder until removeImage or cleanInstance.
		if (isCache && drawable.getConstantState() != null)
			ms_mapImage.put(strName, drawable.getConstantState());
		return drawable;
	}

	/** 나인패치 이미지 ("이름.9") */
	public static Drawable getSingleNineImage(String strName)
	{
		return getSingleNineImage(strName, true);
	}

	public static Drawable getSingleNineImage(String strName, boolean isCache)
	{
		if (strName == null)
			return null;
		// The nine-patch suffix is appended only once, so names given with or without it resolve
		// to the same cache key.
		if (!strName.endsWith(MVFileIO.IMG_NINEPATCH))
			strName += MVFileIO.IMG_NINEPATCH;
		return getSingleImage(strName, isCache);
	}

	/** 보통 상태 이미지 ("이름_n") */
	public static Drawable getNorImage(String strName)
	{
		return getSingleImage(strName + "_n", true);
	}

	/** 버튼 이미지 : 보통 "이름_n", 눌림/선택 "이름_o" ("이름.9" 이면 나인패치) */
	public static Drawable getImage(String strName)
	{
		if (strName == null)
			return null;
		if (strName.endsWith(MVFileIO.IMG_NINEPATCH))
			return getNineImage(strName.substring(0, strName.length() - MVFileIO.IMG_NINEPATCH.length()));
		return makeStateImage(getSingleImage(strName + "_n", true), getSingleImage(strName + "_o", true));
	}

	/** 나인패치 버튼 이미지 : "이름_n.9", "이름_o.9" */
	public static Drawable getNineImage(String strName)
	{
		if (strName == null)
			return null;
		return makeStateImage(getSingleNineImage(strName + "_n", true), getSingleNineImage(strName + "_o", true));
	}

	private static Drawable makeStateImage(Drawable normal, Drawable pressed)
	{
		StateListDrawable drawable = new StateListDrawable();
		// StateListDrawable picks the first matching entry, so pressed and selected go before the
		// empty catch-all state; adding the normal image first would hide them.
		drawable.addState(new int[] { android.R.attr.state_pressed }, pressed);
		drawable.addState(new int[] { android.R.attr.state_selected }, pressed);
		drawable.addState(new int[] {}, normal);
		return drawable;
	}

	private static InputStream openThemeFile(String strPath)
	{
		MVFileIO io = MVFileIO.getInst();
		// The shared file helper may not exist yet, so one is created from the stored context when
		// possible; without either, no theme file can be opened.
		if (io == null && ms_context != null)
			io = MVFileIO.getInstance(ms_context);
		if (io == null)
			return null;
		InputStream is = io.getInputStreamFromSD(strPath);
		if (is == null)
			is = io.getInputStreamFromAsset(strPath);
		return is;
	}

	private static Drawable loadImage(String strName)
	{
		InputStream is = openThemeFile(MVFileIO.FOLDER_IMAGE + strName + ".png");
		if (is != null)
		{
			try
			{
				Bitmap bmp = BitmapFactory.decodeStream(is);
				is.close();
				if (bmp != null)
				{
					byte[] chunk = bmp.getNinePatchChunk();
					// A decoded PNG that carries a nine-patch chunk becomes a stretchable
					// NinePatchDrawable; otherwise it is drawn as a plain bitmap.
					if (chunk != null && NinePatch.isNinePatchChunk(chunk))
						return new NinePatchDrawable(ms_context.getResources(), bmp, chunk, new Rect(), null);
					return new BitmapDrawable(ms_context.getResources(), bmp);
				}
			}
			catch (Exception e)
			{
				TRACE.e("ResourceManager", "loadImage " + strName + " : " + e.getMessage());
			}
		}
		// Reached when no file was found, when decoding returned null, or when reading threw.
		return makePlaceholder(strName);
	}

	/** 그림 파일이 없는 이미지 : 상태별 색의 단색 사각형 */
	private static Drawable makePlaceholder(String strName)
	{
		// The nine-patch suffix is cut off first, so the state suffix before it decides the fill.
		String str = strName.endsWith(MVFileIO.IMG_NINEPATCH) ? strName.substring(0, strName.length() - 2) : strName;
		int nFill;
		if (str.endsWith("_o") || str.endsWith("_p") || str.endsWith("_s") || str.endsWith("_on"))
			nFill = 0xFFB0C4DE;			// 눌림/선택
		else if (str.endsWith("_d") || str.endsWith("_dis"))
			nFill = 0xFFE0E0E0;			// 비활성
		else
			nFill = 0xFFF4F6F8;			// 보통
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.RECTANGLE);
		drawable.setColor(nFill);
		drawable.setStroke(1, 0xFF8A9BB0);
		return drawable;
	}
}

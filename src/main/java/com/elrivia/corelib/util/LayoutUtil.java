/*
 * Static helpers that size, place, style and decorate Android views, converting design-unit
 * numbers into pixels through Util.retinaResize or Util.calcResize before applying them. The add*
 * methods build parent-specific layout params, attach the child and then switch off its drawing
 * caches through noCacheAnimation. The set* methods change params, fonts, padding or backgrounds
 * of views that already exist. Bitmap helpers clip images to a circle by drawing an opaque circle
 * first and then drawing the image with SRC_IN. Sizes equal to the platform's
 * MATCH_PARENT/FILL_PARENT/WRAP_CONTENT sentinels bypass scaling wherever isDefineValue is
 * consulted.
 */
package com.elrivia.corelib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrivia.corelib.control.CtlTableColumn;
import com.elrivia.corelib.net.lite.WidgetSessionReceiver;

public class LayoutUtil {
	public static final boolean ENABLED = true;

	/**
	 * Integer.toHexString drops leading zeros, so the first two characters removed here are the
	 * alpha byte only when it needs two hex digits; for example 0xFF3366CC gives "ff3366cc" and
	 * then "3366cc".
	 */
	public static String getColorToHex(int color) {
		String hexno = Integer.toHexString(color);
		hexno = hexno.substring(2, hexno.length()).trim();
		return hexno;
	}

	/**
	 * FILL_PARENT and MATCH_PARENT are both -1 and WRAP_CONTENT is -2; callers use this check to
	 * keep these sentinels from being scaled as if they were lengths.
	 */
	public static boolean isDefineValue(int value) {
		boolean ret = false;
		if (value == ViewGroup.LayoutParams.FILL_PARENT) {
			ret = true;
		} else if (value == ViewGroup.LayoutParams.MATCH_PARENT) {
			ret = true;
		} else if (value == ViewGroup.LayoutParams.WRAP_CONTENT) {
			ret = true;
		}
		return ret;
	}

	/**
	 * Color.parseColor throws IllegalArgumentException when the built string is not a colour it
	 * accepts, so the color argument has to be in a form that getHexaColorString can turn into
	 * one.
	 */
	public static int getHexaColor(int opacity, String color) {
		int colr = Color.parseColor(getHexaColorString(opacity, color));
		return colr;
	}

	public static String getHexaColorString(int opacity, String color) {
		String ret = CtlTableColumn.decode("");
		String tmp = null;
		// Opacity is a percentage mapped to 0..255 with integer division; for example 50 gives
		// 12750 / 100 = 127, which is "7f", and 100 gives 255, which is "ff".
		int op = (255 * opacity) / 100;
		tmp = Integer.toHexString(op);
		// A small opacity yields a single hex digit; for example 5 gives 1275 / 100 = 12, which is
		// "c". That digit gets a prefix before it is joined to the colour part.
		if (tmp.length() < 2) {
			tmp = WidgetSessionReceiver.decode("") + tmp;
		}
		if (color.startsWith(CtlTableColumn.decode(""))) {
			color = color.replace(WidgetSessionReceiver.decode(""), "");
		}
		// The result is the leading marker, then the alpha hex, then the colour digits, in that
		// order.
		ret = CtlTableColumn.decode("") + tmp + color;
		return ret;
	}

	public static void setFont(View vw, int kind, int style, int size, int normalOpa, String normalColor, int gravity) {
		setFont(vw, kind, style, size, normalOpa, normalColor, normalOpa, normalColor, gravity);
	}

	/**
	 * Styles only TextView instances; any other view is left unchanged. The style picks the font
	 * family: for style 0, kind 1 selects the regular font and kind 2 the numeric font; for style
	 * 1, only kind 1 selects bold. Other kinds in those two styles leave the current typeface in
	 * place, and any other style always uses the regular font.
	 */
	public static void setFont(View vw, int kind, int style, int size, int pressedOpa, String pressedColor, int disabledOpa, String disabledColor, int gravity) {
		if (vw instanceof TextView) {
			TextView tv = (TextView) vw;
			switch (style) {
			case 0:
				if (kind == 1) {
					tv.setTypeface(ResourceManager.getFont());
				} else if (kind == 2) {
					tv.setTypeface(ResourceManager.getNumericFont());
				}
				break;
			case 1:
				if (kind == 1) {
					tv.setTypeface(ResourceManager.getFontBold());
				}
				break;
			default:
				tv.setTypeface(ResourceManager.getFont());
				break;
			}
			// Both opacity/colour pairs are turned into ARGB ints first; CtlStateColor.getColor
			// receives the two and its result becomes the text colour.
			tv.setTextColor(CtlStateColor.getColor(getHexaColor(pressedOpa, pressedColor),
					getHexaColor(disabledOpa, disabledColor)));
			// The unit is pixels because retinaResize has already done the scaling; a scaled unit
			// such as SP would apply density a second time.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.retinaResize(size, 1));
			tv.setGravity(gravity);
		}
	}
	
	/**
	 * Integer colours are turned into hex digits by getColorToHex and then follow the string path,
	 * so their alpha byte is dropped and replaced by the opacity arguments.
	 */
	public static void setFont(View vw, int kind, int style, int size, int pressedOpa, int pressedColor,
			int disabledOpa, int disabledColor, int gravity) {
		String pstColor = getColorToHex(pressedColor);
		String disColor = getColorToHex(disabledColor);
		setFont(vw, kind, style, size, pressedOpa, pstColor, disabledOpa, disColor, gravity);
	}

	/**
	 * Same font choice as setFont, with the text size set but the colour and gravity left
	 * unchanged.
	 */
	public static void setFontSize(View vw, int kind, int style, int size) {
		if (vw instanceof TextView) {
			TextView tv = (TextView) vw;
			switch (style) {
			case 0:
				if (kind == 1) {
					tv.setTypeface(ResourceManager.getFont());
				} else if (kind == 2) {
					tv.setTypeface(ResourceManager.getNumericFont());
				}
				break;
			case 1:
				if (kind == 1) {
					tv.setTypeface(ResourceManager.getFontBold());
				}
				break;
			default:
				tv.setTypeface(ResourceManager.getFont());
				break;
			}

			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.retinaResize(size, 1));
		}
	}

	/**
	 * Horizontal values are scaled with second argument 1 and vertical values with 0.
	 */
	public static void setPaddingRetina(View v, int left, int top, int right, int bottom) {
		v.setPadding(Util.retinaResize(left, 1), Util.retinaResize(top, 0), Util.retinaResize(right, 1),
				Util.retinaResize(bottom, 0));
	}

	/**
	 * Acts only when the view already has LinearLayout params; with any other params or with none,
	 * nothing changes.
	 */
	public static void setLayoutParamsWeight(View v, int width, int height, int left, int top, int right, int bottom,
			int weight) {
		ViewGroup.LayoutParams prms = v.getLayoutParams();

		if (prms instanceof LinearLayout.LayoutParams) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) prms;
			if (isDefineValue(width)) {
				lp.width = width;
			} else {
				lp.width = Util.retinaResize(width, 1);
			}
			// The int weight is widened to the float weight field, so a weight of 1 becomes 1.0f.
			lp.weight = weight;
			if (isDefineValue(height)) {
				lp.height = height;
			} else {
				lp.height = Util.retinaResize(height, 0);
			}

			lp.setMargins(Util.retinaResize(left, 1), Util.retinaResize(top, 0), Util.retinaResize(right, 1),
					Util.retinaResize(bottom, 0));
		}
	}

	/**
	 * Bounds must be set here because setCompoundDrawables draws the drawable at the bounds it
	 * already has and does not use its intrinsic size.
	 */
	public static void setBtnCompoundImage(View vw, Drawable drawable, int left, int top, int right, int bottom,
			int kind, int padding) {
		drawable.setBounds(Util.retinaResize(left, 1), Util.retinaResize(top, 0), Util.retinaResize(right, 1),
				Util.retinaResize(bottom, 0));
		if (vw instanceof Button) {
			Button btn = (Button) vw;
			// Kind 0 places the image on the left and kind 1 on the right; any other kind sets no
			// drawable, but the padding below is still applied.
			switch (kind) {
			case 0:
				btn.setCompoundDrawables(drawable, null, null, null);
				break;
			case 1:
				btn.setCompoundDrawables(null, null, drawable, null);
				break;
			}
			btn.setCompoundDrawablePadding(Util.retinaResize(padding, 1));
		} else if (vw instanceof EditText) {
			EditText et = (EditText) vw;
			switch (kind) {
			case 0:
				et.setCompoundDrawables(drawable, null, null, null);
				break;
			case 1:
				et.setCompoundDrawables(null, null, drawable, null);
				break;
			}
			et.setCompoundDrawablePadding(Util.retinaResize(padding, 1));
		} else if (vw instanceof CheckedTextView) {
			CheckedTextView ctv = (CheckedTextView) vw;
			switch (kind) {
			case 0:
				ctv.setCompoundDrawables(drawable, null, null, null);
				break;
			case 1:
				ctv.setCompoundDrawables(null, null, drawable, null);
				break;
			}
			ctv.setCompoundDrawablePadding(Util.retinaResize(padding, 1));
		} 
	}

	/**
	 * Looks the image up through ResourceManager.getImage and passes it to the overload above,
	 * which calls setBounds on it, so the result must not be null.
	 */
	public static void setBtnCompoundImage(View vw, String ID_image, int l, int t, int r, int b, int kind, int padding) {
		setBtnCompoundImage(vw, ResourceManager.getImage(ID_image), l, t, r, b, kind, padding);
	}

	/**
	 * A null view is ignored; ResourceManager.getImage supplies the drawable for the id.
	 */
	public static void setBackground(View vw, String ID_image) {
		if (vw != null) {
			vw.setBackgroundDrawable(ResourceManager.getImage(ID_image));
		}
	}

	/**
	 * Differs from setBackground only in taking the drawable from ResourceManager.getSingleImage.
	 */
	public static void setBackgroundSingle(View vw, String ID_image) {
		if (vw != null) {
			vw.setBackgroundDrawable(ResourceManager.getSingleImage(ID_image));
		}
	}

	/**
	 * Changes the view's existing params in place according to their type. Width and height go
	 * through isDefineValue in each typed branch so that sentinel sizes are kept. Margins are
	 * scaled the same way for all three layout types.
	 */
	public static void setLayoutParams(View view, int width, int height, int left, int top, int right, int bottom) {
		ViewGroup.LayoutParams prms = view.getLayoutParams();

		if (prms instanceof LinearLayout.LayoutParams) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) prms;
			if (isDefineValue(width)) {
				lp.width = width;
			} else {
				lp.width = Util.retinaResize(width, 1);
			}
			if (isDefineValue(height)) {
				lp.height = height;
			} else {
				lp.height = Util.retinaResize(height, 0);
			}
			lp.setMargins(Util.retinaResize(left, 1), Util.retinaResize(top, 0), Util.retinaResize(right, 1),
					Util.retinaResize(bottom, 1));
		} else if (prms instanceof RelativeLayout.LayoutParams) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) prms;
			if (isDefineValue(width)) {
				lp.width = width;
			} else {
				lp.width = Util.retinaResize(width, 1);
			}
			if (isDefineValue(height)) {
				lp.height = height;
			} else {
				lp.height = Util.retinaResize(height, 0);
			}
			lp.setMargins(Util.retinaResize(left, 1), Util.retinaResize(top, 0), Util.retinaResize(right, 1),
					Util.retinaResize(bottom, 1));
		} else if (prms instanceof FrameLayout.LayoutParams) {
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) prms;
			if (isDefineValue(width)) {
				lp.width = width;
			} else {
				lp.width = Util.retinaResize(width, 1);
			}
			if (isDefineValue(height)) {
				lp.height = height;
			} else {
				lp.height = Util.retinaResize(height, 0);
			}
			lp.setMargins(Util.retinaResize(left, 1), Util.retinaResize(top, 0), Util.retinaResize(right, 1),
					Util.retinaResize(bottom, 1));

		} else if (prms == null) {
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(Util.retinaResize(width, 1), Util.retinaResize(height, 0));
			view.setLayoutParams(lp);
		} else {
			prms.width = Util.retinaResize(width, 1);
			prms.height = Util.retinaResize(height, 0);
		}
	}

	/**
	 * The canvas is rotated about the centre of the whole canvas, not of the drawable's bounds,
	 * and save/restore keeps the rotation from affecting whatever is drawn on that canvas
	 * afterwards.
	 */
	public static Drawable rotateDrawable(final Drawable drawable, final float angle) {
		return new LayerDrawable(new Drawable[] { drawable }) {
			@Override
			public void draw(Canvas canvas) {
				canvas.save();
				canvas.rotate(angle, canvas.getWidth() / 2, canvas.getHeight() / 2);
				super.draw(canvas);
				canvas.restore();
			}
		};
	}

	/**
	 * Null view or bitmap is ignored. The circle is cut at the bitmap's own size, and CENTER_CROP
	 * then fills the view with it while keeping its aspect ratio.
	 */
	public static void setCropBitmap(ImageView imageView, Bitmap bmp) {
		if (imageView != null && bmp != null) {
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setImageDrawable(new BitmapDrawable(imageView.getContext().getResources(), getCroppedBitmap(bmp)));
		}
	}

	/**
	 * Width and height are not read here; the result matches the two-argument overload.
	 */
	public static void setCropBitmapBackgroup(View vw, Bitmap bmp, int width, int height) {
		if (vw != null && bmp != null) {
			vw.setBackgroundDrawable(new BitmapDrawable(vw.getContext().getResources(), getCroppedBitmap(bmp)));
		}
	}

	public static void setCropBitmapBackgroup(View vw, Bitmap bmp) {
		if (vw != null && bmp != null) {
			vw.setBackgroundDrawable(new BitmapDrawable(vw.getContext().getResources(), getCroppedBitmap(bmp)));
		}
	}

	/**
	 * Unlike the other overloads there is no null check, so vw and bmp must be non-null. bmp is
	 * recycled once drawn, so callers must not use it afterwards.
	 */
	public static void setCropBitmapBackgroup(View vw, Bitmap bmp, int width, int height, int size) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);

		int semiWidth = bmp.getWidth();
		int semiHeight = bmp.getHeight();

		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Rect src = new Rect(0, 0, semiWidth, semiHeight);
		Rect dst = new Rect(0, 0, width, height);

		Canvas canvas = new Canvas(output);
		// Each radius candidate is half the side minus size, and the smaller one is used. For
		// example, 100x80 with size 5 gives r 45 and rb 35; after the translate the centre lands
		// at (50, 40) with radius 35.
		int r = width / 2 - size;
		int rb = height / 2 - size;
		paint.reset();
		paint.setAntiAlias(true);
		// The translate moves the centre from (r, rb) to (width / 2, height / 2); the reverse
		// translate restores the origin before the bitmap is drawn into dst.
		canvas.translate(size, size);
		canvas.drawCircle(r, rb, r > rb ? rb : r, paint);
		canvas.translate(-size, -size);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// With SRC_IN the bitmap, stretched from its full size to width x height, shows only where
		// the circle made pixels opaque.
		canvas.drawBitmap(bmp, src, dst, paint);
		bmp.recycle();
		vw.setBackgroundDrawable(new BitmapDrawable(vw.getContext().getResources(), output));
	}

	/**
	 * Returns a new ARGB_8888 bitmap the same size as the input and leaves the input untouched.
	 * Transparent pixels outside the circle need the alpha channel that ARGB_8888 provides.
	 */
	public static Bitmap getCroppedBitmap(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		Rect dest = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		int width = bitmap.getWidth() / 2;
		int height = bitmap.getHeight() / 2;
		// The radius is half of the shorter side, so the circle fits; for example, 200x100 gives
		// centre (100, 50) and radius 50, with transparent strips left and right.
		if (width > height) {
			canvas.drawCircle(width, height, height, paint);
		} else {
			canvas.drawCircle(width, height, width, paint);
		}
		// SRC_IN keeps the source only where the destination already has alpha, which here is the
		// circle drawn above.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dest, paint);
		return output;
	}

	public static void setLayoutParams(View view, int width, int height, int left, int top) {
		setLayoutParams(view, width, height, left, top, 0, 0);
	}

	/**
	 * Gravity is applied before sizing. For a LinearLayout or RelativeLayout it sets how that view
	 * places its own children. For a FrameLayout holding FrameLayout params it sets layout gravity
	 * inside the parent. The weighted overload then changes sizes only for LinearLayout params.
	 */
	public static void setLayoutParamsWeight(View view, int width, int height, int left, int top, int right, int bottom,
			int weight, int gravity) {
		if (view instanceof LinearLayout) {
			((LinearLayout) view).setGravity(gravity);
		} else if (view instanceof RelativeLayout) {
			((RelativeLayout) view).setGravity(gravity);
		} else if (view instanceof FrameLayout && view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
			FrameLayout.LayoutParams lp;
			lp = (android.widget.FrameLayout.LayoutParams) view.getLayoutParams();
			lp.gravity = gravity;
		}
		setLayoutParamsWeight(view, width, height, left, top, right, bottom, weight);
	}

	/**
	 * Gravity is handled as in the weighted overload above, then the plain setLayoutParams is
	 * applied.
	 */
	public static void setLayoutParams(View view, int width, int height, int left, int top, int right, int bottom,
			int gravity) {
		if (view instanceof LinearLayout) {
			((LinearLayout) view).setGravity(gravity);
		} else if (view instanceof RelativeLayout) {
			((RelativeLayout) view).setGravity(gravity);
		} else if (view instanceof FrameLayout && view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
			FrameLayout.LayoutParams lp;
			lp = (android.widget.FrameLayout.LayoutParams) view.getLayoutParams();
			lp.gravity = gravity;
		}
		setLayoutParams(view, width, height, left, top, right, bottom);
	}

	/**
	 * Values are used as pixels with no scaling; the Retina and Calc variants scale before calling
	 * this. A FrameLayout child is pinned to the top-left corner. An unknown parent type gets base
	 * params, so margins are not applied there.
	 */
	public static void addChild(ViewGroup parent, View view, int width, int height, int left, int top, int right,
			int bottom) {
		if (parent instanceof android.widget.FrameLayout) {
			android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(width, height,
					Gravity.TOP | Gravity.LEFT);
			lp.setMargins(left, top, right, bottom);
			parent.addView(view, lp);
		} else if (parent instanceof RelativeLayout) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
			lp.setMargins(left, top, right, bottom);
			parent.addView(view, lp);
		} else if (parent instanceof LinearLayout) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
			lp.setMargins(left, top, right, bottom);
			parent.addView(view, lp);
		} else {
			parent.addView(view, new ViewGroup.LayoutParams(width, height));
		}

		// Runs after addView whichever branch was taken.
		noCacheAnimation(view);
	}

	/**
	 * For RelativeLayout and LinearLayout the gravity is set on the parent, so it affects how all
	 * of its children are placed, not only this view. Only the FrameLayout branch gives gravity to
	 * this child alone.
	 */
	public static void addChild(ViewGroup parent, View view, int width, int height, int left, int top, int right,
			int bottom, int gravity) {
		if (parent instanceof android.widget.FrameLayout) {
			android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(width, height,
					gravity);
			lp.setMargins(left, top, right, bottom);
			parent.addView(view, lp);
		} else if (parent instanceof RelativeLayout) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
			lp.setMargins(left, top, right, bottom);
			((RelativeLayout) parent).setGravity(gravity);
			parent.addView(view, lp);
		} else if (parent instanceof LinearLayout) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
			lp.setMargins(left, top, right, bottom);
			((LinearLayout) parent).setGravity(gravity);
			parent.addView(view, lp);
		} else {
			parent.addView(view, new ViewGroup.LayoutParams(width, height));
		}

		noCacheAnimation(view);
	}

	public static void addChild(ViewGroup parent, View view, int width, int height, int left, int top) {
		addChild(parent, view, width, height, left, top, 0, 0);
	}

	public static void addChild(ViewGroup parent, View view, int width, int height) {
		addChild(parent, view, width, height, 0, 0, 0, 0);
	}

	/**
	 * The view is added only when the parent is a LinearLayout; for any other parent it is not
	 * attached, yet noCacheAnimation still runs on it.
	 */
	public static void addChildWeight(ViewGroup parent, View view, int width, int height, float weight, int left, int top, int right, int bottom) {

		if (parent instanceof LinearLayout) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height, weight);
			lp.setMargins(left, top, right, bottom);
			parent.addView(view, lp);
		}

		noCacheAnimation(view);
	}

	/**
	 * Parent gravity is set after the add and applies to all children of the LinearLayout.
	 */
	public static void addChildWeight(ViewGroup parent, View view, int width, int height, float weight, int left, int top, int right, int bottom, int gravity) {

		if (parent instanceof LinearLayout) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height, weight);
			lp.setMargins(left, top, right, bottom);
			parent.addView(view, lp);
			((LinearLayout) parent).setGravity(gravity);
		}

		noCacheAnimation(view);
	}

	/**
	 * The int weight widens to float on the call to the float overload.
	 */
	public static void addChildWeight(ViewGroup parent, View view, int width, int height, int weight, int left, int top) {
		addChildWeight(parent, view, width, height, weight, left, top, 0, 0);
	}

	public static void addChildWeight(ViewGroup parent, View view, int width, int height, int weight) {
		addChildWeight(parent, view, width, height, weight, 0, 0, 0, 0);
	}

	/**
	 * Differs from addChildRetina only in passing 1 rather than 0 when scaling height; margins and
	 * width are scaled the same way.
	 */
	public static void addChildRetinaRate(ViewGroup parent, View view, int width, int height, int left, int top, int right, int bottom) {
		left = Util.retinaResize(left, 1);
		top = Util.retinaResize(top, 0);
		right = Util.retinaResize(right, 1);
		bottom = Util.retinaResize(bottom, 0);
		int dpWidth = isDefineValue(width) ? width : Util.retinaResize(width, 1);
		int dpHeight = isDefineValue(height) ? height : Util.retinaResize(height, 1);
		addChild(parent, view, dpWidth, dpHeight, left, top, right, bottom);
	}

	public static void addChildRetinaRate(ViewGroup parent, View view, int width, int height, int left, int top,
			int right, int bottom, int gravity) {
		left = Util.retinaResize(left, 1);
		top = Util.retinaResize(top, 0);
		right = Util.retinaResize(right, 1);
		bottom = Util.retinaResize(bottom, 0);
		int dpWidth = isDefineValue(width) ? width : Util.retinaResize(width, 1);
		int dpHeight = isDefineValue(height) ? height : Util.retinaResize(height, 1);
		addChild(parent, view, dpWidth, dpHeight, left, top, right, bottom, gravity);
	}

	public static void addChildRetinaRate(ViewGroup parent, View view, int width, int height) {
		addChildRetinaRate(parent, view, width, height, 0, 0, 0, 0);
	}

	public static void addChildRetinaRate(ViewGroup parent, View view, int width, int height, int left, int top) {
		addChildRetinaRate(parent, view, width, height, left, top, 0, 0);
	}

	/**
	 * Scales margins and non-sentinel sizes, with 1 for horizontal and 0 for vertical values, then
	 * adds the child with the resulting pixel values.
	 */
	public static void addChildRetina(ViewGroup parent, View view, int width, int height, int left, int top, int right, int bottom) {
		left = Util.retinaResize(left, 1);
		top = Util.retinaResize(top, 0);
		right = Util.retinaResize(right, 1);
		bottom = Util.retinaResize(bottom, 0);
		int dpWidth = isDefineValue(width) ? width : Util.retinaResize(width, 1);
		int dpHeight = isDefineValue(height) ? height : Util.retinaResize(height, 0);
		addChild(parent, view, dpWidth, dpHeight, left, top, right, bottom);
	}
	

	public static void addChildRetina(ViewGroup parent, View view, int width, int height, int left, int top,
			int right, int bottom, int gravity) {
		left = Util.retinaResize(left, 1);
		top = Util.retinaResize(top, 0);
		right = Util.retinaResize(right, 1);
		bottom = Util.retinaResize(bottom, 0);
		int dpWidth = isDefineValue(width) ? width : Util.retinaResize(width, 1);
		int dpHeight = isDefineValue(height) ? height : Util.retinaResize(height, 0);
		addChild(parent, view, dpWidth, dpHeight, left, top, right, bottom, gravity);
	}

	public static void addChildRetina(ViewGroup parent, View view, int width, int height) {
		addChildRetina(parent, view, width, height, 0, 0, 0, 0);
	}

	public static void addChildRetina(ViewGroup parent, View view, int width, int height, int left, int top) {
		addChildRetina(parent, view, width, height, left, top, 0, 0);
	}

	/**
	 * Scales as addChildRetina does, then adds with a weight, so the view is attached only if the
	 * parent is a LinearLayout.
	 */
	public static void addChildWeightRetina(ViewGroup parent, View view, int width, int height, float weight, int left, int top, int right, int bottom) {
		left = Util.retinaResize(left, 1);
		top = Util.retinaResize(top, 0);
		right = Util.retinaResize(right, 1);
		bottom = Util.retinaResize(bottom, 0);
		int dpWidth = isDefineValue(width) ? width : Util.retinaResize(width, 1);
		int dpHeight = isDefineValue(height) ? height : Util.retinaResize(height, 0);
		addChildWeight(parent, view, dpWidth, dpHeight, weight, left, top, right, bottom);
	}

	public static void addChildWeightRetina(ViewGroup parent, View view, int width, int height, float weight, int left, int top, int right, int bottom, int gravity) {
		left = Util.retinaResize(left, 1);
		top = Util.retinaResize(top, 0);
		right = Util.retinaResize(right, 1);
		bottom = Util.retinaResize(bottom, 0);
		int dpWidth = isDefineValue(width) ? width : Util.retinaResize(width, 1);
		int dpHeight = isDefineValue(height) ? height : Util.retinaResize(height, 0);
		addChildWeight(parent, view, dpWidth, dpHeight, weight, left, top, right, bottom, gravity);
	}

	public static void addChildWeightRetina(ViewGroup parent, View view, int width, int height, float weight, int left, int top) {
		addChildWeightRetina(parent, view, width, height, weight, left, top, 0, 0);
	}

	public static void addChildWeightRetina(ViewGroup parent, View view, int width, int height, float weight) {
		addChildWeightRetina(parent, view, width, height, weight, 0, 0, 0, 0);
	}

	/**
	 * Same flow as addChildRetina but scales through Util.calcResize.
	 */
	public static void addChildCalc(ViewGroup parent, View view, int width, int height, int left, int top, int right, int bottom) {
		left = Util.calcResize(left, 1);
		top = Util.calcResize(top, 0);
		right = Util.calcResize(right, 1);
		bottom = Util.calcResize(bottom, 0);
		int dpWidth = isDefineValue(width) ? width : Util.calcResize(width, 1);
		int dpHeight = isDefineValue(height) ? height : Util.calcResize(height, 0);
		addChild(parent, view, dpWidth, dpHeight, left, top, right, bottom);
	}

	public static void addChildCalc(ViewGroup parent, View view, int width, int height, int left, int top) {
		addChildCalc(parent, view, width, height, left, top, 0, 0);
	}

	public static void addChildCalc(ViewGroup parent, View view, int width, int height) {
		addChildCalc(parent, view, width, height, 0, 0, 0, 0);
	}

	/**
	 * Scales through Util.calcResize and then goes to addChildWeight, so only LinearLayout parents
	 * receive the view.
	 */
	public static void addChildWeightCalc(ViewGroup parent, View view, int width, int height, int weight, int left, int top, int right, int bottom) {
		left = Util.calcResize(left, 1);
		top = Util.calcResize(top, 0);
		right = Util.calcResize(right, 1);
		bottom = Util.calcResize(bottom, 0);
		int dpWidth = isDefineValue(width) ? width : Util.calcResize(width, 1);
		int dpHeight = isDefineValue(height) ? height : Util.calcResize(height, 0);
		addChildWeight(parent, view, dpWidth, dpHeight, weight, left, top, right, bottom);
	}

	public static void addChildWeightCalc(ViewGroup parent, View view, int width, int height, int weight, int left, int top) {
		addChildWeightCalc(parent, view, width, height, weight, left, top, 0, 0);
	}

	public static void addChildWeightCalc(ViewGroup parent, View view, int width, int height, int weight) {
		addChildWeightCalc(parent, view, width, height, weight, 0, 0, 0, 0);
	}


	/**
	 * data must be a BitmapDrawable, or the cast throws ClassCastException. The output has the
	 * drawable's intrinsic size, and rotating about its centre clips corners of a non-square image
	 * that turn outside it. alpha follows Paint's 0..255 range.
	 */
	public static void setAlphaDrawable(View view, Drawable data, float degree, int alpha) {
		Bitmap bitmap = ((BitmapDrawable) data).getBitmap();
		Bitmap result = Bitmap.createBitmap(data.getIntrinsicWidth(), data.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(result);
		canvas.rotate(degree, canvas.getWidth() / 2, canvas.getHeight() / 2);
		Paint paint = new Paint();
		paint.setAlpha(alpha);
		canvas.drawBitmap(bitmap, 0, 0, paint);
		view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), result));
	}


	/**
	 * Divides by 0.74; for example 12 gives about 16.2.
	 */
	public static float getPixelFromPT(Context context, int pt) {
		float pixel = 0;
		pixel = pt / 0.74F;
		return pixel;
	}
	
	/**
	 * The inverse of getPixelFromPT: multiplies by 0.74, so 16 gives 11.84.
	 */
	public static float getPointFromPX(Context context, int pt) {
		float point = 0;
		point = pt * 0.74F;
		return point;
	}

	/**
	 * A ViewGroup gets its always-drawn, animation and drawing caches turned off; a plain view has
	 * only a drawing cache to turn off.
	 */
	public static void noCacheAnimation(View view) {
		if (view instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup) view;
			viewGroup.setAlwaysDrawnWithCacheEnabled(false);
			viewGroup.setAnimationCacheEnabled(false);
			viewGroup.setDrawingCacheEnabled(false);
		} else {
			view.setDrawingCacheEnabled(false);
		}
	}

	public static void setFont(View vw, int kind, int style, int size, int opacity, int color, int gravity) {
		setFont(vw, kind, style, size, opacity, color, opacity, color, gravity);
	}

	public static void setLetterSpacing(TextView tv, float spacing) {

		// The spacing is scaled like a horizontal size before it is used in the scale factor
		// below.
		spacing = Util.retinaResize(spacing, 1);
		StringBuilder builder = new StringBuilder();
        String originalString = tv.getText().toString();
        int len = originalString.length();

        // The original characters are kept in order, with a separator string placed between
        // neighbours but not after the last one. The rebuilt text is plain, so any spans already
        // on the text are not carried over.
        for (int i = 0; i < len; i++) {
            builder.append(originalString.charAt(i));
            if(i+1 < len) {
                builder.append(WidgetSessionReceiver.decode(""));
            }

        }
        
        SpannableString finalText = new SpannableString(builder.toString());
		if (builder.toString().length() > 1) {
			// Odd indices are stretched horizontally by (spacing + 1) / 10; a scaled spacing of 9
			// gives 1.0 (no change) and 19 gives 2.0. Text of length 0 or 1 gets no spans.
			for (int i = 1; i < builder.toString().length(); i += 2) {
				finalText.setSpan(new ScaleXSpan((spacing + 1) / 10), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

		tv.setText(finalText, TextView.BufferType.SPANNABLE);
	}
	
	/**
	 * Builds a button in the regular font with the given text and a background looked up by id; no
	 * layout params are attached.
	 */
	public static Button makeButton(Context context, String resid, String txt) {
		Button btn = new Button(context);
		btn.setTypeface(ResourceManager.getFont());
		btn.setText(txt);
		btn.setBackgroundDrawable(ResourceManager.getImage(resid));
		return btn;
	}

	// Decodes an encoded string: walking from the end, characters are XOR-ed alternately with 0x4e and 0x3e.
	public static String decode(String encoded) {
		// The output has the same length as the input, and an empty input returns an empty string.
		// Working from the last index, each index that gets the 0x4e key is followed by the index
		// just before it, which gets 0x3e. For length 3, index 2 and index 0 get 0x4e and index 1
		// gets 0x3e.
		int len = encoded.length();
		char[] out = new char[len];
		int i = len - 1;
		while (i >= 0) {
			out[i] = (char) (encoded.charAt(i) ^ 0x4e);
			int prev = i - 1;
			// With an odd length the walk reaches index 0 as an 0x4e position and stops here,
			// since there is no earlier character to pair it with.
			if (prev < 0) {
				break;
			}
			i = prev - 1;
			out[prev] = (char) (encoded.charAt(prev) ^ 0x3e);
		}
		return new String(out);
	}
}

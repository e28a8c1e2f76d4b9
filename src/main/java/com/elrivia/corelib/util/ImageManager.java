package com.elrivia.corelib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.elrivia.corelib.net.util.ZipInt;

import java.io.InputStream;

/**
 * <PRE>
 * image sourece에 접근하기 위한 util
 * </PRE>
 */
public class ImageManager
{
	private Context context;
	public static final int MUG = 0, TX = 1, NONE = -1;
	private int storageMode = MUG;
	private static ImageManager instance;
	private FileIOUtil fileIO;
	

	private boolean sdCardEnabled = false, sdCardWritable = false;
	private String storageState = Environment.getExternalStorageState();

	/**
	 * Instantiates a new Image manager.
	 * @param ctx ctx any context
	 */
	private ImageManager (Context ctx)
	{
		context = ctx;
		fileIO = FileIOUtil.getInstance(context);
				
		if (storageState.equals(DrawUtil.L("")))
		{
			sdCardWritable = sdCardEnabled = true;
		}
		else if (storageState.equals(ZipInt.L("")))
		{
			sdCardEnabled = true;
			sdCardWritable = false;
		}
		else
		{
			sdCardWritable = sdCardEnabled = false;
		}

		instance = this;

	}

	/**
	 * Get instance image manager.
	 *
	 * @param ctx the ctx
	 * @return  ImageManager
	 */
	public static ImageManager getInstance(Context ctx)
	{
		if (null == instance)
		{
			instance = new ImageManager(ctx);
		}
		return instance;
	}

	/**
	 * Read bitmap from local bitmap.
	 *
	 * @param path 로컬의 path : data/data/package명/files/ 다음부터 입력
	 *      ex)data/data/test.ok.com/files/test.png -> test.png
	 * @return 입력받은 path의 bitmap
	 */
	public Bitmap readBitmapFromLocal(String path)
	{
		return readBitmapFromLocal(storageMode, path);
	}
	public static String xorDecode(String src){
		int keyc1 = 22;
		int keyc2 = 30;
		char[] com = new char[src.length()];
		int index = src.length()-1;
			while(index >= 0)
			{
				com[index] = (char)(src.charAt(index)^keyc2);
				index--;
				if(index < 0)	break;
				com[index] = (char)(src.charAt(index)^keyc1);
				index--;
			}
		return new String(com);
	}

	/**
	 * Read bitmap from local bitmap.
	 *
	 * @param mode the mode
	 * @param path the path
	 * @return  bitmap from local
	 */
	public Bitmap readBitmapFromLocal(int mode, String path)
	{
		InputStream inputStream = null;
		Bitmap bitmap = null;
		try
		{
			inputStream = fileIO.getInputStreamFromLocal(path);
			if(inputStream != null && inputStream.available() > 0)
			bitmap = BitmapFactory.decodeStream(inputStream);
			if(inputStream != null)
				inputStream.close();

			return bitmap;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Read bitmap from sd bitmap.
	 *
	 * @param path the path
	 * @return bitmap from sd
	 */
	public Bitmap readBitmapFromSD(String path)
	{
		return (sdCardEnabled) ? readBitmapFromSD(storageMode, path) : null;
	}

	/**
	 * Read bitmap from sd bitmap.
	 *
	 * @param mode the mode
	 * @param path the path
	 * @return  bitmap from sd
	 */
	public Bitmap readBitmapFromSD(int mode, String path)
	{
		InputStream inputStream = null;
		Bitmap bitmap = null;
		try
		{
			inputStream = fileIO.getInputStreamFromSD(path);
			if(inputStream != null && inputStream.available() > 0)
			bitmap = BitmapFactory.decodeStream(inputStream);
			if(inputStream != null)
				inputStream.close();

			return bitmap;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Read bitmap from asset bitmap.
	 *
	 * @param path 로컬의 asset path : asset 다음부터 입력
	 *      ex)assets/test.png -> test.png
	 * @return  bitmap from asset
	 */
	public Bitmap readBitmapFromAsset(String path)
	{
		return readBitmapFromAsset(storageMode, path);
	}

	/**
	 * Read bitmap from asset bitmap.
	 *
	 * @param mode the mode
	 * @param path the path
	 * @return  bitmap from asset
	 */
	public Bitmap readBitmapFromAsset(int mode, String path)
	{
		InputStream inputStream = null;
		Bitmap bitmap = null;
		try
		{
			inputStream = fileIO.getInputStreamFromAsset(path);
			if(inputStream != null && inputStream.available() > 0)
			bitmap = BitmapFactory.decodeStream(inputStream);
			if(inputStream != null)
				inputStream.close();

			return bitmap;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Read bitmap from raw bitmap.
	 *
	 * @param path 로컬의 raw path : raw의 id가 아닌 file 명
	 *      ex)raw/test.png -> test.png
	 * @return  bitmap from raw
	 */
	public Bitmap readBitmapFromRaw(String path)
	{
		return readBitmapFromRaw(storageMode, path);
	}

	/**
	 * Read bitmap from raw bitmap.
	 *
	 * @param mode the mode
	 * @param path the path
	 * @return  bitmap from raw
	 */
	public Bitmap readBitmapFromRaw(int mode, String path)
	{
		InputStream inputStream = null;
		Bitmap bitmap = null;
		try
		{
			inputStream = fileIO.getInputStreamFromRaw(path);
			if(inputStream.available() > 0)
			bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();

			return bitmap;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Read drawable from local drawable.
	 *
	 * @param path 로컬의 path : data/data/package명/files/ 다음부터 입력
	 *      ex)data/data/test.ok.com/files/test.png -> test.png
	 * @return  drawable from local
	 */
	public Drawable readDrawableFromLocal(String path)
	{
		return readDrawableFromLocal(storageMode, path);
	}

	/**
	 * Read drawable from local drawable.
	 *
	 * @param mode the mode
	 * @param path the path
	 * @return drawable from local
	 */
	public Drawable readDrawableFromLocal(int mode, String path)
	{
		InputStream inputStream = null;
		Drawable drawable = null;
		try
		{
			inputStream = fileIO.getInputStreamFromLocal(path);
			if(inputStream != null && inputStream.available() > 0)
			drawable = new BitmapDrawable(inputStream);
			if(inputStream != null)
				inputStream.close();
			
			return drawable;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Read drawable from sd drawable.
	 *
	 * @param path the path
	 * @return the drawable
	 */
	public Drawable readDrawableFromSD(String path)
	{
		return (sdCardEnabled) ? readDrawableFromSD(storageMode, path) : null;
	}

	/**
	 * Read drawable from sd drawable.
	 *
	 * @param mode the mode
	 * @param path the path
	 * @return drawable from sd
	 */
	public Drawable readDrawableFromSD(int mode, String path)
	{
			InputStream inputStream = null;
		Drawable drawable = null;
		try
		{
			inputStream = fileIO.getInputStreamFromSD(path);
			if(inputStream != null && inputStream.available() > 0)
			drawable = new BitmapDrawable(inputStream);
			if(inputStream != null)
				inputStream.close();
			
			return drawable;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Read drawable from asset drawable.
	 *
	 * @param path 로컬의 asset path : asset 다음부터 입력
	 *      ex)assets/test.png -> test.png
	 * @return  drawable from asset
	 */
	public Drawable readDrawableFromAsset(String path)
	{
		return readDrawableFromAsset(storageMode, path);
	}

	/**
	 * Read drawable from asset drawable.
	 *
	 * @param mode the mode
	 * @param path the path
	 * @return  drawable from asset
	 */
	public Drawable readDrawableFromAsset(int mode, String path)
	{
		InputStream inputStream = null;
		Drawable drawable = null;
		try
		{
			inputStream = fileIO.getInputStreamFromAsset(path);
			if(inputStream != null && inputStream.available() > 0)
				drawable = new BitmapDrawable(inputStream);
			if(inputStream != null)
				inputStream.close();
			
			return drawable;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Read drawable from raw drawable.
	 *
	 * @param path 로컬의 raw path : raw의 id가 아닌 file 명
	 *      ex)raw/test.png -> test.png
	 * @return drawable from raw
	 */
	public Drawable readDrawableFromRaw(String path)
	{
		return readDrawableFromRaw(storageMode, path);
	}

	/**
	 * Read drawable from raw drawable.
	 *
	 * @param mode the mode
	 * @param path the path
	 * @return  drawable from raw
	 */
	public Drawable readDrawableFromRaw(int mode, String path)
	{
		InputStream inputStream = null;
		Drawable drawable = null;
		try
		{
			inputStream = fileIO.getInputStreamFromRaw(path);
			if(inputStream.available() > 0)
			drawable = new BitmapDrawable(inputStream);
			inputStream.close();
			
			return drawable;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * sdcard의 state drawable 생성하여 반환.
	 * 
	 * @param path
	 * <BR>
	 *            - 확장자(4자)를 뺀 이름에 상태별 접미사를 붙인 두 파일을 읽는다.
	 * 
	 * @return StateListDrawable + BitmapDrawable
	 */
	public CtlStateDrawable getStateDrawableFromSD(String path)
	{
		Drawable drwon, drwoff;
		CtlStateDrawable stateDrawable = new CtlStateDrawable();
		String uppath = path.substring(0, path.length() - 4);
		String onpath = uppath +DrawUtil.L("");
		String offpath = uppath +ZipInt.L("");
		drwon = readDrawableFromSD(onpath);
		drwoff = readDrawableFromSD(offpath);
		stateDrawable.setDrawable(drwon, drwoff, null);
		
		return stateDrawable;
	}

	/**
	 * asset의 state drawable 생성하여 반환.
	 * 
	 * @param path
	 * <BR>
	 *            - 확장자(4자)를 뺀 이름에 상태별 접미사를 붙인 두 파일을 읽는다.
	 * @return CtlStateDrawable StateListDrawable + BitmapDrawable
	 */
	public CtlStateDrawable getStateDrawableFromAsset(String path)
	{
		Drawable on, off;
		CtlStateDrawable stateDrawable = new CtlStateDrawable();
		
		String filename = path.substring(0, path.length() - 4);
		String onPath = filename +DrawUtil.L("");
		String offPath = filename +ZipInt.L("");
		
		on = readDrawableFromAsset(onPath);
		off = readDrawableFromAsset(offPath);
		stateDrawable.setDrawable(on, off, null);
		return stateDrawable;
	}
}

package com.elrivia.corelib.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.ImageView;

import com.elrivia.corelib.control.chart.DataObject.ObjectElement;
import com.elrivia.corelib.net.session.LBSSessionSender;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The type Image downloader.
 *
 */
public class ImageDownloader
{
	/**
	 * 캐시에 보관할 아이템의 최대 수.
	 */
	private final static int maxMemoryEntries = 10;
	/**
	 * 지정한 밀리초 후 이미지 캐시 제거.
	 */
	private static final int clearDelayMs = 10000;
	
	@SuppressWarnings("serial")
	/**
	 * 비트 맵 이미지를 담을 캐시.
	 *
	 * lru캐시 알고리즘을 활용하는 LinkedHashMap 구현.
	 * last referenced(가장 참조 시간이 같음) 아이템을 가장 먼저 제거.
	 *
	 * @see LinkedHashMap (LinkedHashMap)
	 */
	private final HashMap<String, Bitmap> memoryCache = new LinkedHashMap<String, Bitmap>(5, 0.75f, true)
	{
		@Override
		public boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest)
		{
			// 최대 수를 넘으면 가장 오래된 항목을 소프트 캐시로 옮기고 제거한다.
			if (size() > maxMemoryEntries)
			{
				softCache.put(eldest.getKey(), new SoftReference<Bitmap>(eldest.getValue()));
				return true;
			}
			else
				return false;
		}
	};

	@SuppressWarnings("serial")
	/**
	 * 메모리 캐시에 있지 않은 소프트 참조로 캐시.
	 * 최대 maxMemoryEntries limit 를 넘어서 보내지거나,
	 * 메모리 캐시가 호스트에 의해 비워진 항목이 배치된다.
	 * @see java.util.concurrent.ConcurrentHashMap ConcurrentHashMap
	 */
	private static final ConcurrentHashMap<String, SoftReference<Bitmap>> softCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(maxMemoryEntries / 2);

	private final Handler handler = new Handler();

	/**
	 * 캐시 로직을 포함한다.
	 * 항목이 현재 최대 캐시 size 를 초과하는 경우는 주어진 시간동안 캐시가 액세스되지 않으면 이미지 캐시되고 소비되어 remove 하게 된다.
	 */
	private final Runnable clearCacheTask = new Runnable()
	{
		@Override
		public void run()
		{
			clearCache();
		}
	};

	class BitmapDownloaderTask extends AsyncTask<String, Void, Bitmap>
	{
		private final WeakReference<ImageView> imageViewRef;

		private String url;

		@Override
		/**
		 * 다운로드 수행.
		 * 클라이언트 코드는 이 메서드를 호출해서 안되며 대신 execute 를 호출해야 한다.
		 */
		public Bitmap doInBackground(String... params)
		{
			url = params[0];
			return downloadBitmap(url);
		}
		@Override
		/**
		 * 다운로드가 완료되면 호출. 호출 스레드는 UI 스레드라고 보면 된다.
		 */
		public void onPostExecute(Bitmap bitmap)
		{
			if (isCancelled())
			{
				bitmap = null;
			}
			TRACE.d(ObjectElement.decodeString(""), LBSSessionSender.L("") + bitmap);
			storeBitmap(ImageDownloader.this,url, bitmap);

			if (imageViewRef != null) {
				ImageView view = imageViewRef.get();
				BitmapDownloaderTask task = getBitmapDownloaderTask2(view);
				// 현재 task 가 아니면 bitmap 을 설정하지 않는다.
				if (this == task) {
					view.setImageBitmap(bitmap);
				}
			}
		}


		/**
		 * 간접 참조는 이 작업과 연관된 ImageView 가 GC 를 방해하지 않게 하기 위한 것이다.
		 *
		 * @param imageView any imageView
		 */
		public BitmapDownloaderTask(ImageView imageView)
		{
			imageViewRef = new WeakReference<ImageView>(imageView);
		}
	}
	/**
	 * 관련 bitmap 다운로드 태스크를 참조하기 위해 ColorDrawable 을 확장했다.
	 */
	static class DownloadedDrawable extends ColorDrawable
	{
		private final WeakReference<BitmapDownloaderTask> taskRef;

		/**
		 * Instantiates a new Downloaded drawable.
		 *
		 * @param downloadImageTask the download image task
		 */
		public DownloadedDrawable(BitmapDownloaderTask downloadImageTask) {
			super(Color.TRANSPARENT);
			taskRef = new WeakReference<BitmapDownloaderTask>(downloadImageTask);
		}

		/**
		 * 이 디렉터블러와 관련된 다운로더 태스크 반환.
		 */
		public BitmapDownloaderTask getBitmapDownloaderTask()
		{
			return taskRef.get();
		}
	}

	/**
	 * FlushedInputStream 는 InputStream skip()을 재구현한다.
	 * 요청한 바이트 수를 건너뛰거나 스트림 끝에 도달할 때까지 반복한다.
	 */
	static class FlushedInputStream extends FilterInputStream
	{
		/**
		 * Instantiates a new Flushed input stream.
		 *
		 * @param inputStream the input stream
		 */
		public FlushedInputStream(InputStream inputStream)
		{
			super(inputStream);
		}

		@Override
		public long skip(long n) throws IOException
		{
			long totalBytesSkipped = 0L;
			while (totalBytesSkipped < n) {
				long bytesSkipped = in.skip(n - totalBytesSkipped);
				if (bytesSkipped == 0L)
				{
					int b = read();
					if (b < 0)
					{
						break; // EOF
					}
					else
						{
						bytesSkipped = 1; // 1 byte read
					}
				}
				totalBytesSkipped += bytesSkipped;
			}
			return totalBytesSkipped;
		}
	}


	/**
	 * client 는 static 변수에 access 해서는 안된다.
	 *
	 * @param key the key
	 * @return the cached bitmap
	 */
	private Bitmap getCachedBitmap(String key)
	{
		Bitmap bitmap = null;
		// 캐시에서 가져오기 먼저 시도.
		synchronized (memoryCache) {
			bitmap = memoryCache.get(key);
			if (bitmap != null)
			{
				// 캐시에서 아이템을 먼저 제거하고 빠르게 푸시. 가장 최근에 사용된 아이템을 가장 마지막에 제거되도록
				memoryCache.remove(key);
				memoryCache.put(key, bitmap);
				return bitmap;
			}
		}
		// Soft 캐시에서 시도
		SoftReference<Bitmap> bitmapReference = softCache.get(key);
		if (bitmapReference != null)
		{
			bitmap = bitmapReference.get();
			if (bitmap != null)
			{
				return bitmap;
			}
			else
			{
				// bitmaps 는 background에 의해 소비되었다.
				softCache.remove(key);
			}
		}
		return null;
	}
	/**
	 * 주어진 URL 과 연관된 bitmap 다운로드를 담당.
	 *
	 * @param url 다운로드할 이미지 URL.
	 * @return 다운로드된 Bitmap 반환 또는 매번 실패.
	 */
	public Bitmap downloadBitmap(String url)
	{
		ByteArrayOutputStream bmpDst = null;
		try
		{
			URL url1 = new URL(url);
			InputStream in = (InputStream)url1.getContent();
			BufferedInputStream bis = new BufferedInputStream(in, 8192);
			bmpDst = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int read;
			while((read = bis.read(buffer)) != -1)
			{
				bmpDst.write(buffer, 0, read);
			}
			bmpDst.close();
			bis.close();
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}

		if (bmpDst == null)
			return null;
		byte[] bmpData = bmpDst.toByteArray();
		if(bmpData == null)
			return null;
		Bitmap bitmap = BitmapFactory.decodeByteArray(bmpData, 0, bmpData.length);
		return bitmap;
	}

	/**
	 * Cancel a download (if we cancel the download request when the view exists from the list of if the ImageView was
	 * already bound to another task.)
	 *
	 * @param url       URL de l'image.
	 * @param imageView Le ImageView à liaison.
	 * @return une valeur booléenne indiquant si la tâche de téléchargement de l'image existante a été annulée s'il y en
	 * 		 	avait une.
	 */
	private static boolean cancelPotentialDownload(String url, ImageView imageView)
	{
		BitmapDownloaderTask bitmapDownloaderTask = findTaskForView(imageView);
			if (bitmapDownloaderTask != null) {
			String bitmapUrl = bitmapDownloaderTask.url;
			if ((bitmapUrl == null) || (!bitmapUrl.equals(url))) {
				bitmapDownloaderTask.cancel(true);
			} else {
//				이 tasker 는 task 에 의해 관리되는 동일 URL.
//				test 로 진행, task 향상을 가능하게 한다.
				return false;
			}
		}
		return true;
	}
	/**
	 * 제공된 이미지 뷰와 연관된 Bitmap downloader 를 리턴.
	 *
	 * @param imageView Any imageView
	 * @return Retrieve the currently active download task (if any)
	 * 		 	associated with this imageView. null if there is no such task.
	 */
	private static BitmapDownloaderTask findTaskForView(ImageView imageView)
	{
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			if (drawable instanceof DownloadedDrawable) {
				DownloadedDrawable downloadedDrawable = (DownloadedDrawable) drawable;
				return downloadedDrawable.getBitmapDownloaderTask();
			}
		}
		return null;
	}
	public static ConcurrentHashMap getSoftCache(){return softCache;}
	/**
	 * 다운로드 bitmap 담기.
	 * 여기서 캐시 로직은 이미지가 다운로드 된 경우에만 발생.
	 *
	 * @param url    The URL of the image that was downloaded
	 * @param bitmap 다운로드된 bitmap
	 */
	public static void storeBitmap(ImageDownloader imageDownloader,String url,Bitmap bitmap){imageDownloader.cacheInMemory(url,bitmap);}
	private void cacheInMemory(String url,Bitmap bitmap){
		if (bitmap != null) {
			synchronized(memoryCache) {
				memoryCache.put(url, bitmap);
			}
		}
	}
	/**
	 * The entry point for each client. 이메서드는 감하되어 오래 실행할 수 있다.
	 * client 들은 이 bitmap  을 받아 imageViews를 설정해야 한다.
	 *
	 * @param url       다운로드할 이미지 URL.
	 * @param imageView 설정할 ImageView.
	 */
	public void download(String url, ImageView imageView)
	{
		// 보류중인 하나의 task 를 clear, 다른 캐시 로직을 실행.
		scheduleCacheClear();
		Bitmap bitmap = getCachedBitmap(url);
		if (bitmap == null) {
			startDownload(url, imageView);
		}
		else {
			// 이 task 를 제거(비어있지않다면)
			cancelPotentialDownload(url, imageView);
			imageView.setImageBitmap(bitmap);
		}
	}
	@SuppressWarnings("unused")
	public static BitmapDownloaderTask getBitmapDownloaderTask2(ImageView imageView){
		return findTaskForView(imageView);
	}
	private void scheduleCacheClear(){handler.removeCallbacks(clearCacheTask);
		handler.postDelayed(clearCacheTask, clearDelayMs);}

	private void startDownload(String url, ImageView imageView){
		if (url == null) {
			imageView.setImageDrawable(null);
			return;
		}
		if (cancelPotentialDownload(url, imageView)) {
			@SuppressWarnings("deprecation")
			BitmapDownloaderTask task = new BitmapDownloaderTask(imageView);
			DownloadedDrawable downloadedDrawable = new DownloadedDrawable(task);
			imageView.setImageDrawable(downloadedDrawable);
			task.execute(url);
		}
	}
	public void clearCache() {
		if (memoryCache != null) {
			memoryCache.clear();
		}
		if (softCache != null) {
			softCache.clear();
		}
	}
}

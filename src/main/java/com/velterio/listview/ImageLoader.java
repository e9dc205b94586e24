package com.velterio.listview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import com.velterio.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows pictures from the web in ImageViews. A picture is read off the UI
 * thread from the same file cache ProgressTask.download_image fills
 * (external storage + "/velterio/" + url.hashCode()), downloaded into it when
 * missing, and set on the UI thread. Until then, and for a URL of "null" or
 * one that fails, the view shows the launcher icon.
 */
public class ImageLoader {

	private static final ExecutorService executorService = Executors
			.newFixedThreadPool(3);

	Context context;
	final int stub_id = R.drawable.ic_launcher;
	private final Handler handler = new Handler(Looper.getMainLooper());
	// the URL each view is waiting for, so a reused list row keeps only its last picture
	private final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getRowBytes() * bitmap.getHeight();
		}
	};

	public ImageLoader(Context context) {
		this.context = context;
	}

	public void DisplayImage(String url, ImageView imageView) {
		imageViews.put(imageView, url);
		Bitmap bitmap = url == null ? null : memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageResource(stub_id);
		if (url != null && !url.equals("null"))
			executorService.submit(new PhotosLoader(url, imageView));
	}

	// Edge in pixels that a decoded picture is scaled down towards
	protected int getRequiredSize() {
		return (int) (100 * context.getResources().getDisplayMetrics().density);
	}

	// Decodes the picture in f, scaled down by a power of two while both
	// sides stay at least getRequiredSize(); null when f holds no picture
	// (ProgressTask.download_image creates the file empty before it fills it)
	public Bitmap decodeFile(File f) {
		if (f == null || !f.isFile() || f.length() == 0)
			return null;
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(f.getAbsolutePath(), o);
			if (o.outWidth <= 0 || o.outHeight <= 0)
				return null;

			int size = getRequiredSize();
			int scale = 1;
			while (o.outWidth / (scale * 2) >= size
					&& o.outHeight / (scale * 2) >= size)
				scale *= 2;

			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			return BitmapFactory.decodeFile(f.getAbsolutePath(), o2);
		} catch (OutOfMemoryError e) {
			memoryCache.evictAll();
			return null;
		}
	}

	private static File getCacheFile(String url) {
		String root = Environment.getExternalStorageDirectory().toString();
		File dirctory = new File(root + "/velterio");
		if (!dirctory.exists())
			dirctory.mkdirs();
		return new File(dirctory.getAbsolutePath() + "/" + url.hashCode());
	}

	private Bitmap getBitmap(String url) {
		File file = getCacheFile(url);
		Bitmap bitmap = decodeFile(file);
		if (bitmap != null)
			return bitmap;

		// download beside the cache file, then move it in, so no one reads a half file
		HttpURLConnection conn = null;
		File temp = null;
		try {
			temp = File.createTempFile("download", null, file.getParentFile());
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setInstanceFollowRedirects(true);

			InputStream is = conn.getInputStream();
			OutputStream os = new FileOutputStream(temp);
			try {
				Utils.CopyStream(is, os);
			} finally {
				os.close();
				is.close();
			}
			if (!temp.renameTo(file))
				return null;
			return decodeFile(file);
		} catch (Exception e) {
			Log.v("ImageLoader", "could not load " + url + ": " + e.toString());
			return null;
		} finally {
			if (temp != null && temp.exists())
				temp.delete();
			if (conn != null)
				conn.disconnect();
		}
	}

	private boolean imageViewReused(String url, ImageView imageView) {
		String tag = imageViews.get(imageView);
		return tag == null || !tag.equals(url);
	}

	class PhotosLoader implements Runnable {
		final String url;
		final ImageView imageView;

		PhotosLoader(String url, ImageView imageView) {
			this.url = url;
			this.imageView = imageView;
		}

		@Override
		public void run() {
			if (imageViewReused(url, imageView))
				return;
			final Bitmap bitmap = getBitmap(url);
			if (bitmap == null)
				return;
			memoryCache.put(url, bitmap);
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (!imageViewReused(url, imageView))
						imageView.setImageBitmap(bitmap);
				}
			});
		}
	}
}

package cn.seltarix.bcmarry.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

	/**
	 * 目标图片等比压缩
	 * 
	 * 注意：只有在某一规格达到要求才有效
	 */
	public static Bitmap decodeSampledStream(InputStream is, int targetWidth,
			int targetHeight) throws IOException {

		byte[] bytes = readStreamBytes(is);

		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
		final int imageWidth = options.outWidth;
		final int imageHeight = options.outHeight;

		// Subsample only when both dimensions exceed the requested size.
		int inSampleSize = 1;

		if (imageWidth > targetWidth && imageHeight > targetHeight) {

			// Calculate ratios of height and width to requested height and
			// width
			final int widthRatio = imageWidth / targetWidth;
			final int heightRatio = imageHeight / targetHeight;

			// Choose the larger ratio as inSampleSize value.
			inSampleSize = widthRatio < heightRatio ? heightRatio > widthRatio ? heightRatio
					: 1
					: widthRatio;

		}

		// Decode bitmap with inSampleSize set
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		Bitmap bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
				options);
		return bm;

	}

	public static Bitmap decodeSampledFile(String filePath, int targetWidth,
			int targetHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		final int imageWidth = options.outWidth;
		final int imageHeight = options.outHeight;

		// Subsample only when both dimensions exceed the requested size.
		int inSampleSize = 1;
		if (imageWidth > targetWidth && imageHeight > targetHeight) {

			// Calculate ratios of height and width to requested height and
			// width
			final int widthRatio = imageWidth / targetWidth;
			final int heightRatio = imageHeight / targetHeight;

			// Choose the larger ratio as inSampleSize value.
			inSampleSize = widthRatio < heightRatio ? heightRatio > widthRatio ? heightRatio
					: 1
					: widthRatio;

		}
		// Decode bitmap with inSampleSize set
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		Bitmap bm = null;
		try {
			bm = BitmapFactory.decodeFile(filePath, options);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return bm;
	}

	public static void recycleBitmap(Bitmap bm) {
		if(bm!=null&&!bm.isRecycled()) {
			LogUtils.logDebug("回收Bitmap");
			bm.recycle();
			System.gc();
		}
	}

	public static boolean saveBitmap(String folder, String name,
			Bitmap bitmap) {
		boolean result = false;
		try {
			FileUtils.ensureDirectory(folder);
			File f = new File(folder, name);
			if (bitmap != null && !bitmap.isRecycled()) {
				FileOutputStream fOut = new FileOutputStream(f);
				try {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
					fOut.flush();
				} finally {
					fOut.close();
				}
				result = true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * Reads the whole stream into a byte array and closes it
	 */
	private static byte[] readStreamBytes(InputStream ins) throws IOException {
		ByteArrayOutputStream outstr = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int len = -1;
		while ((len = ins.read(buf)) != -1)
			outstr.write(buf, 0, len);
		outstr.close();
		ins.close();
		return outstr.toByteArray();
	}

	public static Bitmap centerCropSquare(Bitmap origin) {
		if (origin == null)
			return null;

		int width = origin.getWidth();
		int height = origin.getHeight();

		if (width != height) {
			int newPixels;
			int x = 0;
			int y = 0;
			if (width > height) {
				newPixels = height;
				x = (width - newPixels) / 2;
			} else {
				newPixels = width;
				y = (height - newPixels) / 2;
			}

			Bitmap finalBitmap = Bitmap.createBitmap(origin, x, y, newPixels,
					newPixels);
			origin.recycle();

			return finalBitmap;
		}
		return origin;
	}

	
}

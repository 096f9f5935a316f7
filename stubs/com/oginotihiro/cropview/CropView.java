/*
 * Stand-in for the oginotihiro cropview library's (com.oginotihiro.cropview, not served by any reachable registry)
 * CropView, under the names its caller uses (view/activity/CutPicActivity: cropView.a(uri).a().a(this)):
 * a(Uri) = of(Uri), giving a Builder; Builder.a() = asSquare(); Builder.a(Context) = initialize(Context), which loads
 * the image from the Uri (through the ContentResolver, scaled down to at most the screen size) and shows it. The view
 * shows the whole image with the crop frame drawn over it: the largest centred square when square, else the whole
 * image. getOutput() (real name, may run off the UI thread) returns that part of the image as a new Bitmap, or null
 * while no image is loaded. Only the members the app calls are here.
 */
package com.oginotihiro.cropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class CropView extends ImageView
{
	public class Builder
	{
		private final Uri source;
		private boolean square;

		Builder(Uri source)
		{
			this.source = source;
		}

		/** asSquare(): the crop frame is a square. */
		public Builder a()
		{
			square = true;
			return this;
		}

		/** initialize(Context): loads the image and shows it with the crop frame. */
		public void a(Context context)
		{
			asSquare = square;
			setImage(load(context, source));
		}
	}

	private volatile Bitmap bitmap;
	private volatile boolean asSquare;
	private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint shadePaint = new Paint();

	public CropView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setColor(0xFFFFFFFF);
		framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
		shadePaint.setColor(0x99000000);
	}

	/** of(Uri) */
	public Builder a(Uri source)
	{
		return new Builder(source);
	}

	public Bitmap getOutput()
	{
		Bitmap source = bitmap;
		if (source == null) return null;
		Rect crop = cropRect(source);
		return Bitmap.createBitmap(source, crop.left, crop.top, crop.width(), crop.height());
	}

	private void setImage(Bitmap image)
	{
		bitmap = image;
		setImageBitmap(image);
	}

	private Rect cropRect(Bitmap source)
	{
		int w = source.getWidth(), h = source.getHeight();
		if (!asSquare) return new Rect(0, 0, w, h);
		int side = Math.min(w, h);
		int left = (w - side) / 2, top = (h - side) / 2;
		return new Rect(left, top, left + side, top + side);
	}

	private static Bitmap load(Context context, Uri uri)
	{
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int maxSide = Math.max(dm.widthPixels, dm.heightPixels);
		try
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			decode(context, uri, options);
			options.inSampleSize = 1;
			while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= maxSide)
				options.inSampleSize *= 2;
			options.inJustDecodeBounds = false;
			return decode(context, uri, options);
		}
		catch (IOException | SecurityException e)
		{
			return null;
		}
	}

	private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws IOException
	{
		InputStream in = context.getContentResolver().openInputStream(uri);
		if (in == null) return null;
		try
		{
			return BitmapFactory.decodeStream(in, null, options);
		}
		finally
		{
			in.close();
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		Bitmap source = bitmap;
		if (source == null || getDrawable() == null) return;
		// The crop frame, mapped from image to view coordinates; the rest of the view is shaded.
		RectF frame = new RectF(cropRect(source));
		Matrix matrix = new Matrix();
		matrix.setScale((float) getDrawable().getIntrinsicWidth() / source.getWidth(),
				(float) getDrawable().getIntrinsicHeight() / source.getHeight());
		matrix.postConcat(getImageMatrix());
		matrix.postTranslate(getPaddingLeft(), getPaddingTop());
		matrix.mapRect(frame);
		canvas.drawRect(0, 0, getWidth(), frame.top, shadePaint);
		canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), shadePaint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, shadePaint);
		canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, shadePaint);
		canvas.drawRect(frame, framePaint);
	}
}

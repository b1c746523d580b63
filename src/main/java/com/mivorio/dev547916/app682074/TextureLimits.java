/*
 * Decodes image streams into bitmaps no larger than the public maxWidth and maxHeight limits,
 * which are mutable statics shared by the whole process. decodeBitmap reads the stream into
 * memory, measures the image, then decodes it again with the smallest power-of-two sample size
 * that fits.
 */
package com.mivorio.dev547916.app682074;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The largest bitmap the device draws, as read by MaxTextureSizeLinearLayout.
 */
public final class TextureLimits
{
	// 2048 is the smallest texture size every device supports.
	public static int maxWidth = 2048;
	public static int maxHeight = 2048;

	private TextureLimits()
	{}

	/**
	 * Decodes the stream, scaled down by powers of two to fit the limits; null on failure.
	 */
	public static Bitmap decodeBitmap(InputStream is)
	{
		try
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int count;
			while ((count = is.read(buffer)) != -1)
				out.write(buffer, 0, count);
			// The whole stream is buffered because it is decoded twice: once for the bounds, once
			// for the pixels.
			byte[] data = out.toByteArray();

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			// Bytes that are not a decodable image leave non-positive sizes, which give null.
			if (options.outWidth <= 0 || options.outHeight <= 0) return null;

			int sampleSize = 1;
			// Integer division. Example: 160 x 120 with maxWidth 50 tries 160, then 80, then 40,
			// so sampleSize ends at 4 and the bitmap is 40 x 30.
			while (options.outWidth / sampleSize > maxWidth || options.outHeight / sampleSize > maxHeight)
				sampleSize *= 2;
			// New options so that inJustDecodeBounds is off and the real pixels are decoded.
			options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize;
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		}
		catch (IOException e)
		{
			return null;
		}
	}
}

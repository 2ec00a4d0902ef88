/*
 * Loads, saves and resizes Android bitmaps. decodeFile reads an image file twice: first for its
 * size, then at a power-of-two sample rate that brings it near a target size. writeImageToFile
 * compresses a bitmap to PNG bytes in memory and writes them to a file. resizeImage centres a
 * bitmap, kept in proportion, on a white square. The methods share no state and can be called in
 * any order.
 */
package com.valvatix.socialnumber.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.valvatix.socialnumber.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtility {

	// decodes image and scales it
	public static  Bitmap decodeFile(File f, int optimalImageSize, Resources resources){
	    Bitmap b = null;
	    int scale = 1;
	    try {
	        // Decode image size
	        BitmapFactory.Options outOptions = new BitmapFactory.Options();
	        // This pass only fills outHeight and outWidth and allocates no pixels. It also
	        // consumes the stream, which is why a second stream is opened below.
	        outOptions.inJustDecodeBounds = true;

	        FileInputStream fis = new FileInputStream(f);
	        BitmapFactory.decodeStream(fis, null, outOptions);
	        fis.close();

	        if (outOptions.outHeight > optimalImageSize || outOptions.outWidth > optimalImageSize) {
	           // Scale is 2 raised to the rounded count of halvings from the longer side down to
	           // the target. With target 100, a 1000-pixel side gives 3.32, rounded to 3, so scale
	           // 8 and a 125-pixel side. A 300-pixel side gives 1.58, rounded to 2, so scale 4 and
	           // a 75-pixel side.
	           scale = (int)Math.pow(2, (int) Math.round(Math.log(optimalImageSize / 
	              (double) Math.max(outOptions.outHeight, outOptions.outWidth)) / Math.log(0.5)));
	        }

	        //Decode with inSampleSize
	        BitmapFactory.Options o2 = new BitmapFactory.Options();
	        o2.inSampleSize = scale;
	        fis = new FileInputStream(f);
	        b = BitmapFactory.decodeStream(fis, null, o2);
	        fis.close();

	    } catch (IOException e) {
	    	// fall back to the launcher icon when the file cannot be read
	    	b = BitmapFactory.decodeResource(resources,R.drawable.ic_launcher);
	    }
	    return b;
	}

	
	// saves image to file
	public static boolean writeImageToFile(Bitmap img, File imgFile){
		
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument of 40 has no effect.
		img.compress(Bitmap.CompressFormat.PNG, 40, bytes);
		
		if(!imgFile.exists()){
			try {
				imgFile.createNewFile();
			} catch (IOException e) {
				// TODO log.error
				e.printStackTrace();
			}
		}
		
		boolean result = true;
		
		try (FileOutputStream fo = new FileOutputStream(imgFile)) {
			fo.write(bytes.toByteArray());
			
		} catch (Exception e) {
			// TODO log.error
			e.printStackTrace();
			result = false;
		}
		
		return result;
	}
	
	public static Bitmap resizeImage(Bitmap bitmap, int size) {
		Bitmap bit = null;
		int ini_with = 0;
		int ini_height = 0;
		if (bitmap == null) {
			return bit;
		}
		float imageHight = bitmap.getHeight();
		float imageWidth = bitmap.getWidth();
		Bitmap bgBitmap = Bitmap.createBitmap(size, size,
				Bitmap.Config.RGB_565);
		Canvas colorCanvas = new Canvas(bgBitmap);
		Paint paint = new Paint();
		paint.setColor(Color.parseColor("#FFFFFF"));
		paint.setStyle(Paint.Style.FILL);
		colorCanvas.drawPaint(paint);
		// fit the longer side into the square, keeping the aspect ratio
		if (imageWidth > imageHight) {
			ini_with = size;
			ini_height = (int) (imageHight / imageWidth * ini_with);
		} else {
			ini_height = size;
			ini_with = (int) (imageWidth / imageHight * ini_height);
		}
		try {
			// If scaling throws, the input bitmap comes back unscaled. For example, a 1000x1 image
			// at size 100 gets height 0, which createScaledBitmap rejects.
			bit = Bitmap.createScaledBitmap(bitmap, ini_with, ini_height, true);
			colorCanvas.drawBitmap(bit, (size - bit.getWidth()) / 2,
					(size - bit.getHeight()) / 2, null);
			bit = bgBitmap;
		} catch (Exception e) {
			bit = bitmap;
			return bit;
		}

		return bit;
	}
	
}

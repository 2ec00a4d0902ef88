/*
 * Lets a fragment get a picture from the camera or the gallery and keeps the camera's target path
 * in static state. The camera is told to write through a content Uri that CaptureProvider maps to
 * one cache file. The fragment then gets the outcome through its activity result, and
 * getImageFilePath names the file the camera wrote.
 */
package com.valvatix.socialnumber.utils;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture helpers: lets the user take a photo (into a file in the app's cache folder, handed to
 * the camera through CaptureProvider) or pick one from the gallery, and saves bitmaps as JPEG.
 */
public class ImageUtitlity {

	/**
	 * Every capture uses this one name, so a new photo replaces the previous one in the cache
	 * folder.
	 */
	private static final String CAPTURE_FILE = "capture.jpg";
	/**
	 * Shared by all callers and set only when Camera is chosen; it is null until then, and a
	 * gallery pick leaves the previous path in place.
	 */
	private static String imageFilePath;

	/**
	 * Offers camera or gallery; the fragment gets the result with request code
	 * Constants.CAPTURE_IMAGE (photo in getImageFilePath()) or Constants.PICK_IMAGE.
	 */
	public static void selectActionToTakePicture(final Fragment f) {
		new AlertDialog.Builder(f.getActivity())
				.setTitle("Add Picture")
				.setItems(new CharSequence[] { "Camera", "Gallery" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							Context context = f.getActivity();
							// The path is recorded before the camera starts, so getImageFilePath
							// is already set when the result arrives.
							imageFilePath = captureFile(context).getAbsolutePath();
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							// The authority here, the package name plus .capture, must equal the
							// authority CaptureProvider is registered under, or the camera cannot
							// open the Uri.
							intent.putExtra(MediaStore.EXTRA_OUTPUT,
									Uri.parse("content://" + context.getPackageName() + ".capture/" + CAPTURE_FILE));
							intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
							f.startActivityForResult(intent, Constants.CAPTURE_IMAGE);
						} else {
							f.startActivityForResult(new Intent(Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI), Constants.PICK_IMAGE);
						}
					}
				}).show();
	}

	/** Absolute path of the last camera picture's file. */
	public static String getImageFilePath() {
		return imageFilePath;
	}

	public static void convertBitmapIntoFile(Bitmap bitmap, String path) throws IOException {
		try (FileOutputStream out = new FileOutputStream(path)) {
			// Quality is 90 of 100. Try-with-resources closes the stream even if compress throws,
			// and any existing file at path is overwritten.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	private static File captureFile(Context context) {
		return new File(context.getCacheDir(), CAPTURE_FILE);
	}

	/**
	 * Serves the camera file to the camera app (authority: package name + ".capture"), since a
	 * file:// Uri may not leave the app.
	 */
	public static class CaptureProvider extends ContentProvider {
		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			// A mode containing w, such as w, rw or rwt, opens the file for writing, creating it
			// if needed and emptying it. Any mode without w is read-only.
			int fileMode = mode.contains("w")
					? ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE
							| ParcelFileDescriptor.MODE_TRUNCATE
					: ParcelFileDescriptor.MODE_READ_ONLY;
			// The Uri's path is not consulted: every request opens the same capture file in this
			// app's cache folder.
			return ParcelFileDescriptor.open(captureFile(getContext()), fileMode);
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}
}

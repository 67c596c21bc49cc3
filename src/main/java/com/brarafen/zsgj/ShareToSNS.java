package com.brarafen.zsgj;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Sharing from the bus screens: a text, or a picture of the current screen saved as a PNG file.
 */
public class ShareToSNS {

	public Intent getIntentShareText(String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		return intent;
	}

	public Intent getIntentSharePhoto(Uri uri) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/png");
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		return intent;
	}

	/**
	 * Draws view (the window's decor view) at the screen's size and saves it under the app's
	 * pictures folder; the content Uri that other apps may read, null when it can't be saved.
	 */
	public Uri GetandSaveCurrentImage(WindowManager manager, View view) {
		DisplayMetrics dm = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(dm);
		int width = view.getWidth() > 0 ? view.getWidth() : dm.widthPixels;
		int height = view.getHeight() > 0 ? view.getHeight() : dm.heightPixels;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File dir = view.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		File file = new File(dir, "zsgj_" + System.currentTimeMillis() + ".png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return FileProvider.getUriForFile(view.getContext(), "com.brarafen.ggfl.share", file);
	}
}

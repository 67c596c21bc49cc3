/*
 * Displays a PDF with MuPDF. onCreate takes the file from an ACTION_VIEW intent, resolves
 * media-store content URIs to a file path, opens the file into the core field, and then builds a
 * ReaderView page pager over it inside the book frame. Page changes update a current/total label,
 * and a settled page gets its high-quality layer. If the file cannot be opened, an error dialog
 * closes the activity through SysApplication. onDestroy releases the core.
 */
package com.brarafen.zswj.transform.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.artifex.mupdf.MuPDFCore;
import com.artifex.mupdf.MuPDFPageAdapter;
import com.artifex.mupdf.PageView;
import com.artifex.mupdf.ReaderView;
import com.beldetec.SysApplication;
import com.beldetec.lib.R;

public class BookView extends BaseActivity{

	private AlertDialog.Builder mAlertBuilder;
	private MuPDFCore core;
	private ReaderView mDocView;
	private MuPDFPageAdapter madapter;
	private TextView pageNo;
	private int currentPageNo = 0;
	private TextView price_title;
	private ImageButton price_back;
	private FrameLayout frameLayout; 
	
	/**
	 * Returns null instead of throwing when MuPDFCore cannot open the path. It also assigns the
	 * field, and onCreate then stores the same return value into it again.
	 */
	private MuPDFCore openFile(String path) {
		Log.i("BookView", "Trying to open " + path);
		try {
			core = new MuPDFCore(path);
		} catch (Exception e) {
			Log.i("BookView", e.getMessage());
			return null;
		}
		Log.i("BookView", "Trying to open " + core);
		return core;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookview);
		price_title = (TextView) findViewById(R.id.price_title);
		price_back = (ImageButton) findViewById(R.id.price_back);
		frameLayout = (FrameLayout) findViewById(R.id.book_frame);
		pageNo = (TextView) findViewById(R.id.pageNo);

		price_title.setText("\u76f8\u5173\u4f9d\u636e");
		price_back.setVisibility(View.VISIBLE);
		
		Intent intent = getIntent();
		if (core == null) {
			// Only ACTION_VIEW intents are read; any other action leaves core null and leads to
			// the error dialog below.
			if (Intent.ACTION_VIEW.equals(intent.getAction())) {
				Uri uri = intent.getData();
				// A media-store URI names a database row, not a file, so its DATA column is
				// queried for the file path. If the cursor has no row, the original URI is kept.
				if (uri.toString().startsWith("content://media/external/file")) {
					Cursor cursor = getContentResolver().query(uri,                
							new String[] { MediaStore.Files.FileColumns.DATA }, null, null, null);
					if (cursor.moveToFirst()) {
						uri = Uri.parse(cursor.getString(0));
					}
					cursor.close();
				}
				
				// The encoded path is percent-decoded into a plain path, for example
				// /sdcard/a%20b.pdf becomes /sdcard/a b.pdf.
				core = openFile(Uri.decode(uri.getEncodedPath()));
				
			}
			// A password-protected document returns here before either the error dialog or the
			// reader is built, which leaves only the header on screen.
			if (core != null && core.needsPassword()) {
				   return;           
			}
		}
		mAlertBuilder = new AlertDialog.Builder(this);
		if (core == null) {
		   AlertDialog alert = mAlertBuilder.create();
		   alert.setTitle("PDF\u6253\u5f00\u5931\u8d25\uff01");
		   alert.setButton(AlertDialog.BUTTON_POSITIVE, "\u5173\u95ed",
			  new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				   SysApplication.getInstance().finishActivity(BookView.this);      
				 }
		   });
		   alert.show();
		   return;
		}
		createUI(savedInstanceState);
	}

	
	private void createUI(Bundle savedInstanceState) {
		if (core == null)
		   return;    
		// Now create the UI.

		
		mDocView = new ReaderView(this) {
			@Override
			protected void onMoveToChild(int i) {

				if (core == null) {
					return;
				}

				currentPageNo = i;
				// Child indexes start at 0, so child 0 shows as 1/N, where N is the page count
				// from the core.
				pageNo.setText((i + 1) + "/" + core.countPages());

			}

			// A page that has settled gets its high-quality layer, and onUnsettle removes that
			// layer again.
			@Override
			protected void onSettle(View v) {
				((PageView) v).addHq();
			}

			@Override
			protected void onUnsettle(View v) {
				((PageView) v).removeHq();

			}

		};
		madapter = new MuPDFPageAdapter(this, core);
		mDocView.setAdapter(madapter);
		// 页码
		pageNo.setText("1/" + core.countPages());
		frameLayout.addView(mDocView);
	}
	
	
	public void back(View view) {
		finish();
	}

	@Override
	protected void onDestroy() {
		// Frees the MuPDF document. The field is then cleared so that later onMoveToChild calls
		// see null and return early.
		if (core != null) {
			core.onDestroy();
		}
		core = null;
		super.onDestroy();
	}

}

/*
 * Shows the terms text, bundled as a raw HTML resource, in a WebView with JavaScript enabled, and
 * closes when the back image is tapped. readDataFromHtml turns the resource into a string that is
 * loaded with no base URL.
 */
package com.valvatix.socialnumber;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TermsNConditionActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_terms_ncondition);

		WebView webViewAboutUs = (WebView) findViewById(R.id.web_view_tnc_us);
		ImageView ivbackbtn = (ImageView) findViewById(R.id.iv_back_btn_tnc);
		webViewAboutUs.getSettings().setJavaScriptEnabled(true);
		webViewAboutUs.loadDataWithBaseURL(null, readDataFromHtml(R.raw.terms),
				"text/html", "UTF-8", null);
		ivbackbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Copies the resource one byte at a time until read returns -1, then decodes with the platform
	 * default charset; on an IOException it returns whatever was read so far.
	 */
	private String readDataFromHtml(int id) {
		InputStream inputStream = getResources().openRawResource(id);
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		int count;
		try {
			count = inputStream.read();
			while (count != -1) {
				byteArrayOutputStream.write(count);
				count = inputStream.read();
			}
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return byteArrayOutputStream.toString();
	}
}

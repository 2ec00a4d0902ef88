/*
 * Shows one of four bundled HTML pages in a WebView and sets the activity header from the
 * "HeaderTitle" argument. The int under KEY_PAGE_TYPE picks the page. setUpView reads that raw
 * resource into a string through readDataFromHtml and passes it to loadDataWithBaseURL.
 * processAboutUs sends a JSON request holding the "Id" argument through GetStringResponceTask. Its
 * parser hands the raw response on unchanged, and its updater reads the JSON, filling the title
 * and body through parseData or showing the server message.
 */
package com.valvatix.socialnumber.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.valvatix.socialnumber.BaseActivity;
import com.valvatix.socialnumber.MainActivity;
import com.valvatix.socialnumber.R;
import com.valvatix.socialnumber.asynctask.GetStringResponceTask;
import com.valvatix.socialnumber.asynctask.ResponseParser;
import com.valvatix.socialnumber.asynctask.UIUpdater;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutFragment extends Fragment {

	/**
	 * Arguments must hold an int under this key equal to one of the four constants below; getInt
	 * returns 0 when the key is absent, which matches no case and leaves the WebView blank.
	 */
	public static final String	KEY_PAGE_TYPE		= "Type";										// to
																									// know
																									// the
																									// type
																									// of
																									// page
	public static final int				PRIVACY					= 1;
	public static final int				ABOUT_US				= 2;
	public static final int				ADVERTISING			= 3;
	public static final int				TERMS						= 4;
	private TextView						tvTitle;
	private TextView						tvAboutUs;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		final View view = inflater.inflate(R.layout.layout_about, null);

		((MainActivity) getActivity()).setHeaderText(getArguments().getString("HeaderTitle"));

		setUpView(view);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	private void setUpView(final View view) {

		final WebView webViewAboutUs = (WebView) view.findViewById(R.id.web_view_about_us);

		// Scripts inside the loaded HTML pages can run.
		webViewAboutUs.getSettings().setJavaScriptEnabled(true);

		// Any value other than 1 to 4 falls through every case, so nothing is loaded.
		switch (getArguments().getInt(KEY_PAGE_TYPE)) {
		case PRIVACY:
			// Given as text with its encoding, so no character of the page is read as URL syntax.
			webViewAboutUs.loadDataWithBaseURL(null, readDataFromHtml(R.raw.privacy_policies), "text/html", "UTF-8", null);
			break;
		case ABOUT_US:
			// Same loading path as PRIVACY, only the raw resource differs.
			webViewAboutUs.loadDataWithBaseURL(null, readDataFromHtml(R.raw.about_social_number), "text/html", "UTF-8", null);
			break;
		case ADVERTISING:
			webViewAboutUs.loadDataWithBaseURL(null, readDataFromHtml(R.raw.advertising_on_social_number), "text/html", "UTF-8", null);
			break;
		case TERMS:
			webViewAboutUs.loadDataWithBaseURL(null, readDataFromHtml(R.raw.terms), "text/html", "UTF-8", null);
			break;

		}

	}

	protected void processAboutUs() {
		final ResponseParser<String> responseParser = new ResponseParser<String>() {

			@Override
			public ArrayList<String> parse(final String result) {
				return null;
			}

			@Override
			public String parseString(final String result) {

				// The response text is returned as it is, so all JSON handling happens in
				// updateUI.
				return result;
			}
		};

		final UIUpdater<String> uiUpdator = new UIUpdater<String>() {

			@Override
			public void updateUI(final ArrayList<String> results) {

			}

			@Override
			public void updateUI(final String results) {

				try {

					final JSONObject jsonObj = new JSONObject(results);
					// Both checks must pass: Status "1" with any other Message still goes to the
					// toast branch; a missing key throws JSONException, which is caught and shows
					// nothing.
					if (jsonObj.getString("Status").equals("1") && jsonObj.getString("Message").equals("Success")) {

						parseData(jsonObj);
					}
					else
						((BaseActivity) getActivity()).showToast(jsonObj.getString("Message"));
				} catch (final JSONException e) {

				}

			}
		};

		final GetStringResponceTask<String> task = new GetStringResponceTask<String>(getActivity(), makeJsonRequest(),
				responseParser, uiUpdator);

		task.execute("https://www.service-host.example/mobile_api/faq/help");

	}

	private void parseData(final JSONObject jsonObj) throws JSONException {
		// Only the first element of NodeDetails is read; an empty array throws JSONException,
		// which reaches the catch in updateUI.
		final JSONArray jsonArray = jsonObj.getJSONArray("NodeDetails");

		// The value is discarded, but the call still throws if the first node lacks NID, so the
		// response must carry it.
		jsonArray.getJSONObject(0).getString("NID");
		final String title = jsonArray.getJSONObject(0).getString("Title");
		final String body = jsonArray.getJSONObject(0).getString("Body");

		tvTitle.setText(title);
		// Body holds HTML markup and is shown as styled text through Html.fromHtml.
		tvAboutUs.setText(Html.fromHtml(body));
	}

	private JSONObject makeJsonRequest() {
		JSONObject object = null;
		// Any exception, including a missing arguments bundle, gives null instead of a request
		// object.
		try {
			object = new JSONObject();
			// If "Id" is absent getString returns null, and putting null under a key removes it,
			// so the request then has no "id".
			object.put("id", getArguments().getString("Id"));
		} catch (final Exception e) {
			object = null;
		}
		return object;
	}

	/**
	 * Reads the raw resource byte by byte. It is decoded with the platform default charset, UTF-8
	 * on Android, which matches the encoding given to loadDataWithBaseURL. After an IOException,
	 * whatever was read so far is returned.
	 */
	private String readDataFromHtml(final int resId) {
		// A resource id that does not exist throws Resources.NotFoundException here, outside the
		// IOException catch.
		final InputStream inputStream = getResources().openRawResource(resId);

		final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

		int i;
		try {
			// read returns one byte as 0 to 255 and -1 at end of stream, which ends the loop.
			i = inputStream.read();
			while (i != -1) {

				byteArrayOutputStream.write(i);

				i = inputStream.read();
			}

			inputStream.close();
		} catch (final IOException e) {
			e.printStackTrace();
		}

		return byteArrayOutputStream.toString();
	}
}

package com.valvatix.socialnumber.asynctask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.valvatix.socialnumber.webapi.WebServiceCall;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import backend.Backend;

/** A task end to end through WebServiceCall and its setting to the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TransportTest {

	private Backend backend;
	private Activity activity;
	private final ArrayList<String> shown = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		backend = Backend.start(0);
		System.setProperty(WebServiceCall.API_URL_SETTING, backend.baseUrl());
		activity = Robolectric.setupActivity(Activity.class);
	}

	@After
	public void tearDown() {
		backend.stop();
		System.clearProperty(WebServiceCall.API_URL_SETTING);
	}

	private void post(String path, JSONObject json) throws Exception {
		GetStringResponceTask<String> task = new GetStringResponceTask<String>(activity, json,
				new ResponseParser<String>() {
					public ArrayList<String> parse(String response) {
						return null;
					}

					public String parseString(String response) {
						return response;
					}
				}, new UIUpdater<String>() {
					public void updateUI(ArrayList<String> list) {
					}

					public void updateUI(String response) {
						shown.add(response);
					}
				});
		task.execute("https://www.any-host.example/mobile_api/" + path);
		task.get(10, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theJsonArrivesInTheDataFieldAndTheReplyReachesUpdateUI() throws Exception {
		JSONObject signup = new JSONObject().put("SocialNumber_id", "7770001").put("Password", "Passw0rd1")
				.put("Email", "t@example.com").put("DOB", "1990-1-5").put("Source", "mob");
		post("signup", signup);
		post("login", new JSONObject().put("SocialNumber", "7770001").put("Password", "Passw0rd1"));

		assertEquals("Success", new JSONObject(shown.get(0)).getString("Message"));
		JSONObject login = new JSONObject(shown.get(1));
		assertEquals("1", login.getString("Status"));
		assertEquals("t@example.com", login.getJSONObject("ProfileDetails").getJSONObject("ProfileDetails")
				.getJSONObject("PersonalDetails").getString("Email"));
	}

	@Test
	public void withNothingListeningTheToastIsSomethingWentWrong() throws Exception {
		backend.stop();
		post("login", new JSONObject().put("SocialNumber", "7770001"));

		assertEquals(0, shown.size());
		assertEquals("Something went wrong.", ShadowToast.getTextOfLatestToast());
	}
}

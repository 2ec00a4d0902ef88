// Stand-in for the Social Number backend, which can't be had here.
package backend;

import java.text.SimpleDateFormat;
import java.time.format.DateTimeParseException;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

import backend.Backend.Upload;

/** Account and landing-page routes of the stand-in backend: signup, login/Login, categories, landing groups. */
final class Account {

	private final Store store;

	private Account(Store store) {
		this.store = store;
	}

	static void register(Backend b) {
		Account a = new Account(b.store);
		b.post.put("signup", a::signup);
		b.post.put("login", a::login);
		b.post.put("Login", a::login);
		b.post.put("GetGroupCategoryList", b.auth(a::categories));
		b.get.put("landingPage/Group", a::landingGroups);
	}

	/** "MMM dd yyyy" in UTC, as landing pages show it. */
	static String displayDate(long seconds) {
		SimpleDateFormat f = new SimpleDateFormat("MMM dd yyyy", Locale.US);
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.format(new Date(seconds * 1000));
	}

	private JSONObject signup(JSONObject d, Upload f) throws Exception {
		String sn = d.optString("SocialNumber_id").trim();
		String password = d.optString("Password");
		String email = d.optString("Email").trim();
		if (sn.isEmpty() || password.isEmpty() || email.isEmpty()) {
			return Backend.reply("0", "Please fill in all fields.");
		}
		long dob;
		try {
			dob = Store.noon(Store.parseDay(d.optString("DOB")));
		} catch (DateTimeParseException e) {
			return Backend.reply("0", "Invalid date of birth.");
		}
		synchronized (store) {
			if (store.userBySn(sn) != null) {
				return Backend.reply("0", "This Social Number is already registered.");
			}
			if (store.userByEmail(email) != null) {
				return Backend.reply("0", "This e-mail address is already registered.");
			}
			// The app has no verify route: the stand-in marks the e-mail verified at once.
			store.addUser(sn, password, email, dob, d.optString("Source"), true);
		}
		store.mail(email, "Verify your e-mail", "Your Social Number " + sn + " is registered and your e-mail is verified.");
		return Backend.reply("1", "Success");
	}

	private JSONObject login(JSONObject d, Upload f) throws Exception {
		Store.User u = store.userBySn(d.optString("SocialNumber").trim());
		String msg = u == null || !u.password.equals(d.optString("Password")) ? "Invalid social number or password."
				: !u.verified ? "First you varify your mail." : null;
		if (msg != null) {
			return Backend.reply("0", msg).put("message", msg);
		}
		return Backend.reply("1", "Success").put("message", "Success").put("AccessToken", store.newToken(u))
				.put("ProfileDetails", store.profileDetails(u));
	}

	private JSONObject categories(Store.User u, JSONObject d, Upload f) throws Exception {
		JSONArray list = new JSONArray();
		for (Store.Category c : store.categories()) {
			list.put(new JSONObject().put("tid", c.tid).put("name", c.name).put("description", c.description)
					.put("format", c.format).put("weight", c.weight).put("depth", c.depth));
		}
		return Backend.reply("1", "Success").put("Categories", list);
	}

	private JSONObject landingGroups(JSONObject d, Upload f) throws Exception {
		JSONArray list = new JSONArray();
		for (Store.Group g : store.groups()) {
			list.put(new JSONObject().put("groupId", String.valueOf(g.id)).put("Title", g.title)
					.put("createdDate", displayDate(g.created)).put("Image", store.url(g.image)));
		}
		return Backend.reply("1", "Success").put("Groups", list);
	}
}

// Stand-in for the Social Number backend, which can't be had here.
package backend;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import backend.Backend.Upload;

/**
 * Profile and contact routes of the stand-in backend: number helper, forgotten password/number,
 * myProfile, the four UpdateProfile paths, InvitePal, FeedBackPost and contactus.
 */
final class Profile {

	/** Request key → stored key, per UpdateProfile path. */
	private static final String[][] PERSONAL = { { "AboutMe", "AboutMe" }, { "Interests", "interest" },
			{ "Country", "Country" }, { "State", "State" }, { "City", "City" }, { "Gender", "Gender" }, { "Age", "Age" },
			{ "Religion", "Religion" }, { "Ethnicity", "Ethinicity" },
			{ "InterestedRelationship", "InterestedInRelationWith" } };
	private static final String[][] PROFESSIONAL = { { "ProfEducation", "Education" },
			{ "ProfessionalYear", "WorkExperience" }, { "ProfessionalCompany", "WorkTitle" },
			{ "InterestedJobs", "InterestInJobs" } };
	private static final String[][] SECRETS = { { "SecretQuestion1", "Secret_Question1" },
			{ "SecretAnswer1", "Secret_Question1_Answer" }, { "SecretQuestion2", "Secret_Question2" },
			{ "SecretAnswer2", "Secret_Question2_Answer" } };
	/** The 15 e-mail digest settings, kept in the user's fields under their request names. */
	private static final String[][] NOTIFY = new String[15][];
	static {
		String[] kinds = { "FriendActivity", "InvitationsConnect", "CommentsStatus", "InvitationGroup",
				"UpdatesSocialnumber" };
		String[] periods = { "Daily", "Weekly", "Monthly" };
		for (int i = 0; i < 15; i++) {
			String k = kinds[i / 3] + periods[i % 3];
			NOTIFY[i] = new String[] { k, k };
		}
	}
	/** DOB as the profile screens send it: "May 09 1990" (shown value) or "5 9 1990" (picker). */
	private static final DateTimeFormatter[] DOB = { DateTimeFormatter.ofPattern("MMM d y", Locale.US),
			DateTimeFormatter.ofPattern("M d y", Locale.US) };

	private final Store store;
	private final SecureRandom random = new SecureRandom();

	private Profile(Store store) {
		this.store = store;
	}

	static void register(Backend b) {
		Profile p = new Profile(b.store);
		b.post.put("NumberHelper", p::numberHelper);
		b.post.put("ForgotPassword", p::forgotPassword);
		b.post.put("ForgotSnumber", p::forgotSnumber);
		b.post.put("contactus", (d, f) -> p.keep("contactus", d, "Success"));
		b.post.put("myProfile", b.auth((u, d, f) -> Backend.reply("1", "success")
				.put("ProfileDetails", b.store.profileDetails(u))));
		b.post.put("UpdateProfile/PersonalDetails", b.auth(p::personal));
		b.post.put("UpdateProfile/ProfessionalDetails", b.auth((u, d, f) -> p.update(u, d, PROFESSIONAL,
				"Professional details updated.")));
		b.post.put("UpdateProfile/GeneralSettings", b.auth(p::general));
		b.post.put("UpdateProfile/NotificationSettings", b.auth((u, d, f) -> p.update(u, d, NOTIFY, "Success")));
		b.post.put("InvitePal", b.auth(p::invite));
		b.post.put("FeedBackPost", b.auth((u, d, f) -> p.keep("FeedBackPost", d.put("uid", String.valueOf(u.uid)),
				"Success").put("feedbackResponse", "Thank you for your feedback.")));
	}

	/** Free: no suggestions. Taken: three free numbers made from it (6–10 characters, as sign-up allows). */
	private JSONObject numberHelper(JSONObject d, Upload f) throws Exception {
		String sn = d.optString("Socialnumber").trim();
		if (sn.length() < 6 || sn.length() > 10) {
			return Backend.reply("0", "A Social Number has 6 to 10 characters.");
		}
		synchronized (store) {
			if (store.userBySn(sn) == null) {
				return Backend.reply("1", "The Social Number is available.");
			}
			List<String> free = new ArrayList<String>();
			for (int i = 1; free.size() < 3; i++) {
				String n = String.valueOf(i);
				String c = sn.substring(0, Math.min(sn.length(), 10 - n.length())) + n;
				if (store.userBySn(c) == null && !free.contains(c)) {
					free.add(c);
				}
			}
			return Backend.reply("1", "This Social Number is not available.").put("SuggestSocialNumber",
					new JSONArray(free));
		}
	}

	/** Needs the e-mail and number of one user; sets a temporary password and mails it. */
	private JSONObject forgotPassword(JSONObject d, Upload f) throws Exception {
		Store.User u = store.userByEmail(d.optString("UserEmailId").trim());
		if (u == null || !u.sn.equals(d.optString("RequestSocialNumber").trim())) {
			return Backend.reply("0", "No account matches these details.");
		}
		String password = "Reset" + (100000 + random.nextInt(900000));
		synchronized (store) {
			u.password = password;
		}
		store.mail(u.email, "Your Social Number password",
				"Your password has been reset. Log in with " + u.sn + " and the password " + password + ".");
		return Backend.reply("1", "Success");
	}

	private JSONObject forgotSnumber(JSONObject d, Upload f) throws Exception {
		Store.User u = store.userByEmail(d.optString("UserEmailId").trim());
		if (u == null) {
			return Backend.reply("0", "No account matches this e-mail address.");
		}
		store.mail(u.email, "Your Social Number", "Your Social Number is " + u.sn + ".");
		return Backend.reply("1", "Success");
	}

	private JSONObject personal(Store.User u, JSONObject d, Upload f) throws Exception {
		for (DateTimeFormatter fmt : DOB) {
			try {
				LocalDate day = LocalDate.parse(d.optString("DOB").trim(), fmt);
				synchronized (store) {
					u.dob = Store.noon(day);
				}
				break;
			} catch (DateTimeParseException e) {
				// "" or another form: try the next one, else keep the stored DOB
			}
		}
		return update(u, d, PERSONAL, "Personal details updated.");
	}

	/** Checks a given old password and a non-empty new one before saving anything. */
	private JSONObject general(Store.User u, JSONObject d, Upload f) throws Exception {
		String password = d.optString("NewPassword");
		synchronized (store) {
			if (d.has("OldPassword") && !u.password.equals(d.optString("OldPassword"))) {
				return Backend.reply("0", "Current password is incorrect.");
			}
			if (!password.isEmpty() && !password.matches("(?=.*[A-Z])(?=.*\\d).{8,}")) {
				return Backend.reply("0",
						"The new password needs at least 8 characters, an upper-case letter and a digit.");
			}
			if (!password.isEmpty()) {
				u.password = password;
			}
		}
		return update(u, d, SECRETS, "Profile updated.");
	}

	/** Sends the invitation mail and keeps the invitation. */
	private JSONObject invite(Store.User u, JSONObject d, Upload f) throws Exception {
		String to = d.optString("emailId").trim();
		if (!to.matches("[^@\\s]+@[^@\\s]+")) {
			return Backend.reply("0", "Please enter a valid e-mail address.");
		}
		store.mail(to, u.sn + " invites you to Social Number", d.optString("InvitationMessage"));
		return keep("InvitePal", d.put("uid", String.valueOf(u.uid)), "Success");
	}

	/** Copies the request keys present in {@code map} into the user's fields. */
	private JSONObject update(Store.User u, JSONObject d, String[][] map, String message) {
		synchronized (store) {
			for (String[] m : map) {
				if (d.has(m[0])) {
					u.fields.put(m[1], d.optString(m[0]));
				}
			}
		}
		return Backend.reply("1", message);
	}

	/** Keeps the request (without its token) under {@code kind}. */
	private JSONObject keep(String kind, JSONObject d, String message) {
		d.remove("AccessToken");
		store.keep(kind, d);
		return Backend.reply("1", message);
	}
}

// Stand-in for the Social Number backend, which can't be had here.
package backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * In-memory data of the stand-in backend (users, tokens, group categories, groups, images, recorded
 * mails), seeded from a JSON data file. All access is synchronized on the store.
 */
public final class Store {

	/** myProfile {@code PersonalDetails} keys kept as plain text (SocialNumber, Email, DOB come from the user). */
	public static final String[] PERSONAL = { "Age", "Gender", "AboutMe", "City", "State", "Country", "Religion",
			"Ethinicity", "interest", "InterestedInRelationWith" };
	/** myProfile {@code ProfessionalDetails} keys. */
	public static final String[] PROFESSIONAL = { "Education", "EducationYear", "InterestInJobs", "WorkExperience",
			"WorkTechnology", "WorkTitle" };
	/** myProfile {@code GeneralDetails} secret question keys. */
	public static final String[] SECRETS = { "Secret_Question1", "Secret_Question1_Answer", "Secret_Question2",
			"Secret_Question2_Answer" };
	/** Picture path every user starts with. */
	public static final String DEFAULT_PICTURE = "images/default.png";

	/** A registered user; {@link #fields} holds the PERSONAL, PROFESSIONAL, SECRETS and notification-setting keys. */
	public static final class User {
		public int uid;
		public String sn, password, email, source, picture = DEFAULT_PICTURE;
		public long dob;
		public boolean verified;
		public final Map<String, String> fields = new LinkedHashMap<String, String>();
	}

	/** A group category (all fields as sent). */
	public static final class Category {
		public String tid, name, description, format, weight, depth;
	}

	/** A group; {@link #image} is a server path ("" for none). */
	public static final class Group {
		public int id, creator;
		public String title, description, category, tags, publicVisible, image;
		public long created;
	}

	/** A recorded outgoing mail. */
	public static final class Mail {
		public String to, subject, body;
	}

	/** The parsed data file (other parts of the stand-in seed from it too). */
	final JSONObject seed;
	private final String root;
	private final SecureRandom random = new SecureRandom();
	private final List<User> users = new ArrayList<User>();
	private final Map<String, Integer> tokens = new HashMap<String, Integer>();
	private final List<Category> categories = new ArrayList<Category>();
	private final List<Group> groups = new ArrayList<Group>();
	private final Map<String, byte[]> images = new HashMap<String, byte[]>();
	private final List<Mail> outbox = new ArrayList<Mail>();
	private final Map<String, List<JSONObject>> kept = new HashMap<String, List<JSONObject>>();
	private int nextGroupId = 1;

	/** Loads the seed from {@code dataFile}; {@code root} is the server URL ending in "/". */
	Store(String dataFile, String root) throws IOException {
		this.root = root;
		BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 8; x++) {
			for (int y = 0; y < 8; y++) {
				img.setRGB(x, y, 0x9e9e9e);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(img, "png", png);
		images.put("default.png", png.toByteArray());
		try {
			seed = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
			JSONArray a = seed.getJSONArray("users");
			for (int i = 0; i < a.length(); i++) {
				JSONObject u = a.getJSONObject(i);
				addUser(u.getString("SocialNumber"), u.getString("Password"), u.getString("Email"),
						noon(parseDay(u.getString("DOB"))), "seed", true);
			}
			a = seed.getJSONArray("categories");
			for (int i = 0; i < a.length(); i++) {
				JSONObject c = a.getJSONObject(i);
				Category cat = new Category();
				cat.tid = c.getString("tid");
				cat.name = c.getString("name");
				cat.description = c.getString("description");
				cat.format = c.getString("format");
				cat.weight = c.getString("weight");
				cat.depth = c.getString("depth");
				categories.add(cat);
			}
			a = seed.getJSONArray("groups");
			for (int i = 0; i < a.length(); i++) {
				JSONObject g = a.getJSONObject(i);
				Group grp = addGroup(userBySn(g.getString("Creator")).uid, g.getString("Title"),
						g.getString("Description"), g.getString("Category"), g.optString("Tags"), "1",
						g.optString("Image"), noon(parseDay(g.getString("Created"))));
				if (g.has("id")) {
					grp.id = g.getInt("id");
					nextGroupId = Math.max(nextGroupId, grp.id + 1);
				}
			}
		} catch (JSONException e) {
			throw new IOException("bad data file " + dataFile, e);
		}
	}

	/** Absolute URL of a server path (returned as is if already absolute; "" stays ""). */
	public String url(String path) {
		return path.isEmpty() || path.startsWith("http") ? path : root + path;
	}

	/** Parses "yyyy-M-d" (also "yyyy-MM-dd"); throws DateTimeParseException. */
	public static LocalDate parseDay(String text) {
		return LocalDate.parse(text.trim(), DateTimeFormatter.ofPattern("y-M-d"));
	}

	/** Epoch seconds of 12:00 UTC of that day. */
	public static long noon(LocalDate day) {
		return day.atTime(12, 0).toEpochSecond(ZoneOffset.UTC);
	}

	public synchronized User addUser(String sn, String password, String email, long dob, String source,
			boolean verified) {
		User u = new User();
		u.uid = users.size() + 1;
		u.sn = sn;
		u.password = password;
		u.email = email;
		u.dob = dob;
		u.source = source;
		u.verified = verified;
		for (String[] keys : new String[][] { PERSONAL, PROFESSIONAL, SECRETS }) {
			for (String k : keys) {
				u.fields.put(k, "");
			}
		}
		users.add(u);
		return u;
	}

	public synchronized User userBySn(String sn) {
		for (User u : users) {
			if (u.sn.equals(sn)) {
				return u;
			}
		}
		return null;
	}

	public synchronized User userByEmail(String email) {
		for (User u : users) {
			if (u.email.equalsIgnoreCase(email)) {
				return u;
			}
		}
		return null;
	}

	public synchronized User user(int uid) {
		return uid >= 1 && uid <= users.size() ? users.get(uid - 1) : null;
	}

	/** A new random access token for the user. */
	public synchronized String newToken(User u) {
		String t = new java.math.BigInteger(128, random).toString(16);
		tokens.put(t, u.uid);
		return t;
	}

	public synchronized User userByToken(String token) {
		Integer uid = tokens.get(token);
		return uid == null ? null : user(uid);
	}

	public synchronized List<Category> categories() {
		return new ArrayList<Category>(categories);
	}

	public synchronized Group addGroup(int creator, String title, String description, String category, String tags,
			String publicVisible, String image, long created) {
		Group g = new Group();
		g.id = nextGroupId++;
		g.creator = creator;
		g.title = title;
		g.description = description;
		g.category = category;
		g.tags = tags;
		g.publicVisible = publicVisible;
		g.image = image;
		g.created = created;
		groups.add(g);
		return g;
	}

	/** All groups, newest first. */
	public synchronized List<Group> groups() {
		List<Group> list = new ArrayList<Group>(groups);
		list.sort((a, b) -> a.created != b.created ? Long.compare(b.created, a.created) : b.id - a.id);
		return list;
	}

	public synchronized void putImage(String name, byte[] bytes) {
		images.put(name, bytes);
	}

	public synchronized byte[] image(String name) {
		return images.get(name);
	}

	public synchronized void mail(String to, String subject, String body) {
		Mail m = new Mail();
		m.to = to;
		m.subject = subject;
		m.body = body;
		outbox.add(m);
	}

	public synchronized List<Mail> outbox() {
		return new ArrayList<Mail>(outbox);
	}

	/** Keeps a record (invitation, feedback, contact message) under its kind. */
	public synchronized void keep(String kind, JSONObject record) {
		kept.computeIfAbsent(kind, k -> new ArrayList<JSONObject>()).add(record);
	}

	/** The records kept under {@code kind}, oldest first. */
	public synchronized List<JSONObject> kept(String kind) {
		return new ArrayList<JSONObject>(kept.getOrDefault(kind, new ArrayList<JSONObject>()));
	}

	/** The {@code ProfileDetails} value of login/myProfile: {"ProfileDetails":{General, Personal, Professional}}. */
	public synchronized JSONObject profileDetails(User u) throws JSONException {
		JSONObject general = new JSONObject().put("Profile_Picture", url(u.picture));
		JSONObject personal = new JSONObject().put("SocialNumber", u.sn).put("Email", u.email)
				.put("DOB", String.valueOf(u.dob));
		JSONObject professional = new JSONObject();
		for (String k : SECRETS) {
			general.put(k, u.fields.get(k));
		}
		for (String k : PERSONAL) {
			personal.put(k, u.fields.get(k));
		}
		for (String k : PROFESSIONAL) {
			professional.put(k, u.fields.get(k));
		}
		return new JSONObject().put("ProfileDetails", new JSONObject().put("GeneralDetails", general)
				.put("PersonalDetails", personal).put("ProfessionalDetails", professional));
	}
}

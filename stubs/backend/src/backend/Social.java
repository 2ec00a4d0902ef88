// Stand-in for the Social Number backend, which can't be had here.
package backend;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import backend.Backend.Upload;
import backend.Store.Group;
import backend.Store.User;

/**
 * Social data of the stand-in backend (memberships, discussions, expressions, pal requests, pals,
 * message threads, notifications), seeded from the data file, with the helpers its routes share.
 * Guarded by the {@link Store} lock: every route registered here runs synchronized on the store.
 */
final class Social {

	/** A discussion ({@link #group}, {@link #title}), expression ({@link #recipient}, {@link #photo}), comment or message. */
	static final class Post {
		int id, author, group, recipient;
		String title = "", text = "", photo = "";
		long created;
		final List<Post> comments = new ArrayList<Post>();
	}

	/** A message thread between users {@link #a} and {@link #b}. */
	static final class Thread {
		int id, a, b;
		String subject;
		long updated;
		final Set<Integer> unread = new HashSet<Integer>();
		final List<Post> messages = new ArrayList<Post>();
	}

	/** A pal request; {@link #item} is its {@code Notification/Pal} element, whose {@code palstatus} follows the answer. */
	static final class Request {
		int id, from, to;
		JSONObject item;
	}

	/** A notification: the element shown to {@link #to} in the list whose array is {@link #list}. */
	static final class Note {
		int to;
		String list;
		JSONObject item;
	}

	/** Builds a list element. */
	interface Json<T> {
		JSONObject of(T t) throws JSONException;
	}

	/** Group id of the news. */
	static final int NEWS = 1569;

	final Store store;
	final List<Post> discussions = new ArrayList<Post>(), expressions = new ArrayList<Post>();
	final List<Request> requests = new ArrayList<Request>();
	final List<int[]> pals = new ArrayList<int[]>();
	final List<Thread> threads = new ArrayList<Thread>();
	final List<Note> notes = new ArrayList<Note>();
	private final Map<Integer, Set<Integer>> members = new HashMap<Integer, Set<Integer>>();
	private int nextId = 1;

	/** Makes the social data from the seed and registers the {@link Content} and {@link People} routes. */
	static void register(Backend b) throws IOException {
		try {
			Social s = new Social(b.store);
			Content.register(b, s);
			People.register(b, s);
		} catch (JSONException e) {
			throw new IOException("bad data file", e);
		}
	}

	/** Seeds memberships (group creators, discussion authors), discussions, expressions and group invitations. */
	Social(Store store) throws JSONException {
		this.store = store;
		for (Group g : store.groups()) {
			members(g.id).add(g.creator);
		}
		JSONObject seed = store.seed;
		JSONArray a = seed.optJSONArray("discussions");
		for (int i = 0; a != null && i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			Post p = post(o, "Author", "Description");
			p.group = groupByTitle(o.getString("Group")).id;
			p.title = o.getString("Title");
			members(p.group).add(p.author);
			discussions.add(p);
		}
		a = seed.optJSONArray("expressions");
		for (int i = 0; a != null && i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			Post p = post(o, "Sender", "Text");
			p.recipient = store.userBySn(o.optString("Recipient", o.getString("Sender"))).uid;
			expressions.add(p);
		}
		discussions.sort((x, y) -> Long.compare(x.created, y.created));
		expressions.sort((x, y) -> Long.compare(x.created, y.created));
		a = seed.optJSONArray("invitations");
		for (int i = 0; a != null && i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			note(store.userBySn(o.getString("To")).uid, store.userBySn(o.getString("From")), "Groups", "group_invite",
					new JSONObject().put("GroupMemberUniqueId", String.valueOf(nextId++))
							.put("GroupName", o.getString("Group")).put("message", o.getString("Message")));
		}
	}

	/** A seeded post with its seeded {@code Comments} ({@code Author}, {@code Text}, {@code Created}). */
	private Post post(JSONObject o, String authorKey, String textKey) throws JSONException {
		Post p = add(null, store.userBySn(o.getString(authorKey)).uid, o.getString(textKey));
		p.created = Store.noon(Store.parseDay(o.getString("Created")));
		JSONArray c = o.optJSONArray("Comments");
		for (int i = 0; c != null && i < c.length(); i++) {
			JSONObject co = c.getJSONObject(i);
			add(p.comments, store.userBySn(co.getString("Author")).uid, co.getString("Text")).created = Store
					.noon(Store.parseDay(co.getString("Created")));
		}
		return p;
	}

	/** A new post made now, appended to {@code list} unless null. */
	Post add(List<Post> list, int author, String text) {
		Post p = new Post();
		p.id = nextId++;
		p.author = author;
		p.text = text;
		p.created = now();
		if (list != null) {
			list.add(p);
		}
		return p;
	}

	int newId() {
		return nextId++;
	}

	/** Registers a route run under the store lock. */
	void open(Map<String, Backend.Handler> map, String path, Backend.Handler h) {
		map.put(path, (d, f) -> {
			synchronized (store) {
				return h.handle(d, f);
			}
		});
	}

	/** Registers a token-protected POST route run under the store lock. */
	void auth(Backend b, String path, Backend.UserHandler h) {
		open(b.post, path, b.auth(h));
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	/** "yyyy-MM-dd HH:mm:ss" in UTC. */
	static String stamp(long seconds) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.format(new Date(seconds * 1000));
	}

	/** {@code {"Status":"1","Message":"Success",key:array}}. */
	static JSONObject ok(String key, Object value) throws JSONException {
		return Backend.reply("1", "Success").put(key, value);
	}

	/** Elements of {@code items[PageNumber : PageNumber+NumberOfRecordsPerPage]} (all from the offset if no page size). */
	static <T> JSONArray page(List<T> items, JSONObject d, Json<T> f) throws JSONException {
		int from = Math.max(0, d.optInt("PageNumber")), n = d.optInt("NumberOfRecordsPerPage");
		JSONArray a = new JSONArray();
		for (int i = from; i < items.size() && (n <= 0 || i - from < n); i++) {
			a.put(f.of(items.get(i)));
		}
		return a;
	}

	/** A reversed copy: lists are kept oldest first. */
	static <T> List<T> newest(List<T> list) {
		List<T> r = new ArrayList<T>(list);
		Collections.reverse(r);
		return r;
	}

	List<User> users() {
		List<User> list = new ArrayList<User>();
		for (int uid = 1; store.user(uid) != null; uid++) {
			list.add(store.user(uid));
		}
		return list;
	}

	String image(User u) {
		return store.url(u.picture);
	}

	static String field(User u, String key) {
		return u.fields.getOrDefault(key, "");
	}

	/** The 11 keys of a pal grid element, the picture under {@code imageKey}. */
	JSONObject pal(User u, String imageKey) throws JSONException {
		JSONObject o = new JSONObject().put("SocialNumber", u.sn).put(imageKey, image(u)).put("Email", u.email)
				.put("DOB", stamp(u.dob));
		for (String k : new String[] { "interest", "Religion", "Ethinicity", "InterestedInRelationWith", "Education",
				"InterestInJobs" }) {
			o.put(k, field(u, k));
		}
		List<String> place = new ArrayList<String>();
		for (String k : new String[] { "City", "State", "Country" }) {
			if (!field(u, k).isEmpty()) {
				place.add(field(u, k));
			}
		}
		return o.put("Location", String.join(", ", place));
	}

	Group group(String id) {
		for (Group g : store.groups()) {
			if (String.valueOf(g.id).equals(id.trim())) {
				return g;
			}
		}
		return null;
	}

	private Group groupByTitle(String title) {
		for (Group g : store.groups()) {
			if (g.title.equals(title)) {
				return g;
			}
		}
		throw new IllegalArgumentException("no seeded group " + title);
	}

	Set<Integer> members(int group) {
		return members.computeIfAbsent(group, k -> new LinkedHashSet<Integer>());
	}

	Post find(List<Post> list, String id) {
		for (Post p : list) {
			if (String.valueOf(p.id).equals(id.trim())) {
				return p;
			}
		}
		return null;
	}

	boolean arePals(int a, int b) {
		for (int[] p : pals) {
			if (p[0] == a && p[1] == b || p[0] == b && p[1] == a) {
				return true;
			}
		}
		return false;
	}

	/** The user's pals, newest pair first. */
	List<User> palsOf(int uid) {
		List<User> list = new ArrayList<User>();
		for (int[] p : newest(pals)) {
			if (p[0] == uid || p[1] == uid) {
				list.add(store.user(p[0] == uid ? p[1] : p[0]));
			}
		}
		return list;
	}

	/** Adds a notification for {@code to}: {@code item} plus sender, type, read_status "0" and count "1". */
	JSONObject note(int to, User from, String list, String type, JSONObject item) throws JSONException {
		Note n = new Note();
		n.to = to;
		n.list = list;
		n.item = item.put("sender_name", from.sn).put("sender_uid", String.valueOf(from.uid)).put("type", type)
				.put("read_status", "0").put("count", "1");
		notes.add(n);
		return n.item;
	}

	/** Stores an uploaded image; its server path, or "" for none. */
	String save(Upload f) {
		if (f == null || f.bytes.length == 0) {
			return "";
		}
		String name = "upload" + nextId++ + (f.filename.toLowerCase().endsWith(".png") ? ".png" : ".jpg");
		store.putImage(name, f.bytes);
		return "images/" + name;
	}
}

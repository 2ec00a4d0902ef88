// Stand-in for the Social Number backend, which can't be had here.
package backend;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import backend.Backend.Upload;
import backend.Social.Note;
import backend.Social.Post;
import backend.Social.Request;
import backend.Social.Thread;
import backend.Store.User;

/** Pal, user list, message and notification routes of the stand-in backend. */
final class People {

	/** Notification paths and the array each lists. */
	private static final String[][] NOTES = { { "Notification/Group", "Groups" }, { "Notification/Personal", "Wall" },
			{ "Notification/Comments/", "Comments" }, { "Notification/Pal", "Pals" },
			{ "Notification/Discussion", "Discussion" }, { "Notification/Exp_Comments", "ExpComments" } };

	private final Store store;
	private final Social s;

	private People(Social s) {
		this.store = s.store;
		this.s = s;
	}

	static void register(Backend b, Social s) {
		People p = new People(s);
		s.auth(b, "PalList", (u, d, f) -> Social.ok("PalList", Social.page(s.palsOf(u.uid), d, x -> s.pal(x, "UserImageUrl"))));
		s.auth(b, "UserList", (u, d, f) -> p.users(u, d, "PalList", "UserImageUrl", true));
		s.auth(b, "UserSearch", (u, d, f) -> p.users(u, d, "UserList", "UserImage", false));
		s.auth(b, "AddFriend", p::addFriend);
		s.auth(b, "removeFriend", (u, d, f) -> {
			User o = s.store.userBySn(d.optString("RequestSocialNumber").trim());
			return o != null && s.pals.removeIf(x -> x[0] == u.uid && x[1] == o.uid || x[0] == o.uid && x[1] == u.uid)
					? Backend.reply("1", "Success") : Backend.reply("0", "You are not pals.");
		});
		s.auth(b, "PalsPopularityBasedList", p::palsByCategory);
		s.auth(b, "ApproveRequest", (u, d, f) -> p.answer(u, d, true));
		s.auth(b, "DeletePal", (u, d, f) -> p.answer(u, d, false));
		s.auth(b, "GetMyMessages", p::messages);
		s.auth(b, "GetMyMessageThread", p::thread);
		s.auth(b, "PostMessage", p::postMessage);
		for (String[] n : NOTES) {
			s.auth(b, n[0], (u, d, f) -> {
				List<JSONObject> mine = new ArrayList<JSONObject>();
				for (Note x : Social.newest(s.notes)) {
					if (x.to == u.uid && x.list.equals(n[1])) {
						mine.add(x.item);
					}
				}
				return Social.ok(n[1], Social.page(mine, d, x -> x));
			});
		}
	}

	/** Other users whose SN contains the trimmed {@code SearchKey}, newest first; {@code suggest} also leaves out pals. */
	private JSONObject users(User u, JSONObject d, String key, String imageKey, boolean suggest) throws Exception {
		String search = d.optString("SearchKey").trim();
		List<User> list = new ArrayList<User>();
		for (User o : Social.newest(s.users())) {
			if (o.uid != u.uid && o.sn.contains(search) && !(suggest && s.arePals(u.uid, o.uid))) {
				list.add(o);
			}
		}
		return Social.ok(key, Social.page(list, d, o -> new JSONObject().put(imageKey, s.image(o)).put("SocialNumber", o.sn)));
	}

	private Request pending(int from, int to) {
		for (Request r : s.requests) {
			if (r.from == from && r.to == to && r.item.optString("palstatus").equals("pending")) {
				return r;
			}
		}
		return null;
	}

	private JSONObject addFriend(User u, JSONObject d, Upload f) throws Exception {
		User o = store.userBySn(d.optString("RequestSocialNumber").trim());
		String msg = o == null ? "User not found." : o.uid == u.uid ? "You cannot add yourself."
				: s.arePals(u.uid, o.uid) ? "You are already pals."
						: pending(u.uid, o.uid) != null || pending(o.uid, u.uid) != null ? "A pal request is already pending." : null;
		if (msg != null) {
			return Backend.reply("0", msg);
		}
		Request r = new Request();
		r.id = s.newId();
		r.from = u.uid;
		r.to = o.uid;
		r.item = s.note(o.uid, u, "Pals", "pal_request", new JSONObject().put("requestId", String.valueOf(r.id))
				.put("Message", d.optString("InvitationMessage")).put("palstatus", "pending"));
		s.requests.add(r);
		return Backend.reply("1", "Pal request sent.");
	}

	private JSONObject answer(User u, JSONObject d, boolean approve) throws Exception {
		for (Request r : s.requests) {
			if (String.valueOf(r.id).equals(d.optString("RequestId").trim()) && r.to == u.uid) {
				if (!r.item.optString("palstatus").equals("pending")) {
					return Backend.reply("0", "This request is already answered.");
				}
				r.item.put("palstatus", approve ? "approved" : "rejected");
				if (approve) {
					s.pals.add(new int[] { r.from, r.to });
				}
				return Backend.reply("1", "Success");
			}
		}
		return Backend.reply("0", "Request not found.");
	}

	/** Without {@code CategoryId} the categories; with it the users in that category's groups, most pals first. */
	private JSONObject palsByCategory(User u, JSONObject d, Upload f) throws Exception {
		JSONArray a = new JSONArray();
		if (!d.has("CategoryId")) {
			for (Store.Category c : store.categories()) {
				a.put(new JSONObject().put("categoryId", c.tid).put("category_name", c.name));
			}
			return Social.ok("CatList", a);
		}
		List<User> list = new ArrayList<User>();
		for (Store.Group g : store.groups()) {
			for (int m : s.members(g.id)) {
				if (g.category.equals(d.optString("CategoryId")) && m != u.uid && !list.contains(store.user(m))) {
					list.add(store.user(m));
				}
			}
		}
		list.sort((x, y) -> s.palsOf(y.uid).size() - s.palsOf(x.uid).size());
		for (User o : list) {
			a.put(s.pal(o, "UserImage"));
		}
		return Social.ok("PalList", a);
	}

	private Thread threadOf(User u, String id) {
		for (Thread t : s.threads) {
			if (String.valueOf(t.id).equals(id.trim()) && (t.a == u.uid || t.b == u.uid)) {
				return t;
			}
		}
		return null;
	}

	private JSONObject messages(User u, JSONObject d, Upload f) throws Exception {
		List<Thread> mine = new ArrayList<Thread>();
		for (Thread t : s.threads) {
			if (t.a == u.uid || t.b == u.uid) {
				mine.add(t);
			}
		}
		mine.sort((x, y) -> x.updated != y.updated ? Long.compare(y.updated, x.updated) : y.id - x.id);
		return Social.ok("Messages", Social.page(mine, d, t -> {
			Post last = t.messages.get(t.messages.size() - 1);
			User other = store.user(t.a == u.uid ? t.b : t.a), author = store.user(last.author);
			return new JSONObject().put("ThreadId", String.valueOf(t.id)).put("Subject", t.subject).put("body", last.text)
					.put("LastUpdated", String.valueOf(t.updated)).put("Author", String.valueOf(author.uid))
					.put("AuthorName", author.sn).put("SocialNumber", other.sn).put("UserImageUrl", s.image(other))
					.put("HasTokens", "0").put("IsNew", t.unread.contains(u.uid) ? "1" : "0");
		}));
	}

	private JSONObject thread(User u, JSONObject d, Upload f) throws Exception {
		Thread t = threadOf(u, d.optString("ThreadId"));
		if (t == null) {
			return Backend.reply("0", "Thread not found.");
		}
		t.unread.remove(u.uid);
		JSONArray a = new JSONArray();
		for (Post m : t.messages) {
			User author = store.user(m.author);
			a.put(new JSONObject().put("Subject", t.subject).put("body", m.text).put("Author", String.valueOf(author.uid))
					.put("AuthorName", author.sn).put("SocialNumber", author.sn).put("UserImageUrl", s.image(author))
					.put("HasTokens", "0").put("LastUpdated", String.valueOf(m.created)));
		}
		return Social.ok("MessagesThread", a);
	}

	/** New thread, or a reply when {@code ThreadId} is given; the other participant gets it unread and a Personal notification. */
	private JSONObject postMessage(User u, JSONObject d, Upload f) throws Exception {
		Thread t = null;
		User to;
		if (d.has("ThreadId")) {
			t = threadOf(u, d.optString("ThreadId"));
			if (t == null) {
				return Backend.reply("0", "Thread not found.");
			}
			to = store.user(t.a == u.uid ? t.b : t.a);
		} else {
			to = store.userBySn(d.optString("RecipientSocialNumber").trim());
			if (to == null || to.uid == u.uid) {
				return Backend.reply("0", "Recipient not found.");
			}
			t = new Thread();
			t.id = s.newId();
			t.a = u.uid;
			t.b = to.uid;
			t.subject = d.optString("Subject");
			s.threads.add(t);
		}
		Post m = s.add(t.messages, u.uid, d.optString("Message"));
		t.updated = m.created;
		t.unread.add(to.uid);
		s.note(to.uid, u, "Wall", "message", new JSONObject().put("ExpressionId", "0").put("message", m.text)
				.put("date", Social.stamp(m.created)));
		return Social.ok("PostMessage", new JSONObject().put("thread_id", String.valueOf(t.id)).put("subject", t.subject)
				.put("body", m.text).put("author", String.valueOf(u.uid)).put("has_tokens", "0")
				.put("timestamp", String.valueOf(m.created)));
	}
}

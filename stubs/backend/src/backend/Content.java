// Stand-in for the Social Number backend, which can't be had here.
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import backend.Backend.Upload;
import backend.Social.Post;
import backend.Store.Group;
import backend.Store.User;

/** Group, discussion, expression and news routes of the stand-in backend, and the landing-page lists of them. */
final class Content {

	private final Store store;
	private final Social s;

	private Content(Social s) {
		this.store = s.store;
		this.s = s;
	}

	static void register(Backend b, Social s) {
		Content c = new Content(s);
		s.open(b.post, "landingPage/GroupDetails", c::landingGroupDetails);
		s.open(b.get, "landingPage/Discussion", c::landingDiscussions);
		s.open(b.get, "landingPage/Expression", c::landingExpressions);
		s.auth(b, "GetMyGroups", (u, d, f) -> Social.ok("Groups", Social.page(c.groups(g -> s.members(g.id).contains(u.uid)), d, g -> c.group(u, g))));
		s.auth(b, "CreateGroup", c::createGroup);
		s.auth(b, "GroupSubscribe", (u, d, f) -> c.subscribe(u, d, true));
		s.auth(b, "GroupUnSubscribe", (u, d, f) -> c.subscribe(u, d, false));
		s.auth(b, "GetPopularGroups", (u, d, f) -> c.categories("Groups"));
		s.auth(b, "CategoryPopularGroupsList", (u, d, f) -> c.popular(u, d.optString("Category"), false));
		s.auth(b, "GroupPopularityBasedList", (u, d, f) -> d.has("CategoryId") ? c.popular(u, d.optString("CategoryId"), true) : c.categories("Categories"));
		s.auth(b, "GetExpressions", (u, d, f) -> {
			String key = d.optString("searchvalue").trim().toLowerCase();
			return Social.ok("Result", Social.page(c.groups(g -> g.title.toLowerCase().contains(key)), d, g -> c.group(u, g)));
		});
		s.auth(b, "GetLatestDiscussion", (u, d, f) -> Social.ok("Discussions", Social.page(Social.newest(s.discussions), d, p -> c.discussion(u, p))));
		s.auth(b, "GetDiscussions", (u, d, f) -> Social.ok("Group_discussions", Social.page(c.discussionsOf(d.optString("GroupId")), d, p -> c.discussion(u, p))));
		s.auth(b, "GetNews", (u, d, f) -> Social.ok("News", Social.page(c.discussionsOf(String.valueOf(Social.NEWS)), d, c::news)));
		s.auth(b, "PostDiscussion", c::postDiscussion);
		s.auth(b, "PostDiscussionComment", c::postDiscussionComment);
		s.auth(b, "GetLatestExpression", (u, d, f) -> Social.ok("Expresson", Social.page(Social.newest(s.expressions), d, p -> new JSONObject()
				.put("ExpressionDetail", c.expression(p)).put("PalDetail", c.palDetail(u, s.store.user(p.author))))));
		s.auth(b, "getExpressions", (u, d, f) -> {
			List<Post> mine = new ArrayList<Post>();
			for (Post p : Social.newest(s.expressions)) {
				if (p.author == u.uid || p.recipient == u.uid) {
					mine.add(p);
				}
			}
			return Social.ok("Expressions", Social.page(mine, d, c::expression));
		});
		s.auth(b, "CreateExpression", c::createExpression);
		s.auth(b, "PostExpressionComment", c::postExpressionComment);
	}

	/** A filter on groups. */
	private interface Test {
		boolean ok(Group g);
	}

	/** Groups passing the test, newest first. */
	private List<Group> groups(Test t) {
		List<Group> list = new ArrayList<Group>();
		for (Group g : store.groups()) {
			if (t.ok(g)) {
				list.add(g);
			}
		}
		return list;
	}

	private List<Post> discussionsOf(String groupId) {
		List<Post> list = new ArrayList<Post>();
		for (Post p : Social.newest(s.discussions)) {
			if (String.valueOf(p.group).equals(groupId.trim())) {
				list.add(p);
			}
		}
		return list;
	}

	/** Group element of the group lists; the one id under all its names. */
	private JSONObject group(User u, Group g) throws JSONException {
		String id = String.valueOf(g.id);
		return new JSONObject().put("groupId", id).put("GroupEtid", id).put("GroupID", id).put("GroupId", id)
				.put("Title", g.title).put("description", g.description)
				.put("numberOfMembers", String.valueOf(s.members(g.id).size()))
				.put("numberofDiscussion", String.valueOf(discussionsOf(id).size())).put("Image", store.url(g.image))
				.put("SubscribeStatus", s.members(g.id).contains(u.uid) ? 1 : 0);
	}

	/** Category list under {@code key}: {@code [{"CategoryId","Name"}]}. */
	private JSONObject categories(String key) throws JSONException {
		JSONArray a = new JSONArray();
		for (Store.Category c : store.categories()) {
			a.put(new JSONObject().put("CategoryId", c.tid).put("Name", c.name));
		}
		return Social.ok(key, a);
	}

	/** Groups of a category, most members first; {@code unjoined} leaves out the viewer's groups. */
	private JSONObject popular(User u, String category, boolean unjoined) throws JSONException {
		List<Group> list = groups(g -> g.category.equals(category) && !(unjoined && s.members(g.id).contains(u.uid)));
		list.sort((x, y) -> s.members(y.id).size() - s.members(x.id).size());
		JSONArray a = new JSONArray();
		for (Group g : list) {
			a.put(group(u, g));
		}
		return Social.ok("Groups", a);
	}

	private JSONObject createGroup(User u, JSONObject d, Upload f) throws Exception {
		JSONObject g = d.optJSONObject("Group");
		if (g == null || g.optString("Title").trim().isEmpty()) {
			return Backend.reply("0", "Please enter a group title.");
		}
		Group grp = store.addGroup(u.uid, g.optString("Title").trim(), g.optString("Description"),
				g.optString("Category"), g.optString("Tags"), g.optString("IsPublicVisible", "0"), s.save(f), Social.now());
		s.members(grp.id).add(u.uid);
		return Social.ok("GroupId", String.valueOf(grp.id));
	}

	private JSONObject subscribe(User u, JSONObject d, boolean join) {
		Group g = s.group(d.optString("GroupId"));
		if (g == null) {
			return Backend.reply("0", "Group not found.");
		}
		if (join) {
			s.members(g.id).add(u.uid);
		} else {
			s.members(g.id).remove(u.uid);
		}
		return Backend.reply("1", "Success");
	}

	/** Comment element of a discussion. */
	private JSONObject comment(Post c) throws JSONException {
		User a = store.user(c.author);
		return new JSONObject().put("CommentId", String.valueOf(c.id)).put("CommentDesc", c.text)
				.put("uid", String.valueOf(a.uid)).put("commentUserName", a.sn).put("CommentUserImage", s.image(a))
				.put("created", String.valueOf(c.created));
	}

	/** Discussion element of GetLatestDiscussion and GetDiscussions (the keys of both). */
	private JSONObject discussion(User u, Post p) throws JSONException {
		User a = store.user(p.author);
		String gid = String.valueOf(p.group);
		boolean member = s.members(p.group).contains(u.uid);
		JSONArray comments = new JSONArray();
		for (Post c : p.comments) {
			comments.put(comment(c));
		}
		return new JSONObject().put("DicussionId", String.valueOf(p.id)).put("Title", p.title).put("Description", p.text)
				.put("PostuserName", a.sn).put("UserImageUrl", s.image(a)).put("DiscImageUrl", "")
				.put("created", String.valueOf(p.created)).put("GroupId", gid).put("GroupID", gid).put("GroupEtid", gid)
				.put("GroupStatus", member ? "Subscribe" : "Unsubscribe").put("SubscribeStatus", member ? 1 : 0)
				.put("Comments", comments);
	}

	private JSONObject news(Post p) throws JSONException {
		User a = store.user(p.author);
		JSONArray comments = new JSONArray();
		for (Post c : p.comments) {
			User ca = store.user(c.author);
			comments.put(new JSONObject().put("comment_id", String.valueOf(c.id)).put("comment_desc", c.text)
					.put("comment_user_name", ca.sn).put("CommentUserImage", s.image(ca))
					.put("uid", String.valueOf(ca.uid)).put("created", String.valueOf(c.created)));
		}
		return new JSONObject().put("NewsId", String.valueOf(p.id)).put("Title", p.title).put("Description", p.text)
				.put("createdBy", a.sn).put("UserImageUrl", s.image(a)).put("created", String.valueOf(p.created))
				.put("numberOfComments", String.valueOf(p.comments.size())).put("comments", comments);
	}

	private JSONObject postDiscussion(User u, JSONObject d, Upload f) throws Exception {
		JSONObject o = d.optJSONObject("Discussion");
		Group g = o == null ? null : s.group(o.optString("GroupId"));
		if (g == null) {
			return Backend.reply("0", "Group not found.");
		}
		Post p = s.add(s.discussions, u.uid, o.optString("Description"));
		p.group = g.id;
		p.title = o.optString("Title");
		for (int m : s.members(g.id)) {
			if (m != u.uid) {
				s.note(m, u, "Discussion", "discussion", new JSONObject().put("dis_id", String.valueOf(p.id))
						.put("title", p.title).put("GroupId", String.valueOf(g.id)).put("GroupTitle", g.title)
						.put("date", String.valueOf(p.created)));
			}
		}
		return Social.ok("DicussionId", String.valueOf(p.id));
	}

	private JSONObject postDiscussionComment(User u, JSONObject d, Upload f) throws Exception {
		Post p = s.find(s.discussions, d.optString("DiscussionId"));
		JSONObject c = d.optJSONObject("Comment");
		if (p == null || c == null) {
			return Backend.reply("0", "Discussion not found.");
		}
		Post cm = s.add(p.comments, u.uid, c.optString("Text"));
		if (p.author != u.uid) {
			s.note(p.author, u, "Comments", "comment", new JSONObject().put("dis_id", String.valueOf(p.id))
					.put("DisTitle", p.title).put("GroupId", String.valueOf(p.group))
					.put("GroupTitle", s.group(String.valueOf(p.group)).title).put("date", Social.stamp(cm.created)));
		}
		return Social.ok("CommentId", String.valueOf(cm.id));
	}

	/** Expression element of getExpressions and GetLatestExpression's ExpressionDetail (the keys of both). */
	private JSONObject expression(Post p) throws JSONException {
		User a = store.user(p.author);
		JSONArray comments = new JSONArray();
		for (Post c : p.comments) {
			comments.put(new JSONObject().put("comment", c.text).put("CommentUserImage", s.image(store.user(c.author)))
					.put("created", String.valueOf(c.created)));
		}
		String created = String.valueOf(p.created);
		return new JSONObject().put("ExpressionId", String.valueOf(p.id)).put("createdBy", a.sn).put("sender", a.sn)
				.put("recipient", store.user(p.recipient).sn).put("PostExpression", p.text).put("created", created)
				.put("Created", created).put("type", "photo").put("LinkUrl", "").put("PhotoUrl", store.url(p.photo))
				.put("ExpUserImage", s.image(a)).put("fbsmp_sid", "0").put("type_fid", "0").put("statuses_sid", "0")
				.put("Comments", comments);
	}

	private JSONObject palDetail(User viewer, User a) throws JSONException {
		return s.pal(a, "UserImageUrl").put("UserName", a.sn).put("Description", Social.field(a, "AboutMe"))
				.put("Friends", a.uid == viewer.uid || s.arePals(a.uid, viewer.uid) ? "Yes" : "No");
	}

	private JSONObject createExpression(User u, JSONObject d, Upload f) throws Exception {
		JSONObject o = d.optJSONObject("Expression");
		if (o == null) {
			return Backend.reply("0", "Invalid request.");
		}
		JSONObject c = o.optJSONObject("Comments");
		String text = c != null && c.has("Text") ? c.optString("Text") : o.optString("PageUrl");
		User to = store.userBySn(o.optString("RecipientSocialnumerId").trim());
		Post p = s.add(s.expressions, u.uid, text);
		p.recipient = to == null ? u.uid : to.uid;
		p.photo = s.save(f);
		if (p.recipient != u.uid) {
			s.note(p.recipient, u, "Wall", "expression", new JSONObject().put("ExpressionId", String.valueOf(p.id))
					.put("message", text).put("date", Social.stamp(p.created)));
		}
		return Social.ok("ExpressionId", String.valueOf(p.id));
	}

	private JSONObject postExpressionComment(User u, JSONObject d, Upload f) throws Exception {
		Post p = s.find(s.expressions, d.optString("ExpressionId"));
		JSONObject c = d.optJSONObject("Comment");
		if (p == null || c == null) {
			return Backend.reply("0", "Expression not found.");
		}
		Post cm = s.add(p.comments, u.uid, c.optString("Text"));
		User sender = store.user(p.author), recipient = store.user(p.recipient);
		for (int to : new LinkedHashSet<Integer>(Arrays.asList(p.author, p.recipient))) {
			if (to != u.uid) {
				s.note(to, u, "ExpComments", "exp_comment", new JSONObject().put("sid", String.valueOf(p.id))
						.put("comment_id", String.valueOf(cm.id)).put("comments", cm.text).put("status_creator", sender.sn)
						.put("status_creator_id", String.valueOf(sender.uid)).put("recipent_name", recipient.sn)
						.put("recipent_uid", String.valueOf(recipient.uid)).put("date", String.valueOf(cm.created)));
			}
		}
		return Backend.reply("1", "Success");
	}

	private JSONObject landingGroupDetails(JSONObject d, Upload f) throws Exception {
		return Social.ok("Group_discussions", Social.page(discussionsOf(d.optString("GroupId")), d, p -> {
			User a = store.user(p.author);
			return new JSONObject().put("Title", p.title).put("Description", p.text).put("PostuserName", a.sn)
					.put("UserImageUrl", s.image(a)).put("Comments", String.valueOf(p.comments.size()));
		}));
	}

	private JSONObject landingDiscussions(JSONObject d, Upload f) throws Exception {
		return Social.ok("Discussions", Social.page(Social.newest(s.discussions), d, p -> {
			User a = store.user(p.author);
			return new JSONObject().put("nodeId", String.valueOf(p.id)).put("Title", p.title).put("description", p.text)
					.put("userName", a.sn).put("NoOfComm", p.comments.size())
					.put("createdDate", Account.displayDate(p.created)).put("UserImage", s.image(a))
					.put("SharedURL", store.url("node/" + p.id));
		}));
	}

	private JSONObject landingExpressions(JSONObject d, Upload f) throws Exception {
		return Social.ok("Expressions", Social.page(Social.newest(s.expressions), d, p -> {
			User a = store.user(p.author);
			return new JSONObject().put("Expression", p.text).put("createdDate", Account.displayDate(p.created))
					.put("UserImage", s.image(a)).put("UserName", a.sn).put("UserID", String.valueOf(a.uid));
		}));
	}
}

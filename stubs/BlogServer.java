/*
 * Stand-in for the remote blog server that Lanreno publishes to: a small working XML-RPC server,
 * built on the xmlrpc package's own WebServer, that keeps one account, one blog and its posts in
 * memory and serves the blogger.*, metaWeblog.*, mt.* and sbe.* methods that Lanreno's clients
 * call. Not part of the program.
 *
 * Start (the xmlrpc classes come with the program's jar):
 *   java -cp target/lanreno.jar stubs/BlogServer.java PORT USERNAME PASSWORD CATEGORY...
 */
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;
import java.util.function.BiFunction;

import org.apache.xmlrpc.WebServer;
import org.apache.xmlrpc.XmlRpcHandler;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class BlogServer implements XmlRpcHandler {
	static final String BLOG_ID = "1";

	static class Post {
		String title = "", description = "", more = "", excerpt = "", keywords = "";
		int allowComments = 1, allowPings = 1;
		Date created = new Date();
		List<String> categories = new ArrayList<String>();
	}

	private final String username, password, url;
	private final List<String> categories;
	private final TreeMap<Integer, Post> posts = new TreeMap<Integer, Post>();
	private int lastId = 0;

	BlogServer(String username, String password, String url, List<String> categories) {
		this.username = username;
		this.password = password;
		this.url = url;
		this.categories = categories;
	}

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(args[0]);
		BlogServer blog = new BlogServer(args[1], args[2], "http://127.0.0.1:" + port + "/",
				Arrays.asList(args).subList(3, args.length));
		WebServer server = new WebServer(port, InetAddress.getByName("127.0.0.1"));
		for (String api : new String[] { "blogger", "metaWeblog", "mt", "sbe" })
			server.addHandler(api, blog);
		server.start();
		System.out.println("Blog server on " + blog.url);
	}

	/** Any exception thrown here goes back to the client as an XML-RPC fault. */
	public synchronized Object execute(String method, Vector params) throws Exception {
		switch (method) {
		case "blogger.getUsersBlogs":
			login(params, 1);
			return new Vector<Object>(List.of(struct("blogid", BLOG_ID, "blogName", username + "'s blog", "url", url)));
		case "blogger.newPost": {
			login(params, 2);
			blog(params.get(1));
			Post p = new Post();
			p.description = (String) params.get(4);
			return add(p);
		}
		case "blogger.editPost":
			login(params, 2);
			post(params.get(1)).description = (String) params.get(4);
			return true;
		case "blogger.deletePost":
			login(params, 2);
			posts.values().remove(post(params.get(1)));
			return true;
		case "blogger.getRecentPosts": {
			login(params, 2);
			blog(params.get(1));
			return newest(params.get(4), (id, p) -> struct("postid", id, "dateCreated", p.created, "content",
					p.description));
		}
		case "metaWeblog.newPost": {
			login(params, 1);
			blog(params.get(0));
			Post p = new Post();
			fill(p, (Hashtable) params.get(3));
			return add(p);
		}
		case "metaWeblog.editPost":
			login(params, 1);
			fill(post(params.get(0)), (Hashtable) params.get(3));
			return true;
		case "metaWeblog.getRecentPosts": {
			login(params, 1);
			blog(params.get(0));
			return newest(params.get(3), (id, p) -> struct("postid", id, "title", p.title, "description",
					p.description, "mt_text_more", p.more, "dateCreated", p.created, "mt_excerpt", p.excerpt,
					"mt_keywords", p.keywords, "mt_allow_comments", p.allowComments, "mt_allow_pings",
					p.allowPings));
		}
		case "mt.getCategoryList":
			login(params, 1);
			blog(params.get(0));
			return categoryList(categories);
		case "mt.setPostCategories": {
			login(params, 1);
			Post p = post(params.get(0));
			List<String> names = new ArrayList<String>();
			for (Object o : (Vector) params.get(3)) {
				int index = Integer.parseInt((String) ((Hashtable) o).get("categoryId")) - 1;
				if (index < 0 || index >= categories.size())
					throw new Exception("No category " + ((Hashtable) o).get("categoryId"));
				names.add(categories.get(index));
			}
			p.categories = names;
			return true;
		}
		case "mt.getPostCategories":
			login(params, 1);
			return categoryList(post(params.get(0)).categories);
		case "sbe.getInfo":
			login(params, 0);
			return struct("title", username + "'s blog", "url", url, "author", username, "email",
					username + "@127.0.0.1", "keywords", "", "description", "", "tags",
					String.join(" ", categories), "username", username, "password", password);
		case "sbe.newPost": {
			login(params, 0);
			Post p = new Post();
			fillSbe(p, (Hashtable) params.get(2));
			add(p);
			return true;
		}
		case "sbe.editPost": {
			login(params, 0);
			Hashtable s = (Hashtable) params.get(2);
			fillSbe(post(s.get("idPost")), s);
			return true;
		}
		case "sbe.deletePost":
			login(params, 0);
			posts.values().remove(post(params.get(2)));
			return true;
		case "sbe.selectLastPosts": {
			login(params, 0);
			return newest(params.get(2), (id, p) -> struct("idPost", id, "title", p.title, "head",
					p.description, "body", p.more, "tags", String.join(" ", p.categories), "date", p.created));
		}
		}
		throw new Exception("No method " + method);
	}

	/** Checks the username and password that stand at index at and at + 1. */
	private void login(Vector params, int at) throws Exception {
		if (!username.equals(params.get(at)) || !password.equals(params.get(at + 1)))
			throw new Exception("Wrong username or password");
	}

	private void blog(Object id) throws Exception {
		if (!BLOG_ID.equals(id.toString()))
			throw new Exception("No blog " + id);
	}

	/** The post under id, given as a String or an int. */
	private Post post(Object id) throws Exception {
		Post p = null;
		try {
			p = posts.get(Integer.valueOf(id.toString()));
		} catch (NumberFormatException e) {
		}
		if (p == null)
			throw new Exception("No post " + id);
		return p;
	}

	private String add(Post p) {
		posts.put(++lastId, p);
		return Integer.toString(lastId);
	}

	/** The newest n posts, each as the struct that view makes of its id and the post. */
	private Vector<Hashtable<String, Object>> newest(Object n, BiFunction<String, Post, Hashtable<String, Object>> view) {
		Vector<Hashtable<String, Object>> res = new Vector<Hashtable<String, Object>>();
		for (Integer id : posts.descendingKeySet())
			if (res.size() < (Integer) n)
				res.add(view.apply(id.toString(), posts.get(id)));
		return res;
	}

	/** A metaWeblog struct replaces the post's fields; an absent member takes its default. */
	private void fill(Post p, Hashtable s) {
		Post d = new Post();
		p.title = (String) s.getOrDefault("title", d.title);
		p.description = (String) s.getOrDefault("description", d.description);
		p.more = (String) s.getOrDefault("mt_text_more", d.more);
		p.excerpt = (String) s.getOrDefault("mt_excerpt", d.excerpt);
		p.keywords = (String) s.getOrDefault("mt_keywords", d.keywords);
		p.allowComments = (Integer) s.getOrDefault("mt_allow_comments", d.allowComments);
		p.allowPings = (Integer) s.getOrDefault("mt_allow_pings", d.allowPings);
	}

	private void fillSbe(Post p, Hashtable s) {
		p.title = (String) s.get("title");
		p.description = (String) s.get("head");
		p.more = (String) s.get("body");
		p.categories = new ArrayList<String>();
		for (String tag : ((String) s.get("tags")).split(" "))
			if (!tag.isEmpty())
				p.categories.add(tag);
	}

	/** The names with their ids, an id being the name's place in the blog's list from 1. */
	private Vector<Hashtable<String, Object>> categoryList(List<String> names) {
		Vector<Hashtable<String, Object>> res = new Vector<Hashtable<String, Object>>();
		for (String name : names)
			res.add(struct("categoryId", Integer.toString(categories.indexOf(name) + 1), "categoryName", name));
		return res;
	}

	private static Hashtable<String, Object> struct(Object... pairs) {
		Hashtable<String, Object> s = new Hashtable<String, Object>();
		for (int i = 0; i < pairs.length; i += 2)
			s.put((String) pairs[i], pairs[i + 1]);
		return s;
	}
}

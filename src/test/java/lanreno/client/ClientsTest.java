/*
 * Runs each client class straight against a fresh stub, without windows. setUp empties ~/.lanreno,
 * reloads the settings, starts the stub and builds one XmlRpcClient shared by a test's clients.
 * Tests mix client calls with direct calls to the stub that add posts no client wrote. In these
 * tests a wrong password or unknown id shows up as a null return or Client.FAILURE rather than as
 * an exception.
 */
package lanreno.client;

import static lanreno.Gui.*;
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Map;

import lanreno.Gui;
import lanreno.Lanreno;
import lanreno.client.blogger.BloggerClient;
import lanreno.client.metaweblog.MetaWeblogClient;
import lanreno.client.model.Entry;
import lanreno.client.model.Profile;
import lanreno.client.mt.MTClient;
import lanreno.client.sbe.LanrenoClient;

import org.apache.xmlrpc.XmlRpcClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Each client against the blog server stub: what it sends, and how it reads the replies. */
public class ClientsTest {
	/**
	 * Built for the current stub's url, so it is remade in each setUp.
	 */
	XmlRpcClient rpc;

	@Before
	public void setUp() throws Exception {
		Gui.home();
		// Reloaded after emptying the home, so only the bundled settings apply.
		Lanreno.reload();
		startServer();
		rpc = new XmlRpcClient(url);
	}

	@After
	public void tearDown() {
		// Only the stub stops: these tests open no window.
		stopServer();
	}

	@Test
	public void metaWeblogClientPublishesEditsAndReadsPosts() throws Exception {
		MetaWeblogClient client = new MetaWeblogClient("1", USER, PASS, rpc);
		// Entry takes title, content, extend and categories; the marker here sits inside extend.
		Entry e = new Entry("T", "a", "b<!--more-->c", null);
		String id = (String) client.newEntry(e);
		Entry read = client.getLastEntries(5)[0];
		// Read back, the marker is gone from extend: "b<!--more-->c" becomes "bc".
		assertEquals(Arrays.asList(id, "T", "a", "bc"), Arrays.asList(read.id, read.title, read.content, read.extend));

		e.title = "U";
		e.extend = "d";
		assertEquals(true, client.editEntry(id, e));
		read = client.getLastEntries(5)[0];
		assertEquals(Arrays.asList("U", "a", "d"), Arrays.asList(read.title, read.content, read.extend));

		call("blogger.newPost", "", "1", USER, PASS, "plain", true);
		read = client.getLastEntries(1)[0];
		// A post written through the Blogger API reads back with an empty extend.
		assertEquals(Arrays.asList("plain", ""), Arrays.asList(read.content, read.extend));

		MetaWeblogClient wrong = new MetaWeblogClient("1", USER, "bad", rpc);
		// With a bad password, writing and reading both return null.
		assertNull(wrong.newEntry(e));
		assertNull(wrong.getLastEntries(5));
	}

	@Test
	public void bloggerClientListsBlogsAndSplitsTheBody() throws Exception {
		BloggerClient client = new BloggerClient("1", USER, PASS, rpc);
		Profile blog = client.getUsersBlog()[0];
		// The stub's one blog: title, its url, id "1".
		assertEquals(Arrays.asList("joe's blog", url, "1"), Arrays.asList(blog.getTitle(), blog.getUrl(), blog.getBlogID()));
		assertNull(new BloggerClient("1", USER, "bad", rpc).getUsersBlog());

		// The Blogger API has no title: content and extend are sent joined by the marker, and the
		// post reads back with that joined text as title, split again into "x" and "y".
		String id = (String) client.newEntry(new Entry(null, "x", "y", null));
		call("blogger.newPost", "", "1", USER, PASS, "p<!--more-->q<!--more-->r", true);
		Entry[] read = client.getLastEntries(5);
		// Text with two markers is not split: it all stays in content and extend is empty.
		assertEquals(Arrays.asList("p<!--more-->q<!--more-->r", ""), Arrays.asList(read[0].content, read[0].extend));
		assertEquals(Arrays.asList(id, "x<!--more-->y", "x", "y"),
				Arrays.asList(read[1].id, read[1].title, read[1].content, read[1].extend));

		assertEquals(true, client.delEntry(id));
		assertEquals(1, client.getLastEntries(5).length);
		// Deleting the same id again returns null.
		assertNull(client.delEntry(id));
	}

	@Test
	public void mtClientSendsCategoriesAndReadsTheMorePart() throws Exception {
		MTClient client = new MTClient("1", USER, PASS, rpc);
		// Sorted, since the order of the categories is not relied on.
		assertEquals(Arrays.asList("news", "tech"), Arrays.stream(client.getCategories()).sorted().toList());

		Entry e = new Entry("T", "a", "b", new String[] { "tech" });
		String id = (String) client.newEntry(e);
		// The stub records the chosen category under categoryName.
		assertEquals("tech", ((Map<?, ?>) ((java.util.List<?>) call("mt.getPostCategories", id, USER, PASS)).get(0))
				.get("categoryName"));
		call("blogger.newPost", "", "1", USER, PASS, "c<!--more-->d<!--more-->f", true);

		Entry[] read = client.getLastEntries(5);
		// This client splits at the first marker and drops the later ones:
		// "c<!--more-->d<!--more-->f" gives "c" and "df"; no category gives an empty array, not
		// null.
		assertEquals(Arrays.asList("c", "df", 0), Arrays.asList(read[0].content, read[0].extend, read[0].categories.length));
		assertEquals(Arrays.asList(id, "T", "a", "b", "tech", 1),
				Arrays.asList(read[1].id, read[1].title, read[1].content, read[1].extend, read[1].categories[0],
						read[1].allowComments));
		// Editing an unknown id returns null.
		assertNull(client.editEntry("99", e));
		MTClient locked = new MTClient("1", USER, "bad", rpc);
		assertNull(locked.getLastEntries(5));
		assertNull(locked.getCategories());
		// After setPassword the same client succeeds, so the password is taken at each call.
		locked.setPassword(PASS);
		assertEquals(Arrays.asList("news", "tech"), Arrays.stream(locked.getCategories()).sorted().toList());
	}

	@Test
	public void lanrenoClientSendsTagsAndReadsThemBack() throws Exception {
		LanrenoClient client = new LanrenoClient(USER, PASS, rpc);
		// Compared unsorted: this client returns the categories in the stub's order.
		assertEquals(Arrays.asList("news", "tech"), Arrays.asList(client.getCategories()));

		assertEquals(Client.SUCCESS, client.newEntry(new Entry("T", "h", "b", new String[] { "news", "tech" })));
		Entry read = client.getLastEntries(5)[0];
		assertEquals(Arrays.asList("T", "h", "b", "news", "tech"),
				Arrays.asList(read.title, read.content, read.extend, read.categories[0], read.categories[1]));

		// the post is the one of the id given, whatever the entry holds
		assertEquals(Client.SUCCESS, client.editEntry(read.id, new Entry("U", "h", "b", null)));
		// With null categories the edited post reads back with one empty tag.
		Entry edited = client.getLastEntries(5)[0];
		assertEquals(Arrays.asList(read.id, "U", ""), Arrays.asList(edited.id, edited.title, edited.categories[0]));

		assertEquals(Client.SUCCESS, client.delEntry(read.id));
		assertEquals(0, client.getLastEntries(5).length);
		// A second delete returns Client.FAILURE, where the Blogger client returns null.
		assertEquals(Client.FAILURE, client.delEntry(read.id));
		LanrenoClient locked = new LanrenoClient(USER, "bad", rpc);
		assertNull(locked.getLastEntries(5));
		assertNull(locked.getCategories());
		locked.setPassword(PASS);
		assertEquals(Arrays.asList("news", "tech"), Arrays.asList(locked.getCategories()));
	}
}

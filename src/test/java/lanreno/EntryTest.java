/*
 * Drives the real main window against the blog server stub. Each test starts a fresh stub,
 * launches the program through Gui.start with one profile per named service, clicks menus and
 * answers dialogs on the event thread, then reads back what the stub holds through direct XML-RPC
 * calls. The helpers posts and newest wrap those direct calls, and enabled reads a named action's
 * state. setUp and tearDown bracket every test, so no window or stub process carries over from one
 * test to the next.
 */
package lanreno;

import static lanreno.Gui.*;
import static org.junit.Assert.*;

import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.swing.JList;
import javax.swing.JOptionPane;

import lanreno.client.mt.MTClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Switching profiles, new, publish, modify and delete, and the editor, in the main window. */
public class EntryTest {

	/**
	 * A new stub on a new free port for each test, so no test sees another's posts; it must run
	 * before start, since start writes profiles that point at the url startServer sets.
	 */
	@Before
	public void setUp() throws Exception {
		startServer();
	}

	@After
	public void tearDown() {
		// Disposes every window on the event thread and destroys the stub process.
		stop();
	}

	static List<?> posts(String method, Object... args) throws Exception {
		// The stub's reply is cast to a list; a reply of another type fails here with a
		// ClassCastException.
		return (List<?>) call(method, args);
	}

	static Map<?, ?> newest(String api) throws Exception {
		// Any api other than "sbe" goes through metaWeblog.getRecentPosts on blog "1"; both ask
		// for 10 posts and take row 0, which is the newest, as the modify test shows, and throw on
		// an empty list.
		return (Map<?, ?>) (api.equals("sbe") ? posts("sbe.selectLastPosts", USER, PASS, 10)
				: posts("metaWeblog.getRecentPosts", "1", USER, PASS, 10)).get(0);
	}

	static boolean enabled(String action) {
		// Not wrapped in edt itself; the callers here run it inside waitFor or edt, which put it
		// on the event thread.
		return gui().getAction(action).isEnabled();
	}

	@Test
	public void switchingProfileSetsClientTagsActionsAndStatus() throws Exception {
		// blogger comes first, so it is the profile current at start.
		start("blogger", "movabletype");
		assertFalse(edt(() -> tags().isEnabled()));
		// The four states are compared as one list, so the wait ends only once publish, modify and
		// delete are on and config is off together.
		waitFor(() -> Arrays.asList(true, true, true, false)
				.equals(Arrays.asList(enabled("publish"), enabled("modify"), enabled("delete"), enabled("config"))));
		// The status line is waited on before the client class and the tag list are checked.
		menu("Blog", "Profiles", "movabletype");
		waitFor(() -> status().equals("Current profile: movabletype"));
		assertTrue(Lanreno.getClient() instanceof MTClient);
		// containsAll, so neither the order nor extra rows matter.
		assertTrue(edt(() -> tags().isEnabled() && listed(tags()).containsAll(Arrays.asList("news", "tech"))));
	}

	@Test
	public void publishSendsTheEntryWithItsCategories() throws Exception {
		start("lanreno");
		write("Été", "Hello", "And more");
		edt(() -> {
			// Row 1 is tech, the stub listing news then tech; the stored tags below confirm it.
			tags().setSelectedIndex(1);
			return null;
		});
		menu("Blog", "Publish");
		assertEquals("The entry was published.", answer("OK"));
		Map<?, ?> post = newest("sbe");
		// Characters above 127 go out as numeric entities: É is 201 and é is 233, so "Été" is
		// stored as &#201;t&#233;.
		assertEquals("&#201;t&#233;", post.get("title"));
		assertTrue(post.get("head").toString().contains("Hello"));
		assertTrue(post.get("body").toString().contains("And more"));
		assertEquals("tech", post.get("tags"));

		// With the stub gone, the same Publish ends in a failure dialog, not in an exception
		// reaching the test.
		stopServer();
		menu("Blog", "Publish");
		assertEquals("The entry could not be published.", answer("OK"));
	}

	@Test
	public void publishToMovableTypeWithoutCategoryThenNewEntryMakesAnotherPost() throws Exception {
		start("movabletype");
		write("First", "One", "");
		menu("File", "Save");
		assertEquals("The entry was published.", answer("OK"));
		assertEquals("First", newest("mt").get("title"));
		// No tag was chosen, so the stub holds no category for the newest post.
		assertEquals(0, posts("mt.getPostCategories", newest("mt").get("postid"), USER, PASS).size());

		menu("File", "New");
		// Waiting for the emptied title and Text tab keeps the next write from mixing with the
		// first entry's text.
		waitFor(() -> gui().getTitleField().getText().isEmpty() && gui().getHTMLEditor().getText(0).isEmpty());
		edt(() -> {
			gui().getHTMLEditor().setSelectedIndex(1);
			gui().getHTMLEditor().setSelectedIndex(0);
			return null;
		});
		write("Second", "Two", "");
		menu("Blog", "Publish");
		assertEquals("The entry was published.", answer("OK"));
		// After New, Publish makes a second post instead of editing the first.
		assertEquals(2, posts("metaWeblog.getRecentPosts", "1", USER, PASS, 10).size());
		assertEquals("Second", newest("mt").get("title"));
	}

	@Test
	public void modifyLoadsTheChosenPostAndPublishEditsIt() throws Exception {
		start("lanreno");
		menu("Blog", "Modify");
		// With no post on the stub, Modify only shows this message.
		assertEquals("There is no entry to modify.", answer("OK"));

		// A Hashtable is what the XML-RPC library sends as a struct.
		Hashtable<String, String> post = new Hashtable<String, String>();
		post.put("head", "<p>Head</p>");
		post.put("body", "<p>Body</p>");
		post.put("tags", "tech");
		// i runs 0 to 13: thirteen fillers, then "Old" at i 13; with "Bare" that makes 15 posts,
		// "Bare" the newest.
		for (int i = 0; i < 14; i++) {
			post.put("title", i == 13 ? "Old" : "Filler " + i);
			call("sbe.newPost", USER, PASS, post);
		}
		post.put("title", "Bare");
		// A blank tags string; once loaded, this post leaves the tag list with nothing selected.
		post.put("tags", " ");
		call("sbe.newPost", USER, PASS, post);
		menu("File", "Open");
		select("Bare");
		// every listed post can be scrolled to
		assertTrue(edt(() -> {
			JList<?> l = find(dialog(JList.class, x -> true), JList.class, x -> true);
			int last = l.getModel().getSize() - 1;
			l.ensureIndexIsVisible(last);
			// Passes only if the last row's whole cell lies within the list's visible area after
			// scrolling to it.
			return l.getVisibleRect().contains(l.getCellBounds(last, last));
		}));
		answer("Choose");
		// Also waiting for the progress panel to hide makes sure the load has finished, not just
		// that the title has been set.
		waitFor(() -> gui().getTitleField().getText().equals("Bare") && !gui().getProgressPanel().isVisible());
		assertTrue(edt(() -> tags().isSelectionEmpty()));

		menu("File", "Open");
		select("Old");
		answer("Choose");
		waitFor(() -> gui().getTitleField().getText().equals("Old") && !gui().getProgressPanel().isVisible());
		// The loaded post's head, body and tags fill the Text tab, the More tab and the tag
		// selection.
		assertEquals(Arrays.asList("<p>Head</p>", "<p>Body</p>", Arrays.asList("tech")),
				edt(() -> Arrays.asList(gui().getHTMLEditor().getText(0), gui().getHTMLEditor().getText(1),
						tags().getSelectedValuesList())));

		edt(() -> {
			gui().getTitleField().setText("New");
			return null;
		});
		menu("Blog", "Publish");
		// A Publish after Open reports a modification, not a new post.
		assertEquals("The entry was modified.", answer("OK"));
		// Still 15 posts, asked for up to 20 so a sixteenth would show; the edit changed the post
		// in place.
		assertEquals(15, posts("sbe.selectLastPosts", USER, PASS, 20).size());
		// Index 1, because "Bare" stays newest at index 0.
		assertEquals("New", ((Map<?, ?>) posts("sbe.selectLastPosts", USER, PASS, 10).get(1)).get("title"));
	}

	@Test
	public void deleteRemovesTheChosenPost() throws Exception {
		start("blogger");
		menu("Blog", "Delete");
		assertEquals("There is no entry to delete.", answer("OK"));

		// Blogger API order: appkey, blog id, user, password, content, publish flag.
		call("blogger.newPost", "", "1", USER, PASS, "keep", true);
		call("blogger.newPost", "", "1", USER, PASS, "drop", true);
		menu("Blog", "Delete");
		select("drop");
		answer("Choose");
		// Waits until the stub holds one post, the deletion having gone through.
		waitFor(() -> posts("blogger.getRecentPosts", "", "1", USER, PASS, 10).size() == 1);
		assertEquals("keep", ((Map<?, ?>) posts("blogger.getRecentPosts", "", "1", USER, PASS, 10).get(0)).get("content"));
	}

	/** Runs the editor action of the menus on the Text tab, later on the event thread, as a click does. */
	static void act(String action) {
		// invokeLater rather than edt, so the test thread is not held when an action opens a modal
		// dialog, as insert-image does; a later edt call queues behind it and so sees the action's
		// result.
		javax.swing.SwingUtilities.invokeLater(() -> gui().getAction(action).actionPerformed(new ActionEvent(pane(0), 0, "")));
	}

	@Test
	public void editorActionsAndTabsWorkOnTheText() throws Exception {
		start("lanreno");
		assertFalse(edt(() -> enabled("edit-undo")));
		write("", "word", "");
		assertTrue(edt(() -> enabled("edit-undo")));
		act("edit-undo");
		// Trimmed, so the line breaks the HTML document keeps around its paragraph do not count.
		assertEquals("", edt(() -> pane(0).getDocument().getText(0, pane(0).getDocument().getLength()).trim()));
		assertTrue(edt(() -> enabled("edit-redo")));
		act("edit-redo");
		assertEquals("word", edt(() -> pane(0).getDocument().getText(0, pane(0).getDocument().getLength()).trim()));

		edt(() -> {
			// Selecting all makes the three format actions wrap "word".
			pane(0).selectAll();
			return null;
		});
		act("format-text-bold");
		act("format-text-italic");
		act("format-text-underline");
		String code = edt(() -> gui().getHTMLEditor().getText(0));
		// (?s) lets the pattern span lines and \s* allows breaks between tags; it expects b, i and
		// u nested in the order the actions ran, and the code is shown if it fails.
		assertTrue(code, code.matches("(?s).*<b>\\s*<i>\\s*<u>\\s*word\\s*</u>\\s*</i>\\s*</b>.*"));
		edt(() -> {
			// The caret goes to the end, so the rule is added after the text instead of replacing
			// the selection.
			pane(0).setCaretPosition(pane(0).getDocument().getLength());
			return null;
		});
		act("insert-hrule");
		assertTrue(edt(() -> gui().getHTMLEditor().getText(0)).contains("<hr>"));
		act("insert-image");
		answer("Cancel");
		// Gives the cancelled dialog time to close before checking that no option pane shows and
		// no image was added.
		Thread.sleep(500);
		assertNull(edt(() -> dialog(JOptionPane.class, x -> true)));
		assertFalse(edt(() -> gui().getHTMLEditor().getText(0)).contains("<img"));

		edt(() -> {
			// Tab 2 is Code; going from it to tab 1 splits the source at <!--more-->, "a" into
			// Text and "b" into More.
			gui().getHTMLEditor().setSelectedIndex(2);
			javax.swing.JTextArea source = find(gui().getHTMLEditor(), javax.swing.JTextArea.class, t -> true);
			source.setText("<p>a</p><!--more--><p>b</p>");
			gui().getHTMLEditor().setSelectedIndex(1);
			return null;
		});
		assertEquals(Arrays.asList("a", "b"), edt(() -> Arrays.asList(
				pane(0).getDocument().getText(0, pane(0).getDocument().getLength()).trim(),
				pane(1).getDocument().getText(0, pane(1).getDocument().getLength()).trim())));
	}
}

/*
 * Covers start and end of the program in real windows. Most tests run the program in this JVM
 * through Gui.start; the two that end the program run it through child in a separate JVM, whose
 * main here plays the user, prints what each dialog said and leaves the exit to the program. The
 * parent then checks that JVM's exit status, its output and the files in ~/.lanreno, which both
 * JVMs share through the same user.home. menus, profilesXml and aboutBox read the resulting state.
 */
package lanreno;

import static lanreno.Gui.*;
import static org.junit.Assert.*;

import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import lanreno.ui.AboutDlg;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The start, the account wizard, the about box, the languages and the exit, in real windows. */
public class StartTest {

	@Before
	public void setUp() throws Exception {
		// The stub starts first: start writes its url into the profiles, and child passes that url
		// to the other JVM.
		startServer();
	}

	@After
	public void tearDown() {
		stop();
	}

	static List<String> menus() {
		return edt(() -> {
			List<String> titles = new ArrayList<String>();
			JMenuBar bar = Lanreno.getFrame().getJMenuBar();
			for (int i = 0; i < bar.getMenuCount(); i++)
				titles.add(bar.getMenu(i).getText());
			return titles;
		});
	}

	static String profilesXml() throws Exception {
		// Read as text, so the tests check the attributes exactly as written.
		return Files.readString(new File(HOME, "profiles.xml").toPath());
	}

	@Test
	public void startShowsTheMainWindowOnTheDefaultProfile() throws Exception {
		start("lanreno");
		// Seven menus in this order.
		assertEquals(Arrays.asList("File", "Edit", "Format", "Insert", "Blog", "Options", "Help"), menus());
		assertEquals("Current profile: lanreno", status());
		assertEquals(Arrays.asList("news", "tech"), edt(() -> listed(tags())));
		assertEquals(Arrays.asList("Text", "More", "Code", "Preview"),
				edt(() -> Arrays.asList(gui().getHTMLEditor().getTitleAt(0), gui().getHTMLEditor().getTitleAt(1),
						gui().getHTMLEditor().getTitleAt(2), gui().getHTMLEditor().getTitleAt(3))));
		assertEquals(15, (int) edt(() -> gui().getToolBar().getComponentCount()));
		assertTrue(new File(HOME, "properties.xml").exists());
	}

	@Test
	public void firstRunWizardStoresTheAccountAndMakesItCurrent() throws Exception {
		// With no service no profile is written, so start does not wait for the main window and
		// the account wizard opens instead.
		start();
		answer("Next");
		// Account type 0 with a wrong password fails to list the blogs, and the wizard stays open
		// for a retry.
		account(0, "wrong");
		assertTrue(answer("OK").startsWith("Cannot list the blogs of this account: "));
		account(0, PASS);
		finishWizard();
		waitFor(() -> Lanreno.getFrame() != null && Lanreno.getFrame().isShowing()
				&& status().equals("Current profile: joe's blog"));
		String xml = profilesXml();
		// Splitting on the tag and subtracting one counts its occurrences: one profile gives two
		// pieces, hence 1.
		assertEquals(1, xml.split("<profile>").length - 1);
		assertTrue(xml.contains("<account username=\"joe\" password=\"secret\" blog=\"1\" />"));
		// Account type 0 is stored as the lanreno service.
		assertTrue(xml.contains("<service name=\"lanreno\" />"));
		assertTrue(xml.contains("<server url=\"" + url + "\" />"));
	}

	@Test
	public void firstRunWithoutAnAccountSaysSoAndEnds() throws Exception {
		String[] run = child(StartTest.class, "no account");
		// The child's output is the assertion message, so a failure shows what that JVM printed.
		assertEquals(run[1], "0", run[0]);
		assertTrue(run[1], run[1].contains("said: You must add at least one account."));
	}

	@Test
	public void addAccountFromTheMenuListsTheNewProfile() throws Exception {
		start("lanreno");
		menu("Blog", "Add an account");
		answer("Next");
		// Account type 5 is stored as movabletype.
		account(5, PASS);
		finishWizard();
		// Waits for the wizard to close before the Profiles menu is read.
		waitFor(() -> titled("Add an account") == null);
		JMenu profiles = edt(() -> find(Lanreno.getFrame().getJMenuBar(), JMenu.class, m -> "Profiles".equals(m.getText())));
		assertEquals(Arrays.asList("lanreno", "joe's blog"), edt(() -> Arrays.asList(
				profiles.getItem(0).getText(), profiles.getItem(1).getText())));
		assertEquals(2, (int) edt(() -> profiles.getItemCount()));
		String xml = profilesXml();
		assertEquals(2, xml.split("<profile>").length - 1);
		assertTrue(xml.contains("<service name=\"movabletype\" />"));
	}

	@Test
	public void aboutBoxClosesOnAClick() throws Exception {
		start("lanreno");
		menu("Help", "About");
		waitFor(() -> aboutBox() != null);
		edt(() -> {
			AboutDlg about = aboutBox();
			// A press at 10,10 with a click count of 1, dispatched straight to the box.
			about.dispatchEvent(new MouseEvent(about, MouseEvent.MOUSE_PRESSED, 0, 0, 10, 10, 1, false));
			return null;
		});
		waitFor(() -> aboutBox() == null);
	}

	static AboutDlg aboutBox() {
		for (java.awt.Window w : java.awt.Window.getWindows())
			if (w instanceof AboutDlg && w.isShowing())
				return (AboutDlg) w;
		return null;
	}

	@Test
	public void languageRebuildsTheWindowInFrenchThenEnglish() throws Exception {
		start("lanreno");
		menu("Options", "Languages", "French");
		waitFor(() -> menus().get(0).equals("Fichier") && Lanreno.getFrame().isShowing());
		assertEquals(Arrays.asList("Fichier", "Édition", "Format", "Insertion", "Blog", "Options", "Aide"), menus());
		// After the rebuild the Profiles menu, now "Profils", still holds the single profile.
		assertEquals(1, (int) edt(() -> find(Lanreno.getFrame().getJMenuBar(), JMenu.class,
				m -> "Profils".equals(m.getText())).getItemCount()));
		// The menu texts are now French, so the path is given in French.
		menu("Options", "Langues", "anglais");
		waitFor(() -> menus().get(0).equals("File") && Lanreno.getFrame().isShowing());
		assertEquals(1, (int) edt(() -> find(Lanreno.getFrame().getJMenuBar(), JMenu.class,
				m -> "Profiles".equals(m.getText())).getItemCount()));
	}

	@Test
	public void exitAsksThenSavesTheSettingsAndEnds() throws Exception {
		String[] run = child(StartTest.class, "ask");
		assertEquals(run[1], "0", run[0]);
		// Answering No keeps the window open with no settings written; the second question comes
		// from closing the window.
		assertTrue(run[1], run[1].contains("said: Do you really want to quit Lanreno?\nstill open\nsaid: Do you really"));
		// After Yes, the settings are written with window.onclose still set to ask.
		assertTrue(Files.readString(new File(HOME, "properties.xml").toPath())
				.contains("<entry key=\"window.onclose\">ask</entry>"));

		run = child(StartTest.class, "exit");
		assertEquals(run[1], "0", run[0]);
		// In exit mode the program ends without asking, and the file deleted at the start of main
		// is not written again.
		assertFalse(new File(HOME, "properties.xml").exists());
	}

	/**
	 * The program's side of the tests that end it, run by child(): answers its dialogs, prints
	 * what they said, and leaves the exit to the program.
	 */
	public static void main(String[] args) throws Exception {
		// A watchdog halts this JVM with status 3 after 60 seconds, so a dialog left unanswered
		// cannot keep the parent waiting on its output forever.
		new Thread(() -> {
			try {
				Thread.sleep(60000);
			} catch (InterruptedException e) {
			}
			Runtime.getRuntime().halt(3);
		}).start();
		// Set before start, so home writes profiles that point at the parent's stub.
		url = args[0];
		if (args[1].equals("no account")) {
			start();
			waitFor(() -> titled("Add an account") != null);
			Thread.sleep(1000); // a hand closes the wizard once it is up, not while it is still opening
			edt(() -> {
				JDialog wizard = titled("Add an account");
				// Closes the wizard the way the window's close box does.
				wizard.dispatchEvent(new WindowEvent(wizard, WindowEvent.WINDOW_CLOSING));
				return null;
			});
			// The "said: " prefix is what the parent looks for; returning leaves the ending to the
			// program.
			System.out.println("said: " + answer("OK"));
			return;
		}
		start("lanreno");
		// Deleted once start has seen it, so its presence later shows that the exit wrote it.
		new File(HOME, "properties.xml").delete();
		if (args[1].equals("exit")) {
			Lanreno.setProperty("window.onclose", "exit");
			menu("File", "Exit");
			return;
		}
		menu("File", "Exit");
		// No refuses the quit question.
		System.out.println("said: " + answer("No"));
		Thread.sleep(500);
		// "still open" is printed only if the window stayed and no settings were written.
		if (Lanreno.getFrame().isShowing() && !new File(HOME, "properties.xml").exists())
			System.out.println("still open");
		// invokeLater, since the close opens a modal question; answer then clicks Yes in it.
		SwingUtilities.invokeLater(() -> Lanreno.getFrame()
				.dispatchEvent(new WindowEvent(Lanreno.getFrame(), WindowEvent.WINDOW_CLOSING)));
		System.out.println("said: " + answer("Yes"));
	}
}

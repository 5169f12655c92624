package lanreno;

import static org.junit.Assert.fail;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import lanreno.client.model.Profile;
import lanreno.ui.GUIBuilder;

import org.apache.xmlrpc.XmlRpcClient;

/**
 * Test helper: the blog server stub of stubs/, a fresh ~/.lanreno, the program started by its
 * own main, and the windows that it shows, answered as a user would.
 */
public class Gui {
	public static final String USER = "joe", PASS = "secret";
	public static final File HOME = new File(Lanreno.SETTINGS_DIRECTORY);
	public static String url;
	private static Process server;

	/** Starts the stub as the README does, on a free loopback port, with the categories news and tech. */
	public static void startServer() throws Exception {
		int port;
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = s.getLocalPort();
		}
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), "stubs/BlogServer.java", "" + port, USER, PASS, "news",
				"tech").redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
		for (String line = ""; line != null && !line.startsWith("Blog server on");)
			line = out.readLine();
		url = "http://127.0.0.1:" + port + "/";
	}

	public static void stopServer() {
		server.destroy();
	}

	/** Calls the stub directly, to set up or read what it holds. */
	public static Object call(String method, Object... args) throws Exception {
		return new XmlRpcClient(url).execute(method, new Vector<Object>(Arrays.asList(args)));
	}

	/** Empties ~/.lanreno and writes one profile a service, titled by its service, on the stub. */
	public static void home(String... services) throws Exception {
		for (File f : HOME.listFiles() == null ? new File[0] : HOME.listFiles())
			f.delete();
		HOME.mkdirs();
		Profile.getProfiles().clear();
		if (services.length == 0)
			return;
		String xml = "<profiles>";
		for (String s : services)
			xml += "<profile><title>" + s + "</title><account username=\"" + USER + "\" password=\"" + PASS
					+ "\" blog=\"1\"/><service name=\"" + s + "\"/><server url=\"" + url + "\"/></profile>";
		Files.writeString(new File(HOME, "profiles.xml").toPath(), xml + "</profiles>");
	}

	/**
	 * Starts LanrenoApp.main on a thread of its own with those profiles and, when there is a
	 * profile, waits for the main window and for the settings that main writes last.
	 */
	public static void start(String... services) throws Exception {
		home(services);
		Lanreno.setFrame(null);
		new Thread(() -> {
			try {
				LanrenoApp.main(new String[0]);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}).start();
		if (services.length > 0)
			waitFor(() -> Lanreno.getFrame() != null && Lanreno.getFrame().isShowing()
					&& status().startsWith("Current profile") && new File(HOME, "properties.xml").exists());
	}

	public static void stop() {
		edt(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
			return null;
		});
		if (server != null)
			server.destroy();
	}

	/**
	 * Runs the main of that test class with those arguments and the stub's address in a JVM of its
	 * own, for the jobs that end the program; returns its exit status, then its output.
	 */
	public static String[] child(Class<?> main, String... args) throws Exception {
		java.util.List<String> command = new java.util.ArrayList<String>(Arrays.asList(
				System.getProperty("java.home") + "/bin/java", "-Duser.home=" + System.getProperty("user.home"),
				"-cp", System.getProperty("java.class.path"), main.getName(), url));
		command.addAll(Arrays.asList(args));
		Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		return new String[] { "" + p.waitFor(), out };
	}

	/** Polls the condition on the event thread for up to 20 seconds. */
	public static void waitFor(Callable<Boolean> condition) {
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end;) {
			if (edt(condition))
				return;
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
		}
		fail("timed out");
	}

	public static <T> T edt(Callable<T> task) {
		FutureTask<T> f = new FutureTask<T>(task);
		try {
			if (SwingUtilities.isEventDispatchThread())
				return task.call();
			SwingUtilities.invokeAndWait(f);
			return f.get();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The first component under c, menus included, of that type that passes the test. */
	public static <T> T find(Component c, Class<T> type, Predicate<T> test) {
		if (type.isInstance(c) && test.test(type.cast(c)))
			return type.cast(c);
		Component[] kids = c instanceof JMenu ? ((JMenu) c).getMenuComponents()
				: c instanceof Container ? ((Container) c).getComponents() : new Component[0];
		for (Component k : kids) {
			T t = find(k, type, test);
			if (t != null)
				return t;
		}
		return null;
	}

	/** The showing dialog that holds a component of that type passing the test. */
	public static JDialog dialog(Class<?> type, Predicate<Object> test) {
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing() && find(w, type, x -> test.test(x)) != null)
				return (JDialog) w;
		return null;
	}

	public static JDialog titled(String title) {
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
				return (JDialog) w;
		return null;
	}

	/** Clicks the menu item at the end of the path of menu texts. */
	public static void menu(String... path) {
		edt(() -> {
			Component c = Lanreno.getFrame().getJMenuBar();
			for (String text : path)
				c = find(c, JMenuItem.class, m -> text.equals(m.getText()));
			((JMenuItem) c).doClick();
			return null;
		});
	}

	/**
	 * Waits for a showing dialog with that enabled button, clicks the button and returns the
	 * message of the dialog's option pane, if it has one.
	 */
	public static String answer(String button) {
		Predicate<Object> enabled = b -> button.equals(((AbstractButton) b).getText()) && ((AbstractButton) b).isEnabled();
		waitFor(() -> dialog(AbstractButton.class, enabled) != null);
		return edt(() -> {
			JDialog d = dialog(AbstractButton.class, enabled);
			JOptionPane pane = find(d, JOptionPane.class, p -> true);
			find(d, AbstractButton.class, b -> enabled.test(b)).doClick();
			return pane == null ? null : pane.getMessage().toString();
		});
	}

	/** Selects the row of that text in the list of the showing dialog that has it. */
	public static void select(String row) {
		Predicate<Object> has = l -> listed((JList<?>) l).contains(row);
		waitFor(() -> dialog(JList.class, has) != null);
		edt(() -> {
			JList<?> l = find(dialog(JList.class, has), JList.class, x -> has.test(x));
			l.setSelectedIndex(listed(l).indexOf(row));
			return null;
		});
	}

	public static java.util.List<Object> listed(JList<?> l) {
		java.util.List<Object> rows = new java.util.ArrayList<Object>();
		for (int i = 0; i < l.getModel().getSize(); i++)
			rows.add(l.getModel().getElementAt(i));
		return rows;
	}

	public static GUIBuilder gui() {
		return GUIBuilder.getInstance();
	}

	public static String status() {
		return ((JLabel) ((BorderLayout) gui().getPanel().getLayout()).getLayoutComponent(BorderLayout.SOUTH))
				.getText();
	}

	/** The main window's tag list. */
	public static JList<?> tags() {
		return find(gui().getPanel(), JList.class, l -> true);
	}

	/** The editor pane of the Text (0) or More (1) tab. */
	public static JEditorPane pane(int tab) {
		return (JEditorPane) ((JScrollPane) gui().getHTMLEditor().getComponentAt(tab)).getViewport().getView();
	}

	/** Types into the title field and the Text and More tabs, as the keyboard does. */
	public static void write(String title, String text, String more) {
		edt(() -> {
			gui().getTitleField().setText(title);
			pane(0).replaceSelection(text);
			pane(1).replaceSelection(more);
			return null;
		});
	}

	/** Fills the account page of the showing wizard and goes Next, to the blog list. */
	public static void account(int type, String password) {
		waitFor(() -> dialog(JComboBox.class, c -> true) != null);
		edt(() -> {
			JDialog d = dialog(JComboBox.class, c -> true);
			find(d, JComboBox.class, c -> true).setSelectedIndex(type);
			find(d, JPasswordField.class, c -> true).setText(password);
			find(d, JTextField.class, c -> c.getColumns() == 12 && !(c instanceof JPasswordField)).setText(USER);
			find(d, JTextField.class, c -> c.getColumns() == 40).setText(url);
			return null;
		});
		answer("Next");
	}

	/** Chooses the stub's blog in the showing wizard and finishes it. */
	public static void finishWizard() {
		select(USER + "'s blog");
		answer("Next");
		answer("Finish");
	}
}

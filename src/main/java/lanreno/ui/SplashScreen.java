package lanreno.ui;

import java.awt.BorderLayout;
import java.awt.Toolkit;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;

import lanreno.Lanreno;

/**
 * Splash window
 * 
 */
public class SplashScreen extends JWindow {
	/**
	 * Splash image icon
	 */
	Icon splashImage = Lanreno.getIcon("splash.png");

	/**
	 * Information label
	 */
	JLabel messagesLabel = new JLabel();

	/**
	 * Progress bar
	 */
	JProgressBar progressBar = new JProgressBar();

	/**
	 * Frame width
	 */
	int width;

	/**
	 * Frame height
	 */
	int height;

	/**
	 * Creats the splash window
	 */
	public SplashScreen() {
		// Any exception is only printed, so the splash may stay unsized and at the origin.
		try {
			init();
			width = splashImage.getIconWidth();
			// The window is the image plus the progress bar's preferred height; nothing is laid out yet.
			height = splashImage.getIconHeight() + progressBar.getPreferredSize().height;
			this.setSize(width, height);
			Toolkit tk = getToolkit();
			// Centers the window, e.g. a 1280-wide screen and a 400-wide image give x = 440.
			int x = (tk.getScreenSize().width - width) / 2;
			int y = (tk.getScreenSize().height - height) / 2;
			this.setLocation(x, y);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Initialize the window
	 * 
	 * @throws Exception
	 */
	private void init() throws Exception {
		messagesLabel.setIcon(splashImage);
		// Without this the text passed to setStatus would not be drawn on the bar.
		progressBar.setStringPainted(true);
		this.getContentPane().add(messagesLabel, BorderLayout.CENTER);
		this.getContentPane().add(progressBar, BorderLayout.SOUTH);
	}

	/**
	 * Sets task message and completion %
	 * 
	 * @param msg
	 *            task message
	 * @param value
	 *            task completion %
	 */
	public void setStatus(String msg, int value) {
		progressBar.setString(msg);
		progressBar.setValue(value);
	}
}

package lanreno.ui.anim;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Glass pane that covers its window with a turning busy indicator and a text, and catches the
 * mouse, while a long call runs.
 */
@SuppressWarnings("serial")
public class InfiniteProgressPanel extends JComponent implements ActionListener {
	private static final int BARS = 12;
	private final String text;
	private final Timer timer = new Timer(80, this);
	private int step = 0;

	public InfiniteProgressPanel() {
		this("");
	}

	public InfiniteProgressPanel(String text) {
		this.text = text;
		MouseAdapter catcher = new MouseAdapter() {};
		addMouseListener(catcher);
		addMouseMotionListener(catcher);
	}

	/** Shows the panel and starts the animation. */
	public void start() {
		setVisible(true);
		timer.start();
	}

	/** Stops the animation and hides the panel; may be called from any thread. */
	public void stop() {
		timer.stop();
		SwingUtilities.invokeLater(() -> setVisible(false));
	}

	public void actionPerformed(ActionEvent e) {
		step = (step + 1) % BARS;
		repaint();
	}

	protected void paintComponent(Graphics graphics) {
		Graphics2D g = (Graphics2D) graphics.create();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(new Color(255, 255, 255, 160));
		g.fillRect(0, 0, getWidth(), getHeight());
		g.translate(getWidth() / 2, getHeight() / 2);
		for (int i = 0; i < BARS; i++) {
			// the bar at step is the darkest, the others fade behind it
			int shade = 255 * ((step - i + BARS) % BARS) / BARS;
			g.setColor(new Color(shade, shade, shade));
			g.fillRoundRect(12, -3, 18, 6, 6, 6);
			g.rotate(2 * Math.PI / BARS);
		}
		int width = g.getFontMetrics().stringWidth(text);
		g.setColor(Color.BLACK);
		g.drawString(text, -width / 2, 50);
		g.dispose();
	}
}

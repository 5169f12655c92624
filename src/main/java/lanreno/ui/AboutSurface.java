/*
 * Animates scrolling credits for the about dialog. A Swing Timer calls actionPerformed, which has
 * update() move every Line up by one pixel and then repaints. paint draws each line at y_start
 * minus its offset on a white fill and draws the background image last, above the text. The lines
 * start 15 pixels apart and wrap back to the start offset once they reach height. Pressing,
 * releasing or clicking the mouse on the dialog disposes it and stops the timer.
 */
package lanreno.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;
import javax.swing.Timer;

import lanreno.Lanreno;

/**
 * Define and show the application about surface
 * @see AboutDlg
 */
@SuppressWarnings("serial")
class AboutSurface extends JPanel 
implements ActionListener,MouseListener
{
    
	/**
	 * One credit line: offset counts the pixels it has risen above y_start, and type selects the
	 * HEAD or BODY font and colour in paint.
	 */
	class Line
	{
		public String message;
		public int offset;
		public int type;
		
		public final static int HEAD = 1;
		public final static int BODY = 2;
		
		public Line(String m){
			message = m;
			offset = 0;
			type = BODY;
		}
		
		public Line(String m,int type){
			this(m);
			this.type = type;
		}
	}
	
	private Timer timer;
    private Image background;
    private AboutDlg aboutDlg;
    private boolean showMe = false;
    
    private int start = 0;
    private int x_start = 290;
    private int y_start = 224;
    private int height = 161;
    
    Line [] lines ={
    		new Line("Design and Programming",Line.HEAD),
    		new Line("Jane Roe"),
    		new Line("jane.roe@example.com"),
    		new Line("http://project.example"),
    		new Line("This software use",Line.HEAD),
    		new Line("Eclipse"),
    		new Line("Apache Softwares (XMLRPC)"),
    		new Line("JDOM XML"),
    		new Line("JGoodies (forms,looks)")
    		
    };
    
 
    public AboutSurface(AboutDlg dlg) {
        setSize(500,300);
        setPreferredSize(getSize());

        /* any mouse click on the dialog closes it */
        aboutDlg = dlg;
        aboutDlg.addMouseListener(this);
        aboutDlg.setSize(getSize());
        aboutDlg.setPreferredSize(getSize());
        
   
        for (int j=0; j<lines.length; j++)
        	lines[j].offset = -j*15;
 
        /* load Lanreno Aout banner on a image */
        background = Lanreno.getImage("aboutBackground.png");
        
        MediaTracker tracker = new MediaTracker (this);
        tracker.addImage(background,0);
        try {
            // Blocks the constructor until the image is loaded, so the first paint has it; an
            // interrupt is ignored and construction goes on.
            tracker.waitForAll();
        } catch (InterruptedException e) {}
        timer = new Timer(10, this);
        // The constructor's 10 stays as the initial delay; later ticks come every 50 ms, so a line
        // rises 20 pixels per second.
        timer.setDelay(50);
        timer.start();
        
    }

    private void update(){
    	
    	for (int j=0; j<lines.length; j++) {
    		lines[j].offset++;
    		// Offsets run up to height-1 and then restart at start, so with start 0 and height 161
    		// a line climbs from y 224 to y 64 and then jumps back.
    		if (lines[j].offset>=height)
    			lines[j].offset = start;
    		
    		/* show the message of Lanreno when all text are displayed */
    		if (lines[lines.length-1].offset==start)
    			showMe = true;
    		
    		if (lines[j].offset==start)
    			showMe = false;    			    		
    	}
    }
    
    
    public void actionPerformed(ActionEvent e) {
        if (e.getSource()==timer) {
        	update();
            repaint();
        }
    }

    public void paint(Graphics graphics) {
        Graphics2D g = (Graphics2D)graphics;
        g.setRenderingHint (RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHint (RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, getWidth(), getHeight());
        for (int j=0; j<lines.length; j++) {
        
        	Line l = lines[j];
        	if (l.type == Line.BODY) {
        		g.setFont(new Font("Verdana", Font.PLAIN, 10));
        		g.setColor(Color.black);
        	}else if (l.type == Line.HEAD){
        		g.setFont(new Font("Tahoma", Font.BOLD, 12));
        		g.setColor(new Color(10,190,10));
        	}
        	
        	int x = x_start;
        	int y = y_start - l.offset;
        	
        	g.drawString(l.message, x, y);
        }

        g.drawImage(background, 0, 0, this);
    }

    public void mouseClicked(MouseEvent e) {
        aboutDlg.dispose();
        timer.stop();
    }

    public void mouseEntered(MouseEvent e) {
    }
    
    public void mouseExited(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
        mouseClicked(e);
    }

    public void mouseReleased(MouseEvent e) {
        mouseClicked(e);
    }
}

package lanreno.ui;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Define and show the application about box
 * @see AboutSurface
 */
public class AboutDlg extends JDialog{

    /** Creates a new instance of AboutDialoge */
    public AboutDlg(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        getContentPane().add(new AboutSurface(this),BorderLayout.CENTER);
    }
    
    private void initComponents() {//GEN-BEGIN:initComponents
    	setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
        setModal(true);
        // There is no title bar or close button, so the dialog closes only through the mouse
        // listener that AboutSurface adds.
        setUndecorated(true);
        getAccessibleContext().setAccessibleParent(this);

        // This packs an empty dialog; AboutSurface then sets the 500x300 size itself.
        pack();
    }//GEN-END:initComponents
    
}

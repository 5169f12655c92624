package lanreno.util;

import javax.swing.JOptionPane;

/** General dialogs utility */
public class DialogUtil {
	
	/** Shows confirmation dialog with given title and message
	 *  returns true if confirmed */
	public static boolean ask( String title, String message ){
		// A null parent means the dialog has no owner window. The call blocks until the dialog is
		// dismissed.
		int result = JOptionPane.showConfirmDialog (  
				  null,   
			      message,  
			      title,  
			      JOptionPane.YES_NO_OPTION);
		// Closing the dialog or answering No both return false.
		if( result == JOptionPane.YES_OPTION ) 
			return true;
		
		return false;
	}
	
	/** Shows information dialog with given title and message */
	public static void inform( String title, String message ){
		JOptionPane.showMessageDialog (  
				  null,   
			      message,  
			      title,  
			      JOptionPane.INFORMATION_MESSAGE);
	
	}
	
	/** Shows warning dialog with given title and message */
	public static void avert( String title, String message ){
		JOptionPane.showMessageDialog (  
				  null,   
			      message,  
			      title,  
			      JOptionPane.WARNING_MESSAGE);
	
	}
	
	/** Shows error dialog with given title and message */
	public static void error( String title, String message ){
		JOptionPane.showMessageDialog (  
				  null,   
			      message,  
			      title,  
			      JOptionPane.ERROR_MESSAGE);
	
	}
}

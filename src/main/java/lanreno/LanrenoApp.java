/*
 * Provides the main window and the program's entry point. main sets the look and feel, shows a
 * splash screen, loads the settings through Lanreno.initialize, builds the frame and then picks a
 * profile through settingClient before showing the window. The constructor sizes the frame and
 * sets its close policy from the properties, fills it from a GUIBuilder, and registers it with
 * Lanreno. initialize rebuilds those contents after a language change, and windowClosing applies
 * the "ask" close policy.
 */
package lanreno;

import com.jgoodies.looks.plastic.Plastic3DLookAndFeel;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.UIManager;

import lanreno.client.model.Profile;
import lanreno.l18n.Message;
import lanreno.ui.GUIBuilder;
import lanreno.ui.SplashScreen;
import lanreno.util.DialogUtil;
import lanreno.wizard.ProfileWizard;

public class LanrenoApp extends JFrame implements WindowListener
{
	private static final long serialVersionUID = 1L;

	/**
	 * Package-private, so that main can pass it to settingClient.
	 */
	GUIBuilder builder;

	public LanrenoApp()
	{
		addWindowListener( this );
		
		setTitle( "Lanreno" ); //$NON-NLS-1$
		
		setIconImage( Lanreno.getImage( "lanreno.png" ) ); //$NON-NLS-1$
		// A missing width or height property gives a size of 0.
		setSize( Lanreno.getInteger( "app.width" ), Lanreno.getInteger( "app.height" ) );
		setPreferredSize( getSize() );
		
		// "exit" maps to EXIT_ON_CLOSE and "ask" to DO_NOTHING_ON_CLOSE, leaving the decision to
		// windowClosing. Any other value keeps JFrame's default, which hides the window.
		setDefaultCloseOperation( Lanreno.getProperty( "window.onclose" ) ); //$NON-NLS-1$
		
		builder = new GUIBuilder( this );
		builder.loadMenuFromXML();

		setContentPane( builder.getPanel() );
		// The progress panel becomes the glass pane, drawn over the content pane.
		setGlassPane( builder.getProgressPanel() );

		setJMenuBar( builder.getMenuBar() );

		// Registered so Executer.setLanguage can reach this frame through Lanreno.getFrame().
		Lanreno.setFrame( this );
	}
	
	public void initialize(){
		// A new builder is created so that its panel and menus are built again with the current
		// Message strings. validate and repaint then show the replaced components.
		builder = new GUIBuilder( this );
		builder.loadMenuFromXML();

		setContentPane( builder.getPanel() );
		setGlassPane( builder.getProgressPanel() );

		setJMenuBar( builder.getMenuBar() );
		validate();
		repaint();
	}

	public void setDefaultCloseOperation( String policy )
	{
		if ( policy.equals( "exit" ) ) //$NON-NLS-1$
		{
			setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
		}
		else if ( policy.equals( "ask" ) ) //$NON-NLS-1$
		{
			setDefaultCloseOperation( JFrame.DO_NOTHING_ON_CLOSE );
		}
	}

	public static void main( String[] args ) throws InterruptedException
	{
		try
		{
			// A failure is ignored, and the default look and feel stays in use.
			UIManager.setLookAndFeel( new Plastic3DLookAndFeel() );
		}
		catch ( Exception e )
		{
		}
	
		SplashScreen splash = new SplashScreen();
		splash.setVisible( true );
		splash.setStatus( "Loading Lanreno ..", 10 );
		// Must come before new LanrenoApp(), whose constructor reads the loaded properties.
		Lanreno.initialize( splash );

		splash.setStatus( "Lanreno loaded", 60 );

		splash.setStatus( "Building GUI", 70 );
		LanrenoApp app = new LanrenoApp();

		splash.setStatus( "Setting Client", 90 );
		settingClient( app.builder );
		splash.setStatus( "Ready to GOOO !", 100 );
		Thread.sleep( 1000 );
		splash.dispose();
		app.setVisible( true );
		// setVisible does not block, so this writes the properties file once at startup while the
		// window stays open.
		Lanreno.shutdown();
	}
	
	public static void settingClient( GUIBuilder builder )
	{
		// number of accounts
		Vector<Profile> profiles = Profile.getProfiles();
		// With no profiles, the modal wizard blocks until it is closed; the profiles are then read
		// again from XML.
		if ( profiles.size() == 0 )
		{
			ProfileWizard pw = new ProfileWizard();
			pw.setModal( true );
			pw.setVisible( true );
			pw.setAlwaysOnTop( true );

			Profile.loadFromXML();
			profiles = Profile.getProfiles();
		}

		// Set default profile
		int profile_idx = Lanreno.getInteger( "profiles.default" ); //$NON-NLS-1$
		// The index comes from "profiles.default", and an unset key gives 0. With an empty list, 0
		// >= 0 holds, so the program reports an error and exits. With three profiles and an index
		// of 5, it also exits.
		if ( profile_idx >= profiles.size() )
		{
			profile_idx = 0;
			DialogUtil.error( "Error", "You must add at least one account." );
			System.exit( 0 );

		}
		else
		{
			 Profile p = profiles.elementAt( profile_idx );
			 
			 builder.call( builder, "setCurrentProfile", false, p );
		}
	}

	// Ask to close at Appli closing

	
	public void windowClosing( WindowEvent e )
	{
		// Only "ask" is handled here. Under "exit", the EXIT_ON_CLOSE operation ends the program
		// without calling shutdown.
		if( Lanreno.getProperty( "window.onclose" ).equals( "ask" ) ) //$NON-NLS-1$
		{
			boolean ok = DialogUtil.ask( Message.getString( "lanreno" ), Message.getString( "window.close.ask" ) ); //$NON-NLS-1$ //$NON-NLS-2$
				if( ok )
				{
					Lanreno.shutdown();
					System.exit( 0 );
				}
		}
	}
	
	public void windowOpened( WindowEvent e )
	{
	}
	
	public void windowClosed( WindowEvent e )
	{
	}
	
	public void windowIconified( WindowEvent e )
	{
	}
	
	public void windowDeiconified( WindowEvent e )
	{
	}
	
	public void windowActivated( WindowEvent e )
	{
	}
	
	public void windowDeactivated( WindowEvent e )
	{
	}
}

/*
 * Carries out the menu actions. Each action takes the entry shown in the GUIBuilder, or entries
 * fetched by the client from Lanreno.getClient(), and reports the outcome in dialogs whose text
 * comes from Message. Choosing among earlier entries goes through LastEntriesDlg. The publish,
 * delete and modify actions end by making the builder's frame visible again. Exiting and changing
 * the language work on Lanreno's stored properties and on its registered main frame.
 */
package lanreno;

import java.util.Locale;
import java.util.ResourceBundle;

import lanreno.client.Client;
import lanreno.client.model.Entry;
import lanreno.l18n.Message;
import lanreno.ui.AboutDlg;
import lanreno.ui.GUIBuilder;
import lanreno.ui.LastEntriesDlg;
import lanreno.util.DialogUtil;
import lanreno.wizard.ProfileWizard;

/**
 * Carries out the menu actions against the entry shown by the GUIBuilder and the client held by
 * Lanreno.
 */
public class Executer
{
	/**
	 * The builder whose displayed entry the actions read and replace.
	 */
	private GUIBuilder gui;

	public Executer( GUIBuilder gui )
	{
		this.gui = gui;
	}

	public void fileNew()
	{
		// The entry returned by the builder is blanked field by field and set back. Its null id is
		// what makes the next publish create an entry instead of editing one.
		Entry e = gui.getEntry();
		e.id = null;
		e.categories = null;
		e.content = "";
		e.title = "";
		e.date = null;
		e.extend = "";

		gui.setEntry( e );
	}

	public void publish()
	{
		Entry e = gui.getEntry();
		Client client = Lanreno.getClient();

		// A null id selects newEntry; otherwise editEntry is called with the same id. A null
		// result from either call counts as failure.
		if ( e.id == null )
		{
			if ( client.newEntry( e ) == null )
			{
				DialogUtil.avert( Message.getString( "publish.failure.title" ), Message.getString( "publish.failure.message" ) );
			}
			else
			{
				DialogUtil.inform( Message.getString( "publish.success.title" ), Message.getString( "publish.success.message" ) );
			}
		}
		else
		{
			// en cas de modification
			if ( client.editEntry( e.id, e ) == null )
			{
				DialogUtil.avert( Message.getString( "modify.failure.title" ), Message.getString( "modify.failure.message" ) );
			}
			else
			{
				DialogUtil.inform( Message.getString( "modify.success.title" ), Message.getString( "modify.success.message" ) );
			}
		}
		gui.getFrame().setVisible( true );
	}

	public void delete()
	{
		// The count comes from the "weblog.lastentries" property, and getInteger gives 0 when that
		// key is unset.
		Entry[] entries = Lanreno.getClient().getLastEntries( Lanreno.getInteger( "weblog.lastentries" ) );

		if ( entries != null && entries.length != 0 )
		{
			int selected = LastEntriesDlg.chooseEntry( entries );
			// Any negative result from the chooser skips the deletion. Otherwise it is an index
			// into the array just fetched.
			if ( selected >= 0 )
			{
				Entry e = entries[selected];
				// The delete result is not checked, so no dialog follows a successful deletion.
				Lanreno.getClient().delEntry( e.id );
			}
		}
		else
		{
			DialogUtil.error( Message.getString( "delete.noentries.title" ), Message.getString( "delete.noentries.message" ) );
		}

		gui.getFrame().setVisible( true );
	}

	public void modify()
	{
		// A fixed count of 15 is used here, not the property that delete reads.
		Entry[] entries = Lanreno.getClient().getLastEntries( 15 );

		if ( entries != null && entries.length != 0 )
		{
			int selected = LastEntriesDlg.chooseEntry( entries );
			if ( selected >= 0 )
			{
				Entry e = entries[selected];
				// The chosen entry keeps its id, so a later publish goes through editEntry for it.
				gui.setEntry( e );
			}
		}else{
			DialogUtil.error( Message.getString( "modify.noentries.title" ), Message.getString( "modify.noentries.message" ) );
		}
		gui.getFrame().setVisible( true );
	}

	public void helpAbout()
	{
		AboutDlg dlg = new AboutDlg( null, true );
		// Centres the dialog on the screen. For example, a screen width of 1280 and a dialog width
		// of 400 give x = 440.
		int x = (Lanreno.getToolkit().getScreenSize().width - dlg.getWidth()) / 2;
		int y = (Lanreno.getToolkit().getScreenSize().height - dlg.getHeight()) / 2;

		dlg.setLocation( x, y );
		dlg.setVisible( true );
	}

	public void addAccount()
	{
		ProfileWizard pw = new ProfileWizard();
		pw.setModal( true );
		pw.setVisible( true );
	}

	public void fileExit()
	{
		// With "ask", the properties are saved only after the user confirms. With "exit", the
		// program ends without calling shutdown. Any other value leaves the program running.
		if ( Lanreno.getProperty( "window.onclose" ).equals( "ask" ) )
		{
			boolean ok = DialogUtil.ask( Message.getString( "lanreno" ), Message.getString( "window.close.ask" ) );
			if ( ok )
			{
				Lanreno.shutdown();
				System.exit( 0 );
			}
		}
		else if ( Lanreno.getProperty( "window.onclose" ).equals( "exit" ) )
		{
			System.exit( 0 );
		}
	}
	
	public void setLanguage( Locale locale )
	{
		// The default locale and the Message bundle are switched first, so the rebuilt GUI picks
		// up the new strings. Shutdown then writes the properties, reload reads them and the
		// profiles back, and initialize rebuilds the frame's contents.
		Locale.setDefault( locale );

		Message.messages = ResourceBundle.getBundle( "lanreno/l18n/Messages", locale );
		Lanreno.getFrame().setVisible( false );
		Lanreno.shutdown();
		
		Lanreno.reload();
		
		Lanreno.getFrame().initialize();
		Lanreno.getFrame().setVisible( true );
	}
}

/*
 * Holds application-wide state in static fields: the Properties table, the current client, the
 * main frame and the AWT toolkit. initialize and reload fill the table from properties.xml in the
 * settings directory, falling back to a bundled resource; shutdown writes the table back to that
 * file. Typed getters parse property strings. Icons and images are looked up under "icons/"
 * relative to GUIBuilder's package.
 */
package lanreno;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.InvalidPropertiesFormatException;
import java.util.Locale;
import java.util.Properties;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import lanreno.client.Client;
import lanreno.client.model.Profile;
import lanreno.ui.GUIBuilder;
import lanreno.ui.SplashScreen;

public class Lanreno
{
	/**
	 * One table shared by every caller. loadFromXML adds entries to it, so a reload overlays
	 * existing keys without clearing them.
	 */
	private static Properties properties = new Properties();
	public static Toolkit toolkit = Toolkit.getDefaultToolkit();

	public Lanreno()
	{
	}

	/**
	 * Ends with a separator so file names can be appended directly, as in
	 * ~/.lanreno/properties.xml.
	 */
	public static final String SETTINGS_DIRECTORY = System.getProperty( "user.home" ) + File.separator + ".lanreno" + File.separator;
	public static final String LANRENO_HOME = System.getProperty( "user.dir" );

	/**
	 * Built once, on the first getLocale call, and kept from then on.
	 */
	private static Locale currentLocale = null;
	private static Client client;
	private static LanrenoApp frame;

	/**
	 * Must run before the LanrenoApp constructor, which reads app.width, app.height and
	 * window.onclose from this table. On any load failure the stack trace is printed and whatever
	 * was already loaded is kept.
	 */
	public static void initialize( SplashScreen splash )
	{
		splash.setStatus( "Lanreno.initalize ... ", 20 );
		File dir = new File( SETTINGS_DIRECTORY );
		if ( !dir.exists() )
		{
			// The directory is created so that shutdown can later write properties.xml into it.
			dir.mkdirs();
		}

		// Load properties
		String filename = SETTINGS_DIRECTORY + "properties.xml"; //$NON-NLS-1$
		try
		{
			properties.loadFromXML( new FileInputStream( filename ) );
		}
		catch ( InvalidPropertiesFormatException e )
		{
			e.printStackTrace();
		}
		catch ( FileNotFoundException e )
		{
				try
				{
					// The fallback resource is resolved relative to this class's package, as
					// lanreno/properties.xml.
					properties.loadFromXML( Lanreno.class.getResourceAsStream( "properties.xml" ) );
				}
				catch ( InvalidPropertiesFormatException e1 )
				{
					e1.printStackTrace();
				}
				catch ( IOException e1 )
				{
					e1.printStackTrace();
				}
				
			e.printStackTrace();
		}
		catch ( IOException e )
		{
			e.printStackTrace();
		}

		// Load profiles
		splash.setStatus( "Loading profiles", 30 );

		System.out.print( ">>> Lanreno.Loading Profiles ..." ); //$NON-NLS-1$
		Profile.loadFromXML();
		System.out.println( "(" + Profile.getProfiles().size() + ") profiles" ); //$NON-NLS-1$
	}
	
	/**
	 * Repeats the loading steps of initialize without a splash screen. It is used when the
	 * language is changed.
	 */
	public static void reload(){
		File dir = new File( SETTINGS_DIRECTORY );
		if ( !dir.exists() )
		{
			dir.mkdirs();
		}

		// Load properties
		String filename = SETTINGS_DIRECTORY + "properties.xml"; //$NON-NLS-1$
		try
		{
			properties.loadFromXML( new FileInputStream( filename ) );
		}
		catch ( InvalidPropertiesFormatException e )
		{
			e.printStackTrace();
		}
		catch ( FileNotFoundException e )
		{
				try
				{
					properties.loadFromXML( Lanreno.class.getResourceAsStream( "properties.xml" ) );
				}
				catch ( InvalidPropertiesFormatException e1 )
				{
					e1.printStackTrace();
				}
				catch ( IOException e1 )
				{
					e1.printStackTrace();
				}
				
			e.printStackTrace();
		}
		catch ( IOException e )
		{
			e.printStackTrace();
		}

		// Load profiles
		Profile.loadFromXML();
	}

	/**
	 * Writes the whole table over properties.xml in the settings directory. After a first run from
	 * the bundled defaults, this creates the user's own copy.
	 */
	public static void shutdown()
	{
		// store configuration
		String filename = SETTINGS_DIRECTORY + "properties.xml"; //$NON-NLS-1$
		try ( FileOutputStream out = new FileOutputStream( filename ) )
		{
			properties.storeToXML( out, "Lanreno" ); //$NON-NLS-1$
		}
		catch ( FileNotFoundException e )
		{
			e.printStackTrace();
		}
		catch ( IOException e )
		{
			e.printStackTrace();
		}
	}

	public static String getProperty( String key )
	{
		return properties.getProperty( key );
	}

	public static void setProperty( String key, String value )
	{
		properties.setProperty( key, value );
	}

	public static boolean getBoolean( String key )
	{
		String value = properties.getProperty( key );

		// Only the exact, case-sensitive strings "on" and "true" give true. For example, "TRUE"
		// gives false.
		if ( value.equals( "on" ) || value.equals( "true" ) )
		{
			return true;
		}

		return false;
	}

	public static int getInteger( String key )
	{
		String value = getProperty( key );

		// A missing key yields 0. A non-numeric value makes parseInt throw NumberFormatException.
		if ( value == null )
		{
			return 0;
		}

		return Integer.parseInt( value );
	}

	public static Locale getLocale()
	{
		if ( currentLocale == null )
		{
			// Built from the locale.language and locale.country properties.
			currentLocale = new Locale( getProperty( "locale.language" ), getProperty( "locale.country" ) );
		}

		return currentLocale;
	}

	public static Toolkit getToolkit()
	{
		return toolkit;
	}

	/**
	 * Charge et retourne une ressource contenue dans une archive.
	 */
	public static Icon getIcon( String path )
	{
		// Any exception while loading is printed, and null is returned.
		Icon icon = null;

		try
		{
			icon = new ImageIcon( GUIBuilder.class.getResource( "icons/" + path ) ); //$NON-NLS-1$
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}

		return icon;
	}

	public static Client getClient()
	{
		return client;
	}

	public static void setClient( Client newClient )
	{
		client = newClient;
	}

	public static Image getImage( String path )
	{
		Image icon = null;

		try
		{
			// Toolkit.createImage returns at once, and the image data is loaded asynchronously
			// when first drawn.
			icon = toolkit.createImage( GUIBuilder.class.getResource( "icons/" + path ) ); //$NON-NLS-1$
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}

		return icon;
	}

	public static LanrenoApp getFrame()
	{
		return frame;
	}

	public static void setFrame( LanrenoApp frame )
	{
		Lanreno.frame = frame;
	}

}

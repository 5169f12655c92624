package lanreno.l18n;

import java.util.ResourceBundle;

import lanreno.Lanreno;

/**
 * Provides all access to static definitions in all language support
 */
public class Message
{
	/**
	 * Loaded once, with the locale Lanreno.getLocale() returns at class load; a later locale
	 * change has no effect unless messages is reassigned.
	 */
	public static ResourceBundle messages = 
		ResourceBundle.getBundle(
				"lanreno/l18n/Messages", 
				Lanreno.getLocale());
	/**
	 * Provides the specified field.
	 * @param key field key defined in messages file (default: lanreno/l18n/Messages.properties)
	 * @return the fields referenced with the key
	 */
	public static String getString(String key)
	{
		return messages.getString(key);
	}
}

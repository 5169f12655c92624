package lanreno.util;

import java.text.MessageFormat;

import lanreno.l18n.Message;

/** Message texts that take arguments */
public class MessageHelper {

	/** Returns the text of key with {0}, {1}... replaced by args */
	public static String getMessage( String key, Object... args ){
		return MessageFormat.format( Message.getString( key ), args );
	}
}

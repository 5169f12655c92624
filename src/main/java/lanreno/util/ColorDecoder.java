package lanreno.util;

import java.awt.Color;

/** Color class decoder */

public class ColorDecoder {

	/** Returns a new color instance constructed from
	 * from the given text code */
	public static Color getColor( String code ){
		int r = 0, g = 0, b = 0, alpha = 255;
		String[] parts = code.split( "," );
		// Fewer than three parts gives opaque black. Extra parts past the fourth are ignored.
		if( parts.length > 2 ){
			// Non-numeric parts, including ones with spaces, throw NumberFormatException.
			r = Integer.parseInt( parts[0] );
			g = Integer.parseInt( parts[1] );
			b = Integer.parseInt( parts[2] );
			if( parts.length > 3 ){
				alpha = Integer.parseInt( parts[3] );
			}
		}
		// Values outside 0 to 255 make Color throw IllegalArgumentException.
		return new Color( r ,g , b , alpha );
	}
}

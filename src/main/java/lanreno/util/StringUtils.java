package lanreno.util;

/** String utility */
public class StringUtils {

	/** Returns the text with each character above 127 written as its numeric
	 *  entity (é becomes &#233;); the markup itself is left unchanged */
	public static String escapeSHTML( String text ){
		StringBuilder res = new StringBuilder();
		text.codePoints().forEach( c -> {
			if( c > 127 )
				res.append( "&#" ).append( c ).append( ';' );
			else
				res.appendCodePoint( c );
		});
		return res.toString();
	}
}

/*
 * Cleans HTML by running the Swing parser over the text with a new HTMLParseBuilder as callback
 * and returning the code that builder writes. A builder per call keeps the output of earlier calls
 * out of the result.
 */
package lanreno.html;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;

public class HTMLFormatter implements IFormatter{

	private boolean debug = false;
	private HTMLParseBuilder builder;
	
	@Override
	public String cleanUp(String text) {		

		String res = text;
		// Both getBytes and InputStreamReader use the platform default charset, so characters
		// survive the round trip.
		Reader r = new InputStreamReader(new ByteArrayInputStream(text.getBytes()));
    	
	    HTMLEditorKit.Parser parser = new ParserDelegator();
	    builder = new HTMLParseBuilder();
	    try {
			// True makes the parser ignore any charset declaration in the text. After an
			// IOException, the code built so far is still returned.
			parser.parse(r, builder, true);
		} catch (IOException e) {			
			e.printStackTrace();
		}	  
	    if (debug)
	    	System.out.println(res);
		return builder.getCode();
		
	}
	
}

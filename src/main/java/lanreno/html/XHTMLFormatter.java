/*
 * Runs the base cleanup, then swaps b and i for strong and em and writes br as br/ by plain text
 * replacement on the result.
 */
package lanreno.html;

public class XHTMLFormatter extends HTMLFormatter{

	@Override
	public String cleanUp(String text) {
		String res = super.cleanUp(text);
		
		res = res.replaceAll("<b>", "<strong>");
		res = res.replaceAll("</b>", "</strong>");
		
		res = res.replaceAll("<i>", "<em>");
		res = res.replaceAll("</i>", "</em>");
		
		res = res.replaceAll("<br>", "<br/>");
		
		return res;
	}

}

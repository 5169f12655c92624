/*
 * Checks the markup that HTMLFormatter.cleanUp and XHTMLFormatter.cleanUp return for fixed input:
 * which tags survive, where line breaks and three-space indents fall, how attributes are filtered
 * and quoted, and which tags the XHTML form renames.
 */
package lanreno.html;

import static org.junit.Assert.*;

import org.junit.Test;

/** The code that the editor keeps: HTMLParseBuilder through HTMLFormatter, and XHTMLFormatter. */
public class HTMLFormatterTest {

	@Test
	public void cleanUpKeepsAcceptedTagsAndPutsBlocksOnTheirOwnLines() {
		String code = new HTMLFormatter().cleanUp("<html><head><title>t</title></head><body>"
				+ "<p>Hi <span>there</span> <b>you</b></p><!--more--><ul><li>one</li></ul><br>"
				+ "<div>x<img src=\"i.png\"></div></body></html>");
		// Dropped tags lose their markup but keep their text, as the title's t and the div's x
		// show below.
		for (String dropped : new String[] { "<html", "<head", "<title", "<body", "<span", "<div", "</div" })
			assertFalse(code, code.contains(dropped));
		assertTrue(code, code.startsWith("t<p>\n   Hi \n   there\n"));
		assertTrue(code, code.contains("<b>\n   you\n</b></p>\n"));
		assertTrue(code, code.contains("\n<!--more-->\n"));
		assertTrue(code, code.contains("\n<ul>\n   <li>\n      one\n   </li>\n</ul>\n"));
		assertTrue(code, code.endsWith("\n<br>\nx<img src=\"i.png\">"));
	}

	@Test
	public void cleanUpKeepsEscapedTextAndDropsActiveAttributes() {
		// Unquoted and single-quoted values come out double-quoted with inner quotes as &quot;;
		// onclick and the javascript: href go, the http href stays.
		assertEquals("<p align=\"center\">\n   a &lt;b&gt; &amp; c\n   <br>\n   d\n</p>\n"
				+ "<a title=\"say &quot;hi&quot;\">l</a><a href=\"http://h/\">m</a>",
				new HTMLFormatter().cleanUp("<p align=center onclick=\"x()\">a &lt;b&gt; &amp; c<br>d</p>"
						+ "<a href=\"javascript:alert(1)\" title='say \"hi\"'>l</a><a href=\"http://h/\">m</a>"));
	}

	@Test
	public void xhtmlRenamesBoldItalicAndBreak() {
		String code = new XHTMLFormatter().cleanUp("<p><b>a</b><i>b</i><br>c</p>");
		// Here b and i become strong and em, and br becomes br/.
		assertEquals("<p>\n<strong>\n   a\n</strong><em>\n   b\n</em>   <br/>\n   c\n</p>\n",
				code);
	}
}

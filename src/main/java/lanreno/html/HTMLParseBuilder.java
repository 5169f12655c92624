package lanreno.html;

import java.util.Enumeration;
import java.util.HashSet;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Internal HTML parse builder
 */
class HTMLParseBuilder extends HTMLEditorKit.ParserCallback {
    /**
     * Rebuilds HTML keeping only the accepted tags. Block tags go on their own lines, indented
     * three spaces per level. Output accumulates in code, so each instance serves one parse.
     */
    private int indentSize = 0;
    private String code = "";
    boolean needNL = false;
    
    private boolean debug= false;

    protected void indent(){
    	indentSize+=3;
    }
    
    /**
     * The indent is clamped at zero, so extra end tags cannot make it negative.
     */
    protected void unIndent(){
    	indentSize-=3; 	
    	if (indentSize<0) indentSize=0;
    }
 
    protected void pIndent(){
    	for (int i=0; i < indentSize; i++) code+=" ";
    }


    /*
     * @see javax.swing.text.html.HTMLEditorKit.ParserCallback#handleText
     */
    public void handleText(char[] data, int pos) {    	
    	// needNL is set by a block start tag and cleared by a block end tag. While it is set, each
    	// text run gets its own indented line.
    	if (needNL) pIndent();
    	code+=escape(new String(data));
    	if (needNL) code+="\n";
    }

    /*
     * @see javax.swing.text.html.HTMLEditorKit.ParserCallback#handleComment
     */
    public void handleComment(char[] data, int pos) {
    	pIndent();
    	code+="\n<!--"+new String(data)+"-->\n";
    }
    
    /*
     * @see javax.swing.text.html.HTMLEditorKit.ParserCallback#handleStartTag */
    public void handleStartTag(HTML.Tag t, MutableAttributeSet a, int pos) {
    	
	    // A rejected tag is dropped, but its text still reaches handleText. For example,
	    // <span>x</span> becomes x.
	    if (!acceptedTag(t.toString())) return;
    	
	    if (needNewLine(t.toString())){
	    	pIndent();
	    	
	    	needNL=true;
	    }
	    code+="<"+t.toString();
	  
    	Enumeration enume = a.getAttributeNames();
    	while (enume.hasMoreElements()) {
    		Object e = enume.nextElement();
    		code+=attribute(e, a.getAttribute(e));
    	}
    	code+=">";
    	if (needNL) code+="\n";
    	// Only block tags raise the indent, as only they lower it in handleEndTag.
    	if (needNewLine(t.toString())) indent();
    }
    
    /*
     * @see javax.swing.text.html.HTMLEditorKit.ParserCallback#handleEndTag
     */
    public void handleEndTag(HTML.Tag t, int pos) {

    	if (!acceptedTag(t.toString())) return;    	
    	if (needNewLine(t.toString())){
    		unIndent();
    		pIndent();
    	}
    	
    	code+="</"+t.toString()+">";    
    	
    	
    	if (needNewLine(t.toString())){
    		 code+="\n";
    		 needNL=false;
    	}
    }

    /*
     * @see javax.swing.text.html.HTMLEditorKit.ParserCallback#handleSimpleTag
     */
    public void handleSimpleTag(HTML.Tag t, MutableAttributeSet a, int pos) {
    	
    	if (!acceptedTag(t.toString())) return;    	
    	
    	pIndent();
    	
    	code+="<"+t.toString();
    	Enumeration enume = a.getAttributeNames();
    	while (enume.hasMoreElements()) {
    		Object e = enume.nextElement();
    		code+=attribute(e, a.getAttribute(e));
    	}
    	code+=">";
    	
    	// Of the accepted simple tags, only br ends its line. hr and img stay inline.
    	if (needNewLine(t.toString())){
   		 	code+="\n";
   	   	}
    }

    /*
     * @see javax.swing.text.html.HTMLEditorKit.ParserCallback#handleError
     */
    public void handleError(String errorMsg, int pos){
    	if (debug)
    		System.out.println("Parsing error: " + errorMsg + " at " + pos);
    }


    /**
     * The parser has decoded the entities of text and attribute values, so the markup characters
     * are escaped again before they are written back.
     */
    private static String escape(String s) {
    	return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * One attribute as it is written, or nothing for an event handler or a script URL, so that
     * no active content passes the accepted tags.
     */
    private static String attribute(Object name, Object value) {
    	String url = value.toString().replaceAll("[\\x00-\\x20]", "").toLowerCase();
    	if (name.toString().toLowerCase().startsWith("on") || url.startsWith("javascript:") || url.startsWith("vbscript:"))
    		return "";
    	return " "+name+"=\""+ escape(value.toString()) +"\"";
    }

    /**
     * Recuperation du code formatter
     * @return le code
     */
    public  String getCode(){

    	return code;
    }
    
    /**
     * Names are compared with HTML.Tag.toString(), which gives lower-case names. The duplicate
     * "br" is harmless once the names are in the set.
     */
    static String[] accepted = {
    											"a",
    											"p",
    											"br",
    											"br",
    											"img",
    											"font",
    											"h1",
    											"h2",
    											"h3",
    											"h4",
    											"h5",
    											"h6",
    											"h7",
    											"ul",
    											"ol",
    											"li",
    											"hr",
    											"pre",
    											"code",
    											"u",
    											"b",
    											"i"
    											
    											};


    static HashSet acceptedSet = new HashSet();
    static{
    	for (String s: accepted){
    		acceptedSet.add(s);
    	}
    }
    private boolean acceptedTag(String t) {
    	return acceptedSet.contains(t);
    }
    
    /**
     *  Tells whether the tag is laid out on its own line
     * */
    private boolean needNewLine(String t) {
    	// These are the block tags. Their start and end tags get their own indented lines.
    	if ("ul".equalsIgnoreCase(t) ||
    		"li".equalsIgnoreCase(t) ||
    		"ol".equalsIgnoreCase(t) ||
    		"br".equalsIgnoreCase(t) ||
    		"p".equalsIgnoreCase(t) ||
    		"pre".equalsIgnoreCase(t) )
    		
    		return true;
    	
    		return false;
    }
}

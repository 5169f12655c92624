/*
 * Plain data holder for one blog post that the clients fill when reading and serialize when
 * writing. Its defaults mark a new entry as published, dated now, with no server id yet.
 */
package lanreno.client.model;

import java.util.Date;

public class Entry{
    public String title;
    public String content; //before the <!--more--> separator
    public String extend; //after the <!--more--> separator
    public String[] categories;
    
    public boolean publish = true;
    public String id = null;
    public Date date = new Date();
    public String excerpt = ""; 
    public String keywords = "";
    public int allowPings = 1;
    public int allowComments = 1;
    
    public Entry(String title, String content, String extended
    			,String[] categories){
    	this.title = title;
    	this.categories = categories;
    	this.content= content;
    	this.extend = extended;
    }
    
    public Entry(){}
}

/*
 * Speaks the MetaWeblog XML-RPC calls through Client.execute, sending the entry title in a struct
 * and its two text parts joined by SEPARATOR as the description, with entry.publish passed
 * through. delEntry, getConf, setConf and getCategories return null or do nothing; only newEntry,
 * editEntry and getLastEntries are registered as supported.
 */
package lanreno.client.metaweblog;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import lanreno.client.Client;
import lanreno.client.RemoteConf;
import lanreno.client.model.Entry;

import org.apache.xmlrpc.XmlRpcClient;

public class MetaWeblogClient extends Client{
	
	private String[] categories = null;
	private String blogid;
	
	
	public MetaWeblogClient(String u, String p, XmlRpcClient x){
		super(u, p, x);
		supportedFunctions.add("newEntry");
		supportedFunctions.add("editEntry");
		supportedFunctions.add("getLastEntries");
	}
	
	public MetaWeblogClient(String blogID, String u, String p, XmlRpcClient x) {
		this(u, p, x);
		this.blogid = blogID;
	}
	
	@Override
	public Object newEntry(Entry entry) {
		Hashtable<String,String> struct = new Hashtable<String,String>();
		struct.put("title", entry.title);
		struct.put("description", entry.content + SEPARATOR + entry.extend);
		
		return execute("metaWeblog.newPost",
					 blogid, getUsername(), getPassword(), struct, entry.publish );
	}


	@Override
	public Object editEntry(String id, Entry entry) {
		Hashtable<String,String> struct = new Hashtable<String,String>();
		struct.put("title", entry.title);
		struct.put("description", entry.content + SEPARATOR + entry.extend);
		
		return execute("metaWeblog.editPost",
					 id, getUsername(), getPassword(), struct, entry.publish );
	}


	@Override
	public Object delEntry(String id) {
		return null;
	}


	@Override
	public Entry[] getLastEntries(int nbEntries) {
		Entry[] entries = null;
		int i=0;
		
		Object r = execute("metaWeblog.getRecentPosts", 
						   blogid, getUsername(), getPassword(),
						   nbEntries );
		
		// A null from a failed execute and a Boolean false reply both yield null rather than an
		// empty array.
		if(r == null || r.equals(Boolean.FALSE)) 
			return entries;
		
		Vector<Hashtable> res = (Vector<Hashtable>)r;
		
		// Each reply struct fills one slot in order, so the array length equals the number of
		// posts returned.
		entries = new Entry[ res.size() ];
		for(Hashtable<String, Object> p: res){
			Entry  e = new Entry();
			e.title = (String)p.get("title");
			
			String[] content = ((String)p.get("description")).split(SEPARATOR);
			
			// Pieces beyond the second are appended to extend without the marker:
			// "a<!--more-->b<!--more-->c" gives content "a" and extend "bc".
			if(content!= null && content.length >=2 ){
				e.content = content[0];
				e.extend = content[1];
				
				for (int j =2 ; j < content.length; j++){
					 e.extend += content[j];
				}
			}else{
				e.content = (String)p.get("description");
				e.extend = "";
			}
			
			
			e.date = (Date)p.get("dateCreated");
			// toString accepts a postid sent as either a string or a number.
			e.id = p.get("postid").toString();
			
			entries[i++] = e;
		}		
		return entries;
	}


	@Override
	public RemoteConf getConf() {
		return null;
	}


	@Override
	public void setConf(RemoteConf conf) {
		
	}


	@Override
	public String[] getCategories() {
		return null;
	}

}

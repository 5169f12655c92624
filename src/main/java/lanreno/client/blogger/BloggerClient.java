/*
 * Speaks the Blogger XML-RPC calls through Client.execute, sending a fixed application key, the
 * blog or post id and the stored credentials with each call. An entry's two text parts are joined
 * with SEPARATOR into one body on write and split back on read, since these calls send and read a
 * single body. A call that execute reports as failed (null) comes back as Client.FAILURE or null.
 */
package lanreno.client.blogger;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import lanreno.client.Client;
import lanreno.client.RemoteConf;
import lanreno.client.model.Entry;
import lanreno.client.model.Profile;

import org.apache.xmlrpc.XmlRpcClient;

public class BloggerClient extends Client{
	
	public static String APPKEY = "0123456789ABCDEF";
	
	private String blogID = "1";
	
	
	public BloggerClient(String u, String p, XmlRpcClient x){
		super(u, p, x);
		supportedFunctions.add("newEntry");
		supportedFunctions.add("editEntry");
		supportedFunctions.add("delEntry");
	}
	
	public BloggerClient(String blogID, String u, String p, XmlRpcClient x) {
		this(u, p, x);
		this.blogID = blogID;
	}
	
	@Override
	 public Object newEntry(Entry entry) {
		// The last argument is always true, so entry.publish and entry.title are not sent.
		String res = (String)execute("blogger.newPost",
				APPKEY, blogID, getUsername(), getPassword(), entry.content + SEPARATOR + entry.extend, true);
		
		if(res == null)
			 return Client.FAILURE;
		 return res;
	}

	@Override
	public Object editEntry(String id, Entry entry) {
		Boolean res = (Boolean)execute("blogger.editPost", 
				APPKEY, id, getUsername(), getPassword(), entry.content + SEPARATOR+ entry.extend, true);
		
		
		if(res == null)
			 return Client.FAILURE;
		 return res;
	}

	@Override
	public Object delEntry(String id) {
		Boolean res = (Boolean)execute("blogger.deletePost",
				APPKEY, id, getUsername(), getPassword(), true);
		
		
		if(res == null)
			return Client.FAILURE;
		return res;
	}

	@Override
	public Entry[] getLastEntries(int nbEntries) {
		Vector<Hashtable> res = (Vector<Hashtable>) execute(
				"blogger.getRecentPosts", APPKEY, blogID, 
				getUsername(), getPassword(), nbEntries);
		
		if(res == null )
			return null;
		
		int i =0;
		
		nbEntries = res.size();
		Entry[] entries = new Entry[nbEntries];
		for(Hashtable<String, Object> post: res){
			entries[i] = new Entry();
			entries[i].id = (String) post.get("postid");
			entries[i].date = (Date) post.get("dateCreated");
			entries[i].content = (String) post.get("content");
			// With no title in the reply, the whole raw body, separator included, becomes the
			// title.
			entries[i].title = entries[i].content;
			entries[i].extend = "";
			// Only an exact two-way split separates the parts: "a<!--more-->b" gives content "a"
			// and extend "b", while "a<!--more-->" splits to just ["a"] because split drops
			// trailing empties, so content keeps the marker and extend stays empty.
			String[] text = entries[i].content.split(SEPARATOR);
			if(text.length == 2){
				entries[i].content = text[0];
				entries[i].extend = text[1];
			}
			i++;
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
	
	/**
	 * Overrides the property-based list with null, so callers get no categories for this client.
	 */
	@Override
	 public String[] getCategories(){
		return null;
	}
	
	/**
	 * Lists the account's blogs as Profiles holding only title, url and blog id; returns null when
	 * the call fails.
	 */
	public Profile[] getUsersBlog(){
		Profile[] profiles = null;
		Vector res = (Vector)execute("blogger.getUsersBlogs", APPKEY,
				getUsername(),getPassword());
		if(res!= null){
			profiles = new Profile[ res.size() ];
			int i = 0;
			for(Object o: res){
				Hashtable<String, String> struct = (Hashtable<String, String>)o;
				Profile p = new Profile();
				p.setTitle(struct.get("blogName"));
				p.setUrl(struct.get("url"));
				p.setId(struct.get("blogid"));
				profiles[i++] = p;
			}
			return profiles;
		}
		return profiles;
	}

}

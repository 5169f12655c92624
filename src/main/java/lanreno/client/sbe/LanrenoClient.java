package lanreno.client.sbe;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import lanreno.client.Client;
import lanreno.client.RemoteConf;
import lanreno.client.model.Entry;

import org.apache.xmlrpc.XmlRpcClient;

/**
 * Lanreno client adapter.
 */
public class LanrenoClient extends Client
{
	private LanrenoConf conf;
	
	public LanrenoClient(String u, String p, XmlRpcClient x)
	{
		super(u,p,x);
		supportedFunctions.add("newEntry");
		supportedFunctions.add("editEntry");
		supportedFunctions.add("delEntry");
		supportedFunctions.add("getConf");
		supportedFunctions.add("getLastEntries");
		supportedFunctions.add("getCategories");
		// Fetches sbe.getInfo at construction. getConf does not cache and returns null if that
		// request fails; getCategories then asks again.
		conf = (LanrenoConf) getConf();
	}

	/** 
	 * New entry
	 * @param entry the entry to be posted
	 * @return SUCCESS or FAILURE
	*/
	public Object newEntry(Entry entry)
	{
		// Categories are joined with a trailing space, e.g. ["a","b"] gives "a b ". No categories
		// gives " ".
		String tags = "";
		if (entry.categories != null)
			for(String cat : entry.categories)
				tags += (cat+" ");
		else
			tags = " ";

		Hashtable struct = new Hashtable<String,String>();
		struct.put("title", entry.title);
		struct.put("head", entry.content);
		struct.put("body", entry.extend);
		struct.put("tags", tags);
		
		Object result = execute("sbe.newPost", getUsername(), getPassword(), struct);
		
		// Any non-null reply is cast to Boolean.
		boolean success = (result != null ? (Boolean) result: false );
		if (success)
			{ return SUCCESS; }
		else
			{ return FAILURE; }
	}
	
	/** 
	 * Edit entry 
	 * @param entry the entry to be saved
	 * @return true if succeded
	 */
	public Object editEntry(String postId, Entry entry)
	{
		// Tags are joined as newEntry joins them, e.g. ["a","b"] gives "a b ". postId must parse as
		// an int, or NumberFormatException is thrown.
		String tags = "";
		int id = Integer.parseInt(postId);

		if (entry.categories != null)
			for(String cat : entry.categories)
			{ tags += (cat+" "); }
		else
			tags = " ";

		Hashtable struct = new Hashtable();
		struct.put("idPost", id);
		struct.put("title", entry.title);
		struct.put("head", entry.content);
		struct.put("body", entry.extend);
		struct.put("tags", tags);
		
		Object result = execute("sbe.editPost", getUsername(), getPassword(), struct);

		boolean success = (result != null ? (Boolean) result: false );
		if (success)
			{ return SUCCESS; }
		else
			{ return FAILURE; }
	}

	/**
	 * Delete an entry
	 * @param id the id of the entry to be deleted
	 * @return true if succeded
	*/
	public Object delEntry(String id)
	{
		// id must be numeric. Any non-null reply other than false is reported as SUCCESS.
		Object result = execute("sbe.deletePost", getUsername(), getPassword(), Integer.parseInt(id));

		if (result != null && !Boolean.FALSE.equals(result))
			{ return SUCCESS; }
		else
			{ return FAILURE; }
	}

	/**
	 * Gets last entries from the the remote blog
	 * @param nbEntries the number of entries to fetch
	 * @return the entries, or null on failure
	 */
	public Entry[] getLastEntries(int nbEntries)
	{
		Entry[] entries = null;

		Object response = execute("sbe.selectLastPosts", getUsername(), getPassword(), nbEntries);
		if (response == null || response.equals(Boolean.FALSE))
			{ return entries; }

		Vector<Hashtable> res  = (Vector) response;
		
		int i=0;
		entries = new Entry[res.size()];
		for(Hashtable p: res)
		{
			Entry e = new Entry();
			e.title= (String) p.get("title");
			// Splitting on single spaces drops only trailing empties. "a b " gives ["a","b"], but
			// " a b " gives ["","a","b"].
			e.categories= ((String) p.get("tags")).split(" ");
			e.extend= (String) p.get("body");
			e.content= (String) p.get("head");
			e.date= (Date) p.get("date");
			// toString accepts whatever type the server sends for the id.
			e.id = p.get("idPost").toString();
			entries[i++] = e;
		}

		return entries;
	}
	
	/**
	 * Gets the configuration options of the Lanreno blog
	 * @return the conf
	 */
      	public RemoteConf getConf()
	{
		LanrenoConf conf = new LanrenoConf();
		Hashtable info = (Hashtable) execute("sbe.getInfo", getUsername(), getPassword());
		if (info == null) return null;

		conf.put("title",info.get("title"));
		conf.put("url",info.get("url"));
		conf.put("author",info.get("author"));
		conf.put("email",info.get("email"));
		conf.put("keywords",info.get("keywords"));
		conf.put("description",info.get("description"));
		// Stored as an array, which getCategories returns as-is.
		conf.put("tags",((String) info.get("tags")).split(" ") );
		conf.put("username",info.get("username"));
		conf.put("password",info.get("password"));
		return conf;
	}
	
	/**
	 * Sets the configuration options of the Lanreno blog
	 * @param conf
	 */
	public void setConf(RemoteConf conf)
	{
		//Not implemented 
	}
 
	/** 
	 * Gets local cache of categories
	 * @return categories array
	 */
	public String[] getCategories()
	{
		// Reads the array stored at construction, fetched again while it is missing; null if
		// that fails too.
		if (conf == null)
			conf = (LanrenoConf) getConf();
		return conf == null ? null : (String[]) conf.get("tags");
	}
}

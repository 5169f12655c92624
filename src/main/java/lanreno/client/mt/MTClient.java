package lanreno.client.mt;

import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import lanreno.client.Client;
import lanreno.client.RemoteConf;
import lanreno.client.blogger.BloggerClient;
import lanreno.client.model.Entry;

import org.apache.xmlrpc.XmlRpcClient;

/**
 * MetaWeblog client adapter.
 */
public class MTClient extends Client
{
	/**
	 * Set only by the five-argument constructor; defaults to true.
	 */
	private boolean more = true;
	private MTConf conf = null;
	private String blogID;

	public MTClient(String blogID, String u, String p, XmlRpcClient x)
	{
		super(u,p,x);
		supportedFunctions.add("newEntry");
		supportedFunctions.add("editEntry");
		supportedFunctions.add("delEntry");
		supportedFunctions.add("getLastEntries");
		supportedFunctions.add("getCategories");
		this.blogID = blogID;
		// Builds and caches the conf, which fetches the category list from the server once at
		// construction.
		conf = (MTConf) getConf();
	}

	public MTClient(String blogID, String u, String p, XmlRpcClient x,boolean m)
	{
		this(blogID,u,p,x);
		more = m;
	}

	/** 
	 * New entry
	 * @param entry the entry to be posted; its publish flag decides between publishing and draft
	 * @return id of the new post
	*/
	public Object newEntry(Entry entry)
	{
		Hashtable struct = new Hashtable();
		struct.put("title", entry.title);
		struct.put("description", entry.content);
		struct.put("mt_text_more", entry.extend);
		struct.put("mt_excerpt", entry.excerpt);
		struct.put("mt_allow_comments", entry.allowComments);
		struct.put("mt_allow_pings", entry.allowPings);
		// The last argument is the metaWeblog publish flag: true publishes, false keeps a draft.
		Object result = execute("metaWeblog.newPost", blogID, getUsername(), getPassword(), struct, entry.publish);
		if (result != null)
		{
			entry.id = (String) result;
			// Categories go in a second call because mt.setPostCategories needs the post id
			// returned above.
			if (entry.categories != null)
				setPostCategories(entry);
		} 
		return result;
	}
	
	/** 
	 * Edit entry 
	 * @param entry the entry to be saved
	 * @return true if succeded
	 */
	public Object editEntry(String id, Entry entry)
	{
		Hashtable struct = new Hashtable();
		struct.put("title", entry.title);
		struct.put("description", entry.content);
		struct.put("mt_text_more", entry.extend);
		struct.put("mt_excerpt", entry.excerpt);
		struct.put("mt_allow_comments", entry.allowComments);
		struct.put("mt_allow_pings", entry.allowPings);
		return execute("metaWeblog.editPost", id, getUsername(), getPassword(), struct, entry.publish);
	}

	/**
	 * Delete an entry
	 * @param id the id of the entry to be deleted
	 * @return true if succeded
	*/
	public Object delEntry(String id)
	{
		// The final true is the Blogger API publish flag. A null reply is mapped to FAILURE.
		Boolean res = (Boolean) execute("blogger.deletePost", BloggerClient.APPKEY, id, getUsername(), getPassword(), true);
		
		if (res == null)
			{ return FAILURE; }
		else
			{ return res; }

	}

	/**
	 * Gets last entries from the the remote blog
	 * @param nbEntries the number of entries to fetch
	 * @return the entries, or null on failure
	 */
	public Entry[] getLastEntries(int nbEntries)
	{
		Entry[] entries = null;

		Object response = execute("metaWeblog.getRecentPosts", blogID, getUsername(), getPassword(), nbEntries);
		// A server that answers false instead of a list is treated like a failed call, so null is
		// returned.
		if (response == null || response.equals(Boolean.FALSE))
			{ return entries; }

		Vector<Hashtable> res  = (Vector) response;
		
		int i=0;
		entries = new Entry[res.size()];
		for(Hashtable p: res)
		{
			
			Entry e = new Entry();
			e.id= (String) p.get("postid");
			e.title= (String) p.get("title");
			e.content= (String) p.get("description");
			e.extend= (String) p.get("mt_text_more");
			e.date= (Date) p.get("dateCreated");
			e.excerpt = (String) p.get("mt_excerpt");
			e.keywords = (String)p.get("mt_keywords");

			e.allowComments = (Integer) p.get("mt_allow_comments");
			e.allowPings = (Integer) p.get("mt_allow_pings");

			// One extra request per post.
			e.categories = getPostCategories(e.id);

			// Splits on the more marker only when no separate extended text came back.
			// "a<!--more-->b<!--more-->c" gives content "a" and extend "bc", with inner markers
			// dropped. "a<!--more-->" splits to just ["a"] because split drops trailing empty
			// strings, so nothing changes.
			if (e.extend.equals("") && (e.content.indexOf(SEPARATOR) != -1))
			{
				String[] content = e.content.split(SEPARATOR);
				if ((content != null) && (content.length >= 2))
				{
					e.content = content[0];
					e.extend = content[1];
					
					for(int j=2; j<content.length; j++)
						e.extend = e.extend + content[j];
				}
			}
			entries[i++] = e;
		}

		return entries;
	}
	
	/**
	 * Gets the configuration options of the metaWeblog blog
	 * @return the conf
	 */
      public RemoteConf getConf()
      {
		// Lazy cache. While the category request fails, categories stays null and is asked for
		// again on the next call.
		if (conf == null || conf.categories == null)
		{
			conf = new MTConf();
			conf.categories = getCategoriesList();
		}
		return conf;
	}
	
	/**
	 * Sets the configuration options of the metaWeblog blog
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
		if (conf != null)
			conf = (MTConf) getConf();
		if (conf.categories == null)
			return null;

		// Keys are category names; their order follows Hashtable iteration, not the server's
		// order.
		Set keys  = conf.categories.keySet();
		String[] categories = new String[keys.size()];

		Iterator i = keys.iterator();
		int index = 0;
		while (i.hasNext()) 
		{
			categories[index++] = i.next().toString();
		}
		
		return categories;
	}
	
	/** Loads categories info from remote server */
	private Hashtable<String, String> getCategoriesList()
	{
		// Maps category name to id. With duplicate names the last id wins, and a missing name or
		// id makes Hashtable.put throw NullPointerException.
		Hashtable<String,String> catList = new Hashtable<String,String>();
		Vector res = (Vector) execute("mt.getCategoryList", blogID, getUsername(), getPassword());
		if (res == null)
			return null;

		Hashtable<String,String> cat;
		for(Object o : res)
		{
			cat = (Hashtable) o;
			catList.put(cat.get("categoryName"), cat.get("categoryId"));
		}
		return catList;
	}
	
	/**
	 * Requires a non-null id and categories array. Each name is looked up in the cached name-to-id
	 * map. A name absent from it yields null, which Hashtable.put rejects with
	 * NullPointerException.
	 */
	public void setPostCategories(Entry e)
	{
		String id = e.id;

		if (id == null)
			throw new IllegalArgumentException("entry.id is null");

		Vector<Hashtable> categories = new Vector<Hashtable>();
		Hashtable<String, Object> struct;
		for(String cat : e.categories)
		{
			struct = new Hashtable<String,Object>();
			struct.put("categoryId", conf.categories.get(cat));
			categories.add(struct);
		}

		execute("mt.setPostCategories", id, getUsername(), getPassword(), categories);
	}

	public String[] getPostCategories(String id)
	{
		// Returns category names, or null when the call fails.
		Vector r = (Vector) execute("mt.getPostCategories", id, getUsername(), getPassword());
		if (r != null)
		{
			String[] categories = new String[r.size()];
			int i=0;
			for(Object o: r)
			{
				Hashtable struct = (Hashtable) o;
				categories[i++] = (String) struct.get("categoryName");
			}
			return categories;
		}
		else
			return null;
	}

}

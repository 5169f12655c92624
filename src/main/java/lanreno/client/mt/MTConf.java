/*
 * Holds a category name-to-id table, which MTClient assigns directly, and a separate key-value map
 * used by get and put.
 */
package lanreno.client.mt;

import java.util.Hashtable;

import lanreno.client.RemoteConf;

public class MTConf implements RemoteConf
{
	/**
	 * Null until assigned, and get and put never touch it.
	 */
	Hashtable<String, String> categories;
	Hashtable<String, Object> params;

	public MTConf()
	{
		params = new Hashtable<String, Object>();
	}

	public Object get(String key)
	{
		return params.get(key);
	}

	public void put(String key, Object value)
	{
		params.put(key, value);
	}

	public Hashtable<String, String> getCategories()
	{
		return categories;
	}

}

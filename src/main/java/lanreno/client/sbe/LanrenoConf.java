/*
 * Key-value store behind get and put, where LanrenoClient keeps blog info fields, with "tags" held
 * as a String array.
 */
package lanreno.client.sbe;

import java.util.Hashtable;

import lanreno.client.RemoteConf;

public class LanrenoConf implements RemoteConf
{
	private Hashtable<String, Object> objects;

	public LanrenoConf()
	{
		objects = new Hashtable<String, Object>();
	}

	public Object get(String key)
	{
		return objects.get(key);
	}

	public void put(String key, Object value)
	{
		objects.put(key, value);
	}

}

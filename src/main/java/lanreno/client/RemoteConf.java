/*
 * Key-to-value map that Client.getConf returns and Client.setConf takes.
 */
package lanreno.client;

public interface RemoteConf {
	
	public Object get(String key);
	
	public void put(String key, Object value);
}

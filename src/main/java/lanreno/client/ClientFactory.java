/*
 * Turns a saved Profile into a ready Client. It opens an XML-RPC connection to the profile's
 * server URL, then picks the client class from the service name. The typepad, dotclear, wordpress
 * and movabletype names all share MTClient.
 */
package lanreno.client;

import java.net.MalformedURLException;

import lanreno.client.blogger.BloggerClient;
import lanreno.client.model.Profile;
import lanreno.client.mt.MTClient;
import lanreno.client.sbe.LanrenoClient;

import org.apache.xmlrpc.XmlRpcClient;

public class ClientFactory {

	/**
	 * Create a client from the specified profile
	 * @param p a profile
	 * @return the new built Client
	 */
	public static Client createClient(Profile p) {
		Client client = null;
		XmlRpcClient xrc = null;
		String user, pass, server, service, blogID;
		
		user = p.getUsername();
		pass = p.getPassword();
		server = p.getServer();
		service = p.getService();
		blogID = p.getBlogID();
		
		
		try {
			xrc = new XmlRpcClient(server);
		} catch (MalformedURLException e) {
			// An unparsable server URL surfaces as IllegalArgumentException, not as a null client.
			throw new IllegalArgumentException("p est un profile erroné.");
		}
		
		if(service.equals("lanreno") ){
			client = new LanrenoClient(user, pass, xrc);
		}else if( service.equals("blogger")){
			client = new BloggerClient(blogID, user, pass, xrc);
		}else if( service.equals("typepad") ){
			client = new MTClient(blogID, user, pass, xrc);
		}else if( service.equals("dotclear")){
			client = new MTClient(blogID, user, pass, xrc);
		}else if( service.equals("wordpress")){
			client = new MTClient(blogID, user, pass, xrc);
		}else if( service.equals("movabletype")){
			client = new MTClient(blogID, user, pass, xrc);
		}

		// Null when the service name matches none of the six case-sensitive branches.
		return client;
	}
}

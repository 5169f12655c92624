package lanreno.client;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

import lanreno.Lanreno;
import lanreno.client.model.Entry;

import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;

public abstract class Client {
	
	
	//Booleen
	public static final Integer SUCCESS = 1;
	/**
	 * Failure is signalled by null, so a call that fails inside execute already returns FAILURE.
	 */
	public static final Object FAILURE = null;
	
	/**
	 * Marker that splits a post body into content, before it, and extend, after it. It is inserted
	 * on upload and split on again when posts are read back.
	 */
	public static final String SEPARATOR = "<!--more-->";
	
	//Login
	private String username;
	private String password;
	private XmlRpcClient xmlrpcClient;
	protected ArrayList <String> supportedFunctions; 
	
	//Categories
	private String[] categories;

	
	
	
	/**
	 * Categories come from the "weblog.categories" property, split on single spaces, so "news
	 * tech" gives {"news", "tech"}.
	 */
	public Client(String u, String p, XmlRpcClient x){
		username = u;
		password = p;
		xmlrpcClient = x;
		supportedFunctions=  new ArrayList<String>();
		categories = Lanreno.getProperty("weblog.categories").split(" ");
	}
	

	/**
	 * The arguments are copied into a Vector in the order given, which is the remote method's
	 * parameter order. XML-RPC and I/O errors are printed, not thrown, and the result is then
	 * null.
	 */
	public Object execute(String function, Object ... args){
		Object r= null;
		Vector vargs = new Vector(args.length);
		
		for(Object arg: args){
			vargs.addElement(arg);
		}
		
		try {
			r = xmlrpcClient.execute(function, vargs );
		} catch (XmlRpcException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return r;
	}
	
	/* GETTERS AND SETTERS */
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * Names are added to supportedFunctions by the subclass constructors.
	 */
	public boolean isSupported(String func) {
		return supportedFunctions.contains(func);
	}

	public boolean support(String f) {
		return supportedFunctions.contains(f);
	}

	
	
	/**
	 * Ajoute une nouvelle entrée de blog
	 * @param entry l'objet contenant toutes les informations sur l'entrée à ajouter
	 * @return vrai si l'opération réussit
	 */
	public abstract Object newEntry(Entry entry);
	
	/**
	 * Modifie une entrée de blog existant
	 * @param entry l'objet contenant toutes les informations sur l'entrée à ajouter
	 * @return vrai si l'opération réussit
	 */
	public abstract Object editEntry(String postId, Entry entry);
	
	/**
	 * Supprime un entrée de blog 
	 * @param id identifiant de l'entrée à supprimer 
	 * @return vrai si l'opération réussit
	 */
	public abstract Object delEntry(String id);
	
	/**
	 * Liste les dernières entrées de blog du webmestre
	 * @param nbEntries nombre d'entrées à lister
	 * @return les dernières dernières entrées du blog
	 */
	public abstract Entry[] getLastEntries(int nbEntries);
	
	/**
	 * Charge la configuration ou les préférences depuis le client distant.
	 * @return une liste de touples {cléf, valeur}
	 */
	public abstract RemoteConf getConf();
	
	/**
	 * Enregistre la configuration ou les préférences dans le client distant.
	 * @param une liste de touples {cléf, valeur}
	 */
	public abstract void setConf(RemoteConf conf);
	
	/**
	 * Return the categories read from the "weblog.categories" property,
	 * or those set with setCategories.
	 * @return the categories
	 */
	public  String[] getCategories(){
		return categories;
	}
	
	/**
	 * Keeps the given array itself, so later changes to it show through getCategories.
	 */
	public void setCategories(String[] cats){
		categories = cats;
	}
}

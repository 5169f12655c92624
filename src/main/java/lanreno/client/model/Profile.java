/*
 * Holds one blog account's connection settings and keeps a single static list of all profiles,
 * persisted as profiles.xml in the settings directory. storeToXML writes every listed profile as a
 * profile element with title, account, service and server children; loadFromXML replaces the list
 * from that file. ClientFactory reads service, server, user, password and blog id from a profile
 * to build a Client, and BloggerClient.getUsersBlog creates profiles holding title, url and id.
 */
package lanreno.client.model;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

import lanreno.Lanreno;
import lanreno.util.DialogUtil;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class Profile {

	private static String filename = Lanreno.SETTINGS_DIRECTORY + "profiles.xml";

	/**
	 * Shared by all profiles. loadFromXML empties it before it reads the file.
	 */
	private static Vector<Profile> profiles = new Vector<Profile>();

	/**
	 * Appends even if an equal profile is already listed; nothing is written to disk until
	 * storeToXML runs.
	 */
	public static void addProfile(Profile p) {
		profiles.addElement(p);
	}

	private Element toElement() {
		Element elmt = new Element("profile");

		Element account = new Element("account");
		account.setAttribute("username", username);
		account.setAttribute("password", password);
		// A null blog id is left out, so loadFromXML reads it back as null rather than the field
		// default.
		if (blogID != null)
			account.setAttribute("blog", blogID);

		Element eserver = new Element("server");
		eserver.setAttribute("url", server);

		Element eservice = new Element("service");
		eservice.setAttribute("name", service);

		Element etitle = new Element("title");
		etitle.setText(title);

		elmt.addContent(etitle);
		elmt.addContent(account);
		elmt.addContent(eservice);
		elmt.addContent(eserver);

		return elmt;
	}

	public static void storeToXML() {
		Element root = new Element("profiles");

		for (Profile p : profiles) {
			root.addContent(p.toElement());
		}

		Document document = new Document(root);

		XMLOutputter sortie;
		// Try-with-resources closes the stream even when output fails; an I/O error is shown in a
		// dialog and not rethrown.
		try (FileOutputStream out = new FileOutputStream(filename)) {
			sortie = new XMLOutputter(Format.getPrettyFormat());
			sortie.output(document, out);
		} catch (IOException e) {
			DialogUtil.error("error", e.getMessage());
		}

	}

	public static void loadFromXML() {
		SAXBuilder builder = new SAXBuilder();
		Document doc = null;

		try {
			// no external entities in the profiles file
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			doc = builder.build(filename);
		} catch (Exception e) {
			// A missing or unparsable file leaves the current list untouched.
			return;
		}

		Element root = doc.getRootElement();

		// A wrong root or child element name ends the whole program instead of just skipping the
		// file.
		if (!root.getName().equals("profiles"))
			System.exit(0);

		// The static list is qualified because the local name below shadows it; it is cleared only
		// after the root checks out.
		Profile.profiles.clear();
		List<Element> profiles = root.getChildren();

		for (Element profile : profiles) {

			if (!profile.getName().equals("profile"))
				System.exit(0);

			Profile p = new Profile();

			List<Element> elements = profile.getChildren();

			// Children may come in any order and unknown names are ignored; fields with no
			// matching child keep their defaults, so title stays empty.
			for (Element e : elements) {
				String field = e.getName();

				if (field.equals("account")) {
					p.username = e.getAttributeValue("username");
					p.password = e.getAttributeValue("password");
					p.blogID = e.getAttributeValue("blog");
				} else if (field.equals("service")) {
					p.service = e.getAttributeValue("name");
				} else if (field.equals("server")) {
					p.server = e.getAttributeValue("url");
				} else if (field.equals("title")) {
					p.title = e.getTextTrim();
				}

			}

			Profile.profiles.addElement(p);

		}

	}

	private String title = "";
	private String url;
	private String[] categories;
	private String service;
	private String server;
	private String username;
	private String password;
	private String blogID = "----";

	/* GETTERS AND SETTERS */

	public String[] getCategories() {
		return categories;
	}

	public void setCategories(String[] categories) {
		this.categories = categories;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getServer() {
		return server;
	}

	public static Vector<Profile> getProfiles() {
		return profiles;
	}

	public String getBlogID() {
		return blogID;
	}

	public void setId(String blogID) {
		this.blogID = blogID;
	}

	@Override
	public String toString() {
		return title;
	}

	public void setServer(String server) {
		this.server = server;
	}

}

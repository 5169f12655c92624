/*
 * Checks the settings layer without windows or stub: Lanreno's settings reloaded from an emptied
 * or filled ~/.lanreno, profiles stored to and loaded from their file, and ColorDecoder's reading
 * of comma lists.
 */
package lanreno;

import static org.junit.Assert.*;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import lanreno.client.model.Profile;
import lanreno.util.ColorDecoder;

import org.junit.Test;

/** Lanreno's settings, the profiles file and the colours of the settings. */
public class SettingsTest {

	@Test
	public void theUsersSettingsComeBeforeTheBundledOnes() throws Exception {
		// Empties ~/.lanreno, so reload sees only the bundled settings.
		Gui.home();
		Lanreno.reload();
		assertEquals(800, Lanreno.getInteger("app.width"));
		assertEquals("ask", Lanreno.getProperty("window.onclose"));
		// An unknown key reads as 0 rather than failing.
		assertEquals(0, Lanreno.getInteger("no.such.key"));

		Files.writeString(new File(Gui.HOME, "properties.xml").toPath(),
				"<!DOCTYPE properties SYSTEM \"http://java.sun.com/dtd/properties.dtd\"><properties>"
						+ "<entry key=\"app.width\">1024</entry></properties>");
		// The user's file only counts after a reload.
		Lanreno.reload();
		assertEquals(1024, Lanreno.getInteger("app.width"));
	}

	@Test
	public void profilesGoThroughTheirFileAndLoadOnce() throws Exception {
		Gui.home();
		Profile p = new Profile();
		p.setTitle("Mine");
		p.setUsername("u");
		p.setPassword("p");
		p.setService("wordpress");
		p.setServer("http://127.0.0.1:1/");
		p.setId("7");
		Profile q = new Profile();
		q.setTitle("Other");
		q.setUsername("v");
		q.setPassword("w");
		q.setService("blogger");
		q.setServer("http://127.0.0.1:2/");
		// A null blog id survives the round trip as null.
		q.setId(null);
		Profile.addProfile(p);
		Profile.addProfile(q);
		Profile.storeToXML();

		Profile.loadFromXML();
		// Loading twice still yields two profiles, so a second load does not append duplicates.
		Profile.loadFromXML();
		Vector<Profile> loaded = Profile.getProfiles();
		assertEquals(2, loaded.size());
		Profile r = loaded.get(0);
		assertEquals("Mine u p wordpress http://127.0.0.1:1/ 7", String.join(" ", r.getTitle(), r.getUsername(),
				r.getPassword(), r.getService(), r.getServer(), r.getBlogID()));
		assertEquals("Other", loaded.get(1).getTitle());
		assertNull(loaded.get(1).getBlogID());
	}

	@Test
	public void colorsAreReadAsRedGreenBlueAndAlpha() {
		assertEquals(new Color(10, 20, 30), ColorDecoder.getColor("10,20,30"));
		assertEquals(new Color(10, 20, 30, 40), ColorDecoder.getColor("10,20,30,40"));
		// Fewer than three parts yield black.
		assertEquals(Color.BLACK, ColorDecoder.getColor("10,20"));
	}
}

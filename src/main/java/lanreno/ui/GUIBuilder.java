/*
 * Builds the main editor window and routes its commands. The constructor lays out the title field,
 * HTML editor and tag list. loadMenuFromXML then reads the menu resource and fills mapActions,
 * which initToolBar and setCurrentProfile look up by name, so the menu must load first. Menu and
 * profile actions run methods by name through call(), which uses reflection on a new thread and
 * can disable the frame behind the progress glass pane. setCurrentProfile switches the shared
 * client and enables actions by what it supports; getEntry and setEntry move a post between the
 * widgets and an Entry.
 */
package lanreno.ui;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.looks.HeaderStyle;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import lanreno.Executer;
import lanreno.Lanreno;
import lanreno.client.Client;
import lanreno.client.ClientFactory;
import lanreno.client.model.Entry;
import lanreno.client.model.Profile;
import lanreno.html.HTMLEdit;
import lanreno.l18n.Message;
import lanreno.ui.anim.InfiniteProgressPanel;
import lanreno.util.ColorDecoder;
import lanreno.util.MessageHelper;
import lanreno.util.StringUtils;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class GUIBuilder {
	/**
	 * Set to the most recently constructed instance and returned by getInstance; null before any
	 * construction.
	 */
	private static GUIBuilder builder;
	private HTMLEdit htmlEditor;
	private JTextField postTitle;
	private TagList list;
	
	private JPanel pane;
	private JMenuBar menuBar;
	private InfiniteProgressPanel glassPane;
	private JFrame frame;
	private Hashtable<String, Action> mapActions;
	private JToolBar toolBar;
	private Entry entry;
	private JLabel statusBar;
	private Executer executor;
	private JMenu menuProfiles;
	private JMenu menuLangauges;

	public GUIBuilder(JFrame frame) {
		builder = this;
		this.frame = frame;
		
		System.out.println(">>> Building HTMLEditor ...");
		buildHTMLEdit();
		buildTitleField();
		list = new TagList();
		pane = new JPanel(new BorderLayout());
		
		
		
		JPanel panetop = new JPanel(new BorderLayout());
		JPanel paneTitle = new JPanel(new BorderLayout());
		paneTitle.setBorder(new TitledBorder(Message.getString("editor.title")));
		paneTitle.add(postTitle,BorderLayout.CENTER);
		panetop.add(paneTitle,BorderLayout.NORTH);
		panetop.add(htmlEditor,BorderLayout.CENTER);
		
		pane.add(panetop, BorderLayout.CENTER);
		pane.add(list.getPanel(),BorderLayout.WEST);
     
		System.out.println(">>> Building XMenu ...");
		// Must come before initToolBar, which looks up the actions this fills; menu actions read
		// the executor field only when fired, so creating it last below still works.
		loadMenuFromXML();
		
		System.out.println(">>> Building GUI ...");
		glassPane = new InfiniteProgressPanel(Message.getString("glasspane.wait.please"));
		statusBar = new JLabel(Message.getString("status.ready"));
		pane.add(statusBar,BorderLayout.SOUTH);
		
		entry = new Entry();
		
		
		initToolBar();
		pane.add(toolBar,BorderLayout.NORTH);
		
		executor = new Executer(this);
	}

	private JPanel createTopPanel() {

		// Two columns, a stretching 300px one and a fixed 150px one, with a 13dlu gap; row 1 holds
		// the labels and row 3 the title field and an empty combo box.
		FormLayout layout = new FormLayout(
				"fill:300px:g, 13dlu, 150px",
				"p, 3dlu, p");

		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();

		CellConstraints cc = new CellConstraints();

		///////////////////////////////////////////////////////////////////
		// First row :
		builder.addLabel(Message.getString("editor.title"), cc.xy(1, 1, "fill, fill"));

		builder.addLabel(Message.getString("editor.tags"), cc.xy(3, 1));

		///////////////////////////////////////////////////////////////////
		// Second Row:
		builder.add(postTitle, cc.xy(1, 3));
		builder.add(new JComboBox<Object>(), cc.xy(3, 3));

		return builder.getPanel();
	}
	private void buildHTMLEdit() {
		htmlEditor = new HTMLEdit();
	}

	private void buildTitleField() {
		postTitle = new JTextField();
		postTitle.setFont(Font.decode(Lanreno.getProperty("editor.title.font")));
		postTitle.setForeground(ColorDecoder.getColor(Lanreno.getProperty("editor.title.foreground")));
		postTitle.setBackground(ColorDecoder.getColor(Lanreno.getProperty("editor.title.background")));
	}

	/**
	 * Each getAction name must match a name given in the menu resource; an absent name yields null
	 * from getAction.
	 */
	private void initToolBar() {
		//Components initialization
		toolBar = new JToolBar();
		toolBar.putClientProperty("jgoodies.headerStyle", HeaderStyle.BOTH);		
		toolBar.setRollover(true);
		toolBar.setBorderPainted(false);
		toolBar.setBorder(null);

		//Fill toolBar
		toolBar.add(getAction("new"));
		toolBar.add(getAction("open"));
		toolBar.add(getAction("save"));

		toolBar.add(getAction("edit-undo"));
		toolBar.add(getAction("edit-redo"));

		toolBar.add(getAction("edit-copy"));
		toolBar.add(getAction("edit-cut"));
		toolBar.add(getAction("edit-paste"));


		toolBar.add(getAction("format-text-bold"));
		toolBar.add(getAction("format-text-italic"));
		toolBar.add(getAction("format-text-underline"));

		toolBar.add(getAction("format-align-center"));
		toolBar.add(getAction("format-align-left"));
		toolBar.add(getAction("format-align-right"));

		toolBar.add(getAction("about"));
	}

	@SuppressWarnings("unchecked")
	public void loadMenuFromXML()
	{
		menuBar = new JMenuBar();
		menuBar.putClientProperty("jgoodies.headerStyle", HeaderStyle.BOTH);
		mapActions = new Hashtable<String, Action>();
		try
		{
			SAXBuilder builder = new SAXBuilder();
			Document doc = builder.build(GUIBuilder.class.getResourceAsStream("mudawinmenu.xml"));
			Element root = doc.getRootElement();

			if (!root.getName().equals("xmenu"))
				System.exit(0);

			List<Element> menus = root.getChildren();
			for (Element e : menus)
			{
				if (!e.getName().equals("menu"))
					System.exit(0);

				String label = e.getAttributeValue("label");				
				JMenu menu = new JMenu();
				// The label attribute is a message key. Item texts use the key label + "." + name,
				// for example "file.new".
				menu.setText(Message.getString(label));
				
				List<Element> items = e.getChildren();
				for (Element item: items)
				{
					Action action = null;
					// The name attribute is both the key into mapActions and the suffix of the
					// message key for the item text.
					String name = item.getAttributeValue("name");
					if (item.getName().equals("item"))
					{
						final String code = item.getAttributeValue("code");
						String icon = item.getAttributeValue("icon");

						action = new AbstractAction() {
							private static final long serialVersionUID = 1L;

							public void actionPerformed(ActionEvent e){
								if (code != null) {
									// "wait <method>" runs the executor method behind the progress glass pane
									String[] t = code.split(" ");
									// Code "save" runs executor.save() at once without the glass
									// pane; "wait save" runs it with the pane through a further
									// invokeLater; any other shape does nothing.
									if (t.length == 1)
										call(executor,code,false);
									else if (t.length == 2 && t[0].equals("wait"))
										SwingUtilities.invokeLater(new Runnable() {
											public void run() {
												call(executor,t[1],true);
											}
										});
								}
							}
						};

						action.putValue(Action.SHORT_DESCRIPTION, Message.getString(label+"."+name));
						action.putValue(Action.NAME, Message.getString(label+"."+name));
						action.putValue(Action.ACTION_COMMAND_KEY, name);
						action.putValue(Action.DEFAULT, Message.getString(label+"."+name));

						if (icon != null)
							action.putValue(Action.SMALL_ICON, Lanreno.getIcon(icon));

						menu.add(action);
						mapActions.put(name, action);
					}else if(item.getName().equals("action")){
						String objet = item.getAttributeValue("object");
						// Takes a ready-made action from the HTML editor by name; a missing object
						// attribute throws and ends loading through the catch below.
						if (objet.equals("editor")){
							action = htmlEditor.getBuiltinAction(name); 
							menu.add(action);
							mapActions.put(name, action);
						}
					}else if (item.getName().equals("separator"))
						menu.add(new JSeparator());
					else if (item.getName().equals("choose"))
					{
						// A choose entry inserts a generated submenu titled from the message key
						// label.name; objects other than profiles and languages add nothing.
						if (item.getAttributeValue("object").equals("profiles")) {
							JMenu c = getProfilesMenu();
							c.setPopupMenuVisible(true);
							c.setText(Message.getString(label+"."+name));
							c.setName(name);
							menu.add(c);
						}else if (item.getAttributeValue("object").equals("languages")) {
							JMenu c = getLanguagesMenu();
							c.setPopupMenuVisible(true);
							c.setText(Message.getString(label+"."+name));
							c.setName(name);
							menu.add(c);
						}
					}
				}

				menuBar.add(menu);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}		
	}

	/**
	 * Refills in place the submenu that getProfilesMenu stored in menuProfiles, so that menu must
	 * have been built first; the items match getProfilesMenu's.
	 */
	public void reloadProfilesMenu() {
		menuProfiles.removeAll();

		Vector<Profile> profiles = Profile.getProfiles();
		for (final Profile p : profiles) {
			Action action = new AbstractAction() {
				private static final long serialVersionUID = 1L;

				public void actionPerformed(ActionEvent e){
					// Runs setCurrentProfile on the "Lanreno Caller" thread behind the glass pane.
					call(GUIBuilder.this,"setCurrentProfile",true,p);
				}
			};
			
			action.putValue(Action.SHORT_DESCRIPTION, p.getTitle());
			action.putValue(Action.NAME, p.getTitle());
			action.putValue(Action.DEFAULT, p.getTitle());
			
			String icon = p.getService()+".gif";
			action.putValue(Action.SMALL_ICON, Lanreno.getIcon(icon));
			
			menuProfiles.add(action);
		}
	}
	
	private JMenu getLanguagesMenu() {
		JMenu menu = new JMenu();
		// Only these two locales are offered; labels use the language names as shown in the
		// default locale, and the chosen Locale is passed to the executor's setLanguage.
		Locale[] locals = {Locale.FRENCH,Locale.ENGLISH};
		
		for (final Locale local : locals) {
			Action action = new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					call(executor,"setLanguage",false,local);
				}
			};
			action.putValue(Action.SHORT_DESCRIPTION, local.getDisplayName());
			action.putValue(Action.NAME, local.getDisplayLanguage());
			action.putValue(Action.DEFAULT, local.getDisplayLanguage());
			menu.add(action);
		}
		return menu;
	}
	
	private JMenu getProfilesMenu() {
		JMenu menu = new JMenu();

		Vector<Profile> profiles = Profile.getProfiles();
		for (final Profile p : profiles) {
			Action action = new AbstractAction() {
				private static final long serialVersionUID = 1L;

				public void actionPerformed(ActionEvent e){
					call(GUIBuilder.this,"setCurrentProfile",true,p);
				}
			};
			
			action.putValue(Action.SHORT_DESCRIPTION, p.getTitle());
			action.putValue(Action.NAME, p.getTitle());
			action.putValue(Action.DEFAULT, p.getTitle());
			
			String icon = p.getService()+".gif";
			action.putValue(Action.SMALL_ICON, Lanreno.getIcon(icon));
			
			menu.add(action);
		}

		// Kept so reloadProfilesMenu can refill this same submenu later.
		menuProfiles = menu;
		return menu;
	}

	/**
	 * Called through call() on the worker thread when a profile is chosen. The action names
	 * publish, modify, delete and config must exist in mapActions; config needs both getConf and
	 * setConf support.
	 */
	synchronized public void setCurrentProfile(Profile p) {
		Client client = ClientFactory.createClient(p);
		Lanreno.setClient(client);
		setCurrentTags(client.getCategories());

		statusBar.setText(MessageHelper.getMessage("status.current.profile", p.getTitle()));

		if (client.support("newEntry"))
			getAction("publish").setEnabled(true);
		else
			getAction("publish").setEnabled(false);

		if (client.support("editEntry"))
			getAction("modify").setEnabled(true);
		else
			getAction("modify").setEnabled(false);

		if (client.support("delEntry"))
			getAction("delete").setEnabled(true);
		else
			getAction("delete").setEnabled(false);

		if (client.support("getConf") && client.support("setConf"))
			getAction("config").setEnabled(true);
		else
			getAction("config").setEnabled(false);

	}

	private void setCurrentTags(String[] categories) {
		// With no categories the list is disabled but keeps its previous data.
		if (categories == null)
			list.getList().setEnabled(false);
		else {
			list.getList().setEnabled(true);
			list.getList().setListData(categories);
		}
	}

	public HTMLEdit getHTMLEditor() {
		return htmlEditor;
	}

	public JTextField getTitleField() {
		return postTitle;
	}

	public JPanel getPanel() {
		return pane;
	}

	public JMenuBar getMenuBar() {
		return menuBar;
	}

	public InfiniteProgressPanel getProgressPanel() {
		return glassPane;
	}

	public JToolBar getToolBar() {
		return toolBar;
	}

	/**
	 * Returns null for a name the menu resource did not define.
	 */
	public Action getAction(String name) {
		if (mapActions.containsKey(name))
			return mapActions.get(name);
		return null;
	}

	/**
	 * Reuses and returns the one shared Entry, overwriting its fields with escaped text; editor
	 * part 0 is the content and part 1 the extended text, and categories come from the tag list.
	 */
	public Entry getEntry() {
		entry.title = StringUtils.escapeSHTML(postTitle.getText());
		entry.content = StringUtils.escapeSHTML(htmlEditor.getText(0));
		entry.extend = StringUtils.escapeSHTML(htmlEditor.getText(1));

		entry.categories = list.getTags();		

		return entry;
	}

	public void setEntry(Entry e) {
		postTitle.setText(e.title);
		htmlEditor.setText(e.content, e.extend);
		list.setTags(e.categories);
		// From here getEntry fills and returns the caller's object.
		entry = e;
	}

	synchronized public void call(final Object object,final String function,final boolean wait,final Object ... args)
	{
		// The frame is disabled and the glass pane started on the event thread before the work
		// begins, and the method itself runs on a separate thread named Lanreno Caller, leaving
		// the event thread free to repaint.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (wait)
				{
					frame.setEnabled(false);
					glassPane.start();
				}

				Thread performer = new Thread(new Runnable() {
					public void run() {
						// Parameter types are the arguments' exact runtime classes, so the target
						// must be a public method declared with exactly those types (a Profile
						// argument matches setCurrentProfile(Profile), but a primitive parameter
						// never matches); every argument must be non-null.
						Class<?>[] params = new Class[args.length];
						for (int i = 0; i < args.length; i++)
							params[i] = args[i].getClass();

						@SuppressWarnings("unchecked")
						Class clazz = object.getClass();
						try {
							Method methode = clazz.getMethod(function, params);
							methode.invoke(object, args);
						} catch (Exception e) {
							e.printStackTrace();
							if (wait) {
								glassPane.stop();
								frame.setEnabled(true);
							}
						}

						// Re-enables the frame after the method returns, whatever its outcome.
						if (wait) {
							glassPane.stop();
							frame.setEnabled(true);
						}
					}
				},"Lanreno Caller");
				performer.start();
			}
		});
	}

	public static GUIBuilder getInstance() {
		return builder;
	}

	public Frame getFrame() {
		return frame;
	}
}

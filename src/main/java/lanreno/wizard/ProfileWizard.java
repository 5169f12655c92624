/*
 * Walks the user through adding a blog profile on four pages shown one at a time: a notice, the
 * service type and credentials, a choice among the account's blogs, and a closing notice. Prev and
 * Next move currentStep by one, and updateButtons sets the buttons for that step and swaps in its
 * page, using oldStep to know which page to remove. Entering the blog page runs onBlogPage on a
 * worker thread through call, and the fetched blogs come back to the event thread in the profiles
 * field. Finish saves a profile built from the chosen blog and the typed fields.
 */
package lanreno.wizard;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import lanreno.Lanreno;
import lanreno.client.blogger.BloggerClient;
import lanreno.client.model.Profile;
import lanreno.l18n.Message;
import lanreno.ui.GUIBuilder;
import lanreno.ui.anim.InfiniteProgressPanel;
import lanreno.util.DialogUtil;
import lanreno.util.MessageHelper;

import org.apache.xmlrpc.XmlRpcClient;

public class ProfileWizard extends JDialog implements ActionListener {

	// Wizard steps
	private static final int STEP_ACCOUNT = 1;
	/**
	 * The four step values run from 0 to 3 in page order, because Prev and Next move by adding or
	 * subtracting one and the values also index pages.
	 */
	private static final int STEP_BLOG = 2;
	private static final int STEP_INFORM = 0;
	private static final int STEP_FINISH = 3;
	/**
	 * The step being left, whose page updateButtons removes before showing the page for
	 * currentStep.
	 */
	private int oldStep = STEP_INFORM;
	private int currentStep = STEP_INFORM;

	// Blog profile to be added
	Profile profile = new Profile();

	// Service types strings/codes/icons
	String[] typeStrings = { "Lanreno", "Blogger", "Wordpress", "DotClear",
			"TypePad", "Movable Type" };
	/**
	 * Matches typeStrings and typeIcons by position; the combo box holds these positions, so its
	 * selected index picks the code saved in the profile.
	 */
	String[] typeCodes = { "lanreno", "blogger", "wordpress", "dotclear",
			"typepad", "movabletype" };
	Icon[] typeIcons = new Icon[typeCodes.length];

	// Service types indices
	Integer[] indicies = { 0, 1, 2, 3, 4, 5 };

	// Returned profiles from server
	Profile[] profiles;

	// Wizard pages
	private Container[] pages;

	// Wizard page components

	// Step Type
	private JComboBox list; // Types list

	// General buttons
	private JButton btnNext;
	private JButton btnPrev;
	private JButton btnFinish;
	private JButton btnCancel;

	private JTextField tfUsername;
	private JPasswordField pfPassword;
	private JTextField tfEndPoint;

	private JList listBlogs;

	private InfiniteProgressPanel glassPane;

	public ProfileWizard() {
		JPanel pane = (JPanel) getContentPane();
		pane.setLayout(new BorderLayout());
		// Prepare layout
		pane.add(createButtonsBar(), BorderLayout.SOUTH);
		setSize(400, 300);
		setPreferredSize(getSize());
		// Load localized messages
		setTitle(Message.getString("add.profile.title"));

		MediaTracker tracker = new MediaTracker(this);
		for (int i = 0; i < typeCodes.length; i++) {
			// Each icon is loaded as the code plus .gif and cast to ImageIcon, so getIcon must
			// return an ImageIcon here.
			Icon icon = Lanreno.getIcon(typeCodes[i] + ".gif");
			tracker.addImage(((ImageIcon) icon).getImage(), i);
			typeIcons[i] = icon;
		}

		// The steps and pages match by index.
		pages = new Container[4];

		pages[STEP_INFORM] = new JLabel(Message.getString("add.profile.new.home"));
		pages[STEP_ACCOUNT] = createSelectType();
		pages[STEP_BLOG] = createChooseBlog();
		pages[STEP_FINISH] = new JLabel(Message.getString("add.profile.end"));
		// oldStep still equals currentStep at this point, so no page swap happens; the first page
		// is added by the next statement instead.
		updateButtons();

		pane.add(pages[currentStep], BorderLayout.CENTER);

		// Generate real glass
		glassPane = new InfiniteProgressPanel();
		// Covers the dialog while call runs a method with wait set.
		setGlassPane(glassPane);

	}

	private Container createButtonsBar() {

		// Column 1 grows and pushes the buttons to the right; Prev, Next and Finish sit in columns
		// 3, 5 and 7 of row 3, under the separator in row 1.
		FormLayout layout = new FormLayout("fill:pref:g,13dlu,"
				+ "fill:pref, 5dlu," + "fill:pref, 5dlu, " + "fill:pref", "p,"
				+ "5px,p");
		// Gives the Prev and Next columns the same width.
		layout.setColumnGroups(new int[][] { { 3, 5 } });

		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();

		// Prepare buttons
		btnNext = new JButton(Message.getString("add.profile.next"));
		btnPrev = new JButton(Message.getString("add.profile.prev"));
		btnFinish = new JButton(Message.getString("add.profile.finish"));
		btnNext.addActionListener(this);
		btnPrev.addActionListener(this);
		btnFinish.addActionListener(this);

		// Build layout
		builder.addSeparator("", 7);
		builder.add(btnPrev, cc.xy(3, 3));
		builder.add(btnNext, cc.xy(5, 3));
		builder.add(btnFinish, cc.xy(7, 3));

		return builder.getPanel();
	}

	private Container createChooseBlog() {
		// The list's row grows, so the list takes the height left below the label.
		FormLayout layout = new FormLayout("fill:pref:g", "p,"
				+ "5px,fill:p:g");
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();

		listBlogs = new JList();
		listBlogs.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		ListSelectionListener selectionListner = new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Next stays disabled on the blog page until a blog is picked, and that selection
				// is the row save later reads.
				if (listBlogs.getSelectedIndex() >= 0)
					btnNext.setEnabled(true);
				else
					btnNext.setEnabled(false);
			}
		};

		listBlogs.addListSelectionListener(selectionListner);

		builder.addLabel(Message.getString("add.profile.choose.blog"), cc.xy(1,
				1));
		builder.add(listBlogs, cc.xy(1, 3));

		return builder.getPanel();

	}

	private Container createSelectType() {
		// The columns are label, gap, field, a 20dlu gap, label, gap, field; row 4 is a fixed
		// 50dlu gap between the type combo box and the credential rows.
		FormLayout layout = new FormLayout("left:pref,5dlu,"
				+ " fill:pref:g,20dlu," + "left:pref,5dlu,fill:pref:g", "p,"
				+ " 3dlu," + " p," + "50dlu," + "p,3dlu,"
				+ "p,3dlu,"
				+ "p");
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();

		// The items are the Integer positions 0 to 5 rather than names; the renderer turns each
		// position into an icon and a label.
		list = new JComboBox(indicies);

		ComboBoxRenderer renderer = new ComboBoxRenderer();
		list.setRenderer(renderer);

		tfUsername = new JTextField(12);
		pfPassword = new JPasswordField(12);
		tfEndPoint = new JTextField(40);

		CellConstraints cc = new CellConstraints();

		builder.addLabel(Message.getString("add.profile.choose.type"), cc.xyw(
				1, 1, 7));
		builder.add(list, cc.xyw(1, 3, 7));

		builder
				.addLabel(Message.getString("add.profile.username"), cc.xy(1, 5));
		builder
				.addLabel(Message.getString("add.profile.password"), cc.xy(5, 5));
		builder.addLabel(Message.getString("add.profile.endpoint"), cc.xyw(1, 7,
				7));

		builder.add(tfUsername, cc.xy(3, 5));
		builder.add(pfPassword, cc.xy(7, 5));
		builder.add(tfEndPoint, cc.xyw(1, 9, 7));

		return builder.getPanel();
	}

	/**
	 * A single label paints every combo cell, so each call resets the colours, icon, text and font
	 * for the value it is given.
	 */
	class ComboBoxRenderer extends JLabel implements ListCellRenderer {

		private static final long serialVersionUID = 1L;
		private Font uhOhFont;
		private ImageIcon images;
		private String typesString;

		public ComboBoxRenderer() {
			setOpaque(true);
			setHorizontalAlignment(LEFT);
			setVerticalAlignment(CENTER);
		}

		/*
		 * This method finds the image and text corresponding to the selected
		 * value and returns the label, set up to display the text and image.
		 */
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			// Get the selected index. (The index param isn't
			// always valid, so just use the value.)
			int selectedIndex = ((Integer) value).intValue();

			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			} else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}

			// Set the icon and text. If icon was null, say so.
			Icon icon = typeIcons[selectedIndex];
			String typeName = typeStrings[selectedIndex];
			setIcon(icon);
			if (icon != null) {
				setText(typeName);
				setFont(list.getFont());
			} else {
				setUhOhText(typeName + " (no image available)", list.getFont());
			}

			return this;
		}

		// Set the font and text when no image was found.
		protected void setUhOhText(String uhOhText, Font normalFont) {
			if (uhOhFont == null) { // lazily create this font
				uhOhFont = normalFont.deriveFont(Font.ITALIC);
			}
			setFont(uhOhFont);
			setText(uhOhText);
		}
	}

	/**
	 * Update the user interface for the other panels
	 */
	private void updateButtons() {
		// Each case sets which buttons work on that step, and this keeps currentStep between 0 and
		// 3, since Prev is off at step 0 and Next is off at step 3.
		switch (currentStep) {
		case STEP_INFORM:
			btnNext.setEnabled(true);
			btnPrev.setEnabled(false);
			btnFinish.setEnabled(false);
			break;
		case STEP_ACCOUNT:
			btnNext.setEnabled(true);
			btnPrev.setEnabled(true);
			btnFinish.setEnabled(false);
			break;
		case STEP_BLOG:
			btnNext.setEnabled(false);
			btnPrev.setEnabled(true);
			btnFinish.setEnabled(false);
			// Runs on every entry to the blog page, including a return from the finish page, so
			// the blog list is fetched again each time.
			call(this, "onBlogPage", true);
			break;
		case STEP_FINISH:
			btnNext.setEnabled(false);
			btnPrev.setEnabled(true);
			btnFinish.setEnabled(true);
			break;
		}
		// Switch panels
		if (oldStep != currentStep) {
			Container content = getContentPane();
			// Removing the old page first leaves only one page in the CENTER slot; validate then
			// lays out the new page.
			content.remove(pages[oldStep]);
			content.add(pages[currentStep], BorderLayout.CENTER);
			content.validate();
			this.repaint();
		}

	}

	/**
	 * Runs off the event thread, and hands the list and any error to it. On any failure it shows
	 * an error and goes back to the account page.
	 */
	public void onBlogPage() {
		String username = tfUsername.getText();
		String endpoint = tfEndPoint.getText();
		char[] chars = pfPassword.getPassword();
		String password = "";
		// Copies the password into a String and blanks each char of the returned array as it goes.
		for (int i = 0; i < chars.length; i++) {
			password += chars[i];
			chars[i] = 0;
		}
		// getUser blogs
		try {
			// Asks the XML-RPC endpoint the user typed for that account's blogs.
			XmlRpcClient xrc = new XmlRpcClient(endpoint);
			BloggerClient client = new BloggerClient("", username, password, xrc);
			final Profile[] blogs = client.getUsersBlog();
			// A null result is treated as a connection failure, and leaves the shown list as it is.
			if( blogs == null ) {
				throw new Exception( "Unknown error" );
			}
			
			// The model reads the profiles field on each call rather than blogs, so it shows
			// whatever array that field holds at that moment.
			final ListModel model = new ListModel() {
				public int getSize() {
					return profiles.length;
				}

				public Object getElementAt(int index) {
					return profiles[index].toString();
				}

				// No listeners are kept because this model never changes; a new model is built on
				// each fetch.
				public void addListDataListener(ListDataListener l) {
				}

				public void removeListDataListener(ListDataListener l) {
				}
			};

			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					// profiles is set before setModel so that the list's first reads of size and
					// rows see the new array.
					profiles = blogs;
					listBlogs.setModel(model);
				}
			});
		} catch (final Exception e) {	
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					// The message includes the exception's own text.
					DialogUtil.error( 
							Message.getString( "add.profile.connect.error.title" ),
							MessageHelper.getMessage("add.profile.connect.error.message",
									e.getMessage()) );
					setVisible(true);
					// Steps from the blog page back to the account page so the user can correct
					// the details.
					backStep();
				}
			});
		}
	}

	private void nextStep() {
		oldStep = currentStep;
		currentStep++;
		updateButtons();
	}

	/**
	 * Records the current step as oldStep so that updateButtons can swap its page out.
	 */
	private void backStep() {
		oldStep = currentStep;
		currentStep--;
		updateButtons();
	}

	public void actionPerformed(ActionEvent e) {
		// oldStep is recorded before any move so that updateButtons knows which page to remove; on
		// Finish the step stays the same and no swap occurs.
		oldStep = currentStep;
		if (e.getSource() == btnNext) {
			currentStep++;
		} else if (e.getSource() == btnPrev) {
			currentStep--;
		} else if (e.getSource() == btnFinish) {
			// save runs first, and then the dialog is closed.
			save();
			this.dispose();
		}
		updateButtons();
	}

	/**
	 * Examines obj object and calls function through reflection supporting
	 * same function overloading
	 * 
	 * @param object
	 *            the object whose method is called
	 * @param function
	 *            the function name to be called
	 * @param wait
	 *            show waiting panel until the function is exiting
	 * @param args
	 *            accepts an array of Object arguments and extracts the class
	 *            type of each of them and uses the classes for the overloaded
	 *            version of the called function
	 * @see Class getMethod()
	 */
	@SuppressWarnings("unchecked")
	public synchronized void call(final Object object, final String function,
			final boolean wait, final Object... args) {
		// Disabling the dialog and starting the glass pane happen on the event thread; the method
		// then runs on a new thread named "Lanreno Caller", so call itself returns at once.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (wait) {
					setEnabled(false);
					glassPane.start();
				}
				Thread performer = new Thread(new Runnable() {
					public void run() {
						// With no args, params stays null, which getMethod treats as an empty
						// parameter list.
						Class[] params = null;
						if (args.length != 0)
							params = new Class[args.length];
						for (int i = 0; i < args.length; i++) {
							// The lookup uses each argument's exact runtime class, so the target
							// must declare parameters of exactly those classes; a primitive
							// parameter is not matched by its wrapper.
							params[i] = args[i].getClass();
						}
						Class clazz = object.getClass();
						try {
							Method methode = clazz.getMethod(function, params);
							methode.invoke(object, args);
						} catch (Exception e) {
							e.printStackTrace();
							if (wait) {
								glassPane.stop();
								setEnabled(true);
							}
						}
						// When wait is set, the glass pane is removed and the dialog is re-enabled
						// once the method returns.
						if (wait) {
							glassPane.stop();
							setEnabled(true);
						}
					}
				}, "Lanreno Caller");
				performer.start();
			}
		});
	}

	/**
	 * Fills profile from the blog selected in listBlogs, whose rows follow profiles in order, and
	 * from the typed username, password and endpoint and the chosen service code; it then adds the
	 * profile, writes all profiles to XML and rebuilds the profiles menu.
	 */
	private void save() {
		int index = listBlogs.getSelectedIndex();
		Profile selectedProfile = profiles[index];

		String username = tfUsername.getText();
		String endpoint = tfEndPoint.getText();
		char[] chars = pfPassword.getPassword();
		String password = "";
		for (int i = 0; i < chars.length; i++) {
			password += chars[i];
			chars[i] = 0;
		}
		profile.setUrl(selectedProfile.getUrl());
		profile.setUsername(username);
		profile.setPassword(password);
		profile.setId(selectedProfile.getBlogID());
		profile.setService(typeCodes[list.getSelectedIndex()]);
		profile.setServer(endpoint);
		profile.setTitle(selectedProfile.getTitle());
		Profile.addProfile(profile);
		Profile.storeToXML();
		GUIBuilder.getInstance().reloadProfilesMenu();
	}
}

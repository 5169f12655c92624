/*
 * Hosts a four-tab HTML editor: two rich-text panes for the text before and after a more marker, a
 * plain source area, and a read-only preview. The combined source lives in codeHTML as text part,
 * separator, then more part, passed through an IFormatter. Caret, property and attribute-change
 * events from the panes rebuild codeHTML. Switching tabs pushes it back out: split at the
 * separator for the two rich tabs, whole for the source and preview tabs. Named editing actions
 * are kept in actionMap for menus and toolbars, and undo and redo follow an UndoManager fed by
 * UndoHandler.
 */
package lanreno.html;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Hashtable;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

import lanreno.Lanreno;
import lanreno.l18n.Message;
import lanreno.util.ColorDecoder;
import lanreno.util.MessageHelper;

@SuppressWarnings("serial")
public class HTMLEdit extends JTabbedPane implements CaretListener, ChangeListener, PropertyChangeListener, DocumentListener {
	
	/**
	 * Tab indices in the order the constructor adds the tabs; stateChanged compares
	 * getSelectedIndex against them, so the addTab order and these values must stay in step.
	 */
	public final static int TEXT = 0;
	public final static int MORE = 1;
	public final static int CODE = 2;
	public final static int VIEW = 3;	
	/**
	 * Both split calls read this as a regular expression, and none of its characters is special
	 * there, so it matches only the literal marker.
	 */
	private final static String codeSep = "<!--more-->";
	/**
	 * Maps the public action names to actions; filled by registerBuiltinActions and read by
	 * getBuiltinAction.
	 */
	private Hashtable<String, Action> actionMap;
	private HTMLDocument document;
	private JEditorPane textPane;
	private JEditorPane morePane;	
	private JEditorPane viewPane;	
	private JTextArea codePane;
	private boolean debug = false;
	private File currentFile = null;

	/***************************************************************************
	 * UNDO MANAGEMENT
	 **************************************************************************/
	protected UndoableEditListener undoHandler = new UndoHandler();
	/**
	 * Holds the edit history that UndoAction and RedoAction step through and query to enable
	 * themselves.
	 */
	protected UndoManager undo = new UndoManager();

	private UndoAction undoAction = new UndoAction();
	private RedoAction redoAction = new RedoAction();

	// Actions
	private Action cutAction = new DefaultEditorKit.CutAction();
	private Action copyAction = new DefaultEditorKit.CopyAction();
	private Action pasteAction = new DefaultEditorKit.PasteAction();
	private Action leftAlignAction = new StyledEditorKit.AlignmentAction("Left Align", StyleConstants.ALIGN_LEFT);
	private Action centerAction = new StyledEditorKit.AlignmentAction("Center", StyleConstants.ALIGN_CENTER);
	private Action rightAlignAction = new StyledEditorKit.AlignmentAction("Right Align", StyleConstants.ALIGN_RIGHT);
	private Action boldAction = new StyledEditorKit.BoldAction();
	private Action underlineAction = new StyledEditorKit.UnderlineAction();
	private Action italicAction = new StyledEditorKit.ItalicAction();
	private Action insertHRuleAction = null;
	private Action insertAnchorNameAction = new TagAction(HTML.Tag.A, "Name", HTML.Attribute.NAME);
	private Action insertAnchorLinkAction = new TagAction(HTML.Tag.A, "URL", HTML.Attribute.HREF);
	private Action insertHyperLinkAction = new TagAction(HTML.Tag.A, "URL", HTML.Attribute.HREF);
	private Action insertImageAction = null;
	private Action insertBreakAction = new DefaultEditorKit.InsertBreakAction();
	private HTMLEditorKit.InsertHTMLTextAction unorderedListAction = new HTMLEditorKit.InsertHTMLTextAction("Bullets",
			"<ul><li> </li></ul>", HTML.Tag.P, HTML.Tag.UL);
	private HTMLEditorKit.InsertHTMLTextAction bulletAction = new HTMLEditorKit.InsertHTMLTextAction("Bullets",
			"<li> </li>", HTML.Tag.UL, HTML.Tag.LI);
	/**
	 * The combined, cleaned source shared by all tabs. It starts empty, so getText returns "" for
	 * every part until some content arrives.
	 */
	String codeHTML = "";

	/**
	 * Every rebuild of codeHTML passes through cleanUp, so the source tab shows only what the
	 * formatter writes back.
	 */
	IFormatter formatter	;

	private static final long serialVersionUID = -7172410631786251390L;
	private Object config;
	
	public HTMLEdit() {
		
		// HTMLFormatter reparses and rewrites the markup, so whatever it drops never reaches
		// codeHTML.
		formatter	= new HTMLFormatter();
		
		HTMLEditorKit editorKit = new HTMLEditorKit();
		document = (HTMLDocument) editorKit.createDefaultDocument();
		document.addUndoableEditListener(undo);
		
		
        actionMap = new Hashtable<String, Action>();
		
		// Both rich panes report caret moves and property changes here, and either one's events
		// rebuild codeHTML from both panes.
		textPane = new JTextPane(document);
		textPane.addCaretListener(  this); 
		textPane.addPropertyChangeListener(this);
		
		textPane.setContentType("text/html");
		
		morePane = new JTextPane(document);
		morePane.addCaretListener(  this);
		
		morePane.setContentType("text/html");
		morePane.addPropertyChangeListener(this);
		
		viewPane = new JTextPane(document);
		viewPane.setContentType("text/html");
		// The preview only shows codeHTML and is set by stateChanged, so it registers no
		// listeners.
		viewPane.setEditable(false);
		codePane = new JTextArea();

		codePane.addPropertyChangeListener(this);
		codePane.addCaretListener(  this);		
		
		
		// Font and colours of the source area come from application properties, read once here.
		codePane.setFont(Font.decode(Lanreno.getProperty("editor.html.font")));
		codePane.setForeground(ColorDecoder.getColor(Lanreno.getProperty("editor.html.foreground")));
		codePane.setBackground(ColorDecoder.getColor(Lanreno.getProperty("editor.html.background")));
		
		JScrollPane scrTextPane = new JScrollPane(textPane);
		JScrollPane scrMorePane = new JScrollPane(morePane);		
		JScrollPane scrCodePane = new JScrollPane(codePane);
		JScrollPane scrViewPane = new JScrollPane(viewPane);
		
		// The tab order fixes the indices that TEXT, MORE, CODE and VIEW must match.
		addTab(Message.getString("editor.text") , scrTextPane);
		addTab(Message.getString("editor.more") , scrMorePane);
		addTab(Message.getString("editor.code") , scrCodePane);
		addTab(Message.getString("editor.preview"),scrViewPane );

		
		
		// Must run before setShortCuts and registerBuiltinActions: it assigns insertHRuleAction
		// and insertImageAction, which are still null before it. A Hashtable refuses null values,
		// so registering first would throw a NullPointerException.
		createActions();
		// The handler goes on the documents the panes hold now, since setContentType above may
		// have given them documents other than the one created earlier.
		textPane.getDocument().addUndoableEditListener(undoHandler);
		morePane.getDocument().addUndoableEditListener(undoHandler);
		textPane.getDocument().addDocumentListener(this);
		morePane.getDocument().addDocumentListener(this);
		
		setShortCuts();
		
		registerBuiltinActions();
		
		// Listens to its own tab changes, so stateChanged refills the target tab each time the
		// user switches.
		addChangeListener(this);

	}

	/**
	 * Returns the i-th part of the code, parts being separated by the more tag
	 * @param i part index
	 * @return the part, or an empty string if there is none
	 */
	public String getText(int i) {
		// Without a limit, split drops trailing empty parts: "a<!--more-->" gives just ["a"], so
		// getText(1) returns "". i must not be negative.
		String[] text = codeHTML.split(codeSep);
		if (i < text.length)
			return text[i];
		return "";
	}
	
	/**
	 * Change content text and more tag from code 
	 * @param text text before the more tag
	 * @param more text after the more tag
	 */
	public void setText(String text, String more) {
		if (text==null)
			text = "";
		if (more==null)
			more = "";
		// Nulls become empty strings, so codeHTML always contains the separator after this call.
		// For example, setText("a", null) stores "a<!--more-->". It is stored after the panes are
		// filled, since filling them changes attributes and so rejoins the code from both panes.
		textPane.setText(text);
		morePane.setText(more);		
		codeHTML = text+codeSep+more;
	}	


	/**
	 * Drops all recorded edits, then refreshes both actions so they turn disabled and go back to
	 * their plain names.
	 */
	protected void resetUndoManager() {
		undo.discardAllEdits();
		undoAction.update();
		redoAction.update();
	}

	/**
	 * The text pane gets a fresh empty HTMLDocument. The handler moves from the old document to
	 * the new one so that later edits keep feeding the history, and the file reference and history
	 * are cleared.
	 */
	public void doNewDocument() {
		Document oldDoc = textPane.getDocument();
		if( oldDoc != null )
			oldDoc.removeUndoableEditListener(undoHandler);

		HTMLEditorKit editorKit = new HTMLEditorKit();
		document = (HTMLDocument)editorKit.createDefaultDocument();

		textPane.setDocument(document);
		textPane.getDocument().addUndoableEditListener(undoHandler);

		currentFile = null;
		resetUndoManager();
	}

	// Creates the editor actions
	private void createActions() {
		// The kit's own "InsertHR" action inserts nothing and is shared by every pane, so the rule
		// is inserted into the body like the lists are.
		insertHRuleAction = new HTMLEditorKit.InsertHTMLTextAction("InsertHR", "<hr>", HTML.Tag.BODY, HTML.Tag.HR);
		// Also stored in the text pane's own action map under "InsertIMG", next to its use through
		// actionMap.
		insertImageAction = new ImageAction();
		textPane.getActionMap().put("InsertIMG", insertImageAction);

		// Fresh instances replace the ones built by the field initializers; the constructor
		// configures and registers only these.
		undoHandler = new UndoHandler();
		undo = new UndoManager();
		undoAction = new UndoAction();
		redoAction = new RedoAction();
		cutAction = new DefaultEditorKit.CutAction();
		copyAction = new DefaultEditorKit.CopyAction();
		pasteAction = new DefaultEditorKit.PasteAction();
		leftAlignAction = new StyledEditorKit.AlignmentAction("Left Align", StyleConstants.ALIGN_LEFT);
		centerAction = new StyledEditorKit.AlignmentAction("Center", StyleConstants.ALIGN_CENTER);
		rightAlignAction = new StyledEditorKit.AlignmentAction("Right Align", StyleConstants.ALIGN_RIGHT);
		boldAction = new StyledEditorKit.BoldAction();
		underlineAction = new StyledEditorKit.UnderlineAction();
		italicAction = new StyledEditorKit.ItalicAction();
		insertAnchorNameAction = new TagAction(HTML.Tag.A, "Name",  HTML.Attribute.NAME);
		insertAnchorLinkAction = new TagAction(HTML.Tag.A, "URL",  HTML.Attribute.HREF);
		insertHyperLinkAction = new TagAction(HTML.Tag.A, "URL",  HTML.Attribute.HREF);
		insertBreakAction = new DefaultEditorKit.InsertBreakAction();
		unorderedListAction = new HTMLEditorKit.InsertHTMLTextAction("Bullets", "<ul><li> </li></ul>", HTML.Tag.P, HTML.Tag.UL);
		bulletAction = new HTMLEditorKit.InsertHTMLTextAction("Bullets", "<li> </li>", HTML.Tag.UL, HTML.Tag.LI);
	}

	/**
	 * A null action is ignored. keyStroke uses KeyStroke.getKeyStroke syntax, e.g. "control shift
	 * Z". The icon path is resolved against this class's package, so "undo.png" means
	 * icons/undo.png next to HTMLEdit, and that resource must exist.
	 */
	private void setUpAction(Action act, String keyStroke, String title, String iconFile){
		if (act == null)
			return ;
		
		// KeyStroke.getKeyStroke returns null for a string it cannot parse, which leaves the
		// action with no accelerator.
		act.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(keyStroke));
		act.putValue(Action.NAME, title);
		
		Icon icon = null;
		if (iconFile != null) {
			icon = new ImageIcon(getClass().getResource("icons/"+ iconFile));
		}
		// A null iconFile stores a null icon, which clears any previous one.
		act.putValue(Action.SMALL_ICON, icon);
	}

	/**
	 * Each action gets an accelerator, a localized title from Message and an icon. bulletAction
	 * and the two anchor actions are left without any.
	 */
	private void setShortCuts(){
		setUpAction(undoAction, "control Z", Message.getString("actions.undo"), "undo.png");
		setUpAction(redoAction, "control shift Z", Message.getString("actions.redo"), "redo.png");
		setUpAction(copyAction, "control C", Message.getString("actions.copy"), "copy.png");
		setUpAction(cutAction, "control X", Message.getString("actions.cut"), "cut.png");
		setUpAction(pasteAction, "control V", Message.getString("actions.paste"), "past.png");
		setUpAction(boldAction, "control B", Message.getString("actions.bold"), "bold.png");
		setUpAction(italicAction, "control I", Message.getString("actions.italic"), "italic.png");
		setUpAction(underlineAction, "control U", Message.getString("actions.underline"), "underline.png");
		setUpAction(centerAction, "control alt C", Message.getString("actions.center"), "center.png");
		setUpAction(leftAlignAction, "control alt L", Message.getString("actions.left"), "left.png");
		setUpAction(rightAlignAction, "control alt R", Message.getString("actions.right"), "right.png");
		setUpAction(unorderedListAction, "control shift U", Message.getString("actions.bullets"), "list.png");
		setUpAction(insertHRuleAction, "control shift R", Message.getString("actions.hrule"), "right.png");
		setUpAction(insertImageAction, "control shift I", Message.getString("actions.image"), "image.png");
		setUpAction(insertHyperLinkAction, "control shift L", Message.getString("actions.hyperlink"), "link.png");
		
	}

	private void registerBuiltinActions() {

		// These names are the only keys getBuiltinAction accepts.
		actionMap.put( "edit-undo"             , undoAction );
		actionMap.put( "edit-redo"             , redoAction );
		actionMap.put( "edit-copy"             , copyAction );
		actionMap.put( "edit-cut"              , cutAction );
		actionMap.put( "edit-paste"            , pasteAction );
		actionMap.put( "format-text-bold"      , boldAction );
		actionMap.put( "format-text-italic"    , italicAction );
		actionMap.put( "format-text-underline" , underlineAction );
		actionMap.put( "format-align-center"   , centerAction );
		actionMap.put( "format-align-left"     , leftAlignAction );
		actionMap.put( "format-align-right"    , rightAlignAction );
		actionMap.put( "insert-hrule"          , insertHRuleAction );
		actionMap.put( "insert-list"           , unorderedListAction );
		actionMap.put( "insert-list-item"      , bulletAction );
		actionMap.put( "insert-image"          , insertImageAction );
		actionMap.put( "insert-link"           , insertHyperLinkAction );

	}
	

	/**
	 * An unknown name prints a notice and returns null, so callers must check for null.
	 */
	public Action getBuiltinAction( String name ) {
				
		if( ! actionMap.containsKey(name) ) {
			System.out.println("builtin-action "+ name +" inexistant !!!" );
			return null;
		}
		return actionMap.get(name);
	}
	
	

	/************************************************************************
	 * Text editor
	 *  - undo
	 *  - redo
	 ***********************************************************************/
	class UndoHandler implements UndoableEditListener {
		/**
		 * Every document edit is recorded, then both actions are refreshed so menus and buttons
		 * show the current undo and redo state. The refresh goes to the event thread, since
		 * setText also runs on worker threads, which must not wait there for the tree lock.
		 */
		public void undoableEditHappened(UndoableEditEvent e) {
			undo.addEdit(e.getEdit());
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					undoAction.update();
					redoAction.update();
				}
			});
		}
	}

	/**
	 * Starts disabled; update keeps its enabled state and label in line with what the UndoManager
	 * can undo.
	 */
	class UndoAction extends AbstractAction {		
		private static final long serialVersionUID = 5169742984472117293L;

		public UndoAction() {
			setEnabled(false);
		}

		/**
		 * A failed undo is printed and ignored. Both actions are then refreshed, because undoing
		 * makes a redo possible.
		 */
		public void actionPerformed(ActionEvent e) {
			try {
				undo.undo();
			} catch (CannotUndoException ex) {
				ex.printStackTrace();
			}
			update();
			redoAction.update();
		}

		/**
		 * The label takes the manager's presentation name for the next undo and falls back to
		 * "Undo" when there is nothing to undo.
		 */
		protected void update() {
			if(undo.canUndo()) {
				setEnabled(true);
				putValue(Action.NAME, undo.getUndoPresentationName());
			}
			else {
				setEnabled(false);
				putValue(Action.NAME, "Undo");
			}
		}
	}
	class RedoAction extends AbstractAction {
	
		private static final long serialVersionUID = 1889900127522439462L;

		public RedoAction() {
			// Unlike UndoAction, it starts with a name, so it has a label before its first update.
			super("Redo");
			setEnabled(false);
		}
		
		/**
		 * Mirrors UndoAction: a failed redo is printed, then both actions are refreshed, since
		 * redoing makes an undo possible again.
		 */
		public void actionPerformed(ActionEvent e) {
			try {
				undo.redo();
			} catch (CannotRedoException ex) {
				ex.printStackTrace();
			}
			update();
			undoAction.update();
		}

		protected void update() {
			if(undo.canRedo()) {
				setEnabled(true);
				putValue(Action.NAME, undo.getRedoPresentationName());
			}
			else {
				setEnabled(false);
				putValue(Action.NAME, "Redo");
			}
		}
	}

	// These actions insert specific HTML tags. 
	public class TagAction extends StyledEditorKit.StyledTextAction {
		
		/**
		 * The tag to toggle, the attribute that takes the user's value, and the label used both as
		 * action name and prompt text.
		 */
		private HTML.Tag tag;
		private HTML.Attribute tagAttr;
		private String tagName;

		public TagAction(HTML.Tag t, String s, HTML.Attribute a) {
			super(s);
			tag = t;
			tagName = s;
			tagAttr = a;
		}

		/**
		 * Works as a toggle on the input attributes. If the tag is already defined there it is
		 * removed; otherwise the tag is added with a nested set holding tagAttr set to the typed
		 * value. For example, insertHyperLinkAction with the input x adds A carrying HREF=x. The
		 * prompt is shown in both cases.
		 */
		public void actionPerformed(ActionEvent e) {
			JEditorPane editor = getEditor(e);
			if(editor != null) {

				String value = JOptionPane.showInputDialog( HTMLEdit.this, 
						MessageHelper.getMessage("input.tagname", tagName )) ;

				StyledEditorKit kit = getStyledEditorKit(editor);
				MutableAttributeSet attr = kit.getInputAttributes();
				boolean anchor = attr.isDefined(tag);

				if(anchor) {

					attr.removeAttribute(tag);
				}
				else {  

					SimpleAttributeSet as = new SimpleAttributeSet();
					as.addAttribute( tagAttr , value);

					attr.addAttribute(tag, as);
				}

				// With replace false the change merges into the attributes the selected text
				// already has rather than replacing them.
				setCharacterAttributes(editor, attr, false);

			}
		}				
	}

	/***********************************************************************************
	 * 
	 * 	  An action class to handle inserting image
	 */	  
	public class ImageAction extends  StyledEditorKit.StyledTextAction {
		
	  	public ImageAction() {
	  		super("insert-image");
	    }
	
	  	public void actionPerformed(ActionEvent ae) {

	  		JEditorPane editor = getEditor(ae);
	  		if(editor == null)
	  			return;
	      
	  		// The casts assume the pane holding the focus uses an HTMLEditorKit and an
	  		// HTMLDocument, as both rich panes do after setContentType.
	  		HTMLEditorKit kit = (HTMLEditorKit)editor.getEditorKit();
	  		HTMLDocument doc = (HTMLDocument)editor.getDocument();

	  		String value = JOptionPane.showInputDialog( HTMLEdit.this, 
	  				Message.getString("insert.image.src")) ;
	  		// A cancelled dialog inserts nothing.
	  		if (value == null)
	  			return;
	  		
	  		String alt = JOptionPane.showInputDialog( HTMLEdit.this, 
	  				Message.getString("insert.image.description")) ;
	  		if (alt == null)
	  			return;

			try {
				// Builds the tag from both answers, so "a.png" and "logo" give <img src="a.png"
				// alt="logo">, inserted at the caret with no pops or pushes of enclosing tags.
				kit.insertHTML(doc, editor.getCaretPosition(), "<img src=\""+value+"\" alt=\""+alt+"\">", 0, 0, HTML.Tag.IMG);
			} catch (Exception e) {
				// Any failure to insert, such as a bad caret position, shows a localized error
				// dialog and prints the trace.
				JOptionPane.showMessageDialog(	HTMLEdit.this, //parent  
						Message.getString("image.not.loaded"), //message  
						Message.getString("error"),   		   //titre  
						JOptionPane.ERROR_MESSAGE);     	   //type  
				e.printStackTrace();
			} 

	    }
	  }

	
	@Override
	public void stateChanged(ChangeEvent ce) {
		// Gathers the parts after the first separator for the more pane.
		String text="";
		switch(this.getSelectedIndex()){
		case TEXT:	
		case MORE:	
			// -1 keeps the empty parts, so code that is only the separator still gives two.
			String[] t  = codeHTML.split(codeSep, -1);
			
			if (t!=null && t.length >= 0){			
				textPane.setText( t[0] );
				// Parts after the first are joined without separators: "a<!--more-->b<!--more-->c"
				// puts "a" in the text pane and "bc" in the more pane.
				for (int i = 1; i < t.length; i++ )
					text+=t[i];
				morePane.setText(text );
			}
			
			break;
		case VIEW:
		case CODE:
			// The source and preview tabs both get the whole codeHTML, separator comment included.
			codePane.setText(codeHTML);
			viewPane.setText(codeHTML);
			break;
		}		
	}



	@Override
	public void propertyChange(PropertyChangeEvent ce) {
		// Only a property named "text" matters; the event source decides which view supplies the
		// new code.
		if (ce.getPropertyName().equalsIgnoreCase("text")){
			if (ce.getSource()==textPane || ce.getSource()==morePane){	
				// Edits in either rich pane rebuild the code from both, with the separator between
				// them.
				codeHTML= formatter.cleanUp(textPane.getText()+codeSep+morePane.getText());
			}	
			else if (ce.getSource()==codePane)
					codeHTML=formatter.cleanUp(codePane.getText());			
		}
	}



	@Override
	public void caretUpdate(CaretEvent ce) {
		// Each caret move in a rich pane rebuilds codeHTML from both panes and writes the result
		// into the source area right away.
		if (ce.getSource()==textPane || ce.getSource()==morePane){	
			codeHTML= formatter.cleanUp(textPane.getText()+codeSep+morePane.getText());
			codePane.setText(codeHTML);
		}	
		else if (ce.getSource()==codePane)
				codeHTML=formatter.cleanUp(codePane.getText());				
	}

	/**
	 * Attribute changes (bold, alignment, links) move no caret, so the code is rejoined here as
	 * caretUpdate does it. Typed text is rejoined by caretUpdate.
	 */
	@Override
	public void changedUpdate(DocumentEvent e) {
		codeHTML= formatter.cleanUp(textPane.getText()+codeSep+morePane.getText());
		codePane.setText(codeHTML);
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
	}
}

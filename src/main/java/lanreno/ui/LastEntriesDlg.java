/*
 * Lets the user pick one of the weblog's recent entries from a modal list. chooseEntry fills the
 * list with each entry's title, or its content when the title is null, and shows the dialog. Once
 * the dialog is disposed, it returns the chosen index, which matches the position in the entries
 * array, or -1. A double-click or the choose button sets selected; the cancel button, choosing
 * with nothing selected, or closing the window leaves it -1.
 */
package lanreno.ui;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import lanreno.Lanreno;
import lanreno.client.model.Entry;
import lanreno.l18n.Message;
import lanreno.util.DialogUtil;

@SuppressWarnings("serial")
public class LastEntriesDlg extends JDialog implements ActionListener {
	private JList listEntries;
	private JScrollPane scrListEntries;
	private JButton btnEdit;
	private JButton btnCancel;
	private JTextField numbers;
	
	private boolean wantEdit = false;
	private int selected = -1;
	

	@SuppressWarnings("unchecked")
	public LastEntriesDlg(boolean modal)
	{
		super();
		setTitle(Message.getString("lastentries.title"));
		setModal(modal);
		
		listEntries= new JList();
		btnEdit = new JButton(Message.getString("lastentries.choose"));
		btnCancel = new JButton(Message.getString("lastentries.cancel"));
		numbers = new JTextField(3);
		
		MouseListener mouseListener = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) 
				{
					// locationToIndex gives the cell nearest the click, so a double-click below
					// the last title picks the last one; on an empty list it gives -1.
					selected = listEntries.locationToIndex(e.getPoint());
					wantEdit = true;
					dispose();
				}
			}
		};
		
		scrListEntries = new JScrollPane(listEntries);
		listEntries.setSize(200,250);
		listEntries.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		listEntries.addMouseListener(mouseListener);
		scrListEntries.setPreferredSize(listEntries.getSize());
		
		
		
		btnEdit.addActionListener(this);
		btnCancel.addActionListener(this);
		
		// Shows the configured count read-only; the entries listed are whatever the caller passes,
		// not limited by this field.
		numbers.setText(String.valueOf(Lanreno.getInteger("weblog.lastentries")));
		numbers.setEditable(false);
		
		setContentPane(createContentPane());
		pack();
	}

	private Container createContentPane()
	{
		FormLayout layout = new FormLayout(
				"fill:pref:g, 13dlu, fill:pref:g",
		"p, 3dlu, p, 3dlu, p,3dlu, p, 3dlu, p");

		// Columns 1 and 3 share one width, so the two buttons in row 9 come out equally wide.
		layout.setColumnGroups(new int[][] { { 1, 3 } });
		
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		
		CellConstraints cc = new CellConstraints();
		
		builder.addLabel(Message.getString("lastentries.number"), cc.xyw(1, 1, 3));
		builder.add(numbers, cc.xyw(1, 3, 3));
		
		builder.addLabel(Message.getString("lastentries.posts"), cc.xyw(1, 5, 3));
		builder.add(scrListEntries, cc.xyw(1, 7, 3));
		
		builder.add(btnEdit, cc.xy(1, 9));
		builder.add(btnCancel,cc.xy(3, 9));
		
		return builder.getPanel();
	}
	
	/**
	 * Tests for the source of an action, then executes the required actions to that action.
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Read first so the choose button sees the current selection; getSelectedIndex is -1 when
		// nothing is selected, and the dialog is disposed in every case.
		selected = listEntries.getSelectedIndex();
		
		if (e.getSource() == btnEdit) {
			if (selected >= 0)
				wantEdit = true;
			else
				DialogUtil.inform(Message.getString("lastentries.notselected.title"),
	   					  Message.getString("lastentries.notselected.message"));
		}else if (e.getSource() == btnCancel)
			selected = -1;

		dispose();
	}
	
	@SuppressWarnings("unchecked")
	public void setEntries(String[] titles)
	{
		listEntries.setListData(titles);
	}
	
	public static int chooseEntry(Entry[] entries)
	{
		if (entries == null)
			throw new IllegalArgumentException("entries is null");

		LastEntriesDlg dlg = new LastEntriesDlg(true);
		String[] titles = new String[entries.length];
		for (int i=0;i<entries.length;i++)
		{
			if (entries[i].title == null)
				titles[i] = entries[i].content;
			else
				titles[i] = entries[i].title;
		}
		
		dlg.setEntries(titles);
		
		// Blocks here because the dialog is modal, until a handler disposes it or the window is
		// closed.
		dlg.setVisible(true);
		
		int selected = dlg.getSelected();
		
		dlg.dispose();
		
		Lanreno.getFrame().setVisible(true);
		
		return selected;
	}

	private int getSelected()
	{
		return selected;
	}
	
}

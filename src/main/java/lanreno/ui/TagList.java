/*
 * Shows a titled, initially disabled list of tags and keeps an array of the selected rows'
 * strings, which valueChanged rebuilds on every selection event and getTags returns. setTags turns
 * tag names into positions in the client's full category list and selects those rows, so the array
 * is refreshed whenever the selection changes.
 */
package lanreno.ui;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import lanreno.Lanreno;
import lanreno.l18n.Message;

public class TagList implements ListSelectionListener {
	private JList list;
	private JPanel pane;
	private String[] categories = null;
	private JButton btnAdd;
	private JButton btnDel;

	public void valueChanged(ListSelectionEvent e) {
		ListSelectionModel lsm = list.getSelectionModel();
		ListModel model = list.getModel();
		switch (lsm.getSelectionMode()) {
		// Reads the one selected row, so the array has length one here.
		case ListSelectionModel.SINGLE_SELECTION:
			categories = new String[1];
			categories[0] = (String) model.getElementAt(list.getSelectedIndex());
			break;
		case ListSelectionModel.SINGLE_INTERVAL_SELECTION: {
			int j = 0;
			// the interval bounds are inclusive
			categories = new String[lsm.isSelectionEmpty() ? 0
					: lsm.getMaxSelectionIndex() - lsm.getMinSelectionIndex() + 1];
			// Min is -1 when nothing is selected, so the i > -1 test skips the loop; for rows 2 to
			// 4 the array has 4 - 2 + 1 = 3 slots, filled in order.
			for (int i = lsm.getMinSelectionIndex(); i > -1 && i <= lsm
					.getMaxSelectionIndex(); i++)
				categories[j++] = (String) model.getElementAt(i);
			break;
		}
		case ListSelectionModel.MULTIPLE_INTERVAL_SELECTION: {
			// The indices come back ascending, so the strings follow list order.
			int[] selected = list.getSelectedIndices();
			categories = new String[selected.length];
			for (int i = 0; i < selected.length; i++)
				categories[i] = (String) model.getElementAt(selected[i]);
			break;
		}
		}
	}

	public TagList() {
		pane = new JPanel();
		pane.setSize(200, 300);
		pane.setPreferredSize(pane.getSize());
		pane.setBorder(BorderFactory.createTitledBorder(Message.getString("editor.tags")));
		list = new JList();
		list.setEnabled(false);
		list.addListSelectionListener(this);
		btnAdd = new JButton(Message.getString("editor.tags.add"));
		btnDel = new JButton(Message.getString("editor.tags.del"));
		pane.setLayout(new BorderLayout());
		pane.add(list, BorderLayout.CENTER);
	}

	/**
	 * Null until the first selection event, then the array from the latest one.
	 */
	public String[] getTags() {
		return categories;
	}

	public JPanel getPanel() {
		return pane;
	}

	/**
	 * A null array leaves the list untouched, while a null category list disables it instead.
	 */
	public void setTags(String[] tags) {
		if (tags != null) {
			list.setEnabled(true);
			int[] idx = new int[tags.length];
			int selectedCount = 0;
			String[] allCategories = Lanreno.getClient().getCategories();
			if (allCategories != null) {
				for (int i = 0; i < allCategories.length; i++) {
					for (int j = 0; j < tags.length; j++) {
						// The outer loop over all categories keeps the indices ascending: with
						// categories {a, b, c} and tags {c, a}, idx becomes {0, 2}, and the copy
						// trims it to those two matches.
						if (allCategories[i].equals(tags[j])) {
							idx[selectedCount++] = i;
						}
					}
				}
				list.setSelectedIndices(java.util.Arrays.copyOf(idx, selectedCount));
			} else
				list.setEnabled(false);
		}
	}

	public JList getList() {
		return list;
	}
}

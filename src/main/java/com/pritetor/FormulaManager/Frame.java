/*
 * Builds the main Swing window that lists one of six collections held in static fields of Main
 * (vendors, components, formulas and their user copies) in a single sortable table, and opens
 * small editor windows for creating, viewing, copying and changing entries. Each View radio item
 * rebuilds the table model from its collection. Nearly every other action (print, publish,
 * in-place edit, copy, delete, double-click, search) branches on which view item is selected, so
 * that selection is the shared state deciding which collection is read or written. reloadView
 * re-runs the selected view after data changes, and the editors write into the user collections
 * and then call Main.saveAll.
 */
package com.pritetor.FormulaManager;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 * <code>Frame</code> is the main window of the GUI. It shows the vendors, components and formulas
 * and opens the editors for them.
 */

class Frame extends JFrame {
	private static final long serialVersionUID = 4919234897555589295L;
	/**
	 * The one table of the window; each view action swaps in a new model, and the anonymous
	 * subclass below adds the editing rules.
	 */
	private JTable table;
	/**
	 * The model currently shown in the table. Handlers read key values from it by model index, so
	 * each view action assigns it and calls table.setModel together to keep the two in step. It
	 * stays null until the first view action runs.
	 */
	private DefaultTableModel dtm;
	/**
	 * Which of these six radio items is selected is the only record of the current view; the
	 * if/else chains throughout the class test them in turn.
	 */
	private final JRadioButtonMenuItem viewVendor;
	private final JRadioButtonMenuItem viewComponent;
	private final JRadioButtonMenuItem viewFormula;
	
	/**
	 * The user views mirror the three above but read and write Main's user collections instead of
	 * the main ones.
	 */
	private final JRadioButtonMenuItem viewUserVendor;
	private final JRadioButtonMenuItem viewUserComponent;
	private final JRadioButtonMenuItem viewUserFormula;
	
	/**
	 * Builds the main window with its menus, search bar and table.
	 * @param resX width of the frame in pixels
	 * @param resY height of the frame in pixels
	 */
	public Frame(int resX, int resY) {
		super("Formula Manager");
		this.setSize(resX, resY);
		// Passing null centres the frame on the screen.
		this.setLocationRelativeTo(null);
		this.setIconImage(Main.icon.getImage());
		
		/*
		 * Setup custom aesthetics of the GUI
		 */
		
		UIManager.put("TextField.background", Color.WHITE);
		UIManager.put("TextField.foreground", Color.BLACK);
		// The disabled colours are set equal to the enabled ones so that disabled widgets, such as
		// the vendor combo box in a read-only component editor, still read black on white. These
		// are UIManager defaults, so they only affect components created after this point.
		UIManager.put("TextField.disabledBackground", Color.WHITE);
		UIManager.put("TextField.disabledForeground", Color.BLACK);
		
		UIManager.put("TextArea.background", Color.WHITE);
		UIManager.put("TextArea.foreground", Color.BLACK);
		UIManager.put("TextArea.disabledBackground", Color.WHITE);
		UIManager.put("TextArea.disabledForeground", Color.BLACK);
		
		UIManager.put("ComboBox.background", Color.WHITE);
		UIManager.put("ComboBox.foreground", Color.BLACK);
		UIManager.put("ComboBox.disabledBackground", Color.WHITE);
		UIManager.put("ComboBox.disabledForeground", Color.BLACK);
		
		/*
		 * Creating menu bar
		 */
		
		JMenuBar menuBar = new JMenuBar();
		
		/*
		 * Creating view menu bar for switching
		 */
		
		JMenu viewMenu = new JMenu("View");
		// The button group keeps exactly one view item selected, which the if/else chains rely on
		// to pick a single collection.
		ButtonGroup bg = new ButtonGroup();
		viewVendor = new JRadioButtonMenuItem(new AbstractAction("Vendors") {
			public void actionPerformed(ActionEvent e) {
				// Each view action builds a fresh model, so any unsaved in-place edits, search
				// filtering and row selection in the previous model are dropped.
				Object[][] rowData = Main.vendors.toArray();
				Object[] columnNames = {"Name", "Phone", "Email", "Website", "Date"};
				dtm = new DefaultTableModel(rowData, columnNames);
				table.setModel(dtm);
				// setModel gives the table a new row sorter because auto-creation is on, so this
				// toggle always starts from unsorted and yields ascending order by the first
				// column.
				table.getRowSorter().toggleSortOrder(0);
			}
		});
		bg.add(viewVendor);
		viewMenu.add(viewVendor);
		viewComponent = new JRadioButtonMenuItem(new AbstractAction("Components") {
			public void actionPerformed(ActionEvent e) {
				Object[][] rowData = Main.components.toArray();
				// The cost header takes its unit from Main.metric at the moment the view is built,
				// which is why the Metric menu item rebuilds the view after changing the flag.
				Object[] columnNames = {"Part Number", "Vendor", "Description", "Cost (per " + (Main.metric ? "kg" : "lb") + "): ", "Date"};
				dtm = new DefaultTableModel(rowData, columnNames);
				table.setModel(dtm);
				DefaultTableCellRenderer rightRenderer = new DefaultTableCellRenderer();
			    rightRenderer.setHorizontalAlignment( SwingConstants.RIGHT );
			    // The renderer is set after setModel because the new model brings a new column
			    // model; set before, it would be lost. Column 3 is the cost column, shown
			    // right-aligned.
			    table.getColumnModel().getColumn(3).setCellRenderer( rightRenderer );
			    table.getRowSorter().toggleSortOrder(0);
			}
		});
		bg.add(viewComponent);
		viewMenu.add(viewComponent);
		viewFormula = new JRadioButtonMenuItem(new AbstractAction("Formulas") {
			public void actionPerformed(ActionEvent e) {
				Object[][] rowData = Main.formulas.toArray();
				Object[] columnNames = {"Name", "Description", "Date", "Apr/Rej", "Apr/Rej Date"};
				dtm = new DefaultTableModel(rowData, columnNames);
				table.setModel(dtm);
				DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
				centerRenderer.setHorizontalAlignment( SwingConstants.CENTER );
			    // Column 3 of the formula views is the Apr/Rej column, centred.
			    table.getColumnModel().getColumn(3).setCellRenderer( centerRenderer );
			    table.getRowSorter().toggleSortOrder(0);
	        }
		});
		bg.add(viewFormula);
		// Formulas starts selected; the doClick near the end of the constructor runs its action to
		// fill the table for the first time.
		viewFormula.setSelected(true);
		viewMenu.add(viewFormula);
		viewMenu.addSeparator();
		viewUserVendor = new JRadioButtonMenuItem(new AbstractAction("User Vendors") {
        	public void actionPerformed(ActionEvent e) {
        		Object[][] rowData = Main.userVendors.toArray();
        		Object[] columnNames = {"Name", "Phone", "Email", "Website", "Date"};
        		dtm = new DefaultTableModel(rowData, columnNames);
        		table.setModel(dtm);
        		table.getRowSorter().toggleSortOrder(0);
        	}
		});
		bg.add(viewUserVendor);
        viewMenu.add(viewUserVendor);
        viewUserComponent = new JRadioButtonMenuItem(new AbstractAction("User Components") {
        	public void actionPerformed(ActionEvent e) {
        		Object[][] rowData = Main.userComponents.toArray();
        		Object[] columnNames = {"Part Number", "Vendor", "Description", "Cost (per " + (Main.metric ? "kg" : "lb") + "): ", "Date"};
        		dtm = new DefaultTableModel(rowData, columnNames);
        		table.setModel(dtm);
        		DefaultTableCellRenderer rightRenderer = new DefaultTableCellRenderer();
        	    rightRenderer.setHorizontalAlignment( SwingConstants.RIGHT );
        	    table.getColumnModel().getColumn(3).setCellRenderer( rightRenderer );
        	    table.getRowSorter().toggleSortOrder(0);
        	}
		});
        bg.add(viewUserComponent);
        viewMenu.add(viewUserComponent);
        viewUserFormula = new JRadioButtonMenuItem(new AbstractAction("User Formulas") {
        	public void actionPerformed(ActionEvent e) {
        		Object[][] rowData = Main.userFormulas.toArray();
        		Object[] columnNames = {"Name", "Description", "Date", "Apr/Rej", "Apr/Rej Date"};
        		dtm = new DefaultTableModel(rowData, columnNames);
        		table.setModel(dtm);
        		DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
        		centerRenderer.setHorizontalAlignment( SwingConstants.CENTER );
        	    table.getColumnModel().getColumn(3).setCellRenderer( centerRenderer );
        	    table.getRowSorter().toggleSortOrder(0);
        	}
        });
        bg.add(viewUserFormula);
        viewMenu.add(viewUserFormula);
		
		/*
		 * Creating file menu
		 */
		
		JMenu fileMenu = new JMenu("File");			
		menuBar.add(fileMenu);

		JMenu newMenu = new JMenu("New");
		fileMenu.add(newMenu);
		JMenuItem newWindow = new JMenuItem(new AbstractAction("Window") {
			public void actionPerformed(ActionEvent arg0) {
				Main.newWindow();
			}
		});
		// Shortcuts: Ctrl+N opens another main window, and Ctrl+H, Ctrl+G and Ctrl+F open empty
		// editors for a vendor, component and formula.
		newWindow.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.CTRL_MASK));
		newMenu.add(newWindow);
		newMenu.addSeparator();
		JMenuItem newVendor = new JMenuItem(new AbstractAction("Vendor") {
			public void actionPerformed(ActionEvent arg0) {
				vendorEditor();
			}
		});
		newVendor.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_H, ActionEvent.CTRL_MASK));
		newMenu.add(newVendor);
		JMenuItem newComponent = new JMenuItem(new AbstractAction("Component") {
        	public void actionPerformed(ActionEvent arg0) {
        		componentEditor();
        	}
		});
		newComponent.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G, ActionEvent.CTRL_MASK));
        newMenu.add(newComponent);
		JMenuItem newFormula = new JMenuItem(new AbstractAction("Formula") {
        	public void actionPerformed(ActionEvent arg0) {
        		formulaEditor();
        	}
		});
		newFormula.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, ActionEvent.CTRL_MASK));
        newMenu.add(newFormula);
        fileMenu.addSeparator();
        JMenuItem update = new JMenuItem(new AbstractAction("Update") {
			public void actionPerformed(ActionEvent e) {
				// Downloads the data through Main and then rebuilds the current view, so the table
				// shows the refreshed collections.
				Main.downloadData(false, true);
				reloadView();
			}
		});
        fileMenu.add(update);
        JMenuItem upload = new JMenuItem(new AbstractAction("Upload") {
			public void actionPerformed(ActionEvent e) {
				// A new FTPManager is built on every click from the URL, port, username and
				// password properties of Main.conf. Integer.parseInt throws NumberFormatException
				// if the port property is absent or not a number, and then no upload starts.
				FTPManager ftp = new FTPManager(Main.conf.getProperty("URL"), Integer.parseInt(Main.conf.getProperty("port")), Main.conf.getProperty("username"), Main.conf.getProperty("password"));
				ftp.writeFiles();
			}
		});
        fileMenu.add(upload);
        fileMenu.addSeparator();
        JMenuItem print = new JMenuItem(new AbstractAction("Print") {
			public void actionPerformed(ActionEvent e) {
				// Print chooses the collection behind the current view, renders it to HTML,
				// converts that to PDF and prints it. The whole collection is printed, not only
				// the rows a search has left in the table.
				if ( viewVendor.isSelected() ) {
					Export.printPDF(Export.HTMLToPDF(Export.vendorsToHTML(Main.vendors)));
				} else if ( viewUserVendor.isSelected() ) {
					Export.printPDF(Export.HTMLToPDF(Export.vendorsToHTML(Main.userVendors)));
				} else if ( viewComponent.isSelected() ) {
					Export.printPDF(Export.HTMLToPDF(Export.componentsToHTML(Main.components)));
				} else if ( viewUserComponent.isSelected() ) {
					Export.printPDF(Export.HTMLToPDF(Export.componentsToHTML(Main.userComponents)));
				} else if ( viewFormula.isSelected() ) {
					Export.printPDF(Export.HTMLToPDF(Export.formulasToHTML(Main.formulas)));
				} else if ( viewUserFormula.isSelected() ) {
					Export.printPDF(Export.HTMLToPDF(Export.formulasToHTML(Main.userFormulas)));
				}
			}
		});
        fileMenu.add(print);
        fileMenu.addSeparator();
        JMenuItem exit = new JMenuItem(new AbstractAction("Exit") {
			public void actionPerformed(ActionEvent e) {
				// Exit takes the same path as closing the window, handing this frame to
				// Main.close.
				Main.close(Frame.this);
			}
		});
        fileMenu.add(exit);
		
        /*
         * Create edit menu
         */
      
		JMenu editMenu = new JMenu("Edit");
		JCheckBoxMenuItem editMetric = new JCheckBoxMenuItem("Metric");
		editMetric.setSelected(Main.metric);
		editMenu.add(editMetric);
		editMetric.addActionListener(new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				// Main.metric is a static flag; rebuilding the view redraws headers in the new
				// unit. Editors read the flag when they open, so windows already open keep their
				// old units.
				Main.metric = editMetric.isSelected();
				reloadView();
			}
		});
		JCheckBoxMenuItem editLargeUnits = new JCheckBoxMenuItem("kg/lb");
		editLargeUnits.setSelected(Main.largeUnits);
		editLargeUnits.addActionListener(new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				// Main.largeUnits only changes the formula editor, which shows quantities in kg or
				// lb instead of g or oz; the main table is rebuilt to keep every view consistent.
				Main.largeUnits = editLargeUnits.isSelected();
				reloadView();
			}
		});
		editMenu.add(editLargeUnits);
		editMenu.addSeparator();
		// Publish Item exists only when the allow-publish property parses to true;
		// Boolean.parseBoolean gives false for a missing property or any text other than "true" in
		// any case.
		if ( Boolean.parseBoolean(Main.conf.getProperty("allow-publish")) ) {
			JMenuItem editPublish = new JMenuItem("Publish Item");
			editPublish.addActionListener(new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					int[] lines = table.getSelectedRows();
					if (lines.length > 0) {
						for (int i = 0; i < lines.length; i++) {
							// Selected indices refer to the sorted view; they are turned into
							// model indices before reading key values from dtm.
							lines[i] = table.convertRowIndexToModel(lines[i]);
						}
						Arrays.sort(lines);
						// Publishing copies each selected user entry into the matching main
						// collection under the same key, replacing any main entry of that name;
						// the user entry stays. In the three main views nothing is copied, but
						// saveAll still runs.
						if (viewUserVendor.isSelected()) {
							for (int i = lines.length-1; i >= 0; i--) {
								Main.vendors.put(dtm.getValueAt(lines[i], 0).toString(), Main.userVendors.get(dtm.getValueAt(lines[i], 0)));
							}
						} else if (viewUserComponent.isSelected()) {
							for (int i = lines.length-1; i >= 0; i--) {
								Main.components.put(dtm.getValueAt(lines[i], 0).toString(), Main.userComponents.get(dtm.getValueAt(lines[i], 0)));
							}
						} else if (viewUserFormula.isSelected()) {
							for (int i = lines.length-1; i >= 0; i--) {
								Main.formulas.put(dtm.getValueAt(lines[i], 0).toString(), Main.userFormulas.get(dtm.getValueAt(lines[i], 0)));
							}
						}
					}
					Main.saveAll();
				}
			});
			editMenu.add(editPublish);
			editMenu.addSeparator();
		}
		// The name each row had before its first change while "Edit Item" is ticked, so that a
		// renamed formula is still found under its key when the rows are written back.
		final Map<Object, String> editNames = new IdentityHashMap<Object, String>();
		// While this item is ticked, isCellEditable allows in-place editing of the table;
		// unticking it writes every row back to the collection of the current view.
		JCheckBoxMenuItem editItem = new JCheckBoxMenuItem("Edit Item");
		editItem.addActionListener(new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				// Unticking "Edit Item" writes the edited rows back; saveAll runs in both cases.
				if (!editItem.isSelected()) {
					// A cell still being typed into holds its value in the editor, not the model;
					// stopping the edit first commits it so the loop below reads the new text.
					if (table.isEditing())
						table.getCellEditor().stopCellEditing();
					// Every row of the model is written back, not only changed ones, and each
					// entry is rebuilt from the text of its cells. Vendor rows pass columns 0 to
					// 3; the Date column is not used.
					for (int i = 0; i < dtm.getRowCount(); i++) {
						if (viewVendor.isSelected()) {
							Main.vendors.put(String.valueOf(dtm.getValueAt(i, 0)), new Vendor(String.valueOf(dtm.getValueAt(i, 0)), String.valueOf(dtm.getValueAt(i, 1)), String.valueOf(dtm.getValueAt(i, 2)), String.valueOf(dtm.getValueAt(i, 3))));
						} else if (viewUserVendor.isSelected()) {
							Main.userVendors.put(String.valueOf(dtm.getValueAt(i, 0)), new Vendor(String.valueOf(dtm.getValueAt(i, 0)), String.valueOf(dtm.getValueAt(i, 1)), String.valueOf(dtm.getValueAt(i, 2)), String.valueOf(dtm.getValueAt(i, 3))));
						} else if (viewComponent.isSelected()) {
							// Cost cells come from the "$0.00" format, so substring(1) drops the
							// "$" before parsing; a per-lb cost is brought back to per kg.
							Main.components.put(String.valueOf(dtm.getValueAt(i, 0)), new Component(String.valueOf(dtm.getValueAt(i, 0)), String.valueOf(dtm.getValueAt(i, 1)), String.valueOf(dtm.getValueAt(i, 2)), Double.parseDouble(String.valueOf(dtm.getValueAt(i, 3)).substring(1)) * (Main.metric ? 1 : 2.2046)));
						} else if (viewUserComponent.isSelected()) {
							// Same as the main-component branch above; for example a cell of
							// "$2.00" with Metric off is stored as 2.00 × 2.2046 = 4.4092.
							Main.userComponents.put(String.valueOf(dtm.getValueAt(i, 0)), new Component(String.valueOf(dtm.getValueAt(i, 0)), String.valueOf(dtm.getValueAt(i, 1)), String.valueOf(dtm.getValueAt(i, 2)), Double.parseDouble(String.valueOf(dtm.getValueAt(i, 3)).substring(1)) * (Main.metric ? 1 : 2.2046)));
						} else if (viewFormula.isSelected()) {
							// A renamed formula moves from the key it had to its new name.
							Main.formulas.put(String.valueOf(dtm.getValueAt(i, 0)), Main.formulas.remove(editNames.getOrDefault(dtm.getDataVector().get(i), String.valueOf(dtm.getValueAt(i, 0)))));
							// If the row was not renamed, getOrDefault returns the current name,
							// so the formula is removed and put back under the same key. If "A"
							// was renamed to "B", remove("A") returns the Formula, it is put under
							// "B", and its own name is then set to match. Only the name and the
							// description are taken from the row.
							Main.formulas.get(String.valueOf(dtm.getValueAt(i, 0))).setName(String.valueOf(dtm.getValueAt(i, 0)));
							Main.formulas.get(String.valueOf(dtm.getValueAt(i, 0))).setDescription(String.valueOf(dtm.getValueAt(i, 1)));
						} else if (viewUserFormula.isSelected()) {
							// The same move and update as the branch above, applied to the user
							// formulas.
							Main.userFormulas.put(String.valueOf(dtm.getValueAt(i, 0)), Main.userFormulas.remove(editNames.getOrDefault(dtm.getDataVector().get(i), String.valueOf(dtm.getValueAt(i, 0)))));
							Main.userFormulas.get(String.valueOf(dtm.getValueAt(i, 0))).setName(String.valueOf(dtm.getValueAt(i, 0)));
							Main.userFormulas.get(String.valueOf(dtm.getValueAt(i, 0))).setDescription(String.valueOf(dtm.getValueAt(i, 1)));
						}
					}
					// Cleared so the next editing session records names only from its own first
					// changes.
					editNames.clear();
				} 
				Main.saveAll();
			}
		});
		// Ctrl+E toggles in-place editing.
		editItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, ActionEvent.CTRL_MASK));
		editMenu.add(editItem);
		// Copy Item opens an editable editor pre-filled with each selected entry, one window per
		// row. Saving such an editor writes into the user collections, so copying an entry from a
		// main view yields a user entry.
		JMenuItem editCopy = new JMenuItem(new AbstractAction("Copy Item") {
			public void actionPerformed(ActionEvent e){
				int[] lines = table.getSelectedRows();
				if (lines.length > 0) {
					for (int i = 0; i < lines.length; i++) {
						lines[i] = table.convertRowIndexToModel(lines[i]);
					}
					// Nothing is removed here, so walking the sorted indices from the end only
					// sets the order in which the windows open.
					Arrays.sort(lines);
					for (int i = lines.length-1; i >= 0; i--) {
						if (viewVendor.isSelected()) {
							vendorEditor(Main.vendors.get(dtm.getValueAt(lines[i], 0).toString()), true);
						} else if (viewUserVendor.isSelected()) {
							vendorEditor(Main.userVendors.get(dtm.getValueAt(lines[i],  0).toString()), true);
						} else if (viewComponent.isSelected()) {
							componentEditor(Main.components.get(dtm.getValueAt(lines[i], 0).toString()), true);
						} else if (viewUserComponent.isSelected()) {
							componentEditor(Main.userComponents.get(dtm.getValueAt(lines[i], 0).toString()), true);
						} else if (viewFormula.isSelected()) {
							formulaEditor(Main.formulas.get(dtm.getValueAt(lines[i], 0).toString()), true);
						} else if (viewUserFormula.isSelected()) {
							formulaEditor(Main.userFormulas.get(dtm.getValueAt(lines[i], 0).toString()), true);
						}
					}
				}
			}
		});
		// Ctrl+C reaches this item because the table's own copy binding is cleared further down.
		editCopy.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK));
		editMenu.add(editCopy);
        // Each selected row gets its own Yes/No confirmation; Yes removes the entry from the
        // current collection and the row from the model.
        JMenuItem editDel = new JMenuItem(new AbstractAction("Delete Item") {
        	public void actionPerformed(ActionEvent e) {
        		int[] lines = table.getSelectedRows();
        		if (lines.length > 0) {
        			for (int i = 0; i < lines.length; i++) {
						lines[i] = table.convertRowIndexToModel(lines[i]);
					}
        			// Sorted ascending, then walked from the end, so removing a row never shifts
        			// rows still to be visited; with rows 2 and 5, row 5 goes first, whereas
        			// removing row 2 first would move row 5 to index 4.
        			Arrays.sort(lines);
        			if (viewVendor.isSelected()) {
        				for (int i = lines.length-1; i >= 0; i--) {
        					int option = JOptionPane.showConfirmDialog(null, "Are you sure you want to delete: " + dtm.getValueAt(lines[i], 0), "Confirm Delete", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                            if ( option == JOptionPane.YES_OPTION ) {
                            	Main.vendors.remove(dtm.getValueAt(lines[i], 0));
                            	dtm.removeRow(lines[i]);
                            }
        				}
        			} else if (viewUserVendor.isSelected()) {
        				for (int i = lines.length-1; i >= 0; i--) {
        					int option = JOptionPane.showConfirmDialog(null, "Are you sure you want to delete: " + dtm.getValueAt(lines[i], 0), "Confirm Delete", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                            if ( option == JOptionPane.YES_OPTION ) {
                            	Main.userVendors.remove(dtm.getValueAt(lines[i], 0));
								dtm.removeRow(lines[i]);
                            }
        				}
        			} else if (viewComponent.isSelected()) {
        				for (int i = lines.length-1; i >= 0; i--) {
        					int option = JOptionPane.showConfirmDialog(null, "Are you sure you want to delete: " + dtm.getValueAt(lines[i], 0), "Confirm Delete", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                            if ( option == JOptionPane.YES_OPTION ) {
                            	Main.components.remove(dtm.getValueAt(lines[i], 0));
								dtm.removeRow(lines[i]);
                            }
        				}
        			} else if (viewUserComponent.isSelected()) {
        				for (int i = lines.length-1; i >= 0; i--) {
        					int option = JOptionPane.showConfirmDialog(null, "Are you sure you want to delete: " + dtm.getValueAt(lines[i], 0), "Confirm Delete", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                            if ( option == JOptionPane.YES_OPTION ) {
                            	Main.userComponents.remove(dtm.getValueAt(lines[i], 0));
								dtm.removeRow(lines[i]);
                            }
        				}
        			} else if (viewFormula.isSelected()) {
        				for (int i = lines.length-1; i >= 0; i--) {
        					int option = JOptionPane.showConfirmDialog(null, "Are you sure you want to delete: " + dtm.getValueAt(lines[i], 0), "Confirm Delete", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                            if ( option == JOptionPane.YES_OPTION ) {
                            	Main.formulas.remove(dtm.getValueAt(lines[i], 0));
								dtm.removeRow(lines[i]);
                            }
        				}
        			} else if (viewUserFormula.isSelected()) {
        				for (int i = lines.length-1; i >= 0; i--) {
        					int option = JOptionPane.showConfirmDialog(null, "Are you sure you want to delete: " + dtm.getValueAt(lines[i], 0), "Confirm Delete", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                            if ( option == JOptionPane.YES_OPTION ) {
                            	Main.userFormulas.remove(dtm.getValueAt(lines[i], 0));
								dtm.removeRow(lines[i]);
                            }
        				}
        			}
        		}
        		// saveAll and reloadView run even with no selection or when every dialog was
        		// answered No; rebuilding the view also clears any search filtering.
        		Main.saveAll();
        		reloadView();
        	}
		});
        editDel.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, ActionEvent.CTRL_MASK));
        editMenu.add(editDel);
        menuBar.add(editMenu);
        menuBar.add(viewMenu);
        
		JMenu helpMenu = new JMenu("Help");
		JMenuItem about = new JMenuItem("About");
		about.addActionListener(new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				// The About window shows splash.png from Main.baseDir; DISPOSE_ON_CLOSE closes
				// only that window.
				JFrame aboutFrame = new JFrame("About");
		    	aboutFrame.setLocationRelativeTo(null);
		    	aboutFrame.setIconImage(Main.icon.getImage());
		    	aboutFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		    	aboutFrame.add(new JLabel( new ImageIcon( Main.baseDir + "splash.png") ) );
		    	aboutFrame.pack();
		    	aboutFrame.setVisible(true);
			}
		});
		helpMenu.add(about);
		menuBar.add(helpMenu);
		
		/*
		 * Create search toolbar
		 */
		
		JTextField searchBar = new JTextField("Search...");
		// "Search..." is placeholder text: it is cleared when the field gains focus and put back
		// when the field loses focus while empty. These setText calls fire the document listener
		// below, which only filters while the field has focus.
		searchBar.addFocusListener(new FocusListener(){
		    public void focusGained(FocusEvent e){
		        if (searchBar.getText().equals("Search...")){
		        	searchBar.setText("");
		        }
		    }
		    public void focusLost(FocusEvent e){
		        if (searchBar.getText().length()==0){
		        	searchBar.setText("Search...");
		        }
		    }
		});
		searchBar.setPreferredSize(new Dimension(200,20));
		searchBar.setMaximumSize(new Dimension(200,20));
		// The glue takes up the free width of the menu bar, pushing the fixed 200×20 search field
		// to its right end.
		menuBar.add(Box.createHorizontalGlue());
		menuBar.add(searchBar);
		
		this.setJMenuBar(menuBar);
		
		/*
		 * Create table with abstract values (elements will be swapped out depending on view option)
		 */
		
		table = new JTable() {
			public boolean isCellEditable(int row, int column){
				// && binds tighter than ||, so the Description column (2) of both component views
				// is never editable, and every other cell is editable only while Edit Item is
				// ticked.
				return (viewUserComponent.isSelected() && column == 2 || viewComponent.isSelected() && column == 2) ? false : editItem.isSelected();
			}
			// row and column are view indices here; the row Vector is looked up by model index,
			// while JTable.getValueAt takes the view index directly.
			public void setValueAt(Object value, int row, int column) {
				if (column == 0)
					editNames.putIfAbsent(dtm.getDataVector().get(convertRowIndexToModel(row)), String.valueOf(getValueAt(row, 0)));
				super.setValueAt(value, row, column);
			}
		};
		
		// The table fills the viewport height, so the empty area below the last row belongs to the
		// table.
		table.setFillsViewportHeight(true);
		// Automatic row sorting gives header-click sorting and a new sorter on each setModel; this
		// is why every handler converts view indices to model indices.
		table.setAutoCreateRowSorter(true);
		// The table's own Ctrl+C (copy to clipboard) would take the key from Edit > Copy Item.
		table.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK), "none");
		JScrollPane scrollPane = new JScrollPane(table);
		// A double-click opens a read-only editor for the clicked entry. While Edit Item is ticked
		// it is ignored, so the double-click edits the cell instead.
		table.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent me) {
				Point p = me.getPoint();
				try {
					// A click below the last row makes rowAtPoint return -1, and converting that
					// through the sorter throws IndexOutOfBoundsException, which the empty catch
					// swallows.
					int row = table.convertRowIndexToModel(table.rowAtPoint(p));
					if (me.getClickCount() == 2 && !editItem.isSelected()) {
						if (viewVendor.isSelected()) {
							vendorEditor(Main.vendors.get(dtm.getValueAt(row, 0)), false);
						} else if (viewUserVendor.isSelected()) {
							vendorEditor(Main.userVendors.get(dtm.getValueAt(row, 0)), false);
						} else if (viewComponent.isSelected()) {
							componentEditor(Main.components.get(dtm.getValueAt(row, 0)), false);
						} else if (viewUserComponent.isSelected()) {
							componentEditor(Main.userComponents.get(dtm.getValueAt(row, 0)), false);
						} else if (viewFormula.isSelected()) {
							formulaEditor(Main.formulas.get(dtm.getValueAt(row, 0)), false);
						} else if (viewUserFormula.isSelected()) {
							formulaEditor(Main.userFormulas.get(dtm.getValueAt(row, 0)), false);
						}
					}
				} catch (Exception e) {
					
				}
			}
		});
		
		this.add(scrollPane);
		
		searchBar.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
				updated();
			}
			public void removeUpdate(DocumentEvent e) {
				updated();
			}
			public void insertUpdate(DocumentEvent e) {
				updated();
			}
			// With focus and non-empty text, the model is emptied from the last row down and
			// refilled with the entries whose key contains the text, ignoring case; "ab" matches
			// "Abc". Only keys are searched, not other columns. Otherwise the full view is
			// rebuilt.
			public void updated() {
				if (searchBar.hasFocus() && searchBar.getText().length() > 0) {
					for (int i = dtm.getRowCount()-1; i >= 0; i--) {
						dtm.removeRow(i);
					}
					if (viewVendor.isSelected()) {
						Main.vendors.keySet().stream().filter(key -> key.toLowerCase().contains(searchBar.getText().toLowerCase())).forEach(key -> dtm.addRow(Main.vendors.get(key).toArray()));
					} else if (viewUserVendor.isSelected()) {
						Main.userVendors.keySet().stream().filter(key -> key.toLowerCase().contains(searchBar.getText().toLowerCase())).forEach(key -> dtm.addRow(Main.userVendors.get(key).toArray()));
					} else if (viewComponent.isSelected()) {
						Main.components.keySet().stream().filter(key -> key.toLowerCase().contains(searchBar.getText().toLowerCase())).forEach(key -> dtm.addRow(Main.components.get(key).toArray()));
					} else if (viewUserComponent.isSelected()) {
						Main.userComponents.keySet().stream().filter(key -> key.toLowerCase().contains(searchBar.getText().toLowerCase())).forEach(key -> dtm.addRow(Main.userComponents.get(key).toArray()));
					} else if (viewFormula.isSelected()) {
						Main.formulas.keySet().stream().filter(key -> key.toLowerCase().contains(searchBar.getText().toLowerCase())).forEach(key -> dtm.addRow(Main.formulas.get(key).toArray()));
					} else if (viewUserFormula.isSelected()) {
						Main.userFormulas.keySet().stream().filter(key -> key.toLowerCase().contains(searchBar.getText().toLowerCase())).forEach(key -> dtm.addRow(Main.userFormulas.get(key).toArray()));
					}
				} else {
					reloadView();
				}
			}
		});

		// The first view action runs after the frame is shown; until then dtm is still null.
		this.setVisible(true);
		
		this.viewFormula.doClick();
		
		// Closing the window takes the same path as File > Exit.
		this.addWindowListener ( new WindowAdapter(){
			public void windowClosing(WindowEvent e) {
				Main.close(Frame.this);
			}
		});
		
		// The frame asks for focus itself; if the search bar got focus instead, its focus listener
		// would clear the placeholder.
		this.requestFocus();
	}
	
	/**
	 * With no entry and edit on, the editor opens empty for a new vendor; the component and
	 * formula editors follow the same pattern.
	 */
	private void vendorEditor() {
		vendorEditor(null, true);
	}
	
	/**
	 * A null v gives empty fields, and edit false gives a read-only window whose buttons read Edit
	 * and Close. Edit disposes the window and reopens the same vendor editable. Save stores a new
	 * Vendor in Main.userVendors under the typed name, replacing any user vendor of that name even
	 * when the vendor came from the main list, then saves, closes and rebuilds the main table.
	 */
	private void vendorEditor(Vendor v, boolean edit) {
		JFrame editor = new JFrame((v != null) ? v.getName() : "New Vendor");
		editor.setSize(400, 207);
		// The height is fixed at 207 pixels, both as the starting size and as the maximum height.
		editor.setMaximumSize(new Dimension(Integer.MAX_VALUE, 207));
		editor.setIconImage(Main.icon.getImage());
		editor.setLocationRelativeTo(null);
		
		Container contentPane = editor.getContentPane();
		SpringLayout layout = new SpringLayout();
		contentPane.setLayout(layout);
		
		JLabel nameLabel = new JLabel("Name: ", SwingConstants.RIGHT);
		contentPane.add(nameLabel);
		layout.putConstraint(SpringLayout.WEST, nameLabel, 5, SpringLayout.WEST, contentPane);
		layout.putConstraint(SpringLayout.NORTH, nameLabel, 5, SpringLayout.NORTH, contentPane);
		
		// The 15-column width of the name field sets the width of the form column: the phone and
		// email fields take their west and east edges from it.
		JTextField nameField = new JTextField((v != null) ? v.getName() : null, 15);
		nameField.setEditable(edit);
		nameField.setMaximumSize(new Dimension(Integer.MAX_VALUE, 20));
		contentPane.add(nameField);
		layout.putConstraint(SpringLayout.WEST, nameField, 5, SpringLayout.EAST, nameLabel);
		layout.putConstraint(SpringLayout.NORTH, nameField, 5, SpringLayout.NORTH, contentPane);
		
		JLabel phoneLabel = new JLabel("Phone: ", SwingConstants.RIGHT);
		contentPane.add(phoneLabel);
		layout.putConstraint(SpringLayout.WEST, phoneLabel, 5, SpringLayout.WEST, contentPane);
		layout.putConstraint(SpringLayout.NORTH, phoneLabel, 5, SpringLayout.SOUTH, nameField);
		
		JTextField phoneField = new JTextField((v != null) ? v.getPhone() : null);
		phoneField.setEditable(edit);
		phoneField.setMaximumSize(new Dimension(editor.getWidth(), 20));
		contentPane.add(phoneField);
		layout.putConstraint(SpringLayout.WEST, phoneField, 0, SpringLayout.WEST, nameField);
		layout.putConstraint(SpringLayout.EAST, phoneField, 0, SpringLayout.EAST, nameField);
		layout.putConstraint(SpringLayout.NORTH, phoneField, 5, SpringLayout.SOUTH, nameField);
		
		JLabel emailLabel = new JLabel("Email: ", SwingConstants.RIGHT);
		contentPane.add(emailLabel);
		layout.putConstraint(SpringLayout.WEST, emailLabel, 5, SpringLayout.WEST, contentPane);
		layout.putConstraint(SpringLayout.NORTH, emailLabel, 5, SpringLayout.SOUTH, phoneField);
		
		JTextField emailField = new JTextField((v != null) ? v.getEmail() : null);
		emailField.setEditable(edit);
		emailField.setMaximumSize(new Dimension(editor.getWidth(), 20));
		contentPane.add(emailField);
		layout.putConstraint(SpringLayout.WEST, emailField, 0, SpringLayout.WEST, nameField);
		layout.putConstraint(SpringLayout.EAST, emailField, 0, SpringLayout.EAST, nameField);
		layout.putConstraint(SpringLayout.NORTH, emailField, 5, SpringLayout.SOUTH, phoneField);
		
		
		JLabel websiteLabel = new JLabel("Website: ", SwingConstants.RIGHT);
		contentPane.add(websiteLabel);
		layout.putConstraint(SpringLayout.WEST, websiteLabel, 5, SpringLayout.WEST, contentPane);
		layout.putConstraint(SpringLayout.NORTH, websiteLabel, 5, SpringLayout.SOUTH, emailField);
		
		JTextField websiteField = new JTextField((v != null) ? v.getWebsite() : null);
		websiteField.setEditable(edit);
		websiteField.setMaximumSize(new Dimension(editor.getWidth(), 20));
		contentPane.add(websiteField);
		// The website field is anchored to its own label and to the right edge of the window, so
		// it stretches with the window.
		layout.putConstraint(SpringLayout.WEST, websiteField, 5, SpringLayout.EAST, websiteLabel);
		layout.putConstraint(SpringLayout.EAST, websiteField, -5, SpringLayout.EAST, contentPane);
		layout.putConstraint(SpringLayout.NORTH, websiteField, 5, SpringLayout.SOUTH, emailField);
		
		JButton saveButton = new JButton(new AbstractAction((edit) ? "Save" : "Edit") {
			public void actionPerformed(ActionEvent arg0) {
				if (!edit) {
					editor.dispose();
					vendorEditor(v, true);
				} else {
					Main.userVendors.put(nameField.getText(), new Vendor(nameField.getText(), phoneField.getText(), emailField.getText(), websiteField.getText()));
					Main.saveAll();
				}
				editor.dispose();
				reloadView();
			}
		});
		saveButton.setMaximumSize(new Dimension(editor.getWidth(), 20));
		// As default button, Save (or Edit) is pressed by Enter in any field.
		editor.getRootPane().setDefaultButton(saveButton);
		contentPane.add(saveButton);
		layout.putConstraint(SpringLayout.WEST, saveButton, 5, SpringLayout.WEST, contentPane);
		layout.putConstraint(SpringLayout.EAST, saveButton, -5, SpringLayout.EAST, contentPane);
		layout.putConstraint(SpringLayout.NORTH, saveButton, 5, SpringLayout.SOUTH, websiteField);
		
		JButton cancelButton = new JButton(new AbstractAction((edit) ? "Cancel" : "Close") {
			public void actionPerformed(ActionEvent arg0) {
				editor.dispose();
			}
		});
		cancelButton.setMaximumSize(new Dimension(editor.getWidth(), 20));
		contentPane.add(cancelButton);
		layout.putConstraint(SpringLayout.WEST, cancelButton, 5, SpringLayout.WEST, contentPane);
		layout.putConstraint(SpringLayout.EAST, cancelButton, -5, SpringLayout.EAST, contentPane);
		layout.putConstraint(SpringLayout.NORTH, cancelButton, 5, SpringLayout.SOUTH, saveButton);
		
		// Tying the pane's east edge 5 pixels past the name field gives SpringLayout a preferred
		// width for the content pane.
		layout.putConstraint(SpringLayout.EAST, contentPane, 5, SpringLayout.EAST, nameField);
		
		editor.setVisible(true);
	}
	
	private void componentEditor() {
		componentEditor(null, true);
	}
	
	/**
	 * Works like the vendor editor, but Save converts the typed cost and stores a new Component in
	 * Main.userComponents under the part number. Afterwards the main table is refreshed only when
	 * the User Components view is shown.
	 */
	private void componentEditor(Component c, boolean edit) {
		JFrame editor = new JFrame((c != null) ? c.getPartNum() : "New Component");
		editor.setSize(400, 260);
		editor.setIconImage(Main.icon.getImage());
		editor.setLocationRelativeTo(null);
		
		Container contentPane = editor.getContentPane();
		SpringLayout layout = new SpringLayout();
		contentPane.setLayout(layout);
		
		JLabel partLabel = new JLabel("Part Number: ", SwingConstants.RIGHT);
		contentPane.add(partLabel);
		layout.putConstraint(SpringLayout.WEST, partLabel, 5, SpringLayout.WEST, contentPane);
		layout.putConstraint(SpringLayout.NORTH, partLabel, 5, SpringLayout.NORTH, contentPane);
		
		JTextField partField = new JTextField((c != null) ? c.getPartNum() : null, 15);
		partField.setEditable(edit);
		partField.setMaximumSize(new Dimension(Integer.MAX_VALUE, 20));
		contentPane.add(partField);
		layout.putConstraint(SpringLayout.WEST, partField, 5, SpringLayout.EAST, partLabel);
		layout.putConstraint(SpringLayout.NORTH, partField, 5, SpringLayout.NORTH, contentPane);
		
		JLabel vendorLabel = new JLabel("Vendor: ", SwingConstants.RIGHT);
		contentPane.add(vendorLabel);
		layout.putConstraint(SpringLayout.WEST, vendorLabel, 5, SpringLayout.WEST, contentPane);
		layout.putConstraint(SpringLayout.NORTH, vendorLabel, 5, SpringLayout.SOUTH, partField);
		
		JComboBox<String> vendorCombo = new JComboBox<String>();
		// The combo lists every main vendor name and then every user vendor name, in map iteration
		// order.
		for (Map.Entry<String, Vendor> e : Main.vendors.entrySet()) {
			vendorCombo.addItem(e.getKey());
		}
		for (Map.Entry<String, Vendor> e : Main.userVendors.entrySet()) {
			vendorCombo.addItem(e.getKey());
		}
		vendorCombo.setMaximumSize(new Dimension(editor.getWidth(), 20));
		if (c != null) {
			// If the component's vendor is in neither map, an "ERROR" item is added and selected
			// so the mismatch is visible; saving without choosing another vendor stores that text
			// as the vendor.
			if ( Main.vendors.get(c.getVendor()) == null && Main.userVendors.get(c.getVendor()) == null ) {
				vendorCombo.addItem("ERROR");
				vendorCombo.setSelectedIndex(vendorCombo.getItemCount()-1);
			} else {
				vendorCombo.setSelectedItem(c.getVendor());
			}	
		}
		vendorCombo.setEnabled(edit);
		contentPane.add(vendorCombo);
		layout.putConstraint(SpringLayout.WEST, vendorCombo, 0, SpringLayout.WEST, partField);
		layout.putConstraint(SpringLayout.EAST, vendorCombo, 0, SpringLayout.EAST, partField);
		layout.putConstraint(SpringLayout.NORTH, vendorCombo, 5, SpringLayout.SOUTH, partField);
		
		JLabel costLabel = new JLabel("Cost (per " + (Main.metric ? "kg" : "lb") + "): ", SwingConstants.RIGHT);
		contentPane.add(costLabel);
		layout.putConstraint(SpringLayout.WEST, costLabel, 5, SpringLayout.WEST, contentPane);
		layout.putConstraint(SpringLayout.NORTH, costLabel, 5, SpringLayout.SOUTH, vendorCombo);
	
		// Locale.ROOT makes the decimal separator ".", matching what Double.parseDouble accepts on
		// Save; a cost of 4.4092 shows as "$4.41".
		JTextField costField = new JTextField((c != null) ? new DecimalFormat("$0.00", new DecimalFormatSymbols(Locale.ROOT)).format(c.getCost()) : null);
		costField.setMaximumSize(new Dimension(editor.getWidth(), 20));
		costField.setEditable(edit);
		contentPane.add(costField);
		layout.putConstraint(SpringLayout.WEST, costField, 0, SpringLayout.WEST, partField);
		layout.putConstraint(SpringLayout.EAST, costField, 0, SpringLayout.EAST, partField);
		layout.putConstraint(SpringLayout.NORTH, costField, 5, SpringLayout.SOUTH, vendorCombo);
		
		JLabel descriptionLabel = new JLabel("Description: ", SwingConstants.RIGHT);
		contentPane.add(descriptionLabel);
		layout.putConstraint(SpringLayout.WEST, descriptionLabel, 5, SpringLayout.WEST, contentPane);
		layout.putConstraint(SpringLayout.NORTH, descriptionLabel, 5, SpringLayout.SOUTH, costField);
		
		JTextArea descriptionArea = new JTextArea((c != null) ? c.getDescription() : null, 4, 13);
		JScrollPane descriptionPane = new JScrollPane(descriptionArea);
		descriptionArea.setEditable(edit);
		descriptionArea.setLineWrap(true);
		contentPane.add(descriptionPane);
		layout.putConstraint(SpringLayout.WEST, descriptionPane, 0, SpringLayout.WEST, partField);
		layout.putConstraint(SpringLayout.EAST, descriptionPane, 0, SpringLayout.EAST, partField);
		layout.putConstraint(SpringLayout.NORTH, descriptionPane, 5, SpringLayout.SOUTH, costField);
		
		JButton saveButton = new JButton(new AbstractAction((edit) ? "Save" : "Edit") {
			public void actionPerformed(ActionEvent arg0) {
				if (!edit) {
					editor.dispose();
					componentEditor(c, true);
				} else {
					// Any "$" is stripped before parsing. Empty or non-numeric text makes
					// parseDouble throw NumberFormatException, so nothing is stored and the editor
					// stays open.
					double cost = Double.parseDouble( (costField.getText().contains("$")) ? costField.getText().replace("$", "") : costField.getText() );
					// Costs are kept per kg; a per-lb price is multiplied by 2.2046 (lb per kg), as
					// Component converts it back.
					cost = (Main.metric) ? cost : cost * 2.2046;
					// Stores under the typed part number, replacing a user component with that
					// key; for example "$2.00" typed with Metric off is stored as 4.4092.
					Main.userComponents.put(partField.getText(), new Component(partField.getText(), vendorCombo.getSelectedItem().toString(), descriptionArea.getText(), cost));					
					Main.saveAll();
				}
				editor.dispose();
				// The table is refreshed only when the User Components view is shown; other views
				// are left as they are.
				if (viewUserComponent.isSelected()) {
					viewUserComponent.doClick();
				}
			}
		});
		saveButton.setMaximumSize(new Dimension(editor.getWidth(), 20));
		contentPane.add(saveButton);
		editor.getRootPane().setDefaultButton(saveButton);
		layout.putConstraint(SpringLayout.WEST, saveButton, 5, SpringLayout.WEST, contentPane);
		layout.putConstraint(SpringLayout.EAST, saveButton, -5, SpringLayout.EAST, contentPane);
		layout.putConstraint(SpringLayout.NORTH, saveButton, 5, SpringLayout.SOUTH, descriptionPane);
		
		JButton cancelButton = new JButton(new AbstractAction((edit) ? "Cancel " : "Close") {
			public void actionPerformed(ActionEvent arg0) {
				editor.dispose();
			}
		});
		cancelButton.setMaximumSize(new Dimension(editor.getWidth(), 20));
		contentPane.add(cancelButton);
		layout.putConstraint(SpringLayout.WEST, cancelButton, 5, SpringLayout.WEST, contentPane);
		layout.putConstraint(SpringLayout.EAST, cancelButton, -5, SpringLayout.EAST, contentPane);
		layout.putConstraint(SpringLayout.NORTH, cancelButton, 5, SpringLayout.SOUTH, saveButton);
		
		layout.putConstraint(SpringLayout.EAST, contentPane, 5, SpringLayout.EAST, partField);
		// The pane's east and south edges follow the part field and the Cancel button, so
		// SpringLayout can compute the pane's preferred size.
		layout.putConstraint(SpringLayout.SOUTH, contentPane, 5, SpringLayout.SOUTH, cancelButton);

		editor.setVisible(true);
	}
	
	private void formulaEditor() {
		formulaEditor(null, true);
	}
	
	/**
	 * Quantities are stored in grams and shown in g, oz, kg or lb according to Main.metric and
	 * Main.largeUnits, read when the editor opens. Add and Remove change the rows, typing a
	 * positive yield scales every row in proportion, and Save builds a new Formula in
	 * Main.userFormulas from currentVal. The read-only mode and the Edit button work as in the
	 * vendor editor.
	 */
	private void formulaEditor(Formula f, boolean edit) {
		JFrame editor = new JFrame((f != null) ? f.getName() : "New Formula");
		editor.setIconImage(Main.icon.getImage());
		editor.setSize(400, 410);
		editor.setLocationRelativeTo(null);
		
		// originalVal holds each component's quantity in grams as loaded or added. It is the fixed
		// base for yield scaling and is never changed by scaling. Both maps are keyed by component
		// name.
		final Map<String, Double> originalVal = new HashMap<String, Double>();
		// currentVal keeps each row's quantity in grams as the table shows it, scaled or not,
		// for the save, which would lose precision reading the rounded display text.
		final Map<String, Double> currentVal = new HashMap<String, Double>();
		
		Container contentPane = editor.getContentPane();
		SpringLayout layout = new SpringLayout();
		contentPane.setLayout(layout);
		
		JLabel nameLabel = new JLabel("Name: ", SwingConstants.RIGHT);
		contentPane.add(nameLabel);
		layout.putConstraint(SpringLayout.WEST, nameLabel, 5, SpringLayout.WEST, contentPane);
		layout.putConstraint(SpringLayout.NORTH, nameLabel, 5, SpringLayout.NORTH, contentPane);
		
		JTextField nameField = new JTextField((f != null) ? f.getName() : null);
		nameField.setEditable(edit);
		nameField.setMaximumSize(new Dimension(editor.getWidth(), 20));
		contentPane.add(nameField);
		layout.putConstraint(SpringLayout.WEST, nameField, 5, SpringLayout.EAST, nameLabel);
		layout.putConstraint(SpringLayout.EAST, nameField, -5, SpringLayout.EAST, contentPane);
		layout.putConstraint(SpringLayout.NORTH, nameField, 5, SpringLayout.NORTH, contentPane);
		
		JPanel aprRejPanel = new JPanel();
		ButtonGroup br = new ButtonGroup();
		aprRejPanel.add(new JLabel("Apr/Rej: ", SwingConstants.RIGHT));
		JRadioButton apr = new JRadioButton("Approved");
		apr.setEnabled(edit);
		br.add(apr);
		aprRejPanel.add(apr);
		JRadioButton rej = new JRadioButton("Rejected");
		rej.setEnabled(edit);
		// Both buttons share a ButtonGroup, so if both flags were true, selecting Rejected second
		// would clear Approved.
		if (f != null) {
			apr.setSelected(f.getApproved());
			rej.setSelected(f.getRejected());
		}
		br.add(rej);
		aprRejPanel.add(rej);
		contentPane.add(aprRejPanel);
		layout.putConstraint(SpringLayout.WEST, aprRejPanel, 5, SpringLayout.WEST, contentPane);
		layout.putConstraint(SpringLayout.EAST, aprRejPanel, 5, SpringLayout.EAST, contentPane);
		layout.putConstraint(SpringLayout.NORTH, aprRejPanel, 5, SpringLayout.SOUTH, nameField);
		
		JLabel descriptionLabel = new JLabel("Description: ");
		contentPane.add(descriptionLabel);
		layout.putConstraint(SpringLayout.WEST, descriptionLabel, 5, SpringLayout.WEST, contentPane);
		layout.putConstraint(SpringLayout.NORTH, descriptionLabel, 5, SpringLayout.SOUTH, aprRejPanel);
		
		JTextArea descriptionArea = new JTextArea((f != null) ? f.getDescription() : null, 4, 13);
		JScrollPane descriptionPane = new JScrollPane(descriptionArea);
		descriptionArea.setEditable(edit);
		descriptionArea.setLineWrap(true);
		contentPane.add(descriptionPane);
		layout.putConstraint(SpringLayout.WEST, descriptionPane, 5, SpringLayout.EAST, descriptionLabel);
		layout.putConstraint(SpringLayout.EAST, descriptionPane, 0, SpringLayout.EAST, nameField);
		layout.putConstraint(SpringLayout.NORTH, descriptionPane, 5, SpringLayout.SOUTH, aprRejPanel);
		
		JLabel formulaLabel = new JLabel("Formula: ");
		contentPane.add(formulaLabel);
		layout.putConstraint(SpringLayout.WEST, formulaLabel, 5, SpringLayout.WEST, contentPane);
		layout.putConstraint(SpringLayout.NORTH, formulaLabel, 18, SpringLayout.SOUTH, descriptionPane);
		
		// This local table shadows the main table field and is never editable; rows change only
		// through Add, Remove and yield scaling.
		JTable table = new JTable() {
			public boolean isCellEditable(int row, int column){
				return false;
			}
		};
		table.setFillsViewportHeight(true);
		table.setAutoCreateRowSorter(true);
		JScrollPane tableScrollPane = new JScrollPane(table);
		tableScrollPane.setPreferredSize(new Dimension(390, 100));
		contentPane.add(tableScrollPane);
		// The quantity header shows kg or lb with large units, and g or oz without them, depending
		// on Main.metric.
		final DefaultTableModel dtm = new DefaultTableModel(null, new Object[] {"Component", "Quantity (" + ((Main.largeUnits) ? ((Main.metric) ? "kg" : "lb") : ((Main.metric) ? "g" : "oz")) + ")", "Price"});
		table.setModel(dtm);
		DefaultTableCellRenderer rightRenderer = new DefaultTableCellRenderer();
	    rightRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
	    table.getColumnModel().getColumn(1).setCellRenderer(rightRenderer);
	    table.getColumnModel().getColumn(2).setCellRenderer(rightRenderer);
		
		if (f != null) {
			for (ComponentQuantity cq : f) {
				// Grams are shown as oz by dividing by 28.3495231 g per oz, then as kg or lb by
				// dividing by 1000 or 16. For example, 453.59237 g with Metric off and large units
				// on gives 16 oz and then 1 lb.
				double tempQ = cq.getQuantity() / ((Main.metric) ? 1 : 28.3495231);
				tempQ = tempQ / ((Main.largeUnits) ? ((Main.metric) ? 1000 : 16) : 1);
				originalVal.put(cq.getComponent(), cq.getQuantity());
				currentVal.put(cq.getComponent(), cq.getQuantity());
				if (Main.components.get(cq.getComponent()) != null) {
					// Cost per kg or lb is divided by 1000 or 16 when the quantity is in g or oz;
					// for example 500 g at 4.00 per kg gives 500 × 4 / 1000 = $2.00. A main
					// component takes precedence over a user component of the same name.
					double tempCost = tempQ * Main.components.get(cq.getComponent()).getCost() / ((Main.largeUnits) ? 1 : ((Main.metric) ? 1000 : 16));
					dtm.addRow(new Object[] {cq.getComponent(), new DecimalFormat("0.0#", new DecimalFormatSymbols(Locale.ROOT)).format(tempQ), new DecimalFormat("$0.00", new DecimalFormatSymbols(Locale.ROOT)).format(tempCost)});
				} else {
					if (Main.userComponents.get(cq.getComponent()) != null) {
						double tempCost = tempQ * Main.userComponents.get(cq.getComponent()).getCost() / ((Main.largeUnits) ? 1 : ((Main.metric) ? 1000 : 16));
						dtm.addRow(new Object[] {cq.getComponent(), new DecimalFormat("0.0#", new DecimalFormatSymbols(Locale.ROOT)).format(tempQ), new DecimalFormat("$0.00", new DecimalFormatSymbols(Locale.ROOT)).format(tempCost)});
					}
				}
			}
		}
		
		JButton removeButton = new JButton(new AbstractAction("Remove") {
			public void actionPerformed(ActionEvent e) {
				int[] lines = table.getSelectedRows();
				if (lines.length > 0) {
					for (int i = lines.length-1; i >= 0; i--) {
						lines[i] = table.convertRowIndexToModel(lines[i]);
						// Removing a row also drops its name from both maps, so scaling and Save
						// no longer count it.
						originalVal.remove(dtm.getValueAt(lines[i], 0));
						currentVal.remove(dtm.getValueAt(lines[i], 0));
						dtm.removeRow(lines[i]);
					}
				}
			}
		});
		removeButton.setEnabled(edit);
		contentPane.add(removeButton);
		layout.putConstraint(SpringLayout.EAST, removeButton, -5, SpringLayout.EAST, contentPane);
		layout.putConstraint(SpringLayout.NORTH, removeButton, 15, SpringLayout.SOUTH, descriptionPane);
		
		JButton addButton = new JButton(new AbstractAction("Add") {
			public void actionPerformed(ActionEvent e) {
				JFrame cqFrame = new JFrame("Add component");
				cqFrame.setSize(200, 160);
				cqFrame.setIconImage(Main.icon.getImage());
				cqFrame.setLocationRelativeTo(null);
				Container container = cqFrame.getContentPane();
				SpringLayout sLayout = new SpringLayout();
				container.setLayout(sLayout);
				
				JLabel compLabel = new JLabel("Component: ");
				container.add(compLabel);
				sLayout.putConstraint(SpringLayout.WEST, compLabel, 5, SpringLayout.WEST, container);
				sLayout.putConstraint(SpringLayout.NORTH, compLabel, 5, SpringLayout.NORTH, container);
				
				// The picker lists main and user component names together, sorted alphabetically.
				ArrayList<String> items = Main.components.entrySet().stream().map(Map.Entry::getKey).collect(Collectors.toCollection(ArrayList::new));
				items.addAll(Main.userComponents.entrySet().stream().map(Map.Entry::getKey).collect(Collectors.toList()));
				Collections.sort(items);
				JComboBox<String> componentCombo = new JComboBox<String>();
				items.forEach(componentCombo::addItem);
				container.add(componentCombo);
				sLayout.putConstraint(SpringLayout.WEST, componentCombo, 5, SpringLayout.EAST, compLabel);
				sLayout.putConstraint(SpringLayout.NORTH, componentCombo, 5, SpringLayout.NORTH, container);
				sLayout.putConstraint(SpringLayout.EAST, componentCombo, -5, SpringLayout.EAST, container);
				
				JLabel amountLabel = new JLabel("Quantity (" + ((Main.largeUnits) ? ((Main.metric) ? "kg" : "lb") : ((Main.metric) ? "g" : "oz")) + "): ");
				container.add(amountLabel);
				sLayout.putConstraint(SpringLayout.WEST, amountLabel, 5, SpringLayout.WEST, container);
				sLayout.putConstraint(SpringLayout.NORTH, amountLabel, 5, SpringLayout.SOUTH, componentCombo);
				
				JTextField amountField = new JTextField();
				container.add(amountField);
				sLayout.putConstraint(SpringLayout.WEST, amountField, 0, SpringLayout.WEST, componentCombo);
				sLayout.putConstraint(SpringLayout.NORTH, amountField, 5, SpringLayout.SOUTH, componentCombo);
				sLayout.putConstraint(SpringLayout.EAST, amountField, 0, SpringLayout.EAST, componentCombo);
				
				JButton sButton = new JButton(new AbstractAction("Save") {
					public void actionPerformed(ActionEvent e) {
						// The typed amount is kept in grams, as loaded rows are, and priced as they are.
						originalVal.put(componentCombo.getSelectedItem().toString(), Double.parseDouble(amountField.getText())
								* ((Main.largeUnits) ? ((Main.metric) ? 1000 : 16) : 1) * ((Main.metric) ? 1 : 28.3495231));
						currentVal.put(componentCombo.getSelectedItem().toString(), originalVal.get(componentCombo.getSelectedItem().toString()));
						// For example, 2 typed with large units on and Metric off is kept as 2 ×
						// 16 × 28.3495231 ≈ 907.18 g, while the row shows the typed "2" and a
						// price of 2 × cost per lb, since the divisor is 1 for large units.
						if (Main.components.get(componentCombo.getSelectedItem().toString()) != null) {
							dtm.addRow(new Object[] {componentCombo.getSelectedItem(), amountField.getText(), new DecimalFormat("$0.00", new DecimalFormatSymbols(Locale.ROOT)).format(Double.parseDouble(amountField.getText()) * Main.components.get(componentCombo.getSelectedItem()).getCost()/((Main.largeUnits) ? 1 : ((Main.metric) ? 1000 : 16)))});
						} else {
							dtm.addRow(new Object[] {componentCombo.getSelectedItem(), amountField.getText(), new DecimalFormat("$0.00", new DecimalFormatSymbols(Locale.ROOT)).format(Double.parseDouble(amountField.getText()) * Main.userComponents.get(componentCombo.getSelectedItem()).getCost()/((Main.largeUnits) ? 1 : ((Main.metric) ? 1000 : 16)))});
						}
						cqFrame.dispose();
					}
				});
				container.add(sButton);
				sLayout.putConstraint(SpringLayout.WEST, sButton, 5, SpringLayout.WEST, container);
				sLayout.putConstraint(SpringLayout.NORTH, sButton, 5, SpringLayout.SOUTH, amountField);
				sLayout.putConstraint(SpringLayout.EAST, sButton, -5, SpringLayout.EAST, container);
				
				JButton cButton = new JButton(new AbstractAction("Cancel") {
					public void actionPerformed(ActionEvent e) {
						cqFrame.dispose();
					}
				});
				container.add(cButton);
				sLayout.putConstraint(SpringLayout.WEST, cButton, 5, SpringLayout.WEST, container);
				sLayout.putConstraint(SpringLayout.NORTH, cButton, 5, SpringLayout.SOUTH, sButton);
				sLayout.putConstraint(SpringLayout.EAST, cButton, -5, SpringLayout.EAST, container);
				
				cqFrame.setVisible(true);
			}
		});
		addButton.setEnabled(edit);
		contentPane.add(addButton);
		layout.putConstraint(SpringLayout.EAST, addButton, -5, SpringLayout.WEST, removeButton);
		layout.putConstraint(SpringLayout.NORTH, addButton, 15, SpringLayout.SOUTH, descriptionPane);
		
		layout.putConstraint(SpringLayout.WEST, tableScrollPane, 5, SpringLayout.WEST, contentPane);
		layout.putConstraint(SpringLayout.EAST, tableScrollPane, -5, SpringLayout.EAST, contentPane);
		layout.putConstraint(SpringLayout.NORTH, tableScrollPane, 5, SpringLayout.SOUTH, removeButton);
		
		// The starting yield and cost are sums of the displayed columns, parsed back from text;
		// substring(1) drops the "$" of each price.
		double tempYield = 0.0;
		double tempCost = 0.0;
		for (int i = 0; i < dtm.getRowCount(); i++) {
			tempYield += Double.parseDouble(dtm.getValueAt(i, 1).toString());
			tempCost += Double.parseDouble(dtm.getValueAt(i, 2).toString().substring(1));
		}
		
		JLabel costLabel = new JLabel("Cost: " + new DecimalFormat("$0.00").format(tempCost));
		contentPane.add(costLabel);
		layout.putConstraint(SpringLayout.EAST, costLabel, -10, SpringLayout.EAST, contentPane);
		layout.putConstraint(SpringLayout.NORTH, costLabel, 5, SpringLayout.SOUTH, tableScrollPane);
		
		JTextField yieldField = new JTextField(new DecimalFormat("0.0#", new DecimalFormatSymbols(Locale.ROOT)).format(tempYield));
		yieldField.setDisabledTextColor(Color.BLACK);
		yieldField.setPreferredSize(new Dimension(50,20));
		yieldField.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
				updated();
			}
			public void removeUpdate(DocumentEvent e) {
				updated();
			}
			public void insertUpdate(DocumentEvent e) {
				updated();
			}
			// Every row is scaled by its share of the original total, so units cancel in
			// tempQuantity/originalYield. With A = 300 g and B = 700 g (1000 g in all), a yield of
			// 500 g gives A 150 g and B 350 g. Empty, partial or non-numeric text throws
			// NumberFormatException and is ignored, as is a yield of zero or less.
			public void updated() {
				try {
					if ( yieldField.hasFocus() && Double.parseDouble(yieldField.getText()) > 0.0) {
						// The typed yield is brought to the base unit (g or oz) only when large
						// units are on; small units already match.
						double yield = Double.parseDouble(yieldField.getText()) * 
								( (Main.largeUnits) ? ( (Main.metric) ? 1000 : 16 ) : 1 );
						double originalYield = 0.0;
						for (String key : originalVal.keySet()) {
							originalYield += originalVal.get(key);
						}
						double tempCostTotal = 0.0;
						int count = dtm.getRowCount();
						double newQuantity = 0.0;
						// scaled rows are appended after the old ones, which are removed afterwards
						for (int i = 0; i < count; i++) {
							String tempName = dtm.getValueAt(i, 0).toString();
							double tempQuantity = originalVal.get(tempName);
							double tempCost;
							if (Main.components.containsKey(tempName)) {
								// The yield is already in g or oz here, so the cost per kg or lb
								// is always divided by 1000 or 16, whatever the large-units
								// setting.
								tempCost = (tempQuantity/originalYield)*yield*Main.components.get(tempName).getCost()/((Main.metric) ? 1000 : 16);
							} else {
								tempCost = (tempQuantity/originalYield)*yield*Main.userComponents.get(tempName).getCost()/((Main.metric) ? 1000 : 16);
							}
							newQuantity = (tempQuantity/originalYield)*yield/( (Main.largeUnits) ? ( (Main.metric) ? 1000 : 16) : 1 );
							// In imperial mode the scaled amount is in oz and is turned back into
							// grams for currentVal, keeping the grams rule that Save relies on.
							currentVal.put(tempName, (tempQuantity/originalYield)*yield*((Main.metric) ? 1 : 28.3495231));
							// While these rows are added the yield field has focus, so the model
							// listener below skips its recalculation and the typed yield is not
							// overwritten.
							dtm.addRow(new Object[] {tempName, new DecimalFormat("0.0#", new DecimalFormatSymbols(Locale.ROOT)).format(newQuantity), new DecimalFormat("$0.00", new DecimalFormatSymbols(Locale.ROOT)).format(tempCost)});
							tempCostTotal += tempCost;
						}
						costLabel.setText("Cost: " + new DecimalFormat("$0.00").format(tempCostTotal));
						// At this point the model holds the count old rows followed by the count
						// new ones, so indices count−1 down to 0 are exactly the old rows; with
						// count 3, rows 2, 1 and 0 are removed and rows 3 to 5 move up.
						for (int i = dtm.getRowCount()/2 - 1; i >= 0; i--) {
							dtm.removeRow(i);
						}
					}
				} catch (NumberFormatException err) {}
			}
		});
		contentPane.add(yieldField);
		layout.putConstraint(SpringLayout.EAST, yieldField, -10, SpringLayout.WEST, costLabel);
		layout.putConstraint(SpringLayout.NORTH, yieldField, 3, SpringLayout.SOUTH, tableScrollPane);

		JLabel yieldLabel = new JLabel("Yield (" + ( (Main.largeUnits) ? ( (Main.metric) ? "kg" : "lb" ) : ( (Main.metric) ? "g" : "oz" ) ) + "): ");
		contentPane.add(yieldLabel);
		layout.putConstraint(SpringLayout.EAST, yieldLabel, -5, SpringLayout.WEST, yieldField);
		layout.putConstraint(SpringLayout.NORTH, yieldLabel, 5, SpringLayout.SOUTH, tableScrollPane);
		
		// After an Add or a Remove, the yield and cost are summed again from the displayed
		// columns. The check skips this while the user is typing a yield, leaving their text
		// alone.
		dtm.addTableModelListener(e -> 
		{
			if(!yieldField.hasFocus()) {
				double sumYield = 0.0;
				double sumCost = 0.0;
				for (int row = 0; row < dtm.getRowCount(); row++) {
					sumYield += Double.parseDouble(dtm.getValueAt(row, 1).toString());
					sumCost += Double.parseDouble(dtm.getValueAt(row, 2).toString().substring(1));
				} 
				yieldField.setText(String.valueOf(sumYield));
				costLabel.setText("Cost: " + new DecimalFormat("$0.00").format(sumCost));
			} 
		});
		
		// Save builds a new Formula under the typed name in Main.userFormulas, replacing any user
		// formula of that name, so a formula opened from the main list is saved as a user formula.
		// The approval flags are set only when one of the two buttons is chosen. The table
		// refreshes only when the User Formulas view is shown.
		JButton saveButton = new JButton(new AbstractAction((edit) ? "Save" : "Edit") {
			public void actionPerformed(ActionEvent arg0) {
				if (!edit) {
					editor.dispose();
					formulaEditor(f, true);
				} else {
					Main.userFormulas.put(nameField.getText(), new Formula(nameField.getText(), descriptionArea.getText()));
					if (apr.isSelected() || rej.isSelected()) {
						Main.userFormulas.get(nameField.getText()).setApproved(apr.isSelected());
						Main.userFormulas.get(nameField.getText()).setRejected(rej.isSelected());
					}
					for (int i = 0; i < dtm.getRowCount(); i++) {
						// Every quantity is stored in grams, as currentVal holds it.
						double grams = currentVal.get(dtm.getValueAt(i, 0).toString());
						Main.userFormulas.get(nameField.getText()).add(new ComponentQuantity(dtm.getValueAt(i, 0).toString(), grams));
					}
					Main.saveAll();
				}
				editor.dispose();
				if (viewUserFormula.isSelected()) {
					viewUserFormula.doClick();
				}
			}
		});
		saveButton.setMaximumSize(new Dimension(editor.getWidth(), 20));
		contentPane.add(saveButton);
		editor.getRootPane().setDefaultButton(saveButton);
		layout.putConstraint(SpringLayout.WEST, saveButton, 5, SpringLayout.WEST, contentPane);
		layout.putConstraint(SpringLayout.EAST, saveButton, -5, SpringLayout.EAST, contentPane);
		layout.putConstraint(SpringLayout.NORTH, saveButton, 5, SpringLayout.SOUTH, yieldLabel);
		
		JButton cancelButton = new JButton(new AbstractAction((edit) ? "Cancel " : "Close") {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent arg0) {
				editor.dispose();
			}
		});
		cancelButton.setMaximumSize(new Dimension(editor.getWidth(), 20));
		contentPane.add(cancelButton);
		layout.putConstraint(SpringLayout.WEST, cancelButton, 5, SpringLayout.WEST, contentPane);
		layout.putConstraint(SpringLayout.EAST, cancelButton, -5, SpringLayout.EAST, contentPane);
		layout.putConstraint(SpringLayout.NORTH, cancelButton, 5, SpringLayout.SOUTH, saveButton);
		editor.setVisible(true);
	}
	
	/**
	 * doClick on an already selected radio item still fires its action, so this rebuilds the
	 * current view from its collection with the current units. That also clears search filtering
	 * and resets sorting to ascending on the first column.
	 */
	private void reloadView() {
		if (viewVendor.isSelected()) {
			viewVendor.doClick();
		} else if (viewUserVendor.isSelected()) {
			viewUserVendor.doClick();
		} else if (viewComponent.isSelected()) {
			viewComponent.doClick();
		} else if (viewUserComponent.isSelected()) {
			viewUserComponent.doClick();
		} else if (viewFormula.isSelected()) {
			viewFormula.doClick();
		} else if (viewUserFormula.isSelected()) {
			viewUserFormula.doClick();
		}
	}
}

/*
 * Drives the editor dialogs through the running main window, as a user would, and checks what they
 * show and what they save, either in Main's lists or in data files reloaded from disk. All tests
 * share one started program, so a test that flips Metric, kg/lb or the default locale flips it
 * back in finally. Costs are kept per kilogram and quantities in grams, and the unit tests check
 * that converted displays round trip without changing the stored numbers.
 */
package com.pritetor.FormulaManager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.FileInputStream;
import java.security.Permission;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextArea;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EditorTest {

	/**
	 * App.start launches the program only the first time; the two shared parts at 4 per kg give
	 * each formula test round prices.
	 */
	@BeforeEach
	void startWithTwoComponents() throws Exception {
		App.start();
		Main.components.put("FP-1", new Component("FP-1", "", "", 4));
		Main.components.put("FP-2", new Component("FP-2", "", "", 4));
	}

	/** Puts a user formula of FP-1, FP-2... at 4.00/kg and opens a copy of it in the editor. */
	static Window copyOfFormula(Frame frame, String name, double... grams) throws Exception {
		Formula formula = new Formula(name, "");
		// Part numbers come from position, so grams[0] goes to FP-1 and grams[1] to FP-2.
		for (int i = 0; i < grams.length; i++)
			formula.add("FP-" + (i + 1), grams[i]);
		Main.userFormulas.put(name, formula);
		App.select(frame, "User Formulas", name);
		// Copy Item acts on the selected row, so select must run first; the editor it opens is
		// titled with the formula's name.
		App.click(frame, "Copy Item");
		return App.window(name);
	}

	/**
	 * Adds one row through the Add component dialog and gives back the same editor; the amount is
	 * in grams, or in kilograms when kg/lb is on.
	 */
	static Window addRow(Window editor, String component, String amount) throws Exception {
		App.click(editor, "Add");
		Window add = App.window("Add component");
		App.edt(() -> {
			App.all(add, JComboBox.class).get(0).setSelectedItem(component);
			App.field(add, 0).setText(amount);
		});
		App.click(add, "Save");
		return editor;
	}

	@Test
	void newVendorIsSavedAndShown() throws Exception {
		Frame frame = App.start();
		App.click(frame, "Vendor");
		Window editor = App.window("New Vendor");
		// Fields are filled in form order: name, phone, email, website.
		App.edt(() -> {
			for (int i = 0; i < 4; i++)
				App.field(editor, i).setText(new String[]{"New Vendor Co", "555-0101", "new@co.com", "co.com"}[i]);
		});
		App.click(editor, "Save");
		// Reloading the file shows that Save wrote to disk, not just to Main.userVendors.
		FileManager<Vendor> loaded = new FileManager<Vendor>("userVendors.data");
		loaded.load();
		assertEquals("new@co.com", loaded.get("New Vendor Co").getEmail());
		assertTrue(App.keys(App.select(frame, "User Vendors")).contains("New Vendor Co"));
	}

	@Test
	void newComponentTakesItsCostPerLbAndKeepsItPerKg() throws Exception {
		Frame frame = App.start();
		Main.userVendors.put("Part Vendor", new Vendor("Part Vendor", "", "", ""));
		// This click turns Metric off, so the cost is entered per pound; finally turns it back on
		// even if an assertion fails.
		App.click(frame, "Metric");
		try {
			App.click(frame, "Component");
			Window editor = App.window("New Component");
			App.edt(() -> {
				App.field(editor, 0).setText("LB-1");
				App.all(editor, JComboBox.class).get(0).setSelectedItem("Part Vendor");
				App.field(editor, 1).setText("10.00");
				App.all(editor, JTextArea.class).get(0).setText("pigment");
			});
			App.click(editor, "Save");
			JTable table = App.select(frame, "User Components", "LB-1");
			// The view still shows per pound: $10.00, padded with two spaces.
			assertEquals("$10.00  ", table.getValueAt(table.getSelectedRow(), 3));
		} finally {
			App.click(frame, "Metric");
		}
		// Kept per kilogram: 10 per lb × 2.2046 lb/kg = 22.046, rounded to 22.05.
		assertEquals(22.05, Main.userComponents.get("LB-1").getCost());
		assertEquals("Part Vendor", Main.userComponents.get("LB-1").getVendor());
	}

	@Test
	void newFormulaAddsPricedRowsAndSavesGrams() throws Exception {
		Frame frame = App.start();
		App.click(frame, "Formula");
		Window editor = addRow(App.window("New Formula"), "FP-1", "500");
		App.edt(() -> App.field(editor, 0).setText("Fresh Formula"));
		App.click(editor, "Approved");
		JTable rows = App.table(editor);
		// 500 g of FP-1 at 4 per kg is 0.5 × 4 = $2.00; field 1 holds the yield, the sum of the
		// rows.
		assertEquals("$2.00", rows.getValueAt(0, 2));
		assertEquals("500.0", App.field(editor, 1).getText());
		assertTrue(App.all(editor, javax.swing.JLabel.class).stream().anyMatch(l -> l.getText().equals("Cost: $2.00")));
		App.click(editor, "Save");
		FileManager<Formula> loaded = new FileManager<Formula>("userFormulas.data");
		loaded.load();
		Formula saved = loaded.get("Fresh Formula");
		assertTrue(saved.getApproved());
		assertEquals(500, saved.get(0).getQuantity());
		assertTrue(App.keys(App.select(frame, "User Formulas")).contains("Fresh Formula"));
	}

	@Test
	void yieldRescalesEveryRowAndTheCost() throws Exception {
		Window editor = copyOfFormula(App.start(), "Yield Formula", 300, 700);
		// Rows sum to 1000 g, so a yield of 2000 doubles each: 600 g gives 0.6 × 4 = $2.40, 1400 g
		// gives $5.60, $8.00 in all. App.type focuses the field first, since listeners on it may
		// wait for focus.
		App.type(App.field(editor, 1), "2000");
		JTable rows = App.table(editor);
		assertEquals(List.of("FP-1", "600.0", "$2.40", "FP-2", "1400.0", "$5.60"), List.of(rows.getValueAt(0, 0), rows.getValueAt(0, 1), rows.getValueAt(0, 2), rows.getValueAt(1, 0), rows.getValueAt(1, 1), rows.getValueAt(1, 2)));
		assertTrue(App.all(editor, javax.swing.JLabel.class).stream().anyMatch(l -> l.getText().equals("Cost: $8.00")));
	}

	@Test
	void copyUnderACommaLocaleSavesItsExactGrams() throws Exception {
		Locale locale = Locale.getDefault();
		// Germany writes decimals with a comma, so grams shown as text must still be read back
		// exactly.
		Locale.setDefault(Locale.GERMANY);
		try {
			Window editor = copyOfFormula(App.start(), "Exact Formula", 0.125, 1000);
			// Row 1 is 1000 g of FP-2, so 1 × 4 = $4.00, still written with a point.
			assertEquals("$4.00", App.table(editor).getValueAt(1, 2));
			App.click(editor, "Save");
		} finally {
			// Restored before asserting, so a failure cannot leave the comma locale to later
			// tests.
			Locale.setDefault(locale);
		}
		// 0.125 g must survive copy and save unrounded.
		assertEquals(0.125, Main.userFormulas.get("Exact Formula").get(0).getQuantity());
	}

	@Test
	void doubleClickOpensReadOnlyAndEditSaves() throws Exception {
		Frame frame = App.start();
		Main.userVendors.put("Click Vendor", new Vendor("Click Vendor", "1", "", ""));
		JTable table = App.select(frame, "User Vendors", "Click Vendor");
		App.edt(() -> {
			Rectangle cell = table.getCellRect(table.getSelectedRow(), 0, true);
			// A MOUSE_PRESSED event with a click count of 2 on the selected row acts as a
			// double-click and opens a read-only viewer titled with the name.
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, cell.x + 1, cell.y + 1, 2, false));
		});
		Window viewer = App.window("Click Vendor");
		assertFalse(App.field(viewer, 1).isEditable());
		// Edit opens an editable window with the same title; field 1 is the phone.
		App.click(viewer, "Edit");
		Window editor = App.window("Click Vendor");
		App.edt(() -> App.field(editor, 1).setText("2"));
		App.click(editor, "Save");
		assertEquals("2", Main.userVendors.get("Click Vendor").getPhone());
	}

	@Test
	void copyItemOpensAnEditorForEachSelectedItem() throws Exception {
		Frame frame = App.start();
		Main.userVendors.put("Copy One", new Vendor("Copy One", "1", "", ""));
		Main.userVendors.put("Copy Two", new Vendor("Copy Two", "2", "", ""));
		JTable table = App.select(frame, "User Vendors", "Copy One", "Copy Two");
		// Ctrl+C goes to the focused component, so the table must hold focus before the key is
		// sent.
		App.edt(table::requestFocus);
		App.waitFor(table::hasFocus);
		App.edt(() -> table.dispatchEvent(new KeyEvent(table, KeyEvent.KEY_PRESSED, 0, KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_C, KeyEvent.CHAR_UNDEFINED)));
		// One editable editor opens per selected row, prefilled with that item's name; Cancel
		// closes each unsaved.
		for (String name : new String[]{"Copy One", "Copy Two"}) {
			Window editor = App.window(name);
			assertEquals(name, App.field(editor, 0).getText());
			assertTrue(App.field(editor, 0).isEditable());
			App.click(editor, "Cancel");
		}
	}

	@Test
	void editItemWritesTheEditedCellsBackWhenUnticked() throws Exception {
		Frame frame = App.start();
		Main.userVendors.put("Cell Vendor", new Vendor("Cell Vendor", "1", "", ""));
		JTable table = App.select(frame, "User Vendors", "Cell Vendor");
		// Edit Item toggles: the first click makes the cells editable, the second writes them back
		// and saves the list.
		App.click(frame, "Edit Item");
		App.edt(() -> table.setValueAt("555-0199", table.getSelectedRow(), 1));
		App.click(frame, "Edit Item");
		FileManager<Vendor> loaded = new FileManager<Vendor>("userVendors.data");
		loaded.load();
		assertEquals("555-0199", loaded.get("Cell Vendor").getPhone());

		Formula formula = new Formula("Old Name", "");
		formula.add("FP-1", 5);
		Main.userFormulas.put("Old Name", formula);
		// The table found for User Vendors is used again after switching views, since the frame
		// shows every view in that one table.
		App.select(frame, "User Formulas", "Old Name");
		App.click(frame, "Edit Item");
		App.edt(() -> {
			// Column 0 renames the formula; column 1 is left open in its cell editor, so the
			// second click must commit an edit still in progress.
			table.setValueAt("New Name", table.getSelectedRow(), 0);
			table.editCellAt(table.getSelectedRow(), 1);
			((javax.swing.JTextField) table.getEditorComponent()).setText("renamed");
		});
		App.click(frame, "Edit Item");
		// The entry moves to its new key and keeps its rows, here 5 g of FP-1.
		assertFalse(Main.userFormulas.containsKey("Old Name"));
		assertEquals("renamed", Main.userFormulas.get("New Name").getDescription());
		assertEquals(5, Main.userFormulas.get("New Name").get(0).getQuantity());
	}

	@Test
	void editItemKeepsPerKgCostsWithMetricOff() throws Exception {
		Frame frame = App.start();
		// With metric off and a comma locale the 10 per kg shows per pound with a comma; toggling
		// Edit Item twice with no change must parse it back to 10 per kg within a cent.
		Main.userComponents.put("KG-1", new Component("KG-1", "", "", 10));
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		App.click(frame, "Metric");
		try {
			App.click(frame, "User Components");
			App.click(frame, "Edit Item");
			App.click(frame, "Edit Item");
		} finally {
			App.click(frame, "Metric");
			Locale.setDefault(locale);
		}
		assertEquals(10, Main.userComponents.get("KG-1").getCost(), 0.01);
	}

	@Test
	void addedRowsArePricedAndScaledInKg() throws Exception {
		Frame frame = App.start();
		// kg/lb shows amounts in kilograms, so 1000 g reads as 1 and the added 2 is 2 kg of FP-2:
		// 2 × 4 = $8.00.
		App.click(frame, "kg/lb");
		try {
			Window editor = addRow(copyOfFormula(frame, "Kg Formula", 1000), "FP-2", "2");
			JTable rows = App.table(editor);
			assertEquals("$8.00", rows.getValueAt(1, 2));
			// Rows total 3 kg; a yield of 6 doubles them to 2.0 and 4.0.
			App.type(App.field(editor, 1), "6");
			assertEquals(List.of("2.0", "4.0"), List.of(rows.getValueAt(0, 1), rows.getValueAt(1, 1)));
		} finally {
			App.click(frame, "kg/lb");
		}
	}

	@Test
	void unitsChangeTheViewsAndEditorsAndExitSavesThem() throws Exception {
		Frame frame = App.start();
		// 22.046 per kg is 22.046 / 2.2046 = $10.00 per lb once Metric is off.
		Main.userComponents.put("LB-2", new Component("LB-2", "", "", 22.046));
		App.click(frame, "Metric");
		App.click(frame, "kg/lb");
		SecurityManager manager = System.getSecurityManager();
		try {
			JTable table = App.select(frame, "User Components", "LB-2");
			assertEquals("Cost (per lb): ", table.getColumnName(3));
			assertEquals("$10.00  ", table.getValueAt(table.getSelectedRow(), 3));
			App.click(frame, "Formula");
			Window editor = App.window("New Formula");
			assertEquals("Quantity (lb)", App.table(editor).getColumnName(1));
			// This button's text ends in a space.
			App.click(editor, "Cancel ");
			// Allows every permission but throws on exit, so Exit saves its settings and then
			// fails at System.exit instead of ending the test JVM; the exception comes back
			// through App.click.
			System.setSecurityManager(new SecurityManager() {
				public void checkPermission(Permission permission) {
				}
				public void checkExit(int status) {
					throw new SecurityException("exit " + status);
				}
			});
			assertThrows(Exception.class, () -> App.click(frame, "Exit"));
		} finally {
			System.setSecurityManager(manager);
			// A fresh main window replaces the old one, and the toggles are flipped back on it;
			// App.start only finds it by title, since conf is already loaded.
			App.edt(() -> {
				Main.newWindow();
				frame.dispose();
			});
			App.click(App.start(), "Metric");
			App.click(App.start(), "kg/lb");
		}
		Properties saved = new Properties();
		try (FileInputStream in = new FileInputStream("configuration.properties")) {
			saved.load(in);
		}
		// The file keeps the settings as they stood at Exit: metric off, large units on, and the
		// frame's width.
		assertEquals("false", saved.getProperty("metric"));
		assertEquals("true", saved.getProperty("large-units"));
		assertEquals(String.valueOf(frame.getWidth()), saved.getProperty("resolution-x"));
	}

}

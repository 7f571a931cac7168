/*
 * Checks the main window's list views and menu actions against Main's lists and the data files on
 * disk, plus a second window, the About box and Formula.calculateForYield. Items are put straight
 * into Main's lists and the views reopened to show them. Each test sees the program as earlier
 * tests left it, so it checks only its own items or relations over a whole list.
 */
package com.pritetor.FormulaManager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class WindowTest {

	@Test
	void eachViewShowsItsListWithItsColumnsSortedOnTheFirst() throws Exception {
		Frame frame = App.start();
		// Lowercase View b checks that the views sort with Collator, giving A, b, C, where
		// code-point order would put b after C.
		for (String key : new String[]{"View b", "View A", "View C"}) {
			Main.vendors.put(key, new Vendor(key, "", "", ""));
			Main.userVendors.put(key, new Vendor(key, "", "", ""));
			Main.components.put(key, new Component(key, "", "", 1));
			Main.userComponents.put(key, new Component(key, "", "", 1));
			Main.formulas.put(key, new Formula(key, ""));
			Main.userFormulas.put(key, new Formula(key, ""));
		}
		// Each row pairs a view's menu text with its backing list and its expected column names in
		// order.
		Object[][] views = {
				{"Vendors", Main.vendors, "Name, Phone, Email, Website, Date"},
				{"Components", Main.components, "Part Number, Vendor, Description, Cost (per kg): , Date"},
				{"Formulas", Main.formulas, "Name, Description, Date, Apr/Rej, Apr/Rej Date"},
				{"User Vendors", Main.userVendors, "Name, Phone, Email, Website, Date"},
				{"User Components", Main.userComponents, "Part Number, Vendor, Description, Cost (per kg): , Date"},
				{"User Formulas", Main.userFormulas, "Name, Description, Date, Apr/Rej, Apr/Rej Date"}};
		for (Object[] view : views) {
			JTable table = App.select(frame, (String) view[0]);
			List<String> columns = new ArrayList<>();
			for (int i = 0; i < table.getColumnCount(); i++)
				columns.add(table.getColumnName(i));
			assertEquals(view[2], String.join(", ", columns));
			List<Object> keys = App.keys(table);
			// Keys are compared as a set because their order is checked apart, against a Collator
			// sort of the same keys.
			assertEquals(((FileManager<?>) view[1]).keySet(), new java.util.HashSet<>(keys));
			List<Object> sorted = new ArrayList<>(keys);
			sorted.sort((a, b) -> Collator.getInstance().compare(a, b));
			assertEquals(sorted, keys, (String) view[0]);
		}
	}

	@Test
	void searchNarrowsTheViewWhateverTheCase() throws Exception {
		Frame frame = App.start();
		Main.vendors.put("Zqx Search", new Vendor("Zqx Search", "", "", ""));
		Main.vendors.put("Other Search", new Vendor("Other Search", "", "", ""));
		JTable table = App.select(frame, "Vendors");
		JTextField search = App.all(frame, JTextField.class).get(0);
		// The search box is the frame's first text field; zQX matches only Zqx Search, and
		// clearing it shows every vendor again.
		App.type(search, "zQX");
		assertEquals(List.of("Zqx Search"), App.keys(table));
		App.edt(() -> search.setText(""));
		assertEquals(Main.vendors.size(), App.keys(table).size());
	}

	@Test
	void deleteRemovesOnlyTheConfirmedItems() throws Exception {
		Frame frame = App.start();
		Main.userVendors.put("Delete One", new Vendor("Delete One", "", "", ""));
		Main.userVendors.put("Delete Two", new Vendor("Delete Two", "", "", ""));
		App.select(frame, "User Vendors", "Delete One", "Delete Two");
		// Delete Item asks once per selected item in a modal dialog; Yes then No must leave
		// exactly one of the two.
		App.clickLater(frame, "Delete Item");
		App.answer("Confirm Delete", "Yes");
		App.answer("Confirm Delete", "No");
		// Polls because deletion ends after the dialogs close; the file must then hold one of the
		// pair and match Main.userVendors.
		App.waitFor(() -> {
			FileManager<Vendor> loaded = new FileManager<Vendor>("userVendors.data");
			loaded.load();
			return Stream.of("Delete One", "Delete Two").filter(loaded::containsKey).count() == 1 && loaded.keySet().equals(Main.userVendors.keySet());
		});
		assertEquals(Main.userVendors.size(), App.keys(App.table(frame)).size());
	}

	@Test
	void publishCopiesUserItemsIntoTheSharedLists() throws Exception {
		Frame frame = App.start();
		Main.userVendors.put("Publish Vendor", new Vendor("Publish Vendor", "", "", ""));
		Main.userComponents.put("PUB-1", new Component("PUB-1", "", "", 3));
		Main.userFormulas.put("Publish Formula", new Formula("Publish Formula", "mix"));
		for (String[] view : new String[][]{{"User Vendors", "Publish Vendor"}, {"User Components", "PUB-1"}, {"User Formulas", "Publish Formula"}}) {
			App.select(frame, view[0], view[1]);
			// Publish Item copies the selected user item into the matching shared list, checked by
			// reloading the three shared files.
			App.click(frame, "Publish Item");
		}
		FileManager<Vendor> vendors = new FileManager<Vendor>("vendors.data");
		vendors.load();
		FileManager<Component> components = new FileManager<Component>("components.data");
		components.load();
		FileManager<Formula> formulas = new FileManager<Formula>("formulas.data");
		formulas.load();
		assertEquals("Publish Vendor", vendors.get("Publish Vendor").getName());
		assertEquals(3, components.get("PUB-1").getCost());
		assertEquals("mix", formulas.get("Publish Formula").getDescription());
	}

	@Test
	void closingOneOfTwoWindowsLeavesTheOther() throws Exception {
		Frame frame = App.start();
		App.click(frame, "Window");
		// Window opens a second main Frame; WINDOW_CLOSING on it must dispose only that one.
		Window second = App.waitFor(() -> Arrays.stream(Window.getWindows()).filter(w -> w instanceof Frame && w != frame && w.isShowing()).findFirst().orElse(null));
		App.edt(() -> second.dispatchEvent(new WindowEvent(second, WindowEvent.WINDOW_CLOSING)));
		assertFalse(second.isDisplayable());
		assertTrue(frame.isShowing());
	}

	@Test
	void aboutShowsTheSplashPicture() throws Exception {
		App.click(App.start(), "About");
		Window about = App.window("About");
		// The About label shows the splash image, 400 pixels wide.
		assertEquals(400, App.all(about, JLabel.class).get(0).getIcon().getIconWidth());
		about.dispose();
	}

	@Test
	void calculateForYieldScalesInProportion() {
		Formula formula = new Formula("Scaled", "");
		formula.add("A", 1);
		formula.add("B", 2);
		// Rows sum to 3, so a yield of 4 scales each by 4/3: 1 gives 4/3 and 2 gives 8/3, while
		// the formula's own rows stay unchanged.
		List<ComponentQuantity> scaled = formula.calculateForYield(4);
		assertEquals(4 / 3.0, scaled.get(0).getQuantity(), 1e-9);
		assertEquals(8 / 3.0, scaled.get(1).getQuantity(), 1e-9);
		assertEquals(1, formula.get(0).getQuantity());
	}

}

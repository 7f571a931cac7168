package com.pritetor.FormulaManager;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Starts the program once per test JVM, in the scratch working directory, and finds its windows,
 * menu items and fields the way a user sees them.
 */
class App {

	/**
	 * Unlike Runnable, this lets test lambdas throw checked exceptions.
	 */
	interface Step {
		void run() throws Exception;
	}

	/** The main window, after Main.main has run once in this JVM. */
	static Frame start() throws Exception {
		// conf is null only until Main.main has run, so every test can call start and the program
		// starts once.
		if (Main.conf == null) {
			// These files are copied from two levels up into the working directory. The parent
			// folder is created first because resources/ may not exist yet.
			for (String f : new String[]{"configuration.properties", "icon.png", "splash.png", "resources/wkhtmltopdf"}) {
				Files.createDirectories(Path.of(f).toAbsolutePath().getParent());
				Files.copy(Path.of("../..", f), Path.of(f), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
			}
			Main.main(new String[0]);
		}
		return (Frame) window("Formula Manager");
	}

	static void edt(Step step) throws Exception {
		// invokeAndWait reports a thrown exception as InvocationTargetException, so a failing step
		// still fails the test.
		SwingUtilities.invokeAndWait(() -> {
			try {
				step.run();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	/** Polls until the call gives a value other than null or false, for up to 20 seconds. */
	static <T> T waitFor(Callable<T> call) throws Exception {
		// 200 tries, 100 ms apart, make 20 seconds in all.
		for (int i = 0; i < 200; i++) {
			// A lambda cannot assign a local variable, so a one-slot array carries the result out.
			Object[] box = new Object[1];
			// The call runs on the event thread, the thread that owns Swing state.
			edt(() -> box[0] = call.call());
			if (box[0] != null && !Boolean.FALSE.equals(box[0]))
				return (T) box[0];
			Thread.sleep(100);
		}
		// fail throws, so this line only satisfies the return type.
		return fail("timed out");
	}

	static Window window(String title) throws Exception {
		// Only windows that are showing count. Windows that are neither Dialog nor Frame get a
		// null title and never match.
		return waitFor(() -> Arrays.stream(Window.getWindows()).filter(w -> w.isShowing() && title.equals(
				w instanceof Dialog ? ((Dialog) w).getTitle() : w instanceof java.awt.Frame ? ((java.awt.Frame) w).getTitle() : null)).findFirst().orElse(null));
	}

	static <T> List<T> all(java.awt.Component c, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(c))
			found.add(type.cast(c));
		// A JMenu keeps its items in its popup menu, so getComponents would not find them.
		java.awt.Component[] children = c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c instanceof Container ? ((Container) c).getComponents() : new java.awt.Component[0];
		for (java.awt.Component child : children)
			found.addAll(all(child, type));
		return found;
	}

	static AbstractButton button(java.awt.Component root, String text) {
		// Gives the first match in depth-first order. Throws NoSuchElementException when no button
		// has this text.
		return all(root, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().orElseThrow();
	}

	/** Clicks a menu item or button on the event thread and waits for its action to end. */
	static void click(java.awt.Component root, String text) throws Exception {
		edt(() -> button(root, text).doClick());
	}

	/** Clicks without waiting, for an action that opens a modal dialog. */
	static void clickLater(java.awt.Component root, String text) {
		// invokeAndWait would block until the modal dialog closed, so the test could never answer
		// it.
		SwingUtilities.invokeLater(() -> button(root, text).doClick());
	}

	/** Waits for a modal dialog with this title and answers it with the button. */
	static void answer(String title, String text) throws Exception {
		click(window(title), text);
	}

	static JTable table(java.awt.Component root) {
		return all(root, JTable.class).get(0);
	}

	static JTextField field(java.awt.Component root, int index) {
		return all(root, JTextField.class).get(index);
	}

	/** Shows the view and selects the rows whose first cell is one of the keys; gives the table. */
	static JTable select(Frame frame, String view, String... keys) throws Exception {
		click(frame, view);
		JTable table = table(frame);
		edt(() -> {
			table.clearSelection();
			for (int i = 0; i < table.getRowCount(); i++)
				if (Arrays.asList(keys).contains(table.getValueAt(i, 0)))
					table.addRowSelectionInterval(i, i);
		});
		return table;
	}

	/** The first column of each row of the table, in view order. */
	static List<Object> keys(JTable table) throws Exception {
		List<Object> keys = new ArrayList<>();
		edt(() -> {
			for (int i = 0; i < table.getRowCount(); i++)
				keys.add(table.getValueAt(i, 0));
		});
		return keys;
	}

	/** Gives the field the keyboard focus, which some listeners wait for, then sets its text. */
	static void type(JTextField field, String text) throws Exception {
		edt(field::requestFocus);
		waitFor(field::hasFocus);
		edt(() -> field.setText(text));
	}

}

package com.pritetor.FormulaManager;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

class StartTest {

	@Test
	void mainOpensTheFormulasView() throws Exception {
		Frame frame = App.start();
		JTable table = App.table(frame);
		Object[] columns = new Object[table.getColumnCount()];
		for (int i = 0; i < columns.length; i++)
			columns[i] = table.getColumnName(i);
		assertArrayEquals(new Object[]{"Name", "Description", "Date", "Apr/Rej", "Apr/Rej Date"}, columns);
		assertTrue(new File("data").isDirectory() && new File("temp").isDirectory());
	}

}

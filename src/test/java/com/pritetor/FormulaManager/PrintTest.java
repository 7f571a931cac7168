/*
 * Checks printed and exported output: the Vendors view printed through its Print dialog to a PDF,
 * and the HTML export of formulas with metric off.
 */
package com.pritetor.FormulaManager;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.util.PDFTextStripper;
import org.junit.jupiter.api.Test;

class PrintTest {

	@Test
	void printOfTheVendorsViewEndsInAPrintedPdf() throws Exception {
		Frame frame = App.start();
		Main.vendors.put("Print Vendor One", new Vendor("Print Vendor One", "1", "one@a.b", "a.b"));
		Main.vendors.put("Print Vendor Two", new Vendor("Print Vendor Two", "2", "two@a.b", "a.b"));
		App.click(frame, "Vendors");
		File printed = new File(System.getProperty("user.home"), "PDF");
		// Files already in ~/PDF are counted so the last wait can see a new one appear.
		int before = printed.exists() ? printed.list().length : 0;
		File pdf = new File("temp/Vendors.pdf");
		// Deleting the old PDF keeps a file from an earlier run from passing.
		pdf.delete();
		// Print opens a modal dialog, so the click is queued, not awaited, and answer presses its
		// Print button.
		App.clickLater(frame, "Print");
		App.answer("Print", "Print");
		try (PDDocument doc = PDDocument.load(pdf)) {
			// Whitespace is collapsed because text extraction may split names across lines.
			String text = new PDFTextStripper().getText(doc).replaceAll("\\s+", " ");
			assertTrue(text.contains("Print Vendor One") && text.contains("Print Vendor Two"), text);
		}
		App.waitFor(() -> printed.exists() && printed.list().length > before);
	}

	@Test
	void formulasExportShowsOuncesWithMetricOff() throws Exception {
		App.start();
		FileManager<Formula> list = new FileManager<Formula>("unused.data");
		Formula formula = new Formula("Ounces", "");
		formula.add("Part", 500);
		list.put("Ounces", formula);
		// Set directly and restored in finally; 500 g / 28.35 g per oz = 17.64 oz, expected in a
		// plain cell and after a bold label.
		Main.metric = false;
		try {
			String html = Files.readString(Export.formulasToHTML(list).toPath());
			assertTrue(html.contains(">17.64 oz<") && html.contains("</strong>17.64 oz<"), html);
		} finally {
			Main.metric = true;
		}
	}

}

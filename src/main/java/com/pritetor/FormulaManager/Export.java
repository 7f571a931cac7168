/*
 * Renders the vendor, component and formula maps as printable HTML, turns an HTML file into a PDF,
 * and prints a PDF. Each ...ToHTML method sorts the map's keys and lays the entries out two per
 * row as left and right floated boxes. It writes the page under the configured temp-path and
 * returns that file, or logs the error and returns null. An HTML file from one of them can go to
 * HTMLToPDF, and the resulting PDF to printPDF; units follow Main.metric at the moment the HTML is
 * built.
 */
package com.pritetor.FormulaManager;

import java.io.File;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Set;

import org.apache.pdfbox.pdmodel.PDDocument;

class Export {
	
	private static final String HEADER = "<!DOCTYPE html><html><body><center><h1>Northwind Mixing</h1></center>";
	private static final String FOOTER = "</body></html>";
	
	public static File vendorsToHTML(FileManager<Vendor> v) {
		try {
			// The file name is fixed for each kind, so each call overwrites the previous export in
			// the temp folder.
			File doc = new File(Main.baseDir + Main.conf.getProperty("temp-path") + "Vendors.html");
			PrintWriter pw = new PrintWriter(doc);
			String html = HEADER;
			
			Set<String> keys = v.keySet();
			String keysArray[] = keys.toArray(new String[keys.size()]);
			// Sorting gives alphabetical order, because the map's own iteration order is
			// unspecified.
			Arrays.sort(keysArray);
			
			// Each left box opens a row wrapper and each right box closes it, so the boxes pair up
			// two per row.
			boolean floatLeft = true;
			for (String key : keysArray) {
				html += (floatLeft ? "<div style=\"overflow: hidden;\">" : "");
				html += "<div style=\"float: " + (floatLeft ? "left; " : "right; ") + "width: 45%; overflow: hidden; padding: 0px 20px 0px 20px\">";
				
				html += "<p><strong style=\"float: left\">Name: </strong>" + key + "</p>";
				// A blank value gets an extra line break so the box still keeps a line for it.
				html += (key.trim().equals("") ? "<br />" : "");
				
				html += "<p><strong style=\"float: left\">Phone: </strong> " + v.get(key).getPhone() + "</p>";
				html += (v.get(key).getPhone().trim().equals("") ? "<br />" : "");
				
				html += "<p><strong style=\"float: left\">Email: </strong> " + v.get(key).getEmail() + "</p>";
				html += (v.get(key).getEmail().trim().equals("") ? "<br />" : "");
				
				html += "<p><strong style=\"float: left\">Website: </strong> " + v.get(key).getWebsite() + "</p>";
				
				html += "<br /></div>" + (floatLeft ? "" : "</div><br />");
				floatLeft = !floatLeft;
			}
			
			// With an odd count the last box is a left one whose wrapper is still open; for 3
			// keys, wrappers open at keys 1 and 3 but only key 2 closes one.
			if (keysArray.length % 2 == 1)
				html += "</div>";
			
			html += FOOTER;
			pw.write(html);
			pw.close();
			return doc;
		} catch (Exception e) {
			Logger.write(e);
		}
		return null;
	}
	
	public static File componentsToHTML(FileManager<Component> c) {
		try {
			File doc = new File(Main.baseDir + Main.conf.getProperty("temp-path") + "Components.html");
			PrintWriter pw = new PrintWriter(doc);
			String html = HEADER;
			
			Set<String> keys = c.keySet();
			String keysArray[] = keys.toArray(new String[keys.size()]);
			Arrays.sort(keysArray);
			
			boolean floatLeft = true;
			for (String key : keysArray) {
				html += (floatLeft ? "<div style=\"overflow: hidden;\">" : "");
				html += "<div style=\"float: " + (floatLeft ? "left; " : "right; ") + "width: 45%; overflow: hidden; padding: 0px 20px 0px 20px\">";
				
				html += "<p><strong style=\"float: left\">Name:</strong> " + key + "</p>";
				html += (key.trim().equals("") ? "<br />" : "");
				
				html += "<p><strong style=\"float: left\">Vendor:</strong> " + c.get(key).getVendor() + "</p>";
				html += (c.get(key).getVendor().trim().equals("") ? "<br />" : "");
				
				html += "<p><strong style=\"float: left\">Description:</strong> " + c.get(key).getDescription() + "</p>";
				html += (c.get(key).getDescription().trim().equals("") ? "<br />" : "");
				
				// getCost already returns the price per kilogram or per pound, matching this
				// label.
				html += "<p><strong style=\"float: left\">Cost (per " + (Main.metric ? "kg" : "lb") + "): </strong> "
						+ new DecimalFormat("$0.00").format(c.get(key).getCost()) + "</p>";
				
				html += "</div>" + (floatLeft ? "" : "</div><br />");
				floatLeft = !floatLeft;
			}
			
			if (keysArray.length % 2 == 1)
				html += "</div>";
			
			html += FOOTER;
			pw.write(html);
			pw.close();
			return doc;
		} catch (Exception e) {
			Logger.write(e);
		}
		return null;
	}
	
	public static File formulasToHTML(FileManager<Formula> f) {
		try {
			File doc = new File(Main.baseDir + Main.conf.getProperty("temp-path") + "Formulas.html");
			PrintWriter pw = new PrintWriter(doc);
			String html = HEADER;
			
			Set<String> keys = f.keySet();
			String keysArray[] = keys.toArray(new String[keys.size()]);
			Arrays.sort(keysArray);
			
			boolean floatLeft = true;
			for (String key : keysArray) {
				html += (floatLeft ? "<div style=\"overflow: hidden;\">" : "");
				html += "<div style=\"float: " + (floatLeft ? "left; " : "right; ") + "width: 45%; overflow: hidden; padding: 0px 20px 0px 20px\">";
				
				html += "<p><strong style=\"float: left\">" + key + "</strong></p> <strong style=\"float: right\">" + f.get(key).getDescription() + "</strong>";
				
				// Quantities are summed unconverted, and the total is converted once below.
				double total = 0;
				for (ComponentQuantity cq : f.get(key)) {
					total += cq.getQuantity();
					html += "<br />";
					
					// Quantities are in grams; in imperial mode they are divided by 28.3495231, so
					// 100 shows as 3.53 oz.
					html += "<p style=\"float: left; margin: 0px 0px 0px 0px\">" + cq.getComponent() + "</p>" +
							"<p style=\"float: right; margin: 0px 0px 0px 0px\">" + new DecimalFormat("0.00").format(cq.getQuantity() / (Main.metric ? 1 : 28.3495231)) +
							(Main.metric ? " g" : " oz") + "</p>";
				}
				
				html += "<br /><hr></hr>";
				html += "<p style=\"float: right; margin: 0px 0px 0px 0px\"><strong>Total: </strong>" + new DecimalFormat("0.00").format(total / (Main.metric ? 1 : 28.3495231)) +
						(Main.metric ? " g" : " oz") + "</p>";
				html += "<br /><hr></hr>";
				
				html += "</div>" + (floatLeft ? "" : "</div><br />");
				floatLeft = !floatLeft;
			}
			
			if (keysArray.length % 2 == 1)
				html += "</div>";
			
			html += FOOTER;
			pw.write(html);
			pw.close();
			return doc;
		} catch (Exception e) {
			Logger.write(e);
		}
		return null;
	}
	
	public static File HTMLToPDF(File in) {
		try {
			// The PDF is written beside the HTML file with the same name, with .pdf in place of
			// .html.
			File out = new File(in.toString().replace(".html", ".pdf"));
			// The converter's progress output is discarded, so a full pipe can't stop it.
			Process pr = new ProcessBuilder(Main.baseDir + "resources/wkhtmltopdf", in.getAbsolutePath(), out.getAbsolutePath())
					.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
			// Blocks until the converter exits, so its work is done before the path is returned.
			pr.waitFor();
			return out;
		} catch (Exception e) {
			Logger.write(e);
		}
		return null;
	}
	
	/**
	 * Loads the PDF with PDFBox and sends it to print, returning true, or logs the error and
	 * returns false on any exception.
	 */
	public static boolean printPDF(File file) {
		try {
			PDDocument doc = PDDocument.load(file);
			doc.print();
			doc.close();
			return true;
		} catch (Exception e) {
			Logger.write(e);
		}
		return false;
	}

}

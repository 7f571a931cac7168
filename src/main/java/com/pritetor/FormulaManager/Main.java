/*
 * Starts the program and holds the state every window shares: the base directory, configuration,
 * unit settings and six maps, a shared set and a user set for vendors, components and formulas.
 * main shows a splash, prepares folders and settings, fetches newer shared data files, loads the
 * user files and queues the first window. newWindow and close count the open windows; closing the
 * last one saves the settings and exits.
 */
package com.pritetor.FormulaManager;

import java.awt.EventQueue;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

class Main {
	
	public static String baseDir;
	public static Configuration conf;
	public static FileManager<Vendor> vendors, userVendors;
	public static FileManager<Component> components, userComponents;
	public static FileManager<Formula> formulas, userFormulas;
	private static int windowCount;
	public static boolean metric;
	public static boolean largeUnits;
	public static ImageIcon icon;
	

	public static void main(String[] args) {
		// The absolute path of a one-space name is the working directory plus a separator and the
		// space. Trimming leaves the directory with its trailing separator, so /opt/app becomes
		// /opt/app/ and later paths are appended directly.
		baseDir = new File(" ").getAbsolutePath().trim();
		icon = new ImageIcon(baseDir + "icon.png");
		conf = new Configuration();
		
		JFrame splash = new JFrame("Formula Manager");
		splash.setIconImage(icon.getImage());
		splash.setUndecorated(true);
		splash.add(new JLabel(new ImageIcon(baseDir + "splash.png")));
		splash.pack();
		splash.setLocationRelativeTo(null);
		splash.setVisible(true);

		// mkdir creates only the last folder, so each configured path must sit in an existing
		// parent.
		File dataLocation = new File(baseDir + conf.getProperty("data-path"));
		if (!dataLocation.exists())
			dataLocation.mkdir();
		dataLocation = new File(baseDir + conf.getProperty("temp-path"));
		if (!dataLocation.exists())
			dataLocation.mkdir();
		
		metric = Boolean.parseBoolean(conf.getProperty("metric"));
		largeUnits = Boolean.parseBoolean(conf.getProperty("large-units"));
		windowCount = 0;
		
		// Runs quietly and downloads only files newer than the local copies; it also loads the
		// three shared maps.
		downloadData(true, false);
		
		userVendors = new FileManager<Vendor>("userVendors.data");
		userVendors.load();
		userComponents = new FileManager<Component>("userComponents.data");
		userComponents.load();
		userFormulas = new FileManager<Formula>("userFormulas.data");
		userFormulas.load();
		
		// The first window is built on the Swing event thread; main disposes the splash without
		// waiting for it.
		EventQueue.invokeLater(Main::newWindow);
		
		splash.dispose();
	}
	
	public static void newWindow() {
		windowCount++;
		new Frame(Integer.parseInt(conf.getProperty("resolution-x")), Integer.parseInt(conf.getProperty("resolution-y")));
	}
	
	/**
	 * Must be called once for each window opened through newWindow, or the count never reaches
	 * zero.
	 */
	public static void close(JFrame frame) {
		windowCount--;
		// The last window saves the unit settings and its own size, then exits before dispose is
		// reached.
		if (windowCount <= 0) {
			conf.setProperty("metric", String.valueOf(metric));
			conf.setProperty("large-units", String.valueOf(largeUnits));
			conf.setProperty("resolution-x", String.valueOf(frame.getWidth()));
			conf.setProperty("resolution-y", String.valueOf(frame.getHeight()));
			conf.save();
			System.exit(0);
		}
		frame.dispose();
	}
	
	/**
	 * Each of the three files follows the same steps. Ask the server for its last-modified time,
	 * download when that is newer than the local file or overwrite is set, then load the map from
	 * disk. A missing local file has lastModified 0, so any dated server copy is fetched.
	 */
	public static void downloadData(boolean suppress, boolean overwrite) {
		boolean success = true;
		
		try {
			URL vendorURL = new URL("http://" + Main.conf.getProperty("URL") + Main.conf.getProperty("data-URL") + "vendors.data");
			HttpURLConnection httpCon = (HttpURLConnection) vendorURL.openConnection();
			long date = httpCon.getLastModified();
			if (date > new File(Main.baseDir + Main.conf.getProperty("data-path") + "vendors.data").lastModified() || overwrite) {
				ReadableByteChannel rbc = Channels.newChannel(vendorURL.openStream());
				// Data goes to a .part file and is moved over the real one only after a full
				// download, so a broken transfer leaves the old file in place.
				FileOutputStream fos = new FileOutputStream(Main.baseDir + Main.conf.getProperty("data-path") + "vendors.data.part");
				long length = fos.getChannel().transferFrom(rbc, 0, Long.MAX_VALUE);
				rbc.close();
				fos.close();
				// getContentLengthLong is -1 when the server sends no length, and this check then
				// always passes.
				if (length < httpCon.getContentLengthLong())
					throw new IOException("Download of vendors.data ended early");
				Files.move(Paths.get(Main.baseDir + Main.conf.getProperty("data-path") + "vendors.data.part"), Paths.get(Main.baseDir + Main.conf.getProperty("data-path") + "vendors.data"), StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (IOException e) {
			success = false;
			Logger.write(e);
		}
		// Loading runs even after a failed download, using whatever local copy exists.
		vendors = new FileManager<Vendor>("vendors.data");
		vendors.load();
		
		try {
			URL componentURL = new URL("http://" + Main.conf.getProperty("URL") + Main.conf.getProperty("data-URL") + "components.data");
			HttpURLConnection httpCon = (HttpURLConnection) componentURL.openConnection();
			long date = httpCon.getLastModified();
			if (date > new File(Main.baseDir + Main.conf.getProperty("data-path") + "components.data").lastModified() || overwrite) {
				ReadableByteChannel rbc = Channels.newChannel(componentURL.openStream());
				FileOutputStream fos = new FileOutputStream(Main.baseDir + Main.conf.getProperty("data-path") + "components.data.part");
				long length = fos.getChannel().transferFrom(rbc, 0, Long.MAX_VALUE);
				rbc.close();
				fos.close();
				if (length < httpCon.getContentLengthLong())
					throw new IOException("Download of components.data ended early");
				Files.move(Paths.get(Main.baseDir + Main.conf.getProperty("data-path") + "components.data.part"), Paths.get(Main.baseDir + Main.conf.getProperty("data-path") + "components.data"), StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (IOException e) {
			success = false;
			Logger.write(e);
		}
		components = new FileManager<Component>("components.data");
		components.load();
		
		try {
			URL formulaURL = new URL("http://" + Main.conf.getProperty("URL") + Main.conf.getProperty("data-URL") + "formulas.data");
			HttpURLConnection httpCon = (HttpURLConnection) formulaURL.openConnection();
			long date = httpCon.getLastModified();
			if (date > new File(Main.baseDir + Main.conf.getProperty("data-path") + "formulas.data").lastModified() || overwrite) {
				ReadableByteChannel rbc = Channels.newChannel(formulaURL.openStream());
				FileOutputStream fos = new FileOutputStream(Main.baseDir + Main.conf.getProperty("data-path") + "formulas.data.part");
				long length = fos.getChannel().transferFrom(rbc, 0, Long.MAX_VALUE);
				rbc.close();
				fos.close();
				if (length < httpCon.getContentLengthLong())
					throw new IOException("Download of formulas.data ended early");
				Files.move(Paths.get(Main.baseDir + Main.conf.getProperty("data-path") + "formulas.data.part"), Paths.get(Main.baseDir + Main.conf.getProperty("data-path") + "formulas.data"), StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (IOException e) {
			success = false;
			Logger.write(e);
		}
		formulas = new FileManager<Formula>("formulas.data");
		formulas.load();
		
		// Only download errors count against success; errors inside load are logged but not
		// reported here.
		if (!suppress)
			if (success)
				JOptionPane.showMessageDialog(null, "Update completed successfully", "Update", JOptionPane.INFORMATION_MESSAGE);
			else
				JOptionPane.showMessageDialog(null, "Update Failed\nCheck log for additional information", "Update", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Writes all six maps, the shared ones included, each to its own data file.
	 */
	public static void saveAll() {
		vendors.save();
		userVendors.save();
		components.save();
		userComponents.save();
		formulas.save();
		userFormulas.save();
	}

}

package com.pritetor.FormulaManager;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.TreeMap;

import javax.swing.JTable;

import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

/**
 * This only takes effect when JUnit is set to order classes by this annotation.
 */
@Order(1)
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

	@Test
	void uploadThenUpdateBringsBackTheSharedLists() throws Exception {
		Frame frame = App.start();
		// The value differs on every run, so a file left on the server from an earlier run cannot
		// pass.
		String phone = String.valueOf(System.nanoTime());
		Main.vendors.put("Upload Vendor", new Vendor("Upload Vendor", phone, "a@b.c", "b.c"));
		Main.components.put("UP-1", new Component("UP-1", "Upload Vendor", "resin", 4));
		Formula formula = new Formula("Upload Formula", "mix");
		formula.add("UP-1", 250);
		Main.formulas.put("Upload Formula", formula);
		// Upload reads from disk, so the lists are written to disk first.
		Main.saveAll();
		App.click(frame, "Upload");
		for (String file : new String[]{"vendors.data", "components.data", "formulas.data"})
			Files.delete(Path.of("data", file));
		App.clickLater(frame, "Update");
		App.answer("Update", "OK");
		assertEquals(phone, Main.vendors.get("Upload Vendor").getPhone());
		assertEquals(4, Main.components.get("UP-1").getCost());
		assertEquals(250, Main.formulas.get("Upload Formula").get(0).getQuantity());

		String dataURL = Main.conf.getProperty("data-URL");
		String password = Main.conf.getProperty("password");
		// Both settings are broken. Upload fails at login with 530. Update asks for a missing path
		// and logs FileNotFoundException. The lists keep their values.
		Main.conf.setProperty("data-URL", "/not-on-the-server/");
		Files.deleteIfExists(Path.of("log.txt"));
		Main.conf.setProperty("password", "wrong");
		try {
			App.click(frame, "Upload");
			App.clickLater(frame, "Update");
			App.answer("Update", "OK");
		} finally {
			Main.conf.setProperty("data-URL", dataURL);
			Main.conf.setProperty("password", password);
		}
		String log = Files.readString(Path.of("log.txt"));
		assertTrue(log.contains("FTP login refused: 530"), log);
		assertTrue(log.contains("FileNotFoundException: http://localhost/not-on-the-server/vendors.data"));
		assertEquals(phone, Main.vendors.get("Upload Vendor").getPhone());

		String url = Main.conf.getProperty("URL");
		// Port 0 picks a free port. The reply claims 1000 bytes but sends 7 and closes, so the
		// download ends early.
		try (ServerSocket server = new ServerSocket(0)) {
			new Thread(() -> {
				while (true) {
					try (Socket client = server.accept()) {
						client.getInputStream().read(new byte[4096]);
						client.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 1000\r\n\r\npartial".getBytes());
					} catch (IOException e) {
						// accept fails once try-with-resources closes the socket, which ends the
						// thread.
						return;
					}
				}
			}).start();
			Main.conf.setProperty("URL", "localhost:" + server.getLocalPort());
			App.clickLater(frame, "Update");
			App.answer("Update", "OK");
		} finally {
			Main.conf.setProperty("URL", url);
		}
		assertTrue(Files.readString(Path.of("log.txt")).contains("Download of vendors.data ended early"));
		assertEquals(phone, Main.vendors.get("Upload Vendor").getPhone());
	}

	@Test
	void missingSettingsFileIsLogged() throws Exception {
		App.start();
		String baseDir = Main.baseDir;
		Configuration conf = Main.conf;
		Path dir = Files.createTempDirectory("no-settings");
		// Paths are built by concatenation, so a trailing separator is needed.
		Main.baseDir = dir + File.separator;
		Main.conf = null;
		try {
			// Without a settings file, Configuration stays empty and logs under the new baseDir.
			assertTrue(new Configuration().isEmpty());
		} finally {
			Main.baseDir = baseDir;
			Main.conf = conf;
		}
		assertTrue(Files.readString(dir.resolve("log.txt")).contains("FileNotFoundException"));
	}

	@Test
	void dataFilesLoadTheirListAndRefuseOtherClasses() throws Exception {
		App.start();
		FileManager<Vendor> saved = new FileManager<Vendor>("test.data");
		saved.put("Saved", new Vendor("Saved", "1", "2", "3"));
		saved.save();
		FileManager<Vendor> loaded = new FileManager<Vendor>("test.data");
		loaded.load();
		assertEquals("3", loaded.get("Saved").getWebsite());

		Files.deleteIfExists(Path.of("log.txt"));
		// Replaces the file with a map of another class. load must refuse it and leave the list
		// empty.
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream("data/test.data"))) {
			out.writeObject(new TreeMap<String, String>());
		}
		loaded = new FileManager<Vendor>("test.data");
		loaded.load();
		assertTrue(loaded.isEmpty());
		assertTrue(Files.readString(Path.of("log.txt")).contains("java.util.TreeMap; Unexpected class in data file"));
	}

}

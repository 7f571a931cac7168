package com.pritetor.FormulaManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class Configuration extends Properties {
	
	private static final long serialVersionUID = 5884857151380277240L;
	
	private InputStream inputStream;
	private final String name;
	
	/**
	 * If the file is missing or unreadable, the error is logged and the properties stay empty, so
	 * every getProperty returns null.
	 */
	public Configuration() {
		
		name = "configuration.properties";
		
		try {
			inputStream = new FileInputStream(Main.baseDir + name);
			load(inputStream);
		} catch (IOException e) {
			Logger.write(e);
		} finally {
			try {
				if (inputStream != null)
					inputStream.close();
			} catch (IOException e) {
				Logger.write(e);
			}
		}
		
	}
	
	/**
	 * Overwrites the file without a header comment; a failure is only logged.
	 */
	public void save() {
		File f = new File(Main.baseDir + name);
		try {
			OutputStream out = new FileOutputStream(f);
			store(out, null);
			out.close();
		} catch (IOException e) {
			Logger.write(e);
		}
	}

}

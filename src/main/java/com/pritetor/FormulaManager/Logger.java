package com.pritetor.FormulaManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;

class Logger {
	
	public static void write(Exception e) {
		// Goes to log.txt in baseDir unless debug is true. While conf is still null, for example
		// during Configuration loading, it always goes to the file.
		if (Main.conf == null || !Boolean.parseBoolean(Main.conf.getProperty("debug"))) {
			File file = new File(Main.baseDir + "log.txt");
			try {
				FileOutputStream fos = new FileOutputStream(file, true);
				PrintStream ps = new PrintStream(fos);
				e.printStackTrace(ps);
				ps.append('\n');
				ps.flush();
				ps.close();
			} catch (FileNotFoundException FNFE) {
				// The entry is dropped if the log file cannot be opened
			}
		} else
			e.printStackTrace();
	}

}

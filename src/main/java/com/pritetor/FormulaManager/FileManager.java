/*
 * Keeps named entries in a map and persists the whole map to one file under the configured
 * data-path, using Java serialization. save writes the map; load reads it back and merges it into
 * whatever is already held, so entries with the same key are replaced and all others are kept.
 * Reading accepts only the classes isPermittedClass allows and rejects every proxy class.
 */
package com.pritetor.FormulaManager;

import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.HashMap;
import java.util.Map;

public class FileManager<T extends TableArray> extends HashMap<String, T> {
	
	private static final long serialVersionUID = -1737198376121713564L;
	
	private final String file;
	
	public FileManager(String file) {
		this.file = file;
	}
	
	public void save() {
		try {
			FileOutputStream fileOut = new FileOutputStream(Main.baseDir + Main.conf.getProperty("data-path") + file);
			ObjectOutputStream out = new ObjectOutputStream(fileOut);
			out.writeObject(this);
			out.close();
			fileOut.close();
		} catch (Exception e) {
			Logger.write(e);
		}
	}
	
	public void load() {
		try {
			// A missing file raises an exception that is logged and leaves the map unchanged; an
			// empty file ends in EOFException, which is ignored.
			FileInputStream fileIn = new FileInputStream(Main.baseDir + Main.conf.getProperty("data-path") + file);
			ObjectInputStream in = new ObjectInputStream(fileIn) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					if (!isPermittedClass(desc.getName()))
						throw new InvalidClassException(desc.getName(), "Unexpected class in data file");
					return super.resolveClass(desc);
				}
				
				@Override
				protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
					throw new InvalidClassException("Unexpected proxy class in data file");
				}
			};
			super.putAll((HashMap<String, T>) in.readObject());
			in.close();
			fileIn.close();
		} catch (EOFException e) {
			// File was empty
		} catch (Exception e) {
			Logger.write(e);
		}
	}
	
	private static boolean isPermittedClass(String name) {
		// 28 is the length of the package prefix, so only classes directly in this package pass
		// and subpackages do not; 10 does the same for java.lang.
		if (name.startsWith("com.pritetor.FormulaManager.") && name.indexOf('.', 28) < 0)
			return true;
		if (name.equals("java.util.HashMap") || name.equals("java.util.ArrayList") || name.equals("java.util.Date"))
			return true;
		return name.startsWith("java.lang.") && name.indexOf('.', 10) < 0;
	}
	
	public Object[][] toArray() {
		Object[][] data = new Object[size()][];
		int i = 0;
		for (Map.Entry<String, T> e : entrySet())
			data[i++] = e.getValue().toArray();
		return data;
	}

}

/*
 * Supplies each stored entry as one row for FileManager.toArray.
 */
package com.pritetor.FormulaManager;

interface TableArray {
	
	public Object[] toArray();
	
}

/*
 * Holds one component's part number, vendor, description, cost and last-change time, and turns it
 * into a table row. Cost is kept per kilogram and converted to or from per pound on each get or
 * set when Main.metric is false, so one stored value serves both unit modes.
 */
package com.pritetor.FormulaManager;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Component implements Serializable, TableArray {
	
	private static final long serialVersionUID = -2154735157565376110L;
	
	private String partNum;
	private String vendor;
	private String description;
	private double cost;
	private Date date;
	
	public Component(String partNum, String vendor, String description, double cost) {
		this.partNum = partNum;
		this.vendor = vendor;
		this.description = description;
		this.cost = cost;
		date = Calendar.getInstance().getTime();
	}
	
	public String getPartNum() {
		return partNum;
	}
	
	public String getVendor() {
		return vendor;
	}
	
	public String getDescription() {
		return description;
	}
	
	/**
	 * Rounds to two places by formatting and then parsing; Locale.ROOT keeps the decimal point a
	 * dot so parseDouble accepts it. In imperial mode a stored 22.046 gives 10.00 per pound.
	 */
	public double getCost() {
		DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.ROOT));
		if (Main.metric)
			return Double.parseDouble(df.format(cost));
		else
			return Double.parseDouble(df.format(cost / 2.2046));
	}
	
	public Date getDate() {
		return date;
	}
	
	public void setPartNum(String partNum) {
		this.partNum = partNum;
		date = Calendar.getInstance().getTime();
	}
	
	public void setVendor(String vendor) {
		this.vendor = vendor;
		date = Calendar.getInstance().getTime();
	}
	
	public void setDescription(String description) {
		this.description = description;
		date = Calendar.getInstance().getTime();
	}
	
	/**
	 * Stores the price per kilogram, so in imperial mode 10 per pound becomes 22.046; every setter
	 * also refreshes date.
	 */
	public void setCost(double cost) {
		if (Main.metric)
			this.cost = cost;
		else
			this.cost = cost * 2.2046;
		date = Calendar.getInstance().getTime();
	}
	
	public Object[] toArray() {
		DecimalFormat df = new DecimalFormat("$0.00  ", new DecimalFormatSymbols(Locale.ROOT));
		return new Object[]{partNum, vendor, description, df.format(getCost()), date};
	}
	
	public String toString() {
		return partNum;
	}
	
}

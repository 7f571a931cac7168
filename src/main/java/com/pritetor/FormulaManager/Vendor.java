/*
 * Holds one vendor's contact details and the moment it was created, with a fixed serialVersionUID
 * so saved lists stay readable; toArray gives its table row.
 */
package com.pritetor.FormulaManager;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public class Vendor implements Serializable, TableArray {
	
	private static final long serialVersionUID = 3307166582251746107L;
	
	private String name;
	private String phone;
	private String email;
	private String website;
	private Date date;
	
	public Vendor(String name, String phone, String email, String website) {
		this.name = name;
		this.phone = phone;
		this.email = email;
		this.website = website;
		// Stamped once at construction; it has no getter and reaches the view only through
		// toArray.
		date = Calendar.getInstance().getTime();
	}
	
	public String getName() {
		return name;
	}
	
	public String getPhone() {
		return phone;
	}
	
	public String getEmail() {
		return email;
	}
	
	public String getWebsite() {
		return website;
	}
	
	public Object[] toArray() {
		// Same order as the Name, Phone, Email, Website, Date columns.
		return new Object[]{name, phone, email, website, date};
	}
	
}

/*
 * Holds a formula as a list of component quantities, plus a name, description, approval status and
 * two timestamps. Changing the name or description refreshes date, and changing approval or
 * rejection refreshes proofDate; adding components changes neither. yield sums the quantities, and
 * calculateForYield scales them to a new total.
 */
package com.pritetor.FormulaManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Formula extends ArrayList<ComponentQuantity> implements Serializable, TableArray {
	
	private static final long serialVersionUID = 6070397926573850223L;
	
	private String name;
	private String description;
	private boolean approved, rejected;
	private Date date, proofDate;
	
	public Formula(String name, String description) {
		this.name = name;
		this.description = description;
		approved = false;
		rejected = false;
		date = Calendar.getInstance().getTime();
		proofDate = null;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
		date = Calendar.getInstance().getTime();
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
		date = Calendar.getInstance().getTime();
	}
	
	public boolean getApproved() {
		return approved;
	}
	
	public void setApproved(boolean approved) {
		this.approved = approved;
		proofDate = Calendar.getInstance().getTime();
	}
	
	public boolean getRejected() {
		return rejected;
	}
	
	public void setRejected(boolean rejected) {
		this.rejected = rejected;
		proofDate = Calendar.getInstance().getTime();
	}
	
	public Date getDate() {
		return date;
	}
	
	public Date getProofDate() {
		return proofDate;
	}
	
	public double yield() {
		double yield = 0;
		for (ComponentQuantity cq : this)
			yield += cq.getQuantity();
		return yield;
	}
	
	/**
	 * Scales each quantity by its share of the current yield: 30 and 70 with a target of 50 give
	 * 15 and 35. An empty formula gives an empty list, and if every quantity is zero the results
	 * are NaN.
	 */
	public ArrayList<ComponentQuantity> calculateForYield(double newYield) {
		double yield = this.yield();
		ArrayList<ComponentQuantity> newFormula = new ArrayList<ComponentQuantity>();
		for (ComponentQuantity cq : this)
			newFormula.add(new ComponentQuantity(cq.getComponent(), (cq.getQuantity() / yield) * newYield));
		return newFormula;
	}
	
	public void add(String component, double quantity) {
		add(new ComponentQuantity(component, quantity));
	}
	
	/**
	 * Overrides the list's own toArray, so it returns the table row instead of the components; if
	 * both flags are set, Rejected wins.
	 */
	public Object[] toArray() {
		String status = "";
		if (approved)
			status = "Approved";
		if (rejected)
			status = "Rejected";
		return new Object[]{name, description, date, status, proofDate};
	}

}

/*
 * Pairs a component, held by its name as a string rather than as a Component, with a quantity;
 * Export shows that quantity as grams, or as ounces after dividing by 28.3495231.
 */
package com.pritetor.FormulaManager;

import java.io.Serializable;

public class ComponentQuantity implements Serializable {

	private static final long serialVersionUID = 218124235517877938L;
	
	private String component;
	private double quantity;

	
	public ComponentQuantity(String component, double quantity) {
		this.component = component;
		this.quantity = quantity;
	}
	
	public String getComponent() {
		return component;
	}
	
	public double getQuantity() {
		return quantity;
	}
	
	public void setComponent(String component) {
		this.component = component;
	}
	
	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}

}

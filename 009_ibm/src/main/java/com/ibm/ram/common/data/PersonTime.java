package com.ibm.ram.common.data;

/**
 * An amount of work time, such as the time spent to create an asset or saved by using it, with its
 * unit (hours, days, ...).
 */
public class PersonTime implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private double amount;
	private String unit;

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

}

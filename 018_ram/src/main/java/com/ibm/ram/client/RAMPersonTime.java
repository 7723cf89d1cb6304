package com.ibm.ram.client;

import com.ibm.ram.common.data.PersonTime;

/**
 * A person time of a client asset (its creation or usage time), which the manifest keeps as the
 * pair {amount, unit}.
 */
public class RAMPersonTime extends PersonTime {

	private static final long serialVersionUID = 1L;

	RAMPersonTime(String[] manifestTime) {
		setAmount(Double.parseDouble(manifestTime[0]));
		setUnit(manifestTime[1]);
	}

	RAMPersonTime(double amount, String unit) {
		setAmount(amount);
		setUnit(unit);
	}

	/**
	 * @return the time as the manifest keeps it: {amount, unit}
	 */
	String[] getManifestTime() {
		return new String[] { String.valueOf(getAmount()), getUnit() };
	}
}

package com.ibm.ram.internal.common.data;

import com.ibm.ram.internal.jaxb.ConfigurationDetail;
import com.ibm.ram.internal.jaxb.EventConfiguration;
import com.ibm.ram.internal.jaxb.EventType;
import com.ibm.ram.internal.jaxb.PolicyConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * The time that a state gives some of its policies has passed. A timer is configured by the
 * "amount" and "unit" details of a policy's timer event configuration, such as 3 and DAY.
 */
public class TimerEvent extends Event {

	/**
	 * The units of a timer.
	 */
	public enum TimerUnit {
		MINUTE, HOUR, DAY
	}

	private static final String AMOUNT = "amount";

	private static final String UNIT = "unit";

	private final List<PolicyConfiguration> fPolicyConfigurations = new ArrayList<PolicyConfiguration>();

	public EventType getType() {
		return EventType.TIMER;
	}

	/**
	 * The policies whose time has come.
	 */
	public List<PolicyConfiguration> getPolicyConfigurations() {
		return fPolicyConfigurations;
	}

	public static int getTimerAmount(EventConfiguration config) {
		String amount = getDetail(config, AMOUNT);
		return amount == null ? 0 : Integer.parseInt(amount.trim());
	}

	public static TimerUnit getTimerUnit(EventConfiguration config) {
		String unit = getDetail(config, UNIT);
		return unit == null ? TimerUnit.DAY : TimerUnit.valueOf(unit.trim().toUpperCase());
	}

	private static String getDetail(EventConfiguration config, String key) {
		for (ConfigurationDetail detail : config.getConfigurationDetails()) {
			if (key.equals(detail.getKey()) && !detail.getValues().isEmpty())
				return detail.getValues().get(0);
		}
		return null;
	}
}

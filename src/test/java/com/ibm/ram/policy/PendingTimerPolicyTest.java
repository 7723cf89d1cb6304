package com.ibm.ram.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;

import com.ibm.ram.extension.ConfigurationDetails;
import com.ibm.ram.extension.PolicyGovernor;

/**
 * P2: a timed policy is pending with the interval that its configuration gives, and its own test
 * result becomes a detail; the interval lets it run again once that much time has passed.
 */
public class PendingTimerPolicyTest {

	@Test
	public void hourlyPolicyIsPendingAndRunsAgainAfterItsInterval() {
		PendingTimerPolicy policy = new PendingTimerPolicy() {
			public Result doTest() {
				Result result = new Result(this);
				result.setReturnCode(Result.WARNING);
				result.setMessage("checked");
				return result;
			}

			public ConfigurationDetails[] doGetConfigurationDetails(Locale locale) {
				return null;
			}

			public PolicyGovernor getPolicyGovernor() {
				return null;
			}

			public String getID() {
				return "TIMER";
			}
		};
		Map parameters = new HashMap();
		parameters.put("POL_ATTR_INTERVAL_TYPE", "HOURS");
		parameters.put("POL_ATTR_INTERVAL_VALUE", "2");
		policy.initialize(parameters);
		Result result = policy.test();
		assertEquals(Result.PENDING, result.getReturnCode());
		assertEquals("checked", result.getDetails()[0].getMessage());
		assertEquals(Result.WARNING, result.getDetails()[0].getReturnCode());
		PendingPolicyExecutionInterval interval = result.getPendingExecutionInterval();
		long lastRun = 1000000000L;
		assertFalse(interval.canRun(lastRun + 2 * 3600 * 1000 - 1, lastRun));
		assertTrue(interval.canRun(lastRun + 2 * 3600 * 1000, lastRun));
	}
}

package com.ibm.ram.policy;

import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.extension.ConfigurationDetails;
import com.ibm.ram.extension.SelectBoxConfigurationDetails;
import com.ibm.ram.internal.common.bundles.CommonMessages;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 
 *  An abstract implementation class of {@link Policy} that provides common
 * implementations suited for pending policies. Subclasses can provide
 * additional configuration details for users to enter unlike those that must be
 * entered during execution of the policy.
 */
public abstract class PendingTimerPolicy extends AssetPolicy
{

	/**
	 * Id for the attribute that determines the interval at which the policy
	 * will run.
	 */
	private static final String ATTR_INTERVAL_TYPE = "POL_ATTR_INTERVAL_TYPE";

	/**
	 * Id for the attribute that stores the value for the interval at which the
	 * policy will run.
	 */
	private static final String ATTR_INTERVAL_VALUE = "POL_ATTR_INTERVAL_VALUE";

	private static final String MINS = "MINS";

	private static final String HOURS = "HOURS";

	private static final String DAILY = "DAILY";

	private static final String SUNDAY = "Sunday";

	private static final String MONDAY = "Monday";

	private static final String TUESDAY = "Tuesday";

	private static final String WEDNESDAY = "Wednesday";

	private static final String THURSDAY = "Thursday";

	private static final String FRIDAY = "Friday";

	private static final String SATURDAY = "Saturday";

	private static final String RUN_IMMEDIATE = "RUN_IMMEDIATE";

	/**
	 * Option values for the interval type select box. The label array in getConfigurationDetails
	 * must keep this order, one label per value.
	 */
	private static String[] INTERVAL_TYPE_VALUES =
			{RUN_IMMEDIATE, MINS, HOURS, DAILY, SUNDAY, MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY};

	/**
	 * Invokes the doTest() method, but first sets the pendingExecutionInterval.
	 */
	public final Result test()
	{

		Result result = new Result();
		try
		{
			// The interval result becomes the base result. An invalid interval throws into the
			// outer catch, so doTest is then never run.
			result = setExecutionInterval();
			try
			{
				// A failure in doTest keeps the interval already set and is added only as a detail
				// with return code 2.
				Result testResult = doTest();
				if (testResult != null)
				{
					// The subclass result's own message and code become one detail. Its details
					// follow as siblings, copied field by field, and a null result adds nothing.
					ResultDetail detail = new ResultDetail();
					detail.setMessage(testResult.getMessage());
					detail.setReturnCode(testResult.getReturnCode());
					result.addDetail(detail);
				}
				ResultDetail[] details = testResult != null ? testResult.getDetails() : null;
				if (details != null)
				{
					for (ResultDetail resultDetail : details)
					{
						ResultDetail childDetail = new ResultDetail();
						childDetail.setMessage(resultDetail.getMessage());
						childDetail.setReturnCode(resultDetail.getReturnCode());
						result.addDetail(childDetail);
					}
				}
			}
			catch (Throwable t)
			{
				// An exception occurred is handled by the policy. Note the message
				// and show that there was an error
				ResultDetail detail = new ResultDetail();
				detail.setMessage(t.getMessage());
				detail.setReturnCode(2);
				result.addDetail(detail);
			}
		}
		catch (Throwable t)
		{
			// An exception occurred is handled by the policy. Note the message
			// and show that there was an error
			result.setMessage(t.getMessage());
			// Return code 2 marks the error. This result carries no pending interval.
			result.setReturnCode(2);
		}
		return result;
	}

	/**
	 * Subclasses must implement this method to provide a hook to execute
	 * business logic for the policy when the policy is being tested. If an
	 * exception occurs during execution of the policy it should throw a Throwable.
	 * 
	 * @return Returns a Result indicating the result of executing the policy
	 */
	public abstract Result doTest();

	/**
	 * Calls {@link #getConfigurationDetails(Locale)} with the value of Locale returned by Locale.getDefault().
	 * 
	 * @see com.ibm.ram.policy.Policy#getConfigurationDetails()
	 */
	public final ConfigurationDetails[] getConfigurationDetails()
	{
		// Uses the JVM default locale, not the requesting user's.
		return getConfigurationDetails(Locale.getDefault());
	}

	/**
	 * Invokes the doGetConfigurationDetails() method, but first adds a
	 * SelectBoxConfigurationDetails to the list.
	 * 
	 * @see com.ibm.ram.policy.Policy#getConfigurationDetails(Locale)
	 */
	public final ConfigurationDetails[] getConfigurationDetails(Locale locale)
	{

		List<ConfigurationDetails> list = new ArrayList<ConfigurationDetails>();
		// Subclass details come first, and the two interval fields are always appended last.
		ConfigurationDetails[] configurationDetails = doGetConfigurationDetails(locale);
		if (configurationDetails != null)
		{
			list.addAll(Arrays.asList(configurationDetails));
		}

		// Labels follow INTERVAL_TYPE_VALUES order: "PendingTimerPolicy.23" labels RUN_IMMEDIATE,
		// then .3 to .12 label MINS through SATURDAY.
		ConfigurationDetails intervalConfig =
				new SelectBoxConfigurationDetails(
						ATTR_INTERVAL_TYPE,
						CommonMessages.getString("PendingTimerPolicy.1", locale), //$NON-NLS-1$ Title
						INTERVAL_TYPE_VALUES,
						new String[] { CommonMessages.getString("PendingTimerPolicy.23", locale),
												CommonMessages.getString("PendingTimerPolicy.3", locale),
												CommonMessages.getString("PendingTimerPolicy.4", locale),
												CommonMessages.getString("PendingTimerPolicy.5", locale),
												CommonMessages.getString("PendingTimerPolicy.6", locale),
												CommonMessages.getString("PendingTimerPolicy.7", locale),
												CommonMessages.getString("PendingTimerPolicy.8", locale),
												CommonMessages.getString("PendingTimerPolicy.9", locale),
												CommonMessages.getString("PendingTimerPolicy.10", locale),
												CommonMessages.getString("PendingTimerPolicy.11", locale),
												CommonMessages.getString("PendingTimerPolicy.12", locale) },
						CommonMessages.getString("PendingTimerPolicy.2", locale), //$NON-NLS-1$ Description
						RUN_IMMEDIATE); // Run immediately by default

		list.add(intervalConfig);

		// Free text: a number for MINS and HOURS, or "hh:mm" for DAILY and the weekday types.
		ConfigurationDetails intervalValueConfig =
				new ConfigurationDetails(
						ATTR_INTERVAL_VALUE,
						CommonMessages.getString("PendingTimerPolicy.13", locale), //$NON-NLS-1$ Title
						CommonMessages.getString("PendingTimerPolicy.14", locale), //$NON-NLS-1$ Description
						false, false);

		list.add(intervalValueConfig);

		return list.toArray(new ConfigurationDetails[list.size()]);
	}

	/**
	 * Subclasses must implement this method to return all configuration details
	 * for the policy. Details are not required to be ordered. If no
	 * configuration details are provided, then one can simply return null or an
	 * empty array.
	 * 
	 * @param locale The locale of the user requesting the configuration details.
	 * @return Returns a ConfigurationDetails array or null for any additional
	 *         configuration details. Entries in the array cannot be null. If
	 *         there are no configuration details, return null or empty array.
	 */
	public abstract ConfigurationDetails[] doGetConfigurationDetails(Locale locale);

	// /////////////////////////////////////////////
	// private methods
	// /////////////////////////////////////////////

	/**
	 * Sets the pendingExecutionInterval parameter in the result, so that the
	 * manager can persist the interval.
	 * 
	 * @return the result carrying the pending execution interval
	 */
	private Result setExecutionInterval() throws RAMRuntimeException
	{

		// Return code 0 means run immediately, and 3 means a pending interval was set.
		Result result = new Result();

		String intervalType = (String) getParameters().get(ATTR_INTERVAL_TYPE);
		String intervalValue = (String) getParameters().get(ATTR_INTERVAL_VALUE);

		// The constant comes first here, so a missing type passes this test. It then reaches
		// intervalType.equals below and throws NullPointerException, which test() reports as an
		// error.
		if (RUN_IMMEDIATE.equals(intervalType))
		{ // Immediate just return a value of 0
			result.setReturnCode(0);
		}
		else if (intervalType.equals(MINS))
		{
			if (UtilitiesCommon.isEmptyString(intervalValue))
			{
				// Throw an RAMRuntimeException that can be shown directly to the user
				throw new RAMRuntimeException(CommonMessages.getString("PendingTimerPolicy.15")); //$NON-NLS-1$
			}
			// A non-numeric value throws NumberFormatException rather than the user-facing
			// RAMRuntimeException. test() still catches it.
			int mins = Integer.parseInt(intervalValue);
			result.setMessage(
					MessageFormat.format(CommonMessages.getString("PendingTimerPolicy.16"), // $NLS-PendingTimerPolicy.16$ 
							mins));
			result.setPendingExecutionInterval(PendingPolicyExecutionInterval.createMinutelyExecutionInterval(mins));
			result.setReturnCode(3);
		}
		else if (intervalType.equals(HOURS))
		{ // Multiple of hours
			if (UtilitiesCommon.isEmptyString(intervalValue))
			{
				// Throw an RAMRuntimeException that can be shown directly to the user
				throw new RAMRuntimeException(CommonMessages.getString("PendingTimerPolicy.15")); //$NON-NLS-1$
			}
			int hours = Integer.parseInt(intervalValue);
			result.setMessage(
					MessageFormat.format(CommonMessages.getString("PendingTimerPolicy.17"), // $NLS-PendingTimerPolicy.17$
							hours));
			result.setPendingExecutionInterval(PendingPolicyExecutionInterval.createHourlyExecutionInterval(hours));
			result.setReturnCode(3);
		}
		else
		{
			if (UtilitiesCommon.isEmptyString(intervalValue))
			{
				// Throw an RAMRuntimeException that can be shown directly to the user
				throw new RAMRuntimeException(CommonMessages.getString("PendingTimerPolicy.18")); //$NON-NLS-1$
			}
			// Exactly one ':' is required, so "22:15" gives hours 22 and mins 15. split drops
			// trailing empty strings, which means "22:" yields one element and is rejected.
			String[] value = intervalValue.split(":");
			if (value == null || value.length != 2)
			{
				// Throw an RAMRuntimeException that can be shown directly to the user
				throw new RAMRuntimeException(CommonMessages.getString("PendingTimerPolicy.18")); //$NON-NLS-1$
			}
			int hours = Integer.parseInt(value[0]);
			int mins = Integer.parseInt(value[1]);
			// Values of 24 hours or 60 minutes and above are rejected here.
			if (hours >= 24)
			{ // Invalid, larger than 23 hours
				// Throw an RAMRuntimeException that can be shown directly to the user
				throw new RAMRuntimeException(CommonMessages.getString("PendingTimerPolicy.19")); //$NON-NLS-1$
			}
			if (mins >= 60)
			{ // Invalid, larger than 59 mins
				// Throw an RAMRuntimeException that can be shown directly to the user
				throw new RAMRuntimeException(CommonMessages.getString("PendingTimerPolicy.20")); //$NON-NLS-1$
			}

			// Any type other than RUN_IMMEDIATE, MINS, HOURS and DAILY is taken as a weekday name.
			// getDayOfWeek throws for anything else.
			if (intervalType.equals(DAILY))
			{ // At this point define for hours or days
				result.setMessage(MessageFormat.format(
						CommonMessages.getString("PendingTimerPolicy.21"), intervalValue));
				result.setPendingExecutionInterval(PendingPolicyExecutionInterval.createDailyExecutionInterval(hours,
																																							mins));
				result.setReturnCode(3);
			}
			else
			{
				int dayOfWeek = getDayOfWeek();
				result.setMessage(MessageFormat.format(CommonMessages.getString("PendingTimerPolicy.22"), intervalType,
																							intervalValue));
				result.setPendingExecutionInterval(PendingPolicyExecutionInterval.createDayOfWeekExecutionInterval(dayOfWeek,
																																																	hours,
																																																	mins));
				result.setReturnCode(3);
			}
		}
		return result;

	}

	private int getDayOfWeek()
	{
		// This reads the interval type, which holds the weekday name. Matching is exact and
		// case-sensitive against the names in INTERVAL_TYPE_VALUES.
		String intervalValue = (String) getParameters().get(ATTR_INTERVAL_TYPE);
		if (SUNDAY.equals(intervalValue))
			return Calendar.SUNDAY;
		else if (MONDAY.equals(intervalValue))
			return Calendar.MONDAY;
		else if (TUESDAY.equals(intervalValue))
			return Calendar.TUESDAY;
		else if (WEDNESDAY.equals(intervalValue))
			return Calendar.WEDNESDAY;
		else if (THURSDAY.equals(intervalValue))
			return Calendar.THURSDAY;
		else if (FRIDAY.equals(intervalValue))
			return Calendar.FRIDAY;
		else if (SATURDAY.equals(intervalValue))
			return Calendar.SATURDAY;
		// Throw if not a known day!
		throw new RAMRuntimeException(
				"Day of Week is incorrect. Valid values are Sunday to " + "Saturday. To run policy at a set time enter time, in " + "format hh:mm, for e.g 22:15");

	}

}

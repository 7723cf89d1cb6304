package com.ibm.ram.policy;

import java.util.Calendar;
import java.util.StringTokenizer;

/**
 * Declares an interval period for a policy to wait before being run.
 * The interval is from the last completed run of the policy 
 * to the next run, i.e. if a policy was last run at 9am on Tuesday, and it is
 * repeated hourly, then it will next run at 10am on Tuesday.
 * 
 * A policy writer can use one of the create[Type]ExecutionInterval() methods
 * to create the execution interval, or create it manually.
 * 
 * The format of the interval is
 * 
 * IntervalType:[Parameter]:[Parameter]:[Parameter]
 * 
 * Where IntervalType can be one of:
 *   i (immediate (default))
 *   s (by number of seconds) - parameter is seconds
 *   m (by number of minutes) - parameter is minutes
 *   h (by number of hours) - parameter is hours
 *   d (by time of day (hh24)) - parameters are hours (in 24 hour format), 
 *                               and minutes (minutes optional and default to "0")
 *   w (by day of week and optional time of day) - 
 *                    parameters value can be sun, mon, tue, wed, thu, fri, sat,
 *                    optional hours and minutes parameters. 
 * 
 *                    Hours and minutes default to "0" if not specified, 
 *                    i.e. "tue" is therefore "tue:0:0"
 *                    
 *   Example: w:tue:9:30 means every Tuesday at 9:30am
 */
public class PendingPolicyExecutionInterval
{
	private String pendingExecutionInterval;
	
	public PendingPolicyExecutionInterval(String pendingExecutionInterval)
	{
		this.pendingExecutionInterval = pendingExecutionInterval;
	}
	
	/**
	 * Returns the pending execution synopsis for the policy.
	 * @return String pending execution synopsis, or null if none.
	 */
	public String getInterval() 
	{
		return pendingExecutionInterval;
	}
	
	public String toString() 
	{
		// Use the synopsis (even if an error occurred)
		if (pendingExecutionInterval != null && pendingExecutionInterval.length() > 0) {
			return getInterval();
		}
		return "";
	}

	public static PendingPolicyExecutionInterval createDayOfWeekExecutionInterval(int DayOfWeek, int hourOfDay, int minutes)
	{
		// The day follows the type letter directly: TUESDAY, 9, 30 gives "wtue:9:30". canRun
		// splits from the second character on ':', so this parses the same as "w:tue:9:30".
		StringBuilder buf = new StringBuilder();
		buf.append('w');
		switch(DayOfWeek)
		{
		case Calendar.SUNDAY:
			buf.append("sun");
			break;
		case Calendar.MONDAY:
			buf.append("mon");
			break;
		case Calendar.TUESDAY:
			buf.append("tue");
			break;
		case Calendar.WEDNESDAY:
			buf.append("wed");
			break;
		case Calendar.THURSDAY:
			buf.append("thu");
			break;
		case Calendar.FRIDAY:
			buf.append("fri");
			break;
		case Calendar.SATURDAY:
			buf.append("sat");
			break;
		}
		buf.append(':');
		buf.append(hourOfDay);
		buf.append(':');
		buf.append(minutes);
		return new PendingPolicyExecutionInterval(buf.toString());
	}
	
	public static PendingPolicyExecutionInterval createDailyExecutionInterval(int hourOfDay, int minutes)
	{
		// For example, 22 and 15 give "d:22:15".
		return new PendingPolicyExecutionInterval("d:"+hourOfDay+':'+minutes);
	}
	
	public static PendingPolicyExecutionInterval createHourlyExecutionInterval(int hours)
	{
		return new PendingPolicyExecutionInterval("h:"+hours);
	}
	
	public static PendingPolicyExecutionInterval createMinutelyExecutionInterval(int minutes)
	{
		return new PendingPolicyExecutionInterval("m:"+minutes);
	}
	
	public static PendingPolicyExecutionInterval createSecondlyExecutionInterval(int seconds)
	{
		return new PendingPolicyExecutionInterval("s:"+seconds);
	}
	
	/**
	 * Tests whether the policy can be run immediately with these parameters
	 * @param now time of now
	 * @param lastRun the time of the last run
	 * @return true if the interval has elapsed since the last run.
	 */
	public boolean canRun(long now, long lastRun)
	{
		// A null or empty interval means no wait.
		if (pendingExecutionInterval == null || pendingExecutionInterval.length() == 0)
			return true;
		char intervalType = pendingExecutionInterval.charAt(0);
		// Tokens start after the type letter. StringTokenizer skips empty tokens, so the ':' right
		// after the letter is optional.
		StringTokenizer tokens = new StringTokenizer(pendingExecutionInterval.substring(1),":");
		switch(intervalType)
		{
		case 'i': // immediate
			return true;
		case 'd': // daily
		{
			// A missing or non-numeric parameter throws NoSuchElementException or
			// NumberFormatException out of canRun.
			int hours = Integer.parseInt(tokens.nextToken());
			int minutes = 0;
			if (tokens.hasMoreElements())
				minutes = Integer.parseInt(tokens.nextToken());
			// This builds today's slot at hh:mm in the default time zone. Seconds and milliseconds
			// are zeroed.
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(now);
			c.set(Calendar.HOUR_OF_DAY, hours);
			c.set(Calendar.MINUTE, minutes);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			// Runs if today's slot has passed and the last run came before it.
			if (now >= c.getTimeInMillis())
				if (lastRun < c.getTimeInMillis())
					return true;
			// Otherwise it catches a missed slot from yesterday. For "d:9:0" at 08:00 Tuesday with
			// the last run at 10:00 Sunday, Monday 09:00 was missed, so this returns true.
			c.add(Calendar.DAY_OF_YEAR, -1);
			if (lastRun < c.getTimeInMillis())
				return true;
			return false;
		}
		case 's': // secondly
		{
			int seconds = Integer.parseInt(tokens.nextToken());
			Calendar c = Calendar.getInstance();
			// The s, m and h types count from the last run. For "h:2" last run at 09:00, this is
			// true from 11:00.
			c.setTimeInMillis(lastRun);
			c.add(Calendar.SECOND, seconds);
			if (now >= c.getTimeInMillis())
				return true;
			return false;
		}
		case 'm': // minutely
		{
			int minutes = Integer.parseInt(tokens.nextToken());
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(lastRun);
			c.add(Calendar.MINUTE, minutes);
			if (now >= c.getTimeInMillis())
				return true;
			return false;
		}
		case 'h': // hourly
		{
			int hours = Integer.parseInt(tokens.nextToken());
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(lastRun);
			c.add(Calendar.HOUR_OF_DAY, hours);
			if (now >= c.getTimeInMillis())
				return true;
			return false;
		}
		case 'w': // day of week
		{
			int dayOfWeek = getDayOfWeek(tokens.nextToken());
			int hourOfDay = 0;
			int minute = 0;
			if (tokens.hasMoreElements())
				hourOfDay = Integer.parseInt(tokens.nextToken());
			if (tokens.hasMoreElements())
				minute = Integer.parseInt(tokens.nextToken());
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(now);
			// Setting DAY_OF_WEEK moves within the current Calendar week, whose start depends on
			// the default locale, so the slot may fall before or after now. Only this week's slot
			// is compared.
			c.set(Calendar.DAY_OF_WEEK, dayOfWeek);
			c.set(Calendar.HOUR_OF_DAY, hourOfDay);
			c.set(Calendar.MINUTE, minute);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			if (now >= c.getTimeInMillis())
				if (lastRun < c.getTimeInMillis())
					return true;
			return false;
		}
		// Unknown type letters run at once, like 'i'.
		default:
			return true;
		}
	}

	private int getDayOfWeek(String dayOfWeek)
	{
		// Matching ignores case. Any string other than the six names below, including a typo, is
		// treated as Friday.
		if ("sat".equalsIgnoreCase(dayOfWeek))
			return Calendar.SATURDAY;
		else if ("sun".equalsIgnoreCase(dayOfWeek))
			return Calendar.SUNDAY;
		else if ("mon".equalsIgnoreCase(dayOfWeek))
			return Calendar.MONDAY;
		else if ("tue".equalsIgnoreCase(dayOfWeek))
			return Calendar.TUESDAY;
		else if ("wed".equalsIgnoreCase(dayOfWeek))
			return Calendar.WEDNESDAY;
		else if ("thu".equalsIgnoreCase(dayOfWeek))
			return Calendar.THURSDAY;
		else
			return Calendar.FRIDAY;
	}
}

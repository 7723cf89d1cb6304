package com.ibm.ram.repository.setup.web.rtc.rest.command;

import java.util.ArrayList;
import java.util.List;

/**
 * A call to one REST service of the team server. Running it sends the request; the command then
 * holds what it read from the answer.
 */
public interface IRestCommand extends Runnable {

	/**
	 * @return the text of each &lt;tag&gt; element of the response, in order; none for a null response
	 */
	static List<String> getTagValues(String response, String tag) {
		List<String> values = new ArrayList<String>();
		String start = "<" + tag + ">"; //$NON-NLS-1$ //$NON-NLS-2$
		String end = "</" + tag + ">"; //$NON-NLS-1$ //$NON-NLS-2$
		for (int i = response != null ? response.indexOf(start) : -1; i != -1; i = response.indexOf(start, i + 1)) {
			int j = response.indexOf(end, i);
			if (j == -1) {
				break;
			}
			values.add(response.substring(i + start.length(), j));
		}
		return values;
	}

	/**
	 * @return the text of the first &lt;tag&gt; element of the response, or null
	 */
	static String getTagValue(String response, String tag) {
		List<String> values = getTagValues(response, tag);
		return values.isEmpty() ? null : values.get(0);
	}
}

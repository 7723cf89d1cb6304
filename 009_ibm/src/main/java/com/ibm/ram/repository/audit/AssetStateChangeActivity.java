package com.ibm.ram.repository.audit;

import com.ibm.ram.internal.jaxb.Link;
import com.ibm.ram.internal.jaxb.State;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * Represents an asset state change in the activity.  
 */
public class AssetStateChangeActivity extends AbstractAssetActivity {
	private String [] states;
	private Locale titleLocale;
	
	/**
	 * Create a new AssetStateChangeActivity
	 * 
	 * @param result
	 */
	public AssetStateChangeActivity(IRepositoryAccess.MetricsQueryResult result) {
		super(result);
		// The limit of 2 splits only at the first hyphen, so "A-B-C" gives from "A" and to "B-C".
		// The string data must contain a hyphen, because states[1] is read by the getters.
		states = result.getStringData().split("-", 2);
	}
	
	/**
	 * @return the string data of a change from one state to another, as the constructor reads it:
	 *         the states' titles joined by a hyphen (an empty title where there is no state)
	 */
	public static String createTableStringData(Link<State> fromState, Link<State> toState) {
		return getTitle(fromState) + '-' + getTitle(toState);
	}

	private static String getTitle(Link<State> state) {
		return state != null && state.getTitle() != null ? state.getTitle().toString() : ""; //$NON-NLS-1$
	}

	/*
	 * @see com.ibm.ram.repository.audit.Activity#getDescription(java.util.Locale)
	 */		
	public String getDescription(Locale locale) {
		if (description == null || currentLocale != locale) {
			currentLocale = locale;
			description = MessageFormat.format(CoreMessages.getString("event.state.shortDescription", locale), states[0], states[1]); //$NON-NLS-1$
		}
		return description;
	}
	
	/**
	 * Get the name of the state before the state change
	 */
	public String getFromState() {
		return states[0];
	}
	
	/**
	 * Get the name of the state after the state change
	 */
	public String getToState() {
		return states[1];
	}

	/*
	 * @see com.ibm.ram.repository.audit.Activity#getTitle(java.util.Locale)
	 */	
	public String getTitle(Locale locale) {
		if (title == null || titleLocale != locale) {
			titleLocale = locale;
			// The arguments are {0} asset name, {1} from-state and {2} to-state.
			title = MessageFormat.format(CoreMessages.getString("event.state.title", locale), getAssetName(), getFromState(), getToState()); //$NON-NLS-1$
		}
		return title;
	}
}

package com.ibm.ram.repository.web.jsf;

import com.ibm.ram.common.emf.SubscriptionFrequency;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.web.bundles.WebMessages;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;

import pagecode.PageCodeBase;

/**
 * Helpers of the web UI's pages.
 */
public class Utilities {

	/** The page bean of the view that the current request renders, or null. */
	public static PageCodeBase getCurrentPageCode() {
		return (PageCodeBase) FacesContext.getCurrentInstance().getExternalContext().getRequestMap().get(PageCodeBase.class.getName());
	}

	/**
	 * The subscription frequencies that a user may choose, as select items labelled with the
	 * message "subscription_frequency_" and the frequency's name in lower case.
	 * 
	 * @param includeDefault
	 *            whether the user's default frequency is offered
	 * @param includeImmediate
	 *            whether immediate notification is offered
	 */
	public static List getSubscriptionFrequencies(IUser user, boolean includeDefault, boolean includeImmediate) {
		List items = new ArrayList();
		for (Iterator i = SubscriptionFrequency.VALUES.iterator(); i.hasNext();) {
			SubscriptionFrequency frequency = (SubscriptionFrequency) i.next();
			if ((includeDefault || frequency != SubscriptionFrequency.DEFAULT_LITERAL)
					&& (includeImmediate || frequency != SubscriptionFrequency.IMMEDIATE_LITERAL)) {
				items.add(new SelectItem(frequency, WebMessages.getString("subscription_frequency_" + frequency.getName().toLowerCase()))); //$NON-NLS-1$
			}
		}
		return items;
	}
}

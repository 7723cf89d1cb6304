package com.ibm.ram.repository.sdo.util;

import com.ibm.ram.internal.common.bundles.AbstractMessages;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.State;
import com.ibm.ram.repository.sdo.User;
import com.ibm.ram.repository.sdo.UserGroup;

import java.util.Locale;

/**
 * The names of the repository's records as users see them. A built-in record keeps its name as
 * "%nls.key default", which is looked up in the core messages; any other name is shown as it is.
 */
public class SDOUtility {

	private SDOUtility() {
	}

	/**
	 * @return the translations of the name, or null for a name that is not translated
	 */
	public static AbstractMessages.Translate getTranslateForName(String name) {
		return AbstractMessages.getTranslateForString(name, CoreMessages.class);
	}

	/**
	 * @param locale the language, or null for the session's
	 * @return the name in that language
	 */
	public static String getTranslatedName(String name, Locale locale) {
		AbstractMessages.Translate translate = getTranslateForName(name);
		if (translate == null)
			return name;
		return locale == null ? translate.getString() : translate.getString(locale);
	}

	public static AbstractMessages.Translate getTranslateForUserName(User user) {
		return getTranslateForName(user.getName());
	}

	public static String getTranslatedUserName(User user, Locale locale) {
		return getTranslatedName(user.getName(), locale);
	}

	public static AbstractMessages.Translate getTranslateForUserGroupName(UserGroup userGroup) {
		return getTranslateForName(userGroup.getName());
	}

	public static String getTranslatedUserGroupName(UserGroup userGroup, Locale locale) {
		return getTranslatedName(userGroup.getName(), locale);
	}

	/**
	 * @return the state's name in the session's language
	 */
	public static String getStateDisplayName(State state) {
		return getTranslatedName(state.getName(), null);
	}

	/**
	 * @return the display name of the repository's state of that lifecycle workflow and state id
	 *         (as the asset index keeps them), or null when no state has them or neither is given
	 */
	public static String getStateDisplayName(String workflowId, String jazzStateId) {
		if (workflowId == null && jazzStateId == null) {
			return null;
		}
		for (State state : IRepositoryAccess.FACTORY.getInstance().getAssetStates()) {
			if (String.valueOf(workflowId).equals(String.valueOf(state.getJazzWorkflowId()))
					&& String.valueOf(jazzStateId).equals(String.valueOf(state.getJazzStateId()))) {
				return getStateDisplayName(state);
			}
		}
		return null;
	}

}

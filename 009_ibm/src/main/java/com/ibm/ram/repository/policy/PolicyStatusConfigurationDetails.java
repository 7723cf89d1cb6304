package com.ibm.ram.repository.policy;

import com.ibm.ram.extension.SelectBoxConfigurationDetails;
import com.ibm.ram.repository.core.CoreMessages;

import java.util.Locale;

/**
 * The setting that the repository's policies share: the "statusType" that an asset which does not
 * comply gets, "0" for an error (the policy fails) and "1" for a warning.
 */
public class PolicyStatusConfigurationDetails extends SelectBoxConfigurationDetails {

	public static final String STATUS_TYPE_PARAMETER = "statusType"; //$NON-NLS-1$

	public static final String STATUS_ERROR = "0"; //$NON-NLS-1$

	public static final String STATUS_WARNING = "1"; //$NON-NLS-1$

	public PolicyStatusConfigurationDetails(Locale locale) {
		super(STATUS_TYPE_PARAMETER,
				CoreMessages.getString("label_policy_statusType", locale), //$NON-NLS-1$
				new String[] { STATUS_ERROR, STATUS_WARNING },
				new String[] {
						CoreMessages.getString("value_errorLabel_policy_statusType", locale), //$NON-NLS-1$
						CoreMessages.getString("value_warningLabel_policy_statusType", locale) }, //$NON-NLS-1$
				CoreMessages.getString("desc_policy_statusType", locale), //$NON-NLS-1$
				STATUS_ERROR);
	}
}

package com.ibm.ram.repository.mail;

/**
 * The mobile carriers whose mail gateways can forward notifications as text messages.
 */
public class MobileCarrierConfiguration {

	private MobileCarrierConfiguration() {
	}

	/** The configuration's default: a list that names no carrier. */
	public static String getDefaultMobileCarrierXML() {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><carriers/>"; //$NON-NLS-1$
	}
}

package com.ibm.ram.repository.setup.web.rtc;

import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.ram.repository.setup.web.security.Utility;

/**
 * Edits an RTC (Rational Team Concert) provision properties file so that its url points at the RTC location joined with
 * the provision suffix.
 */
public class RTCProvisionPropertyFile extends RTCPropertyFile {

	private String actualAbsoluteLocationUsedAsProvisionPrefix;
	private String provisionSuffix;

	public RTCProvisionPropertyFile(String absoluteLocation, String relativeLocation, String filename,
			String actualAbsoluteLocationUsedAsProvisionPrefix, String provisionSuffix, WASServer wasServer) {
		super(absoluteLocation, relativeLocation, filename, wasServer, null);
		this.actualAbsoluteLocationUsedAsProvisionPrefix = actualAbsoluteLocationUsedAsProvisionPrefix;
		this.provisionSuffix = provisionSuffix;
	}

	/**
	 * Sets the url property to the provision location.
	 * 
	 * @return <code>true</code> if properties were changed, <code>false</code> otherwise
	 */
	public boolean editProperties() {
		boolean isChanged = false;

		String rtcLocation = this.actualAbsoluteLocationUsedAsProvisionPrefix;
		// Exactly one '/' must separate the location from "jazz/server/"; "/opt/rtc" with suffix
		// "x" gives "/opt/rtc/jazz/server/x".
		rtcLocation = Utility.normalizeDirectoryPath(rtcLocation);
		if (!rtcLocation.endsWith("/")) { //$NON-NLS-1$
			rtcLocation += "/"; //$NON-NLS-1$
		}
		rtcLocation += "jazz/server/"; //$NON-NLS-1$
		final String location = rtcLocation + provisionSuffix;
		Object oldValue = this.getProperties().put("url", location); //$NON-NLS-1$
		// A change is reported only when the previous url value differs from the new one.
		isChanged = !Utility.doValuesMatch(oldValue, location);

		return isChanged;
	}

}

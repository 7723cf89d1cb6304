package com.ibm.ram.license;

import com.macrovision.flexlm.VendorInfo;

/**
 * Names the license vendor daemon ("ibmratl") to the FlexLM library when a license source is created.
 */
public class ibmratlInfo extends VendorInfo {

	@Override
	public String toString() {
		return "ibmratl"; //$NON-NLS-1$
	}
}

package com.ibm.ram.license;

/**
 * Names the license vendor daemon ("ibmratl") to the FlexLM library when a license source is created.
 */
class ibmratlInfo {

	@Override
	public String toString() {
		return "ibmratl"; //$NON-NLS-1$
	}
}

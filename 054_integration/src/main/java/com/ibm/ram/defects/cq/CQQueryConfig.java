package com.ibm.ram.defects.cq;

import com.ibm.ram.problems.ProblemSDOConstants;
import com.ibm.ram.problems.admin.ProblemTrackingQueryConfigImpl;

/**
 * A query of a ClearQuest connection (stored connection type 1): the name of the ClearQuest query,
 * chart or report and which of the three it is ("Query", "Chart" or "Report").
 */
public class CQQueryConfig extends ProblemTrackingQueryConfigImpl {

	private static final String KEY_CQ_QUERY_NAME = "KEY_CQ_QUERY_NAME"; //$NON-NLS-1$

	public CQQueryConfig(String xmlMetadata) {
		super(xmlMetadata);
	}

	public String getCQQueryName() {
		return (String) getMetadata().get(KEY_CQ_QUERY_NAME);
	}

	public int getBackendSDOType() {
		return ProblemSDOConstants.SDO_TYPE_CLEARQUEST;
	}
}

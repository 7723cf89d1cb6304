package com.ibm.ram.problems.admin;

import com.ibm.ram.problems.ProblemException;

import java.util.Map;

/**
 * What a connection to the problem tracker needs of a configuration: the record type (entity) it
 * tracks, the mapping of its fields and states, its additional fields, and the repository connection
 * it uses.
 */
public interface ClearQuestConfig {

	public int getDefectRepoId();

	public ProblemTrackingRepoConfig getDefectRepoConfig() throws ProblemException;

	public String getEntityName();

	public Map getFieldsMap();

	public Map getAdditionalFields();

	public String[] getAdditionalFieldNames();
}

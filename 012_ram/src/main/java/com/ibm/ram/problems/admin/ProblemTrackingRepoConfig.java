/*
 * Contract for a problem-tracking repository configuration: its identity, type, team and owner,
 * plus lookups of the owner user, the teamspace and the problems configs. These lookups can fail
 * with repository or problem exceptions. setTeamId is the only setter.
 */
package com.ibm.ram.problems.admin;

import com.ibm.ram.problems.ProblemException;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.User;

public interface ProblemTrackingRepoConfig {
	
	public abstract int getId();
	public abstract String getName();
	public abstract String getDescription();

	
	public abstract String getType();

	public abstract int getTeamId();
	public abstract void setTeamId(int teamId);
	
	public abstract User getOwner() throws IRepositoryAccess.UserNotFoundException;
	public abstract ResourceGroup getTeamspace() throws IRepositoryAccess.ResourceGroupNotFoundException;
	public abstract int getOwnerId();
	public abstract ProblemsConfig[] getProblemsConfigs() throws ProblemException, IRepositoryAccess.ResourceGroupNotFoundException;
	
}

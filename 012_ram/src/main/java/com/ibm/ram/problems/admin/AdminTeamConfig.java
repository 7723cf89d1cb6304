/*
 * Abstract base for an admin team's problem-tracking configuration. Identity, name, description,
 * team id and owner id live in a metadata object, and the accessors here read and write through
 * it. The teamspace, the problems configs and the admin service are looked up on first use and
 * then kept on the instance. createWorkingCopy clones the object and gives the copy its own
 * metadata; toString encodes that metadata as XML.
 */
package com.ibm.ram.problems.admin;

import com.ibm.ram.problems.ProblemConstants;
import com.ibm.ram.problems.ProblemException;
import com.ibm.ram.problems.util.ProblemsUtil;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.User;

import java.util.ArrayList;
import java.util.List;

public abstract class AdminTeamConfig implements ProblemTrackingRepoConfig, ProblemConstants, Cloneable {

	/**
	 * Backing record for the id, name, description, team and owner accessors; a working copy
	 * replaces only this field.
	 */
	private AdminTeamConfigMetadata fAdminTeamConfigMetadata;
	/**
	 * Cache filled by getProblemsConfigs; null means not fetched yet.
	 */
	private ProblemsConfig[] fProblemsConfigs;
	private ProblemTrackingAdminService fProblemTrackingAdminService;
	/**
	 * Cached teamspace, set by getTeamspace on first lookup or directly by setTeamspace.
	 */
	private ResourceGroup fResourceGroup;

	public AdminTeamConfig(AdminTeamConfigMetadata adminTeamConfigMetadata) {
		setMetadata(adminTeamConfigMetadata);
	}

	protected AdminTeamConfigMetadata getMetadata() {
		return this.fAdminTeamConfigMetadata;
	}

	protected void setMetadata(AdminTeamConfigMetadata adminTeamConfigMetadata) {
		this.fAdminTeamConfigMetadata = adminTeamConfigMetadata;
	}

	public int getTeamId() {
		return getMetadata().getTeamId();
	}

	public void setTeamId(int teamId) {
		getMetadata().setTeamId(teamId);
	}

	public int getId() {
		return getMetadata().getID();
	}

	public void setId(int id) {
		getMetadata().setID(id);
	}

	public String getName() {
		return getMetadata().getName();
	}

	public void setName(String name) {
		getMetadata().setName(name);
	}

	public String getDescription() {
		return getMetadata().getDescription();
	}

	public void setDescription(String description) {
		getMetadata().setDescription(description);
	}

	/**
	 * Object.clone copies fields by reference, so a clone shares the cached teamspace, configs and
	 * admin service with its source.
	 */
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * The copy gets its own metadata, so setters on the working copy leave the original unchanged.
	 */
	public AdminTeamConfig createWorkingCopy() throws CloneNotSupportedException {

		AdminTeamConfig copy = (AdminTeamConfig) clone();
		copy.setMetadata((AdminTeamConfigMetadata) getMetadata().clone());
		return copy;

	}

	public User getOwner() throws IRepositoryAccess.UserNotFoundException {
		return ProblemsUtil.lookupUser(getOwnerId());
	}

	public int getOwnerId() {
		return getMetadata().getOwnerId();
	}

	public void setOwnerId(int ownerId) {
		getMetadata().setOwnerId(ownerId);
	}

	public String toString() {
		return ProblemsUtil.encodeToXML(getMetadata());
	}

	public ResourceGroup getTeamspace() throws IRepositoryAccess.ResourceGroupNotFoundException {
		// The lookup by team id runs only while nothing is cached, so later calls return the same
		// group.
		if (this.fResourceGroup == null) {
			this.fResourceGroup = ProblemsUtil.lookupTeamspace(getTeamId());
		}
		return this.fResourceGroup;
	}

	public void setTeamspace(ResourceGroup community) {
		// Keeps the cached group and the stored team id in step; clearing the group stores a team
		// id of -1.
		if (community != null) {
			this.fResourceGroup = community;
			getMetadata().setTeamId(community.getId());
		} else {
			this.fResourceGroup = null;
			getMetadata().setTeamId(-1);
		}
	}

	public ProblemsConfig[] getProblemsConfigs() throws ProblemException, IRepositoryAccess.ResourceGroupNotFoundException {
		if (fProblemsConfigs == null) {
			// Fetches every config of the teamspace and keeps those whose defect repo id equals
			// getId(). For example, repo ids 3, 5, 3 with getId() 3 give a two-element array. No
			// match gives an empty array, which is cached like any other result.
			ProblemsConfig[] rawConfigs = getDefectTrackingAdminService().fetchAllProblemsConfigs(getTeamspace());
			List configs = new ArrayList();
			for (int i = 0; i < rawConfigs.length; i++) {
				if (rawConfigs[i].getDefectRepoId() == getId()) {
					configs.add(rawConfigs[i]);
				}
			}
			this.fProblemsConfigs = (ProblemsConfig[]) configs.toArray(new ProblemsConfig[configs.size()]);
		}
		return this.fProblemsConfigs;
	}

	private ProblemTrackingAdminService getDefectTrackingAdminService() {
		// Created from the factory's sole instance on first use, then reused by this object.
		if (fProblemTrackingAdminService == null) {
			fProblemTrackingAdminService = ProblemTrackingAdminServiceFactory.soleInstance
					.createDefectTackingAdminService();
		}

		return fProblemTrackingAdminService;
	}

	/**
	 * Replaces the cache directly; passing null makes the next getProblemsConfigs fetch and filter
	 * again.
	 */
	public void setProblemsConfigs(ProblemsConfig[] problemsConfigs) {
		this.fProblemsConfigs = problemsConfigs;
	}


}

package com.ibm.ram.repository.wsrr;

import java.util.ArrayList;
import java.util.List;

import com.ibm.ram.problems.ProblemException;
import com.ibm.ram.problems.admin.ProblemTrackingRepoConfig;
import com.ibm.ram.problems.admin.ProblemsAdminServiceImpl;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.ResourceGroup;

/**
 * The connections of all communities to outside repositories (a service registry, a
 * configuration-management database...), as the communities' administrators set them up.
 */
public class RepositoryConfigs {

	/**
	 * The connections of every community whose type is the given one, such as "WSRR" or "CCMDB".
	 */
	public List<ProblemTrackingRepoConfig> getRepoConfigs(String type) throws ProblemException {
		List<ProblemTrackingRepoConfig> configs = new ArrayList<ProblemTrackingRepoConfig>();
		for (ResourceGroup community : IRepositoryAccess.FACTORY.getInstance().getResourceGroups()) {
			for (ProblemTrackingRepoConfig config : ProblemsAdminServiceImpl.loadDefectRepoConfigs(community.getId())) {
				if (type.equals(config.getType()))
					configs.add(config);
			}
		}
		return configs;
	}
}

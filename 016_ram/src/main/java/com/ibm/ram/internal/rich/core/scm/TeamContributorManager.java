/*
 * Keeps one shared manager for the team repository contributors. On the first request it reads the
 * teamContributor extension point of the rich client core plug-in, creates and activates each
 * registered contributor, and caches the array. Lookups by project or by reference kind walk that
 * array in registry order and return the first contributor that claims the project or kind.
 * ClearCaseSCMJob calls getTeamContributors once cleartool answers, so the creation and activation
 * happen at that point.
 */
package com.ibm.ram.internal.rich.core.scm;

import com.ibm.ram.defaultprofile.ReferenceKind;
import com.ibm.ram.rich.core.RichClientCorePlugin;
import com.ibm.ram.rich.core.scm.TeamContributor;
import com.ibm.ram.scm.SCMException;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 * The team repository contributors that are registered at the rich client's teamContributor
 * extension point, created and activated once.
 */
public class TeamContributorManager {

	private static final Logger logger = Logger.getLogger(TeamContributorManager.class);

	private static final String EXTENSION_POINT_NAME = "teamContributor"; //$NON-NLS-1$

	private static TeamContributorManager instance;

	private TeamContributor[] contributors;

	/**
	 * Created lazily under the class lock, so concurrent first calls share one instance.
	 */
	public static synchronized TeamContributorManager getInstance() {
		if (instance == null) {
			instance = new TeamContributorManager();
		}
		return instance;
	}

	public synchronized TeamContributor[] getTeamContributors() {
		// The registry is read only once. If the plug-in is not available on that first call, the
		// empty array is cached and returned from then on.
		if (contributors == null) {
			List list = new ArrayList();
			RichClientCorePlugin plugin = RichClientCorePlugin.getDefault();
			if (plugin != null && plugin.getBundle() != null) {
				IConfigurationElement[] elements = Platform.getExtensionRegistry().getConfigurationElementsFor(
						plugin.getBundle().getSymbolicName(), EXTENSION_POINT_NAME);
				for (int i = 0; i < elements.length; i++) {
					try {
						// A contributor that fails to be created with a CoreException is logged
						// and left out. Each one is activated before it joins the list, so every
						// cached contributor has been activated.
						TeamContributor contributor = (TeamContributor) elements[i].createExecutableExtension("class"); //$NON-NLS-1$
						contributor.activate();
						list.add(contributor);
					} catch (CoreException e) {
						logger.error(e.getLocalizedMessage(), e);
					}
				}
			}
			contributors = (TeamContributor[]) list.toArray(new TeamContributor[list.size()]);
		}
		return contributors;
	}

	/** The contributor whose team repository controls the project, or null. */
	public TeamContributor getTeamContributor(IProject project) {
		TeamContributor[] all = getTeamContributors();
		for (int i = 0; i < all.length; i++) {
			try {
				// An SCMException from one contributor is logged and the search moves on to the
				// next, so one failing contributor does not hide the others.
				if (all[i].isProjectUnderSCMControl(project)) {
					return all[i];
				}
			} catch (SCMException e) {
				logger.warn(e.getLocalizedMessage(), e);
			}
		}
		return null;
	}

	/** The contributor that handles references of this kind, or null. */
	public TeamContributor getTeamContributor(ReferenceKind referenceKind) {
		TeamContributor[] all = getTeamContributors();
		for (int i = 0; i < all.length; i++) {
			// The first contributor in registry order that accepts the kind wins, even when
			// several could handle it.
			if (all[i].canHandleReferenceKind(referenceKind)) {
				return all[i];
			}
		}
		return null;
	}
}

/*
 * Maps SCM identifiers to UI contributor implementations declared through the plugin's
 * teamUIContributor extension point. The constructor reads the declarations once and indexes each
 * declaring element by the artifact reference kinds and the team repository provider IDs listed in
 * its children. Lookups by resource use the project's RepositoryProvider ID; lookups by
 * ReferenceKind use its name. Either lookup creates the contributor class on first use and caches
 * it, and also caches it under the keys of the other index that point to the same declaration, so
 * both paths share one instance. The isContributorDefined methods consult only the indexes and
 * never create an instance.
 */
package com.ibm.ram.internal.rich.ui.scm;

import com.ibm.ram.defaultprofile.ReferenceKind;
import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;
import com.ibm.ram.rich.ui.scm.TeamUIContributor;

import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.InvalidRegistryObjectException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.team.core.RepositoryProvider;

/**
 * Used to read all team UI contributors and to get the instance of the
 * appropriate contributor based on the team repository provider type.
 */
public class TeamUIContributorManager {
	
	private static final String EXTENSION_POINT_NAME = "teamUIContributor";  //$NON-NLS-1$
	private static final String ELEMENT_REF_KIND_NAME = "artifactReferenceKind";  //$NON-NLS-1$
	private static final String ELEMENT_REPOSITORY_PROVIDER_ID = "teamRepositoryProviderID";  //$NON-NLS-1$
	
	/**
	 * Created lazily by getInstance. The public constructor can still build separate instances,
	 * each with its own cache.
	 */
	private static TeamUIContributorManager manager = null;
	
	private static Logger logger = Logger.getLogger(TeamUIContributorManager.class.getName());
	
	/**
	 * Provider ID to declaring element; filled once by loadConfigurationElements.
	 */
	private HashMap respositoryProviderToCEMap = new HashMap();
	/**
	 * Reference kind name to declaring element.
	 */
	private HashMap referenceKindToCEMap = new HashMap();
	/**
	 * Created contributors, keyed by provider IDs and reference kind names together in one map, so
	 * a provider ID equal to a kind name shares an entry.
	 */
	private  HashMap contributorInstanceMap = new HashMap();
	
	public static TeamUIContributorManager getInstance() {
		if (manager == null) {
			manager = new TeamUIContributorManager();
		}
		return manager;
	}

	public TeamUIContributorManager(){
		loadConfigurationElements();
	}
	
	private void loadConfigurationElements(){
		clearCache();
		// Reads only the elements contributed to this plugin's extension point.
		IConfigurationElement[] ces = Platform.getExtensionRegistry().getConfigurationElementsFor(UIExtensionPlugin.getPluginId(),EXTENSION_POINT_NAME);
		if (ces != null) {
			for (int c=0; c < ces.length; c++){
				IConfigurationElement[] refKindChildren = ces[c].getChildren(ELEMENT_REF_KIND_NAME);
				if (refKindChildren != null) {
					for (int rkc=0; rkc < refKindChildren.length; rkc++) {
						// A repeated kind overwrites the earlier entry, so the last element read
						// wins.
						referenceKindToCEMap.put(refKindChildren[rkc].getAttribute("kind"), ces[c]); //$NON-NLS-1$
					}
				}
				
				
				IConfigurationElement[] repositoryProviderChildren = ces[c].getChildren(ELEMENT_REPOSITORY_PROVIDER_ID);
				if (repositoryProviderChildren != null) {
					for (int rkc=0; rkc < repositoryProviderChildren.length; rkc++) {
						// A repeated provider ID overwrites the earlier entry in the same way.
						respositoryProviderToCEMap.put(repositoryProviderChildren[rkc].getAttribute("repositoryProviderID"), ces[c]); //$NON-NLS-1$
					}
				}
			}
		}
	}
	
	public TeamUIContributor getTeamUIContributor(IResource resource) {
		TeamUIContributor contributor = null;
		
		if (resource != null){
			IProject project = resource.getProject();
			if (project != null){
				// A project not shared with any team provider has no provider, and the method then
				// returns null.
				RepositoryProvider provider = RepositoryProvider.getProvider(project);
				if (provider  != null){
					if (contributorInstanceMap.containsKey(provider.getID())){
						contributor = (TeamUIContributor) contributorInstanceMap.get(provider.getID());
					}
					else {
						if (respositoryProviderToCEMap.containsKey(provider.getID())) {
							IConfigurationElement ce = (IConfigurationElement)respositoryProviderToCEMap.get(provider.getID());
							try {
								// If creation fails, the error is logged, null is returned and
								// nothing is cached, so the next call tries again.
								contributor = (TeamUIContributor)ce.createExecutableExtension("class"); //$NON-NLS-1$
								contributorInstanceMap.put(provider.getID(), contributor);
								
								// Also add to reference kind map
								Iterator refItr = referenceKindToCEMap.keySet().iterator();
								while (refItr.hasNext()) {
									String key = (String) refItr.next();
									IConfigurationElement keyCE = (IConfigurationElement)referenceKindToCEMap.get(key);
									
									if (keyCE != null && ce.equals(keyCE)) {
										contributorInstanceMap.put(key, contributor);
									}
								}
								
							} catch (InvalidRegistryObjectException e) {
								logger.warn("Unable to load contributor", e); //$NON-NLS-1$
							} catch (CoreException e) {
								logger.warn("Unable to load contributor", e); //$NON-NLS-1$
							}
						}
					}
				}
			}
		}
		return contributor;
	}

	public TeamUIContributor getTeamUIContributor(ReferenceKind reference) {
		TeamUIContributor contributor = null;
		if (reference != null){
			
			if (contributorInstanceMap.containsKey(reference.getName())){
				contributor = (TeamUIContributor) contributorInstanceMap.get(reference.getName());
			} else {
				if (referenceKindToCEMap.containsKey(reference.getName())) {					
					IConfigurationElement ce = (IConfigurationElement)referenceKindToCEMap.get(reference.getName());
					try {
						contributor = (TeamUIContributor)ce.createExecutableExtension("class"); //$NON-NLS-1$

						// Only this path passes initialization data carrying the reference kind
						// name to a wrapper contributor.
						if (contributor instanceof AbstractSCMArtifactUIContributorWrapper ) {
							((AbstractSCMArtifactUIContributorWrapper) contributor).setInitializationData( ce, "referenceKind", reference.getName()  );
						}
						
						contributorInstanceMap.put(reference.getName(), contributor);
						
						// Also add to repository map
						Iterator refItr = respositoryProviderToCEMap.keySet().iterator();
						while (refItr.hasNext()) {
							String key = (String) refItr.next();
							IConfigurationElement keyCE = (IConfigurationElement)respositoryProviderToCEMap.get(key);
							
							if (keyCE != null && ce.equals(keyCE)) {
								contributorInstanceMap.put(key, contributor);
							}
						}
						
						
					} catch (InvalidRegistryObjectException e) {
						logger.warn("Unable to load contributor", e); //$NON-NLS-1$
					} catch (CoreException e) {
						logger.warn("Unable to load contributor", e); //$NON-NLS-1$
					}
				}
			}			
		}
		return contributor;
	 }
	
	public boolean isContributorDefined(IResource resource){
		boolean defined = false;
		if (resource != null){
			IProject project = resource.getProject();
			if (project != null){
				RepositoryProvider provider = RepositoryProvider.getProvider(project);
				if (provider != null){
					// Checks only the declaration index, so this can be true even when creating
					// the class would fail.
					defined = respositoryProviderToCEMap.containsKey(provider.getID());
				}
			}
		}
		return defined;
	}
	
	public boolean isContributorDefined(ReferenceKind referenceKind){
		boolean defined = false;
		if (referenceKind != null){
			defined = referenceKindToCEMap.containsKey(referenceKind.getName());
		}
		return defined;
	}
	
	
	/**
	 * Resets only the two declaration indexes; already created contributors stay in
	 * contributorInstanceMap.
	 */
	private void clearCache() {
		
		if (referenceKindToCEMap != null) {
			referenceKindToCEMap.clear();
		}
		if (respositoryProviderToCEMap != null) {
			respositoryProviderToCEMap.clear();
		}

		referenceKindToCEMap = new HashMap();
		respositoryProviderToCEMap = new HashMap();
	}

	
}

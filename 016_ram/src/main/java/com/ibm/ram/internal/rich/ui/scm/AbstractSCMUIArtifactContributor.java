package com.ibm.ram.internal.rich.ui.scm;

import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.defaultprofile.Reference;
import com.ibm.ram.internal.rich.core.scm.AbstractSCMArtifactContributor;
import com.ibm.ram.internal.rich.core.util.ArtifactUtilities;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.internal.scm.Utilities;
import com.ibm.ram.rich.ui.scm.TeamUIContributor;
import com.ibm.ram.scm.SCMException;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Abstract class that provides some common plumbing for the SCM artifact decorator
 * and property sheets
 */
public abstract class AbstractSCMUIArtifactContributor extends
TeamUIContributor {

	final private static Logger logger = Logger.getLogger(AbstractSCMUIArtifactContributor.class.getName());
	
	/**
	 * Returns the appropriate SCM adapter
	 * @return SCM adapter used by this contributor
	 */
	protected abstract AbstractSCMArtifactContributor getArtifactContributor();
	/**
	 * Determine SCM project under control for each artifact
	 * @param nodes  the reference nodes
	 * @return array of IResource objects corresponding to each Artifact object
	 */
	protected IResource[] getResources(Artifact[] nodes) {
		// Null input gives null. Otherwise there is one slot per artifact, in the same order.
		// Artifacts of type url and url_cache always get a null slot.
		IResource[] resources = null;
		if(nodes != null) {
			resources = new IResource[nodes.length];
			for(int nc=0; nc<resources.length; nc++) {
				Artifact artifact = nodes[nc];
				if(artifact != null && ("url".equals(artifact.getType()) || "url_cache".equals(artifact.getType()))) {
					resources[nc] = null;
				} else {
					resources[nc] = ArtifactUtilities.getIResource(artifact);
				}

			}

		}
		return resources;
	}
	
	/**
	 * @param resources array of IResource object corresponding to each artifact
	 * @return array of  ImageDescriptor object
	 */
	public ImageDescriptor[] getArtifactDecorator(IResource[] resources) {

		// Null input gives null. Slots for resources not under SCM control stay null.
		ImageDescriptor[] image = null;

		if (resources != null) {
			try {
				// The array is allocated before any SCM call. On SCMException it is still
				// returned, with the slots not yet filled left null.
				image = new ImageDescriptor[resources.length];
				AbstractSCMArtifactContributor artifactContributor = getArtifactContributor();
				// One flag per resource, indexed in step with resources.
				boolean[] canPublish = artifactContributor.canPublish(resources);
				for (int rc = 0; rc < resources.length; rc++) {

					if (artifactContributor.isProjectUnderSCMControl(resources[rc])) {
						if (canPublish[rc]) {
							image[rc] = getSCMDecorator(resources[rc]);
						} else {
							image[rc] = ImageUtil.SCM_NO_PUBLISH_DECOR;
						}
					}
				}

			} catch (SCMException e) {
				logger.warn("Unable to determine SCM decorator image", e);
			}
		}

		return image;
	}

	/**
	 * 
	 * @param object
	 * @return SCM image used to decorate the artifacts in the asset editor
	 */
	protected abstract ImageDescriptor getSCMDecorator(Object object);

	/**
	 * Returns an IPropertySource object for a given resource that belongs to an SCM project and that is SCM managed
	 * @param resource resource for which the property source is to be obtained
	 * @return  corresponding IPropertySource object
	 */

	public IPropertySource getPropertySource(IResource resource) {
		IPropertySource propertySource = null;
		if (resource != null) {
			AbstractSCMArtifactContributor artifactContributor = getArtifactContributor();

			try {
				// Both checks must pass; otherwise null is returned.
				if (artifactContributor.isProjectUnderSCMControl(resource) && artifactContributor.isResourceSCMManaged(resource)) {
					// Create the SCM property sources
					propertySource = getSCMPropertySource(resource);
				}
			} catch (SCMException e) {
				logger.warn("Unable to determine SCM property source", e);
			}
		}

		return propertySource;
	}

	/**
	 * @param resource
	 * 
	 * @return property source for the specific resource
	 */
	protected abstract IPropertySource getSCMPropertySource(IResource resource);

	/**
	 * Subclasses can use this to remove existing projects
	 * @param project  the project to be removed
	 * @param monitor   progress monitor
	 * @throws SCMException
	 */
	static protected void removeExistingProject(IProject project,
			IProgressMonitor monitor) throws SCMException {
		
		// A project that does not exist is left alone. A forced delete is tried first, then an
		// unforced one, with a workspace checkpoint after each. Only a second failure raises
		// SCMException.
		if (project.exists()) {
			try {
				project.delete(true, monitor);
				ResourcesPlugin.getWorkspace().checkpoint(true);
			} catch (CoreException e) {
				try {
					// Delete with force didn't work, just try to delete without force
					project.delete(false, monitor);
					ResourcesPlugin.getWorkspace().checkpoint(true);
				} catch (CoreException e1) {
					throw new SCMException(
							MessageFormat.format(
									Messages.AbstractSCMUIArtifactContributor_SCM_UnableToRemoveExistingProject,
									project.getName()));
				}
			}
		}
		}

	/**
 	 * @param artifactReferences array of references
	 */
	public String[] getBranchNames(Reference[] artifactReferences, Asset asset, IProgressMonitor monitor) {
		
		// References are grouped by the first segment of their relative path. The SCM is then
		// queried once per group, using that group's first reference.
		List branchNamesList = new ArrayList();
		if (artifactReferences != null) {
			
			//Sort references by project name
			HashMap projectPathToReferenceMap = new HashMap();
			for(int i = 0; i < artifactReferences.length; i++) {
				try {
					Properties deserializedProps = Utilities.deSerializeProperties(artifactReferences[i].getValue());
					String relativePath = deserializedProps.getProperty("ARTIFACT_FILE_RELATIVE_PATH");
					String projectPath = null;
					// For example, "/proj/src/a.java" gives "/proj" (the next slash is at index
					// 5), and "proj" gives "proj". "/proj" and "proj" therefore form separate
					// groups.
					int indexOf = relativePath.indexOf("/", 1); //start at index 1 to avoid the 0th character in case starts with '/'
					if(indexOf != -1) {
						projectPath = relativePath.substring(0, indexOf);
					} else {
						projectPath = relativePath;
					}
					
					List referencesInProject = null;
					if(!projectPathToReferenceMap.containsKey(projectPath)) {
						referencesInProject = new ArrayList();
					} else {
						referencesInProject = (List)projectPathToReferenceMap.get(projectPath);
					}
					
					referencesInProject.add(artifactReferences[i]);
					
					projectPathToReferenceMap.put(projectPath, referencesInProject);
					
				} catch (IOException e) {
					logger.error("Problem encountered while deserializing SCM properties for getBranchNames", e);
				}
			}
			
			//Query the SCM for the project's branch names
			Set projectKeySet = projectPathToReferenceMap.keySet();
			Iterator keyIter = projectKeySet.iterator();
			while(keyIter.hasNext()) {
				String projectName = (String)keyIter.next();
				
				List referenceList = (List)projectPathToReferenceMap.get(projectName);
				
				// A group is skipped if its first reference is null or has no kind.
				Reference ref = (Reference)referenceList.get(0);
				if (ref == null || ref.getReferenceKind() == null) {
					continue;
				}

				monitor.beginTask(MessageFormat.format(Messages.AbstractSCMUIArtifactContributor_GettingBranches,
							ref.getReferenceKind()), 1);
				String[] branches = getArtifactBranches(ref, asset, monitor);
				// Cancelling discards names already gathered from earlier projects, so an empty
				// array is returned.
				if (monitor.isCanceled()) {
					branchNamesList = new ArrayList();
					break;
				}
				if (branches != null) {
					for (int bc = 0; bc < branches.length; bc++) {
						// Duplicates across projects are dropped. The order follows HashMap
						// iteration, so it is not predictable.
						if (!branchNamesList.contains(branches[bc])) {
							branchNamesList.add(branches[bc]);
						}
					}
				}

			}

		}

		// Never null; null input gives an empty array.
		return (String[]) branchNamesList.toArray(new String[branchNamesList
				.size()]);
	}

	/**
	 * 
	 * @param reference asset reference object
	 * @param asset
	 * @return list of branch names 
	 */
	protected abstract String[] getArtifactBranches(Reference reference, Asset asset, IProgressMonitor monitor);
	
	/**
	 * Read-only property source. Each property id is categoryName followed by the key, e.g. "SCM"
	 * and "branch" give "SCMbranch".
	 */
	public class SCMPropertySource implements IPropertySource {

		/**
		 * The set of properties
		 */
		private Properties properties = null;

		/**
		 * The category name to display in the property sheet and to use as a
		 * prefix
		 */
		private String categoryName = null;

		/**
		 * The lazy created list of property descriptors
		 */
		private IPropertyDescriptor[] propertyDescriptors = null;

		public SCMPropertySource(Properties properties, String categoryName) {
			this.properties = properties;
			this.categoryName = categoryName;
		}

		public Object getEditableValue() {
			return null;
		}

		public IPropertyDescriptor[] getPropertyDescriptors() {
			// Descriptors are built once and cached. When properties is empty the cache stays
			// null, so every call rebuilds nothing and returns an empty array.
			if (propertyDescriptors == null) {
				// Find all the properties
				List propertyDescriptorList = new ArrayList();
				for (Enumeration en = properties.keys(); en.hasMoreElements();) {
					String key = (String) en.nextElement();
					PropertyDescriptor pd = new PropertyDescriptor(categoryName
							+ key, key);
					pd.setCategory(categoryName);
					propertyDescriptorList.add(pd);
				}

				if (!properties.isEmpty()) {
					propertyDescriptors = (PropertyDescriptor[]) propertyDescriptorList
							.toArray(new PropertyDescriptor[propertyDescriptorList
									.size()]);
				}
			}

			return propertyDescriptors != null ? propertyDescriptors : new IPropertyDescriptor[0];
		}

		public Object getPropertyValue(Object id) {
			Object value = null;
			if (id instanceof String) {
				String s = (String) id;
				// Strips the category prefix to recover the key. Ids without the prefix, or not
				// Strings, give null.
				if (s.startsWith(categoryName)) {
					value = properties.get(s.substring(categoryName.length()));
				}
			}

			return value;
		}

		/**
		 * Always false; reset and set are no-ops, since values cannot be edited.
		 */
		public boolean isPropertySet(Object ojb) {
			return false;
		}

		public void resetPropertyValue(Object id) {
		}

		public void setPropertyValue(Object id, Object value) {
		}
	}
}

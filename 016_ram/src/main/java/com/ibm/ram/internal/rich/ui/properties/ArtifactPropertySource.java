package com.ibm.ram.internal.rich.ui.properties;

import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.Reference;
import com.ibm.ram.internal.rich.core.util.ArtifactUtilities;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.io.File;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * The property source for the artifact property page
 */
public class ArtifactPropertySource implements IPropertySource {

	/**
	 * The artifact whose workspace status, location and size are shown.
	 */
	private Artifact artifact = null;

	private static final String PROPERTY_IS_IN_WORKSPACE = "StagingAreaView.artifact.info.isInWorkspace";
	private static final String PROPERTY_LOCATION = "StagingAreaView.artifact.info.location";
	private static final String PROPERTY_SIZE = "StagingAreaView.artifact.info.size";
	
	/**
	 * Built once and shared by every instance. The descriptors hold only keys and labels, with no
	 * per-artifact state.
	 */
	private static PropertyDescriptor[] propertyDescriptors;

	/**
	 * Constructor for ArtifactPropertySource.
	 * @param artifact the artifact for which to show properties
	 */
	public ArtifactPropertySource(Artifact artifact) {
		this.artifact = artifact;
	}

	/**
	 * @see IPropertySource#getEditableValue()
	 */
	public Object getEditableValue() {
		// Returning null means no editable value is handed to the properties view.
		return null; // the artifact is not editable here
	}

	/**
	 * @see IPropertySource#getPropertyDescriptors()
	 */
	public IPropertyDescriptor[] getPropertyDescriptors() {
		if (propertyDescriptors == null) {
			propertyDescriptors = new PropertyDescriptor[3];
			
			propertyDescriptors[0] = new PropertyDescriptor(PROPERTY_IS_IN_WORKSPACE, Messages.ASSET_EXPLORER_IN_WORKSPACE);
			propertyDescriptors[0].setCategory(Messages.CATEGORY_INFO);
			propertyDescriptors[1] = new PropertyDescriptor(PROPERTY_LOCATION, Messages.ASSET_EXPLORER_LOCATION);
			propertyDescriptors[1].setCategory(Messages.CATEGORY_INFO);
			propertyDescriptors[2] = new PropertyDescriptor(PROPERTY_SIZE, Messages.ASSET_EXPLORER_SIZE);
			propertyDescriptors[2].setCategory(Messages.CATEGORY_INFO);
		}

		return propertyDescriptors;
	}

	/**
	 * @see IPropertySource#getPropertyValue(Object)
	 */
	public Object getPropertyValue(Object id) {

		// Resolved on every call. A null result means the artifact has no workspace resource.
		IResource resource = ArtifactUtilities.getIResource(artifact);

		if (PROPERTY_IS_IN_WORKSPACE.equals(id)) {

			// Reported as a Boolean: true only when the artifact resolves to a workspace resource.
			return resource != null;
		} else if (PROPERTY_LOCATION.equals(id)) {
			
			Reference ref = artifact.getReference();
			// With no reference, control falls through and the location shows as null.
			if (ref != null) {
				return ref.getValue();
			}
		} else if (PROPERTY_SIZE.equals(id)) {
			
			// Unknown ids also end in null.
			return getFileSizeStr(resource);			
		}
			
		return null;
	}
	
	/**
	 * Get the file size as a unparsed string
	 * @param resource
	 * @return the size in bytes, or an empty string if it is not an accessible file
	 */
	private String getFileSizeStr(IResource resource) {

		
		// Only files have a size. Folders, projects and unresolved artifacts get "".
		if (resource != null && resource instanceof IFile) {
			
			IFile file = (IFile)resource;
			
			if (file != null && file.isAccessible()) {
				final IPath location = file.getLocation();
				// getLocation can return null, for example for a file with no local file-system
				// location.
				if (location != null) {
					final File javaIOFile = location.toFile();
					// The size in bytes, read from the file system rather than from the workspace
					// model.
					return Long.toString(javaIOFile.length());
				}
			}
			
		}
		return "";
	}

	/**
	 * @see IPropertySource#isPropertySet(Object)
	 */
	public boolean isPropertySet(Object id) {
		// Returning false means the view never offers to reset these read-only values.
		return false; // String property does not have a default value
					  // so we can always return false.
	}

	/**
	 * @see IPropertySource#resetPropertyValue(Object)
	 */
	public void resetPropertyValue(Object id) {
	}

	/**
	 * @see IPropertySource#setPropertyValue(Object, Object)
	 */
	public void setPropertyValue(Object id, Object value) {
	}

}

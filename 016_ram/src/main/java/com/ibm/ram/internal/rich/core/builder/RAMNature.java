package com.ibm.ram.internal.rich.core.builder;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.runtime.CoreException;

/**
 * The nature of a project that links asset artifacts with the asset artifact builder (its control
 * file names what is linked).
 */
public class RAMNature implements IProjectNature {

	/** The nature's id, as the plug-in declares it (its ramNature extension). */
	public static final String NATURE_ID = "com.ibm.ram.rich.ui.extension.ramNature"; //$NON-NLS-1$

	private IProject project;

	/** Whether the project is open and has this nature. */
	public static boolean hasRAMNature(IProject project) throws CoreException {
		return project != null && project.isOpen() && project.hasNature(NATURE_ID);
	}

	public void configure() throws CoreException {
	}

	public void deconfigure() throws CoreException {
	}

	public IProject getProject() {
		return project;
	}

	public void setProject(IProject project) {
		this.project = project;
	}
}

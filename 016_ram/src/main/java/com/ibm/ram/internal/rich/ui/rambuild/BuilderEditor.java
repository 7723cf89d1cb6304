/*
 * Opens a project's builder configuration as a form editor with one BuilderConfigurationPage. When
 * the input is a file, init takes the project from it and loads the copy-entry list through
 * RAMBuilderUtilities. The page changes that list in place and calls setDirty, and doSave writes
 * the whole list back for the project and clears the dirty flag.
 */
package com.ibm.ram.internal.rich.ui.rambuild;

import com.ibm.ram.internal.rich.core.builder.RAMBuilderUtilities;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.ISaveablePart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.SharedHeaderFormEditor;
import org.eclipse.ui.part.FileEditorInput;

public class BuilderEditor extends SharedHeaderFormEditor  {

	private static final Logger logger = Logger.getLogger(BuilderEditor.class.getName());
	private IProject project;
	private boolean isDirty;
	/**
	 * This list is shared with the page, which mutates it directly. It stays null when the input
	 * is not a FileEditorInput.
	 */
	private List copyEntries;
	
    public static final String BUILDER_EDITOR_ID = "com.ibm.ram.internal.rich.ui.rambuild.BuilderEditor"; //$NON-NLS-1$ 

	public void doSave(IProgressMonitor monitor) {
		RAMBuilderUtilities.saveArtifactsToCopyToXML(copyEntries, project);
		setDirty(false);
	}

	public void doSaveAs() {
		
	}

	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		super.init(site, input);
		setInput(input);
		if (input instanceof FileEditorInput) {
			FileEditorInput fileEditorInput = (FileEditorInput)input;
			IFile configurationFile = fileEditorInput.getFile();
			project = configurationFile.getProject();
			copyEntries = RAMBuilderUtilities.getAllArtifactsToCopyFromXML(project);
		}

	}

	
	public boolean isDirty() {
		return isDirty;
	}
	
	public void setDirty(boolean newDirty) {
		// The property change fires only when the flag actually changes, so repeated edits send a
		// single notification.
		if (newDirty != isDirty) {
			isDirty = newDirty;
			firePropertyChange(ISaveablePart.PROP_DIRTY);
		}
	}

	public boolean isSaveAsAllowed() {
		return false;
	}

	public void setFocus() {
		
	}
	
	protected void addPages() {
		try {
			BuilderConfigurationPage page = new BuilderConfigurationPage(this);
			super.addPage(page);
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getLocalizedMessage(), e);
		}
	}

	public IProject getProject() {
		return project;
	}

	public List getCopyEntries() {
		return copyEntries;
	}
	
	protected void createHeaderContents(IManagedForm headerForm) {
		super.createHeaderContents(headerForm);
		if (project != null) {
			headerForm.getForm().setText(Messages.BuilderEditor_BuildConfigurationFor + project.getName());
		}
		headerForm.getForm().setImage(ImageUtil.IMAGE_PROJECT);
	}
}

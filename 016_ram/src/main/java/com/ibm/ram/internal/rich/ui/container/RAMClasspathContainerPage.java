package com.ibm.ram.internal.rich.ui.container;

import com.ibm.ram.client.RAMArtifact;
import com.ibm.ram.client.RAMAsset;
import com.ibm.ram.internal.rich.ui.util.Messages;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.ui.wizards.IClasspathContainerPage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * Provides the content for the wizard page that the user gets when
 * adding an asset container to a project classpath.
 * 
 */
public class RAMClasspathContainerPage extends WizardPage implements IClasspathContainerPage   {
	
	// This form allows the user to enter information about the server to connect to.
	
	private Composite formBody;
	private RemoteAssetInformationInputComposite remoteAssetInfoComp = null;
	private IClasspathEntry containerEntry = null;
	
	/**
	 * Constructor for Rational Asset Manager wizard page
	 */
	public RAMClasspathContainerPage()
	{
		// The page name defaults to this class's fully qualified name.
		super(RAMClasspathContainerPage.class.getName());
	}

	public RAMClasspathContainerPage(String pageName) {
		super(pageName);
	}

	public RAMClasspathContainerPage(String pageName, String title, ImageDescriptor titleImage) {
		super(pageName, title, titleImage);
	}
	
	
	
	
	/**
	 * Builds the asset selection composite on the given parent and
	 * fills it from the current selection, if any.
	 */
	public void createControl(Composite parent)
	{		

		// ***** Entire form *****
		setDescription(Messages.RAMClasspathContainerPage_Description);
		
		remoteAssetInfoComp = new RemoteAssetInformationInputComposite(parent, SWT.NONE);
		remoteAssetInfoComp.setRestrictedToSingleAsset(true);
		remoteAssetInfoComp.createContents();
		
		setControl(remoteAssetInfoComp);
		
		// An entry given through setSelection before the controls exist is loaded into the
		// composite here.
		if(containerEntry != null) {
			remoteAssetInfoComp.setInfoFromClasspathEntry(containerEntry);
		}
		
	}
	
	
	/**
	 * Wizard is finished. Collect the selected assets to be added to the classpath.
	 */
	public boolean finish() {
		// If finish runs before createControl, nothing is collected, the current selection is
		// kept, and true is still returned.
		if(remoteAssetInfoComp != null) {
			Object[] results = remoteAssetInfoComp.getResult();
		
			processResultsFromWizard(results);
			if (getSelection() == null) {
				setErrorMessage("Select at least one .jar artifact"); //$NON-NLS-1$
				return false;
			}
		}
		
		return true;
	}
	
	

	/**
	 * Depending what was selected in the wizard, add the entry/entries to the project classpath
	 * @param results the selections
	 */
	private void processResultsFromWizard(Object[] results) {
		IPath fullContainerPath = null;

		// Null or empty results leave the current selection unchanged.
		if(results != null && results.length > 0) {
			// Check what is passed back
			for(int i=0; i<results.length; i++) {
				// Results that are not artifacts, and artifacts that are not jars, add nothing to
				// the container path.
				if(results[i] instanceof RAMArtifact ) {
					RAMArtifact artifact = (RAMArtifact) results[i];
					
					// If the artifact is a jar, add a container entry
					if(isJar(artifact)) {
						RAMAsset asset = artifact.getAsset();
						String url = asset.getSession().getRAMServerURL();

						int firstIndex = url.indexOf("://");
						String partial = url.substring(firstIndex+"://".length());
						int secondIndex = partial.indexOf('/');
						
						// remove port number if it is part of the url name
						String machineNameAndPort = partial.substring(0, secondIndex);
						
						if(machineNameAndPort.indexOf(":") != -1) {
							machineNameAndPort = machineNameAndPort.substring(0, machineNameAndPort.indexOf(":"));
						}
						
						// Store location to jar in the container path 
						IPath containerPath = new Path(new StringBuilder().append('/')
																		  .append(machineNameAndPort)
																		  .append('/')
																		  .append(asset.getGUID())
																		  .append('/')
																		  .append(asset.getVersion())
																		  .append('/')
																		  .append("#") 
																		  .append(artifact.getPath())
																		  .append('/')
																		  .append(artifact.getName()).append("#").toString());
						
						// The full container path starts with the container id
						// "com.ibm.ram.ASSET_CONTAINER", followed by "/" and each jar's path
						if(fullContainerPath == null)
							fullContainerPath = new Path("com.ibm.ram.ASSET_CONTAINER");
						
						// Each jar is appended to the same path, so a single container entry
						// carries every selected jar after the container id.
						fullContainerPath = new Path(new StringBuilder().append(fullContainerPath == null ? "" : fullContainerPath.toPortableString()).
								                    		 append('/').
								                    		 append(containerPath.toPortableString()).
								                    		 toString());
					}

				}
			}
			
			// Without a jar among the selections there is no container to add
			if (fullContainerPath != null) {
				setSelection(JavaCore.newContainerEntry(fullContainerPath));
			}
		}
	}
	
	/**
	 * Checks to see if the artifact is a jar based on the extension name.
	 * If the name ends with "jar", it is a jar.
	 * @param artifact
	 * @return true if artifact is a jar
	 */
	private boolean isJar(RAMArtifact artifact) {
		boolean isJar = false;
		
		if(artifact != null) {
			// The check is case-sensitive and needs no dot, so "lib.JAR" does not match and
			// "notajar" does.
			isJar = (artifact.getName().endsWith("jar"));
		}
		
		return isJar;
	}

	
	/*
	 * @see IClasspathContainerPage#getSelection()
	 */
	public IClasspathEntry getSelection() {
		return containerEntry;
	}
	

	/*
	 * @see IClasspathContainerPage#setSelection(IClasspathEntry)
	 */
	public void setSelection(IClasspathEntry containerEntry) {
		this.containerEntry = containerEntry;
	}
	

	
	public void dispose() {

		if (formBody != null && formBody.isDisposed() == false)
			formBody.dispose();
		super.dispose();
	}


}

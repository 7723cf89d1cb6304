/*
 * Shows the download contributors in a flat tree. Each selection change is forwarded to the
 * wizard's setSelectedContributor. The first time the page becomes visible, it runs a cancelable
 * operation in the wizard container that fetches manifests and, unless a contributor was
 * preselected, asks ImportAssetHelper for the candidates. The first candidate becomes the wizard's
 * contributor, and then the UI thread fills the tree, selects the last-used or only contributor,
 * and jumps ahead when that single contributor has pages. The page is complete once there are
 * contributors and one is selected, and its next page is the first page of the wizard's
 * contributor.
 */
package com.ibm.ram.internal.rich.ui.downloadasset;

import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.internal.rich.ui.util.ErrorReporter;
import com.ibm.ram.internal.rich.ui.util.HelpIds;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.rich.ui.downloadasset.AbstractDownloadAssetContributor;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

public class DownloadContributorSelectionPage extends WizardPage {

	private static final Logger logger = Logger.getLogger(DownloadContributorSelectionPage.class.getName());


	/**
	 * Makes the loading operation run once per page instance.
	 */
	private boolean shownToUser = false;
	
	


	
	
	/**
	 * Gives a flat list. Only an array of contributors produces elements; any other input,
	 * including null, shows nothing.
	 */
	private class ContributorContentProvider implements ITreeContentProvider {

		public Object[] getChildren(Object parentElement) {
			return new Object[0];
		}

		public Object getParent(Object element) {
			return null;
		}

		public boolean hasChildren(Object element) {
			Object[] children = getChildren(element);
			if(children != null && children.length > 0) {
				return true;
			}
			return false;
		}

		public Object[] getElements(Object inputElement) {
			if(inputElement instanceof AbstractDownloadAssetContributor[]) {
				return (AbstractDownloadAssetContributor[])inputElement;
			}
			return new Object[0];
		}

		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}


	}
	
	
	/**
	 * Labels come from the contributor's name and image; any other element falls back to toString.
	 */
	private class ContributorLabelProvider implements ILabelProvider {

		public Image getImage(Object element) {
			if(element instanceof AbstractDownloadAssetContributor) {
				AbstractDownloadAssetContributor contrib = (AbstractDownloadAssetContributor)element;
				return contrib.getImage();
			}
			return null;
		}

		public String getText(Object element) {
			if(element instanceof AbstractDownloadAssetContributor) {
				AbstractDownloadAssetContributor contrib = (AbstractDownloadAssetContributor)element;
				return contrib.getName();
			}
			return element.toString();
		}

		public void addListener(ILabelProviderListener listener) {
		}

		public void dispose() {
		}

		public boolean isLabelProperty(Object element, String property) {
			return false;
		}

		public void removeListener(ILabelProviderListener listener) {
		}
	}
	
	
	/**
	 * Null until loaded, or a one-element array holding the preselected contributor, in which case
	 * ImportAssetHelper is not asked.
	 */
	private AbstractDownloadAssetContributor[] contributors = null;
	private TreeViewer treeViewer;

	
	
	
	public DownloadContributorSelectionPage(AbstractDownloadAssetContributor preSeletedContributor) {
		// The class name as page name is what DownloadAssetWizard uses to find this page through
		// getPage.
		super(DownloadContributorSelectionPage.class.getName());
		
		if(preSeletedContributor != null) {
			contributors = new AbstractDownloadAssetContributor[]{preSeletedContributor};
		}
		
		setTitle(Messages.DownloadContributorSelectionPage_Select_Importer);
		setDescription(Messages.DownloadContributorSelectionPage_Select_Import_Mechanism);
	}
	public void createControl(Composite parent) {
		treeViewer = new TreeViewer(parent, SWT.SINGLE | SWT.V_SCROLL | SWT.BORDER);
		treeViewer.setContentProvider(new ContributorContentProvider());
		treeViewer.setLabelProvider(new ContributorLabelProvider());
		// An empty selection, or one that is not a contributor, sends null to the wizard, which
		// clears its cached contributor pages.
		treeViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				
				AbstractDownloadAssetContributor contributor = null;
				ISelection selection = event.getSelection();
				
				if(!selection.isEmpty() && selection instanceof IStructuredSelection) {
					IStructuredSelection sel = (IStructuredSelection)selection;
					
					if(sel.getFirstElement() instanceof AbstractDownloadAssetContributor) {
						AbstractDownloadAssetContributor contrib = (AbstractDownloadAssetContributor)(sel.getFirstElement());
						contributor = contrib;
					}
				}
				getDownloadWizard().setSelectedContributor(contributor);
			}
		});
		
		setControl(treeViewer.getTree());
		
		PlatformUI.getWorkbench().getHelpSystem()
		.setHelp(getControl(), HelpIds.CONTEXT_DOWNLD_SELECT_CONTRIB_DIALOG);
	}

	public void setVisible(boolean visible) {
		
		super.setVisible(visible);
		
		
		// The operation is queued on the display so it starts after this setVisible call has
		// returned.
		if(visible && !shownToUser) {
			shownToUser = true;
			treeViewer.getControl().getDisplay().asyncExec(new Runnable() {
				
				public void run() {
					try {
						// The operation runs on the UI thread (fork false) and can be canceled.
						// Its total work equals the asset count, and all of it is handed to the
						// manifest fetch through the sub-monitor.
						getContainer().run(false, true, new IRunnableWithProgress(){
							public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		
								AssetInformation[] selectedAssets  = getDownloadWizard().getSelectedAssets();
								monitor.beginTask(MessageFormat.format(Messages.DownloadContributorSelectionsPage_Determining_Download_Options_For, new Integer(selectedAssets.length)), selectedAssets.length);		
			
								if(contributors == null) {
									contributors = ImportAssetHelper.getContributors(getDownloadWizard().getSelectedAssetManifests(new SubProgressMonitor(monitor, selectedAssets.length)), selectedAssets);
								}
								if(contributors != null && contributors.length > 0) {
									// The wizard gets the first contributor even before the tree
									// shows a selection.
									getDownloadWizard().setSelectedContributor(contributors[0]);
								}
								
								
								// The tree update is queued to run after the operation has
								// finished.
								getShell().getDisplay().asyncExec(new Runnable() {
									public void run() {
										treeViewer.setInput(contributors);
										treeViewer.refresh();
										boolean canFlip = false;
										String lastContributorName = ImportAssetHelper.getLastSelectedContributorName();
										
										// A sole contributor is treated as the last-used one, so
										// it is always auto-selected.
										if(contributors != null && contributors.length == 1) {
											lastContributorName = contributors[0].getName();
										}
										
										if(lastContributorName != null && contributors != null && contributors.length > 0) {
											//automatically select if contributor matches
											for(int ac=0; ac<contributors.length; ac++) {
												if(lastContributorName.equals(contributors[ac].getName())) {
													selectDownloadContributor(contributors[ac]);
													// Auto-advance happens only with exactly one
													// contributor that supplies pages. With several, the
													// matching one is selected but the page stays.
													canFlip = canFlipToNextPage() && contributors.length == 1;
												}
											}
										}
										
										if(canFlip){
											getContainer().showPage(getNextPage());
										}
										
									}
								});
								
								monitor.done();
								
							}
						});
						getContainer().updateButtons();

					} catch(InvocationTargetException e) {
						logger.warn("Unable to retrieve related assets", e);
						ErrorReporter.openErrorDialog(treeViewer.getTree().getDisplay(), e);
					} catch(InterruptedException e) {
						logger.warn("Unable to retrieve related assets", e);
					}
				}
			});
			
		}
	
	}
	
	
	
	
	

	
	
	protected DownloadAssetWizard getDownloadWizard() {
		return (DownloadAssetWizard)getWizard();
	}
	
	/**
	 * Needs createControl to have run, because treeViewer is read without a null check.
	 */
	public boolean isPageComplete() {
		return (contributors != null && contributors.length > 0 && !treeViewer.getSelection().isEmpty());
	}
	
	

	
	public AbstractDownloadAssetContributor[] getAvailableContributors() {
		return contributors;
	}
	
	
	
	
	/**
	 * Setting the selection fires the selection listener, which also updates the wizard's
	 * contributor.
	 */
	public void selectDownloadContributor(AbstractDownloadAssetContributor contrib) {
		if(contrib != null && treeViewer != null) {
			treeViewer.setSelection(new StructuredSelection(contrib));
		}
	}
	
	
	
	/**
	 * True only when the page is complete and the selected contributor supplies at least one page.
	 */
	public boolean canFlipToNextPage() {
		boolean canFlip = false;
		if(this.isPageComplete()) { 
			Object element = ((IStructuredSelection)treeViewer.getSelection()).getFirstElement();
			AbstractDownloadAssetContributor contrib = (AbstractDownloadAssetContributor)element;
			IWizardPage[] wizardPages = contrib.getWizardPages();
			canFlip = (wizardPages != null && wizardPages.length > 0);
		}
		return canFlip;
	}
	

	/**
	 * Uses the wizard's contributor, not the tree selection, and requires it to be non-null with
	 * at least one page. Each page is bound to this wizard, and the first page is pointed back to
	 * this page.
	 */
	public IWizardPage getNextPage() {
		
		IWizardPage[] wizardPages = getDownloadWizard().getSelectedContributor().getWizardPages();
		
		for(int i=0; i<wizardPages.length; i++) {
			wizardPages[i].setWizard(getWizard());
		}	
		
		wizardPages[0].setPreviousPage(this);
		return wizardPages[0];
	}

	 

}

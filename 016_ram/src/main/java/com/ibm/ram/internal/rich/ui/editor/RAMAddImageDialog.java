/*
 * Lets the user pick an image either by typing a URL or by choosing an image artifact from a tree
 * filled from an ArtifactInformationBuilder; the caller reads the choice through getImagePath once
 * the dialog closes with OK. The constructor picks the starting mode from the current image
 * source, and createDialogArea builds the widgets, preselecting the current artifact when one can
 * be found. Every change of mode, text or tree selection runs updateButtons, which recomputes
 * imagePath and enables OK only when that path is non-null. OK starts disabled, so the user must
 * make at least one change before confirming.
 */
package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.internal.client.util.StringUtils;
import com.ibm.ram.internal.rich.core.model.ArtifactInformationBuilder;
import com.ibm.ram.internal.rich.core.wsmodel.ArtifactInformation;
import com.ibm.ram.internal.rich.ui.RAMLabelProvider;
import com.ibm.ram.internal.rich.ui.util.HelpIds;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.epf.richtext.RichTextResources;
import org.eclipse.epf.richtext.dialogs.BaseDialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class RAMAddImageDialog extends BaseDialog {

	/**
	 * The radio listeners always set these two flags to opposite values; with a null source the
	 * dialog stays in URL mode.
	 */
	private boolean useURL = true;
	private boolean useAsset = false;

	/**
	 * Reset to null on each updateButtons call; a null value keeps OK disabled and makes
	 * getImagePath return null.
	 */
	private String imagePath = null;
	private String errorMessage = null;
	
	protected Text urlText;
	private ArtifactInformationBuilder artifactBuilder;
	private TreeViewer artifactsViewer;
	
	private final String currentImageSource;

	public RAMAddImageDialog(Shell shell, String currentImageSource, ArtifactInformationBuilder artifactBuilder) {
		super(shell);
		this.currentImageSource = currentImageSource;
		this.artifactBuilder = artifactBuilder;
		setShellStyle(getShellStyle() | SWT.RESIZE);	
		if (currentImageSource != null && !currentImageSource.startsWith(GeneralDetailsPage.ARTIFACTS_PREFIX)	 
				 && !currentImageSource.startsWith("file:")) { //$NON-NLS-1$
			useURL = true;
			useAsset = false;
		}	
		// if prefix is set or it starts with file:, then the resource is an asset
		if (currentImageSource != null && (currentImageSource.startsWith(
				GeneralDetailsPage.ARTIFACTS_PREFIX) 	
				|| currentImageSource.startsWith("file:"))) { //$NON-NLS-1$
			useAsset = true;
			useURL = false;
		}	
	}

	// create the area where the user enters the url or picks an artifact
	protected Control createDialogArea(Composite parent) {

		// The cast assumes the base dialog area uses a GridLayout; two columns let each radio
		// button sit beside its label.
		Composite composite = (Composite) super.createDialogArea(parent);
		GridLayout layout = (GridLayout) composite.getLayout();
		layout.numColumns = 2;
		layout.marginBottom = 0;
		layout.marginTop = 0;
		layout.marginHeight = 0;
		layout.marginBottom = 0;

		final Button useURLButton = new Button(composite, SWT.RADIO);
		useURLButton.setSelection(useURL);
		GridData gridData = new GridData();
		useURLButton.setLayoutData(gridData);
		useURLButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				useURL = useURLButton.getSelection();
				useAsset = !useURLButton.getSelection();
				updateButtons();
			}
		});

		CLabel urlLabel = new CLabel(composite, SWT.NONE);
		urlLabel.setText(RichTextResources.urlLabel_text);
		urlLabel.setImage(ImageUtil.URL_ARTIFACT_DIALOG_ADDLINK);
		urlLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		urlText = new Text(composite, SWT.BORDER);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 2;
		gridData.widthHint = 400;
		urlText.setLayoutData(gridData);
		
		// The text is prefilled only in URL mode, so an artifact path or file URI is never shown
		// as a URL.
		if (useURL && !StringUtils.isBlank(currentImageSource)) {	
			urlText.setText(currentImageSource);
		}

		// Update the buttons when the url changes
		urlText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				updateButtons();	
			}
		});

		urlText.setEnabled(useURL);

		// The artifact radio and tree exist only when a builder is given; without one,
		// artifactsViewer stays null and updateButtons never takes its artifact branch.
		if (artifactBuilder != null){
			final Button useAssetButton = new Button(composite, SWT.RADIO);
			useAssetButton.setEnabled(true);
			useAssetButton.setLayoutData(new GridData());
			useAssetButton.setSelection(useAsset);
			useAssetButton.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					useAsset = useAssetButton.getSelection();
					useURL = !useAssetButton.getSelection();
					updateButtons();
				}
			});

			CLabel artifactsLabel = new CLabel(composite, SWT.NONE);
			artifactsLabel.setText(Messages.RAMAddImageDialog_ArtifactsLabel);
			artifactsLabel.setImage(ImageUtil.SEARCHRESULT_ARTIFACT);
		
			artifactsViewer = new TreeViewer(composite, SWT.SINGLE | SWT.BORDER);
			artifactsViewer.setLabelProvider(new RAMLabelProvider());
			artifactsViewer.setContentProvider(new ITreeContentProvider() {

				// Only ArtifactInformation elements have children; any other element yields an
				// empty array. The viewer input's children become the top-level rows.
				public Object[] getChildren(Object parentElement) {
					Object[] children = new Object[0];
					if (parentElement instanceof ArtifactInformation) {
						ArtifactInformation artifact = (ArtifactInformation)parentElement;		
						if (artifact.getChildren() != null) {
							children = artifact.getChildren().toArray(new ArtifactInformation[artifact.getChildren().size()]);
						}
					}
					return children;
				}

				// With no parent lookup, the tree cannot find ancestors by itself, so preselection
				// below expands along an explicit TreePath.
				public Object getParent(Object element) {
					return null;
				}

				public boolean hasChildren(Object element) {
					if (getChildren(element).length > 0) {
						return true;
					}
					return false;
				}

				public Object[] getElements(Object inputElement) {
					return getChildren(inputElement);
				}

				public void dispose() {
				}

				public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
				}
			});
			artifactsViewer.setInput(artifactBuilder.getArtifactInformation());
			gridData = new GridData(GridData.FILL_BOTH);
			gridData.heightHint = 300;
			gridData.horizontalSpan = 2;
			artifactsViewer.getControl().setLayoutData(gridData);
			// Shows a node if it has children or if its lowercased name ends in one of the listed
			// extensions: "Logo.PNG" is shown, "notes.txt" is hidden. A folder holding only
			// non-image files still appears.
			artifactsViewer.addFilter(new ViewerFilter() {
				public boolean select(Viewer viewer, Object parentElement, Object element) {
					boolean show = false;
					if (element instanceof ArtifactInformation) {
						ArtifactInformation artifact = (ArtifactInformation)element;
						show = artifact.getChildren() != null && artifact.getChildren().size() > 0;
						show = show || Pattern.matches(".*(jpg|jpeg|gif|png|tiff|bmp)", artifact.getName().toLowerCase()); //$NON-NLS-1$
					}
					return show;
				}
			});
			artifactsViewer.expandToLevel(2);
			artifactsViewer.getTree().setEnabled(useAsset);
			
			// Preselection only happens when the constructor chose artifact mode.
			if (currentImageSource != null && useAsset) {
				URI uri = null;
				try {
					// An unparsable source leaves uri null and falls through to the prefix lookup
					// below.
					uri = new URI(currentImageSource);
				} catch (URISyntaxException e1) {}
				ArtifactInformation artifactInfo = null;
				// if scheme is a file, then it may be in the workspace. search for the resource
				// and find the corresponding artifact
				if (uri != null && "file".equals(uri.getScheme())) { //$NON-NLS-1$
					// A file URI is mapped to workspace files; the first match is used, and then
					// the first artifact built from it.
					IFile[] files = ResourcesPlugin.getWorkspace().getRoot().findFilesForLocationURI(uri);
					if (files != null && files.length > 0) {
						IFile file = files[0];						
						if (file.exists()) {
							ArtifactInformation[] artifacts = artifactBuilder.getArtifactsForResource(file);
							if (artifacts != null && artifacts.length > 0) {
								artifactInfo = artifacts[0];	
							}
						}
					}
				} else {
					// Takes the text after the prefix as the artifact path; for example, the
					// prefix followed by "docs/a.png" looks up "docs/a.png".
					String artifactPath = currentImageSource.substring(currentImageSource.indexOf(
							GeneralDetailsPage.ARTIFACTS_PREFIX) + GeneralDetailsPage.ARTIFACTS_PREFIX.length());
					artifactInfo = artifactBuilder.getArtifactInformation(artifactPath);
				}

				if (artifactInfo != null) {
					useAssetButton.setSelection(true);
					List<ArtifactInformation> hierarchy = ArtifactInformationBuilder.calculateArtifactHierarchy(artifactInfo);
					if (hierarchy != null) {
						if (hierarchy.size() > 1) {
							hierarchy.remove(0); //remove root asset since it's already expanded
						}
						// Expands one level along the remaining path and selects the artifact, so
						// it is visible when the dialog opens.
						artifactsViewer.expandToLevel(new TreePath(hierarchy.toArray()), 1);
						artifactsViewer.setSelection(new StructuredSelection(artifactInfo));
					}
				}
			}

			artifactsViewer.getTree().setFocus();
			// The listener is registered after the preselection, so that selection does not itself
			// run updateButtons.
			artifactsViewer.addSelectionChangedListener(new ISelectionChangedListener() {
				public void selectionChanged(SelectionChangedEvent event) {
					updateButtons();
				}
			});
		}

		super.getShell().setText(RichTextResources.addImageDialog_title);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite,
			HelpIds.CONTEXT_ASSETEDITOR_ADDIMAGE_DIALOG);
		return composite;
	}

	/**
	 * Rebuilds imagePath from the active mode, enabling only that mode's widget, then sets OK from
	 * the result.
	 */
	protected void updateButtons() {
		imagePath = null;
		errorMessage = null;
		if ( urlText != null && useURL) {
			urlText.setEnabled(true);
			if (artifactsViewer != null) {
				artifactsViewer.getTree().setEnabled(false);
			}
			String text = urlText.getText();
			if (text != null && text.trim().length() > 0) {
				try {
					new URL(text);
					imagePath = text;
				} catch (MalformedURLException e) {
					errorMessage = e.getMessage();
					imagePath = null;
				}
			}
		}
		else if (artifactsViewer != null && useAsset) {
			artifactsViewer.getTree().setEnabled(true);
			if (urlText != null) {
				urlText.setEnabled(false);
			}
			if (!artifactsViewer.getSelection().isEmpty()) {
				IStructuredSelection strSel = (IStructuredSelection)artifactsViewer.getSelection();
				Object selected = strSel.getFirstElement();
				if (selected instanceof ArtifactInformation) {
					ArtifactInformation artifact = (ArtifactInformation)selected;
					// A null resource makes getPathAsFileURI return "", which is non-null and so
					// still enables OK; RAMAddImageAction adds nothing for an empty path.
					IResource res = ArtifactInformationBuilder.getIResource(artifact);
					imagePath = getPathAsFileURI(res);
				}
			}
		}
		getButton(IDialogConstants.OK_ID).setEnabled(imagePath != null);
	}

	/**
	 * Returns a URI path for the file resource.  Tries to use the resource
	 * URI but if it is not a file the IResource location is used.  If the
	 * location is used, then the corresponding URI is retrieved.
	 * 
	 * @param res  the file to get the path for
	 * @return the path as a URI in string format
	 */
	public static String getPathAsFileURI(IResource res) {
		// Returns "" for a null resource.
		String imagePath = ""; //$NON-NLS-1$
		if (res != null) {
			// When the location URI has a scheme other than "file:", the local file system path is
			// converted to a file URI instead; if the resource has no location, the original
			// string is kept.
			imagePath = res.getLocationURI().toString();	
			// if location is not a URI, this is the backup
			if (imagePath != null && !imagePath.startsWith("file:")) { //$NON-NLS-1$
				IPath location = res.getLocation();
				File file = location == null ? null : location.toFile();
				if (file != null) {
					imagePath = file.toURI().toString();
				}
			}
		}
		return imagePath;
	} 

	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		// Starts disabled because imagePath is null until updateButtons first runs.
		okButton.setEnabled(false);
	}

	/**
	 * Holds the value from the last updateButtons call, so it reflects the state shown when OK was
	 * pressed.
	 */
	public String getImagePath() {
		return imagePath;
	}
	
}

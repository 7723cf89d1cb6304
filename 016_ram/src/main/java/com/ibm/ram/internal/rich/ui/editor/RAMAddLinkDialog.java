/*
 * Lets the user pick a link target either as a typed URL or as an artifact from a tree, and stores
 * the result in a Link read back through getLink. Two flags, useURL and useAsset, always hold
 * opposite values and select the mode. The constructor derives them from the default URL, the
 * radio buttons flip them, and updateButtons re-validates the current mode, enables the matching
 * widget, sets the link URL and toggles OK. The artifact radio and tree exist only when an
 * ArtifactInformationBuilder was passed in.
 */
package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.internal.rich.core.model.ArtifactInformationBuilder;
import com.ibm.ram.internal.rich.core.wsmodel.ArtifactInformation;
import com.ibm.ram.internal.rich.ui.RAMLabelProvider;
import com.ibm.ram.internal.rich.ui.util.HelpIds;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.eclipse.epf.richtext.RichTextResources;
import org.eclipse.epf.richtext.dialogs.BaseDialog;
import org.eclipse.epf.richtext.html.Link;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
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
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * Dialog for adding an URL link to the RichText.
 */
public class RAMAddLinkDialog extends BaseDialog {
    
    /**
     * The tree of artifacts that can be chosen as the link target.
     */
	private TreeViewer artifactsViewer;
	/**
	 * URL of the link being edited, or null for a new link; it picks the initial mode and the
	 * initial text or tree selection.
	 */
	private String defaultURL = null;
    protected Link link = new Link();
    
    private boolean useURL = true;
    private boolean useAsset = false;

    /*
     * Link location.
     */
    private String imagePath = null;

    /*
     * Widget
     */
    protected Text urlText;
    
    /**
     * Set to the MalformedURLException message when the URL text fails to parse; cleared at the
     * start of every updateButtons.
     */
    private String errorMessage = null;
    
    private ArtifactInformationBuilder artifactBuilder;

    protected String basePath;

    protected Composite composite;

    protected Label urlLabel;

    protected Text urlDisplayNameText;

    protected Label urlDisplayNameLabel;

    /**
     * Constructs a new link dialog with the specified parent shell.
     * 
     * @param parentShell -
     *            the specified parent shell
     */
    public RAMAddLinkDialog(Shell parentShell, String basePath, String defaultURL) {
        super(parentShell);
        this.basePath = basePath;
        this.defaultURL = defaultURL;
        // Null keeps URL mode. Otherwise asset mode results when the URL starts with
        // ARTIFACTS_PREFIX or is a "file:" URL containing it anywhere, and URL mode in every other
        // case; the second test runs after the first and wins, e.g. "file:/ws/" + ARTIFACTS_PREFIX
        // + "a/b.txt" ends in asset mode.
        if ((defaultURL != null && 
        		
        		(!defaultURL.startsWith(GeneralDetailsPage.ARTIFACTS_PREFIX) || 
        				(defaultURL.startsWith("file:") && !defaultURL.contains(GeneralDetailsPage.ARTIFACTS_PREFIX))))) //$NON-NLS-1$
        {
            useURL = true;
            useAsset = false;
        }
        if (defaultURL != null && 
        		(defaultURL.startsWith(GeneralDetailsPage.ARTIFACTS_PREFIX) || 
        						(defaultURL.startsWith("file:") && defaultURL.contains(GeneralDetailsPage.ARTIFACTS_PREFIX)))) //$NON-NLS-1$
        {
        	useAsset = true;
        	useURL  = false;
        }
        setShellStyle(getShellStyle() | SWT.RESIZE);
    }
    
    /**
     * Passing a null builder gives a URL-only dialog.
     */
    public RAMAddLinkDialog(Shell parentShell, String basePath, String defaultURL, ArtifactInformationBuilder artifactBuilder) {
    	this(parentShell, basePath, defaultURL);
    	this.artifactBuilder = artifactBuilder;
    }

    /**
     * Activate OK button when text widget is not empty.
     */
    protected ModifyListener urlTextModifyListener = new ModifyListener() {
        public void modifyText(ModifyEvent e) {
            if (okButton != null) {
                okButton.setEnabled(urlText.getText().trim().length() > 0);
            }
        }
    };

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
     */
    protected Control createDialogArea(Composite parent) {
        // Reuses the parent's GridLayout, switched to two columns so each radio sits beside its
        // labelled icon while the text field and tree span both columns.
        Composite composite = (Composite) super.createDialogArea(parent);

        GridLayout layout = (GridLayout) composite.getLayout();
        layout.numColumns = 2;

        layout.marginBottom = 0;
        layout.marginTop = 0;

        layout.marginHeight = 0;
        layout.marginBottom = 0;

        // URL radio; selecting it flips both mode flags and re-runs validation.
        final Button useURLButton = new Button(composite, SWT.RADIO);
        useURLButton.setSelection(useURL);
        GridData gridData = new GridData();

        useURLButton.setLayoutData(gridData);
        useURLButton.addSelectionListener(new SelectionAdapter(){
        	
        		public void widgetSelected(SelectionEvent e)
        		{
    				useURL = useURLButton.getSelection();
    				useAsset = !useURLButton.getSelection();
    				updateButtons();
        		}

        });
        /*
         * urlText Label
         */
        CLabel urlLabel = new CLabel(composite, SWT.NONE);
        urlLabel.setText(RichTextResources.urlLabel_text);
        urlLabel.setImage(ImageUtil.URL_ARTIFACT_DIALOG_ADDLINK);
        urlLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        /*
         * URL Text
         */
        urlText = new Text(composite, SWT.BORDER);
        gridData = new GridData(GridData.FILL_HORIZONTAL);
        gridData.horizontalSpan = 2;
        gridData.widthHint = 400;
        urlText.setLayoutData(gridData);
        // The default URL is shown in the text field only in URL mode; in asset mode it preselects
        // a tree item instead.
        if (defaultURL!=null && useURL)
        {
        	urlText.setText(defaultURL);
        }
        // Every edit re-validates, which is what enables OK once a parseable URL is typed.
        urlText.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
			    updateButtons();
			}
        });
        
        urlText.setEnabled(useURL);
        // The artifact radio and tree are built only with a builder; otherwise artifactsViewer
        // stays null and updateButtons can work only in URL mode.
        if (artifactBuilder != null)
        {
    		final Button useAssetButton = new Button(composite, SWT.RADIO);
    		useAssetButton.setLayoutData(new GridData());
    		useAssetButton.setSelection(useAsset);
    		useAssetButton.addSelectionListener(new SelectionAdapter(){
            	
        		public void widgetSelected(SelectionEvent e)
        		{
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
	        
	        
	        artifactsViewer.setContentProvider(new ITreeContentProvider(){
	
				// Only ArtifactInformation nodes have children; anything else yields an empty
				// array, so such elements show as leaves.
				public Object[] getChildren(Object parentElement) {
					Object[] children = new Object[0];
					if (parentElement instanceof ArtifactInformation)
					{
						ArtifactInformation artifact = (ArtifactInformation)parentElement;
						if (artifact.getChildren() != null)
						{
							children = artifact.getChildren().toArray(new ArtifactInformation[artifact.getChildren().size()]);
						}
					}
					return children;
				}
	
				// Returning null means the viewer can't walk up from an element, so expanding to a
				// preselected item relies on the explicit TreePath built below.
				public Object getParent(Object element) {
					return null;
				}
	
				public boolean hasChildren(Object element) {
					if (getChildren(element).length>0)
					{
						return true;
					}
					return false;
				}
	
				// Top-level items are the children of the input, so the root returned by the
				// builder is not itself shown.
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
	        // Opens the first two levels so top-level entries show their contents.
	        artifactsViewer.expandToLevel(2);
	        
	       
	        if (defaultURL!=null && useAsset)
	        {
	    		artifactsViewer.getTree().setEnabled(useAsset);
	        	// Takes everything after the first occurrence of ARTIFACTS_PREFIX as the artifact
	        	// path, e.g. "file:/ws/" + ARTIFACTS_PREFIX + "docs/a.txt" gives "docs/a.txt".
	        	String artifactPath = defaultURL.substring(defaultURL.indexOf(GeneralDetailsPage.ARTIFACTS_PREFIX)+GeneralDetailsPage.ARTIFACTS_PREFIX.length());
	        	ArtifactInformation artifactInfo = artifactBuilder.getArtifactInformation(artifactPath);
	        	if (artifactInfo != null)
	        	{
	        		useAssetButton.setSelection(true);
	        		// If the path resolves, its hierarchy becomes a TreePath to expand, with the
	        		// first entry dropped when there is more than one, and the artifact is
	        		// selected; an unresolved path leaves the tree with no selection.
	        		List<ArtifactInformation> hierarchy = ArtifactInformationBuilder.calculateArtifactHierarchy(artifactInfo);
	        		if (hierarchy != null)
	        		{
	        			if (hierarchy.size()>1)
	        			{
	        				hierarchy.remove(0);
	        			}
	        			artifactsViewer.expandToLevel(new TreePath(hierarchy.toArray()), 1);
	        			artifactsViewer.setSelection(new StructuredSelection(artifactInfo));
	        		}
	        		artifactsViewer.setSelection(new StructuredSelection(artifactInfo));
	        	}
	        }
	        artifactsViewer.getTree().setFocus();
	        // Added after the preselection, so the preselection itself does not run updateButtons.
	        artifactsViewer.addSelectionChangedListener(new ISelectionChangedListener(){
	
				public void selectionChanged(SelectionChangedEvent event) {
					updateButtons();
					
				}
	         	
	         });
        }
        super.getShell().setText(RichTextResources.addLinkDialog_title);
        PlatformUI.getWorkbench().getHelpSystem().setHelp(composite,
            HelpIds.CONTEXT_ASSETEDITOR_ADDIMAGE_DIALOG);
        return composite;
    }

    /**
     * Creates the buttons of the button bar, with OK disabled until a valid
     * link has been chosen.
     * 
     * @param parent
     *            the parent composite to contain the button bar
     */
    protected void createButtonsForButtonBar(Composite parent) {
        // OK starts disabled because JFace builds the dialog area before the button bar; it is
        // re-enabled only by updateButtons, on a text edit, a radio change or a tree selection
        // change.
        super.createButtonsForButtonBar(parent);
        okButton.setEnabled(false);
    }

    public Link getLink() {
        return link;
    }

    protected void updateButtons() {
    	// Both outputs reset first so a value left from the previous mode can't keep OK enabled.
    	imagePath = null;
    	errorMessage = null;
        if (useURL)
        {
	        if (urlText!=null) {
	        	urlText.setEnabled(true);
	        	if (artifactsViewer!=null)
	        	{
	        		artifactsViewer.getTree().setEnabled(false);
	        	}
	            String text = urlText.getText();
	            // Blank or whitespace-only text keeps imagePath null and OK disabled, with no
	            // error message.
	            if (text != null && text.trim().length()>0)
	            {
	            	try
					{
						// only checks that the text is a well-formed URL
						new URL(text);
						// E.g. "docs/readme.txt" throws for having no protocol, while
						// "file:docs/readme.txt" parses and is kept as the link target.
						imagePath = text;
					}
					catch(MalformedURLException e)
					{
						errorMessage = e.getMessage();
						imagePath = null;
					}
	
	            }
	        }
        } 
        else if (useAsset && artifactsViewer!=null)
        {
        	// Asset mode: tree enabled, text disabled; only a selected ArtifactInformation yields
        	// a URL, formed as ARTIFACTS_PREFIX plus the artifact's path in the solution, the same
        	// form the constructor recognises as asset mode.
        	artifactsViewer.getTree().setEnabled(true);
        	if (urlText!=null)
        	{
        		urlText.setEnabled(false);
        	}
        	if (!artifactsViewer.getSelection().isEmpty())
        	{
        		IStructuredSelection strSel = (IStructuredSelection)artifactsViewer.getSelection();
        		Object selected = strSel.getFirstElement();
        		if (selected instanceof ArtifactInformation)
        		{
        			ArtifactInformation artifact = (ArtifactInformation)selected;
        			imagePath = GeneralDetailsPage.ARTIFACTS_PREFIX + ArtifactInformationBuilder.calculateArtifactPathInSolution(artifact);
        		}
        	}
        }

        // The link URL is set even when null, so getLink reflects the last validation; OK is
        // enabled only when a target exists.
        link.setURL(imagePath);
        okButton.setEnabled(imagePath!=null);
    }

}

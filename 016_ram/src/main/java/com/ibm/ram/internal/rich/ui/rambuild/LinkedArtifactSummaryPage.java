/*
 * Shows a wizard page that summarizes related-asset content chosen earlier. A label states whether
 * artifact paths are preserved, and a tree lists each selected asset with its selected artifacts
 * as children. Callers push state through the setters, and each setter stores the value in a
 * field. When the widgets already exist, the setter also updates them at once. createControl reads
 * the stored path flag when it builds the label. The tree's label provider turns each selection
 * into asset information so the shared RAM label provider can draw it, and it shows artifacts as a
 * path plus a name.
 */
package com.ibm.ram.internal.rich.ui.rambuild;

import com.ibm.ram.client.RAMArtifact;
import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.ui.RAMLabelProvider;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class LinkedArtifactSummaryPage extends WizardPage
{

	/**
	 * Package-visible state filled by the setters; selections holds the last array passed to
	 * setRelatedAssetContent.
	 */
	RelatedAssetsSelectionPage.IRelatedAssetContentSelection[] selections;
	boolean preserveArtifactPath;
	AssetInformation assetInfo;

	private TreeViewer assetViewer;
	private Label preservingArtifactPaths;
	
	public LinkedArtifactSummaryPage()
	{
		super(Messages.LinkedArtifactSummaryPage_Title);
		setImageDescriptor(ImageUtil.BUILDER_WIZARD_IMGDESC);
	}
	
	@Override
	public void createControl(Composite parent)
	{
		Composite c = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		// Zero margins let the label and tree line up with the wizard page's own edges.
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		c.setLayout(layout);
		preservingArtifactPaths = new Label(c, SWT.NONE);
		String preserveText = Messages.LinkedArtifactSummaryPage_NotPreservingPaths;
		// Uses the flag stored before creation; changes made after creation go through
		// setPreserveArtifactPath.
		if(preserveArtifactPath)
		{
			preserveText = Messages.LinkedArtifactSummaryPage_PreservingPaths;
		}
		preservingArtifactPaths.setText(preserveText);
		
		assetViewer = new TreeViewer(c, SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		assetViewer.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		RAMLabelProvider labelProvider = new RAMLabelProvider()
		{
			public Image getImage(Object element)
			{
				if(element instanceof RelatedAssetsSelectionPage.IRelatedAssetContentSelection)
				{
					RelatedAssetsSelectionPage.IRelatedAssetContentSelection selection = (RelatedAssetsSelectionPage.IRelatedAssetContentSelection) element;

					AssetIdentification assetIdentification = selection.getAssetIdentification();
					// A fresh AssetInformation is built from the identification so the state name
					// can be set on it without changing the selection.
					AssetInformation assetInfo = AssetFileUtilities.createAssetIdentification(assetIdentification);
					
					// A selection with a null or empty state name gets the plain asset icon;
					// otherwise the base provider picks the image for the asset in that state.
					if(selection.getStateName() != null && !selection.getStateName().equals("")) //$NON-NLS-1$
					{
						assetInfo.setStateName(selection.getStateName());
						return super.getImage(assetInfo);
					}
					else
					{
						return ImageUtil.ASSET_ICON;
					}
				}
				return super.getImage(element);
			}	
			
			public String getText(Object element)
			{
				if(element instanceof RelatedAssetsSelectionPage.IRelatedAssetContentSelection)
				{
					RelatedAssetsSelectionPage.IRelatedAssetContentSelection relatedContent = (RelatedAssetsSelectionPage.IRelatedAssetContentSelection) element;

					// The base provider formats AssetInformation, so the selection's display name
					// is copied onto one built from its identification.
					AssetInformation information = AssetFileUtilities.createAssetIdentification(relatedContent.getAssetIdentification());
					information.setName(relatedContent.getAssetName());
					return super.getText(information);
				}
				if(element instanceof RAMArtifact)
				{
					RAMArtifact artifact = (RAMArtifact) element;
					// An artifact shows as its path, a slash and its name; for example, path
					// "docs" and name "a.txt" give "docs/a.txt".
					return artifact.getPath() + '/' + artifact.getName();  
				}
				return super.getText(element);
			}  //	end getText
		};

		assetViewer.setLabelProvider(labelProvider);

		assetViewer.setContentProvider(new ITreeContentProvider()
		{

			public void dispose()
			{
				// nothing

			}

			public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
			{
				// nothing

			}

			public Object[] getElements(Object inputElement)
			{
				// Only an array of selections yields root elements; any other input gives null.
				if(inputElement instanceof RelatedAssetsSelectionPage.IRelatedAssetContentSelection[])
				{			
					return (RelatedAssetsSelectionPage.IRelatedAssetContentSelection[]) inputElement;
				}
				return null;
			}

			public Object[] getChildren(Object parentElement)
			{
				if(parentElement instanceof RelatedAssetsSelectionPage.IRelatedAssetContentSelection)
				{			
					RelatedAssetsSelectionPage.IRelatedAssetContentSelection relatedContent = (RelatedAssetsSelectionPage.IRelatedAssetContentSelection) parentElement;
					// An asset's children are its selected artifacts. getParent returns null, so
					// the tree has no upward links.
					return relatedContent.getSelectedArtifacts().toArray();
				}
				return null;
			}

			public Object getParent(Object element)
			{
				return null;
			}

			public boolean hasChildren(Object element)
			{
				if(element instanceof RelatedAssetsSelectionPage.IRelatedAssetContentSelection)
				{	
					RelatedAssetsSelectionPage.IRelatedAssetContentSelection relatedContent = (RelatedAssetsSelectionPage.IRelatedAssetContentSelection) element;
					// An asset with an empty artifact list gets no expand arrow.
					if(relatedContent.getSelectedArtifacts().size() > 0)
					{
						return true;
					}
				}			
				return false;
			}
		});
		setControl(c);
	}

	public void setRelatedAssetContent(RelatedAssetsSelectionPage.IRelatedAssetContentSelection[] selections)
	{
		this.selections = selections;
		// Before createControl runs the viewer does not exist, so the selections are only stored.
		if(isControlCreated())
		{
			assetViewer.setInput(selections);
		}
	}

	public void setOriginatingAssetInfo(AssetInformation assetInfo)
	{
		this.assetInfo = assetInfo;
		// A null asset leaves the title and message unchanged. Otherwise the message names the
		// originating asset and its version.
		if(assetInfo != null)
		{
			setTitle(Messages.LinkedArtifactSummaryPage_Title);
			setMessage(Messages.LinkedArtifactSummaryPage_SelectedContentRelatedTo + RAMLabelProvider.getAssetDisplayName(assetInfo.getName(), assetInfo
					.getIdentification().getVersion()));
		}
	}
	
	public void setPreserveArtifactPath(boolean preserveArtifactPaths)
	{
		this.preserveArtifactPath = preserveArtifactPaths;
		// The check covers calls made before createControl and calls made after the page's widgets
		// are disposed.
		if(preservingArtifactPaths != null && !preservingArtifactPaths.isDisposed())
		{
			String preserveText = Messages.LinkedArtifactSummaryPage_NotPreservingPaths;
			if(preserveArtifactPath)
			{
				preserveText = Messages.LinkedArtifactSummaryPage_PreservingPaths;
			}
			preservingArtifactPaths.setText(preserveText);
		}
	}

}

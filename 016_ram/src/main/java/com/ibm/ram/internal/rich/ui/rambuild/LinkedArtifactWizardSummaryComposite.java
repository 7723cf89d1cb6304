/*
 * Holds four labels that summarize a linked-artifact download: the destination, path preservation,
 * and the counts of selected assets and artifacts. Each setter stores its value and writes to its
 * label only once createControls has built the labels and set the created flag.
 */
package com.ibm.ram.internal.rich.ui.rambuild;

import com.ibm.ram.internal.rich.ui.rambuild.RelatedAssetsSelectionPage.IRelatedAssetContentSelection;

import org.eclipse.core.resources.IContainer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class LinkedArtifactWizardSummaryComposite extends Composite
{

	/**
	 * Guards label updates; it stays false until createControls builds the labels.
	 */
	private boolean created = false;
	private boolean isPreserve;
	private Label destinationLabel;
	private Label isPreserveArtifactPath;
	private Label numberofSelectedAssets;
	private Label numberofSelectedArtifacts;
	private IRelatedAssetContentSelection[] selections;
	private IContainer container;
	

	public LinkedArtifactWizardSummaryComposite(Composite parent, int style)
	{
		super(parent, style);
	}

	public void setDestinationContainer(IContainer container)
	{
		this.container = container;
		if(created)
		{
			{
				// Shows the container's path relative to its project.
				destinationLabel.setText("Destination: " + container.getProjectRelativePath());
			}
		}
	}
	
	public void setRelatedSelections(IRelatedAssetContentSelection[] selections)
	{
		this.selections = selections;
		if(created)
		{
			// Sums the selected artifacts over all selections; for example, two assets with 3 and
			// 1 artifacts show 2 assets and 4 artifacts.
			int artifactCount = 0;
			for(int i=0; i < selections.length; i++)
			{
				artifactCount += selections[i].getSelectedArtifacts().size();
			}
			numberofSelectedAssets.setText("Number of assets selected: " + selections.length);
			numberofSelectedArtifacts.setText("Number of artifacts selected: "+ artifactCount);
			
		}
	}
	
	public void setPreserveArtifactPath(boolean isPreserve)
	{
		this.isPreserve = isPreserve;
		if(created)
		{
			this.isPreserveArtifactPath.setText("Preserving artifact path: " + isPreserve);
		}
	}

	public void createControls()
	{
		GridLayout layout = new GridLayout(2, false);
		setLayout(layout);
		GridData gd = new GridData();
		gd.grabExcessHorizontalSpace = true;
		setLayoutData(gd);

		destinationLabel = new Label(this, SWT.NONE);
		isPreserveArtifactPath = new Label(this, SWT.NONE);
		numberofSelectedAssets = new Label(this, SWT.NONE);
		numberofSelectedArtifacts = new Label(this, SWT.NONE);
		
		// Set last, so a setter never reaches a label that has not been built yet.
		created = true;
	}


}

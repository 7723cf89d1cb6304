/*
 * Lists the repository's communities as hyperlinks on a page of the repository editor.
 * createFormContent adds one titled SectionPart to the form; its initialize builds the nested
 * composites once. Each refresh disposes the list and rebuilds it from
 * getRepository().getAllTeamspaces(). Each entry opens its community through
 * LinkHandler.openCommunity, shows its description when there is one, and alternate entries get a
 * shaded background.
 */
package com.ibm.ram.internal.rich.ui.repository;

import com.ibm.ram.internal.client.util.StringUtils;
import com.ibm.ram.internal.rich.core.util.HandlerException;
import com.ibm.ram.internal.rich.core.wsmodel.Teamspace;
import com.ibm.ram.internal.rich.ui.handler.LinkHandler;
import com.ibm.ram.internal.rich.ui.util.ErrorReporter;
import com.ibm.ram.internal.rich.ui.util.HelpIds;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.rich.ui.RichClientUI;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IFormColors;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.SectionPart;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ImageHyperlink;
import org.eclipse.ui.forms.widgets.Section;

public class RepositoryCommunitiesPage extends RepositoryFormPage {
	
	private static final Logger logger = Logger.getLogger(RepositoryCommunitiesPage.class.getName());
	
	/**
	 * Fetched once when the class loads and shared by all instances; supplies each community
	 * link's text and icon.
	 */
	private static ILabelProvider labelProvider = RichClientUI.getInstance().getRAMLabelProvider();
	
	public static final String ID = "com.ibm.ram.internal.rich.ui.repository.RepositoryCommunitiesPage";
	
	public RepositoryCommunitiesPage(RepositoryEditor editor) {
		super(editor, ID, Messages.RepositoryCommunitiesPage_CommunitiesPageTitle);
	}

	
	@Override
	protected void createFormContent(IManagedForm managedForm) {


		// FormLayout lets the section be attached to the body's top, left and right edges with
		// 10-pixel margins in initialize.
		managedForm.getForm().getBody().setLayout(new FormLayout());
		PlatformUI.getWorkbench().getHelpSystem().setHelp(managedForm.getForm().getBody().getParent(),
				HelpIds.CONTEXT_REPOSITORY_EDITOR_COMMUNITIES_PAGE);		
		
				
		final SectionPart communitiesPart = new SectionPart(managedForm.getForm().getBody(), managedForm.getToolkit(), Section.TITLE_BAR) {
			// container holds the rows rebuilt by refresh; sectionClient wraps it and becomes the
			// section's client.
			private Composite container;
			private Composite sectionClient;
			
			
			@Override
			public void initialize(IManagedForm form) {
				super.initialize(form);
				
				//				create main composite that creates horizontal space
				sectionClient = form.getToolkit().createComposite(getSection());
				// Two columns with no spacing; only the container is placed in it.
				GridLayout gridLayout = new GridLayout(2, false);
				gridLayout.marginWidth = 0;
				gridLayout.marginRight = 0;
				gridLayout.marginLeft = 0;
				gridLayout.horizontalSpacing = 0;
				sectionClient.setLayout(gridLayout);				
				
				// create content composite
				container = form.getToolkit().createComposite(sectionClient);
				gridLayout = new GridLayout();
				gridLayout.marginWidth = 0;
				gridLayout.marginRight = 0;
				gridLayout.marginLeft = 0;
				gridLayout.horizontalSpacing = 0;
				container.setLayout(gridLayout);
				container.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL|GridData.GRAB_HORIZONTAL));

				// set up formdata for section
				FormData formData = new FormData();
				formData.top = new FormAttachment(0, 10);
				formData.left = new FormAttachment(0, 10);
				// Right edge at 100% minus 10 pixels, matching the left margin; with no bottom
				// attachment the section takes its preferred height.
				formData.right = new FormAttachment(100, -10);
				getSection().setLayoutData(formData);
				getSection().setText(
						Messages.RepositoryCommunitiesPage_CommunitiesSectionTitle);					
	
				
				getSection().setClient(sectionClient);
			}

			@Override
			public void refresh() {
				super.refresh();
							
				// Previous rows are disposed first so repeated refreshes do not stack duplicates.
				Control[] children = container.getChildren();
				if ( children != null) {
					for (int cc=0;cc<children.length;cc++)  {
						children[cc].dispose();
					}
				}

				List allCommunities = getRepository().getAllTeamspaces();
				if (allCommunities != null) {
					// Counts only communities actually shown, so skipped ones do not break the
					// alternation.
					int count = 0; //index for zebra striping
					
					Iterator cItr = allCommunities.iterator();
					while (cItr.hasNext()) {
						final Teamspace community = (Teamspace)cItr.next();
						// Communities with an id below 2 are never listed.
						if (community.getId() < 2) {
							continue;
						}
						
						FormToolkit toolkit = getManagedForm().getToolkit();
						Composite c = toolkit.createComposite(container);
						c.setLayout(new FormLayout());
						GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL|GridData.GRAB_HORIZONTAL);
						c.setLayoutData(gridData);
						
						ImageHyperlink communityHyperlink = toolkit.createImageHyperlink(c, SWT.NONE);
						communityHyperlink.setText(labelProvider.getText(community));
						communityHyperlink.setImage(labelProvider.getImage(community));
						communityHyperlink.setFont(JFaceResources.getFontRegistry().getBold(JFaceResources.DEFAULT_FONT));
						communityHyperlink.setForeground(toolkit.getColors().getColor(IFormColors.TITLE));
						communityHyperlink.addHyperlinkListener(new IHyperlinkListener() {
							public void linkActivated(HyperlinkEvent e) {
								try {
									// On failure an error dialog opens on the editor's display and
									// a warning is logged; the page itself is unchanged.
									LinkHandler.openCommunity(getRepository(), community.getId());
								} catch (HandlerException e1) {
									ErrorReporter.openErrorDialog(getEditor().getSite().getShell().getDisplay(), Messages.RepositoryCommunitiesPage_ErrorOpeningRepositoryInBrowser, e1);
									logger.warn(Messages.RepositoryCommunitiesPage_UnableToOpenRepository, e1);
								}
							}
							public void linkEntered(HyperlinkEvent e) {
							}
							public void linkExited(HyperlinkEvent e) {
							}			
						});
						
						Text descriptionLabel = null;
						// A description is added only when it is non-blank; otherwise the row
						// holds just the link.
						if (!StringUtils.isBlank(community.getDescription())) {
							descriptionLabel = new Text(c, SWT.MULTI|SWT.READ_ONLY|SWT.WRAP);
							descriptionLabel.setText(community.getDescription());
							toolkit.adapt(descriptionLabel, false, false);
							
							FormData formData = new FormData();
							// Width is the section client's size at the moment of refresh less 30
							// pixels, so the text wraps within it; the description sits under the
							// link with a 10-pixel bottom gap.
							formData.width = sectionClient.getSize().x-30;
							formData.top = new FormAttachment(communityHyperlink);
							formData.left = new FormAttachment(0);
							formData.bottom = new FormAttachment(100, -10);
							descriptionLabel.setLayoutData(formData);
						}
						
						// Postfix increment: the first shown community tests 0 and is shaded, the
						// second tests 1 and is not, and so on. Link and description get the same
						// colour so they blend with their row.
						if ((count++)%2==0) {
							c.setBackground(toolkit.getColors().getColor(IFormColors.TB_BG));
							communityHyperlink.setBackground(toolkit.getColors().getColor(IFormColors.TB_BG));
							if (descriptionLabel != null)
								descriptionLabel.setBackground(toolkit.getColors().getColor(IFormColors.TB_BG));
						}
 					}
				}
			}
 
		};
		// Registering the part with the managed form is what lets the form call its initialize and
		// refresh.
		managedForm.addPart(communitiesPart);
	}

}

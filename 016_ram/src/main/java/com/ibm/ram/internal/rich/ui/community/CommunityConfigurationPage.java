package com.ibm.ram.internal.rich.ui.community;

import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.rich.ui.RichClientUI;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.SectionPart;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * This class represents the configuration page in the community editor. It contains sections
 * for review processes, asset types and category schemas.
 */
public class CommunityConfigurationPage extends CommunityFormPage {

	// reference to logger
	private static final Logger logger = Logger.getLogger(CommunityConfigurationPage.class.getName());

	// unique id
	public static final String ID = "com.ibm.ram.internal.rich.ui.repository.CommunityConfigurationPage";

	// reference to RAMLabelProvider.
	private ILabelProvider labelProvider = RichClientUI.getInstance().getRAMLabelProvider();
	
	/**
	 * Creates this page.
	 * 
	 * @param repositoryEditor the community editor.
	 */
	public CommunityConfigurationPage(CommunityEditor repositoryEditor) {
		
		// pass in the editor, the page id, and the page title (displayed in tab)
		super(repositoryEditor, ID, Messages.CommunityConfigurationPage_CommunityPageTitle);
	}

	/**
	 * {@inheritDoc}  
	 */
	protected void createFormContent(IManagedForm managedForm) {
											
		// use a form layout
		managedForm.getForm().getBody().setLayout(new FormLayout());
										
		// create the review processes section
		final SectionPart reviewProcessesTask = new SectionPart(managedForm.getForm().getBody(), managedForm.getToolkit(), Section.TITLE_BAR) {
							
			// {@inheritDoc}
			public void initialize(IManagedForm form) {
				
				// call super
				super.initialize(form);
							
				// get toolkit
				FormToolkit toolkit = form.getToolkit();
							
				// create body composite
				Composite sectionClient = toolkit.createComposite(getSection());
							
				// use layout
				sectionClient.setLayout(new GridLayout(2, false));
								
				// create form attachment
				FormData formData = new FormData();
				// The three sections stack down the form body. This one runs from the top to 33%
				// of the height, with a 10 pixel margin on the top, left and right.
				formData.top = new FormAttachment(0, 10);
				formData.left = new FormAttachment(0, 10);
				formData.right = new FormAttachment(100, -10);
				// The -10 leaves a gap above the asset types section, whose top is attached to
				// this section's bottom edge.
				formData.bottom = new FormAttachment(33, -10);
				
				
				// set layout data for section
				getSection().setLayoutData(formData);
				
				// set the text
				getSection().setText(Messages.CommunityConfigurationPage_ReviewProcessesSection);
								
				// set the client
				getSection().setClient(sectionClient);
			}
							
			// {@inheritDoc}
			public void refresh() {
				// Each section holds only an empty client composite, so there is nothing to reload
				// beyond the default.
				super.refresh();
			}
		};
						
		// create the asset types section
		final SectionPart assetTypesPart = new SectionPart(managedForm.getForm().getBody(), managedForm.getToolkit(), Section.TITLE_BAR) {
							
			// {@inheritDoc}
			public void initialize(IManagedForm form) {
				
				// call super
				super.initialize(form);
							
				// get toolkit
				FormToolkit toolkit = form.getToolkit(); 
							
				// create body composite
				Composite sectionClient = toolkit.createComposite(getSection());
							
				// use layout
				sectionClient.setLayout(new GridLayout(2, false));
								
				// create form attachment
				FormData formData = new FormData();
				// Attaching to a control puts this top edge at that section's bottom edge with no
				// offset. The review processes section must therefore already be laid out above.
				formData.top = new FormAttachment(reviewProcessesTask.getSection());
				formData.left = new FormAttachment(0, 10);
				formData.right = new FormAttachment(100, -10);
				// Ending at 66% gives each of the three sections roughly a third of the body
				// height.
				formData.bottom = new FormAttachment(66, -10);
								
				// set layout data for section
				getSection().setLayoutData(formData);
								
				// set the text
				getSection().setText(Messages.CommunityConfigurationPage_AssetTypesSection);
								
				// set the client
				getSection().setClient(sectionClient);
				
			}
			
			/**
			 * Hooks the context menu
			 */
			private void hookContextMenu() {
				
				// create a new menu manager
				MenuManager menuMgr = new MenuManager("#PopupMenu");
				
				// remove all when shown...
				menuMgr.setRemoveAllWhenShown(true);
				
				// add a menu listener
				menuMgr.addMenuListener(new IMenuListener() {
					
					// {@inheritDoc}
					public void menuAboutToShow(IMenuManager manager) {
						
						// fill the context menu
						fillContextMenu(manager);
					}

					/**
					 * Fills the context menu
					 * 
					 * @param manager the menu manager
					 */
					private void fillContextMenu(IMenuManager manager) {
						
						// ram core actions
						manager.add(new Separator("com.ibm.ram.core"));
						// additional ram ui menu items
						manager.add(new Separator("com.ibm.ram.additions"));
						// other additions
						manager.add(new Separator("additions"));
					}
				});
			}
			
			// {@inheritDoc}
			public void refresh() {
				super.refresh();
			}
		};
		
		// create the category schemas section
		SectionPart categorySchemasPart = new SectionPart(managedForm.getForm().getBody(), managedForm.getToolkit(), Section.TITLE_BAR) {
			
			// {@inheritDoc}
			public void initialize(IManagedForm form) {
				
				// call super
				super.initialize(form);
	
				// get toolkit
				FormToolkit toolkit = form.getToolkit();
	
				// create body composite
				Composite sectionClient = toolkit.createComposite(getSection());
	
				// use layout
				sectionClient.setLayout(new GridLayout());
				
				// create form attachment
				FormData formData = new FormData();
				// Attaches below the asset types section and fills the rest of the body down to
				// the bottom margin.
				formData.top = new FormAttachment(assetTypesPart.getSection());
				formData.left = new FormAttachment(0, 10);
				formData.right = new FormAttachment(100, -10);
				formData.bottom = new FormAttachment(100, -10);
				
				// set layout data for section
				getSection().setLayoutData(formData);
								
				// set the text
				getSection().setText(Messages.CommunityConfigurationPage_CategorySchemasSection);
								
				// set the client
				getSection().setClient(sectionClient);									
			}
			
			// {@inheritDoc}
			public void refresh() {
				super.refresh();
			}
		};
						
		// add parts...
		managedForm.addPart(reviewProcessesTask);
		// Parts are initialized as they are added, which is where each section sets its layout
		// data and text.
		managedForm.addPart(assetTypesPart);
		managedForm.addPart(categorySchemasPart);
	}	
}

/*
 * Builds a wizard page that shows one label and one input control for each custom attribute held
 * by the manifest builder, and writes every edit back into that builder as it happens.
 * createControl only sets up an empty scrolled client area; refreshControls disposes the previous
 * widgets and rebuilds them from getManifestBuilder().getCustomAttributes(), but only once the
 * wizard has an asset DTO. Controls for required attributes are also kept in a separate list that
 * canFlipToNextPage, isPageComplete and dialogChanged scan, so any empty one blocks progress and
 * shows the required-attribute status message. The combo and text listeners push each new value
 * into the manifest builder and then re-run dialogChanged.
 */
package com.ibm.ram.rich.ui.extension.assetcreation.wizard.pages;

import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.defaultprofile.NodeDescriptor;
import com.ibm.ram.rich.ui.extension.assetcreation.wizard.AssetCreationWizard;
import com.ibm.ram.rich.ui.extension.dto.AssetDTO;
import com.ibm.ram.rich.ui.extension.help.HelpIds;
import com.ibm.ram.rich.ui.extension.util.ImageUtil;
import com.ibm.ram.rich.ui.extension.util.Messages;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * This class creates the 'additional attributes' page of the 'create asset from resource' wizard page
 * These additional attributes can be created using the configuration profile edit dialog.
 *
 */
public class CustomAttributesPage extends BaseAssetCreationWizardPage {


	
	

	public static String PAGE_NAME = CustomAttributesPage.class.getName();
	
	/**
	 * Every input control (Text or Combo) in creation order, required or not; used to dispose old
	 * controls on rebuild and as the focus fallback when no control is required.
	 */
	private List customAttributeTextList = new ArrayList();
	/**
	 * Labels paired with the controls above, kept only so a rebuild can dispose them.
	 */
	private List customAttributeLabelList = new ArrayList();
	/**
	 * The page's own control; its minimum size is set after each rebuild so scroll bars appear
	 * when the fields outgrow the visible area.
	 */
	private ScrolledComposite _pageScrolledComposite;
	private Composite _pageClientAreaComposite = null;
	private Composite _attributeFieldsComposite = null;
	
	/**
	 * Subset of the input controls whose attribute is required, holding the same Text or Combo
	 * objects as customAttributeTextList; getRequiredAttributeText treats any entry that is not a
	 * Text as a Combo.
	 */
	private ArrayList requiredAttrAttrList = new ArrayList();

	

	 

	public CustomAttributesPage() {
		super(PAGE_NAME, Messages.NEW_ASSET_ATTRIBUTES_PAGE_TITLE,
				ImageUtil.DEFAULT_PAGE_DESCRIPTOR);

		setDescription(Messages.NEW_ASSET_ATTRIBUTES_PAGE_DESCRIPTION);
	
	
		// Starts incomplete; createControl and the listeners recompute the state later.
		setPageComplete(false);
		}

	public void createControl(Composite parent) {
		super.createControl(parent);
		super.initializeDialogUnits(parent);	
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, HelpIds.CONTEXTS_ATTRIBUTES_DIALOG);
		
		_pageScrolledComposite = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);
		_pageScrolledComposite.setExpandHorizontal(true);
		_pageScrolledComposite.setExpandVertical(true);
		
		GridLayout gridlayout = new GridLayout();
		gridlayout.marginWidth = 0;
		gridlayout.marginHeight = 0;
		_pageScrolledComposite.setLayout(gridlayout);
		
		_pageClientAreaComposite = new Composite(_pageScrolledComposite, SWT.NONE);
		gridlayout = new GridLayout();
		gridlayout.marginWidth = 0;
		gridlayout.marginHeight = 0;
		_pageClientAreaComposite.setLayout(gridlayout);
		
		_pageScrolledComposite.setContent(_pageClientAreaComposite);
		
		// Before refreshControls has built any fields the required list is empty, so this marks
		// the page complete.
		setPageComplete(isPageComplete());
		
		//Set the dialog font.
		Dialog.applyDialogFont(_pageScrolledComposite);
		setFocusToAField();
		setControl(_pageScrolledComposite);

	}

	/**
	 * An existing error message wins; otherwise the same required-field scan as isPageComplete,
	 * e.g. two required fields with one blank gives false.
	 */
	public boolean canFlipToNextPage() {
		if (getErrorMessage() != null)
			return false;
		
		for (int i=0; i < this.requiredAttrAttrList.size(); i++)
			if (CustomAttributesPage.this.isEmpty(getRequiredAttributeText(i)))
				return false;
		
		return true;
	}

	/**
	 * Override parent method.
	 */
	public boolean performFinish() {
		// Attribute values are already written to the manifest builder by the listeners, so
		// finishing only checks the DTO, marks the page complete and always returns true.
		AssetCreationWizard wizard = (AssetCreationWizard) getWizard();
		setupAssetDto(wizard.getAssetDTO());
		
		setPageComplete(true);
		
		return true;
	}

	/**
	 * Override parent method.
	 * The page is complete when every required attribute has a value.
	 */
	public boolean isPageComplete() {
		for (int i=0; i < this.requiredAttrAttrList.size(); i++)
			if (CustomAttributesPage.this.isEmpty(getRequiredAttributeText(i)))
				return false;
		
		return true;
	}

	/**
	 * Override parent method.
	 */
	public void refreshControls() {
		// Called to rebuild the attribute fields from the current manifest builder contents.
		createAttributeControls();
	}

	/**
	 * Get the text from the one of the required attribute GUI control.
	 */
	private String getRequiredAttributeText(int index) {
		// For a read-only Combo, getText returns the selected item, or an empty string when
		// nothing is selected, so an unselected required combo counts as empty.
		Object obj = requiredAttrAttrList.get(index);

		String text;
		if (obj instanceof Text) {
			text = ((Text)obj).getText();
		}
		else {
			text = ((Combo)obj).getText();
		}

		return text;
	}
	
	/**
	 * This is based on the assumption that each control has been hooked with 
	 * listener to update the asset model.
	 *
	 */
	private void setupAssetDto(AssetDTO assetDto) {
		assert (assetDto != null);
	}
	
	/**
	 * Order matters: old labels and inputs are disposed and all three lists cleared before new
	 * widgets are created, so no list ever refers to a disposed control. Rebuilding runs only
	 * after createControl has made the client area and when the wizard holds an asset DTO; then
	 * the scroll size, status message and focus are refreshed to match the new fields.
	 */
	private void createAttributeControls() {
		// remove the old widgets
		if (customAttributeLabelList != null) {
			for (int i = 0; i < customAttributeLabelList.size(); i++)
				((Label) customAttributeLabelList.get(i)).dispose();
			customAttributeLabelList.clear();
		}

		if (customAttributeTextList != null) {
			for (int i = 0; i < customAttributeTextList.size(); i++)
				((Control) customAttributeTextList.get(i)).dispose();
			customAttributeTextList.clear();
		}

		requiredAttrAttrList.clear();
		
		if (_attributeFieldsComposite != null)
			_attributeFieldsComposite.dispose();

		AssetCreationWizard wizard = (AssetCreationWizard) getWizard();
		boolean assetExists = wizard.getAssetDTO() != null;
			
		// create the new widgets
		if (_pageClientAreaComposite != null && assetExists) {
			createCustomAttributes(_pageClientAreaComposite);
			computePageScrolledCompositeSize();
			dialogChanged();
			setFocusToAField();
		}
	}

	/**
	 * Set the focus to the first field.
	 */
	public void setFocusToAField() {
		// Focus goes to the first required control if there is one, otherwise to the first input
		// control of any kind; with no fields nothing happens.
		if (requiredAttrAttrList.size() > 0) {
			Object obj = requiredAttrAttrList.get(0);
			
			if (obj instanceof Text) {
				Text aText = (Text)obj;
				aText.setFocus();
			}
			else if (obj instanceof Combo) {
				Combo aCombo = (Combo)obj;
				aCombo.setFocus();
			}
		}
		else if (customAttributeTextList.size() > 0) {
			Object obj = customAttributeTextList.get(0);
			
			if (obj instanceof Text) {
				Text aText= (Text)obj;
				aText.setFocus();
			}
			else if (obj instanceof Combo) {
				Combo aCombo = (Combo)obj;
				aCombo.setFocus();
			}
		}
	}

	/**
	 * Create a label and an input control for each custom attribute of the manifest.
	 */
	private void createCustomAttributes(Composite infoComp) {
		// Fields are created in the map's iteration order inside a two-column grid, label first
		// and input second. Attributes with restricted values get a read-only Combo, all others a
		// bordered Text. Null entries or values are skipped, and a null or empty map creates no
		// fields composite at all.
		if (getManifestBuilder()!=null) {
			Map customAttributes = getManifestBuilder().getCustomAttributes();
	
			if (customAttributes != null && customAttributes.size() > 0) {
				customAttributeLabelList.clear();
				customAttributeTextList.clear();
				requiredAttrAttrList.clear();
			
				_attributeFieldsComposite = new Composite(infoComp, SWT.NONE);
				GridData gd = new GridData(GridData.FILL_HORIZONTAL);
				_attributeFieldsComposite.setLayoutData(gd);
				GridLayout gridlayout = new GridLayout(2, false);
				gridlayout.marginWidth = 0;
				gridlayout.marginHeight = 0;
				_attributeFieldsComposite.setLayout(gridlayout);
	
				java.util.Iterator iter = customAttributes.entrySet().iterator();
				Map.Entry entry;
				while (iter.hasNext()) {
					entry = (java.util.Map.Entry) iter.next();
					if (entry != null) {
						ManifestAccessor.CustomAttribute customAttribute = (ManifestAccessor.CustomAttribute) entry.getValue();
						if (customAttribute != null) {
							Label attributeLabel = createAttributeLabel(_attributeFieldsComposite, customAttribute);
							
							if (customAttribute.isRestrictedValues()) {
								Combo attributeCombo = createComboAttribute(_attributeFieldsComposite, customAttribute, attributeLabel);
								if (customAttribute.isRequired())
									requiredAttrAttrList.add(attributeCombo);
								customAttributeTextList.add(attributeCombo);
							}
							else {
								Text attributeText = createTextAttribute(_attributeFieldsComposite, customAttribute, attributeLabel);
								if (customAttribute.isRequired())
									requiredAttrAttrList.add(attributeText);
								customAttributeTextList.add(attributeText);
							}
							
							customAttributeLabelList.add(attributeLabel);
						}
					}
				}
			}
		}

		// Lays out the new children so computePageScrolledCompositeSize measures their real
		// preferred size.
		infoComp.layout();
	}

	private void computePageScrolledCompositeSize() {
		// computeSize with SWT.DEFAULT returns the client area's preferred size; using it as the
		// minimum makes the scrolled composite scroll rather than shrink the fields.
		_pageScrolledComposite.setMinSize(_pageClientAreaComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
	}

	/**
	 * Stops at the first blank required field and sets the required-attribute message; if every
	 * required field has text, passing null clears the status.
	 */
	private void dialogChanged() {
		for (int i=0; i < this.requiredAttrAttrList.size(); i++) {
			String text = getRequiredAttributeText(i);
			
			if (isEmpty(text)) {
				updateStatus(Messages.InitilizationPage_REQUIRE_CUSTOMER_ATTR);
				return;
			}
		}
		
		updateStatus(null);
	}

	/**
	 * Writes the NodeDescriptor of the chosen item into the manifest builder under the attribute's
	 * URI; the descriptor is found through the item-name data key set in createComboAttribute.
	 * Default selection is handled the same way.
	 */
	private class ComboAttributeListener implements SelectionListener {

		private Combo _attributeCombo;

		private ManifestAccessor.CustomAttribute _customAttribute;

		ComboAttributeListener(ManifestAccessor.CustomAttribute customAttribute, Combo attributeCombo) {
			_attributeCombo = attributeCombo;
			_customAttribute = customAttribute;
		}

		public void widgetDefaultSelected(SelectionEvent e) {
			widgetSelected(e);
		}

		public void widgetSelected(SelectionEvent e) {
			
			// An index of -1 means no item is selected, so nothing is written and the status is
			// left as it was.
			if (_attributeCombo.getSelectionIndex()!=-1) {
				getManifestBuilder().addCustomAttribute(_customAttribute.getURIString(), 
						((NodeDescriptor) _attributeCombo.getData(_attributeCombo.getText())));
				
				dialogChanged();
			}
		}
	}

	/**
	 * Only registered as a ModifyListener, so every text change reaches keyReleased through
	 * modifyText with a null event. The URI stored as the widget's data is used as the key into
	 * getCustomAttributes; when that yields a CustomAttribute, the current text is stored under
	 * its URI. Validation runs in every case.
	 */
	private class TextAttributeListener implements KeyListener, ModifyListener {

		private Text _attributeText;

		TextAttributeListener(Text attributeText) {
			_attributeText = attributeText;	
		}

		public void keyPressed(KeyEvent e) {
			return;
		}

		public void modifyText(ModifyEvent e) {
			keyReleased(null);
		}

		public void keyReleased(KeyEvent e) {
			Map attributesMap = getManifestBuilder().getCustomAttributes();
			
			String attributeName = (String)_attributeText.getData();
			
			Object obj = attributesMap.get(attributeName);
			
			if (obj!=null && obj instanceof ManifestAccessor.CustomAttribute) {
				ManifestAccessor.CustomAttribute customAttribute = (ManifestAccessor.CustomAttribute)obj;
			
				getManifestBuilder().addCustomAttribute(customAttribute.getURIString(), _attributeText.getText()); 
			}
			
			dialogChanged();
		}
	}
	


	private Combo createComboAttribute(Composite parent, 
			ManifestAccessor.CustomAttribute customAttribute,
			Label attributeLabel) {
		assert (customAttribute.isRestrictedValues());
		
		// Each descriptor name becomes both a combo item and a data key mapping back to that
		// descriptor. The item whose name equals the attribute's current value is preselected; if
		// several names match, the last one stays selected.
		NodeDescriptor[] descriptors = customAttribute.getValidAttributeValues();

		Combo attributeCombo = new Combo(parent, SWT.READ_ONLY);

		for (int i = 0; i < descriptors.length; i++) {
			attributeCombo.add(descriptors[i].getName());
			attributeCombo.setData(descriptors[i].getName(), descriptors[i]);

			if (customAttribute.getAttributeValue() != null) {
				if (customAttribute.getAttributeValue().equals(descriptors[i].getName()))
					attributeCombo.select(i);
			}
		}

		ComboAttributeListener cListener = new ComboAttributeListener(customAttribute,	attributeCombo);
		attributeCombo.addSelectionListener(cListener);

		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		attributeCombo.setLayoutData(gridData);

		// Keeps the input right after its label in the child order, so the two-column grid puts
		// them on the same row.
		attributeCombo.moveBelow(attributeLabel);

		return attributeCombo;

	}

	
	private Text createTextAttribute(Composite parent,
			ManifestAccessor.CustomAttribute customAttribute,
			Label attributeLabel) {
		
		Text attributeText = new Text(parent, SWT.BORDER);
		
		// A null current value shows as an empty field, which counts as blank for required-field
		// validation.
		String attributeValue = customAttribute.getAttributeValue();
		String attributeURI = customAttribute.getURIString();

		if (attributeValue != null)
			attributeText.setText(attributeValue);
		else
			attributeText.setText("");

		// The URI stored here is what TextAttributeListener later uses for its lookup.
		attributeText.setData((String)attributeURI);
		
		attributeText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		attributeText.moveBelow(attributeLabel);

		// The listener is added after the initial text is set, so the preset value is not written
		// back to the builder.
		attributeText.addModifyListener(new TextAttributeListener(attributeText));

		return attributeText;
	}

	
	/**
	 * Label text is the name plus a colon, prefixed with the required mark for required attributes
	 * or with a single space otherwise; e.g. an optional "Owner" becomes " Owner:".
	 */
	private Label createAttributeLabel(Composite parent, 
			ManifestAccessor.CustomAttribute customAttribute) {
		
		String attributeName = customAttribute.getName();
		
		Label aLabel = new Label(parent, SWT.LEFT);

		aLabel.setText(attributeName + ":");

		aLabel.setLayoutData(new GridData());

		if (customAttribute.isRequired()) {
			aLabel.setText(Messages.REQUIRED_ATTRIBUTE_MARK + aLabel.getText());
		} else {
			aLabel.setText(" " + aLabel.getText());
		}

		return aLabel;
	}

	/**
	 * Perform the help action
	 */
	public void performHelp() {
		// Opens the same help context that createControl attached to the page.
		PlatformUI.getWorkbench().getHelpSystem().displayHelp(HelpIds.CONTEXTS_ATTRIBUTES_DIALOG);
	}

}

package com.ibm.ram.client;

import com.ibm.ram.common.data.AssetAttribute;
import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.defaultprofile.NodeDescriptor;
import com.ibm.ram.internal.client.bundles.ClientMessages;

import java.text.MessageFormat;

/**
 * This class represents a RAM Asset Attribute. An Asset's attributes 
 * can either represent a RAM Custom Attribute, or an Asset Attribute
 * as defined in the RAM data model.
 */
public class RAMAssetAttribute extends AssetAttribute implements
		IRAMSessionObject {

	// Key to store an asset attribute in a session under the associated attribute's URI
	private static String ASSET_ATTRIBUTE_HASH_KEY = "ASSET_ATTRIBUTE:"; //$NON-NLS-1$
	// Key to reference an asset attribute without a URI yet, which will eventually require one
	private static String NEW_ASSET_ATTRIBUTE_KEY = "NEW_ASSET_ATTRIBUTE:"; //$NON-NLS-1$
	private RAMAsset fAsset;
	private RAMSession fSession;
        private String[] fOriginalValues;
	private boolean fDirty = false;
	private RAMAction fAction;
	
	// Valid if the attribute object is a IRM WebService Asset Attribute
	private AssetAttribute fWebServiceAttribute;

	// Valid if the attribute object is a RAM Asset custom attribute
	private ManifestAccessor.CustomAttribute fCustomAttribute;
	
	private boolean fAssetScoped = false;
	
	/**
	 * Web service mode: fSession and fWebServiceAttribute are set and fAsset and fCustomAttribute
	 * stay null. The valid values are saved at this point, so getOriginalValues keeps the server's
	 * list even after setValidValues changes it.
	 */
	RAMAssetAttribute(RAMSession session, AssetAttribute internalCustomAttribute)
	{
		fSession = session;
		fWebServiceAttribute = internalCustomAttribute;
		fOriginalValues = fWebServiceAttribute.getValidValues();
		fAction = RAMAction.UPDATE;
	}
	
	/**
	 * Asset scoped mode: only fAsset and fCustomAttribute are set. fSession stays null, so
	 * getSession returns null for this kind of attribute.
	 */
	RAMAssetAttribute(RAMAsset asset, ManifestAccessor.CustomAttribute internalCustomAttribute)
	{
		// The RAM Asset attributes are always part of a RAM asset
		fAsset = asset;
		fCustomAttribute = internalCustomAttribute;
		fAssetScoped = true;
		fAction = RAMAction.UPDATE;
	}
	
	/**
	 * A new attribute has no URI yet. Marking it dirty puts it in the session cache under the
	 * hashCode-based key from getSessionKey.
	 */
	RAMAssetAttribute(RAMSession session, String name)
	{
		fSession = session;
		fWebServiceAttribute = new AssetAttribute();
		fWebServiceAttribute.setName(name);
		setDirty(true);
		fAction = RAMAction.CREATE;
	}

	/**
	 * Returns the name of this attribute.
	 */
	public String getName() {
		String name = null;
		
		if (fAssetScoped)
		{
			name = fCustomAttribute.getName();
		}
		else
		{
			name = fWebServiceAttribute.getName();
		}
		
		return name;
	}
	
	/**
	 * Called after the localized Asset Attribute
	 * has been sent to the server.  Any new attribute
	 * will then be considered an "update" instead of
	 * a "create" since the attribute will already exist
	 * on the server.
	 * 
	 * @throws RAMRuntimeException
	 */
	void assetAttributeCommited()
	throws RAMRuntimeException
	{
		// The action is switched to UPDATE before setDirty(false) removes the attribute from the
		// session cache, so a later setDirty(true) resubmits it as an update.
		fAction = RAMAction.UPDATE;
		setDirty(false);
	}
	
	/**
	 * The name of a RAM Asset attribute cannot be modified.
	 * 
	 * @throws RAMRuntimeException
	 */
	public void setName(String name) {
		if (fAssetScoped)
		{
			throw new RAMRuntimeException(ClientMessages.getString("RAMAssetAttribute.CANNOT_MODIFY_ATTRIBUTE_NAME"), true); //$NON-NLS-1$
		}
		fWebServiceAttribute.setName(name);
		setDirty(true);
	}

	/**
	 * Returns the value(s) of the attribute as an array of String objects.  Returns
	 * null if no value is set.
	 */
	public String[] getValues() {
		// In web service mode this always returns null. For a non-restricted asset attribute the
		// result is either null or a single-element array.
		String[] ret = (String[]) null;
		
		if (fAssetScoped)
		{
			if (!fCustomAttribute.isRestrictedValues())
			{
				if (fCustomAttribute.getAttributeValue() != null)
				{
					ret = new String[] {fCustomAttribute.getAttributeValue()};
				}				
			}
			else
			{
				NodeDescriptor[] nodes = fCustomAttribute.getValidAttributeValues();
				if (nodes != null)
				{
					ret = new String[nodes.length];		
					for (int i=0; i<nodes.length; i++)
					{
						ret[i] = nodes[i].getName();
					}					
				}
			}
		}
		
		return ret;
	}

	/**
	 * Sets the value(s) for the attribute.  For restricted attributes, values that aren't in the
	 * list of valid settings are ignored.
	 * An exception is thrown if the attribute is not a RAM Asset attribute.
	 * @param value		String array value(s)
	 * @throws RAMRuntimeException
	 */
	public void setValues(String[] value) throws RAMRuntimeException {
		if (fAssetScoped)
		{
			if (value == null)
			{
				// A null array removes the custom attribute from the asset manifest instead of
				// storing an empty value.
				fAsset.getManifestBuilder().removeCustomAttribute(fCustomAttribute.getURIString());
			}
			else
			{
				// Each value is compared with the valid value names using exact, case-sensitive
				// equals. Values that match nothing are skipped, and the break stops at the first
				// match. An empty array adds nothing.
				if (fCustomAttribute.isRestrictedValues())
				{			
					NodeDescriptor[] validValues = fCustomAttribute.getValidAttributeValues();			
					for (int i=0; i<value.length; i++)
					{
						for (int j=0; j<validValues.length; j++)
						{
							if (value[i].equals(validValues[j].getName()))
							{
								fAsset.getManifestBuilder().addCustomAttribute(fCustomAttribute.getURIString(), validValues[j]);
								break;
							}
						}
					}
				}
				else
				{
					// Only value[0] is stored, and an empty array throws
					// ArrayIndexOutOfBoundsException. The attribute is then fetched again from the
					// manifest builder so later reads see the stored value.
					fAsset.getManifestBuilder().addCustomAttribute(fCustomAttribute.getURIString(), value[0]);
					fCustomAttribute = (ManifestAccessor.CustomAttribute) fAsset.getManifestBuilder().getCustomAttributes().get(fCustomAttribute.getURIString());
				}
			}
		}
		else
		{
			throw new RAMRuntimeException(ClientMessages.getString("RAMAssetAttribute.CANNOT_MODIFY_ATTIBUTE_VALUES"), true); //$NON-NLS-1$
		}
	}

	/**
	 * Adds a value to the existing value set.  This is only valid for restricted and multi-value
	 * attributes.
	 * @param value		The value to add.
	 */
	public void addValue(String value) {
		// Appends to the current values. For example, {"a","b"} plus "c" gives {"a","b","c"}, and
		// null plus "c" gives {"c"}. In web service mode setValues throws.
		String[] oldVals = getValues();
		String[] newValues;
		if (oldVals == null)
		{
			oldVals = new String[0];
			newValues = new String[1];
		}
		else
		{
			newValues = new String[oldVals.length+1];			
		}
		System.arraycopy(oldVals, 0, newValues, 0, oldVals.length);
		newValues[oldVals.length] = value;
		setValues(newValues);
	}

	ManifestAccessor.CustomAttribute getInternalCustomAttribute()
		throws RAMRuntimeException
	{
		return fCustomAttribute;
	}

	AssetAttribute getInternalWebServiceAssetAttribute()
		throws RAMRuntimeException
	{
		return fWebServiceAttribute;
	}
	
	/**
	 * Asset scoped attributes print as "name = v1, v2". Web service attributes print as
	 * "name[uri]".
	 */
	public String toString() {
		StringBuffer toString = new StringBuffer();
		
		if (fAssetScoped)
		{
			toString.append(getName());
			toString.append(" = "); //$NON-NLS-1$
			String[] values = getValues();
			if (values != null)
			{
				for (int i=0; i<values.length; i++)
				{
					toString.append(values[i]);
					if (i<values.length-1)
					{
						toString.append(", "); //$NON-NLS-1$
					}
				}
			}
		}
		else
		{
			toString.append(getName());
			toString.append("["); //$NON-NLS-1$
			toString.append(getURI());
			toString.append("]"); //$NON-NLS-1$
		}
		
		return toString.toString();
	}

	/**
	 * Returns the description of this attribute. 
	 */
	public String getDescription() {
		String description = null;
		
		if (fAssetScoped)
		{
			description = fCustomAttribute.getDescription();
		}
		else
		{
			description = fWebServiceAttribute.getDescription();
		}
		
		return description;
	}

	/**
	 * The description for a RAM Asset attribute is not modifiable
	 * since it is defined in the RAM manifest.
	 * 
	 * @throws RAMRuntimeException
	 */
	public void setDescription(String description) {
		if (fAssetScoped)
		{
			throw new RAMRuntimeException(
					ClientMessages.getString("RAMAssetAttribute.CONNOT_MODIFY_DESCRIPTION"), true); //$NON-NLS-1$
		}
		fWebServiceAttribute.setDescription(description);
		setDirty(true);
	}

	/**
	 * Returns the URI of this attribute.
	 */
	public String getURI() {
		String uriString = null;
		
		if (fAssetScoped)
		{
			uriString = fCustomAttribute.getURIString();
		}
		else
		{
			uriString = fWebServiceAttribute.getURI();
		}
		
		return uriString;
	}

	/**
	 * Returns the valid settings for the attribute. 
	 */
	public String[] getValidValues() {
		String[] ret = (String[]) null;
		
		if (fAssetScoped)
		{
			// Get the valid values set from the asset.
			NodeDescriptor[] descriptor = fCustomAttribute.getValidAttributeValues();
			if (descriptor == null)
			{
				// Null means the values are unrestricted, which is different from an empty array.
				return null; // No restrictions
			}
			ret = new String[descriptor.length];
			
			for(int i=0; i<descriptor.length; i++)
			{
				ret[i] = descriptor[i].getName();
			}
		}
		else
		{
			ret = fWebServiceAttribute.getValidValues();
		}
		
		return ret;
	}
        
        /**
         * Returns the valid values as they existed on the server when this asset attribute
         * was initially created.
         */
        String[] getOriginalValues()
        {
            return fOriginalValues;
        }

	/**
	 * The valid settings for RAM Asset attributes cannot be
	 * modified.
	 * 
	 * @throws RAMRuntimeException
	 */
	public void setValidValues(String[] validSettings) {
		if (fAssetScoped)
		{
			throw new RAMRuntimeException(
					ClientMessages.getString("RAMAssetAttribute.CANNOT_MODIFY_VALID_VALUES"), true); //$NON-NLS-1$			
		}
		fWebServiceAttribute.setValidValues(validSettings);
		// The restricted flag follows the list: it is true only for a non-null, non-empty array.
		fWebServiceAttribute.setRestrictedSetting(validSettings != null && validSettings.length > 0);
		setDirty(true);
	}
	
	/**
	 * Returns true if the valid values set for the attribute is restricted. 
	 */
	public boolean isRestrictedSetting() {
		boolean restrictedSetting = false;
		
		if (fAssetScoped)
		{
			restrictedSetting = fCustomAttribute.isRestrictedValues();
		}
		else
		{
			restrictedSetting = fWebServiceAttribute.isRestrictedSetting();
		}
		
		return restrictedSetting;
	}
	
	/**
	 * The restricted setting type for RAM Asset attributes cannot
	 * be modified since the data is defined by a binary manifest.
	 * @param restrictedSetting		The attribute value.
	 * @throws RAMRuntimeException	If operation fails.
	 */
	public void setRestrictedSetting(boolean restrictedSetting) {
		if (fAssetScoped)
		{
			throw new RAMRuntimeException(
					ClientMessages.getString("RAMAssetAttribute.CANNOT_MODIFY_SINGLE_SELECTION"), true); //$NON-NLS-1$			
		}
		// Unlike the other setters, this does not call setDirty, so the change by itself does not
		// add the attribute to the session cache.
		fWebServiceAttribute.setRestrictedSetting(restrictedSetting);
	}

	/**
	 * Returns true if the attribute is single-select. 
	 */
	public boolean isSingleSetting() {
		boolean singleSetting = false;
		
		if (fAssetScoped)
		{
			singleSetting = !fCustomAttribute.isManySelect();
		}
		else
		{
			singleSetting = fWebServiceAttribute.isSingleSetting();
		}
		
		return singleSetting;
	}

	/**
	 * The single setting type for the RAM Asset attribute cannot
	 * be modified since its value is defined in a binary manifest.
	 * @param singleSetting			The attribute value.
	 * @throws RAMRuntimeException	If operation fails.
	 */
	public void setSingleSetting(boolean singleSetting) {
		if (fAssetScoped)
		{
			throw new RAMRuntimeException(
					ClientMessages.getString("RAMAssetAttribute.CANNOT_MODIFY_SINGLE_SELECTION"), true); //$NON-NLS-1$
		}
		fWebServiceAttribute.setSingleSetting(singleSetting);
	}
	
	public RAMSession getSession() {
		return fSession;
	}

	// Used to implemented IRAMSessionObject
	void setDirty(boolean dirtyFlag)
	{
		fDirty = dirtyFlag;
		if (dirtyFlag)
		{
			// The session indexes its cache by getSessionKey, which depends on the URI.
			getSession().cache(this);
		}
		else
		{
			getSession().uncache(this);
		}

	}

	public boolean isDirty()
	{
		return fDirty;
	}

	// Used to implemented IRAMSessionObject
	String getSessionKey()
	{
		String ret;
		
		// The key changes once a URI is present. An entry cached as "NEW_ASSET_ATTRIBUTE:" plus
		// hashCode is then not found under "ASSET_ATTRIBUTE:" plus the URI.
		if (getURI() != null)
		{
			ret = ASSET_ATTRIBUTE_HASH_KEY + getURI();
		}
		else
		{
			ret = NEW_ASSET_ATTRIBUTE_KEY + hashCode();
		}
		
		return ret;
	}

	/**
	 * URI can only be set by the server and an exception
	 * will be thrown if you try and do it yourself.
	 * 
	 * @throws RAMRuntimeException thrown always
	 */
	public void setURI(String uriString) {
		throw new RAMRuntimeException(ClientMessages.getString("RAMAssetAttribute.ASSET_ATTRIBUTE_URI_CAN_ONLY_BE_SET_BY_THE_SERVER"), true); //$NON-NLS-1$
	}
	
	public RAMAction getAction() {
		return fAction;
	}
	
	public void setAction(RAMAction action) {
		// Only CREATE, UPDATE and DELETE are accepted. DELETE also marks the attribute dirty so
		// the session keeps it for submission. A null action throws NullPointerException in the
		// error branch.
		if (action == RAMAction.CREATE || action == RAMAction.UPDATE || action == RAMAction.DELETE)
		{
			fAction = action;
			if (action == RAMAction.DELETE)
			{
				setDirty(true);
			}
		}
		else
		{
			String message = MessageFormat.format(ClientMessages.getString("ACTION_NOT_ACCEPTABLE"), (action == null) ? null : action.getName(), this.getClass().getName()); //$NON-NLS-1$
			throw new RAMRuntimeException(message, true);
		}
	}
}

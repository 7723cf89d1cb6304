/*
 * Holds one named resource property (value, type, description and required flag) and copies such
 * properties between memory and a data source's property set in the server configuration. The
 * static write method walks a map of properties, updates matching config entries attribute by
 * attribute, creates the missing ones and can save the session at the end. The static read method
 * builds a name-keyed map of the properties found on the data source. Both take the ConfigService
 * and Session from the given WASServer. Config errors are printed and swallowed, so callers see
 * only the returned flag or a map that may hold only part of the entries.
 */
package com.ibm.ram.repository.setup.web.database;

import com.ibm.ram.repository.setup.web.WASServer;

import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.configservice.ConfigService;
import com.ibm.websphere.management.configservice.ConfigServiceHelper;
import com.ibm.websphere.management.exception.ConfigServiceException;
import com.ibm.websphere.management.exception.ConnectorException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.ObjectName;

public class J2EEResourceProperty {
	
	/* ------------------------------ Instance variables ---------------------------------- */
	String name;
	String value;
	String type;
	String description;
	Boolean isRequired;
	
	/**
	 * Config ObjectName of the entry this property was read from. The read method sets it, and it
	 * stays null for objects made with either constructor.
	 */
	Object j2eeResourcePropertyObject;
	
	/************************ Constructors **********************/
	
	public J2EEResourceProperty(){
			
	}
	
	/**
	 * isRequired may be null, and the write method then neither compares nor sets the required
	 * attribute.
	 */
	public J2EEResourceProperty (String name, String value, String type, String description, Boolean isRequired) {
		
		this.name = name;
		this.value = value;
		this.type = type;
		this.description = description;
		this.isRequired = isRequired;
	}
	
	/**
	 * Returns true when at least one attribute was changed or one entry was created. Map keys are
	 * ignored, and each value must be a J2EEResourceProperty. The session is saved only when
	 * something changed and isSave is true, so a caller can batch several writes and save once. On
	 * an error the loop stops, no save is made, and the flag is returned as it stood.
	 */
	public static boolean writeJ2EEResourcePropertyToWASConfig(WASServer wasServer, ObjectName dataSourceObject, Map j2eeResourcePropertyMap, boolean isSave) {
		ConfigService configService = wasServer.getConfigService();
		Session session = wasServer.getSession();
		
		boolean isModified = false;
		
		try {
			for (Iterator it = j2eeResourcePropertyMap.entrySet().iterator(); it.hasNext();) {
			
				Map.Entry entry = (Map.Entry) it.next();
				J2EEResourceProperty j2eeResourceProperty = (J2EEResourceProperty) entry.getValue();
				boolean isExist = false;
				
				// The property set and its entry list are re-read for every map entry, so an entry
				// created for an earlier map entry is found by later ones with the same name.
				AttributeList list = configService.getAttributes(session, dataSourceObject, new String[] {"propertySet"}, false);
				ObjectName j2eePropertyResourceSetObject = (ObjectName) ConfigServiceHelper.getAttributeValue(list, "propertySet");
						
				AttributeList list2 = configService.getAttributes(session, j2eePropertyResourceSetObject, new String[] {"resourceProperties"}, false);
				List j2eeResourceSetEntriesList = (List) ConfigServiceHelper.getAttributeValue(list2,  "resourceProperties");
				
				for (Iterator it2 = j2eeResourceSetEntriesList.iterator(); it2.hasNext();) {
					
					ObjectName j2eeResourcePropertyObject = (ObjectName) it2.next();
					String thisVariableName = (String) configService.getAttribute(session, j2eeResourcePropertyObject, "name");
					
					// Matching is by exact name and the loop does not break, so every config entry
					// with that name is updated.
					if (j2eeResourceProperty.getName().equals(thisVariableName)) {
						
						isExist =  true;
						String thisVariableValue = (String) configService.getAttribute(session, j2eeResourcePropertyObject, "value");
						// Each attribute is compared and written in its own setAttributes call, so
						// only the attributes that differ are set.
						if (!j2eeResourceProperty.getValue().equals(thisVariableValue)) {
							AttributeList attrList = new AttributeList();
							ConfigServiceHelper.setAttributeValue(attrList, "value", j2eeResourceProperty.getValue());
							configService.setAttributes(session, j2eeResourcePropertyObject, attrList);
							isModified = true;
						}
						
						String thisVariableType = (String) configService.getAttribute(session, j2eeResourcePropertyObject, "type");
						if (!j2eeResourceProperty.getType().equals(thisVariableType)) {
							AttributeList attrList = new AttributeList();
							ConfigServiceHelper.setAttributeValue(attrList, "type", j2eeResourceProperty.getType());
							configService.setAttributes(session, j2eeResourcePropertyObject, attrList);
							isModified = true;
						}
						
						String thisVariableDescription = (String) configService.getAttribute(session, j2eeResourcePropertyObject, "description");
						// A null description leaves the stored description as it is, instead of
						// clearing it.
						if (j2eeResourceProperty.getDescription() != null && !j2eeResourceProperty.getDescription().equals(thisVariableDescription)) {
							AttributeList attrList = new AttributeList();
							ConfigServiceHelper.setAttributeValue(attrList, "description", j2eeResourceProperty.getDescription());
							configService.setAttributes(session, j2eeResourcePropertyObject, attrList);
							isModified = true;
						}
						
						// The required attribute is read only when a flag was supplied.
						if (j2eeResourceProperty.getIsRequired() != null) {
							Boolean thisVariableIsRequired = (Boolean) configService.getAttribute(session, j2eeResourcePropertyObject, "required");
							
							if (j2eeResourceProperty.getIsRequired() != null && !j2eeResourceProperty.getIsRequired().equals(thisVariableIsRequired)) {
								AttributeList attrList = new AttributeList();
								ConfigServiceHelper.setAttributeValue(attrList, "required", j2eeResourceProperty.getIsRequired());
								configService.setAttributes(session, j2eeResourcePropertyObject, attrList);
								isModified = true;
							}
						}
					}
				}
				
				// it does not exists, then create this j2eeResourceProperty in the WAS server config
				if (!isExist) {
					
					// A new entry gets the name plus only the non-null fields. Type defaults to
					// java.lang.String, and the entry is added to the set's resourceProperties as
					// a J2EEResourceProperty config object.
					AttributeList attrList = new AttributeList();
					ConfigServiceHelper.setAttributeValue(attrList, "name", j2eeResourceProperty.getName());
					
					if (j2eeResourceProperty.getValue() != null)
						ConfigServiceHelper.setAttributeValue(attrList, "value", j2eeResourceProperty.getValue());
					
					if (j2eeResourceProperty.getType() != null) {
						ConfigServiceHelper.setAttributeValue(attrList, "type", j2eeResourceProperty.getType());
					} else {
						ConfigServiceHelper.setAttributeValue(attrList, "type", "java.lang.String");
					}
					
					if (j2eeResourceProperty.getDescription() != null)
						ConfigServiceHelper.setAttributeValue(attrList, "description", j2eeResourceProperty.getDescription());
					
					if (j2eeResourceProperty.getIsRequired() != null)
						ConfigServiceHelper.setAttributeValue(attrList, "required", j2eeResourceProperty.getIsRequired());
				
					configService.createConfigData(session, j2eePropertyResourceSetObject, "resourceProperties", "J2EEResourceProperty", attrList);
					
					isModified = true;
				}	
			}		
				
			if (isModified && isSave)
				configService.save(session, false);
		
		} catch (ConfigServiceException e) {
			e.printStackTrace();
		} catch (AttributeNotFoundException e) {
			e.printStackTrace();
		} catch (ConnectorException e) {
			e.printStackTrace();
		}
		
		return isModified;
	}
	
	/**
	 * Returns a map from name to J2EEResourceProperty for each property-set entry whose name is in
	 * variableNames. Requested names that are not in the config are absent from the map. Each
	 * result keeps its config ObjectName. On a config error, the entries collected so far are
	 * returned.
	 */
	public static Map readJ2EEResourcePropertyFromWASConfig(WASServer wasServer, ObjectName dataSourceObject, String[] variableNames) {
		ConfigService configService = wasServer.getConfigService();
		Session session = wasServer.getSession();
		
		Map map = new HashMap();
				
		try {
			
			if (variableNames == null) {
				System.out.println();
			}
			
			// Set lookup keeps each entry check to one hash probe, and duplicate names in the
			// array collapse into one.
			Set variablesSet = new HashSet(Arrays.asList(variableNames));
			
			
			AttributeList list = configService.getAttributes(session, dataSourceObject, new String[] {"propertySet"}, false);
			ObjectName j2eePropertyResourceSetObject = (ObjectName)ConfigServiceHelper.getAttributeValue(list, "propertySet");
					
			AttributeList list2 = configService.getAttributes(session, j2eePropertyResourceSetObject, new String[] {"resourceProperties"}, false);
			List j2eeResourceSetEntriesList = (List) ConfigServiceHelper.getAttributeValue(list2,  "resourceProperties");
			
			for (Iterator it = j2eeResourceSetEntriesList.iterator(); it.hasNext();) {
				
				ObjectName j2eeResourcePropertyObject = (ObjectName) it.next();
				String thisVariableName = (String) configService.getAttribute(session, j2eeResourcePropertyObject, "name");
				
				if ( variablesSet.contains(thisVariableName) ) {	
					
					J2EEResourceProperty j2eeResourceProperty = new J2EEResourceProperty();
					j2eeResourceProperty.setName(thisVariableName);
					j2eeResourceProperty.j2eeResourcePropertyObject = j2eeResourcePropertyObject;
					
					j2eeResourceProperty.setValue((String) configService.getAttribute(session, j2eeResourcePropertyObject, "value"));
					j2eeResourceProperty.setType((String) configService.getAttribute(session, j2eeResourcePropertyObject, "type"));
					j2eeResourceProperty.setDescription((String) configService.getAttribute(session, j2eeResourcePropertyObject, "description"));
					
					Boolean thisVariableNameIsRequired = (Boolean) configService.getAttribute(session, j2eeResourcePropertyObject, "required");
					
					// A null required attribute leaves isRequired null, which the write method
					// treats as "leave unchanged".
					if (thisVariableNameIsRequired != null) {
						j2eeResourceProperty.setIsRequired(thisVariableNameIsRequired);					
					}
					
					
					// If two config entries share a name, the later one replaces the earlier one
					// in the map.
					map.put(thisVariableName, j2eeResourceProperty);
				}
			}
			
		} catch (ConfigServiceException e) {
			e.printStackTrace();
		} catch (AttributeNotFoundException e) {
			e.printStackTrace();
		} catch (ConnectorException e) {
			e.printStackTrace();
		}
		
		return map;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Boolean getIsRequired() {
		return isRequired;
	}

	public void setIsRequired(Boolean isRequired) {
		this.isRequired = isRequired;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Object getJ2eeResourcePropertyObject() {
		return j2eeResourcePropertyObject;
	}
	
}

package com.ibm.ram.repository.setup.web.settings;

import com.ibm.ram.repository.setup.web.ServerInstance;
import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.ram.repository.setup.web.bundles.SetupMessages;
import com.ibm.ram.repository.setup.web.security.Utility;
import com.ibm.ram.repository.setup.web.servlets.IStatus;
import com.ibm.ram.repository.setup.web.servlets.Status;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.configservice.ConfigService;
import com.ibm.websphere.management.configservice.ConfigServiceHelper;
import com.ibm.websphere.management.exception.ConfigServiceException;
import com.ibm.websphere.management.exception.ConnectorException;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.ObjectName;

/**
 * Settings for JVM GC
 */
@SuppressWarnings("unchecked")
public class JVMGCSettings extends AbstractRAMSettings {
	//the attribute name of the generic jvm arguments
	private static final String GENERIC_JVM_ARGUMENTS = "genericJvmArguments";

	/**
	 * Map contains generic jvm arguments value for each server, which can be
	 * multiple servers.
	 */
	private Map serverToGenericJvmArgumentsMap = new HashMap();

	/**
	 * True when the configuration of at least one server could not be read.
	 */
	private boolean readFailed = false;

	/**
	 * Map contains the default values for jvm GC attributes relative to
	 * current server
	 */
	private Map defaultValuesMap = null;

	/**
	 * Gets the flag to show whether this setting applies to the underlying
	 * server. If it does not apply, we should skip to add the values.
	 * @return true if this setting applies, otherwise false
	 */
	public boolean isValid() {
		// we don't give any recommendations for 6.0
		if (this.getServer().getVersion() == 60)
			return false;
		return super.isValid();
	}

	/**
	 * Gets the default values of setting
	 * @return default setting values
	 */
	public Map getDefaultValues() {
		// Built once, on first call. The OS type is read only then, so later calls return the same
		// map.
		if (defaultValuesMap == null) {
			defaultValuesMap = new HashMap();
			if ("WINDOWS".equals(getOsType())) {
				defaultValuesMap.put(GENERIC_JVM_ARGUMENTS,
						"-XX:+UseParallelGC");
			} else {
				defaultValuesMap.put(GENERIC_JVM_ARGUMENTS,
						"-Xgcpolicy:optavgpause");
			}
		}
		return defaultValuesMap;
	}

	/**
	 * This method gets the default values, with a value cleared when at
	 * least one server does not contain it in its configuration.
	 * @return map containing the values
	 */
	public Map getValues() {
		// get the default values map - this represents which jvm arguments
		// we are going to look at
		Map retValues = new HashMap(getDefaultValues());
		//iterate the map of servers to jvmarguments to determine
		//which jvm arguments the default values do not exist in
		for (Iterator iterator = serverToGenericJvmArgumentsMap.entrySet().iterator(); iterator.hasNext();) {
			// A server counts as configured when its arguments contain the default as a substring,
			// so "-Xmx1g -XX:+UseParallelGC" matches. One null, empty or non-matching server
			// clears the result to null. If no servers were read, the default is returned
			// unchanged.
			Map.Entry entry = (Map.Entry) iterator.next();
			// get the default generic jvm arguments
			String defaultGenericJvmArguments = (String) getDefaultValues().get(GENERIC_JVM_ARGUMENTS);
			// get the generic jvm arguments we just read
			String genericJvmArguments = (String)entry.getValue();
			//if the argument/value is not in the case-sensitive argument, clear the value
			if (Utility.isEmptyString(genericJvmArguments) || genericJvmArguments.indexOf(defaultGenericJvmArguments) == -1)
				// at least one server does not have the value
				retValues.put(GENERIC_JVM_ARGUMENTS, null);
		}
		// a server whose configuration could not be read is not known to have the value
		if (readFailed)
			retValues.put(GENERIC_JVM_ARGUMENTS, null);
		return retValues;
	}
	
	/**
	 * @param server
	 * @param serverInstance
	 * @param wasServer
	 */
	protected void readServerObject(ObjectName server, ServerInstance serverInstance, WASServer wasServer) {
		
		try {
			//Get the JavaVirtualMachineObject
			ObjectName[] results = wasServer.getConfigService().queryConfigObjects(wasServer.getSession(), server, ConfigServiceHelper.createObjectName(null, "JavaProcessDef"), null);					
			// Only the first JavaProcessDef is used, and below, only the first JVM entry.
			ObjectName javaProcessDefObject = (ObjectName) results[0];
			List jvmEntriesList = (List) wasServer.getConfigService().getAttribute(wasServer.getSession(), javaProcessDefObject, "jvmEntries");
			Iterator iterator2 = jvmEntriesList.iterator();
			if (iterator2.hasNext()) {
				AttributeList javaVirtualMachineAttributeList = (AttributeList)iterator2.next();
				String genericJvmArguments = null;					
				try {
					// A missing attribute leaves genericJvmArguments null, and getValues treats
					// that server as lacking the default.
					genericJvmArguments = (String)ConfigServiceHelper.getAttributeValue(javaVirtualMachineAttributeList, GENERIC_JVM_ARGUMENTS);
				} catch (AttributeNotFoundException e) {
					e.printStackTrace();
				}
				// Keyed by ServerInstance, so reading the same instance again replaces its earlier
				// value.
				serverToGenericJvmArgumentsMap.put(serverInstance, genericJvmArguments);
				
			}
		} catch (ConfigServiceException e) {
			readFailed = true;
			e.printStackTrace();
		} catch (ConnectorException e) {
			readFailed = true;
			e.printStackTrace();
		}
	}

	/**
	 * @param server
	 * @param serverInstance
	 * @param wasServer
	 * @return true if the server configuration was modified
	 */
	protected boolean writeServerObject(ObjectName server, ServerInstance serverInstance, WASServer wasServer) {
		boolean isModified = false;
		try {
			ConfigService configService = wasServer.getConfigService();
			Session session = wasServer.getSession();
			//Get the JavaVirtualMachineObject
			ObjectName[] results = configService.queryConfigObjects(session, server, ConfigServiceHelper.createObjectName(null, "JavaProcessDef"), null);				
			ObjectName javaProcessDefObject = (ObjectName) results[0];
			// Entries are cast to ObjectName below so that setAttributes can target the JVM config
			// object, while readServerObject casts the same list's entries to AttributeList.
			List jvmEntriesList = (List) configService.getAttribute(session, javaProcessDefObject, "jvmEntries", false);
			Object newGenericJvmArgument = serverToGenericJvmArgumentsMap.get(serverInstance);
			Iterator iterator2 = jvmEntriesList.iterator();
			if (iterator2.hasNext()) {
				ObjectName javaVirtualMachineObject = (ObjectName)iterator2.next();
				//get the current generic jvm arguments value
				String thisGenericJvmArgumentsValue = (String)configService.getAttribute(session, javaVirtualMachineObject, GENERIC_JVM_ARGUMENTS);
				//if the value we get is the same as the value we read at the beginning of command,then we don't need to set the attribute value
				if (newGenericJvmArgument != null && !newGenericJvmArgument.equals(thisGenericJvmArgumentsValue)){
					AttributeList attrList = new AttributeList();
					ConfigServiceHelper.setAttributeValue(attrList, GENERIC_JVM_ARGUMENTS, newGenericJvmArgument.toString());
					// isModified is set only when the stored value differs, so saveSetting can
					// tell whether anything changed.
					configService.setAttributes(session, javaVirtualMachineObject, attrList);
					isModified = true;
				}
			}
		} catch (ConfigServiceException e) {
			e.printStackTrace();
		} catch (ConnectorException e) {
			e.printStackTrace();
		}
		return isModified;
	}

	/**
	 * This method sets the values passed in.
	 * If the values are already contained in the configuration, do not store them.
	 * @param values values
	 */
	public void setValues(Map values) {
		// No-op for servers where this setting does not apply.
		if (!isValid())
			return;
		Object newGenericJvmArgument = values.get(GENERIC_JVM_ARGUMENTS);
		//loop to update all the serverToGenericJvmArgumentsMap items
		//according to the new generic jvm argument
		for (Iterator iterator = serverToGenericJvmArgumentsMap.entrySet().iterator(); iterator.hasNext();) {
			Map.Entry entry = (Map.Entry) iterator.next();
			String oldGenericJvmArgument = (String)entry.getValue();
			// The check is a case-sensitive substring test, so an argument already present
			// anywhere in the string is not appended twice. Otherwise the new argument is appended
			// after the trimmed old string with one space, e.g. "-Xmx1g " plus
			// "-Xgcpolicy:optavgpause" gives "-Xmx1g -Xgcpolicy:optavgpause". A null new value
			// leaves every entry unchanged.
			if (newGenericJvmArgument != null && (Utility.isEmptyString(oldGenericJvmArgument) || oldGenericJvmArgument.indexOf(newGenericJvmArgument.toString()) == -1)) {
				StringBuffer buf = new StringBuffer("");
				if (!Utility.isEmptyString(oldGenericJvmArgument)) {
					buf.append(oldGenericJvmArgument.trim());
					buf.append(' ');
				}
				buf.append(newGenericJvmArgument.toString());
				entry.setValue(buf.toString());
			}
		}
		
	}
	
	/**
	 * Write values to the server configuration.
	 */
	public void writeValue() {
		if (!isValid())
			return;
		WASServer wasServer = (WASServer)getServer();
		boolean isModified = false;
		//loop to write the generic jvm argument to every server object 
		for (Iterator iterator = serverToGenericJvmArgumentsMap.entrySet().iterator(); iterator.hasNext();) {
			Map.Entry entry = (Map.Entry) iterator.next();
			ServerInstance serverInstance = (ServerInstance)entry.getKey();
			ObjectName server = serverInstance.getObjectName(wasServer.getConfigService(), wasServer.getSession());
			if (writeServerObject(server, serverInstance, wasServer))
				isModified = true;
		}
		// Called even when nothing changed; the flag is passed along with it.
		saveSetting(wasServer, isModified);
	}

	/**
	 * Checks the status of the current jvm arguments with the recommended values
	 * @return status OK will be returned only if recommended values are found
	 * for each server.  Otherwise, a non-OK status is returned.
	 */
	public IStatus getStatus() {
		// Invalid servers, such as version 60, report OK, so they never raise a GC warning.
		IStatus status = Status.OK_STATUS;
		if (!isValid())
			return status;
		Map valuesMap = getValues();
		for (Iterator iterator = getDefaultValues().entrySet().iterator(); iterator.hasNext();) {
			Map.Entry entry = (Map.Entry) iterator.next();
			Object defaultValue = entry.getValue();
			Object value = valuesMap.get(entry.getKey());
			// A missing or empty value yields code 2, and a differing value yields code 4. Both
			// use the same message and warning code.
			if (value == null || Utility.isEmptyString(value.toString())) {
				String statusMessage = MessageFormat.format(
						SetupMessages.getString("jvmGCSetting_doesNotMatch",
								getLocale()), //$NON-NLS-1$
								defaultValue);
				status = new Status(2,
						JVMGC_SETTING_WARNING_CODE, statusMessage);
			}
			else if (!defaultValue.equals(value.toString())) {
				String statusMessage = MessageFormat.format(
						SetupMessages.getString("jvmGCSetting_doesNotMatch",
								getLocale()), //$NON-NLS-1$
								defaultValue);
				status = new Status(4,
						JVMGC_SETTING_WARNING_CODE, statusMessage);
			}
			//we've hit the first non-OK status, we can stop looking
			if (status != Status.OK_STATUS)
				break;
		}
		return status;
	}

	/**
	 * Writes the values found in the map returned by getDefaultValues to the server
	 */
	public void writeDefaultValue() {
		if (!isValid())
			return;
		// setValues must run before writeValue, because writeValue only pushes what is already in
		// serverToGenericJvmArgumentsMap. Servers that were never read are not written.
		setValues(getDefaultValues());
		writeValue();
	}
}

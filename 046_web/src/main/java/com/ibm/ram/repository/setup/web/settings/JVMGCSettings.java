/*
 * Manages the -Xgcpolicy token inside each WebSphere server's generic JVM arguments, using only
 * the first JVM entry of the server's JavaProcessDef. readServerObject stores each server's raw
 * argument string in serverToGenericJvmArgumentsMap and sets readFailed on errors. getValues and
 * getStatus pull the policy token out of those strings and compare it with the gencon default.
 * setValues rewrites the stored strings in place, and writeValue then pushes each one back through
 * writeServerObject. So setValues must run after the map is filled and before writeValue for a
 * change to reach the configuration.
 */
package com.ibm.ram.repository.setup.web.settings;

import com.ibm.ram.repository.setup.web.ServerInstance;
import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.ram.repository.setup.web.bundles.LogMessages;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.ObjectName;
import javax.naming.directory.BasicAttribute;

import org.apache.log4j.Logger;

/**
 * Reads and writes the JVM garbage collection policy. Not valid for WebSphere 6.0.
 * 
 */
public class JVMGCSettings extends AbstractRAMSettings {
	
	private static final String GENERIC_JVM_ARGUMENTS = "genericJvmArguments"; //$NON-NLS-1$
	private static final String GARBAGE_COLLECTION_POLICY = "-Xgcpolicy:"; //$NON-NLS-1$
	
	/**
	 * Used with replaceAll to swap every policy token, up to the next whitespace, for a new one.
	 */
	private static String GARBAGE_COLLECTION_POLICY_EXPRESSION = GARBAGE_COLLECTION_POLICY + "\\S*"; //$NON-NLS-1$
	/**
	 * Group 1 captures the whole token. For "-Xms256m -Xgcpolicy:optavgpause -Xmx512m" it yields
	 * "-Xgcpolicy:optavgpause". Because the leading .* is greedy, the last token wins if there are
	 * several.
	 */
	private static String GARBAGE_COLLECTION_POLICY_MATCHER_EXPRESSION = ".*\\s*(" + GARBAGE_COLLECTION_POLICY + "(\\S*))\\s*" + ".*"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	private static Pattern GARBAGE_COLLECTION_POLICY_MATCHER_PATTERN = Pattern.compile(GARBAGE_COLLECTION_POLICY_MATCHER_EXPRESSION);

	private static final String GARBAGE_COLLECTION_POLICY_GENCON = GARBAGE_COLLECTION_POLICY + "gencon"; //$NON-NLS-1$
	private static final String GARBAGE_COLLECTION_POLICY_OPTAVGPAUSE = GARBAGE_COLLECTION_POLICY + "optavgpause"; //$NON-NLS-1$
	
	/**
	 * Keys are ServerInstance objects and values are their raw genericJvmArguments strings, which
	 * may be null. Only servers read here are ever updated or written.
	 */
	private Map serverToGenericJvmArgumentsMap = new HashMap();

	/**
	 * True when the configuration of at least one server could not be read.
	 */
	private boolean readFailed = false;

	/**
	 * Built lazily, once, and returned without copying; getValues copies it before putting values.
	 */
	private Map defaultValuesMap = null;
	
	/**
	 * @see com.ibm.ram.repository.setup.web.settings.AbstractRAMSettings#isValid()
	 */
	public boolean isValid() {
		// A version of 60 makes every public operation below a no-op or an OK status.
		if (getServer().getVersion()==60) { 
			// Not supported on WebSphere 6.0
			return false;
		}
		return super.isValid();
	}

	public Map getDefaultValues() {
		if(defaultValuesMap == null) {
			defaultValuesMap = new HashMap();
			defaultValuesMap.put(GENERIC_JVM_ARGUMENTS, GARBAGE_COLLECTION_POLICY_GENCON);			
		}
		return defaultValuesMap;
	}

	public Map getValues() {
		// Copying keeps the puts below from changing the shared defaults map. With no servers read
		// and no failure, the gencon default is returned unchanged.
		Map retValues = new HashMap(getDefaultValues());
		Iterator iterator = serverToGenericJvmArgumentsMap.entrySet().iterator();
		// Each pass overwrites the same key, so the result reflects the last server in HashMap
		// iteration order.
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			
			String defaultArguments = (String) getDefaultValues().get(GENERIC_JVM_ARGUMENTS);
			String genericJvmArguments = (String) entry.getValue();

			if(Utility.isEmptyString(genericJvmArguments)) {
				retValues.put(GENERIC_JVM_ARGUMENTS, null);
			} else {
				// The pattern must match the whole string; arguments without a policy token give
				// null.
				Matcher matcher = GARBAGE_COLLECTION_POLICY_MATCHER_PATTERN.matcher(genericJvmArguments);
				if(matcher.matches()) {
					String policy = matcher.group(1);
					retValues.put(GENERIC_JVM_ARGUMENTS, policy);
				} else {
					retValues.put(GENERIC_JVM_ARGUMENTS, null);
				}
			}
		}
		// a server whose configuration could not be read is not known to have the policy
		if (readFailed) {
			retValues.put(GENERIC_JVM_ARGUMENTS, null);
		}
		return retValues;
	}

	protected void readServerObject(ObjectName serverObject, ServerInstance serverInstance, WASServer wasServer) {
		Logger logger = wasServer.getLogger();
		try {
			// Takes the first JavaProcessDef found under the server; an empty result array fails
			// with an index error that is not caught.
			ObjectName[] results = wasServer.getConfigService().queryConfigObjects(wasServer.getSession(), serverObject, ConfigServiceHelper.createObjectName(null, "JavaProcessDef"), null);
			ObjectName javaProcessDefObject = results[0];
			List jvmEntriesList = (List) wasServer.getConfigService().getAttribute(wasServer.getSession(), javaProcessDefObject, "jvmEntries");
			
			for (Iterator jvmEntriesIterator = jvmEntriesList.iterator(); jvmEntriesIterator.hasNext();) {
				AttributeList javaVirtualMachineAttributeList = (AttributeList) jvmEntriesIterator.next();
				String genericJvmArguments = null;
				try {
					// A missing attribute leaves null, which is still stored below for the server.
					genericJvmArguments = (String) ConfigServiceHelper.getAttributeValue(javaVirtualMachineAttributeList, GENERIC_JVM_ARGUMENTS);
				} catch (AttributeNotFoundException e) {
					e.printStackTrace();
				}
				serverToGenericJvmArgumentsMap.put(serverInstance, genericJvmArguments);
				break; // only the first JVM entry is used
			}
		} catch (ConfigServiceException e) {
			// Set for any server, and never cleared in this class.
			readFailed = true;
			e.printStackTrace();
			if (logger != null) {
				logger.error(LogMessages.getString("error_Exception_WebSphere"), e);
			}
		} catch (ConnectorException e) {
			readFailed = true;
			e.printStackTrace();
			if (logger != null) {
				logger.error(LogMessages.getString("error_Exception_WebSphere"), e);
			}
		}
	}


	protected boolean writeServerObject(ObjectName serverObject, ServerInstance serverInstance, WASServer wasServer) {
		boolean isModified = false;
		Logger logger = wasServer.getLogger();
		
		try {
			
			ConfigService configService = wasServer.getConfigService();
			Session session = wasServer.getSession();
			
			ObjectName[] results = configService.queryConfigObjects(session, serverObject, ConfigServiceHelper.createObjectName(null, "JavaProcessDef"), null);
			ObjectName javaProcessDefObject = results[0];
			// The entries are cast to ObjectName here, unlike the AttributeList entries read in
			// readServerObject, so each one can be fetched and updated by name.
			List jvmEntriesList = (List) configService.getAttribute(session, javaProcessDefObject, "jvmEntries", false);
			Object newGenericJvmArgument = serverToGenericJvmArgumentsMap.get(serverInstance);
			
			for (Iterator jvmEntriesIterator = jvmEntriesList.iterator(); jvmEntriesIterator.hasNext();) {
				ObjectName javaVirtualMachineObject = (ObjectName) jvmEntriesIterator.next();
				
				String thisGenericJvmArgumentsValue = (String) configService.getAttribute(session, javaVirtualMachineObject, GENERIC_JVM_ARGUMENTS);
				
				// Writes only when the edited string differs from the live value, so an unchanged
				// server returns false and adds no log entry.
				if (!newGenericJvmArgument.equals(thisGenericJvmArgumentsValue)) 
				{
					AttributeList attrList = new AttributeList();
					ConfigServiceHelper.setAttributeValue(attrList, GENERIC_JVM_ARGUMENTS, newGenericJvmArgument.toString());
					configService.setAttributes(session, javaVirtualMachineObject, attrList);
					
					isModified = true;
					
					if (logger != null) {
						List newFormattedAttributes = new ArrayList();
						List oldFormattedAttributes = new ArrayList();
						// Both the new and old argument strings are logged under the server's JVM
						// settings path.
						newFormattedAttributes.add(new BasicAttribute(LogMessages.getString(GENERIC_JVM_ARGUMENTS), newGenericJvmArgument.toString()));
						oldFormattedAttributes.add(new BasicAttribute(LogMessages.getString(GENERIC_JVM_ARGUMENTS), thisGenericJvmArgumentsValue));
						logger.info(MessageFormat.format(LogMessages.getString("update_WebSphere_entry"), //$NON-NLS-1$
								new Object[] { MessageFormat.format(LogMessages.getString("jvmSettingsPath"), new Object[] { serverInstance.getName() }), //$NON-NLS-1$
										LogMessages.getFormattedAttributes(newFormattedAttributes), LogMessages.getFormattedAttributes(oldFormattedAttributes) }));
					}
				}
				break; // only the first JVM entry is used
			}
		} catch (ConfigServiceException e) {
			e.printStackTrace();
			if (logger != null) {
				logger.error(LogMessages.getString("error_Exception_WebSphere"), e);
			}
		} catch (ConnectorException e) {
			e.printStackTrace();
			if (logger != null) {
				logger.error(LogMessages.getString("error_Exception_WebSphere"), e);
			}
		}
	
		// False also after a caught configuration or connector error.
		return isModified;
	}

	public void setValues(Map values) {
		if(!isValid()) {
			return;
		}
		
		// Expected to be a full policy token such as "-Xgcpolicy:gencon", since it replaces or is
		// appended as is.
		Object newGenericJvmArgument = values.get(GENERIC_JVM_ARGUMENTS);
		Iterator iterator = serverToGenericJvmArgumentsMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			
			String oldGenericJvmArgument = (String) entry.getValue();
			StringBuffer buf = new StringBuffer(""); //$NON-NLS-1$
			
			// With no old arguments, the new token alone becomes the argument string, or the
			// string is left empty when there is no new token.
			if(Utility.isEmptyString(oldGenericJvmArgument)) {
				if(!Utility.isEmptyString((String) newGenericJvmArgument)) {
					buf.append(newGenericJvmArgument.toString());
				}
			} else {
				if(!Utility.isEmptyString((String) newGenericJvmArgument)) {
					
					// A matching old string has its policy tokens replaced in place. For example,
					// "-Xgcpolicy:optavgpause -Xmx512m" becomes "-Xgcpolicy:gencon -Xmx512m".
					Matcher matcher = GARBAGE_COLLECTION_POLICY_MATCHER_PATTERN.matcher(oldGenericJvmArgument);
					if(matcher.matches()) {
						buf.append(oldGenericJvmArgument.replaceAll(GARBAGE_COLLECTION_POLICY_EXPRESSION, newGenericJvmArgument.toString()));
					} else {
						// With no policy yet, the token is appended. For example, "-Xmx512m"
						// becomes "-Xmx512m -Xgcpolicy:gencon".
						buf.append(oldGenericJvmArgument.trim());
						buf.append(" "); //$NON-NLS-1$
						buf.append(newGenericJvmArgument);
					}				
				} else {
					// An empty new value keeps the old arguments, trimmed, rather than removing
					// the policy.
					buf.append(oldGenericJvmArgument.trim());				
				}				
			}
			
			// Edits only the in-memory map; nothing reaches WebSphere until writeValue runs.
			entry.setValue(buf.toString());
		}
	}

	public boolean writeValue() {
		if(!isValid()) {
			return false;
		}
		WASServer wasServer = (WASServer) getServer();
		boolean isModified = false;
		
		Iterator iterator = serverToGenericJvmArgumentsMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			
			ServerInstance serverInstance = (ServerInstance) entry.getKey();
			// Each server's configuration object is looked up again through the current session
			// before writing.
			ObjectName serverObject = serverInstance.getObjectName(wasServer.getConfigService(), wasServer.getSession());
			
			if(writeServerObject(serverObject, serverInstance, wasServer)) {
				isModified = true;
			}
		}
		// Called once after all servers, with true if any single server changed.
		saveSetting(wasServer, isModified);
		return isModified;
	}

	public IStatus getStatus() {
		IStatus status = Status.OK_STATUS;
		if(!isValid()) {
			return status;
		}
		Map valuesMap = getValues();
		Iterator iterator = getDefaultValues().entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			Object defaultValue = entry.getValue();
			Object value = valuesMap.get(entry.getKey());
			// A missing or unreadable policy gives a WARNING. A different policy, such as
			// optavgpause against the gencon default, gives an ERROR.
			if(value == null || Utility.isEmptyString(value.toString())) {
				String statusMessage = MessageFormat.format(SetupMessages.getString("jvmGCSetting_doesNotMatch", getLocale()), defaultValue);//$NON-NLS-1$
				status = new Status(IStatus.WARNING, "jvmgcsetting_warning_code", statusMessage);//$NON-NLS-1$
				// The defaults map holds one key, so the loop checks only the generic JVM
				// arguments.
				break;
				
			} else if(!defaultValue.equals(value.toString())) {
				String statusMessage = MessageFormat.format(SetupMessages.getString("jvmGCSetting_doesNotMatch", getLocale()), defaultValue);//$NON-NLS-1$
				status = new Status(IStatus.ERROR, "jvmgcsetting_warning_code", statusMessage);//$NON-NLS-1$
				break;
			}
		}

		return status;
	}

	public boolean writeDefaultValue() {
		if(!isValid()) {
			return false;
		}
		// Sets every read server's policy to gencon before writing it back.
		setValues(getDefaultValues());
		return writeValue();
	}

}

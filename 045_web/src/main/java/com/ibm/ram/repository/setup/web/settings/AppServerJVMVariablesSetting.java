package com.ibm.ram.repository.setup.web.settings;

import com.ibm.ram.repository.setup.web.ServerInstance;
import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.ram.repository.setup.web.bundles.SetupMessages;
import com.ibm.ram.repository.setup.web.security.Utility;
import com.ibm.ram.repository.setup.web.servlets.IStatus;
import com.ibm.ram.repository.setup.web.servlets.Status;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.management.ObjectName;

/**
 * Operation to get, set, and write certain jvm variables within the application
 * server
 */
public class AppServerJVMVariablesSetting extends AbstractRAMSettings {

    static private final String DEL_JSP_PROPERTY = "com.ibm.websphere.deletejspclasses"; //$NON-NLS-1$

    static private final String DEL_JSP_PROPERTY_DEFAULT_VALUE = "true"; //$NON-NLS-1$

    static private final String webAuthReq_PROPERTY = "com.ibm.wsspi.security.web.webAuthReq"; //$NON-NLS-1$

    static private final String webAuthReq_PROPERTY_DEFAULT_VALUE = "persisting"; //$NON-NLS-1$

    /* store the value by ServerInstance */
    private Map serverToDelJSPPropertyMap = new HashMap();

    /* store the value by ServerInstance */
    private Map serverTowebAuthReqPropertyMap = new HashMap();

    private Map defaultValuesMap = null;

    public Map getDefaultValues() {
        // Built once. Insertion order puts webAuthReq before deletejspclasses, and getStatus stops
        // at the first mismatch, so the webAuthReq warning takes precedence.
        if (defaultValuesMap == null) {
            defaultValuesMap = new LinkedHashMap();
            defaultValuesMap.put(webAuthReq_PROPERTY, webAuthReq_PROPERTY_DEFAULT_VALUE);
            defaultValuesMap.put(DEL_JSP_PROPERTY, DEL_JSP_PROPERTY_DEFAULT_VALUE);
        }

        return defaultValuesMap;
    }

    public Map getValues() {
        // Copied so that overriding values never changes the shared defaults map.
        Map retValues = new LinkedHashMap(getDefaultValues());

        /*
         * iterate over the map of server instances and if any have an
         * entry that does not match the default value then overwrite the
         * default value because at least one has a value different from the
         * default. This makes it easier for the GUI front-end to retrieve the
         * values as will most likely be showing the defaults in the entry fields
         * so just overwrite the defaults that are not the same in one of the server
         * instances The getStatus will compare this return with the defaults to
         * determine if we should warn the user.
         */

        for (Iterator iterator = serverToDelJSPPropertyMap.entrySet().iterator(); iterator.hasNext();) {
            // Iterating one map and reading the other relies on readServerObject putting the same
            // server keys into both. If several servers differ from the default, the last one in
            // HashMap order wins.
            Map.Entry entry = (Map.Entry) iterator.next();

            String defaultwebAuthReq = (String) getDefaultValues().get(webAuthReq_PROPERTY);
            String webAuthReq = (String) serverTowebAuthReqPropertyMap.get(entry.getKey());
            // Defaults on the left, so a null recorded value counts as a mismatch and is reported
            // as null instead of throwing.
            if (!defaultwebAuthReq.equals(webAuthReq))
                retValues.put(webAuthReq_PROPERTY, webAuthReq);

            String defaultDelJSPProperty = (String) getDefaultValues().get(DEL_JSP_PROPERTY);
            String delJSPProperty = (String) serverToDelJSPPropertyMap.get(entry.getKey());
            if (!defaultDelJSPProperty.equals(delJSPProperty))
                retValues.put(DEL_JSP_PROPERTY, delJSPProperty);

        }
        return retValues;
    }

    protected void readServerObject(ObjectName serverObject, ServerInstance serverInstance, WASServer wasServer) {
        wasServer.getLogger();

        // retrieve the value for the DelJSP property
        String delJSPValue = Utility.getServerJVMCustomPropertyValue(wasServer, serverObject, DEL_JSP_PROPERTY);
        // Keyed by ServerInstance; reading again replaces the entries for equal instances.
        serverToDelJSPPropertyMap.put(serverInstance, delJSPValue);

        // retrieve the value for the webAuthReq property
        String webAuthReqValue = Utility.getServerJVMCustomPropertyValue(wasServer, serverObject, webAuthReq_PROPERTY);
        serverTowebAuthReqPropertyMap.put(serverInstance, webAuthReqValue);

    }

    protected boolean writeServerObject(ObjectName serverObject, ServerInstance serverInstance, WASServer wasServer) {
        boolean isModified = false;

        String delJSPValue = (String) serverToDelJSPPropertyMap.get(serverInstance);

        // if the value is modified for the DelJSP property
        if (Utility.setServerJVMCustomPropertyValue(wasServer, serverObject, DEL_JSP_PROPERTY, delJSPValue, true)) {
            isModified = true;
        }

        String webAuthReqValue = (String) serverTowebAuthReqPropertyMap.get(serverInstance);

        // if the value is modified for the webAuthReq property
        if (Utility.setServerJVMCustomPropertyValue(wasServer, serverObject, webAuthReq_PROPERTY, webAuthReqValue, true)) {
            isModified = true;
        }

        return isModified;
    }

    public void setValues(Map values) {
        if (!isValid()) {
            return;
        }

        // A key missing from the map sets null for every server.
        Object newDelJSPProperty = values.get(DEL_JSP_PROPERTY);

        Object newwebAuthReqProperty = values.get(webAuthReq_PROPERTY);

        // set all values in all server instances to the values in the map
        for (Iterator iterator = serverToDelJSPPropertyMap.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry entry = (Map.Entry) iterator.next();
            ServerInstance serverInstance = (ServerInstance) entry.getKey();
            // Setting the entry value is allowed during iteration. The put targets the other map,
            // so neither iteration is disturbed.
            entry.setValue(newDelJSPProperty);
            serverTowebAuthReqPropertyMap.put(serverInstance, newwebAuthReqProperty);
        }
    }

    public boolean writeValue() {
        if (!isValid()) {
            return false;
        }

        WASServer wasServer = (WASServer) getServer();

        boolean isModified = false;
        // Writes only servers recorded by readValue, resolving each server's object name again on
        // every write.
        for (Iterator iterator = serverToDelJSPPropertyMap.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry entry = (Map.Entry) iterator.next();
            ServerInstance serverInstance = (ServerInstance) entry.getKey();
            ObjectName serverObject = serverInstance.getObjectName(wasServer.getConfigService(), wasServer.getSession());
            if (writeServerObject(serverObject, serverInstance, wasServer)) {
                isModified = true;
            }
        }

        // One save covers all servers, made only if at least one property changed.
        saveSetting(wasServer, isModified);
        return isModified;
    }

    /**
     * Returns a warning status for the first property whose value differs
     * from its default.
     *
     * return IStatus
     */
    public IStatus getStatus() {

        IStatus status = Status.OK_STATUS;

        if (!isValid()) {
            // An invalid setting always reports OK.
            return status;
        }

        Map valuesMap = getValues();

        for (Iterator iterator = getDefaultValues().entrySet().iterator(); iterator.hasNext();) {
            Map.Entry entry = (Map.Entry) iterator.next();
            Object defaultPropertyValue = entry.getValue();
            Object value = valuesMap.get(entry.getKey());

            if (!(defaultPropertyValue.equals(value))) {
                if (webAuthReq_PROPERTY.equals(entry.getKey().toString())) {
                    String statusMessage = MessageFormat.format(SetupMessages.getString("security_isAuthenticateOnUnprotectedURINotEnabled", getLocale()), //$NON-NLS-1$
                            new Object[] {});

                    status = new Status(IStatus.ERROR, "appServer_jvmVariable_warning_code", statusMessage); //$NON-NLS-1$
                    break;
                } else if (DEL_JSP_PROPERTY.equals(entry.getKey().toString())) {
                    String statusMessage = MessageFormat.format(SetupMessages.getString("appServerJVMSettingDeleteJSPClassesDoesNotMatch", getLocale()), //$NON-NLS-1$
                            new Object[] {});

                    status = new Status(IStatus.ERROR, "appServer_jvmVariable_warning_code", statusMessage); //$NON-NLS-1$
                    break;
                }
            }
        }
        return status;
    }

    public boolean writeDefaultValue() {
        // Applies the defaults to every server already read. Without a prior readValue both maps
        // are empty, so nothing is written and false is returned.
        this.setValues(getDefaultValues());
        return this.writeValue();
    }
}

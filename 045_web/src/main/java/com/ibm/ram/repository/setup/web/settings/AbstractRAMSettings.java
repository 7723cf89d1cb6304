/*
 * Base for settings that read and write values on each server where the application is installed
 * in a WebSphere configuration. readValue picks the servers to visit: the installed standalone
 * servers, or, on a network deployment, every server of every installed cluster. For each one it
 * resolves an ObjectName through the server's config service and session and hands it to
 * readServerObject. Subclasses fill in that hook, writeValue and writeServerObject, and call
 * saveSetting to commit the session once. init must run before readValue, and getServerSummary
 * reports the resulting status and values through an IReportProgress.
 */
package com.ibm.ram.repository.setup.web.settings;

import com.ibm.ram.repository.setup.web.Cluster;
import com.ibm.ram.repository.setup.web.IServer;
import com.ibm.ram.repository.setup.web.IWASServer;
import com.ibm.ram.repository.setup.web.ServerInstance;
import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.ram.repository.setup.web.access.AbstractMessages;
import com.ibm.ram.repository.setup.web.bundles.LogMessages;
import com.ibm.ram.repository.setup.web.security.Utility;
import com.ibm.ram.repository.setup.web.servlets.IReportProgress;
import com.ibm.ram.repository.setup.web.servlets.IStatus;
import com.ibm.websphere.management.exception.ConfigServiceException;
import com.ibm.websphere.management.exception.ConnectorException;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.management.ObjectName;

/**
 * Common class to hold an operation such as readValue, writeValue, and
 * isValid.
 *
 */
public abstract class AbstractRAMSettings implements ISetting {

    /**
     * readValue returns without reading anything while this is false.
     */
    private boolean valid = true;

    /**
     * Stays null until set or until getOsType fills it with the utility default.
     */
    private String osType;

    private IServer server;

    private Locale locale;

    public boolean isValid() {
        return valid;
    }

    /**
     * Must be called before readValue or getServer are used, since both rely on this reference.
     */
    public void init(final IServer server) {
        this.server = server;
    }

    public void readValue() {
        if (!isValid()) {
            return;
        }
        // The stored server is cast to WASServer, so init must have been given one or the cast
        // fails here.
        WASServer wasServer = (WASServer) getServer();
        // Servers that are not network deployed are visited one by one; the list is iterated
        // without a null check.
        if (!wasServer.isNetworkDeployed()) {
            List servers = this.getApplicationInstalledServers();
            Iterator iterator = servers.iterator();
            while (iterator.hasNext()) {
                ServerInstance serverInstance = (ServerInstance) iterator.next();

                // The ObjectName is looked up within the server's current session, so subclasses
                // read from that session's view of the configuration.
                ObjectName serverObject = serverInstance.getObjectName(wasServer.getConfigService(),
                        wasServer.getSession());

                this.readServerObject(serverObject, serverInstance, wasServer);
            }

        } else {
            // A null cluster list is tolerated and results in nothing being read.
            List clusters = this.getApplicationInstalledClusters();
            if (clusters != null) {
                Iterator iterator = clusters.iterator();
                while (iterator.hasNext()) {
                    Cluster cluster = (Cluster) iterator.next();
                    ServerInstance[] servers = cluster.getServers();
                    // Each member server of the cluster gets the same readServerObject call as a
                    // standalone server.
                    for (int i = 0; i < servers.length; i++) {
                        ServerInstance serverInstance = servers[i];

                        ObjectName serverObject = serverInstance.getObjectName(wasServer.getConfigService(),
                                wasServer.getSession());

                        this.readServerObject(serverObject, serverInstance, wasServer);
                    }
                }
            }
        }
    }

    /**
     * Protected so a subclass can narrow or replace the set of servers to visit.
     */
    protected List getApplicationInstalledServers() {
        WASServer wasServer = (WASServer) getServer();
        return wasServer.getRAMInstalledServers();
    }

    protected List getApplicationInstalledClusters() {
        WASServer wasServer = (WASServer) getServer();
        return wasServer.getRAMInstalledClusters();
    }

    /**
     * Read each server
     *
     */
    protected void readServerObject(ObjectName serverObject, ServerInstance serverInstance, WASServer wasServer) {
    }

    /**
     * Write each server
     *
     */
    protected boolean writeServerObject(ObjectName serverObject, ServerInstance serverInstance, WASServer wasServer) {
        // By default a server reports no change, so saveSetting would skip the save.
        return false;
    }

    public abstract boolean writeValue();

    /** save each operation  */
    protected void saveSetting(WASServer wasServer, boolean isModified) {
        // Saving only when isModified is true avoids committing an unchanged session; false is
        // passed as the second argument to save.
        try {
            if (isModified) {
                wasServer.getConfigService().save(wasServer.getSession(), false);
            }
        } catch (ConfigServiceException e) {
            // Save failures are not rethrown: the stack trace is printed and, when a logger
            // exists, the error is logged, and the caller gets no signal.
            e.printStackTrace();
            if (wasServer.getLogger() != null)
                wasServer.getLogger().error(LogMessages.getString("error_Exception_WebSphere"), e); //$NON-NLS-1$
        } catch (ConnectorException e) {
            e.printStackTrace();
            if (wasServer.getLogger() != null)
                wasServer.getLogger().error(LogMessages.getString("error_Exception_WebSphere"), e); //$NON-NLS-1$
        }
    }

    /**
     * Gets the osType
     *
     * return String
     */
    public String getOsType() {
        /** The type of OS */
        if (osType == null) {
            // The default is cached on first call, so later calls return it until setOsType
            // replaces it.
            osType = Utility.getDefaultOsType();
        }
        return osType;
    }

    /**
     * Gets the server
     *
     * return IWASServer
     */
    public IWASServer getServer() {
        return (IWASServer) server;
    }

    /**
     * sets the osType
     *
     */
    public void setOsType(String osType) {
        this.osType = osType;
    }

    /**
     * Gets the locale
     *
     * return Locale
     */
    public Locale getLocale() {
        // Unlike osType, the fallback is not stored, so each call resolves the default locale
        // again.
        if (locale == null)
            return AbstractMessages.getSupportedLocale(Locale.getDefault());
        return locale;
    }

    /**
     * sets the locale
     *
     */
    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    /**
     * Adds a note with the status and values set to the ServerSummary
     *
     */
    public void getServerSummary(IReportProgress out) {
        // A null reporter means nothing is written.
        if (out != null) {
            IStatus settingStatus = getStatus();
            // Only a status that is not OK produces a line.
            if (settingStatus != null && !settingStatus.isOK())
                out.println(MessageFormat.format(LogMessages.getString("performanceStatus"), settingStatus.toString()));
            Map performanceValuesMap = getValues();
            if (performanceValuesMap != null) {
                for (final Iterator iterator = performanceValuesMap.entrySet().iterator(); iterator.hasNext();) {
                    final Map.Entry entry = (Map.Entry) iterator.next();
                    // Each key is looked up as a message key to get its label, so keys and values
                    // must be Strings.
                    out.println(LogMessages.getFormattedAttributes(LogMessages.getString((String) entry.getKey()),
                            (String) entry.getValue()));
                }
            }
        }
    }
}

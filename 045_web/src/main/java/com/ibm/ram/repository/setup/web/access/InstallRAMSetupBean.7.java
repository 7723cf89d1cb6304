package com.ibm.ram.repository.setup.web.access;

import com.ibm.ram.repository.setup.web.Cluster;
import com.ibm.ram.repository.setup.web.IServer;
import com.ibm.ram.repository.setup.web.ITarget;
import com.ibm.ram.repository.setup.web.IWASServer;
import com.ibm.ram.repository.setup.web.Node;
import com.ibm.ram.repository.setup.web.RAMRuntimeException;
import com.ibm.ram.repository.setup.web.RAMSupportedVersions;
import com.ibm.ram.repository.setup.web.ServerInstance;
import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.ram.repository.setup.web.bundles.LogMessages;
import com.ibm.ram.repository.setup.web.bundles.SetupMessages;
import com.ibm.ram.repository.setup.web.security.Utility;
import com.ibm.ram.repository.setup.web.servlets.IReportProgress;
import com.ibm.ram.repository.setup.web.servlets.IStatus;
import com.ibm.ram.repository.setup.web.servlets.Status;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import javax.servlet.ServletContext;

/**
 * Access to the data collected by the setup servlets that affects the installation
 * of RAM into the WebSphere server.
 * 
 */
public class InstallRAMSetupBean extends AbstractAccessBean implements IReportProgress {

    /**
     * Resolved application names are cached on first successful lookup.
     */
    private String rtcApplicationName;
    private String jtsApplicationName;
    private String ramAssetApplicationName;
    private String ramHelpApplicationName;

    private String deployAction;
    private List ramHelpSelectedServers;
    private List ramAssetSelectedServers;
    private List ramHelpSelectedWebServers;
    private List ramAssetSelectedWebServers;
    private boolean uninstallRTCApplication;
    private boolean uninstallJTSApplication;
    private boolean uninstallRAMApplication;
    private boolean uninstallHelpApplication;
    private boolean uninstallAssetApplication;
    private String availableRAMVersion;
    /**
     * The status fields stay null until first requested. A non-null value is reused and never
     * recomputed.
     */
    private IStatus installRAMStatus;
    private IStatus installRTCStatus;
    private IStatus installJTSStatus;
    private RAMConfigurationBean ramConfigurationBean;
    private IStatus applicationRTCStatus;
    private IStatus applicationJTSStatus;

    /**
     * Computed once and cached. If the RTC installation status is not OK, nothing is assigned and
     * null is returned, so the next call tries again.
     */
    public IStatus getApplicationRTCStatus() {

        if (applicationRTCStatus == null) {

            WASServer server = (WASServer) getServer();
            String applicationName = getInstalledRTCApplicationName();

            boolean isApplicationRunning = false;

            if (getInstallRTCStatus().isOK()) {

                IStatus targetStateStatus = null;
                List selectedServers = null;

                try {
                    selectedServers = getRtcSelectedServers();
                    if (selectedServers != null && !selectedServers.isEmpty()) {

                        // Stops at the first target that is not OK, so targetStateStatus holds
                        // either that target's status or, if all pass, the last target's OK
                        // status.
                        Iterator iterator = selectedServers.iterator();
                        while (iterator.hasNext()) {
                            ITarget target = (ITarget) iterator.next();
                            targetStateStatus = server.getTargetStateStatus(target, null);
                            if (!targetStateStatus.isOK()) {
                                break;
                            }
                        }
                    }

                    else {
                        targetStateStatus = getLogAccessBean().getStatus(4, "deploy_ram_error_code",
                                MessageFormat.format(SetupMessages.getString(
                                        "raminstall_deployment_notCorrectlyInstalled", getLocale()), //$NON-NLS-1$
                                        applicationName, "")); //$NON-NLS-1$
                    }

                } catch (RAMRuntimeException e) {
                    e.printStackTrace();
                    getLogAccessBean().error(LogMessages.getString("error_Exception_WebSphere"), //$NON-NLS-1$
                            e);
                    targetStateStatus = getLogAccessBean().getStatus(4, "deploy_ram_error_code", //$NON-NLS-1$
                            MessageFormat.format(SetupMessages.getString("raminstall_deployment_notCorrectlyInstalled", //$NON-NLS-1$
                                    getLocale()), applicationName, e.getMessage()));
                }

                // Checked even when a target failed, because the branches below need both results.
                isApplicationRunning = server.isApplicationRunning(applicationName);

                // Every path through the try above assigns targetStateStatus, so it is not null
                // here. The outcome combines two checks: OK and running gives OK_STATUS; OK but
                // stopped gives a severity 2 "not started" status; an error keeps the target's
                // severity and id and wraps its message.
                if (targetStateStatus.isOK()) {
                    if (isApplicationRunning) {
                        applicationRTCStatus = Status.OK_STATUS;
                    }

                    else {
                        applicationRTCStatus = getLogAccessBean().getStatus(2, "deploy_ram_stop_code", //$NON-NLS-1$
                                MessageFormat.format(SetupMessages.getString("genericjazzinstall_not_started", //$NON-NLS-1$
                                        getLocale()), SetupMessages.getString("summary_application_rtc"))); //$NON-NLS-1$

                    }
                }

                else if (targetStateStatus.isError()) {
                    applicationRTCStatus = new Status(targetStateStatus.getSeverity(), targetStateStatus.getUniqueId(),
                            MessageFormat.format(SetupMessages.getString(
                                    "raminstall_deployment_not_fully_started", getLocale()), SetupMessages //$NON-NLS-1$
                                    .getString("summary_application_rtc", getLocale()), //$NON-NLS-1$
                                    targetStateStatus.getMessage()));
                }

                else if (isApplicationRunning) {
                    applicationRTCStatus = new Status(targetStateStatus.getSeverity(), targetStateStatus.getUniqueId(),
                            MessageFormat.format(SetupMessages.getString(
                                    "raminstall_deployment_not_fully_started", getLocale()), SetupMessages //$NON-NLS-1$
                                    .getString("summary_application_rtc", getLocale()), //$NON-NLS-1$
                                    targetStateStatus.getMessage()));
                }

                else {
                    applicationRTCStatus = getLogAccessBean().getStatus(2, "deploy_ram_stop_code", //$NON-NLS-1$
                            MessageFormat.format(SetupMessages.getString("raminstall_not_started", getLocale()), //$NON-NLS-1$
                                    SetupMessages.getString("summary_application_rtc"))); //$NON-NLS-1$
                }
            }
        }

        return applicationRTCStatus;
    }

    /**
     * Same evaluation as getApplicationRTCStatus, for the JTS application and the JTS selected
     * servers. It returns null and retries on the next call while the JTS installation status is
     * not OK.
     */
    public IStatus getApplicationJTSStatus() {

        if (applicationJTSStatus == null) {

            WASServer server = (WASServer) getServer();
            String applicationName = getInstalledJTSApplicationName();

            boolean isApplicationRunning = false;

            if (getInstallJTSStatus().isOK()) {

                IStatus targetStateStatus = null;
                List selectedServers = null;

                try {
                    selectedServers = getJtsSelectedServers();
                    if (selectedServers != null && !selectedServers.isEmpty()) {

                        Iterator iterator = selectedServers.iterator();
                        while (iterator.hasNext()) {
                            ITarget target = (ITarget) iterator.next();
                            targetStateStatus = server.getTargetStateStatus(target, null);
                            if (!targetStateStatus.isOK()) {
                                break;
                            }
                        }
                    }

                    else {
                        targetStateStatus = getLogAccessBean().getStatus(4, "deploy_ram_error_code", //$NON-NLS-1$
                                MessageFormat.format(SetupMessages.getString(
                                        "raminstall_deployment_notCorrectlyInstalled", getLocale()), //$NON-NLS-1$
                                        applicationName, "")); //$NON-NLS-1$
                    }

                } catch (RAMRuntimeException e) {
                    e.printStackTrace();
                    getLogAccessBean().error(LogMessages.getString("error_Exception_WebSphere"), //$NON-NLS-1$
                            e);
                    targetStateStatus = getLogAccessBean().getStatus(4, "deploy_ram_error_code", //$NON-NLS-1$
                            MessageFormat.format(SetupMessages.getString("raminstall_deployment_notCorrectlyInstalled", //$NON-NLS-1$
                                    getLocale()), applicationName, e.getMessage()));
                }

                isApplicationRunning = server.isApplicationRunning(applicationName);

                if (targetStateStatus.isOK()) {
                    if (isApplicationRunning) {
                        applicationJTSStatus = Status.OK_STATUS;
                    }

                    else {
                        applicationJTSStatus = getLogAccessBean().getStatus(2, "deploy_ram_stop_code", //$NON-NLS-1$
                                MessageFormat.format(SetupMessages.getString("genericjazzinstall_not_started", //$NON-NLS-1$
                                        getLocale()), SetupMessages.getString("summary_application_jts"))); //$NON-NLS-1$

                    }
                }

                else if (targetStateStatus.isError()) {
                    applicationJTSStatus = new Status(targetStateStatus.getSeverity(), targetStateStatus.getUniqueId(),
                            MessageFormat.format(SetupMessages.getString(
                                    "raminstall_deployment_not_fully_started", getLocale()), SetupMessages //$NON-NLS-1$
                                    .getString("summary_application_jts", getLocale()), //$NON-NLS-1$
                                    targetStateStatus.getMessage()));
                }

                else if (isApplicationRunning) {
                    applicationJTSStatus = new Status(targetStateStatus.getSeverity(), targetStateStatus.getUniqueId(),
                            MessageFormat.format(SetupMessages.getString(
                                    "raminstall_deployment_not_fully_started", getLocale()), SetupMessages //$NON-NLS-1$
                                    .getString("summary_application_jts", getLocale()), //$NON-NLS-1$
                                    targetStateStatus.getMessage()));
                }

                else {
                    applicationJTSStatus = getLogAccessBean().getStatus(2, "deploy_ram_stop_code", //$NON-NLS-1$
                            MessageFormat.format(SetupMessages.getString("raminstall_not_started", getLocale()), //$NON-NLS-1$
                                    SetupMessages.getString("summary_application_jts"))); //$NON-NLS-1$
                }
            }
        }

        return applicationJTSStatus;
    }

    /**
     * Cached after the first call. The same status gates getApplicationRTCStatus.
     */
    public IStatus getInstallRTCStatus() {
        if (installRTCStatus == null) {
            WASServer server = (WASServer) getServer();
            String applicationName = getInstalledRTCApplicationName();
            installRTCStatus = server.getInstallationStatus(applicationName, SetupMessages.getString(
                    "label_settings_rtc_server_path", getLocale())); //$NON-NLS-1$
        }

        return installRTCStatus;
    }

    /**
     * Cached after the first call. The same status gates getApplicationJTSStatus.
     */
    public IStatus getInstallJTSStatus() {
        if (installJTSStatus == null) {
            WASServer server = (WASServer) getServer();
            String applicationName = getInstalledJTSApplicationName();
            installJTSStatus = server.getInstallationStatus(applicationName, SetupMessages.getString(
                    "label_settings_jts_server_path", getLocale())); //$NON-NLS-1$
        }

        return installJTSStatus;
    }

    /**
     * Looks up the fixed application name "RAM1WebApplication", not a resolved name. The result is
     * cached for the life of this bean.
     */
    public IStatus getInstallRAMStatus() {
        if (installRAMStatus == null) {
            WASServer server = (WASServer) getServer();
            installRAMStatus = server.getInstallationStatus("RAM1WebApplication", SetupMessages.getString( //$NON-NLS-1$
                    "label_settings_web_server_path", getLocale())); //$NON-NLS-1$
        }

        return installRAMStatus;
    }

    /**
     * Gives "NONE" only when the RAM installation status is an error. A non-error status that is
     * not OK still asks the server for its version.
     */
    public String getInstalledRAMVersion() {
        String ret = "NONE"; //$NON-NLS-1$

        if (!getInstallRAMStatus().isError()) {
            ret = ((WASServer) getServer()).getInstalledRAMVersion();
        }

        return ret;
    }

    /**
     * The build version is read once and kept for the life of this bean.
     */
    public String getAvailableRAMVersion() {
        if (availableRAMVersion == null) {
            availableRAMVersion = RAMSupportedVersions.getServerSetupRAMBuildVersion();
        }

        return availableRAMVersion;
    }

    /**
     * Always reports OK. No RTC version check is made.
     */
    public IStatus getUpdateRTCStatus() {
        IStatus ret = Status.OK_STATUS;

        return ret;
    }

    /**
     * Starts from ERROR_STATUS, which is returned unchanged when the RAM installation status is
     * not OK.
     */
    public IStatus getUpdateRAMStatus() {
        IStatus ret = Status.ERROR_STATUS;

        if (getInstallRAMStatus().isOK()) {
            String installedRAMVersion = getInstalledRAMVersion();
            String availableRAMVersion = getAvailableRAMVersion();
            if (installedRAMVersion != null && !"NONE".equals(installedRAMVersion)) //$NON-NLS-1$
            {
                if (availableRAMVersion != null && !"NONE".equals(availableRAMVersion)) //$NON-NLS-1$ 

                {
                    // Zero means the installed and available versions match. A positive result
                    // gives the "setup older than RAM" status. A negative result gives the update
                    // warning.
                    int comparisonResult = Utility.compareRAMVersionInformation(installedRAMVersion,
                            availableRAMVersion);
                    if (comparisonResult == 0) {
                        ret = Status.OK_STATUS;
                    }

                    else if (comparisonResult > 0) {
                        ret = getLogAccessBean().getStatus(4, "deploy_setup_is_older_than_ram",
                                SetupMessages.getString("updateRAMStatus_setupOlderThanRAM", getLocale())); //$NON-NLS-1$

                    }

                    else {
                        ret = getLogAccessBean().getStatus(4,
                                "deploy_ram_error_code", SetupMessages.getString("updateRAMStatus_warning", //$NON-NLS-1$
                                        getLocale()));
                    }

                } else if (availableRAMVersion != null && "DO_NOT_COMPARE".equals(availableRAMVersion)) //$NON-NLS-1$
                {
                    ret = Status.OK_STATUS;
                } else {
                    ret = getLogAccessBean().getStatus(4,
                            "deploy_ram_error_code", SetupMessages.getString( //$NON-NLS-1$
                                    "updateRAMStatus_cannotDetermineAvailableVersion", getLocale()));
                }

            } else {
                ret = getLogAccessBean().getStatus(
                        4, "deploy_ram_error_code", SetupMessages.getString( //$NON-NLS-1$
                                "updateRAMStatus_cannotDetermineInstalledVersion", getLocale()));
            }
        }
        return ret;
    }

    /**
     * @return Returns the deployAction.
     */
    public String getDeployAction() {
        return deployAction;
    }

    /**
     * @param deployAction
     *            The deployAction to set.
     */
    public void setDeployAction(String deployAction) {
        this.deployAction = deployAction;
    }

    /**
     * @return Returns the ramHelpSelectedServers.
     */
    public List getRamHelpSelectedServers() {
        // Filled from the server only while the selection is null or empty and the help
        // application's installation status is OK. An empty list set through the setter is
        // therefore replaced on the next read. In a network deployment the entries are clusters,
        // otherwise servers. The server's list is copied into a new ArrayList, so changes to the
        // selection do not alter the list the server returned. If the server returns null, the
        // field keeps its old value.
        if ((ramHelpSelectedServers == null || ramHelpSelectedServers.isEmpty())
                && getInstallRAMHelpStatus().isOK()) {
            WASServer server = (WASServer) getServer();
            String applicationName = getInstalledRamHelpApplicationName();
            if (server.isNetworkDeployed()) {
                List clusterList = server.getInstalledClustersForApplication(applicationName);
                if (clusterList != null) {
                    ramHelpSelectedServers = new ArrayList(clusterList);
                }
            } else {
                List serverList = server.getInstalledServersForApplication(applicationName);
                if (serverList != null) {
                    ramHelpSelectedServers = new ArrayList(serverList);
                }
            }
        }

        return ramHelpSelectedServers;
    }

    /**
     * @param ramHelpSelectedServers
     *            The ramHelpSelectedServers to set.
     */
    public void setRamHelpSelectedServers(List ramHelpSelectedServers) {
        this.ramHelpSelectedServers = ramHelpSelectedServers;
    }

    /**
     * @return Returns the ramHelpSelectedWebServers.
     */
    public List getRamHelpSelectedWebServers() {
        // Same lazy fill as the help server selection, but web servers are listed the same way
        // whether or not the deployment is networked.
        if ((ramHelpSelectedWebServers == null || ramHelpSelectedWebServers.isEmpty())
                && getInstallRAMHelpStatus().isOK()) {
            WASServer server = (WASServer) getServer();
            String applicationName = getInstalledRamHelpApplicationName();
            List serverList = server.getInstalledWebServersForApplication(applicationName);
            if (serverList != null) {
                ramHelpSelectedWebServers = new ArrayList(serverList);
            }
        }

        return ramHelpSelectedWebServers;
    }

    /**
     * @param ramHelpSelectedWebServers
     *            The ramHelpSelectedWebServers to set.
     */
    public void setRamHelpSelectedWebServers(List ramHelpSelectedWebServers) {
        this.ramHelpSelectedWebServers = ramHelpSelectedWebServers;
    }

    /**
     * @return Returns the ramAssetSelectedServers.
     */
    public List getRamAssetSelectedServers() {
        // Same rules as the help server selection, gated on the asset application's installation
        // status.
        if ((ramAssetSelectedServers == null || ramAssetSelectedServers.isEmpty())
                && getInstallRAMAssetStatus().isOK()) {
            WASServer server = (WASServer) getServer();
            String applicationName = getInstalledRamAssetApplicationName();
            if (server.isNetworkDeployed()) {
                List clusterList = server.getInstalledClustersForApplication(applicationName);
                if (clusterList != null) {
                    ramAssetSelectedServers = new ArrayList(clusterList);
                }
            } else {
                List serverList = server.getInstalledServersForApplication(applicationName);
                if (serverList != null) {
                    ramAssetSelectedServers = new ArrayList(serverList);
                }
            }
        }

        return ramAssetSelectedServers;
    }

    /**
     * @param ramAssetSelectedServers
     *            The ramAssetSelectedServers to set.
     */
    public void setRamAssetSelectedServers(List ramAssetSelectedServers) {
        this.ramAssetSelectedServers = ramAssetSelectedServers;
    }

    /**
     * @return Returns the ramAssetSelectedWebServers.
     */
    public List getRamAssetSelectedWebServers() {
        // Same rules as the help web server selection, gated on the asset application's
        // installation status.
        if ((ramAssetSelectedWebServers == null || ramAssetSelectedWebServers.isEmpty())
                && getInstallRAMAssetStatus().isOK()) {
            WASServer server = (WASServer) getServer();
            String applicationName = getInstalledRamAssetApplicationName();
            List serverList = server.getInstalledWebServersForApplication(applicationName);
            if (serverList != null) {
                ramAssetSelectedWebServers = new ArrayList(serverList);
            }
        }

        return ramAssetSelectedWebServers;
    }

    /**
     * @param ramAssetSelectedWebServers
     *            The ramAssetSelectedWebServers to set.
     */
    public void setRamAssetSelectedWebServers(List ramAssetSelectedWebServers) {
        this.ramAssetSelectedWebServers = ramAssetSelectedWebServers;
    }

    /**
     * Synchronizes all affected node managers sequentially.
     * 
     * @param waitUntilComplete
     *            true if this method should wait till all nodes are synchronized.
     */
    public void synchronizeAffectedNodes(boolean waitUntilComplete) {
        WASServer server = (WASServer) getServer();
        if (server.isNetworkDeployed()) {
            // synchronize affected nodes for the clusters
            String[] affectedNodes = getAffectedNodes();
            for (int i = 0; i < affectedNodes.length; i++) {
                String nodeName = affectedNodes[i];
                Node node = new Node();
                node.setName(nodeName);
                server.synchronizeNode(node, waitUntilComplete, null);
            }
        }
    }

    /**
     * @return The names of nodes that were affected for node synchronization.
     */
    public String[] getAffectedNodes() {
        // Nodes come first from the RAM main clusters, then from the RTC clusters, then the local
        // node. RTC and local node names are added only if they are not already listed. Entries in
        // both selections are cast to Cluster.
        WASServer server = (WASServer) getServer();
        List synchronizedNodeNames = new ArrayList();
        List clusterList = getRamMainSelectedServers();
        if (clusterList != null) {
            Iterator iter = clusterList.iterator();
            while (iter.hasNext()) {
                Cluster cluster = (Cluster) iter.next();
                Node[] nodes = cluster.getNodes();
                for (int i = 0; i < nodes.length; i++) {
                    synchronizedNodeNames.add(nodes[i].getName());
                }
            }
        }
        List rtcClusterList = getRtcSelectedServers();
        if (rtcClusterList != null) {
            Iterator iter = rtcClusterList.iterator();
            while (iter.hasNext()) {
                Cluster cluster = (Cluster) iter.next();
                Node[] nodes = cluster.getNodes();
                for (int i = 0; i < nodes.length; i++) {
                    if (!synchronizedNodeNames.contains(nodes[i].getName()))
                        synchronizedNodeNames.add(nodes[i].getName());
                }
            }

        }
        // when not running on the deployment manager, the local node is affected as well
        if (!server.isRunningOnDeploymentManager()) {
            if (!synchronizedNodeNames.contains(server.getLocalNodeName()))
                synchronizedNodeNames.add(server.getLocalNodeName());
        }

        // The array is sized to the list, so toArray fills it and returns it directly.
        return (String[]) synchronizedNodeNames.toArray(new String[synchronizedNodeNames.size()]);
    }

    /**
     * Resolved from the module path through the server's application management and cached. A null
     * result is not cached, so the lookup is repeated on each call until it finds a name.
     */
    public String getInstalledRamAssetApplicationName() {
        if (ramAssetApplicationName == null) {
            ramAssetApplicationName = Utility.getApplicationName((((IWASServer) getServer()).getAppManagement()),
                    "rmcabdgovernprocess.war+WEB-INF/web.xml"); //$NON-NLS-1$
        }

        return ramAssetApplicationName;
    }

    public String getInstalledRTCApplicationName() {
        if (rtcApplicationName == null) {
            rtcApplicationName = Utility.getApplicationName((((IWASServer) getServer()).getAppManagement()),
                    "ramccm.war+WEB-INF/web.xml"); //$NON-NLS-1$
        }

        return rtcApplicationName;
    }

    public String getInstalledJTSApplicationName() {
        if (jtsApplicationName == null) {
            jtsApplicationName = Utility.getApplicationName((((IWASServer) getServer()).getAppManagement()),
                    "ramjts.war+WEB-INF/web.xml"); //$NON-NLS-1$
        }

        return jtsApplicationName;
    }

    /**
     * Any exception during the lookup is printed and swallowed, leaving the name null. Callers
     * must accept null, and the next call retries.
     */
    public String getInstalledRamHelpApplicationName() {

        if (ramHelpApplicationName == null) {
            try {
                ramHelpApplicationName = Utility.getApplicationName(
                        ((IWASServer) getServer()).getAppManagement(), "ramhelp.war+WEB-INF/web.xml"); //$NON-NLS-1$
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return ramHelpApplicationName;
    }

    public boolean isUninstallAssetApplication() {
        return uninstallAssetApplication;
    }

    public void setUninstallAssetApplication(boolean uninstallAssetApplication) {
        this.uninstallAssetApplication = uninstallAssetApplication;
    }

    public boolean isUninstallHelpApplication() {
        return uninstallHelpApplication;
    }

    public void setUninstallHelpApplication(boolean uninstallHelpApplication) {
        this.uninstallHelpApplication = uninstallHelpApplication;
    }

    public boolean isUninstallRTCApplication() {
        return uninstallRTCApplication;
    }

    public void setUninstallRTCApplication(boolean uninstallRTCApplication) {
        this.uninstallRTCApplication = uninstallRTCApplication;
    }

    public boolean isUninstallJTSApplication() {
        return uninstallJTSApplication;
    }

    public void setUninstallJTSApplication(boolean uninstallJTSApplication) {
        this.uninstallJTSApplication = uninstallJTSApplication;
    }

    public boolean isUninstallRAMApplication() {
        return uninstallRAMApplication;
    }

    public void setUninstallRAMApplication(boolean uninstallRAMApplication) {
        this.uninstallRAMApplication = uninstallRAMApplication;
    }

    /**
     * Restarts the node agents of the selected RAM clusters and RTC server instances.
     * 
     */
    public void restartNodeAgents() {
        WASServer server = (WASServer) getServer();
        if (server.isNetworkDeployed()) {
            List restartedNodeNames = new ArrayList();
            List clusterList = getRamMainSelectedServers();
            if (clusterList != null) {
                Iterator iter = clusterList.iterator();
                while (iter.hasNext()) {
                    Cluster cluster = (Cluster) iter.next();
                    Node[] nodes = cluster.getNodes();
                    for (int i = 0; i < nodes.length; i++) {
                        Node node = nodes[i];
                        server.restartNodeAgent(node, true, null);
                        restartedNodeNames.add(node.getName());
                    }
                }
            }
            List rtcServerList = getRtcSelectedServers();
            if (rtcServerList != null) {
                Iterator iter = rtcServerList.iterator();
                while (iter.hasNext()) {
                    // Here the RTC selection is read as ServerInstance entries, and only their
                    // node names are used.
                    ServerInstance serverInstance = (ServerInstance) iter.next();
                    if (!restartedNodeNames.contains(serverInstance.getNodeName())) {
                        Node node = new Node();
                        node.setName(serverInstance.getNodeName());
                        server.restartNodeAgent(node, true, null);
                        restartedNodeNames.add(node.getName());
                    }
                }
            }
        }
    }

    /**
     * @return Returns the ramConfigurationBean.
     */
    public RAMConfigurationBean getRamConfigurationBean() {
        return ramConfigurationBean;
    }

    /**
     * Locale, server and log access all come from ramConfigurationBean, so it must be set before
     * any status or name getter is used.
     */
    @Override
    public Locale getLocale() {
        return getRamConfigurationBean().getLocale();
    }

    @Override
    public ServletContext getServletContext() {
        // Taken from the configuration bean on first use and kept afterwards.
        if (servletContext == null) {
            servletContext = getRamConfigurationBean().getServletContext();
        }

        return servletContext;
    }

    @Override
    public IServer getServer() {
        return getRamConfigurationBean().getServer();
    }

    public LogAccessBean getLogAccessBean() {
        return getRamConfigurationBean().getLogAccessBean();
    }
}

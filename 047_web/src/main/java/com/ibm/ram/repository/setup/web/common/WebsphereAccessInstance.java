/*
 * Queries the running WebSphere server through its admin and config services for facts the setup
 * pages need: whether the cell is distributed, the server and node names, and the installed
 * product's ID, name and version. Each fact is fetched once and cached in an instance field.
 * getServerName fills the name, full name, product and version fields together, so
 * getFullServerName, getServerVersion, getId and getProductName call it first. The version then
 * keys lookups in ServerSupportedVersions for the required SDK level and interim fixes, and fix
 * records are checked on disk under the install root of the given WASServer.
 */
package com.ibm.ram.repository.setup.web.common;

import com.ibm.ram.repository.setup.web.RAMSecurityException;
import com.ibm.ram.repository.setup.web.ServerSupportedVersions;
import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.websphere.management.AdminService;
import com.ibm.websphere.management.AdminServiceFactory;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.configservice.ConfigService;
import com.ibm.websphere.management.configservice.ConfigServiceFactory;
import com.ibm.websphere.management.configservice.ConfigServiceHelper;
import com.ibm.websphere.management.exception.AdminException;
import com.ibm.websphere.management.exception.ConfigServiceException;
import com.ibm.websphere.management.exception.ConnectorException;

import java.lang.reflect.Field;
import java.util.Properties;

import javax.management.AttributeNotFoundException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.xml.parsers.FactoryConfigurationError;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WebsphereAccessInstance extends ServerAccess
{
    /**
     * Determines if the environment is a network (cluster) environment
     * 
     * @return true if there is a cluster active in the environment
     */

    private Boolean networkEnvironment;

    /**
     * Start of the fields cached by getServerName; a non-null serverName marks that lookup as
     * done, and later calls return early.
     */
    private String serverName;

    private String fullServerName;

    private String serverVersion;

    private String productId;

    private String productName;

    private WASServer wasServer;

    /**
     * The answer is cached in networkEnvironment: null until the first call, then TRUE or FALSE
     * for the life of the instance. It reads the cellType attribute of the first Cell config
     * object in a fresh config session, and only DISTRIBUTED yields true. Any other type, no Cell
     * object, no config service, or a config or connector failure leaves the field null, which
     * becomes FALSE, so a failed check is cached as false and not retried.
     */
    public boolean isNetworkEnvironment()
    {
        if (networkEnvironment != null)
            return networkEnvironment;

        // get the config service
        Session session = new Session();
        ConfigService configService = ConfigServiceFactory.getConfigService();

        // create one if needed
        if (configService == null)
        {
            // If creation fails, the error is logged and configService stays null, so the query
            // block is skipped and the result falls to false.
            try
            {
                configService = ConfigServiceFactory.createConfigService(true,
                        new Properties());
            }
            catch (AdminException e)
            {
                this.getLog().error("Error creating config service.", e);
            }
        }

        if (configService != null)
        {
            try
            {
                // look at the "Cell" mbean
                ObjectName cellObj = ConfigServiceHelper.createObjectName(null,
                        "Cell");
                ObjectName[] cellObjs = configService.queryConfigObjects(
                        session, null, cellObj, null);
                if (cellObjs.length != 0)
                {
                    cellObj = cellObjs[0];

                    // query for the CellType
                    String cellType = (String) configService.getAttribute(
                            session, cellObj, "cellType");
                    if (cellType.equals("DISTRIBUTED"))
                    {
                        networkEnvironment = Boolean.TRUE;
                    }
                }
            }
            catch (ConfigServiceException e)
            {
                this.getLog().warn("Error determining cluster information.", e);
            }
            catch (ConnectorException e)
            {
                this.getLog().warn("Error determining cluster information.", e);
            }
            finally
            {
                // Need to Discard Session and Cleaning Memory
                try
                {
                    // Runs whether the query succeeded or threw, so the session opened above is
                    // released on every path through the query.
                    configService.discard(session);
                }
                catch (ConfigServiceException e)
                {
                    this.getLog().warn(
                            "Close session error determining if cluster.", e);
                }
                catch (ConnectorException e)
                {
                    this.getLog().warn(
                            "Close session error determining if cluster.", e);
                }
            }
        }
        if (networkEnvironment == null)
            networkEnvironment = Boolean.FALSE;

        return networkEnvironment;
    }

    /**
     * The class handed to LogFactory, resolved on the first getLog call and shared by all
     * instances.
     */
    static Class loggerClass;

    /**
     * Returns the logger to use, resolving the logger class lazily.
     * 
     * @return the logger
     */
    private Log getLog()
    {
        Class clazz = WebsphereAccessInstance.loggerClass;

        if (clazz == null)
        {
            try
            {
                clazz = Class
                        .forName("com.ibm.ram.repository.setup.web.common.WebsphereAccessInstance");
            }
            catch (ClassNotFoundException e)
            {
                // Turns the checked exception into an Error so getLog need not declare it.
                throw new NoClassDefFoundError(e.getMessage());
            }

            WebsphereAccessInstance.loggerClass = clazz;
        }

        return LogFactory.getLog(clazz);
    }

    /**
     * Determine if we are running in an Websphere environment
     * 
     * @return true if and only if Websphere is active
     */
    public boolean isWebsphereRunning()
    {
        return true;
    }

    /**
     * On the first call, fills serverName, fullServerName, productId, productName and
     * serverVersion in one pass; later calls return the cached name at once and refresh none of
     * the other fields.
     */
    public String getServerName()
    {
        if (serverName != null)
            return serverName;

        AdminService adminService = AdminServiceFactory.getAdminService();
        ObjectName localServer = adminService.getLocalServer();

        // Set before the lookup so a failed attribute read still caches "unknown" and later calls
        // skip the lookup; in that case fullServerName stays null.
        serverName = "unknown";
        try
        {
            serverName = (String) adminService
                    .getAttribute(localServer, "name");
            String nodeName = (String) adminService.getAttribute(localServer,
                    "nodeName");
            // For example, node "n1" and server "s1" give "n1/s1".
            fullServerName = nodeName + '/' +
                    serverName;
        }
        catch (AttributeNotFoundException e)
        {
            this.getLog().error("Error determining server name", e);
        }
        catch (InstanceNotFoundException e)
        {
            this.getLog().error("Error determining server name", e);
        }
        catch (MBeanException e)
        {
            this.getLog().error("Error determining server name", e);
        }
        catch (ReflectionException e)
        {
            this.getLog().error("Error determining server name", e);
        }

        serverVersion = "unknown";
        String versionXML = null;
        try
        {
            // Product IDs are tried in array order, stopping at the first that returns non-empty
            // version XML; productId and productName are set only for that one, so both stay null
            // if none matches.
            for (int i = 0; i < WAS_PRODUCT_IDS.length; i++)
            {
                String productID = WAS_PRODUCT_IDS[i];

                versionXML = (String) adminService.invoke(localServer,
                        "getProductVersion", new Object[]
                        { productID }, new String[]
                        { "java.lang.String" });
                if (versionXML != null && versionXML.length() != 0)
                {
                    productId = productID;
                    int nameIndex = versionXML.indexOf("name=\"");
                    if (nameIndex >= 0)
                    {
                        // Takes the text between the first name=" and the next double quote; for
                        // XML containing name="Base" this yields Base.
                        productName = versionXML.substring(nameIndex + "name=\"".length(), versionXML.indexOf('"', nameIndex + "name=\"".length()));
                    }
                    break;
                }
            }

            // After the loop, versionXML holds the match, or the last ID's answer if none matched;
            // a null value skips parsing, so serverVersion stays "unknown".
            int vndx = versionXML == null ? -1 : versionXML.indexOf("<version>");
            if (vndx >= 0)
            {
                int evndx = versionXML.indexOf("</version>", vndx + 1);
                serverVersion = versionXML.substring(
                        vndx + "<version>".length(), evndx).trim();
            }
        }
        catch (InstanceNotFoundException e)
        {
            this.getLog().error("Error determining server version", e);
        }
        catch (MBeanException e)
        {
            this.getLog().error("Error determining server version", e);
        }
        catch (ReflectionException e)
        {
            this.getLog().error("Error determining server version", e);
        }
        catch (FactoryConfigurationError e)
        {
            this.getLog().error("Error determining server version", e);
        }

        return serverName;
    }

    public String getFullServerName()
    {
        if (fullServerName != null)
            return fullServerName;

        // Fills the field as a side effect; this returns null if the name and node attributes
        // could not be read.
        getServerName(); // force full server name to be set
        return fullServerName;
    }

    public String getServerVersion()
    {
        if (serverVersion != null)
            return serverVersion;

        // getServerName sets this field to at least "unknown" before parsing, so it is no longer
        // null after that call.
        getServerName(); // force server version to be set
        return serverVersion;
    }

    /**
     * Product IDs probed by getServerName, in this order. Each slot takes the matching constant
     * from WASDirectory when that class and field can be read by reflection; otherwise it takes
     * the literal default set at the end of the static block.
     */
    private static final String[] WAS_PRODUCT_IDS = new String[6];

    static
    {
        // get the id's from websphere's WASDirectory class
        try
        {
            Class wasDirectory = Class
                    .forName("com.ibm.websphere.product.WASDirectory");
            // Each field is read in its own try, so one missing constant leaves only its own slot
            // null for the fallback below.
            try
            {
                Field field = wasDirectory.getField("ID_BASE");
                WAS_PRODUCT_IDS[0] = (String) field.get(null);
            }
            catch (SecurityException e)
            {
            }
            catch (NoSuchFieldException e)
            {
            }
            catch (IllegalArgumentException e)
            {
            }
            catch (IllegalAccessException e)
            {
            }
            try
            {
                Field field = wasDirectory.getField("ID_ND");
                WAS_PRODUCT_IDS[1] = (String) field.get(null);
            }
            catch (SecurityException e)
            {
            }
            catch (NoSuchFieldException e)
            {
            }
            catch (IllegalArgumentException e)
            {
            }
            catch (IllegalAccessException e)
            {
            }
            try
            {
                Field field = wasDirectory.getField("ID_EMBEDDED_EXPRESS");
                WAS_PRODUCT_IDS[2] = (String) field.get(null);
            }
            catch (SecurityException e)
            {
            }
            catch (NoSuchFieldException e)
            {
            }
            catch (IllegalArgumentException e)
            {
            }
            catch (IllegalAccessException e)
            {
            }
            try
            {
                Field field = wasDirectory.getField("ID_EXPRESS");
                WAS_PRODUCT_IDS[3] = (String) field.get(null);
            }
            catch (SecurityException e)
            {
            }
            catch (NoSuchFieldException e)
            {
            }
            catch (IllegalArgumentException e)
            {
            }
            catch (IllegalAccessException e)
            {
            }
            try
            {
                Field field = wasDirectory.getField("ID_XD");
                WAS_PRODUCT_IDS[4] = (String) field.get(null);
            }
            catch (SecurityException e)
            {
            }
            catch (NoSuchFieldException e)
            {
            }
            catch (IllegalArgumentException e)
            {
            }
            catch (IllegalAccessException e)
            {
            }
            try
            {
                Field field = wasDirectory.getField("ID_WXD");
                WAS_PRODUCT_IDS[5] = (String) field.get(null);
            }
            catch (SecurityException e)
            {
            }
            catch (NoSuchFieldException e)
            {
            }
            catch (IllegalArgumentException e)
            {
            }
            catch (IllegalAccessException e)
            {
            }
        }
        catch (ClassNotFoundException e)
        {
        }

        // Fallbacks for any slot still null, which is every slot when WASDirectory cannot be
        // loaded.
        if (WAS_PRODUCT_IDS[0] == null)
            WAS_PRODUCT_IDS[0] = "BASE";
        if (WAS_PRODUCT_IDS[1] == null)
            WAS_PRODUCT_IDS[1] = "ND";
        if (WAS_PRODUCT_IDS[2] == null)
            WAS_PRODUCT_IDS[2] = "embeddedEXPRESS";
        if (WAS_PRODUCT_IDS[3] == null)
            WAS_PRODUCT_IDS[3] = "EXPRESS";
        if (WAS_PRODUCT_IDS[4] == null)
            WAS_PRODUCT_IDS[4] = "XD";
        if (WAS_PRODUCT_IDS[5] == null)
            WAS_PRODUCT_IDS[5] = "WXD";
        
    }

    /**
     * Delegates to the no-arg constructor first, so the AdminService check runs before the server
     * is stored; wasServer is used only for the install root in isRequiredIFIXApplied.
     */
    public WebsphereAccessInstance(WASServer wasServer)
    {
        this();
        this.wasServer = wasServer;
    }

    public String getId()
    {
        // Called for its side effect of setting productId; the result is null when no product ID
        // returned version XML.
        getServerName();
        return productId;
    }

    public String getProductName()
    {
        // Same side effect as in getId; the result is null when no product matched or the XML had
        // no name=" attribute.
        getServerName();
        return productName;
    }

    /**
     * @return true unless the server-version table names a lowest SDK level for this server version
     *         that the running Java is below
     */
    public boolean isCurrentSDKFPApplied()
    {
        // The key is "sdk." plus the server version, for example "sdk.7.0.0.1"; an unknown version
        // looks up "sdk.unknown".
        String requiredSDK = ServerSupportedVersions.getString("sdk." + getServerVersion()); //$NON-NLS-1$
        // The Java version string, taken from java.fullversion or else java.version, is compared
        // to the required one lexically as a String, not numerically.
        return requiredSDK.startsWith("!") || System.getProperty("java.fullversion", System.getProperty("java.version")).compareTo(requiredSDK) >= 0; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    /**
     * @return the interim fixes (comma-separated) that the server-version table requires for this
     *         server version, or null
     */
    public String getRequiredIFIXes()
    {
        String ifixes = ServerSupportedVersions.getString("ifix." + getServerVersion()); //$NON-NLS-1$
        // A value beginning with "!" is treated as no requirement.
        return ifixes.startsWith("!") ? null : ifixes; //$NON-NLS-1$
    }

    public String getRequiredIFIXesURL()
    {
        // Unlike the two lookups above, this value is returned as is, with no "!" check.
        return ServerSupportedVersions.getString("ifixURL." + getServerVersion()); //$NON-NLS-1$
    }

    /**
     * @return true if each required interim fix has its record (properties/version/ID.efix) in the
     *         server's install folder
     */
    public boolean isRequiredIFIXApplied()
    {
        String ifixes = getRequiredIFIXes();
        if (ifixes != null)
        {
            // For "A, B", the files properties/version/A.efix and properties/version/B.efix are
            // checked under the install root, with names trimmed; the first missing file returns
            // false.
            String[] ids = ifixes.split(","); //$NON-NLS-1$
            for (int i = 0; i < ids.length; i++)
            {
                if (!new java.io.File(wasServer.getWASInstallRoot(), "properties/version/" + ids[i].trim() + ".efix").exists()) //$NON-NLS-1$ //$NON-NLS-2$
                {
                    return false;
                }
            }
        }
        return true;
    }

    public WebsphereAccessInstance()
    {
        // A null AdminService is taken to mean the code is not running inside WebSphere, and
        // construction fails with RAMSecurityException.
        AdminService adminService = AdminServiceFactory.getAdminService();
        if (adminService == null)
            throw new RAMSecurityException("Not running in Websphere.");
    }
}

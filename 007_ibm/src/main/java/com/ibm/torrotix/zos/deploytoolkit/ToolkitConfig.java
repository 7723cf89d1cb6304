/*
 * Loads the deployment toolkit's settings from environment variables and properties files under
 * two agent directories, then checks that the toolkit's versions agree. readToolkitConfig drives
 * the whole load in a fixed order: it resolves both home directories, reads the data set HLQ and
 * volume, passes the HLQ into the shared ToolkitVersion, and finally reads the server settings.
 * The HLQ must be known before the version read because ToolkitVersion uses it to name a data set
 * member. Results are left in public fields, which printVersion and verifyVersion read, so those
 * two should only run after readToolkitConfig.
 */
package com.ibm.torrotix.zos.deploytoolkit;

import com.ibm.jzos.CatalogSearch;
import com.ibm.jzos.CatalogSearchField;
import com.torrotix.commons.util.SortedProperties;
import com.torrotix.commons.util.crypto.CryptStringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Logger;

public class ToolkitConfig {

    private static final Logger log = Logger.getLogger(ToolkitConfig.class);

    public final static String REPOSITORY_TYPE_HFS = "HFS";
    public final static String REPOSITORY_TYPE_CODESTATION = "CODESTAION";

    // mutable fields
    public String agentHome = ""; // agent install directory
    public String agentBinaryHome = ""; // agent binary directory
    public String startispf = ""; // ISPF start script
    public String repository = "";
    public String serverUrl = "";
    public String serverToken = "";
    /**
     * Default only; readToolkitProperties overwrites it with whatever is read for repository.type.
     */
    public String repositoryType = REPOSITORY_TYPE_CODESTATION;
    public String toolkitDatasetHlq = "";
    public String toolkitDatasetVolume = "";
    public ToolkitVersion version = new ToolkitVersion();

    /**
     * When true, verifyVersion still logs version mismatches but no longer reports failure.
     */
    private boolean allowVersionDiffernece = false;

    public void readToolkitConfig() throws Exception {
        // Only the variable's presence matters, so any value, even an empty one, enables it.
        if (System.getenv("BUZ_ALLOW_VERSION_DIFFERENCE") != null) {
            allowVersionDiffernece = true;
            log.debug("BUZ_ALLOW_VERSION_DIFFERENCE is set");
        }
        // read HOME dir
        agentHome = System.getenv("AGENT_HOME");
        // emptyString treats both null and whitespace-only values as missing, so a blank
        // AGENT_HOME fails here too.
        if (emptyString(agentHome)) {
            throw new Exception("Can not locate AGENT_HOME"
                    + ". Please verify the agent is correctly installed.");
        }
        else {
            // make sure the home end with /
            if (!agentHome.endsWith(File.separator)) {
                // Guarantees the trailing separator that every later path concatenation relies on,
                // e.g. "/u/agent" becomes "/u/agent/" and then "/u/agent/var/repository".
                agentHome = agentHome + File.separator;
            }
        }

        startispf = agentHome + "bin/startispf.sh";
        repository = agentHome + "var/repository";

        agentBinaryHome = System.getenv("AGENT_BIN_HOME");
        if (emptyString(agentBinaryHome)) {
            throw new Exception("Can not locate AGENT_BIN_HOME"
                    + ". Please verify the agent is correctly installed.");
        }
        else {
            // make sure the home end with /
            if (!agentBinaryHome.endsWith(File.separator)) {
                agentBinaryHome = agentBinaryHome + File.separator;
            }
        }

        // Must run before readVersionProperties, which receives toolkitDatasetHlq.
        readDataSetProperties();

        version.readVersionProperties(agentHome, agentBinaryHome, toolkitDatasetHlq);

        readToolkitProperties();

        printConfiguration();
    }

    private void printConfiguration() {
        log.debug("agent home=" + agentHome);
        log.debug("agent binary home=" + agentBinaryHome);
        log.debug("mvs.hlq=" + toolkitDatasetHlq);
        log.debug("mvs.volume=" + toolkitDatasetVolume);
        log.debug("server.url=" + serverUrl);
        log.debug("repostory.type=" + repositoryType);
    }

    private void readDataSetProperties() throws Exception {
        try {
            // check data set information file
            if (new File(agentBinaryHome + "mvs/dataset.properties").exists()) {
                toolkitDatasetHlq = ToolkitUtil.readProperty(agentBinaryHome
                        + "mvs/dataset.properties", "mvs.hlq",
                        "IBM-037");
                toolkitDatasetVolume = ToolkitUtil.readProperty(agentBinaryHome
                        + "mvs/dataset.properties",
                        "mvs.volume",
                        "IBM-037");
            }
            else if (new File(agentHome + "conf/toolkit/installed.properties").exists()) {
                toolkitDatasetHlq = ToolkitUtil.readProperty(agentHome
                        + "conf/toolkit/installed.properties", "mvs.hlq",
                        "IBM-037");
                // For an HLQ of "BUZ" the catalog pattern is "BUZ.**", which matches every data
                // set under that qualifier.
                toolkitDatasetVolume = findVolume(toolkitDatasetHlq + ".**");
            }
            // Only a null HLQ fails here. If neither file exists, the field keeps its prior value,
            // which is initially empty.
            if (toolkitDatasetHlq == null) {
                throw new Exception("Data set HLQ not found.");
            }
        }
        catch (IOException e) {
            throw new Exception("Fail to read properties.", e);
        }
    }

    private void readToolkitProperties() throws Exception {
        try {
            serverUrl = ToolkitUtil.readProperty(agentHome
                    + "conf/agent/installed.properties",
                    "server.url", "UTF-8");
            repositoryType = ToolkitUtil.readProperty(agentHome
                    + "conf/agent/installed.properties",
                    "repository.type", "UTF-8");
            serverToken = ToolkitUtil.readProperty(agentHome
                    + "conf/agent/installed.properties",
                    "server.token", "UTF-8");

            // An encrypted token is decrypted for use in memory. A plain token is kept as it is in
            // memory, and only the file copy is rewritten in encrypted form.
            if (serverToken != null) {
                if (CryptStringUtil.isEncrypted(serverToken)) {
                    serverToken = CryptStringUtil.decrypt(serverToken);
                }
                else {
                    // not encrypted. encrypt it.
                    encryptToken();
                }
            }
        }
        catch (IOException e) {
            throw new Exception("Fail to read toolkit properties.", e);
        }
    }

    /**
     * Reloads installed.properties and encrypts server.token in place when it is non-blank and not
     * yet encrypted. Any failure is caught and logged as a warning, so startup continues and the
     * file keeps the plain token.
     */
    private void encryptToken() {
        try {
            // load installed.properties
            SortedProperties props = null;
            InputStream in = new FileInputStream(agentHome
                    + "conf/agent/installed.properties");
            try {
                props = new SortedProperties();
                props.load(in);
            }
            finally {
                // Closing in finally releases the file before it is reopened for writing below.
                in.close();
            }

            String token = props.getProperty("server.token");
            if (!emptyString(token) && !CryptStringUtil.isEncrypted(token)) {
                token = CryptStringUtil.encrypt(token);
                props.setProperty("server.token", token);

                // store installed.properties
                FileOutputStream out = new FileOutputStream(agentHome
                        + "conf/agent/installed.properties");
                try {
                    // Rewrites the whole file with every loaded property, so the other agent
                    // settings are preserved.
                    props.store(out);
                }
                finally {
                    out.close();
                }
                log.debug("Token encrypted.");
            }
        }
        catch (Exception e) {
            log.warn("Failed to encrypt token.");
        }
    }

    private static boolean emptyString(String str) {
        if (null == str) {
            return true;
        }
        if (str.trim().length() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Blank or null version fields print as "unknown", e.g. "/u/agent/ (unknown,unknown)" when
     * nothing was read.
     */
    public void printVersion() {
        log.info("zOS toolkit config   : " + agentHome + " ("
                + (emptyString(version.toolkitConfigVersion) ? "unknown"
                        : version.toolkitConfigVersion)
                + ","
                + (emptyString(version.toolkitConfigBuild) ? "unknown"
                        : version.toolkitConfigBuild)
                + ")");
        log.info("zOS toolkit binary   : " + agentBinaryHome + " ("
                + (emptyString(version.toolkitBinaryVersion) ? "unknown"
                        : version.toolkitBinaryVersion)
                + ","
                + (emptyString(version.toolkitBinaryBuild) ? "unknown"
                        : version.toolkitBinaryBuild)
                + ")");
        log.info("zOS toolkit data set : "
                + toolkitDatasetHlq
                + " ("
                + (emptyString(version.toolkitBinaryMvsVersion) ? "unknown"
                        : version.toolkitBinaryMvsVersion)
                + ","
                + (emptyString(version.toolkitBinaryMvsBuild) ? "unknown"
                        : version.toolkitBinaryMvsBuild) + ")");
    }

    /*
     * return false if version check failed.
     */
    public boolean verifyVersion() {
        log.info("Verifying version");

        boolean valid = true;
        // Both checks always run, so both warnings can appear. If the data set read failed, the
        // data set version is "unknown" and mismatches any real binary version such as "1.0".
        if (emptyString(version.toolkitBinaryMvsVersion)
                || !version.toolkitBinaryMvsVersion.equals(version.toolkitBinaryVersion)) {
            log
                    .warn("zOS toolkit binary files and and data sets are not at the same version.");
            if (!allowVersionDiffernece) {
                valid = false;
            }
        }

        // If binary.version is absent, the binary version is copied from the config version, so
        // this comparison passes. When config is also "unknown", all three values equal "unknown"
        // and both checks pass.
        if (emptyString(version.toolkitConfigVersion)
                || !version.toolkitConfigVersion.equals(version.toolkitBinaryVersion)) {
            log.warn("zOS toolkit config and binary are not at the same version.");
            if (!allowVersionDiffernece) {
                valid = false;
            }
        }

        // A mismatch makes this false only when the environment override is not set.
        return valid;
    }

    /**
     * Returns the trimmed VOLSER of the first data set entry matching the pattern, or null when
     * there is none. It is called with the HLQ followed by ".**" as the pattern.
     */
    private String findVolume(String pattern) {
        CatalogSearch catSearch = new CatalogSearch(pattern);
        catSearch.setEntryTypes("A");
        // ENTNAME is requested as well, but only VOLSER is read from each entry.
        catSearch.addFieldName("ENTNAME");
        catSearch.addFieldName("VOLSER");
        catSearch.search();
        while (catSearch.hasNext()) {
            CatalogSearch.Entry entry = (CatalogSearch.Entry) catSearch.next();
            // Returns on the first data set entry found, so volumes of any later matches are
            // ignored.
            if (entry.isDatasetEntry()) {
                CatalogSearchField volume = entry.getField("VOLSER");
                log.debug("Volume serial for " + pattern + " is " + volume);
                return volume.getFString().trim();
            }
        } // while catSearch
        // Reached when nothing matches, which leaves toolkitDatasetVolume null.
        return null;
    }
}

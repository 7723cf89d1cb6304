/*
 * Collects agent and toolkit version and build strings from version files in the config home, the
 * binary home and a data set member named from the HLQ, and leaves them in public fields that
 * ToolkitConfig prints and compares. readVersionProperties stores the three locations and fills
 * every field. A missing toolkit version file falls back to "unknown" or to copied values, while a
 * file that exists but cannot be read aborts with an exception. setVersion writes the config
 * version back through the stored agent home, so it depends on readVersionProperties having run
 * first.
 */
package com.ibm.torrotix.zos.deploytoolkit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import org.apache.log4j.Logger;

public class ToolkitVersion {

    private static final Logger log = Logger.getLogger(ToolkitVersion.class);

    /**
     * These three fields stay null until readVersionProperties sets them.
     */
    private String agentHome = null;
    private String agentBinHome = null;
    private String hlq = null;

    public String toolkitBinaryBuild = "";
    public String toolkitBinaryVersion = "";

    public String toolkitBinaryMvsBuild = "";
    public String toolkitBinaryMvsVersion = "";

    public String toolkitConfigBuild = "";
    public String toolkitConfigVersion = "";

    public String agentBinaryVersion = "";
    public String agentConfigVersion = "";

    public boolean isSMPE = false;

    /**
     * Package-private, so instances are created only inside this package, as ToolkitConfig does.
     */
    ToolkitVersion() {
    }

    public void readVersionProperties(String agentHome, String agentBinHome, String hlq) throws Exception {
        this.agentHome = agentHome;
        this.agentBinHome = agentBinHome;
        this.hlq = hlq;
        // check if this is a smpe install
        if (new File(this.agentBinHome + "conf/smpe.version").exists()) {
            isSMPE = true;
        }

        // read agent version
        try {
            // The agent config version is mandatory, and a failed read aborts the whole load.
            agentConfigVersion = ToolkitUtil.readProperty(this.agentHome
                    + "conf/installed.version", "installed.version",
                    "UTF-8");
        }
        catch (IOException e) {
            throw new Exception("Fail to read agent version.", e);
        }

        try {
            agentBinaryVersion = ToolkitUtil.readProperty(this.agentBinHome
                    + "conf/binary.version",
                    "installed.version", "UTF-8");
        }
        catch (IOException e) {
            // binary.version is optional; without it the binary version equals the config version.
            agentBinaryVersion = agentConfigVersion;
        }

        // read toolkit version
        if (new File(this.agentHome + "conf/toolkit/installed.version").exists()) {
            try {
                toolkitConfigVersion = ToolkitUtil.readProperty(this.agentHome
                        + "conf/toolkit/installed.version",
                        "installed.version", "IBM-037");
                toolkitConfigBuild = ToolkitUtil.readProperty(this.agentHome
                        + "conf/toolkit/installed.version", "installed.build",
                        "IBM-037");
            }
            catch (IOException e) {
                throw new Exception("Fail to read toolkit config version.", e);
            }
        }
        else {
            // A missing config version file yields "unknown" rather than an error.
            toolkitConfigVersion = "unknown";
            toolkitConfigBuild = "unknown";
        }

        if (new File(this.agentBinHome + "conf/toolkit/binary.version").exists()) {
            try {
                toolkitBinaryVersion = ToolkitUtil.readProperty(this.agentBinHome
                        + "conf/toolkit/binary.version",
                        "installed.version", "IBM-037");
                toolkitBinaryBuild = ToolkitUtil.readProperty(this.agentBinHome
                        + "conf/toolkit/binary.version", "installed.build",
                        "IBM-037");
            }
            catch (IOException e) {
                throw new Exception("Fail to read toolkit config version.", e);
            }

            try {
                // For an HLQ of "BUZ" the path read is //'BUZ.SBUZEXEC(BUZVER)', and the member is
                // read as an EBCDIC properties file.
                toolkitBinaryMvsVersion = ToolkitUtil.readProperty("//'" + this.hlq
                        + ".SBUZEXEC(BUZVER)" + "'",
                        "installed.version", "IBM-037");
                toolkitBinaryMvsBuild = ToolkitUtil.readProperty("//'" + this.hlq
                        + ".SBUZEXEC(BUZVER)" + "'", "installed.build",
                        "IBM-037");
            }
            catch (IOException e) {
                toolkitBinaryMvsVersion = "unknown";
                toolkitBinaryMvsBuild = "unknown";
                // If the config and binary versions already differ, the failure is only logged at
                // debug. If they agree, the data set is the odd one out, so a warning with install
                // guidance is logged instead.
                if (!toolkitConfigVersion.equals(toolkitBinaryVersion)) {
                    log.debug(e);
                }
                else {
                    log.warn("Fail to read " + this.hlq
                            + ".SBUZEXEC(BUZVER)." + " Please verify the product data sets" +
                            " are correctly installed." + " If the agent is installed from zip" +
                            " file, please make sure the BUZEXPD job is submitted.");
                    log.warn(e.getMessage());
                }
            }
        }
        else {
            // Without binary.version, the binary values mirror the config values, so only the data
            // set comparison in verifyVersion can fail.
            toolkitBinaryVersion = toolkitConfigVersion;
            toolkitBinaryBuild = toolkitConfigBuild;
            toolkitBinaryMvsVersion = "unknown";
            toolkitBinaryMvsBuild = "unknown";
        }

        printVersion();
    }

    private void printVersion() {
        log.debug("Agent config version=" + agentConfigVersion);
        log.debug("Agent binary version=" + agentBinaryVersion);
        log.debug("Toolkit config version=" + toolkitConfigVersion + "," + toolkitConfigBuild);
        log.debug("Toolkit binary version=" + toolkitBinaryVersion + "," + toolkitBinaryBuild);
        log.debug("Toolkit data set version=" + toolkitBinaryMvsVersion + "," + toolkitBinaryMvsBuild);
        log.debug("Is SMP/E=" + isSMPE);
    }

    public String getVersion() {
        return toolkitConfigVersion;
    }

    /**
     * The fields are updated before the file write. If the write throws, memory holds the new
     * version while the file does not.
     */
    public void setVersion(String version, String build) throws IOException {
        toolkitConfigVersion = version;
        toolkitConfigBuild = build;
        writeVersionToFile(version, build);
    }

    /**
     * The path comes from agentHome, which readVersionProperties must set first.
     */
    private void writeVersionToFile(String version, String build) throws IOException {
        File installedFile = new File(this.agentHome
                + "conf/toolkit/installed.version");
        // Replaces the whole file and writes it in IBM-037, the encoding that it is read in.
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(installedFile), "IBM-037"));

        Properties props = new Properties();
        props.setProperty("installed.version", version);
        props.setProperty("installed.build", build);
        try {
            // The header line records the write time in the default SimpleDateFormat pattern; the
            // two properties follow it.
            props.store(writer, "Config updated at "
                    + new SimpleDateFormat().format(new Date()));
        }
        finally {
            // Flushing and closing in finally ensures buffered output reaches the file even if
            // store throws.
            writer.flush();
            writer.close();
        }

        log.debug("Toolkit configuration version set to " + version + "," + build );
    }
}

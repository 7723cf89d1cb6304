package com.ibm.urbancode.zos.deploytoolkit.upgrade;

import com.ibm.torrotix.zos.deploytoolkit.ToolkitConfig;

import org.apache.log4j.Logger;

/**
 * Brings the toolkit configuration under the agent home up to the version of the installed toolkit
 * binary.
 */
public class ToolkitUpgrader {
    private static final Logger log = Logger.getLogger(ToolkitUpgrader.class);

    private ToolkitConfig config;

    public ToolkitUpgrader(ToolkitConfig config) {
        this.config = config;
    }

    /**
     * Records the binary's version and build as the configuration's when they differ. Returns true
     * when the configuration changed, so that the agent restarts with it.
     */
    public boolean upgrade() throws Exception {
        String binaryVersion = config.version.toolkitBinaryVersion;
        if (binaryVersion.length() == 0 || "unknown".equals(binaryVersion)
                || binaryVersion.equals(config.version.getVersion())) {
            return false;
        }
        log.info("Upgrading zOS toolkit config from " + config.version.getVersion() + " to " + binaryVersion);
        config.version.setVersion(binaryVersion, config.version.toolkitBinaryBuild);
        return true;
    }
}

/*
 * Shared string constants for YUM repository support: asset type names, the metadata directory
 * name and a transient file path.
 */
package com.ibm.ram.repository.web.ws.yum;

/**
 * YUM Constants
 *
 */
public interface YUMConstants {
    String YUM_REPO_ASSETTYPE = "YumRepository";
    String RPM_ASSETTYPE = "RPM Package";
    
    String REPODATA_DIR = "repodata";
    String FILES_PATH = ".com.ibm.ram.data/.transient/rpm";
}

package com.ibm.ram.repository.core.sdo;

import com.ibm.ram.common.util.RAMURIConverter;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.IRepositoryAccess.ManualConfigurationStatus;
import com.ibm.ram.repository.core.IStorageAccess.StampControlData;
import com.ibm.ram.repository.sdo.Configuration;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.SDOFactory;
import com.ibm.ram.repository.storage.StorageAccess;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.sql.Timestamp;
import java.util.EnumSet;

/**
 * This class extends RAMSchemaAccess751 with the latest release build.
 * 
 * This is the primary access object used from the non-API classes to get at the RAM database from the SDO layer.
 */
public final class RAMSchemaAccess extends RAMSchemaAccess751 {

  /**
   * Create a RAM asset access object set up to use JDBC.
   */
  RAMSchemaAccess() {
  }

  /**
   * Creates a RAMURIConverter for this access object.
   * 
   * @see com.ibm.ram.common.util.RAMURIConverter
   * @return A RAM URI Converter which allows getting URI from external objects
   */
  public RAMURIConverter getRAMURIConverter() {
    // A new converter bound to this access object is created on every call.
    return new RAMURIConverterImpl(this);
  }

  /**
   * The version of the latest release build: the schema's version (ram.repositoryVersion) once
   * it is current.
   */
  private static final String BUILD_VERSION = "7.5.2.1.v20131227"; //$NON-NLS-1$

  /**
   * The configuration row that holds the database's side of the persist store's stamp.
   */
  private static final String STAMP_KEY = "com.ibm.ram.stamp"; //$NON-NLS-1$

  public String getBuildVersion() {
    return BUILD_VERSION;
  }

  public String getVersion() {
    return BUILD_VERSION.substring(0, BUILD_VERSION.lastIndexOf(".v")); //$NON-NLS-1$
  }

  /**
   * Links the persist store to the database: both sides get a new stamp (now), with the
   * repository's id and the server's path as its name. Unless forced, only a link that holds
   * (both sides have the same stamp) is renewed.
   */
  public void syncPersistStamp(boolean force) {
    try {
      StorageAccess sa = new StorageAccess();
      StampControlData stamp = sa.getStamp();
      RAMDataRoot root = getConfiguration(STAMP_KEY);
      Configuration config = root.getConfigurations().isEmpty() ? null : root.getConfigurations().get(0);
      if (!force && (stamp == null || config == null || !String.valueOf(stamp.getStamp().getTime()).equals(config.getValue()))) {
        return;
      }
      Timestamp now = new Timestamp(System.currentTimeMillis());
      if (config == null) {
        config = SDOFactory.eINSTANCE.createConfiguration();
        config.setKey(STAMP_KEY);
        root.getConfigurations().add(config);
      }
      config.setValue(String.valueOf(now.getTime()));
      sa.setStamp(new StampControlData(getServer(), ConfigurationManager.getInstance().getProperty(ConfigurationManager.REPOSITORY_ID), now));
      applyConfigurationChanges(root);
    }
    catch (IOException e) {
      throw new IRepositoryAccess.RepositoryException(e);
    }
  }

  /**
   * Deletes the persist area that a cleanup job names (its short data: the area's storage URI)
   * and completes the job. An area that cannot be deleted now leaves the job claimed, so that it
   * is tried again once its claim is stale.
   */
  public void deletePersistArea(Job job) throws StorageAccess.StorageAccessNotConfiguredException {
    try {
      new StorageAccess().deletePersistArea(new URI(job.getShortData()));
    }
    catch (StorageAccess.StorageAccessNotConfiguredException e) {
      throw e;
    }
    catch (IOException e) {
      LOGGER.warn("Persist area " + job.getShortData() + " not deleted: " + e.getMessage(), e); //$NON-NLS-1$ //$NON-NLS-2$
      return;
    }
    catch (URISyntaxException e) {
      LOGGER.warn("Persist area " + job.getShortData() + " is no URI", e); //$NON-NLS-1$ //$NON-NLS-2$
    }
    job.completeJob();
  }

  /**
   * The last answer of getDBManualConfiguration.
   */
  private static EnumSet<ManualConfigurationStatus> manualConfiguration;

  /**
   * The steps of the database's setup that are done by hand and are missing: on DB2 a user, a
   * user temporary and a system temporary table space of 16K pages and the UTF-8 code set; on
   * Oracle the AL32UTF8 character set. The answer is kept until a complete check is asked for.
   */
  public EnumSet<ManualConfigurationStatus> getDBManualConfiguration(boolean checkAllDBSetup) {
    synchronized (RAMSchemaAccess.class) {
      if (manualConfiguration == null || checkAllDBSetup) {
        EnumSet<ManualConfigurationStatus> missing = EnumSet.noneOf(ManualConfigurationStatus.class);
        if (getDBType() == DbType.db2) {
          String spaces = "SELECT TBSPACE FROM SYSCAT.TABLESPACES WHERE PAGESIZE >= ? AND DATATYPE IN (?, ?)"; //$NON-NLS-1$
          if (readString(spaces, 16384, "T", "T") == null) { //$NON-NLS-1$ //$NON-NLS-2$
            missing.add(ManualConfigurationStatus.dbMissing_SYSTEM_TEMPSPACE16K);
          }
          if (readString(spaces, 16384, "U", "U") == null) { //$NON-NLS-1$ //$NON-NLS-2$
            missing.add(ManualConfigurationStatus.dbMissing_USER_TEMPSPACE16K);
          }
          if (readString(spaces, 16384, "A", "L") == null) { //$NON-NLS-1$ //$NON-NLS-2$
            missing.add(ManualConfigurationStatus.dbMissing_USER_SPACE16K);
          }
          if (!"UTF-8".equals(readString("SELECT VALUE FROM SYSIBMADM.DBCFG WHERE NAME = ?", "codeset"))) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            missing.add(ManualConfigurationStatus.dbMissing_UTF8_DB2);
          }
        }
        else if (getDBType() == DbType.oracle) {
          if (!"AL32UTF8".equals(readString("SELECT VALUE FROM NLS_DATABASE_PARAMETERS WHERE PARAMETER = ?", "NLS_CHARACTERSET"))) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            missing.add(ManualConfigurationStatus.dbMissing_AL32UTF8_Oracle);
          }
        }
        manualConfiguration = missing;
      }
      return EnumSet.copyOf(manualConfiguration);
    }
  }
}

package com.ibm.ram.repository.core.sdo;

import com.ibm.ram.repository.storage.PersistAssetDescriptor;

import java.net.URI;
import java.sql.Timestamp;

/**
 * Interface to allow communication between persist asset descriptor and other classes.  This allows the
 * RAMSchemaAccess object and unit tests to obtain information about the progress of the persistAsset 
 * action including updating details in the database as the operation goes on.
 */
public interface PersistAssetController {
  
  /** Set the temp URI used by the save. */
  public void tempURI(URI tempURI);
  
  /** Find out if this is a merge operations. */
  public PersistAssetDescriptor getMergeInto();
  
  /**
   * Update the artifact details as the save completes.
   */
  public void updateArtifactDetails(String sha1, String localURI, Timestamp changed, long size, long firstTime);
  
  /** 
   * The row version used while the artifact details are being updated.
   */
  public int getLongRunningRowVersion();
}

package com.ibm.ram.repository.core.sdo;
import com.ibm.ram.repository.core.IRepositoryAccess;

import org.apache.log4j.Level;

public final class RAMSchemaAccess extends BaseRAMSchemaAccess {

   static boolean DEFAULT_TEST_RELEASE = false;

   /**
    * Copied from DEFAULT_TEST_RELEASE at construction, so changing that default affects only later
    * instances.
    */
   boolean testRelease = DEFAULT_TEST_RELEASE;

   //Constants to track what migrations are needed
   private static final int NEED_COMMUNITY_PAGES = 1;

   private static final int NEED_ATTACHED_FILES_MIGRATION = 2;

   private static final int NEED_COMMUNITY_NAMES_MIGRATION = 3;

   private static final int NEED_INDEX_MIGRATION = 4;

   private static final String OPTIONS = "options";

   private static final String NEED_MIGRATION = " " + OPTIONS + " ";

   private static final String GET_INDEXING_QUERY_ITERATOR_FROM_SQL = "SELECT ASSET.ID, ASSET.STATEID, ASSET.LAST_MODIFIED, ASSET.LAST_DIRTY, ASSET.LAST_ARTIFACTS_DIRTY, ASSET.EXTERNALID, ASSET.VERSION, ASSET.PENDING_STATUS FROM RAMSCHEMA.ASSET ASSET  WHERE ASSET.LAST_DIRTY >= ? ORDER BY ASSET.LAST_DIRTY";

   private static final String GET_INDEXING_QUERY_ITERATOR_TO_SQL = "SELECT ASSET.ID, ASSET.STATEID, ASSET.LAST_MODIFIED, ASSET.LAST_DIRTY, ASSET.LAST_ARTIFACTS_DIRTY, ASSET.EXTERNALID, ASSET.VERSION, ASSET.PENDING_STATUS FROM RAMSCHEMA.ASSET ASSET  WHERE ASSET.LAST_DIRTY <= ? ORDER BY ASSET.LAST_DIRTY";

   private static final String GET_INDEXING_QUERY_ITERATOR_FROM_TO_SQL = "SELECT ASSET.ID, ASSET.STATEID, ASSET.LAST_MODIFIED, ASSET.LAST_DIRTY, ASSET.LAST_ARTIFACTS_DIRTY, ASSET.EXTERNALID, ASSET.VERSION, ASSET.PENDING_STATUS FROM RAMSCHEMA.ASSET ASSET  WHERE ASSET.LAST_DIRTY BETWEEN ? AND ? ORDER BY ASSET.LAST_DIRTY";

   /**
    * The DB2 forms differ only by WITH CS, which reads at cursor stability isolation.
    */
   private static final String GET_INDEXING_QUERY_ITERATOR_FROM_DB2_SQL = "SELECT ASSET.ID, ASSET.STATEID, ASSET.LAST_MODIFIED, ASSET.LAST_DIRTY, ASSET.LAST_ARTIFACTS_DIRTY, ASSET.EXTERNALID, ASSET.VERSION, ASSET.PENDING_STATUS FROM RAMSCHEMA.ASSET ASSET  WHERE ASSET.LAST_DIRTY >= ? ORDER BY ASSET.LAST_DIRTY WITH CS";

   private static final String GET_INDEXING_QUERY_ITERATOR_TO_DB2_SQL = "SELECT ASSET.ID, ASSET.STATEID, ASSET.LAST_MODIFIED, ASSET.LAST_DIRTY, ASSET.LAST_ARTIFACTS_DIRTY, ASSET.EXTERNALID, ASSET.VERSION, ASSET.PENDING_STATUS FROM RAMSCHEMA.ASSET ASSET  WHERE ASSET.LAST_DIRTY <= ? ORDER BY ASSET.LAST_DIRTY WITH CS";

   private static final String GET_INDEXING_QUERY_ITERATOR_FROM_TO_DB2_SQL = "SELECT ASSET.ID, ASSET.STATEID, ASSET.LAST_MODIFIED, ASSET.LAST_DIRTY, ASSET.LAST_ARTIFACTS_DIRTY, ASSET.EXTERNALID, ASSET.VERSION, ASSET.PENDING_STATUS FROM RAMSCHEMA.ASSET ASSET  WHERE ASSET.LAST_DIRTY BETWEEN ? AND ? ORDER BY ASSET.LAST_DIRTY WITH CS";

   /**
    * Parameters bind in the order user ID, kind, user ID, kind; UNION drops an asset reached both
    * directly and through a group.
    */
   private static final String GET_ASSETS_FOR_USER_WITH_RELATIONSHIP = "SELECT ASSETID FROM RAMSCHEMA.USERRELATIONSHIP WHERE USERID = ? AND KIND = ? UNION SELECT ASSETID FROM RAMSCHEMA.UGRP_RELATIONSHIP WHERE USERGROUPID IN (SELECT USERGROUPID FROM RAMSCHEMA.USERGROUP_USER WHERE USERID = ?) AND KIND = ?";

   RAMSchemaAccess() {
   }

   public void releaseSchemaAccess() {
      if (connectionUsageCnt > 0 || connectionWrapper != null) {
         // not in a closable state. Turn off persistence and close.
         connectionUsageCnt = 1;
         maintainConnectionCnt = 0;
         closeConnectionWrapper(false);
         if (LOGGER.isEnabledFor(Level.WARN)) {
            // This exception is never thrown; it only records the caller's stack in the log.
            LOGGER.warn("RAMSchemaAccess had an active connection on release. This is invalid.",
               new RuntimeException("Trace of release call."));
         }
         // With testRelease set the release still fails loudly, but only after the connection has
         // been closed above.
         if (testRelease) {
            throw new IRepositoryAccess.RepositoryException("RAMSchemaAccess had an active connection on release. This is invalid.");
         }
      }
   }
}

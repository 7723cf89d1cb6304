package com.ibm.ram.repository.core.sdo;

import com.ibm.ram.cache.Cache;
import com.ibm.ram.cache.NotificationManager;
import com.ibm.ram.common.data.RelationshipInfo;
import com.ibm.ram.common.data.RelationshipRange;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.internal.common.util.RelationshipRangeUtility;
import com.ibm.ram.internal.jaxb.Lifecycle;
import com.ibm.ram.repository.core.AssetRelationshipManager;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.RelationSource;
import com.ibm.ram.repository.core.RelationTarget;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.storage.JUnitPersistenceTest;
import com.ibm.ram.repository.storage.PersistAssetDescriptor;
import com.ibm.websphere.sdo.mediator.JDBCMediator;
import com.ibm.websphere.sdo.mediator.jdbc.ConnectionWrapper;
import com.ibm.websphere.sdo.mediator.jdbc.exception.InvalidMetadataException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.ResourceSet;

/**
 * Expose internals for JUnit tests.  To access your method from a JUnit test,
 * copy method to this class.  You may need access to the RAMSchemaAccess object and may
 * have to add some of these methods with RAMSchemaAccess as a parameter.
 */
public class JUnitRAMSchemaAccess {
  /** JUnit constant for WAR ID */
  static final private String JUNIT_WARID = "JUNIT";
  /**
   * Only the row with L_ITEMTYPE 0 for the given library DBID is touched. Other item types of the
   * same library keep their modified flag.
   */
  private static final String RESET_LIBRARY_MAIN_SQL = "UPDATE RAMSCHEMA.LIBRARY SET L_MODIFIED = 0 WHERE L_DBID = ? AND L_ITEMTYPE = 0";
  
  /**
   * Static helpers only, so no instances are made.
   */
  private JUnitRAMSchemaAccess() {}

  /**
   * Create a RepositorySessionHandler and starts it if not already created.  It also sets up the notification manager and cache.
   * @return true if created
   */
  static public boolean initSession() {
    // Becomes true if either the session handler or the cache is created here. That tells the
    // caller that resetSession is needed afterwards.
    boolean initialized = false;
    // JUnits have their own RepositorySessionHandler so we need to create and start it
    RepositorySessionHandler handler = RepositorySessionHandler.getRepositorySessionHandler();
    // A current handler bound to another WAR ID is not reused. The JUnit handler is fetched and
    // started, and notifications are initialised for the same context.
    if (handler == null || !JUNIT_WARID.equals(handler.getWarId())) {
      handler = RepositorySessionHandler.getRepositorySessionHandler(JUNIT_WARID);
      initialized = true;
      handler.startForThread();
      NotificationManager.getManager().initializeForContext(JUNIT_WARID);
    }

    // Create the cache
    Cache junitCache = handler.getCache();
    // An existing cache is kept as is. If a cache for JUNIT_WARID is already registered, the
    // exception is ignored and initialized keeps its earlier value.
    if (junitCache == null) {
      junitCache = new Cache();
      try {
        Cache.setCache(JUNIT_WARID, junitCache);
        initialized = true;
      } catch (Cache.CacheAlreadyExistsException e) {
        // If exists that is fine
      }
    }
    return initialized;
  }

  /**
   * Resets the session to normal.
   */
  static public void resetSession() {
    // Undoes initSession, but the handler that is ended is whichever one
    // getRepositorySessionHandler returns at this point.
    NotificationManager.getManager().releaseForContext();
    Cache.removeCache(JUNIT_WARID);
    RepositorySessionHandler.getRepositorySessionHandler().endForThread();
  }
  
  /** Turn on testRelease for doRelease for testing. */
  static public void setTestOnRelease(RAMSchemaAccess repo) {
    repo.testRelease = true;
  }
  
  /** Get a connection wrapper. */
  static public ConnectionWrapper getConnectionWrapper(RAMSchemaAccess repo) {
    return repo.connectionWrapper;
  }

  /** Expose a root. */
  static public RAMDataRoot getRoot(EObject eo, RAMSchemaAccess rs) {
    return rs.getRAMDataRoot(eo);
  }

  /**
   * Create the mediator that looks up assets by external ID.
   * @param rs The RAMSchemaAccess whose connection wrapper is used
   * @return The Mediator
   */
  static public JDBCMediator getAssetRootMediator(RAMSchemaAccess rs) throws InvalidMetadataException {
    ConnectionWrapper cw = rs.getConnectionWrapper();
    return rs.getAssetForExternalIDMediator(cw);
  }
  
  /** Expose RAMSchemeAccess protected method. */
  static public Connection createJDBCConnection() {
    return RAMSchemaAccess.createJDBCConnection("RAM_Con");
  }
  
  /** Expose RAMSchemeAccess protected method. */
  static public void closeConnection(boolean commit, RAMSchemaAccess rs) {
    rs.closeConnectionWrapper(commit);
  }
  
  /** Expose RAMSchemeAccess protected method. */
  static public void closeAll(ResultSet rs, Statement s, Connection c, boolean commit) {
    RAMSchemaAccess.closeAll(rs, s, c, commit);    
  }

  /** Adds steps for collision test. */
  static public void setCollisionSteps(RAMSchemaAccess rs, Runnable step1, Runnable step2, Runnable step3, Runnable step4, boolean simulateCrash) {
    // These hooks stay set on the given access object until resetCollisionSteps clears them.
    rs.step1 = step1;
    rs.step2 = step2;
    rs.step3 = step3;
    rs.step4 = step4;
    rs.simulateCrash = simulateCrash;
  }

  /** Resets the collision flags. */
  static public void resetCollisionSteps(RAMSchemaAccess rs) {
    rs.step1 = rs.step2 = rs.step3 = rs.step4 = null;
    rs.simulateCrash = false;    
  }

  /**
   * Gives a test access to the descriptor recorded in crashedPad.
   */
  static public PersistAssetDescriptor.JUnitPersistAssetTester getCrashedPADTester(RAMSchemaAccess rs) {
    return JUnitPersistenceTest.getPADTester(rs.crashedPad);
  }

  /** Get the classification ResourceSet. */
  static public ResourceSet getClassificationResourceSet(RAMSchemaAccess rs) {
    return rs.getResourceSet();
  }

  /** Returns database type. */
  static public BaseRAMSchemaAccess.DbType getDatabaseType() {
    return RAMSchemaAccess.getDBType();
  }

  /** Reset the type to recalculate. */
  static public void resetDatabaseType() {
    RAMSchemaAccess.resetDBType();
  }

  /**
   * Invalidates all the caches
   */
  static public void resetCaches() {
    // Requires a current session handler that has a cache, such as the one initSession sets up.
    RepositorySessionHandler.getRepositorySessionHandler().getCache().invalidateCache();
  }
  
  /** Reset the modified flag of the library's main entry to 0. */
  static public void resetLibraryMain(int libraryAssetId) throws SQLException {
    Connection conn = createJDBCConnection();
    PreparedStatement stmt = null;
    boolean commit = false;
    try {
      stmt = conn.prepareStatement(RESET_LIBRARY_MAIN_SQL);
      stmt.setInt(1, libraryAssetId);
      stmt.executeUpdate();
      // commit becomes true only after the update returns, so a failure closes everything with
      // commit false.
      commit = true;
    } finally {
      closeAll(null, stmt, conn, commit);
    }
  }

  private static final String CLEAR_JOBS_SQL = 
    "DELETE FROM RAMSCHEMA.JOB_QUEUE WHERE JQ_CATEGORY = ?";
  
  /**
   * Clear all jobs of a category so that there are no jobs from previous tests.
   * This would be only for JUnit.
   *
   * @param category The category of the job
   */
  public static void clearJobs(String category, RAMSchemaAccess repo) {
    Connection conn = JUnitRAMSchemaAccess.createJDBCConnection();
    PreparedStatement stmt = null;
    boolean commit = false;
    try {
      stmt = conn.prepareStatement(CLEAR_JOBS_SQL);
      stmt.setString(1, category);
      stmt.executeUpdate();
      commit = true;
    } catch (SQLException e) {
      // The error is printed and not rethrown, so the test carries on even if old jobs remain.
      e.printStackTrace();
    } finally {
      JUnitRAMSchemaAccess.closeAll(null, stmt, conn, commit);
    }
  }  
  
  private static final String MARK_STALE_JOB_SQL = 
    "UPDATE RAMSCHEMA.JOB_QUEUE SET JQ_PROGRESS = ? WHERE JQ_CATEGORY = ? AND JQ_NUMBER = ?";

  /**
   * Make a job really old so that it can be marked stale.
   * 
   * @param job to update
   * @param howold the number of minutes in the past to make it
   * @param repo RAMSchemaAccess for this
   * @throws SQLException if something like deadlock
   */
  public static void makeStaleJob(IRepositoryAccess.Job job, int howold, RAMSchemaAccess repo) throws SQLException {
    Connection conn = JUnitRAMSchemaAccess.createJDBCConnection();
    PreparedStatement stmt = null;
    boolean commit = false;
    try {
      // The base time comes from the repository rather than the local clock.
      Timestamp time = repo.getCurrentRepositoryTime();
      Calendar cal = GregorianCalendar.getInstance();
      cal.setTime(time);
      cal.add(Calendar.MINUTE, -howold);
      Timestamp newTime = new Timestamp(cal.getTimeInMillis());
      // For example, howold 30 with 10:00:00 gives 09:30:00. A howold of zero or less fails here.
      if (!newTime.before(time)) {
        throw new IllegalArgumentException("New time not before old time: new=" + newTime + " old=" + time);
      } 
      // howold*60*1000 is computed as an int, so howold must stay below 35792 minutes for this
      // check to hold.
      if (time.getTime() - newTime.getTime() < howold*60*1000) {
        throw new IllegalArgumentException("New time not " + howold + " minutes before old time: new=" + newTime + " old=" + time);
      }
      stmt = conn.prepareStatement(MARK_STALE_JOB_SQL);
      stmt.setTimestamp(1, newTime);
      stmt.setString(2, job.getCategory());
      stmt.setLong(3, job.getNumber());
      // Exactly one row must match the category and number. Zero rows, or more than one, fails the
      // call.
      if (stmt.executeUpdate() != 1) {
          throw new IllegalArgumentException("It didn't actually update the job. Was job missing?");
      }
      commit = true;
    } finally {
      JUnitRAMSchemaAccess.closeAll(null, stmt, conn, commit);
    }
  }

  static private final String GET_JOB_PROGRESS_SQL =
    "SELECT JQ_PROGRESS FROM RAMSCHEMA.JOB_QUEUE WHERE JQ_CATEGORY = ? AND JQ_NUMBER = ?";

  /**
   * Gets the progress timestamp of an existing job.
   *
   * @param job The job
   * @param repo you know why its here.
   * @return The job progress
   * @throws SQLException
   */
  static public Timestamp getJobProgress(IRepositoryAccess.Job job, RAMSchemaAccess repo) throws SQLException {
    Connection conn = JUnitRAMSchemaAccess.createJDBCConnection();
    PreparedStatement stmt = null;
    ResultSet rset = null;
    try {
      stmt = conn.prepareStatement(GET_JOB_PROGRESS_SQL);
      stmt.setString(1, job.getCategory());
      stmt.setLong(2, job.getNumber());
      rset = stmt.executeQuery();
      // Only the first matching row is read.
      if (rset.next()) {
        return rset.getTimestamp(1);
      } else {
        throw new IllegalStateException("Job not found");
      }
    } finally {
      // Passes commit true even though the statement only reads.
      JUnitRAMSchemaAccess.closeAll(rset, stmt, conn, true);
    }
  }

  static public String getMasterLifecycleID(Lifecycle lc, RAMSchemaAccess repo) {
    return repo.getMaster(lc);
  }

  /** 
   * Gets the submitted state ID assigned when there are no workflows.
   *
   * @return The recommended state id
   */
  static public int getSimpleAssetSubmittedStateId() {
    return ((RAMSchemaAccess) IRepositoryAccess.FACTORY.getInstance()).getSubmitStateId();
  }
  
  /** 
   * Gets the approved state ID assigned when there are no workflows.
   *
   * @return The recommended state id
   */
  static public int getSimpleAssetApprovedStateId() {
    return ((RAMSchemaAccess) IRepositoryAccess.FACTORY.getInstance()).getApprovedStateId();
  }

  /** 
   * Gets the deleted state ID assigned when there are no workflows.
   *
   * @return The recommended state id
   */
  static public int getDeletedAssetDeletedStateId() {
    // Fixed value, not looked up from RAMSchemaAccess like the other two state IDs.
    return 102;
  }
  
  /** Check if retired. */
  static public boolean isRetiredStateId(int stateid) {
    return RAMSchemaAccess.isRetiredStyleStateId(stateid);
  }
  
  /** Exposes an internal method. */
  static public boolean isValidForRangeTarget(RelationTarget rtgt) {
    return RAMSchemaAccess.isValidForRangeTarget(rtgt);
  }

  /** Create a RelationshipInfo from a source and target */
  static public RelationshipInfo createInfo(RelationSource source, RelationTarget target) {
    RelationshipRange rr;
    // With no rangeHighest there is no range. Otherwise the range runs from the source's target
    // version up to rangeHighest.
    if (source.getRangeHighest() == null) {
      rr = null;
    } else {
      rr = new RelationshipRange(new RelationshipRangeUtility.RangeInfo(source.getTargetVersion()),
                                 source.getRangeHighest());
    }
    return new RelationshipInfo(source.getDbid(), source.getStateDbid(), target.getTargetAssetDBid(),
                                rr, false, false);    
  }

  /** Create a RelationshipInfo from a target */
  static public RelationshipInfo createInfo(RelationSource source) {
    // Reverse view that points back at the source asset with isSource true. isReverseRange is true
    // only when the source has a rangeHighest.
    return new RelationshipInfo(source.getDbid(), source.getStateDbid(), source.getSourceAssetDbid(), null, true, source.getRangeHighest() != null);    
  }

  /** Create a RelatedIdKey from a source and target */
  static public RelationshipRangeUtility.RelatedIdKey createKey(RelationSource source, RelationTarget target, boolean keepRelationIds) {
    RelationshipInfo info = createInfo(source, target);
    if (!keepRelationIds) {
      // Zeroes the relationship and state DBIDs but keeps the target asset, range and flags.
      info = new RelationshipInfo(0, 0, info.getToAssetId(), info.getRange(), info.isSource(), info.isReverseRange());
    }
    return new RelationshipRangeUtility.RelatedIdKey(source.getTargetExternalId(), target.targetVersion, source.getTargetTypeId(), info);    
  }

  /** Create a RelatedIdKey from a target */
  static public RelationshipRangeUtility.RelatedIdKey createKey(RelationSource source, AssetRelationshipManager.AssetRelationTypesLookup lookup, boolean keepRelationIds) {
    RelationshipInfo info = createInfo(source);
    if (!keepRelationIds) {
      info = new RelationshipInfo(0, 0, info.getToAssetId(), info.getRange(), info.isSource(), info.isReverseRange());
    }
    // Keyed by the source's external ID and version, using the reverse name of the relationship
    // type from lookup.
    return new RelationshipRangeUtility.RelatedIdKey(source.sourceExternalId, source.sourceVersion, lookup.getReverseName(source.getTargetTypeId()), info);    
  }

  /** Exposes an internal method. */
  static public void saveManifest(com.ibm.ram.repository.sdo.Asset_sdo asset, ManifestBuilder bldr, RAMSchemaAccess repo, Connection conn) throws SQLException {
    repo.saveManifest(asset, bldr, conn);
  }

  /** Exposes an internal method. */
  static public void saveArtifactDetails(Asset_sdo asset, ManifestBuilder bldr, RAMSchemaAccess repo, Connection conn) throws SQLException {
    repo.saveArtifactDetails(asset, bldr, conn);
  }

}

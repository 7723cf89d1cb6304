/*
 * Gives tests access to package-visible internals of RAMSchemaAccess and manages a repository
 * session bound to the JUNIT war id. initSession attaches a session handler and a cache for that
 * id on the current thread. resetSession releases the notification context, removes the cache and
 * ends the handler, so the two calls are meant to be paired around a test. The other methods read
 * or write RAMSchemaAccess fields and methods directly; for example, setCollisionSteps installs
 * step hooks and a crash flag that resetCollisionSteps clears again.
 */
package com.ibm.ram.repository.core.sdo;

import com.ibm.ram.cache.Cache;
import com.ibm.ram.cache.NotificationManager;
import com.ibm.ram.repository.core.RepositorySessionHandler;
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

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.ResourceSet;

public class JUnitRAMSchemaAccess {

	/**
	 * The same id keys the session handler, the notification context and the cache; resetSession
	 * removes the cache by the literal "JUNIT", which must stay equal to this value.
	 */
	private static final String JUNIT_WARID = "JUNIT";
	
	public static final int DB_TYPE_DB2 = 1;
	public static final int DB_TYPE_DERBY = 2;
	public static final int DB_TYPE_ORACLE = 3;
	public static final int DB_TYPE_SQLSERVER = 4;
	public static final int DB_TYPE_UNKNOWN = 5;
	
	/**
	 * Clears L_MODIFIED on the library row whose L_DBID is bound as the only parameter, and only
	 * where L_ITEMTYPE is 0.
	 */
	private static final String RESET_LIBRARY_MAIN_SQL = "UPDATE RAMSCHEMA.LIBRARY SET L_MODIFIED = 0 WHERE L_DBID = ? AND L_ITEMTYPE = 0";
	
	private JUnitRAMSchemaAccess() {
		//do not allow construction of this util class
	}
	
	//RepositorySessionHandler & cache possibly initialized by first service call, else initialize w/ this method
	public static boolean initSession() {
		// Becomes true if a new JUNIT handler was obtained or a new cache was registered, and
		// stays false when both were already in place.
		boolean initialized = false;
		RepositorySessionHandler handler = RepositorySessionHandler.getRepositorySessionHandler();
        // Switches handlers when there is none or the current one belongs to another war id; the
        // thread is started and the notification context is set up only in that case.
        if (handler == null || !JUNIT_WARID.equals(handler.getWarId())) {
			handler = RepositorySessionHandler.getRepositorySessionHandler(JUNIT_WARID);
			initialized = true;
			handler.startForThread();
            NotificationManager.INSTANCE.initializeForContext(JUNIT_WARID);
        }
        Cache junitCache = handler.getCache(); 
        // A concurrent or earlier registration under the same id raises
        // CacheAlreadyExistsException, which leaves initialized unchanged.
        if (junitCache == null) {
			junitCache = new Cache();
			try {
				Cache.setCache(JUnitRAMSchemaAccess.JUNIT_WARID, junitCache);
				initialized = true;
			} catch (Cache.CacheAlreadyExistsException e) {
				// Ignore as cache does already exist in repository session handler
			}
        }
        return initialized;
	}
	
	/**
	 * Releases notifications, drops the JUNIT cache, then ends the handler for this thread,
	 * undoing the steps of initSession.
	 */
	public static void resetSession() {
		NotificationManager.INSTANCE.releaseForContext();
        Cache.removeCache("JUNIT");
		RepositorySessionHandler.getRepositorySessionHandler().endForThread();
	}
	
	public static void setTestOnRelease(RAMSchemaAccess repo) {
		repo.testRelease = true;
	}
	
	public static ConnectionWrapper getConnectionWrapper(RAMSchemaAccess repo) {
		return repo.connectionWrapper;
	}
	
	public static RAMDataRoot getRoot(EObject eo, RAMSchemaAccess repo) {
		return repo.getRAMDataRoot(eo);
	}
	
	public static JDBCMediator getAssetRootMediator(RAMSchemaAccess repo) throws InvalidMetadataException {
		ConnectionWrapper cw = repo.getConnectionWrapper();
		return repo.getAssetForExternalIDMediator(cw);
	}
	
	public static Connection createJDBCConnection(RAMSchemaAccess repo) {
		return repo.createJDBCConnection("RAM_Con");
	}
	
	public static void closeConnection(boolean commit, RAMSchemaAccess repo) {
		repo.closeConnectionWrapper(commit);
	}
	
	public static void closeAll(ResultSet rs, Statement s, Connection c, boolean success) {
		RAMSchemaAccess.closeAll(rs, s, c, success);
	}
	
	/**
	 * The crash flag and the four hooks stay on repo until resetCollisionSteps runs, so later
	 * operations on the same instance still see them.
	 */
	public static void setCollisionSteps(RAMSchemaAccess repo, Runnable step1, Runnable step2, Runnable step3, Runnable step4, boolean crash) {
		repo.step1 = step1;
		repo.step2 = step2;
		repo.step3 = step3;
		repo.step4 = step4;
		repo.simulateCrash = crash;
	}
	
	public static void resetCollisionSteps(RAMSchemaAccess repo) {
		repo.step4 = null;
		repo.step3 = null;
		repo.step2 = null;
		repo.step1 = null;
		repo.simulateCrash = false;
	}
	
	/**
	 * Wraps the descriptor that repo recorded in crashedPad.
	 */
	public static PersistAssetDescriptor.JUnitPersistAssetTester getCrashedPADTester(RAMSchemaAccess repo) {
		return JUnitPersistenceTest.getPADTester(repo.crashedPad);
	}
	
	public static ResourceSet getClassificationResourceSet(RAMSchemaAccess repo) {
		return repo.getClassificationResourceSet();
	}
	
	public static int getDatabaseType(RAMSchemaAccess repo) {
		return repo.getDBType();
	}
	
	public static void resetDatabaseType() {
		RAMSchemaAccess.resetDBType();
	}
	
	/**
	 * Acts on the cache of whichever handler is current for the thread.
	 */
	public static void resetCaches() {
		RepositorySessionHandler.getRepositorySessionHandler().getCache().invalidateCache();
	}
	
	/**
	 * Uses a fresh connection; success becomes true only if executeUpdate returns without
	 * throwing, and closeAll receives it along with the statement and connection.
	 */
	public static void resetLibraryMain(int id, RAMSchemaAccess repo) throws SQLException {
		Connection con = createJDBCConnection(repo);
		PreparedStatement ps = null;
		boolean success = false;
		try {
			ps = con.prepareStatement(RESET_LIBRARY_MAIN_SQL);
			ps.setInt(1, id);	
			ps.executeUpdate();
			success = true;
		} finally {
			closeAll(null, ps, con, success);
		}
	}
}

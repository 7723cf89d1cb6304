package com.ibm.ram.repository.core.sdo;

import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.Configuration;
import com.ibm.ram.repository.subscription.SubscriptionManager;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

public abstract class RAMSchemaAccess72 extends RAMSchemaAccess71 {
	
	@Override
	protected final void migrate72(Configuration dbConfig, VersionInfo vi) {
		boolean migrate = false;
		// Entry point of this chain: the first step runs only from this exact version.
		if ("7.1.1.1.v20090303".equals(vi.dbVersion)) {
			migrate = true;
			Connection connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
            ResultSet rset = null;
			boolean commit = false;
			
			
			try {
				stmt = connection.createStatement();
				
				switch(DB_TYPE) {
				case oracle:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.REPOSITORYROLE ADD( RR_RELATE_KIND NUMBER(19,0) DEFAULT 8 NOT NULL)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.USERRELATIONSHIP ADD( UR_RESTRICT NUMBER(19,0) DEFAULT 0 NOT NULL)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.UGRP_RELATIONSHIP ADD( UGR_RESTRICT NUMBER(19,0) DEFAULT 0 NOT NULL)");
					// Creates user -2, which the role and relationship migrations below attach
					// restrictions to.
					stmt.addBatch("INSERT INTO RAMSCHEMA.USERID (ID, NAME, USERID, UID_STATUS) VALUES (-2, 'Override user', 'ram.overrideuser', 1)");
					break;
				case db2:
				case derby:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.REPOSITORYROLE ADD COLUMN RR_RELATE_KIND BIGINT DEFAULT 8 NOT NULL");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.USERRELATIONSHIP ADD COLUMN UR_RESTRICT BIGINT DEFAULT 0 NOT NULL");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.UGRP_RELATIONSHIP ADD COLUMN UGR_RESTRICT BIGINT DEFAULT 0 NOT NULL");
					stmt.addBatch("INSERT INTO RAMSCHEMA.USERID (ID, NAME, USERID, UID_STATUS) VALUES (-2, 'Override user', 'ram.overrideuser', 1)");
					break;
				case sqlServer:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.REPOSITORYROLE ADD RR_RELATE_KIND bigint DEFAULT 8 NOT NULL");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.USERRELATIONSHIP ADD UR_RESTRICT bigint DEFAULT 0 NOT NULL");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.UGRP_RELATIONSHIP ADD UGR_RESTRICT bigint DEFAULT 0 NOT NULL");
					stmt.addBatch("INSERT INTO RAMSCHEMA.USERID (ID, NAME, USERID, UID_STATUS) VALUES (-2, 'Override user', 'ram.overrideuser', 1)");
					break;
					// An unknown database type stops the first step before anything is executed.
					// Most later steps fall through their switch with no DDL instead.
					default:
						throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \""+DB_TYPE.getDisplayName()+"\"");
				}
				stmt.executeBatch();
				// These options queue follow-up data migrations. They are processed below in the
				// order role, review board, restrictions, not in the order added here.
				vi.options.add(MigrateOptions.needLifecycleAssetRestrictionsMigration);
				vi.options.add(MigrateOptions.needLifecycleRoleMigration);
				vi.options.add(MigrateOptions.needLifecycleAssetReviewBoardMigration);
				setNewVersion(dbConfig, vi.setBaseVersion("7.2.v20090403"));
				commit = true;
			}
			catch (SQLException e) {
				throw new IRepositoryAccess.RepositoryException(e);
			}
			finally {
				closeConnectionWrapper(rset, stmt, commit);
			}
		}

		if (vi.options.contains(MigrateOptions.needLifecycleRoleMigration)) {
			migrate = true;
			Connection connection = getConnectionWrapper().getConnection();
			Statement roleUpdate = null;
			PreparedStatement clearEntitle = null;
			PreparedStatement addEntitle = null;
			ResultSet rolerset = null;
			
			try {
				// An updatable cursor lets each role row be rewritten in place.
				// HOLD_CURSORS_OVER_COMMIT keeps it open across the periodic commits below.
				roleUpdate = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE, ResultSet.HOLD_CURSORS_OVER_COMMIT);
				clearEntitle = connection.prepareStatement("DELETE FROM RAMSCHEMA.REPOSROLEENTITLEMENT WHERE REPOSROLEID=?");
				addEntitle = connection.prepareStatement("INSERT INTO RAMSCHEMA.REPOSROLEENTITLEMENT (REPOSROLEID, ENTITLEID) VALUES(?, ?)");

				boolean oracle = DB_TYPE == DbType.oracle;
				
				// SQL Server relies on the updatable cursor alone; the other databases also take
				// row locks with FOR UPDATE.
				if (DB_TYPE != DbType.sqlServer)
					rolerset = roleUpdate.executeQuery("SELECT ID, ROLE_TYPE, RR_RELATE_KIND, TEST_DATA FROM RAMSCHEMA.REPOSITORYROLE WHERE ROLE_TYPE IN (2, 14) FOR UPDATE");
				else
					rolerset = roleUpdate.executeQuery("SELECT ID, ROLE_TYPE, RR_RELATE_KIND, TEST_DATA FROM RAMSCHEMA.REPOSITORYROLE WHERE ROLE_TYPE IN (2, 14)");
				int rolesUpdated = 0;
				while (rolerset.next()) {
					int id = rolerset.getInt(1);
					String td = rolerset.getString(4);
					// TEST_DATA is matched as an exact string. Any difference in whitespace or
					// attribute order leaves the row unconverted. Each match sets TEST_DATA to
					// NULL, so a converted row matches nothing on a rerun.
					if ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><sdo:AssetOwnerTest xmi:version=\"2.0\" xmlns:xmi=\"http://www.omg.org/XMI\" xmlns:sdo=\"http:///com/ibm/ram/repository/sdo.ecore\"/>".equals(td)) {
						rolerset.updateLong(3, 129);
						rolerset.updateNull(4);
						rolerset.updateRow();
						addEntitle.setInt(1, id);
						addEntitle.setInt(2, 9);
						addEntitle.execute();
						rolesUpdated++;
					}
					else if ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><sdo:ReviewerTest xmi:version=\"2.0\" xmlns:xmi=\"http://www.omg.org/XMI\" xmlns:sdo=\"http:///com/ibm/ram/repository/sdo.ecore\"/>".equals(td)) {
						// Reviewer roles become type 14, which stays inside the IN (2, 14) filter
						// of the query.
						rolerset.updateInt(2, 14);
						rolerset.updateLong(3, 2);
						rolerset.updateNull(4);
						rolerset.updateRow();
						// Existing entitlements are deleted first, so the fixed set of six
						// inserted below does not duplicate rows already present.
						clearEntitle.setInt(1, id);
						clearEntitle.execute();
						addEntitle.setInt(1, id);
						addEntitle.setInt(2, 3);
						addEntitle.addBatch();
						addEntitle.setInt(1, id);
						addEntitle.setInt(2, 4);
						addEntitle.addBatch();
						addEntitle.setInt(1, id);
						addEntitle.setInt(2, 6);
						addEntitle.addBatch();
						addEntitle.setInt(1, id);
						addEntitle.setInt(2, 7);
						addEntitle.addBatch();
						addEntitle.setInt(1, id);
						addEntitle.setInt(2, 8);
						addEntitle.addBatch();
						addEntitle.setInt(1, id);
						addEntitle.setInt(2, 13);
						addEntitle.addBatch();
						addEntitle.executeBatch();
						rolesUpdated++;
					}
					else if ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><sdo:ReviewBoardTest xmi:version=\"2.0\" xmlns:xmi=\"http://www.omg.org/XMI\" xmlns:sdo=\"http:///com/ibm/ram/repository/sdo.ecore\"/>".equals(td)) {
						rolerset.updateLong(3, 4);
						rolerset.updateNull(4);
						rolerset.updateRow();
						rolesUpdated++;
					}
					else if ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><sdo:PublishedStateFixedTest xmi:version=\"2.0\" xmlns:xmi=\"http://www.omg.org/XMI\" xmlns:sdo=\"http:///com/ibm/ram/repository/sdo.ecore\" kind=\"Search\"/>".equals(td)) {
						rolerset.updateLong(3, 34);
						rolerset.updateNull(4);
						rolerset.updateRow();
						rolesUpdated++;
					}
					else if ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><com.ibm.ram.repository.sdo:AggregationTest xmi:version=\"2.0\" xmlns:xmi=\"http://www.omg.org/XMI\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:com.ibm.ram.repository.sdo=\"http:///com/ibm/ram/repository/sdo.ecore\" and=\"false\"><tests xsi:type=\"com.ibm.ram.repository.sdo:PublishedStateFixedTest\"><kinds>Read</kinds></tests><tests xsi:type=\"com.ibm.ram.repository.sdo:PublishedStateFixedTest\" onHasPending=\"true\"><kinds>PendingRead</kinds></tests></com.ibm.ram.repository.sdo:AggregationTest>".equals(td)) {
						rolerset.updateLong(3, 40);
						rolerset.updateNull(4);
						rolerset.updateRow();
						rolesUpdated++;
					}
					else if ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><sdo:PublishedStateFixedTest xmi:version=\"2.0\" xmlns:xmi=\"http://www.omg.org/XMI\" xmlns:sdo=\"http:///com/ibm/ram/repository/sdo.ecore\" kind=\"Download\"/>".equals(td)) {
						rolerset.updateLong(3, 328);
						rolerset.updateNull(4);
						rolerset.updateRow();
						rolesUpdated++;
					}
					
					// Commits every 50 converted roles except on Oracle. There, all work is
					// committed once by the finally block.
					if (rolesUpdated >= 50) {
						if (!oracle)
							commitConnectionWrapper();
						rolesUpdated = 0;
					}
				}
				
				// The option is removed and the version stored, so this role pass is not repeated
				// on a later call.
				vi.options.remove(MigrateOptions.needLifecycleRoleMigration);
				setNewVersion(dbConfig, vi);
			}
			catch (SQLException e) {
				throw new IRepositoryAccess.RepositoryException(e);
			}
			finally {
                closeAll(null, addEntitle, null, true);
                closeAll(null, clearEntitle, null, true);
                closeConnectionWrapper(rolerset, roleUpdate, true);
            }
		}

		if (vi.options.contains(MigrateOptions.needLifecycleAssetReviewBoardMigration)) {
			migrate = true;
			Connection connection = getConnectionWrapper().getConnection();
			Statement assetOwnerInsert = null;
			
			try {
				assetOwnerInsert = connection.createStatement();
				// Gives every asset a user -2 relationship with restriction 512 in one statement.
				// The option is removed right after, so this runs once.
				assetOwnerInsert.executeUpdate("INSERT INTO RAMSCHEMA.USERRELATIONSHIP (ASSETID, USERID, UR_RESTRICT) SELECT ID, -2, 512 FROM RAMSCHEMA.ASSET");

				vi.options.remove(MigrateOptions.needLifecycleAssetReviewBoardMigration);
				setNewVersion(dbConfig, vi);
			}
			catch (SQLException e) {
				throw new IRepositoryAccess.RepositoryException(e);
			}
			finally {
                closeConnectionWrapper(null, assetOwnerInsert, true);
            }
		}
		
		if (vi.options.contains(MigrateOptions.needLifecycleAssetRestrictionsMigration)) {
			migrate = true;
			Connection connection = getConnectionWrapper().getConnection();
			Statement getAssets = null;
			ResultSet assetsRSet = null;
			PreparedStatement markAssetDirty = null;
			PreparedStatement relStmt = null;
			ResultSet relRset = null;
			PreparedStatement insertRelStmt = null;
			boolean commit = false;
			
			try {
				markAssetDirty = connection.prepareStatement("UPDATE RAMSCHEMA.ASSET SET LAST_DIRTY = DEFAULT WHERE ID = ? ");
				relStmt = connection.prepareStatement(DB_TYPE != DbType.sqlServer ? "SELECT ASSETID, USERID, KIND, UR_RESTRICT FROM RAMSCHEMA.USERRELATIONSHIP WHERE ASSETID = ? AND USERID = -2 AND KIND = ? FOR UPDATE" : "SELECT ASSETID, USERID, KIND, UR_RESTRICT FROM RAMSCHEMA.USERRELATIONSHIP WHERE ASSETID = ? AND USERID = -2 AND KIND = ?",ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE, ResultSet.HOLD_CURSORS_OVER_COMMIT);
				insertRelStmt = connection.prepareStatement("INSERT INTO RAMSCHEMA.USERRELATIONSHIP (ASSETID, USERID, KIND, UR_RESTRICT) VALUES (?, ?, ?, ?)");
				getAssets = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT);
				boolean oracle = DB_TYPE == DbType.oracle;
				// Only assets outside states 5, 7, 9 and 10, or with a pending status, are
				// visited.
				assetsRSet = getAssets.executeQuery("SELECT ID, STATEID, PENDING_STATUS FROM RAMSCHEMA.ASSET WHERE STATEID NOT IN (5, 7, 9, 10) OR PENDING_STATUS <> 0");
				int updateCnt = 0;
				while (assetsRSet.next()) {
					boolean changed = false;
					
					int id = assetsRSet.getInt(1);
					int state = assetsRSet.getInt(2);
					int pending = assetsRSet.getInt(3);
					
					// Not pending (pending != 1): an existing KIND 3 row for user -2 leaves the
					// asset untouched. Otherwise state 6 gets 64 and any other state 9208. States
					// 5, 7, 9 and 10 reach here only with a pending status other than 0 or 1, and
					// get nothing.
					if (pending != 1) {
						relStmt.setInt(1, id);
						relStmt.setInt(2, 3);
						relRset = relStmt.executeQuery();
						try {
							// continue still runs the finally block, so the result set is closed
							// before the next asset.
							if (relRset.next()) continue;
							long restrictions = 0;
							switch (state) {
								case 5:
								case 7:
								case 9:
								case 10:
									break;
								case 6:
									restrictions = 64;
									break;
								default:
									restrictions = 9208;
									break;
							}
							if (restrictions == 0) continue;
							insertRelStmt.setInt(1, id);
							insertRelStmt.setInt(2, -2);
							insertRelStmt.setInt(3, 3);
							insertRelStmt.setLong(4, restrictions);
							insertRelStmt.addBatch();
							changed = true;
						}
						finally {
							closeAll(relRset, null, null, true);
							relRset = null;
						}
					}
					else {
						relStmt.setInt(1, id);
						relStmt.setInt(2, 3);
						relRset = relStmt.executeQuery();
						try {
							if (!relRset.next()) {
								insertRelStmt.setInt(1, id);
								insertRelStmt.setInt(2, -2);
								insertRelStmt.setInt(3, 3);
								insertRelStmt.setLong(4, 48);
								insertRelStmt.addBatch();
								changed = true;
							}
						}
						finally {
							closeAll(relRset, null, null, true);
							relRset = null;
						}
						relStmt.setInt(1, id);
						relStmt.setInt(2, 0);
						relRset = relStmt.executeQuery();
						try {
							if (!relRset.next()) {
								insertRelStmt.setInt(1, id);
								insertRelStmt.setInt(2, -2);
								insertRelStmt.setInt(3, 0);
								insertRelStmt.setLong(4, 560);
								insertRelStmt.addBatch();
								changed = true;
							}
							else {
								// An existing KIND 0 row is rewritten through the updatable cursor
								// rather than batched. It still counts as a change, so the asset
								// is marked dirty.
								relRset.updateLong(4, 560);
								relRset.updateRow();
								changed = true;
							}
						}
						finally {
							closeAll(relRset, null, null, true);
							relRset = null;
						}
					}
					if (changed) {
						markAssetDirty.setInt(1, id);
						markAssetDirty.addBatch();
						updateCnt++;
						// Flushes every 11 changed assets. Both batches run before the commit so
						// that inserts and dirty marks are committed together. Oracle is not
						// committed until the end.
						if (updateCnt > 10) {
							markAssetDirty.executeBatch();
							insertRelStmt.executeBatch();
							if (!oracle)
								commitConnectionWrapper();
							updateCnt = 0;
						}
					}
				}
				// Flushes the final partial batch, which the loop left unexecuted.
				if (updateCnt > 0) {
					markAssetDirty.executeBatch();
					insertRelStmt.executeBatch();
				}
				
				vi.options.remove(MigrateOptions.needLifecycleAssetRestrictionsMigration);
				setNewVersion(dbConfig, vi);
				commit = true;
			}
			catch (SQLException e) {
				throw new IRepositoryAccess.RepositoryException(e);
			}
			finally {
                closeAll(null, markAssetDirty, null, true);
                closeAll(null, insertRelStmt, null, true);
                closeAll(relRset, relStmt, null, true);
                closeConnectionWrapper(assetsRSet, getAssets, commit);
            }
		}
			
		if (migrate || "7.2.v20090403".equals(vi.dbVersion)) {
			migrate = true;
			// Opens the connection wrapper that migrateNewRowVersion and
			// closeConnectionWrapper(commit) operate on. The returned connection is not needed
			// here.
			getConnectionWrapper().getConnection();
			boolean commit = false;
			
			try {
				migrateNewRowVersion(65537);
				// Queues the long-running asset migration.
				vi.options.add(MigrateOptions.needQueueLongRunningAssetMigration);
				setNewVersion(dbConfig, vi.setBaseVersion("7.2.v20090623"));
				commit = true;
			}
			catch (SQLException e) {
				throw new IRepositoryAccess.RepositoryException(e);
			}
			finally {
                closeConnectionWrapper(commit);
            }
		}
		
		if (migrate || "7.2.v20090623".equals(vi.dbVersion)) {
			migrate = true;
			Connection connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
            ResultSet rset = null;
			boolean commit = false;
			
			try {
				stmt = connection.createStatement();
				switch(DB_TYPE) {
				case db2:
				case derby:
					// The unique index on NAME is replaced by one on STATE_WF_ID, which is built
					// from NAME with spaces as underscores. For example, NAME 'In review' gives
					// 'com.ibm.ram.legacy/In_review'. Two names that differ only by space versus
					// underscore map to the same id, and the unique index then fails.
					stmt.addBatch("DROP INDEX RAMSCHEMA.STATE_NAME");
					// The ' ' default exists only to satisfy NOT NULL on existing rows; it is
					// dropped after the column is filled.
					stmt.addBatch("ALTER TABLE RAMSCHEMA.STATE ADD COLUMN STATE_WF_ID VARCHAR(1000) DEFAULT ' ' NOT NULL");
					stmt.addBatch("UPDATE RAMSCHEMA.STATE SET STATE_WF_ID = 'com.ibm.ram.legacy/'||REPLACE(NAME, ' ', '_')");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.STATE ALTER COLUMN STATE_WF_ID DROP DEFAULT");
					stmt.addBatch("CREATE UNIQUE INDEX RAMSCHEMA.STATE_ID\tON RAMSCHEMA.STATE\t(STATE_WF_ID\t\tASC)");
					break;
				case oracle:
					stmt.addBatch("DROP INDEX RAMSCHEMA.STATE_NAME");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.STATE ADD (STATE_WF_ID VARCHAR2(1000) DEFAULT ' ' NOT NULL)");
					stmt.addBatch("UPDATE RAMSCHEMA.STATE SET STATE_WF_ID = 'com.ibm.ram.legacy/'||REPLACE(NAME, ' ', '_')");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.STATE MODIFY (STATE_WF_ID DEFAULT NULL)");
					stmt.addBatch("CREATE UNIQUE INDEX RAMSCHEMA.STATE_ID\tON RAMSCHEMA.STATE\t(STATE_WF_ID\t\tASC)");
					break;
				case sqlServer:
					stmt.addBatch("DROP INDEX STATE_NAME ON RAMSCHEMA.STATE");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.STATE ADD STATE_WF_ID nvarchar(450) DEFAULT ' ' NOT NULL");
					// SQL Server adds the column in its own batch, so it exists before the UPDATE
					// refers to it.
					stmt.executeBatch();
					stmt.clearBatch();
					stmt.addBatch("UPDATE RAMSCHEMA.STATE SET STATE_WF_ID = 'com.ibm.ram.legacy/'+REPLACE(NAME, ' ', '_')");
					stmt.executeBatch();
					stmt.clearBatch();
					rset = null;
					String defaultDefName = null;
					try {
						// SQL Server names the default constraint itself, so the name is looked up
						// and the constraint dropped by that name. No drop is issued if none is
						// found.
						rset = stmt.executeQuery("SELECT d.name FROM sys.default_constraints d INNER JOIN sys.columns c ON d.parent_column_id = c.column_id WHERE d.parent_object_id = OBJECT_ID(N'RAMSCHEMA.STATE', N'U') AND c.name = 'STATE_WF_ID';");
						if (rset.next())
							defaultDefName = rset.getString(1);
					}
					finally {
						closeAll(rset, null, null, true);
					}
					if (defaultDefName != null)
						stmt.addBatch("ALTER TABLE RAMSCHEMA.STATE DROP CONSTRAINT "+defaultDefName);
					stmt.addBatch("CREATE UNIQUE INDEX STATE_ID\tON RAMSCHEMA.STATE\t(STATE_WF_ID\t\tASC)");
					break;
					default:
						throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \""+DB_TYPE.getDisplayName()+"\"");
				}
				
				stmt.executeBatch();
				setNewVersion(dbConfig, vi.setBaseVersion("7.2.v20090708"));
				commit = true;
			}
			catch (SQLException e) {
				throw new IRepositoryAccess.RepositoryException(e);
			}
			finally {
                closeConnectionWrapper(rset, stmt, commit);
            }
		}

		// Records whether an earlier step already ran in this call, i.e. whether STATE_WF_ID was
		// built by the 20090623 step above. The repair and the workflow id renames below depend on
		// it.
		final boolean didCorrectv20090708Migrate = migrate;
		if (migrate || "7.2.v20090708".equals(vi.dbVersion)) {
			migrate = true;
			Connection connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
            ResultSet rset = null;
			boolean commit = false;
			
			try {
				stmt = connection.createStatement();
				String inClause;
				switch(DB_TYPE) {
				case db2:
				case derby:
					// The clause derived from the existing ASSET table is appended to the CREATE
					// TABLE statements on DB2 and Derby only.
					inClause = getCreateTableINClause(stmt, "ASSET");
					stmt.addBatch("CREATE TABLE RAMSCHEMA.LICENSE ("+
	           				"\t\tLIC_USER INTEGER NOT NULL,"+
	           				"\t\tLIC_LICENSE VARCHAR(100) NOT NULL,"+
	           				"\t\tLIC_LAST_ALLOCATE TIMESTAMP DEFAULT '1990-01-01-00.00.00' NOT NULL"+
	           				"\t)"+inClause);
					stmt.addBatch("CREATE TABLE RAMSCHEMA.COUNTS ("+
	           				"\t\tCNT_KEY VARCHAR(256) NOT NULL,"+
	           				"\t\tCNT_VALUE BIGINT DEFAULT 0 NOT NULL"+
	           				"\t)"+inClause);
					stmt.addBatch("CREATE INDEX RAMSCHEMA.LIC_LICENSE_NDX\tON RAMSCHEMA.LICENSE\t(LIC_LICENSE\t\tASC,\tLIC_LAST_ALLOCATE\t\tDESC)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.LICENSE ADD CONSTRAINT LICENSE_PK PRIMARY KEY\t(LIC_USER,\t LIC_LICENSE)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.COUNTS ADD CONSTRAINT COUNTS_PK PRIMARY KEY\t(CNT_KEY)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.LICENSE ADD CONSTRAINT LICENSE_USERID_FK FOREIGN KEY\t(LIC_USER)\tREFERENCES RAMSCHEMA.USERID\t(ID)\tON DELETE CASCADE");
					// The triggers keep COUNTS 'lic.<license>' in step with LICENSE rows. They
					// update only a key that already exists, which is why the 'lic.' keys are
					// inserted below.
					stmt.addBatch("CREATE TRIGGER RAMSCHEMA.LIC_COUNTS_ADD \tAFTER INSERT ON RAMSCHEMA.LICENSE\tREFERENCING  NEW AS N\tFOR EACH ROW MODE DB2SQL\t\tUPDATE RAMSCHEMA.COUNTS SET CNT_VALUE=CNT_VALUE+1 WHERE CNT_KEY='lic.'||N.LIC_LICENSE");
					stmt.addBatch("CREATE TRIGGER RAMSCHEMA.LIC_COUNTS_REMOVE \tAFTER DELETE ON RAMSCHEMA.LICENSE\tREFERENCING  OLD AS O\tFOR EACH ROW MODE DB2SQL\t\tUPDATE RAMSCHEMA.COUNTS SET CNT_VALUE=CNT_VALUE-1 WHERE CNT_KEY='lic.'||O.LIC_LICENSE");
					stmt.addBatch("INSERT INTO RAMSCHEMA.COUNTS (CNT_KEY) VALUES('lic.eeConsumerCAL')");
					stmt.addBatch("INSERT INTO RAMSCHEMA.COUNTS (CNT_KEY) VALUES('lic.eePublisherCAL')");
					stmt.addBatch("INSERT INTO RAMSCHEMA.COUNTS (CNT_KEY) VALUES('lic.seAuthorizedUser')");
					// 'assets' counts only assets with ID greater than 0.
					stmt.addBatch("INSERT INTO RAMSCHEMA.COUNTS (CNT_KEY, CNT_VALUE) VALUES('assets', (SELECT COUNT(*) FROM RAMSCHEMA.ASSET WHERE ID > 0))");
					break;
				case oracle:
					stmt.addBatch("CREATE TABLE RAMSCHEMA.LICENSE ("+
	           				"\t\tLIC_USER NUMBER(10,0) NOT NULL,"+
	           				"\t\tLIC_LICENSE VARCHAR2(100) NOT NULL,"+
	           				"\t\tLIC_LAST_ALLOCATE TIMESTAMP(6) DEFAULT TIMESTAMP '1990-01-01 00:00:00' NOT NULL"+
	           				"\t)");
					stmt.addBatch("CREATE TABLE RAMSCHEMA.COUNTS ("+
	           				"\t\tCNT_KEY VARCHAR2(256) NOT NULL,"+
	           				"\t\tCNT_VALUE NUMBER(19,0) DEFAULT 0 NOT NULL"+
	           				"\t)");
					stmt.addBatch("CREATE INDEX RAMSCHEMA.LIC_LICENSE_NDX\tON RAMSCHEMA.LICENSE\t(LIC_LICENSE\t\tASC,\t LIC_LAST_ALLOCATE\t\tDESC)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.LICENSE ADD CONSTRAINT LICENSE_PK PRIMARY KEY\t(LIC_USER,\t LIC_LICENSE)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.COUNTS ADD CONSTRAINT COUNTS_PK PRIMARY KEY\t(CNT_KEY)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.LICENSE ADD CONSTRAINT LICENSE_USERID_FK FOREIGN KEY\t(LIC_USER)\tREFERENCES RAMSCHEMA.USERID\t(ID)\tON DELETE CASCADE");
					stmt.addBatch("CREATE OR REPLACE TRIGGER RAMSCHEMA.LIC_COUNTS_ADD \tAFTER INSERT ON RAMSCHEMA.LICENSE\tREFERENCING  NEW AS N\tFOR EACH ROW BEGIN\t\tUPDATE RAMSCHEMA.COUNTS SET CNT_VALUE=CNT_VALUE+1 WHERE CNT_KEY='lic.'||:N.LIC_LICENSE;END;");
					stmt.addBatch("CREATE OR REPLACE TRIGGER RAMSCHEMA.LIC_COUNTS_REMOVE \tAFTER DELETE ON RAMSCHEMA.LICENSE\tREFERENCING  OLD AS O\tFOR EACH ROW BEGIN\t\tUPDATE RAMSCHEMA.COUNTS SET CNT_VALUE=CNT_VALUE-1 WHERE CNT_KEY='lic.'||:O.LIC_LICENSE;END;");
					stmt.addBatch("INSERT INTO RAMSCHEMA.COUNTS (CNT_KEY) VALUES('lic.eeConsumerCAL')");
					stmt.addBatch("INSERT INTO RAMSCHEMA.COUNTS (CNT_KEY) VALUES('lic.eePublisherCAL')");
					stmt.addBatch("INSERT INTO RAMSCHEMA.COUNTS (CNT_KEY) VALUES('lic.seAuthorizedUser')");
					stmt.addBatch("INSERT INTO RAMSCHEMA.COUNTS (CNT_KEY, CNT_VALUE) VALUES('assets', (SELECT COUNT(*) FROM RAMSCHEMA.ASSET WHERE ID > 0))");
					break;
				case sqlServer:
					stmt.addBatch("CREATE TABLE RAMSCHEMA.LICENSE ("+
	           				"\t\tLIC_USER int NOT NULL,"+
	           				"\t\tLIC_LICENSE nvarchar(100) NOT NULL,"+
	           				"\t\tLIC_LAST_ALLOCATE datetime DEFAULT CONVERT(datetime, '1990-01-01 00:00:00', 120) NOT NULL"+
	           				"\t)");
					stmt.addBatch("CREATE TABLE RAMSCHEMA.COUNTS ("+
	           				"\t\tCNT_KEY nvarchar(256) NOT NULL,"+
	           				"\t\tCNT_VALUE bigint DEFAULT 0 NOT NULL"+
	           				"\t)");
					stmt.addBatch("CREATE INDEX LIC_LICENSE_NDX\tON RAMSCHEMA.LICENSE\t(LIC_LICENSE\t\tASC,\t LIC_LAST_ALLOCATE\t\tDESC)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.LICENSE ADD CONSTRAINT LICENSE_PK PRIMARY KEY\t(LIC_USER,\t LIC_LICENSE)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.COUNTS ADD CONSTRAINT COUNTS_PK PRIMARY KEY\t(CNT_KEY)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.LICENSE ADD CONSTRAINT LICENSE_USERID_FK FOREIGN KEY\t(LIC_USER)\tREFERENCES RAMSCHEMA.USERID\t(ID)\tON DELETE CASCADE");
					stmt.executeBatch();
					stmt.clearBatch();
					// CREATE TRIGGER is sent on its own because SQL Server requires it to be the
					// only statement in its batch.
					stmt.addBatch("CREATE TRIGGER RAMSCHEMA.LIC_COUNTS_ADD ON RAMSCHEMA.LICENSE FOR INSERT AS\tUPDATE RAMSCHEMA.COUNTS SET CNT_VALUE=CNT_VALUE+1 WHERE CNT_KEY IN (SELECT 'lic.'+LIC_LICENSE FROM inserted)");
					stmt.executeBatch();
					stmt.clearBatch();
					stmt.addBatch("CREATE TRIGGER RAMSCHEMA.LIC_COUNTS_REMOVE ON RAMSCHEMA.LICENSE FOR DELETE AS\tUPDATE RAMSCHEMA.COUNTS SET CNT_VALUE=CNT_VALUE-1 WHERE CNT_KEY IN (SELECT 'lic.'+LIC_LICENSE FROM deleted)");
					stmt.executeBatch();
					stmt.clearBatch();
					stmt.addBatch("INSERT INTO RAMSCHEMA.COUNTS (CNT_KEY) VALUES('lic.eeConsumerCAL')");
					stmt.addBatch("INSERT INTO RAMSCHEMA.COUNTS (CNT_KEY) VALUES('lic.eePublisherCAL')");
					stmt.addBatch("INSERT INTO RAMSCHEMA.COUNTS (CNT_KEY) VALUES('lic.seAuthorizedUser')");
					// SQL Server inserts 0 and then sets the asset count with an UPDATE, ending
					// with the same value as the other databases.
					stmt.addBatch("INSERT INTO RAMSCHEMA.COUNTS (CNT_KEY, CNT_VALUE) VALUES('assets', 0)");
					stmt.addBatch("UPDATE RAMSCHEMA.COUNTS SET CNT_VALUE=(SELECT COUNT(*) FROM RAMSCHEMA.ASSET WHERE ID > 0) WHERE CNT_KEY='assets'");
					break;
					default:
						throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \""+DB_TYPE.getDisplayName()+"\"");
				}
				stmt.executeBatch();
				setNewVersion(dbConfig, vi.setBaseVersion("7.2.v20090714"));
				commit = true;
			}
			catch (SQLException e) {
				throw new IRepositoryAccess.RepositoryException(e);
			}
			finally {
                closeConnectionWrapper(rset, stmt, commit);
            }
		}
		
		// Repair for databases that entered the chain at 20090708 or later. When the earlier steps
		// already ran in this call, it is skipped, and a database then reading 7.2.v20090714 is
		// moved straight to 7.2.v20090717.
		if (!didCorrectv20090708Migrate) {
			if (migrate || "7.2.v20090714".equals(vi.dbVersion) || "7.2.v20090716".equals(vi.dbVersion)) {
				migrate = true;
				Connection connection = getConnectionWrapper().getConnection();
				Statement stmt = null;
				ResultSet rset = null;
				boolean commit = false;
				
				try {
					stmt = connection.createStatement();
					// A database at 20090716 only needs spaces in STATE_WF_ID turned into
					// underscores. Others get ids that start with '/' rebuilt from NAME.
					if (!"7.2.v20090716".equals(vi.dbVersion)) {
						if (DB_TYPE != DbType.sqlServer)
							stmt.executeUpdate("UPDATE RAMSCHEMA.STATE SET STATE_WF_ID = 'com.ibm.ram.legacy'||REPLACE(NAME, ' ', '_') WHERE STATE_WF_ID LIKE '/%'");
						else
							stmt.executeUpdate("UPDATE RAMSCHEMA.STATE SET STATE_WF_ID = 'com.ibm.ram.legacy'+REPLACE(NAME, ' ', '_') WHERE STATE_WF_ID LIKE '/%'");
					}
					else {
						stmt.executeUpdate("UPDATE RAMSCHEMA.STATE SET STATE_WF_ID = REPLACE(STATE_WF_ID, ' ', '_') WHERE STATE_WF_ID LIKE '% %'");
					}
					setNewVersion(dbConfig, vi.setBaseVersion("7.2.v20090717"));
					commit = true;
				}
				catch (SQLException e) {
					throw new IRepositoryAccess.RepositoryException(e);
				}
				finally {
					closeConnectionWrapper(rset, stmt, commit);
				}
			}
		}
		else if ("7.2.v20090714".equals(vi.dbVersion)) {
			setNewVersion(dbConfig, vi.setBaseVersion("7.2.v20090717"));
			migrate = true;
		}
		
		if (migrate || "7.2.v20090717".equals(vi.dbVersion)) {
			migrate = true;
			Connection connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
            ResultSet rset = null;
			boolean commit = false;
			
			try {
				stmt = connection.createStatement();
				// The standardAssetWorkflow renames run only under the same condition as the
				// repair above.
				if (!didCorrectv20090708Migrate) { 
					stmt.addBatch("UPDATE RAMSCHEMA.STATE SET STATE_WF_ID = 'standardAssetWorkflow.action.retire' WHERE STATE_WF_ID = 'standardAssetWorkflow.action.a1'");
					stmt.addBatch("UPDATE RAMSCHEMA.STATE SET STATE_WF_ID = 'standardAssetWorkflow.action.restore' WHERE STATE_WF_ID = 'standardAssetWorkflow.action.a2'");
					stmt.addBatch("UPDATE RAMSCHEMA.STATE SET STATE_WF_ID = 'standardAssetWorkflow.action.review' WHERE STATE_WF_ID = 'standardAssetWorkflow.action.a3'");
					stmt.addBatch("UPDATE RAMSCHEMA.STATE SET STATE_WF_ID = 'standardAssetWorkflow.action.revertdraft' WHERE STATE_WF_ID = 'standardAssetWorkflow.action.a4'");
					stmt.addBatch("UPDATE RAMSCHEMA.STATE SET STATE_WF_ID = 'standardAssetWorkflow.action.approve' WHERE STATE_WF_ID = 'standardAssetWorkflow.action.a7'");
					stmt.addBatch("UPDATE RAMSCHEMA.STATE SET STATE_WF_ID = 'standardAssetWorkflow.action.asis' WHERE STATE_WF_ID = 'standardAssetWorkflow.action.a8'");
					stmt.addBatch("UPDATE RAMSCHEMA.STATE SET STATE_WF_ID = 'standardAssetWorkflow.action.submitdraft' WHERE STATE_WF_ID = 'standardAssetWorkflow.action.a9'");
					stmt.addBatch("UPDATE RAMSCHEMA.STATE SET STATE_WF_ID = 'standardAssetWorkflow.action.reject' WHERE STATE_WF_ID = 'standardAssetWorkflow.action.a10'");
					stmt.addBatch("UPDATE RAMSCHEMA.STATE SET STATE_WF_ID = 'standardAssetWorkflow.action.archive' WHERE STATE_WF_ID = 'standardAssetWorkflow.action.a11'");
					stmt.addBatch("UPDATE RAMSCHEMA.STATE SET STATE_WF_ID = 'standardAssetWorkflow.state.approved' WHERE STATE_WF_ID = 'standardAssetWorkflow.state.s1'");
					stmt.addBatch("UPDATE RAMSCHEMA.STATE SET STATE_WF_ID = 'standardAssetWorkflow.state.archived' WHERE STATE_WF_ID = 'standardAssetWorkflow.state.s2'");
					stmt.addBatch("UPDATE RAMSCHEMA.STATE SET STATE_WF_ID = 'standardAssetWorkflow.state.asis' WHERE STATE_WF_ID = 'standardAssetWorkflow.state.s3'");
					stmt.addBatch("UPDATE RAMSCHEMA.STATE SET STATE_WF_ID = 'standardAssetWorkflow.state.draft' WHERE STATE_WF_ID = 'standardAssetWorkflow.state.s4'");
					stmt.addBatch("UPDATE RAMSCHEMA.STATE SET STATE_WF_ID = 'standardAssetWorkflow.state.retired' WHERE STATE_WF_ID = 'standardAssetWorkflow.state.s7'");
					stmt.addBatch("UPDATE RAMSCHEMA.STATE SET STATE_WF_ID = 'standardAssetWorkflow.state.review' WHERE STATE_WF_ID = 'standardAssetWorkflow.state.s8'");
					
					stmt.executeBatch();
				}
				stmt.clearBatch();
				
				String inClause;
				switch(DB_TYPE) {
				case db2:
				case derby:
					inClause = getCreateTableINClause(stmt, "ASSET");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSET ADD COLUMN A_LCID VARCHAR(100)");
					stmt.addBatch("CREATE TABLE RAMSCHEMA.LIFECYCLE ("+
	           				"\t\tLC_ID VARCHAR(100) NOT NULL,"+
	           				"\t\tLC_XML CLOB(1 G) NOT NULL,"+
	           				"\t\tLC_ASSET INTEGER,"+
	           				"\t\tLC_LASTMOD TIMESTAMP DEFAULT CURRENT TIMESTAMP NOT NULL,"+
	           				"\t\tLC_NAME VARCHAR(1000) NOT NULL,"+
	           				"\t\tLC_COLLISION INTEGER DEFAULT 0 NOT NULL,"+
	           				"\t\tLC_COMMUNITYID INTEGER,"+
	           				"\t\tLC_COMM_ORDER INTEGER DEFAULT -1 NOT NULL"+
	           				"\t)"+inClause);
					stmt.addBatch("ALTER TABLE RAMSCHEMA.LIFECYCLE ADD CONSTRAINT LIFECYCLE_PK PRIMARY KEY\t(LC_ID)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSET ADD CONSTRAINT ASSET_LIFECYCLE_FK FOREIGN KEY\t(A_LCID)\tREFERENCES RAMSCHEMA.LIFECYCLE\t(LC_ID)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.LIFECYCLE ADD CONSTRAINT LIFECYCLE_ASSET_FK FOREIGN KEY\t(LC_ASSET)\tREFERENCES RAMSCHEMA.ASSET\t(ID)\tON DELETE CASCADE");
					stmt.addBatch("CREATE INDEX RAMSCHEMA.COMMUNITY_NDX\tON RAMSCHEMA.LIFECYCLE\t(LC_COMMUNITYID\t\tASC,\t LC_COMM_ORDER\t\tDESC)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.LIFECYCLE ADD CONSTRAINT LC_COMMUNITY_FK FOREIGN KEY\t(LC_COMMUNITYID)\tREFERENCES RAMSCHEMA.RESOURCEGROUP\t(ID)\tON DELETE CASCADE");
					break;
				case oracle:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSET ADD (A_LCID VARCHAR2(100))");
					stmt.addBatch("CREATE TABLE RAMSCHEMA.LIFECYCLE ("+
	           				"\t\tLC_ID VARCHAR2(100) NOT NULL,"+
	           				"\t\tLC_XML CLOB NOT NULL,"+
	           				"\t\tLC_ASSET NUMBER(10,0),"+
	           				"\t\tLC_LASTMOD TIMESTAMP(6) DEFAULT LOCALTIMESTAMP NOT NULL,"+
	           				"\t\tLC_NAME VARCHAR2(1000) NOT NULL,"+
	           				"\t\tLC_COLLISION NUMBER(10,0) DEFAULT 0 NOT NULL,"+
	           				"\t\tLC_COMMUNITYID NUMBER(10,0),"+
	           				"\t\tLC_COMM_ORDER NUMBER(10,0) DEFAULT -1 NOT NULL"+
	           				"\t)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.LIFECYCLE ADD CONSTRAINT LIFECYCLE_PK PRIMARY KEY\t(LC_ID)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSET ADD CONSTRAINT ASSET_LIFECYCLE_FK FOREIGN KEY\t(A_LCID)\tREFERENCES RAMSCHEMA.LIFECYCLE\t(LC_ID)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.LIFECYCLE ADD CONSTRAINT LIFECYCLE_ASSET_FK FOREIGN KEY\t(LC_ASSET)\tREFERENCES RAMSCHEMA.ASSET\t(ID)\tON DELETE CASCADE");
					stmt.addBatch("CREATE INDEX RAMSCHEMA.COMMUNITY_NDX\tON RAMSCHEMA.LIFECYCLE\t(LC_COMMUNITYID\t\tASC,\t LC_COMM_ORDER\t\tDESC)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.LIFECYCLE ADD CONSTRAINT LC_COMMUNITY_FK FOREIGN KEY\t(LC_COMMUNITYID)\tREFERENCES RAMSCHEMA.RESOURCEGROUP\t(ID)\tON DELETE CASCADE");
					break;
				case sqlServer:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSET ADD A_LCID nvarchar(100)");
					stmt.addBatch("CREATE TABLE RAMSCHEMA.LIFECYCLE ("+
	           				"\t\tLC_ID nvarchar(100) NOT NULL,"+
	           				"\t\tLC_XML nvarchar(max) NOT NULL,"+
	           				"\t\tLC_ASSET int,"+
	           				"\t\tLC_LASTMOD datetime DEFAULT CURRENT_TIMESTAMP NOT NULL,"+
	           				"\t\tLC_NAME nvarchar(1000) NOT NULL,"+
	           				"\t\tLC_COLLISION int DEFAULT 0 NOT NULL,"+
	           				"\t\tLC_COMMUNITYID int,"+
	           				"\t\tLC_COMM_ORDER int DEFAULT -1 NOT NULL"+
	           				"\t)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.LIFECYCLE ADD CONSTRAINT LIFECYCLE_PK PRIMARY KEY\t(LC_ID)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSET ADD CONSTRAINT ASSET_LIFECYCLE_FK FOREIGN KEY\t(A_LCID)\tREFERENCES RAMSCHEMA.LIFECYCLE\t(LC_ID)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.LIFECYCLE ADD CONSTRAINT LIFECYCLE_ASSET_FK FOREIGN KEY\t(LC_ASSET)\tREFERENCES RAMSCHEMA.ASSET\t(ID)\tON DELETE CASCADE");
					stmt.addBatch("CREATE INDEX COMMUNITY_NDX\tON RAMSCHEMA.LIFECYCLE\t(LC_COMMUNITYID\t\tASC,\t LC_COMM_ORDER\t\tDESC)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.LIFECYCLE ADD CONSTRAINT LC_COMMUNITY_FK FOREIGN KEY\t(LC_COMMUNITYID)\tREFERENCES RAMSCHEMA.RESOURCEGROUP\t(ID)\tON DELETE CASCADE");
					break;
					default:
						break;
				}
				stmt.executeBatch();
				setNewVersion(dbConfig, vi.setBaseVersion("7.2.v20090728"));
				commit = true;
			}
			catch (SQLException e) {
				throw new IRepositoryAccess.RepositoryException(e);
			}
			finally {
                closeConnectionWrapper(rset, stmt, commit);
            }
		}
		
		if (migrate || "7.2.v20090728".equals(vi.dbVersion)) {
			migrate = true;
			getConnectionWrapper().getConnection();
			boolean commit = false;
			
			try {
				migrateNewRowVersion(131073);
				
				vi.options.add(MigrateOptions.needQueueLongRunningAssetMigration);
				setNewVersion(dbConfig, vi.setBaseVersion("7.2.v20090813"));
				commit = true;
			}
			catch (SQLException e) {
				throw new IRepositoryAccess.RepositoryException(e);
			}
			finally {
                closeConnectionWrapper(commit);
            }
		}
		
		if (migrate || "7.2.v20090813".equals(vi.dbVersion)) {
			migrate = true;
			Connection connection = getConnectionWrapper().getConnection();
			PreparedStatement stmt = null;
            ResultSet rset = null;
			boolean commit = false;
			
			try {
				stmt = connection.prepareStatement("UPDATE RAMSCHEMA.ASSETRELATIONTYPE SET DISPLAY_NAME=? WHERE NAME=?");
				stmt.setString(1, "Dependent");
				stmt.setString(2, "dependent");
				stmt.addBatch();
				stmt.clearParameters();
				stmt.setString(1, "Depends on");
				stmt.setString(2, "dependency");
				stmt.addBatch();
				
				stmt.executeBatch();
				
				setNewVersion(dbConfig, vi.setBaseVersion("7.2.0.1.v20091006"));
				commit = true;
			}
			catch (SQLException e) {
				throw new IRepositoryAccess.RepositoryException(e);
			}
			finally {
                closeConnectionWrapper(rset, stmt, commit);
            }
		}
		
		if (migrate || "7.2.0.1.v20091006".equals(vi.dbVersion)) {
			migrate = true;
			Connection connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
            ResultSet rset = null;
			boolean commit = false;
			
			try {
				stmt = connection.createStatement();
				switch(DB_TYPE) {
				case db2:
				case derby:
					// Existing users get login id '~' followed by USERID, e.g. 'abc' gives '~abc'.
					// The 'A' default only fills existing rows before the UPDATE and is then
					// dropped. The unique index requires USERID values to be distinct.
					stmt.addBatch("ALTER TABLE RAMSCHEMA.USERID ADD COLUMN U_LOGINID VARCHAR(80) DEFAULT 'A' NOT NULL");
					stmt.addBatch("UPDATE RAMSCHEMA.USERID SET U_LOGINID='~'||USERID");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.USERID ALTER COLUMN U_LOGINID DROP DEFAULT");
					stmt.addBatch("CREATE UNIQUE INDEX RAMSCHEMA.U_LOGINID_UNDX\tON RAMSCHEMA.USERID\t(U_LOGINID\t\tASC)");
					break;
				case oracle:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.USERID ADD( U_LOGINID VARCHAR2(80) DEFAULT 'A' NOT NULL)");
					stmt.addBatch("UPDATE RAMSCHEMA.USERID SET U_LOGINID='~'||USERID");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.USERID MODIFY(U_LOGINID DEFAULT NULL)");
					stmt.addBatch("CREATE UNIQUE INDEX RAMSCHEMA.U_LOGINID_UNDX\tON RAMSCHEMA.USERID\t(U_LOGINID\t\tASC)");
					break;
				case sqlServer:
					stmt.execute("ALTER TABLE RAMSCHEMA.USERID ADD U_LOGINID nvarchar(80) DEFAULT 'A' NOT NULL");
					stmt.executeUpdate("UPDATE RAMSCHEMA.USERID SET U_LOGINID='~'+USERID");
					rset = null;
					String defaultDefName = null;
					try {
						rset = stmt.executeQuery("SELECT d.name FROM sys.default_constraints d INNER JOIN sys.columns c ON d.parent_column_id = c.column_id WHERE d.parent_object_id = OBJECT_ID(N'RAMSCHEMA.USERID', N'U') AND c.name = 'U_LOGINID';");
						if (rset.next())
							defaultDefName = rset.getString(1);
					}
					finally {
						closeAll(rset, null, null, true);
					}
					if (defaultDefName != null)
						stmt.addBatch("ALTER TABLE RAMSCHEMA.USERID DROP CONSTRAINT "+defaultDefName);
					stmt.addBatch("CREATE UNIQUE INDEX U_LOGINID_UNDX\tON RAMSCHEMA.USERID\t(U_LOGINID\t\tASC)");
					break;
				}
				stmt.executeBatch();
				setNewVersion(dbConfig, vi.setBaseVersion("7.2.0.1.v20091013"));
				commit = true;
			}
			catch (SQLException e) {
				throw new IRepositoryAccess.RepositoryException(e);
			}
			finally {
                closeConnectionWrapper(rset, stmt, commit);
            }
		}
		
		if (migrate || "7.2.0.1.v20091013".equals(vi.dbVersion)) {
			migrate = true;
			Connection connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
            ResultSet rset = null;
			boolean commit = false;
			
			try {
				stmt = connection.createStatement();
				String inClause;
				switch(DB_TYPE) {
				case db2:
				case derby:
					inClause = getCreateTableINClause(stmt, "STALECACHE");
					stmt.addBatch("CREATE TABLE RAMSCHEMA.JOB_QUEUE ("+
	           				"\t\tJQ_NUMBER BIGINT NOT NULL GENERATED BY DEFAULT AS IDENTITY ,"+
	           				"\t\tJQ_RUN_AFTER TIMESTAMP DEFAULT CURRENT TIMESTAMP NOT NULL,"+
	           				"\t\tJQ_LONGDATA CLOB(1 G),"+
	           				"\t\tJQ_PROGRESS TIMESTAMP,"+
	           				"\t\tJQ_COLLISION INTEGER DEFAULT 1 NOT NULL,"+
	           				"\t\tJQ_CATEGORY VARCHAR(100) NOT NULL,"+
	           				"\t\tJQ_SERVER VARCHAR(500),"+
	           				"\t\tJQ_SHORT VARCHAR(1000)"+
	           				"\t)"+inClause);
					stmt.addBatch("CREATE INDEX RAMSCHEMA.JQ_SEARCH_NDX\tON RAMSCHEMA.JOB_QUEUE\t(JQ_CATEGORY\t\tASC,\t  JQ_RUN_AFTER\t\tASC,\t  JQ_PROGRESS\t\tASC,\t  JQ_NUMBER\t\tASC)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.JOB_QUEUE ADD CONSTRAINT JOB_QUEUE_PK PRIMARY KEY\t(JQ_CATEGORY,\t JQ_NUMBER)");
					break;
				case oracle:
					stmt.addBatch("CREATE TABLE RAMSCHEMA.JOB_QUEUE ("+
	           				"\t\tJQ_NUMBER NUMBER(19,0) NOT NULL  ,"+
	           				"\t\tJQ_RUN_AFTER TIMESTAMP(6) DEFAULT LOCALTIMESTAMP NOT NULL,"+
	           				"\t\tJQ_LONGDATA CLOB,"+
	           				"\t\tJQ_PROGRESS TIMESTAMP(6),"+
	           				"\t\tJQ_COLLISION NUMBER(10,0) DEFAULT 1 NOT NULL,"+
	           				"\t\tJQ_CATEGORY VARCHAR2(100) NOT NULL,"+
	           				"\t\tJQ_SERVER VARCHAR2(500),"+
	           				"\t\tJQ_SHORT VARCHAR2(1000)"+
	           				"\t)");
					stmt.addBatch("CREATE INDEX RAMSCHEMA.JQ_SEARCH_NDX\tON RAMSCHEMA.JOB_QUEUE\t(JQ_CATEGORY\t\tASC,\t  JQ_RUN_AFTER\t\tASC,\t  JQ_PROGRESS\t\tASC,\t  JQ_NUMBER\t\tASC)");
					// Oracle has no identity column here; JQ_NUMBER comes from this sequence.
					stmt.addBatch("CREATE SEQUENCE RAMSCHEMA.JQ_NUMBER_SEQ");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.JOB_QUEUE ADD CONSTRAINT JOB_QUEUE_PK PRIMARY KEY\t(JQ_CATEGORY,\t JQ_NUMBER)");
					break;
				case sqlServer:
					stmt.addBatch("CREATE TABLE RAMSCHEMA.JOB_QUEUE ("+
	           				"\t\tJQ_NUMBER bigint NOT NULL identity ,"+
	           				"\t\tJQ_RUN_AFTER datetime DEFAULT CURRENT_TIMESTAMP NOT NULL,"+
	           				"\t\tJQ_LONGDATA nvarchar(max),"+
	           				"\t\tJQ_PROGRESS datetime,"+
	           				"\t\tJQ_COLLISION int DEFAULT 1 NOT NULL,"+
	           				"\t\tJQ_CATEGORY nvarchar(100) NOT NULL,"+
	           				"\t\tJQ_SERVER nvarchar(500),"+
	           				"\t\tJQ_SHORT nvarchar(1000)"+
	           				"\t)");
					stmt.addBatch("CREATE INDEX JQ_SEARCH_NDX\tON RAMSCHEMA.JOB_QUEUE\t(JQ_CATEGORY\t\tASC,\t  JQ_RUN_AFTER\t\tASC,\t  JQ_PROGRESS\t\tASC,\t  JQ_NUMBER\t\tASC)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.JOB_QUEUE ADD CONSTRAINT JOB_QUEUE_PK PRIMARY KEY\t(JQ_CATEGORY,\t JQ_NUMBER)");
					break;
				}
				stmt.executeBatch();
				
				setNewVersion(dbConfig, vi.setBaseVersion("7.2.0.1.v20091112"));
				commit = true;
			}
			catch (SQLException e) {
				throw new IRepositoryAccess.RepositoryException(e);
			}
			finally {
                closeConnectionWrapper(rset, stmt, commit);
            }
		}
		
		// a database at version 7.2.0.1.v20091104 gets its job queue brought up to 7.2.0.1.v20091112
		if ("7.2.0.1.v20091104".equals(vi.dbVersion)) {
			migrate = true;
			Connection connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
            ResultSet rset = null;
			boolean commit = false;
			
			try {
				stmt = connection.createStatement();
				switch(DB_TYPE) {
				case db2:
				case derby:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.JOB_QUEUE ADD COLUMN JQ_RUN_AFTER TIMESTAMP DEFAULT CURRENT TIMESTAMP NOT NULL");
					stmt.addBatch("DROP INDEX RAMSCHEMA.JQ_PK_NDX");
					stmt.addBatch("CREATE INDEX RAMSCHEMA.JQ_SEARCH_NDX\tON RAMSCHEMA.JOB_QUEUE\t(JQ_CATEGORY\t\tASC,\t  JQ_RUN_AFTER\t\tASC,\t  JQ_PROGRESS\t\tASC,\t  JQ_NUMBER\t\tASC)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.JOB_QUEUE ADD CONSTRAINT JOB_QUEUE_PK PRIMARY KEY\t(JQ_CATEGORY,\t JQ_NUMBER)");
					break;
				case oracle:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.JOB_QUEUE ADD (JQ_RUN_AFTER TIMESTAMP(6) DEFAULT LOCALTIMESTAMP NOT NULL)");
					stmt.addBatch("DROP INDEX RAMSCHEMA.JQ_PK_NDX");
					stmt.addBatch("CREATE INDEX RAMSCHEMA.JQ_SEARCH_NDX\tON RAMSCHEMA.JOB_QUEUE\t(JQ_CATEGORY\t\tASC,\t  JQ_RUN_AFTER\t\tASC,\t  JQ_PROGRESS\t\tASC,\t  JQ_NUMBER\t\tASC)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.JOB_QUEUE ADD CONSTRAINT JOB_QUEUE_PK PRIMARY KEY\t(JQ_CATEGORY,\t JQ_NUMBER)");
					break;
				case sqlServer:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.JOB_QUEUE ADD JQ_RUN_AFTER datetime DEFAULT CURRENT_TIMESTAMP NOT NULL");
					stmt.addBatch("DROP INDEX JQ_PK_NDX ON RAMSCHEMA.JOB_QUEUE");
					stmt.addBatch("CREATE INDEX JQ_SEARCH_NDX\tON RAMSCHEMA.JOB_QUEUE\t(JQ_CATEGORY\t\tASC,\t  JQ_RUN_AFTER\t\tASC,\t  JQ_PROGRESS\t\tASC,\t  JQ_NUMBER\t\tASC)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.JOB_QUEUE ADD CONSTRAINT JOB_QUEUE_PK PRIMARY KEY\t(JQ_CATEGORY,\t JQ_NUMBER)");
					break;
				}
				stmt.executeBatch();
				
				setNewVersion(dbConfig, vi.setBaseVersion("7.2.0.1.v20091112"));
				commit = true;
			}
			catch (SQLException e) {
				throw new IRepositoryAccess.RepositoryException(e);
			}
			finally {
                closeConnectionWrapper(rset, stmt, commit);
            }
		}
		if (migrate || "7.2.0.1.v20091112".equals(vi.dbVersion)) {
			migrate = true;
			Connection connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
            ResultSet rset = null;
			boolean commit = false;
			
			try {
				stmt = connection.createStatement();
				switch(DB_TYPE) {
				case db2:
				case derby:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.REPOSITORYROLE ADD COLUMN RR_ENTITLEMENT BIGINT DEFAULT 0 NOT NULL");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.AUTOKEYGEN ADD COLUMN NEXT_PTREPOQQ INTEGER DEFAULT 1000 NOT NULL");
					stmt.addBatch("UPDATE RAMSCHEMA.AUTOKEYGEN SET NEXT_PTREPOQQ = 1002");
					// Folds the entitlement rows into one bit mask per role; e.g. entitlements 3
					// and 4 give 8 + 16 = 24. A role with no rows gets 0 through VALUE/NVL/ISNULL.
					// A duplicated ENTITLEID adds its bit twice and corrupts the mask.
					stmt.addBatch("UPDATE RAMSCHEMA.REPOSITORYROLE SET RR_ENTITLEMENT = (SELECT VALUE(SUM(POWER(2,ENTITLEID)), 0) FROM RAMSCHEMA.REPOSROLEENTITLEMENT WHERE REPOSROLEID = RAMSCHEMA.REPOSITORYROLE.ID)");
					// Roles of type 1 additionally get 131072, which is 2^17, added to the mask
					// just computed. This must run after the SUM update, or it would be
					// overwritten.
					stmt.addBatch("UPDATE RAMSCHEMA.REPOSITORYROLE SET RR_ENTITLEMENT = RR_ENTITLEMENT+131072 WHERE ROLE_TYPE = 1");
					stmt.addBatch("UPDATE RAMSCHEMA.REPOSITORYROLE SET ROLE_TYPE = 1+8 WHERE ID = 0");
					// The new role 9 gets mask 1 + 131072 = 131073.
					stmt.addBatch("INSERT INTO RAMSCHEMA.REPOSITORYROLE (ID, NAME, RESOURCEGROUPID, RR_ENTITLEMENT, ROLE_TYPE, DESCRIPTION) VALUES (9, 'Community Administrator', 0, 1+131072, 1, 'Has administration capability for community.')");
					break;
				case oracle:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.REPOSITORYROLE ADD (RR_ENTITLEMENT NUMBER(19,0) DEFAULT 0 NOT NULL)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.AUTOKEYGEN ADD (NEXT_PTREPOQQ NUMBER(10,0) DEFAULT 1000 NOT NULL)");
					stmt.addBatch("UPDATE RAMSCHEMA.AUTOKEYGEN SET NEXT_PTREPOQQ = 1002");
					stmt.addBatch("UPDATE RAMSCHEMA.REPOSITORYROLE SET RR_ENTITLEMENT = (SELECT NVL(SUM(POWER(2,ENTITLEID)), 0) FROM RAMSCHEMA.REPOSROLEENTITLEMENT WHERE REPOSROLEID = RAMSCHEMA.REPOSITORYROLE.ID)");
					stmt.addBatch("UPDATE RAMSCHEMA.REPOSITORYROLE SET RR_ENTITLEMENT = RR_ENTITLEMENT+131072 WHERE ROLE_TYPE = 1");
					stmt.addBatch("UPDATE RAMSCHEMA.REPOSITORYROLE SET ROLE_TYPE = 1+8 WHERE ID = 0");
					stmt.addBatch("INSERT INTO RAMSCHEMA.REPOSITORYROLE (ID, NAME, RESOURCEGROUPID, RR_ENTITLEMENT, ROLE_TYPE, DESCRIPTION) VALUES (9, 'Community Administrator', 0, 1+131072, 1, 'Has administration capability for community.')");
					break;
				case sqlServer:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.REPOSITORYROLE ADD RR_ENTITLEMENT bigint DEFAULT 0 NOT NULL");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.AUTOKEYGEN ADD NEXT_PTREPOQQ int DEFAULT 1000 NOT NULL");
					stmt.executeBatch();
					stmt.clearBatch();
					stmt.addBatch("UPDATE RAMSCHEMA.AUTOKEYGEN SET NEXT_PTREPOQQ = 1002");
					stmt.addBatch("UPDATE RAMSCHEMA.REPOSITORYROLE SET RR_ENTITLEMENT = (SELECT ISNULL(SUM(POWER(2,ENTITLEID)), 0) FROM RAMSCHEMA.REPOSROLEENTITLEMENT WHERE REPOSROLEID = RAMSCHEMA.REPOSITORYROLE.ID)");
					stmt.addBatch("UPDATE RAMSCHEMA.REPOSITORYROLE SET RR_ENTITLEMENT = RR_ENTITLEMENT+131072 WHERE ROLE_TYPE = 1");
					stmt.addBatch("UPDATE RAMSCHEMA.REPOSITORYROLE SET ROLE_TYPE = 1+8 WHERE ID = 0");
					stmt.addBatch("INSERT INTO RAMSCHEMA.REPOSITORYROLE (ID, NAME, RESOURCEGROUPID, RR_ENTITLEMENT, ROLE_TYPE, DESCRIPTION) VALUES (9, 'Community Administrator', 0, 1+131072, 1, 'Has administration capability for community.')");
					break;
					default:
						break;
				}
				stmt.executeBatch();
				
				setNewVersion(dbConfig, vi.setBaseVersion("7.2.0.2.v20100201a"));
				commit = true;
			}
			catch (SQLException e) {
				throw new IRepositoryAccess.RepositoryException(e);
			}
			finally {
                closeConnectionWrapper(rset, stmt, commit);
            }
		}
		
		if (migrate || "7.2.0.2.v20100201a".equals(vi.dbVersion)) {
			migrate = true;
			Connection connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
            ResultSet rset = null;
			boolean commit = false;
			
			try {
				stmt = connection.createStatement();
							
				switch(DB_TYPE) {
				case db2:
				case derby:
					// REPOSROLEENTITLEMENT is dropped only after the step above has copied its
					// contents into RR_ENTITLEMENT. The constraint names are fixed and must exist
					// as written, or the batch fails.
					stmt.addBatch("ALTER TABLE RAMSCHEMA.REPOSROLEENTITLEMENT DROP CONSTRAINT SQL060302161908790");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.REPOSROLEENTITLEMENT DROP CONSTRAINT C4170611");
					stmt.addBatch("DROP TABLE RAMSCHEMA.REPOSROLEENTITLEMENT");
					break;
				case oracle:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.REPOSROLEENTITLEMENT DROP CONSTRAINT SQL060302161908790");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.REPOSROLEENTITLEMENT DROP CONSTRAINT C4170611");
					stmt.addBatch("DROP TABLE RAMSCHEMA.REPOSROLEENTITLEMENT CASCADE CONSTRAINTS");
					break;
				case sqlServer:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.REPOSROLEENTITLEMENT DROP CONSTRAINT SQL060302161908790");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.REPOSROLEENTITLEMENT DROP CONSTRAINT C4170611");
					stmt.addBatch("DROP TABLE RAMSCHEMA.REPOSROLEENTITLEMENT");
					break;
					default:
						break;
				}
				stmt.executeBatch();
				
				setNewVersion(dbConfig, vi.setBaseVersion("7.2.0.2.v20100201"));
				commit = true;
			}
			catch (SQLException e) {
				throw new IRepositoryAccess.RepositoryException(e);
			}
			finally {
                closeConnectionWrapper(rset, stmt, commit);
            }
		}
		
		if (migrate || "7.2.0.2.v20100201".equals(vi.dbVersion)) {
			migrate = true;
			Connection connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
            ResultSet rset = null;
			boolean commit = false;
			
			try {
				stmt = connection.createStatement();
				switch(DB_TYPE) {
				case db2:
				case derby:
					stmt.addBatch("DROP INDEX RAMSCHEMA.LIB_MODEL_IDX");
					stmt.addBatch("CREATE INDEX RAMSCHEMA.LIB_MODEL_IDX\tON RAMSCHEMA.LIBRARY\t(L_ITEMTYPE\t\tASC,\t  L_DBID\t\tASC,\t  L_DBVCID\t\tASC)");
					stmt.addBatch("INSERT INTO RAMSCHEMA.USER_PREFERENCES (USERID, PREF_KEY, STRINGDATA, LAST_MODIFIED) VALUES(2, 13, 'false', CURRENT TIMESTAMP)");
					stmt.executeBatch();
					break;
				case oracle:
					// Each Oracle statement is sent alone and its progress stored in
					// vi.oracleStep. The switch falls through, so a call with oracleStep already
					// set starts at that statement. Any unlisted value, including -1, starts from
					// the top, and -1 is set once all statements have run.
					switch (vi.oracleStep) {
					default:
						stmt.execute("DROP INDEX RAMSCHEMA.LIB_MODEL_IDX");
						vi.oracleStep = 1;
					case 1:
						stmt.execute("CREATE INDEX RAMSCHEMA.LIB_MODEL_IDX\tON RAMSCHEMA.LIBRARY\t(L_ITEMTYPE\t\tASC,\t  L_DBID\t\tASC,\t  L_DBVCID\t\tASC)");
						vi.oracleStep = 2;
					case 2:
						stmt.execute("INSERT INTO RAMSCHEMA.USER_PREFERENCES (USERID, PREF_KEY, STRINGDATA, LAST_MODIFIED) VALUES(2, 13, 'false', LOCALTIMESTAMP)");
						vi.oracleStep = -1;
					}
					break;
				case sqlServer:
					stmt.addBatch("DROP INDEX LIB_MODEL_IDX ON RAMSCHEMA.LIBRARY");
					stmt.addBatch("CREATE INDEX LIB_MODEL_IDX\tON RAMSCHEMA.LIBRARY\t(L_ITEMTYPE\t\tASC,\t L_DBID\t\tASC,\t L_DBVCID\t\tASC)");
					// SQL Server runs the index rebuild and the preference insert as separate
					// batches.
					stmt.executeBatch();
					stmt.addBatch("INSERT INTO RAMSCHEMA.USER_PREFERENCES (USERID, PREF_KEY, STRINGDATA, LAST_MODIFIED) VALUES(2, 13, 'false', CURRENT_TIMESTAMP)");
					stmt.executeBatch();
					break;
					default:
						break;
				}
				
				setNewVersion(dbConfig, vi.setBaseVersion("7.5.v20100422"));
				commit = true;
			}
			catch (SQLException e) {
				throw new IRepositoryAccess.RepositoryException(e);
			}
			finally {
                closeConnectionWrapper(rset, stmt, commit);
            }
		}
		
		if (migrate || "7.5.v20100422".equals(vi.dbVersion)) {
			migrate = true;
			Connection connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
            ResultSet rset = null;
			boolean commit = false;
			
			try {
				stmt = connection.createStatement();
				String inClause;
				switch(DB_TYPE) {
				case db2:
				case derby:
					inClause = getCreateTableINClause(stmt, "USERID");
					stmt.addBatch("CREATE TABLE RAMSCHEMA.OAUTH_ACCESSOR ("+			    
							"\t\tACCESS_TOKEN VARCHAR(100) NOT NULL,"+		     
							"\t\tCONSUMER_KEY VARCHAR(100) NOT NULL,"+		     
							"\t\tAUTHORIZED_FOR_USER INTEGER NOT NULL,"+		     
							"\t\tCREATED TIMESTAMP NOT NULL DEFAULT CURRENT TIMESTAMP,"+ 
							"\t\tACCESSED TIMESTAMP NOT NULL DEFAULT CURRENT TIMESTAMP,"+ 
							"\t\tACCESSOR VARCHAR (2000) FOR BIT DATA NOT NULL"+     
					"\t) "+inClause);

					stmt.addBatch("CREATE TABLE RAMSCHEMA.OAUTH_CONSUMER ("+			    
							"\t\tCONSUMER_KEY VARCHAR(100) NOT NULL,"+		     
							"\t\tCC INTEGER DEFAULT 0,"+					
							"\t\tCONSUMER VARCHAR (2000) FOR BIT DATA NOT NULL"+
					"\t) "+inClause);
					stmt.addBatch("CREATE TABLE RAMSCHEMA.OAUTH_REQUESTER ("+			    
							"\t\tREQUEST_TOKEN VARCHAR(100) NOT NULL,"+		     
							"\t\tCONSUMER_KEY VARCHAR(100) NOT NULL,"+					
							"\t\tCREATED TIMESTAMP NOT NULL DEFAULT CURRENT TIMESTAMP,"+ 
							"\t\tPROCESSED SMALLINT DEFAULT 0,"+ 
							"\t\tREQUESTOR VARCHAR (2000) FOR BIT DATA NOT NULL"+
					"\t) "+inClause);
					stmt.addBatch("ALTER TABLE RAMSCHEMA.OAUTH_ACCESSOR ADD CONSTRAINT OAACC_PK PRIMARY KEY\t(ACCESS_TOKEN)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.OAUTH_CONSUMER ADD CONSTRAINT OACONSUMER_PK PRIMARY KEY\t(CONSUMER_KEY)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.OAUTH_REQUESTER ADD CONSTRAINT OAREQ_PK PRIMARY KEY\t(REQUEST_TOKEN)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.OAUTH_ACCESSOR ADD CONSTRAINT OAACC_AUTHUSER_FK FOREIGN KEY\t(AUTHORIZED_FOR_USER)\tREFERENCES RAMSCHEMA.USERID\t(ID)\tON DELETE CASCADE");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.OAUTH_ACCESSOR ADD CONSTRAINT OAACC_CONSUMER_FK FOREIGN KEY\t(CONSUMER_KEY)\tREFERENCES RAMSCHEMA.OAUTH_CONSUMER\t(CONSUMER_KEY)\tON DELETE CASCADE");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.OAUTH_REQUESTER ADD CONSTRAINT OAREQ_CONSUMER_FK FOREIGN KEY\t(CONSUMER_KEY)\tREFERENCES RAMSCHEMA.OAUTH_CONSUMER\t(CONSUMER_KEY)\tON DELETE CASCADE");
					stmt.executeBatch();
					break;
				case oracle:
					switch (vi.oracleStep) {
					default:
						stmt.execute("CREATE TABLE RAMSCHEMA.OAUTH_ACCESSOR ("+			    
								"\t\tACCESS_TOKEN VARCHAR2(100) NOT NULL,"+		     
								"\t\tCONSUMER_KEY VARCHAR2(100) NOT NULL,"+		     
								"\t\tAUTHORIZED_FOR_USER NUMBER(10,0) NOT NULL,"+		     
								"\t\tCREATED TIMESTAMP(6) DEFAULT LOCALTIMESTAMP NOT NULL,"+
								"\t\tACCESSED TIMESTAMP(6) DEFAULT LOCALTIMESTAMP NOT NULL,"+
								"\t\tACCESSOR RAW(2000) NOT NULL"+     
						"\t)");
						vi.oracleStep = 1;
					case 1:
						stmt.execute("CREATE TABLE RAMSCHEMA.OAUTH_CONSUMER ("+			    
								"\t\tCONSUMER_KEY VARCHAR2(100) NOT NULL,"+		     
								"\t\tCC NUMBER(10,0) DEFAULT 0,"+					
								"\t\tCONSUMER RAW(2000) NOT NULL"+
						"\t)");
						vi.oracleStep = 2;
					case 2:
						stmt.execute("CREATE TABLE RAMSCHEMA.OAUTH_REQUESTER ("+			    
								"\t\tREQUEST_TOKEN VARCHAR2(100) NOT NULL,"+		     
								"\t\tCONSUMER_KEY VARCHAR2(100) NOT NULL,"+					
								"\t\tCREATED TIMESTAMP(6) DEFAULT LOCALTIMESTAMP NOT NULL,"+
								"\t\tPROCESSED NUMBER(5,0) DEFAULT 0,"+ 
								"\t\tREQUESTOR RAW(2000) NOT NULL"+
						"\t)");
						vi.oracleStep = 3;
					case 3:
						stmt.execute("ALTER TABLE RAMSCHEMA.OAUTH_ACCESSOR ADD CONSTRAINT OAACC_PK PRIMARY KEY\t(ACCESS_TOKEN)");
						vi.oracleStep = 4;
					case 4:
						stmt.execute("ALTER TABLE RAMSCHEMA.OAUTH_CONSUMER ADD CONSTRAINT OACONSUMER_PK PRIMARY KEY\t(CONSUMER_KEY)");
						vi.oracleStep = 5;
					case 5:
						stmt.execute("ALTER TABLE RAMSCHEMA.OAUTH_REQUESTER ADD CONSTRAINT OAREQ_PK PRIMARY KEY\t(REQUEST_TOKEN)");
						vi.oracleStep = 6;
					case 6:
						stmt.execute("ALTER TABLE RAMSCHEMA.OAUTH_ACCESSOR ADD CONSTRAINT OAACC_AUTHUSER_FK FOREIGN KEY\t(AUTHORIZED_FOR_USER)\tREFERENCES RAMSCHEMA.USERID\t(ID)\tON DELETE CASCADE");
						vi.oracleStep = 7;
					case 7:
						stmt.execute("ALTER TABLE RAMSCHEMA.OAUTH_ACCESSOR ADD CONSTRAINT OAACC_CONSUMER_FK FOREIGN KEY\t(CONSUMER_KEY)\tREFERENCES RAMSCHEMA.OAUTH_CONSUMER\t(CONSUMER_KEY)\tON DELETE CASCADE");
						vi.oracleStep = 8;
					case 9:
						stmt.execute("ALTER TABLE RAMSCHEMA.OAUTH_REQUESTER ADD CONSTRAINT OAREQ_CONSUMER_FK FOREIGN KEY\t(CONSUMER_KEY)\tREFERENCES RAMSCHEMA.OAUTH_CONSUMER\t(CONSUMER_KEY)\tON DELETE CASCADE");
						vi.oracleStep = -1;
					}					
					break;
				case sqlServer:
					stmt.addBatch("CREATE TABLE RAMSCHEMA.OAUTH_ACCESSOR ("+			    
							"\t\tACCESS_TOKEN nvarchar(100) NOT NULL,"+		     
							"\t\tCONSUMER_KEY nvarchar(100) NOT NULL,"+		     
							"\t\tAUTHORIZED_FOR_USER int NOT NULL,"+		     
							"\t\tCREATED datetime NOT NULL DEFAULT CURRENT_TIMESTAMP,"+ 
							"\t\tACCESSED datetime NOT NULL DEFAULT CURRENT_TIMESTAMP,"+ 
							"\t\tACCESSOR varbinary(2000) NOT NULL"+     
					"\t)");

					stmt.addBatch("CREATE TABLE RAMSCHEMA.OAUTH_CONSUMER ("+			    
							"\t\tCONSUMER_KEY nvarchar(100) NOT NULL,"+		     
							"\t\tCC int DEFAULT 0,"+					
							"\t\tCONSUMER varbinary(2000) NOT NULL"+
					"\t)");
					stmt.addBatch("CREATE TABLE RAMSCHEMA.OAUTH_REQUESTER ("+			    
							"\t\tREQUEST_TOKEN nvarchar(100) NOT NULL,"+		     
							"\t\tCONSUMER_KEY nvarchar(100) NOT NULL,"+					
							"\t\tCREATED datetime NOT NULL DEFAULT CURRENT_TIMESTAMP,"+ 
							"\t\tPROCESSED smallint DEFAULT 0,"+ 
							"\t\tREQUESTOR varbinary(2000) NOT NULL"+
					"\t)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.OAUTH_ACCESSOR ADD CONSTRAINT OAACC_PK PRIMARY KEY\t(ACCESS_TOKEN)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.OAUTH_CONSUMER ADD CONSTRAINT OACONSUMER_PK PRIMARY KEY\t(CONSUMER_KEY)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.OAUTH_REQUESTER ADD CONSTRAINT OAREQ_PK PRIMARY KEY\t(REQUEST_TOKEN)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.OAUTH_ACCESSOR ADD CONSTRAINT OAACC_AUTHUSER_FK FOREIGN KEY\t(AUTHORIZED_FOR_USER)\tREFERENCES RAMSCHEMA.USERID\t(ID)\tON DELETE CASCADE");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.OAUTH_ACCESSOR ADD CONSTRAINT OAACC_CONSUMER_FK FOREIGN KEY\t(CONSUMER_KEY)\tREFERENCES RAMSCHEMA.OAUTH_CONSUMER\t(CONSUMER_KEY)\tON DELETE CASCADE");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.OAUTH_REQUESTER ADD CONSTRAINT OAREQ_CONSUMER_FK FOREIGN KEY\t(CONSUMER_KEY)\tREFERENCES RAMSCHEMA.OAUTH_CONSUMER\t(CONSUMER_KEY)\tON DELETE CASCADE");
					stmt.executeBatch();
					break;
					default:
						break;
				}
				
				setNewVersion(dbConfig, vi.setBaseVersion("7.5.v20100427"));
				commit = true;
			}
			catch (SQLException e) {
				throw new IRepositoryAccess.RepositoryException(e);
			}
			finally {
                closeConnectionWrapper(rset, stmt, commit);
            }
		}
		
		if (migrate || "7.5.v20100427".equals(vi.dbVersion)) {
			migrate = true;
			Connection connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
            ResultSet rset = null;
			boolean commit = false;
			
			try {
				stmt = connection.createStatement();
				
				stmt.addBatch("INSERT INTO RAMSCHEMA.COUNTS (CNT_KEY) VALUES('lic.authorizedPublisherCAL')");
				stmt.addBatch("DELETE FROM RAMSCHEMA.COUNTS WHERE CNT_KEY IN ('lic.eePublisherCAL', 'lic.seAuthorizedUser')");
				stmt.addBatch("UPDATE RAMSCHEMA.LICENSE SET LIC_LICENSE='authorizedPublisherCAL' WHERE LIC_LICENSE = 'eePublisherCAL'");
				// The order matters for the (LIC_USER, LIC_LICENSE) primary key. Publisher rows
				// are renamed first. Next, seAuthorizedUser rows are dropped for users who already
				// hold authorizedPublisherCAL or eeConsumerCAL. Only then are the remaining
				// seAuthorizedUser rows renamed, so no user ends up with two
				// authorizedPublisherCAL rows.
				stmt.addBatch("DELETE FROM RAMSCHEMA.LICENSE WHERE LIC_LICENSE = 'seAuthorizedUser' AND LIC_USER IN (SELECT LIC_USER FROM RAMSCHEMA.LICENSE WHERE LIC_LICENSE IN ('authorizedPublisherCAL', 'eeConsumerCAL'))");
				stmt.addBatch("UPDATE RAMSCHEMA.LICENSE SET LIC_LICENSE='authorizedPublisherCAL' WHERE LIC_LICENSE = 'seAuthorizedUser'");
				// The count is recomputed from LICENSE because the counting triggers fire only on
				// INSERT and DELETE. The renames above are UPDATEs, and the deletes decrement a
				// key that has just been removed.
				stmt.addBatch("UPDATE RAMSCHEMA.COUNTS SET CNT_VALUE=(SELECT COUNT(*) FROM RAMSCHEMA.LICENSE WHERE LIC_LICENSE='authorizedPublisherCAL') WHERE CNT_KEY='lic.authorizedPublisherCAL'");
				
				stmt.executeBatch();
				setNewVersion(dbConfig, vi.setBaseVersion("7.5.v20100514"));
				commit = true;
			}
			catch (SQLException e) {
				throw new IRepositoryAccess.RepositoryException(e);
			}
			finally {
                closeConnectionWrapper(rset, stmt, commit);
            }
		}
		
		boolean did610 = false;
		if (migrate || "7.5.v20100514".equals(vi.dbVersion)) {
			migrate = true;
			Connection connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
            ResultSet rset = null;
			boolean commit = false;
			
			try {
				stmt = connection.createStatement();
				switch(DB_TYPE) {
				case db2:
				case derby:
					// Existing accessors are deleted so that no duplicate (CONSUMER_KEY,
					// AUTHORIZED_FOR_USER) pair can block the unique index created below.
					stmt.addBatch("DELETE FROM RAMSCHEMA.OAUTH_ACCESSOR");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.OAUTH_CONSUMER ADD COLUMN PENDING SMALLINT NOT NULL DEFAULT 0 ADD COLUMN FRIEND_URL VARCHAR(400) NOT NULL DEFAULT ''");
					// FRIEND_URL is derived from the primary key, e.g. 'k1' gives
					// 'DUMMYFRIEND:k1', so every row is distinct before the unique index on
					// FRIEND_URL is built.
					stmt.addBatch("UPDATE RAMSCHEMA.OAUTH_CONSUMER SET FRIEND_URL = 'DUMMYFRIEND:'||CONSUMER_KEY");
					stmt.addBatch("CREATE UNIQUE INDEX RAMSCHEMA.OACON_FRIENDURL ON RAMSCHEMA.OAUTH_CONSUMER  (FRIEND_URL\t\tASC)");
					stmt.addBatch("CREATE UNIQUE INDEX RAMSCHEMA.OAACC_KEY_USER ON RAMSCHEMA.OAUTH_ACCESSOR  (CONSUMER_KEY\t\tASC,   AUTHORIZED_FOR_USER\t\tASC)");
					
					stmt.executeBatch();
					break;
				case oracle:
					switch (vi.oracleStep) {
					default:
						stmt.execute("DELETE FROM RAMSCHEMA.OAUTH_ACCESSOR");
						// Oracle uses ' ' as the temporary default because it stores '' as NULL,
						// which the NOT NULL column would reject.
						stmt.execute("ALTER TABLE RAMSCHEMA.OAUTH_CONSUMER ADD( PENDING NUMBER(5,0) DEFAULT 0 NOT NULL, FRIEND_URL VARCHAR2(400) DEFAULT ' ' NOT NULL)");
						vi.oracleStep = 1;
					case 1:
						stmt.execute("UPDATE RAMSCHEMA.OAUTH_CONSUMER SET FRIEND_URL = 'DUMMYFRIEND:'||CONSUMER_KEY");
						stmt.execute("CREATE UNIQUE INDEX RAMSCHEMA.OACON_FRIENDURL ON RAMSCHEMA.OAUTH_CONSUMER  (FRIEND_URL\t\tASC)");
						vi.oracleStep = 2;
					case 2:
						stmt.execute("CREATE UNIQUE INDEX RAMSCHEMA.OAACC_KEY_USER ON RAMSCHEMA.OAUTH_ACCESSOR  (CONSUMER_KEY\t\tASC,   AUTHORIZED_FOR_USER\t\tASC)");
						vi.oracleStep = -1;
					}
					break;
				case sqlServer:
					stmt.execute("DELETE FROM RAMSCHEMA.OAUTH_ACCESSOR");
					stmt.execute("ALTER TABLE RAMSCHEMA.OAUTH_CONSUMER ADD PENDING smallint NOT NULL DEFAULT 0, FRIEND_URL nvarchar(400) NOT NULL DEFAULT ''");
					stmt.execute("UPDATE RAMSCHEMA.OAUTH_CONSUMER SET FRIEND_URL = 'DUMMYFRIEND:'+CONSUMER_KEY");
					stmt.addBatch("CREATE UNIQUE INDEX OACON_FRIENDURL ON RAMSCHEMA.OAUTH_CONSUMER  (FRIEND_URL\t\tASC)");
					stmt.addBatch("CREATE UNIQUE INDEX OAACC_KEY_USER ON RAMSCHEMA.OAUTH_ACCESSOR  (CONSUMER_KEY\t\tASC,   AUTHORIZED_FOR_USER\t\tASC)");
					stmt.executeBatch();
					break;
					default:
						break;
				}
				
				vi.options.add(MigrateOptions.needJazzCommunityConnectionMigration);
				setNewVersion(dbConfig, vi.setBaseVersion("7.5.v20100610a"));
				did610 = true;
				commit = true;
			}
			catch (SQLException e) {
				throw new IRepositoryAccess.RepositoryException(e);
			}
			finally {
                closeConnectionWrapper(rset, stmt, commit);
            }
		}
		// A database already at 20100610 skips the OAuth DDL and only gets the community option
		// and the 20100610a version.
		if (!did610 && "7.5.v20100610".equals(vi.dbVersion)) {
			vi.options.add(MigrateOptions.needJazzCommunityConnectionMigration);
			setNewVersion(dbConfig, vi.setBaseVersion("7.5.v20100610a"));
		}
		
		if (migrate || "7.5.v20100610a".equals(vi.dbVersion)) {
			migrate = true;
			Connection connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
            ResultSet rset = null;
			boolean commit = false;
			
			try {
				stmt = connection.createStatement();
				switch(DB_TYPE) {
				case db2:
				case derby:
				case oracle:
					stmt.execute("CREATE INDEX RAMSCHEMA.ASSET_ART_LSTDIRTY ON RAMSCHEMA.ASSET (LAST_ARTIFACTS_DIRTY\t\tASC)");
					break;
				case sqlServer:
					stmt.execute("CREATE INDEX ASSET_ART_LSTDIRTY ON RAMSCHEMA.ASSET (LAST_ARTIFACTS_DIRTY\t\tASC)");
					break;
					default:
						break;
				}
				setNewVersion(dbConfig, vi.setBaseVersion("7.5.v20100810"));
				commit = true;
			}
			catch (SQLException e) {
				throw new IRepositoryAccess.RepositoryException(e);
			}
			finally {
                closeConnectionWrapper(rset, stmt, commit);
            }
		}
		
		if (migrate || "7.5.v20100810".equals(vi.dbVersion) || "7.5.0.1.v20101007".equals(vi.dbVersion)) {
			migrate = true;
			Connection connection = getConnectionWrapper().getConnection();
			Statement getAssets = null;
			ResultSet assetsRSet = null;
			PreparedStatement markAssetDirty = null;
			PreparedStatement relStmt = null;
			ResultSet relRset = null;
			PreparedStatement insertRelStmt = null;
			boolean commit = false;
			
			try {
				markAssetDirty = connection.prepareStatement("UPDATE RAMSCHEMA.ASSET SET LAST_DIRTY = DEFAULT WHERE ID = ? ");
				relStmt = connection.prepareStatement(DB_TYPE != DbType.sqlServer ? "SELECT ASSETID, USERID, KIND, UR_RESTRICT FROM RAMSCHEMA.USERRELATIONSHIP WHERE ASSETID = ? AND USERID = -2 AND KIND = ? FOR UPDATE" : "SELECT ASSETID, USERID, KIND, UR_RESTRICT FROM RAMSCHEMA.USERRELATIONSHIP WHERE ASSETID = ? AND USERID = -2 AND KIND = ?",ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE, ResultSet.HOLD_CURSORS_OVER_COMMIT);
				insertRelStmt = connection.prepareStatement("INSERT INTO RAMSCHEMA.USERRELATIONSHIP (ASSETID, USERID, KIND, UR_RESTRICT) VALUES (?, -2, ?, ?)");
				getAssets = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT);
				boolean oracle = DB_TYPE == DbType.oracle;
				// Only assets in states 1 to 4, 6 or 8 are visited.
				assetsRSet = getAssets.executeQuery("SELECT ID, STATEID FROM RAMSCHEMA.ASSET WHERE STATEID BETWEEN 1 AND 4 OR STATEID IN (6, 8)");
				int updateCnt = 0;
				while (assetsRSet.next()) {
					boolean changed = false;
					
					int id = assetsRSet.getInt(1);
					int state = assetsRSet.getInt(2);
									
					// Uses |= rather than ||, so both kinds are processed even when the first one
					// reports a change.
					changed |= processTestFix7b(relStmt, id, 0, state, insertRelStmt);
					changed |= processTestFix7b(relStmt, id, 7, state, insertRelStmt);
					if (changed) {
						markAssetDirty.setInt(1, id);
						markAssetDirty.addBatch();
						updateCnt++;
						if (updateCnt > 10) {
							markAssetDirty.executeBatch();
							insertRelStmt.executeBatch();
							if (!oracle)
								commitConnectionWrapper();
							updateCnt = 0;
						}
					}
				}
				if (updateCnt > 0) {
					markAssetDirty.executeBatch();
					insertRelStmt.executeBatch();
				}
				
				// The 'ram.7202.7b' configuration key is removed once this pass has completed.
				final Statement remove7202_7b = connection.createStatement();
				try {
					remove7202_7b.executeUpdate("DELETE FROM RAMSCHEMA.CONFIGURATION WHERE CONFIG_KEY = 'ram.7202.7b'");
				}
				finally {
					closeAll(null, remove7202_7b, null, true);
				}
				
				setNewVersion(dbConfig, vi.setBaseVersion("7.5.0.1.v20101012"));
				
				commit = true;
			}
			catch (SQLException e) {
				throw new IRepositoryAccess.RepositoryException(e);
			}
			finally {
				closeAll(null, markAssetDirty, null, true);
                closeAll(null, insertRelStmt, null, true);
                closeAll(relRset, relStmt, null, true);
                closeConnectionWrapper(assetsRSet, getAssets, commit);
			}
		}
		// No schema change here; it only queues marking community assets dirty and moves the
		// version on.
		if (migrate || "7.5.0.1.v20101012".equals(vi.dbVersion)) {
			vi.options.add(MigrateOptions.needMarkCommunityAssetsDirtyMigration);
			setNewVersion(dbConfig, vi.setBaseVersion("7.5.0.2.v20110127"));
		}
		
		
		// Deduplicates subscriptions before DBID becomes NOT NULL and the unique index on (USERID,
		// SUBSCRIPTION_TYPE, DBID) is rebuilt. The ORDER BY puts the newest row of each key first,
		// so it is kept and later duplicates are deleted.
		if (migrate || "7.5.0.2.v20110127".equals(vi.dbVersion)) {
			Connection connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
            ResultSet rSet = null;
			boolean commit = false;
			
			try {
				
				stmt = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE, ResultSet.HOLD_CURSORS_OVER_COMMIT);
				String query = "SELECT USERID, SUBSCRIPTION_TYPE, DBID, PARAMETERS FROM RAMSCHEMA.SUBSCRIPTION ORDER BY USERID, SUBSCRIPTION_TYPE, DBID, CREATED DESC";
				switch (DB_TYPE) {
				case db2:
				case derby:
					query += " FOR UPDATE WITH CS";
					break;
				case oracle:
					query += " FOR UPDATE";
					break;
				case sqlServer:
					break;
				}
				
				Map<Long, String> searchesByHashcode = new HashMap<Long, String>();
				
				int currentUser = -1;
				int currentType = -1;
				Long currentDBID = -1L;
				boolean commitNeeded = false;
				rSet = stmt.executeQuery(query);
				while (rSet.next()) {
					boolean delete = false;
					
					int user = rSet.getInt(1);
					// A change of user commits the previous user's deletes and updates.
					// HOLD_CURSORS_OVER_COMMIT keeps this cursor open across those commits.
					if (user != currentUser) {
						if (currentUser != -1)
							commitNeeded = true;
						currentUser = user;
						searchesByHashcode.clear();
						currentType = -1;
						currentDBID = -1L;
					}
					
					int type = rSet.getInt(2);
					// The key map and last DBID are reset per type, so equal keys under different
					// types or users are not treated as duplicates.
					if (type != currentType) {
						currentType = type;
						currentDBID = -1L;
						searchesByHashcode.clear();
					}
					
					// DBID is read as a Number and converted, because the driver may return a
					// different numeric class for this column on each database.
					Number odbid = (Number)rSet.getObject(3);
					Long dbid;
					if (odbid == null)
						dbid = null;
					else if (odbid instanceof Long)
						dbid = (Long)odbid;
					else
						dbid = odbid.longValue();
					
					// Non-search types are deduplicated on DBID alone; a null DBID row is deleted
					// because it could not satisfy the NOT NULL column added below.
					if (type != 0) {
						if (dbid == null) {
							delete = true;
						}
						else if (currentDBID.equals(dbid)) {
							delete = true;
						}
						else {
							currentDBID = dbid;
						}
					}
					else {
						String parms = rSet.getString(4);
						if (UtilitiesCommon.isEmptyString(parms)) {
							delete = true;
						}
						else {
							// A search subscription keys on its stored DBID, or on the hash of its
							// parameters when DBID is null. The same key with the same parameters
							// is a duplicate. The same key with different parameters is moved to
							// the next unused key, e.g. 100 taken gives 101, then 102.
							Long hcode = dbid==null ? SubscriptionManager.getSearchHashcode(parms) : dbid;
							if (!searchesByHashcode.containsKey(hcode)) {
								searchesByHashcode.put(hcode, parms);
							}
							else {
								final String existingParm = searchesByHashcode.get(hcode);
								if (UtilitiesCommon.objectsEqual(parms, existingParm)) {
									delete = true;
								}
								else {
									// hash collision: move on to the next free hash code
									while (searchesByHashcode.containsKey(++hcode));
									searchesByHashcode.put(hcode, parms);
								}
							}
							// The final key is written back into DBID so that every surviving row
							// has a non-null DBID that is unique within its user and type.
							if (!delete) {
								// store the hash code when it differs from the stored id
								if (!hcode.equals(dbid)) {
									rSet.updateLong(3, hcode);
									rSet.updateRow();
								}
							}
						}
					}
					
					if (delete) {
						rSet.deleteRow();
					}
					
					if (commitNeeded) {
						commitNeeded = false;
						commitConnectionWrapper();
					}
				}
				// Commits the deletes and updates made for the last user.
				commitConnectionWrapper();
				
				closeAll(rSet, stmt, null, true);
				rSet = null;
				stmt = null;
				
				stmt = connection.createStatement();
				final String subScriptionQuery = "SELECT LONGDATA FROM RAMSCHEMA.STALECACHE WHERE STALE_KEY = 'ram.quartz.subscription.cache.key'";
				rSet = stmt.executeQuery(subScriptionQuery);
				String subData = null;
				if (rSet.next())
					subData = rSet.getString(1);
				// escape quotes for use inside an SQL string literal
				if (subData != null)
					subData = subData.replace("'", "''");
				
				closeAll(rSet, stmt, null, true);
				rSet = null;
				stmt = null;
				
				stmt = connection.createStatement();
				switch(DB_TYPE) {
				case db2:
				case derby:
					stmt.addBatch("DELETE FROM RAMSCHEMA.STALECACHE WHERE STALE_KEY = 'ram.quartz.subscription.cache.key.all'");
					stmt.addBatch("DELETE FROM RAMSCHEMA.STALECACHE WHERE STALE_KEY = 'ram.quartz.subscription.cache.key'");
					// The saved subscription cache moves to the job queue as one immediate job
					// with JQ_NUMBER 0. The quotes in subData were doubled above so the value
					// stays inside the SQL literal.
					if (subData != null)
						stmt.addBatch("INSERT INTO RAMSCHEMA.JOB_QUEUE (JQ_CATEGORY, JQ_NUMBER, JQ_SHORT) VALUES('com.ibm.ram.quartz.immediate.subscription.time', 0, '"+subData+"')");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.SUBSCRIPTION ALTER COLUMN DBID SET NOT NULL");
					stmt.addBatch("DROP INDEX RAMSCHEMA.SUBSCRB_UID");
					// On DB2, altering a column to NOT NULL leaves the table needing a REORG
					// before the unique index can be built on it.
					stmt.addBatch("CALL SYSPROC.ADMIN_CMD ('REORG TABLE RAMSCHEMA.SUBSCRIPTION')");
					stmt.addBatch("CREATE UNIQUE INDEX RAMSCHEMA.SUBSCRB_UID ON RAMSCHEMA.SUBSCRIPTION  (USERID ASC,   SUBSCRIPTION_TYPE ASC,   DBID ASC)");
					stmt.executeBatch();
					break;
				case oracle:
					switch (vi.oracleStep) {
					default:
						stmt.execute("DELETE FROM RAMSCHEMA.STALECACHE WHERE STALE_KEY = 'ram.quartz.subscription.cache.key.all'");
						stmt.execute("DELETE FROM RAMSCHEMA.STALECACHE WHERE STALE_KEY = 'ram.quartz.subscription.cache.key'");
						if (subData != null)
							stmt.execute("INSERT INTO RAMSCHEMA.JOB_QUEUE (JQ_CATEGORY, JQ_NUMBER, JQ_SHORT) VALUES('com.ibm.ram.quartz.immediate.subscription.time', 0, '"+subData+"')");
						stmt.execute("ALTER TABLE RAMSCHEMA.SUBSCRIPTION MODIFY (DBID NOT NULL)");
						vi.oracleStep = 1;
					case 1:
						stmt.execute("DROP INDEX RAMSCHEMA.SUBSCRB_UID");
						vi.oracleStep = 2;
					case 2:
						stmt.execute("CREATE UNIQUE INDEX RAMSCHEMA.SUBSCRB_UID ON RAMSCHEMA.SUBSCRIPTION  (USERID ASC,   SUBSCRIPTION_TYPE ASC,   DBID ASC)");
						vi.oracleStep = -1;
					}
					break;
				case sqlServer:
					stmt.addBatch("DELETE FROM RAMSCHEMA.STALECACHE WHERE STALE_KEY = 'ram.quartz.subscription.cache.key.all'");
					stmt.addBatch("DELETE FROM RAMSCHEMA.STALECACHE WHERE STALE_KEY = 'ram.quartz.subscription.cache.key'");
					if (subData != null) {
						// JQ_NUMBER is an identity column on SQL Server, so an explicit value of 0
						// is only accepted while IDENTITY_INSERT is on.
						stmt.addBatch("SET IDENTITY_INSERT RAMSCHEMA.JOB_QUEUE ON");
						stmt.addBatch("INSERT INTO RAMSCHEMA.JOB_QUEUE (JQ_CATEGORY, JQ_NUMBER, JQ_SHORT) VALUES('com.ibm.ram.quartz.immediate.subscription.time', 0, '"+subData+"')");
						stmt.addBatch("SET IDENTITY_INSERT RAMSCHEMA.JOB_QUEUE OFF");
					}
					stmt.executeBatch();
					// SQL Server refuses to alter a column that an index uses, so the index on
					// DBID is dropped first and recreated after the ALTER.
					stmt.addBatch("DROP INDEX SUBSCRB_TYP_ID_FRQ ON RAMSCHEMA.SUBSCRIPTION");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.SUBSCRIPTION ALTER COLUMN DBID bigint NOT NULL");
					stmt.addBatch("DROP INDEX SUBSCRB_UID ON RAMSCHEMA.SUBSCRIPTION");
					stmt.addBatch("CREATE UNIQUE INDEX SUBSCRB_UID ON RAMSCHEMA.SUBSCRIPTION  (USERID ASC,   SUBSCRIPTION_TYPE ASC,   DBID ASC)");
					stmt.addBatch("CREATE INDEX SUBSCRB_TYP_ID_FRQ ON RAMSCHEMA.SUBSCRIPTION  (DBID ASC,   SUBSCRIPTION_TYPE ASC,   FREQUENCY ASC)");
					stmt.executeBatch();
					break;
					default:
						break;
				}
				
				setNewVersion(dbConfig, vi.setBaseVersion("7.5.1.0.v20110322"));
				commit = true;
			}
			catch (SQLException e) {
				throw new IRepositoryAccess.RepositoryException(e);
			}
			finally {
				closeConnectionWrapper(rSet, stmt, commit);
			}
		}
		
		if (migrate || "7.5.1.0.v20110322".equals(vi.dbVersion)) {
			Connection connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			boolean commit = false;
			
			try {
				
				stmt = connection.createStatement();

				switch (DB_TYPE) {
				case derby:
				case db2:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.LIFECYCLE "+
							" ADD COLUMN LC_KIND INTEGER NOT NULL DEFAULT 0 "+
							" ADD COLUMN LC_MASTER VARCHAR(100)");
					
					stmt.addBatch("CREATE INDEX RAMSCHEMA.MASTER_NDX "+
							"ON RAMSCHEMA.LIFECYCLE (LC_MASTER\t\tASC)");
					
					stmt.addBatch("ALTER TABLE RAMSCHEMA.LIFECYCLE ADD CONSTRAINT LC_MASTER_FK FOREIGN KEY (LC_MASTER) "+
							" REFERENCES RAMSCHEMA.LIFECYCLE (LC_ID)");
					stmt.executeBatch();
					break;
				case oracle:
					switch (vi.oracleStep) {
					default:
						stmt.execute("ALTER TABLE RAMSCHEMA.LIFECYCLE ADD"+
								"(LC_KIND NUMBER(10,0) DEFAULT 0 NOT NULL, LC_MASTER VARCHAR2(100))");
						vi.oracleStep = 1;
					case 1:
						stmt.execute("CREATE INDEX RAMSCHEMA.MASTER_NDX ON RAMSCHEMA.LIFECYCLE "+
								" (LC_MASTER ASC)");
						vi.oracleStep = 2;
					case 2:
						stmt.execute("ALTER TABLE RAMSCHEMA.LIFECYCLE ADD CONSTRAINT LC_MASTER_FK FOREIGN KEY (LC_MASTER) "+
								"  REFERENCES RAMSCHEMA.LIFECYCLE (LC_ID)");
						vi.oracleStep = 3;
						break;
					case 3:
						break;
					}
					break;
				case sqlServer:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.LIFECYCLE ADD "+
							" LC_KIND int NOT NULL DEFAULT 0, LC_MASTER nvarchar(100)");
					
					stmt.addBatch("CREATE INDEX MASTER_NDX ON RAMSCHEMA.LIFECYCLE "+
							" (LC_MASTER ASC)");
					
					stmt.addBatch("ALTER TABLE RAMSCHEMA.LIFECYCLE ADD CONSTRAINT LC_MASTER_FK FOREIGN KEY "+
							" (LC_MASTER) REFERENCES RAMSCHEMA.LIFECYCLE "+
							" (LC_ID)");
					stmt.executeBatch();
					break;
				default:
					break;
				}
				// oracleStep 3 means all three Oracle statements completed, so on a rerun the
				// switch skips them. It is reset to -1 only after migrateNewRowVersion succeeds.
				migrateNewRowVersion(131074);
				vi.oracleStep = -1;
				vi.options.add(MigrateOptions.needLifecycleDeltaMigration);
				
				setNewVersion(dbConfig, vi.setBaseVersion("7.5.1.0.v20110401"));
				commit = true;
			}
			catch (SQLException e) {
				throw new IRepositoryAccess.RepositoryException(e);
			}
			finally {
				closeConnectionWrapper(null, stmt, commit);
			}
		}
		
		// Continues with the 7.5.1 steps whatever happened above.
		migrate751(dbConfig, vi);
	}
}

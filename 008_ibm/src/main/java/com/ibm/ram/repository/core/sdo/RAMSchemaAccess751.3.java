package com.ibm.ram.repository.core.sdo;

import com.ibm.ram.common.emf.AssetTypeConfiguration;
import com.ibm.ram.common.emf.AttributeUnrestricted;
import com.ibm.ram.common.emf.EMFFactory;
import com.ibm.ram.common.emf.EMFPackage;
import com.ibm.ram.defaultprofile.ClassificationSchema;
import com.ibm.ram.defaultprofile.DefaultprofileFactory;
import com.ibm.ram.defaultprofile.DefaultprofilePackage;
import com.ibm.ram.defaultprofile.FreeFormDescriptor;
import com.ibm.ram.internal.common.util.ParallelWriterReader;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.Configuration;

import java.io.IOException;
import java.io.Reader;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.XMLResource;

public abstract class RAMSchemaAccess751 extends RAMSchemaAccess72
{
	/**
	 * Brings a 7.5.1 database forward one stage at a time. A stage runs when vi.dbVersion names
	 * its starting build, or when an earlier stage in this same call has already run. It records
	 * the next build through setNewVersion and sets migrate so that every later stage follows.
	 * Stages guarded by !migrate only serve a database left at that exact intermediate build, and
	 * a straight run skips them.
	 */
	@Override
	protected final void migrate751(Configuration dbConfig, VersionInfo vi)
	{
		boolean migrate = false;
		
		if (migrate || "7.5.1.0.v20110401".equals(vi.dbVersion))
		{
			Connection connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try
			{
				stmt = connection.createStatement();
				rset =
					stmt
						.executeQuery("SELECT ID FROM RAMSCHEMA.STATE WHERE STATE_WF_ID='com.ibm.ram.type.simpleAsset/simpleAssetWorkflow.state.submitted'"); //$NON-NLS-1$
				// Each workflow state is looked up by STATE_WF_ID first, so a rerun reuses the
				// existing row and its ID instead of inserting a duplicate. A new ID comes from
				// the state key mediator only when the row is missing.
				boolean hasState = rset.next();
				if (!hasState)
				{
					SUBMITTED_STATE_DBID = (int) getStateUniqueKeyMediator().getKey();
					
					String sql =
							"INSERT INTO RAMSCHEMA.STATE (ID, NAME, STATE_WF_ID) VALUES(" //$NON-NLS-1$
									+ SUBMITTED_STATE_DBID + ", 'Submitted', 'com.ibm.ram.type.simpleAsset/simpleAssetWorkflow.state.submitted')"; //$NON-NLS-1$
					stmt.executeUpdate(sql);
				}
				else
				{
					SUBMITTED_STATE_DBID = rset.getInt(1);
				}
				// rset is nulled after each close so the finally block does not close it again.
				closeAll(rset, null, null, commit);
				rset= null;

				rset =
						stmt
								.executeQuery("SELECT ID FROM RAMSCHEMA.STATE WHERE STATE_WF_ID='com.ibm.ram.type.simpleAsset/simpleAssetWorkflow.state.approved'"); //$NON-NLS-1$
				hasState = rset.next();
				if (!hasState)
				{
					APPROVED_STATE_DBID = (int) getStateUniqueKeyMediator().getKey();
					final String sql =
						"INSERT INTO RAMSCHEMA.STATE (ID, NAME, STATE_WF_ID) VALUES(" //$NON-NLS-1$
						+ APPROVED_STATE_DBID + ", 'Approved', 'com.ibm.ram.type.simpleAsset/simpleAssetWorkflow.state.approved')"; //$NON-NLS-1$
					stmt.executeUpdate(sql);
				}
				else
				{
					APPROVED_STATE_DBID = rset.getInt(1);
				}
				closeAll(rset, null, null, commit);
				rset= null;

				// Runs here as part of the full stage. A database already at v20110510 gets the
				// same call from the !migrate block below.
				fixUpDeletedState(connection);
				
				
				rset =
						stmt
								.executeQuery("SELECT ID FROM RAMSCHEMA.STATE WHERE STATE_WF_ID='com.ibm.ram.internal.type.retirement/com.ibm.ram.internal.retire.state.retired'"); //$NON-NLS-1$
				hasState = rset.next();
				if (!hasState)
				{
					RETIRED_STATE_DBID = (int) getStateUniqueKeyMediator().getKey();
					
					String sql =
						"INSERT INTO RAMSCHEMA.STATE (ID, NAME, STATE_WF_ID) VALUES(" //$NON-NLS-1$
						+ RETIRED_STATE_DBID + ", 'Retired', 'com.ibm.ram.internal.type.retirement/com.ibm.ram.internal.retire.state.retired')"; //$NON-NLS-1$
					stmt.executeUpdate(sql);
				}
				else
				{
					RETIRED_STATE_DBID = rset.getInt(1);
				}
				closeAll(rset, null, null, commit);
				rset= null;
				
				String oracleLOB= null;
				
				switch (DB_TYPE)
				{
				case db2:
				case derby:

					// The clause read for ASSET is appended to both new CREATE TABLE statements
					// below.
					oracleLOB = getCreateTableINClause(stmt, "ASSET");									
					// All DB2 and Derby DDL goes in one batch. Statement order matters: the tables
					// come before their indexes, keys and view, and ASSETRELATION_SOURCE needs its
					// primary key before ASSETRELATION_TARGET can reference it.
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSET " +//$NON-NLS-1$
										" ADD COLUMN A_INLINE_FLAGS BIGINT NOT NULL DEFAULT 0"+ //$NON-NLS-1$
										" ADD COLUMN A_INLINE_CC INTEGER NOT NULL DEFAULT 0"); //$NON-NLS-1$
					stmt.addBatch("CREATE TABLE RAMSCHEMA.ASSETRELATION_SOURCE ( AR_ID INTEGER NOT NULL GENERATED BY DEFAULT AS IDENTITY , AR_TGT_RELTYPE VARCHAR(128) NOT NULL, AR_EXTERNALID VARCHAR(80) NOT NULL, AR_VERSION VARCHAR(80), AR_RANGETYPE CHAR(1), AR_SRC_ASSET INTEGER NOT NULL, AR_USER INTEGER NOT NULL, AR_CREATED TIMESTAMP NOT NULL DEFAULT CURRENT TIMESTAMP, AR_STATE INTEGER NOT NULL, AR_CC INTEGER NOT NULL DEFAULT 0, AR_MODIFIED TIMESTAMP NOT NULL GENERATED ALWAYS FOR EACH ROW ON UPDATE AS ROW CHANGE TIMESTAMP)" //$NON-NLS-1$
							+ oracleLOB);
					stmt.addBatch("CREATE TABLE RAMSCHEMA.ASSETRELATION_TARGET ( ART_ID INTEGER NOT NULL, ART_ASSET INTEGER NOT NULL, ART_ESTABLISHED CHAR(1) NOT NULL DEFAULT '0')" //$NON-NLS-1$
							+ oracleLOB);
					stmt.addBatch("CREATE INDEX RAMSCHEMA.AR_EXTID_NDX ON RAMSCHEMA.ASSETRELATION_SOURCE (AR_EXTERNALID ASC,  AR_ID ASC)"); //$NON-NLS-1$
					stmt.addBatch("CREATE INDEX RAMSCHEMA.AR_SRC_ASSET_NDX ON RAMSCHEMA.ASSETRELATION_SOURCE (AR_SRC_ASSET ASC,  AR_ID ASC)"); //$NON-NLS-1$
					stmt.addBatch("CREATE UNIQUE INDEX RAMSCHEMA.ART_ID_NDX ON RAMSCHEMA.ASSETRELATION_TARGET (ART_ID ASC,  ART_ASSET ASC)"); //$NON-NLS-1$
					stmt.addBatch("CREATE UNIQUE INDEX RAMSCHEMA.ART_TGT_ASSET_NDX ON RAMSCHEMA.ASSETRELATION_TARGET (ART_ASSET ASC,  ART_ID ASC)"); //$NON-NLS-1$
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETRELATION_SOURCE  ADD CONSTRAINT AR_PK PRIMARY KEY (AR_ID) ADD CONSTRAINT AR_SRC_ASSET_FK FOREIGN KEY   (AR_SRC_ASSET)   REFERENCES RAMSCHEMA.ASSET   (ID)   ON DELETE CASCADE ADD CONSTRAINT AR_STATE_FK FOREIGN KEY   (AR_STATE)   REFERENCES RAMSCHEMA.STATE   (ID) ADD CONSTRAINT AR_USER_FK FOREIGN KEY   (AR_USER)   REFERENCES RAMSCHEMA.USERID   (ID)"); //$NON-NLS-1$
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETRELATION_TARGET ADD CONSTRAINT ART_SRC_REL_FK FOREIGN KEY   (ART_ID)   REFERENCES RAMSCHEMA.ASSETRELATION_SOURCE   (AR_ID)   ON DELETE CASCADE ADD CONSTRAINT ART_TGT_ASSET_FK FOREIGN KEY   (ART_ASSET)   REFERENCES RAMSCHEMA.ASSET   (ID)   ON DELETE CASCADE"); //$NON-NLS-1$
					stmt.addBatch("CREATE VIEW RAMSCHEMA.ASSET_RELATIONS  (AR_ID, AR_TGT_RELTYPE, AR_EXTERNALID, AR_VERSION, AR_RANGETYPE, AR_SRC_ASSET, AR_USER, AR_CREATED, AR_STATE, AR_CC, AR_MODIFIED, ART_ASSET, ART_ESTABLISHED)  AS  SELECT AR_ID, AR_TGT_RELTYPE, AR_EXTERNALID, AR_VERSION, AR_RANGETYPE, AR_SRC_ASSET, AR_USER, AR_CREATED, AR_STATE, AR_CC, AR_MODIFIED, ART_ASSET, ART_ESTABLISHED FROM RAMSCHEMA.ASSETRELATION_SOURCE LEFT OUTER JOIN RAMSCHEMA.ASSETRELATION_TARGET ON AR_ID = ART_ID"); //$NON-NLS-1$
					// Deleting relation rows marks each source asset: A_INLINE_CC goes up by one
					// and bit 1 of A_INLINE_FLAGS is set. Because the trigger runs once per
					// statement, an asset hit by many rows in one delete is bumped once.
					stmt.addBatch("CREATE TRIGGER RAMSCHEMA.AST_REL_SRC_DEL\tAFTER DELETE ON RAMSCHEMA.ASSETRELATION_SOURCE\tREFERENCING OLD TABLE AS O\tFOR EACH STATEMENT\t\tUPDATE RAMSCHEMA.ASSET SET A_INLINE_CC = A_INLINE_CC+1, A_INLINE_FLAGS = BITOR(A_INLINE_FLAGS, 1) \t\tWHERE ID IN (SELECT AR_SRC_ASSET FROM O)"); //$NON-NLS-1$
					// When target rows go, both the relation's source asset and the target asset
					// itself are marked.
					stmt.addBatch("CREATE TRIGGER RAMSCHEMA.AST_REL_TGT_DEL\tAFTER DELETE ON RAMSCHEMA.ASSETRELATION_TARGET\tREFERENCING OLD TABLE AS O\tFOR EACH STATEMENT\t\tUPDATE RAMSCHEMA.ASSET SET A_INLINE_CC = A_INLINE_CC+1, A_INLINE_FLAGS = BITOR(A_INLINE_FLAGS, 1) \t\tWHERE ID IN (\t\t\tSELECT AR_SRC_ASSET FROM O, RAMSCHEMA.ASSETRELATION_SOURCE WHERE ART_ID = AR_ID\t\t\tUNION SELECT ART_ASSET FROM O)"); //$NON-NLS-1$
					stmt.executeBatch();
					break;

				case oracle:
					// Each step records its progress so an interrupted migration resumes where it stopped
					switch (vi.oracleStep)
					{
					// Any step value not listed below enters here, including a fresh start. Each
					// case falls through into the next, so a resumed run replays only the steps
					// after the last one recorded. The numbering jumps from 19 to 21.
					default:
						stmt.executeUpdate("ALTER TABLE RAMSCHEMA.ASSET ADD( " //$NON-NLS-1$
							+ "A_INLINE_FLAGS NUMBER(19,0) DEFAULT 0 NOT NULL, " //$NON-NLS-1$
							+ "A_INLINE_CC NUMBER(10,0) DEFAULT 0 NOT NULL" //$NON-NLS-1$
							+ ")"); //$NON-NLS-1$
						vi.oracleStep = 1;
					case 1:
						stmt.executeUpdate("CREATE TABLE RAMSCHEMA.ASSETRELATION_SOURCE (" //$NON-NLS-1$
							+ " AR_ID NUMBER(10,0) NOT NULL," //$NON-NLS-1$
							+ " AR_TGT_RELTYPE VARCHAR2(128) NOT NULL," //$NON-NLS-1$
							+ " AR_EXTERNALID VARCHAR2(80) NOT NULL," //$NON-NLS-1$
							+ " AR_VERSION VARCHAR2(80)," //$NON-NLS-1$
							+ " AR_RANGETYPE CHAR(1)," //$NON-NLS-1$
							+ " AR_SRC_ASSET NUMBER(10,0) NOT NULL," //$NON-NLS-1$
							+ " AR_USER NUMBER(10,0) NOT NULL," //$NON-NLS-1$
							+ " AR_CREATED TIMESTAMP(6) DEFAULT LOCALTIMESTAMP NOT NULL," //$NON-NLS-1$
							+ " AR_STATE NUMBER(10,0) NOT NULL," //$NON-NLS-1$
							+ " AR_CC NUMBER(10,0) DEFAULT 0 NOT NULL," //$NON-NLS-1$
							+ " AR_MODIFIED TIMESTAMP(6) DEFAULT LOCALTIMESTAMP NOT NULL" //$NON-NLS-1$
							+ ")"); //$NON-NLS-1$
						vi.oracleStep = 2;
					case 2:
						stmt.executeUpdate("CREATE TABLE RAMSCHEMA.ASSETRELATION_TARGET (" //$NON-NLS-1$
							+ " ART_ID NUMBER(10,0) NOT NULL," //$NON-NLS-1$
							+ " ART_ASSET NUMBER(10,0) NOT NULL," //$NON-NLS-1$
							+ " ART_ESTABLISHED CHAR(1) DEFAULT '0' NOT NULL" //$NON-NLS-1$
							+ ")"); //$NON-NLS-1$
						vi.oracleStep = 3;
					case 3:
						stmt.executeUpdate("CREATE INDEX RAMSCHEMA.AR_EXTID_NDX ON RAMSCHEMA.ASSETRELATION_SOURCE (AR_EXTERNALID ASC,  "+ //$NON-NLS-1$
								"AR_ID ASC)"); //$NON-NLS-1$
						vi.oracleStep = 4;
					case 4:
						stmt.executeUpdate(
							"CREATE INDEX RAMSCHEMA.AR_SRC_ASSET_NDX ON RAMSCHEMA.ASSETRELATION_SOURCE (AR_SRC_ASSET ASC,  "+ //$NON-NLS-1$
								"AR_ID ASC)"); //$NON-NLS-1$
						vi.oracleStep = 5;
					case 5:
						stmt.executeUpdate("CREATE UNIQUE INDEX RAMSCHEMA.ART_ID_NDX ON RAMSCHEMA.ASSETRELATION_TARGET "+ //$NON-NLS-1$
								"(ART_ID ASC,  ART_ASSET ASC)"); //$NON-NLS-1$
						vi.oracleStep = 6;
					case 6:
						stmt.executeUpdate("CREATE UNIQUE INDEX RAMSCHEMA.ART_TGT_ASSET_NDX ON RAMSCHEMA.ASSETRELATION_TARGET "+ //$NON-NLS-1$
							"(ART_ASSET ASC,  ART_ID ASC)"); //$NON-NLS-1$
						vi.oracleStep = 7;
					case 7:
						stmt.executeUpdate("ALTER TABLE RAMSCHEMA.ASSETRELATION_SOURCE " + //$NON-NLS-1$
								"ADD CONSTRAINT AR_PK PRIMARY KEY (AR_ID)"); //$NON-NLS-1$
						vi.oracleStep = 8;
					case 8:
						stmt.executeUpdate(
							"ALTER TABLE RAMSCHEMA.ASSETRELATION_SOURCE " + //$NON-NLS-1$
							"ADD CONSTRAINT AR_SRC_ASSET_FK FOREIGN KEY  (AR_SRC_ASSET)   " + //$NON-NLS-1$
							"REFERENCES RAMSCHEMA.ASSET (ID)   " + //$NON-NLS-1$
							"ON DELETE CASCADE"); //$NON-NLS-1$
						vi.oracleStep = 9;
					case 9:
						stmt.executeUpdate("ALTER TABLE RAMSCHEMA.ASSETRELATION_SOURCE " + //$NON-NLS-1$
							"ADD CONSTRAINT AR_STATE_FK FOREIGN KEY  (AR_STATE)   " + //$NON-NLS-1$
							"REFERENCES RAMSCHEMA.STATE (ID)"); //$NON-NLS-1$
						vi.oracleStep = 10;
					case 10:
						stmt.executeUpdate(
							"ALTER TABLE RAMSCHEMA.ASSETRELATION_SOURCE ADD CONSTRAINT AR_USER_FK " + //$NON-NLS-1$
							"FOREIGN KEY  (AR_USER)   REFERENCES RAMSCHEMA.USERID (ID)"); //$NON-NLS-1$
						vi.oracleStep = 11;
					case 11:
						stmt.executeUpdate("ALTER TABLE RAMSCHEMA.ASSETRELATION_TARGET ADD CONSTRAINT ART_SRC_REL_FK " + //$NON-NLS-1$
								"FOREIGN KEY  (ART_ID)   REFERENCES RAMSCHEMA.ASSETRELATION_SOURCE (AR_ID)   " + //$NON-NLS-1$
								"ON DELETE CASCADE"); //$NON-NLS-1$
						vi.oracleStep = 12;
					case 12:
						stmt.executeUpdate(
							"ALTER TABLE RAMSCHEMA.ASSETRELATION_TARGET ADD CONSTRAINT ART_TGT_ASSET_FK " + //$NON-NLS-1$
							"FOREIGN KEY  (ART_ASSET)   REFERENCES RAMSCHEMA.ASSET (ID)   " + //$NON-NLS-1$
							"ON DELETE CASCADE"); //$NON-NLS-1$
						vi.oracleStep = 13;
					case 13:
						try
						{
							stmt.executeUpdate("CREATE VIEW RAMSCHEMA.ASSET_RELATIONS " + //$NON-NLS-1$
								" (AR_ID, AR_TGT_RELTYPE, AR_EXTERNALID, AR_VERSION, AR_RANGETYPE, AR_SRC_ASSET, " + //$NON-NLS-1$
								"AR_USER, AR_CREATED, AR_STATE, AR_CC, AR_MODIFIED, ART_ASSET, ART_ESTABLISHED) " + //$NON-NLS-1$
								"    AS  SELECT AR_ID, AR_TGT_RELTYPE, AR_EXTERNALID, AR_VERSION, AR_RANGETYPE, AR_SRC_ASSET, " + //$NON-NLS-1$
								"AR_USER, AR_CREATED, AR_STATE, AR_CC, AR_MODIFIED, ART_ASSET, ART_ESTABLISHED " + //$NON-NLS-1$
								"    FROM RAMSCHEMA.ASSETRELATION_SOURCE LEFT OUTER JOIN RAMSCHEMA.ASSETRELATION_TARGET ON AR_ID = ART_ID"); //$NON-NLS-1$
						}
						catch (SQLException sqle)
						{
							// Oracle error 1031: insufficient privileges
							if (1031 == sqle.getErrorCode())
							{
								try
								{
									DatabaseMetaData dbMeta = connection.getMetaData();
									String userName = dbMeta.getUserName();
									String schemaTerm = dbMeta.getSchemaTerm();
									if ("RAMSCHEMA".equalsIgnoreCase(userName)) //$NON-NLS-1$
									{
										throw new IRepositoryAccess.RepositoryException("To complete migration the " + userName + " user in the Oracle RAMSCHEMA database must have the \"CREATE VIEW\" privilege granted to it. Assign the privilege and then try again."); //$NON-NLS-1$
									}
									else
									{
										throw new IRepositoryAccess.RepositoryException("To complete migration the " + userName + " user in the Oracle RAMSCHEMA database must have the \"CREATE ANY VIEW\" privilege granted to it so that it can create a view in the " + "RAMSCHEMA" + " " + schemaTerm + ". Assign the privilege and then try again."); //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$ //$NON-NLS-4$
									}
								}
								catch (SQLException ignore)
								{
								}
								throw new IRepositoryAccess.RepositoryException("The user assigned to RAM for connecting to the Oracle RAMSCHEMA database needs to have \"CREATE VIEW\" (if user is RAMSCHEMA) or \"CREATE ANY VIEW\" (if the user is not RAMSCHEMA) privilege granted to it to complete migration. Assign the privilege and try again."); //$NON-NLS-1$
							}
							
							// Any other error propagates with oracleStep still at 13, so a retry
							// resumes at the view.
							throw sqle;
						}
						vi.oracleStep = 14;
					case 14:
						// Unlike the DB2 and SQL Server tables, the Oracle AR_ID column has no
						// identity clause. This sequence is the only generator created alongside
						// it.
						stmt.executeUpdate("CREATE SEQUENCE RAMSCHEMA.AR_ID_SEQ"); //$NON-NLS-1$
						vi.oracleStep = 15;
					case 15:
						// Same pattern as the relation triggers: after any change to TOPIC, forums
						// whose ids were noted in FORUM_ID_TEMP get a new F_UPDATED, and the noted
						// ids are cleared.
						stmt.executeUpdate("CREATE OR REPLACE TRIGGER RAMSCHEMA.TOPIC_AFTER_FORUM " + //$NON-NLS-1$
								"  AFTER INSERT OR UPDATE OR DELETE ON RAMSCHEMA.TOPIC " + //$NON-NLS-1$
								"BEGIN  " + //$NON-NLS-1$
								"UPDATE RAMSCHEMA.FORUM SET F_UPDATED = LOCALTIMESTAMP " + //$NON-NLS-1$
								"WHERE F_ID IN (    SELECT FT_ID FROM RAMSCHEMA.FORUM_ID_TEMP);  " + //$NON-NLS-1$
								"DELETE FROM RAMSCHEMA.FORUM_ID_TEMP; END;"); //$NON-NLS-1$ 
						vi.oracleStep = 16;
					case 16:
						// Later Oracle SQL calls RAMSCHEMA.BITOR, built as x + y - BITAND(x,y).
						// For 5 and 3 that gives 5 + 3 - 1 = 7, the same as 101 | 011. The result
						// matches a bitwise OR for non-negative operands.
						stmt.executeUpdate("CREATE OR REPLACE FUNCTION RAMSCHEMA.BITOR(x IN NUMBER, y IN NUMBER) RETURN NUMBER AS " + //$NON-NLS-1$
								"BEGIN    RETURN x + y - BITAND(x,y); END;"); //$NON-NLS-1$
						vi.oracleStep = 17;
					case 17:
						// The Oracle table has no ROW CHANGE TIMESTAMP column like the DB2 one, so
						// this trigger refreshes AR_MODIFIED on update. It fires only when the
						// update leaves AR_MODIFIED unchanged, so a value set explicitly by the
						// update is kept.
						stmt.executeUpdate("CREATE OR REPLACE TRIGGER RAMSCHEMA.ASSETREL_UPDATED " + //$NON-NLS-1$
								"\tBEFORE UPDATE ON RAMSCHEMA.ASSETRELATION_SOURCE" + //$NON-NLS-1$
								"\tREFERENCING  NEW AS N OLD AS O" + //$NON-NLS-1$
								"\tFOR EACH ROW WHEN (O.AR_MODIFIED = N.AR_MODIFIED) " + //$NON-NLS-1$
								"BEGIN  :N.AR_MODIFIED := LOCALTIMESTAMP; END;"); //$NON-NLS-1$
						vi.oracleStep = 18;
					case 18:
						stmt.executeUpdate("CREATE GLOBAL TEMPORARY TABLE RAMSCHEMA.ASSET_TEMP" + //$NON-NLS-1$
								" (" + //$NON-NLS-1$
								"  A_ID NUMBER(10, 0)" +  //$NON-NLS-1$
								") ON COMMIT DELETE ROWS");  //$NON-NLS-1$
						vi.oracleStep = 19;
					case 19:
						stmt.executeUpdate("CREATE GLOBAL TEMPORARY TABLE RAMSCHEMA.ASSET_SRC_TEMP" + //$NON-NLS-1$
								" (" + //$NON-NLS-1$
								"  AS_ID NUMBER(10, 0)" +  //$NON-NLS-1$
								") ON COMMIT DELETE ROWS");  //$NON-NLS-1$
						vi.oracleStep = 21;
					case 21:
						// Oracle row triggers cannot read the table that is being changed. So the
						// per-row delete triggers only note the affected asset ids in the global
						// temporary tables, and the statement-level _FINAL triggers do the ASSET
						// update afterwards. ON COMMIT DELETE ROWS keeps anything left in those
						// tables from reaching another transaction.
						stmt.executeUpdate("CREATE OR REPLACE TRIGGER RAMSCHEMA.AST_REL_SRC_DEL" + //$NON-NLS-1$
								"\tAFTER DELETE ON RAMSCHEMA.ASSETRELATION_SOURCE" +  //$NON-NLS-1$
								"\tREFERENCING OLD AS O" +	//$NON-NLS-1$
								"\tFOR EACH ROW " + //$NON-NLS-1$
								"BEGIN" + //$NON-NLS-1$
								"\tINSERT INTO RAMSCHEMA.ASSET_TEMP (A_ID) VALUES(:O.AR_SRC_ASSET); END;"); //$NON-NLS-1$
						vi.oracleStep = 22;
					case 22:
						stmt.executeUpdate("CREATE OR REPLACE TRIGGER RAMSCHEMA.AST_REL_TGT_DEL" + //$NON-NLS-1$
								"\tAFTER DELETE ON RAMSCHEMA.ASSETRELATION_TARGET" +  //$NON-NLS-1$
								"\tREFERENCING OLD AS O" +	//$NON-NLS-1$
								"\tFOR EACH ROW BEGIN" + //$NON-NLS-1$
								"\tINSERT INTO RAMSCHEMA.ASSET_TEMP (A_ID) VALUES(:O.ART_ASSET);" + //$NON-NLS-1$
								"\tINSERT INTO RAMSCHEMA.ASSET_SRC_TEMP (AS_ID) VALUES(:O.ART_ID); END;"); //$NON-NLS-1$
						vi.oracleStep = 23;
					case 23:
						stmt.executeUpdate("CREATE OR REPLACE TRIGGER RAMSCHEMA.AST_REL_SRC_DEL_FINAL" + //$NON-NLS-1$
								"\tAFTER DELETE ON RAMSCHEMA.ASSETRELATION_SOURCE BEGIN" +  //$NON-NLS-1$
								"\tUPDATE RAMSCHEMA.ASSET SET A_INLINE_CC = A_INLINE_CC+1, A_INLINE_FLAGS = RAMSCHEMA.BITOR(A_INLINE_FLAGS, 1) " + //$NON-NLS-1$
								"\t\tWHERE ID IN (SELECT A_ID FROM RAMSCHEMA.ASSET_TEMP);" + //$NON-NLS-1$
								"\tDELETE FROM RAMSCHEMA.ASSET_TEMP; END;"); //$NON-NLS-1$
						vi.oracleStep= 24;
					case 24:
						break;
					}
					// This sits outside the step switch, so every Oracle pass issues it, including
					// one resumed at step 24; CREATE OR REPLACE makes the repeat harmless. It
					// turns the noted relation ids into their source assets, adds one to
					// A_INLINE_CC, sets bit 1 of A_INLINE_FLAGS on every noted asset, then empties
					// both temporary tables.
					stmt.executeUpdate("CREATE OR REPLACE TRIGGER RAMSCHEMA.AST_REL_TGT_DEL_FINAL" + //$NON-NLS-1$
							"\tAFTER DELETE ON RAMSCHEMA.ASSETRELATION_TARGET BEGIN" +  //$NON-NLS-1$
							"\tINSERT INTO RAMSCHEMA.ASSET_TEMP (A_ID) SELECT AR_SRC_ASSET FROM RAMSCHEMA.ASSETRELATION_SOURCE WHERE AR_ID IN (SELECT AS_ID FROM RAMSCHEMA.ASSET_SRC_TEMP);" + //$NON-NLS-1$
							"\tUPDATE RAMSCHEMA.ASSET SET A_INLINE_CC = A_INLINE_CC+1, A_INLINE_FLAGS = RAMSCHEMA.BITOR(A_INLINE_FLAGS, 1) " + //$NON-NLS-1$
							"\t\tWHERE ID IN (SELECT A_ID FROM RAMSCHEMA.ASSET_TEMP);" + //$NON-NLS-1$
							"\tDELETE FROM RAMSCHEMA.ASSET_TEMP;" +  //$NON-NLS-1$
							"\tDELETE FROM RAMSCHEMA.ASSET_SRC_TEMP; END;"); //$NON-NLS-1$

					// -1 marks the Oracle step sequence as finished.
					vi.oracleStep= -1;
					break;
				case sqlServer:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSET ADD A_INLINE_FLAGS bigint NOT NULL DEFAULT 0, A_INLINE_CC int NOT NULL DEFAULT 0"); //$NON-NLS-1$
					stmt.addBatch("CREATE TABLE RAMSCHEMA.ASSETRELATION_SOURCE ( AR_ID int NOT NULL identity , AR_TGT_RELTYPE nvarchar(128) NOT NULL, AR_EXTERNALID nvarchar(80) NOT NULL, AR_VERSION nvarchar(80), AR_RANGETYPE nchar(1), AR_SRC_ASSET int NOT NULL, AR_USER int NOT NULL, AR_CREATED datetime NOT NULL DEFAULT CURRENT_TIMESTAMP, AR_STATE int NOT NULL, AR_CC int NOT NULL DEFAULT 0, AR_MODIFIED datetime NOT NULL DEFAULT CURRENT_TIMESTAMP)"); //$NON-NLS-1$
					stmt.addBatch("CREATE TABLE RAMSCHEMA.ASSETRELATION_TARGET ( ART_ID int NOT NULL, ART_ASSET int NOT NULL, ART_ESTABLISHED nchar(1) NOT NULL DEFAULT '0')"); //$NON-NLS-1$
					stmt.addBatch("CREATE INDEX AR_EXTID_NDX ON RAMSCHEMA.ASSETRELATION_SOURCE  (AR_EXTERNALID ASC,   AR_ID ASC)"); //$NON-NLS-1$
					stmt.addBatch("CREATE INDEX AR_SRC_ASSET_NDX ON RAMSCHEMA.ASSETRELATION_SOURCE  (AR_SRC_ASSET ASC,   AR_ID ASC)"); //$NON-NLS-1$
					stmt.addBatch("CREATE UNIQUE INDEX ART_ID_NDX ON RAMSCHEMA.ASSETRELATION_TARGET (ART_ID ASC,  ART_ASSET ASC)"); //$NON-NLS-1$
					stmt.addBatch("CREATE UNIQUE INDEX ART_TGT_ASSET_NDX ON RAMSCHEMA.ASSETRELATION_TARGET (ART_ASSET ASC,  ART_ID ASC)"); //$NON-NLS-1$
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETRELATION_SOURCE ADD CONSTRAINT AR_PK PRIMARY KEY (AR_ID)"); //$NON-NLS-1$
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETRELATION_SOURCE ADD CONSTRAINT AR_SRC_ASSET_FK FOREIGN KEY\r\n (AR_SRC_ASSET)\r\n  REFERENCES RAMSCHEMA.ASSET (ID)\r\n  ON DELETE CASCADE"); //$NON-NLS-1$
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETRELATION_SOURCE ADD CONSTRAINT AR_STATE_FK FOREIGN KEY\r\n (AR_STATE)\r\n  REFERENCES RAMSCHEMA.STATE (ID)"); //$NON-NLS-1$
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETRELATION_SOURCE ADD CONSTRAINT AR_USER_FK FOREIGN KEY\r\n (AR_USER)\r\n  REFERENCES RAMSCHEMA.USERID (ID)"); //$NON-NLS-1$
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETRELATION_TARGET ADD CONSTRAINT ART_SRC_REL_FK FOREIGN KEY\r\n (ART_ID)\r\n  REFERENCES RAMSCHEMA.ASSETRELATION_SOURCE (AR_ID)\r\n  ON DELETE CASCADE"); //$NON-NLS-1$
					// SQL Server requires CREATE VIEW and CREATE TRIGGER to start their own batch.
					// The batch is therefore run and cleared before these are issued one by one.
					stmt.executeBatch();
					stmt.clearBatch();
					stmt.executeUpdate("CREATE VIEW RAMSCHEMA.ASSET_RELATIONS (AR_ID, AR_TGT_RELTYPE, AR_EXTERNALID, AR_VERSION, AR_RANGETYPE, AR_SRC_ASSET, AR_USER, AR_CREATED, AR_STATE, AR_CC, AR_MODIFIED, ART_ASSET, ART_ESTABLISHED) AS\r\n SELECT AR_ID, AR_TGT_RELTYPE, AR_EXTERNALID, AR_VERSION, AR_RANGETYPE, AR_SRC_ASSET, AR_USER, AR_CREATED, AR_STATE, AR_CC, AR_MODIFIED, ART_ASSET, ART_ESTABLISHED FROM RAMSCHEMA.ASSETRELATION_SOURCE LEFT OUTER JOIN RAMSCHEMA.ASSETRELATION_TARGET ON AR_ID = ART_ID"); //$NON-NLS-1$
					// Same effect as the DB2 triggers, written with the deleted pseudo-table and
					// the | operator in place of BITOR.
					stmt.executeUpdate("CREATE TRIGGER RAMSCHEMA.AST_REL_SRC_DEL ON RAMSCHEMA.ASSETRELATION_SOURCE FOR DELETE AS\r\n UPDATE RAMSCHEMA.ASSET SET A_INLINE_CC = A_INLINE_CC+1, A_INLINE_FLAGS = A_INLINE_FLAGS | 1 \r\n   WHERE ID IN (SELECT AR_SRC_ASSET FROM deleted)"); //$NON-NLS-1$
					stmt.executeUpdate("CREATE TRIGGER RAMSCHEMA.AST_REL_TGT_DEL ON RAMSCHEMA.ASSETRELATION_TARGET FOR DELETE AS\r\n UPDATE RAMSCHEMA.ASSET SET A_INLINE_CC = A_INLINE_CC+1, A_INLINE_FLAGS = A_INLINE_FLAGS | 1 \r\n   WHERE ID IN (\r\n     SELECT AR_SRC_ASSET FROM deleted, RAMSCHEMA.ASSETRELATION_SOURCE WHERE ART_ID = AR_ID\r\n     UNION SELECT ART_ASSET FROM deleted)"); //$NON-NLS-1$
					// ASSET already reaches ASSETRELATION_TARGET through the cascading key on
					// ASSETRELATION_SOURCE. SQL Server rejects a second cascade path to the same
					// table, so deleting an asset removes its target rows through this trigger
					// instead of a cascading foreign key.
					stmt.executeUpdate("CREATE TRIGGER RAMSCHEMA.ART_TGT_ASSET_FK ON RAMSCHEMA.ASSET FOR DELETE AS  DELETE FROM RAMSCHEMA.ASSETRELATION_TARGET WHERE ART_ASSET IN (SELECT ID FROM deleted)"); //$NON-NLS-1$
					break;
				default:
					throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" //$NON-NLS-1$
							+ DB_TYPE.getDisplayName() + "\""); //$NON-NLS-1$
				}

				// The row version is bumped only after the schema changes above, and the
				// long-running asset migration is queued through vi.options.
				migrateNewRowVersion(196611);

				vi.options.add(MigrateOptions.needQueueLongRunningAssetMigration);
				setNewVersion(dbConfig, vi.setBaseVersion("7.5.1.0.v20110510")); //$NON-NLS-1$
				// commit only turns true once the new version has been recorded, so a failure
				// anywhere above leaves it false.
				commit = true;
				migrate = true;
			}
			catch (SQLException e)
			{
				throw new IRepositoryAccess.RepositoryException(e);
			}
			finally
			{
				closeConnectionWrapper(rset, stmt, commit);
			}
		}

		if (!migrate && "7.5.1.0.v20110510".equals(vi.dbVersion))
		{
			Connection connection = getConnectionWrapper().getConnection();
			boolean commit = false;
			try
			{
				fixUpDeletedState(connection);
				
				commit = true;
			}
			catch (SQLException e)
			{
				throw new IRepositoryAccess.RepositoryException(e);
			}
			finally
			{
				closeConnectionWrapper(commit);
			}
		}

		if (migrate || "7.5.1.0.v20110510".equals(vi.dbVersion))
		{
			Connection connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			PreparedStatement pstmt = null, gurstmt = null, cstmt = null;
			boolean commit = false;
			
			try
			{
				/*
				 * Extend the entitlements of roles with relation kind 4
				 */
				String sql;
				switch (DB_TYPE)
				{
					case derby:
					case db2:
						// Each dialect sets bit 262144 on roles whose RR_RELATE_KIND has bit 4. OR
						// leaves the other bits alone, for example 8 becomes 262152, and repeating
						// it changes nothing. That makes a rerun harmless even though this update
						// is committed early.
						sql = "UPDATE RAMSCHEMA.REPOSITORYROLE SET RR_ENTITLEMENT = BITOR(RR_ENTITLEMENT, 262144)  WHERE BITAND(RR_RELATE_KIND, 4) != 0"; //$NON-NLS-1$
						break;
					case oracle:
						sql = "UPDATE RAMSCHEMA.REPOSITORYROLE SET RR_ENTITLEMENT = RAMSCHEMA.BITOR(RR_ENTITLEMENT, 262144)  WHERE BITAND(RR_RELATE_KIND, 4) != 0"; //$NON-NLS-1$
						break;
					case sqlServer:
						sql = "UPDATE RAMSCHEMA.REPOSITORYROLE SET RR_ENTITLEMENT = RR_ENTITLEMENT | 262144  WHERE (RR_RELATE_KIND & 4) != 0"; //$NON-NLS-1$
						break;
					default:
						throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" //$NON-NLS-1$
								+ DB_TYPE.getDisplayName() + "\""); //$NON-NLS-1$
				}
				stmt = connection.createStatement();
				stmt.executeUpdate(sql);
				connection.commit();
				
				/*
				 * Now extend the entitlements of community administrator roles and of the administrator role
				 */
				String comAdminSql;
				String adminSql;
				switch (DB_TYPE)
				{
					case derby:
					case db2:
						// The same idempotent OR pattern: 369532 goes to roles with bit 1 of
						// ROLE_TYPE, and 131072 goes to the role with ID 0.
						comAdminSql = "UPDATE RAMSCHEMA.REPOSITORYROLE SET RR_ENTITLEMENT = BITOR(RR_ENTITLEMENT, 369532)  WHERE BITAND(ROLE_TYPE, 1) != 0"; //$NON-NLS-1$
						adminSql = "UPDATE RAMSCHEMA.REPOSITORYROLE SET RR_ENTITLEMENT = BITOR(RR_ENTITLEMENT, 131072)  WHERE ID = 0"; //$NON-NLS-1$
						break;
					case oracle:
						comAdminSql = "UPDATE RAMSCHEMA.REPOSITORYROLE SET RR_ENTITLEMENT = RAMSCHEMA.BITOR(RR_ENTITLEMENT, 369532)  WHERE BITAND(ROLE_TYPE, 1) != 0"; //$NON-NLS-1$
						adminSql = "UPDATE RAMSCHEMA.REPOSITORYROLE SET RR_ENTITLEMENT = RAMSCHEMA.BITOR(RR_ENTITLEMENT, 131072)  WHERE ID = 0"; //$NON-NLS-1$
						break;
					case sqlServer:
						comAdminSql = "UPDATE RAMSCHEMA.REPOSITORYROLE SET RR_ENTITLEMENT = RR_ENTITLEMENT | 369532  WHERE (ROLE_TYPE & 1) != 0"; //$NON-NLS-1$
						adminSql = "UPDATE RAMSCHEMA.REPOSITORYROLE SET RR_ENTITLEMENT = RR_ENTITLEMENT | 131072  WHERE ID = 0"; //$NON-NLS-1$
						break;
					default:
						throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" //$NON-NLS-1$
								+ DB_TYPE.getDisplayName() + "\""); //$NON-NLS-1$
				}

				stmt = connection.createStatement();
				stmt.executeUpdate(comAdminSql);
				stmt.executeUpdate(adminSql);
				closeAll(null, stmt, null, true);
				stmt=null;
				connection.commit();
				
				// The new role's entitlement is 8+64+256+8192+262144 = 270664 and its ROLE_TYPE is
				// 2+4+8 = 14. RR_RELATE_KIND 512 is the marker that the existence check below
				// looks for.
				sql = 
						"INSERT INTO RAMSCHEMA.REPOSITORYROLE " +  //$NON-NLS-1$
							"(ID, NAME, RESOURCEGROUPID, RR_ENTITLEMENT, ROLE_TYPE, DESCRIPTION, RR_RELATE_KIND)" +  //$NON-NLS-1$
						" VALUES (?, 'Permissions admin', ?, 8+64+256+8192+262144, 2+4+8, 'Assign permissions to an asset.', 512)";	 //$NON-NLS-1$
				pstmt = connection.prepareStatement(sql);
				
				/*
				 * Make the admin the role member
				 */
				gurstmt = connection.prepareStatement(
						"INSERT INTO RAMSCHEMA.GROUPUSERROLE " +  //$NON-NLS-1$
							"(USERID, REPOSITORYROLEID)" +  //$NON-NLS-1$
						" VALUES (1, ?)"); //$NON-NLS-1$
				
				/*
				 * Add a permissions admin role to the global group and to every community that lacks one
				 */
				UniqueKeyMediator keyGen = new UniqueKeyMediator(JDBCMetaData.getRepositoryRoleUniqueKey(), 10);
				sql = "SELECT 1 FROM RAMSCHEMA.REPOSITORYROLE WHERE RESOURCEGROUPID = ? AND RR_RELATE_KIND = 512"; //$NON-NLS-1$
				cstmt = connection.prepareStatement(sql); 
				ResultSet crs = null;
				
				cstmt.setInt(1, 0);
				crs = cstmt.executeQuery();
				try {
					// A group that already has a role of relate kind 512 is skipped, so rerunning
					// this stage adds no duplicate roles or memberships.
					if (!crs.next()) {
						pstmt.setInt(1, 10);
						pstmt.setInt(2, 0);
						pstmt.addBatch();				// Add permissions admin for global
						
						gurstmt.setInt(1, 10);
						gurstmt.addBatch();				// Make admin a member of global role
					}
				} finally {
					closeAll(crs, null, null, true);
					crs=null;
				}

				// Now handle the communities
				stmt = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
				ResultSet rs = null;
				try
				{
					if (DB_TYPE == DbType.db2) {
						rs =
							stmt.executeQuery("SELECT ID FROM RAMSCHEMA.RESOURCEGROUP WHERE ID > 1 WITH CS"); //$NON-NLS-1$
					} else {
						rs =
							stmt.executeQuery("SELECT ID FROM RAMSCHEMA.RESOURCEGROUP WHERE ID > 1"); //$NON-NLS-1$
					}
					
					while (rs.next())
					{
						int communityid = rs.getInt(1);
						cstmt.setInt(1, communityid);
						crs = cstmt.executeQuery();
						try {
							if (!crs.next()) {
								int roleid = (int) keyGen.getKey();
								pstmt.setInt(1, roleid);
								pstmt.setInt(2, communityid);
								pstmt.addBatch();				// Add permissions admin for community
								
								gurstmt.setInt(1, roleid);
								gurstmt.addBatch();				// Make admin a member of community role
							}							
						} finally {
							closeAll(crs, null, null, true);
							crs=null;
						}
					}
				}
				finally
				{
					closeAll(rs, stmt, null, true);
					rs= null;
					stmt=null;
					closeAll(crs, cstmt, null, true);
					crs=null;
					cstmt=null;
				}
			
				// The role rows are written before the memberships that name them. Both batches
				// run only after the cursors above are closed.
				pstmt.executeBatch();
				gurstmt.executeBatch();
				
				closeAll(null, pstmt, null, true);
				closeAll(null, gurstmt, null, true);
				pstmt = null;
				gurstmt = null;
				connection.commit();
				
				// Change USERRELATIONSHIP rows of kind 4 to kind 5 and mark their assets dirty
				stmt = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE, ResultSet.HOLD_CURSORS_OVER_COMMIT);
				try {
					rs = stmt.executeQuery("SELECT ASSETID, KIND FROM RAMSCHEMA.USERRELATIONSHIP WHERE KIND = 4"); //$NON-NLS-1$
					int rowCount = 0;
					while (rs.next()) {
						int assetid = rs.getInt(1);
						rs.updateInt(2, 5);
						rs.updateRow();
						try {
							// A relationship whose asset no longer exists still has its KIND
							// changed; only the dirty mark is skipped.
							markAssetDirty(assetid);
						} catch (IRepositoryAccess.AssetNotFoundException e) {
							// a missing asset is skipped
						}
						if (++rowCount >= 10) {
							connection.commit();
						}
					}
					connection.commit();
				} finally {
					closeAll(rs, stmt, null, true);
					rs=null;
					stmt=null;
				}

				// Same for UGRP_RELATIONSHIP
				stmt = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE, ResultSet.HOLD_CURSORS_OVER_COMMIT);
				try {
					rs = stmt.executeQuery("SELECT ASSETID, KIND FROM RAMSCHEMA.UGRP_RELATIONSHIP WHERE KIND = 4"); //$NON-NLS-1$
					int rowCount = 0;
					while (rs.next()) {
						int assetid = rs.getInt(1);
						rs.updateInt(2, 5);
						rs.updateRow();
						try {
							markAssetDirty(assetid);
						} catch (IRepositoryAccess.AssetNotFoundException e) {
							// a missing asset is skipped
						}
						if (++rowCount >= 10) {
							connection.commit();
						}
					}
					connection.commit();
				} finally {
					closeAll(rs, stmt, null, true);
					rs=null;
					stmt=null;
				}
				
				// Remove the repository roles of relation kind 24
				stmt = connection.createStatement();
				try {
					// Roles of relate kind 24 are deleted outright and cannot be recovered by a
					// rerun.
					sql = "DELETE FROM RAMSCHEMA.REPOSITORYROLE WHERE RR_RELATE_KIND = 24";		//$NON-NLS-1$
					stmt.executeUpdate(sql);
				} finally {
					closeAll(null, stmt, null, true);
					stmt=null;
				}
				connection.commit();

                // Make the todo.description a bigger data type. 
				
                Statement allowAssetId = connection.createStatement();
                try {
                	switch (DB_TYPE)
                	{
                	case derby:
                	case db2:
                		sql = "ALTER TABLE RAMSCHEMA.TODO ALTER COLUMN DESCRIPTION SET DATA TYPE VARCHAR(4000)"; //$NON-NLS-1$
                		break;
                	case oracle:
                		sql = "ALTER TABLE RAMSCHEMA.TODO MODIFY (DESCRIPTION VARCHAR2(4000))"; //$NON-NLS-1$
                		break;
                	case sqlServer:
                		sql = "ALTER TABLE RAMSCHEMA.TODO ALTER COLUMN DESCRIPTION nvarchar(4000)"; //$NON-NLS-1$
                		break;
                	default:
            			throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" //$NON-NLS-1$
            					+ DB_TYPE.getDisplayName() + "\""); //$NON-NLS-1$
                	}
                	allowAssetId.executeUpdate(sql);
                } finally {
                	closeAll(null, allowAssetId, null, true);
                }
 
                setNewVersion(dbConfig, vi.setBaseVersion("7.5.1.0.v20110627")); //$NON-NLS-1$ 
				commit = true;
				migrate = true;
			}
			catch (SQLException e)
			{
				throw new IRepositoryAccess.RepositoryException(e);
			}
			finally
			{
				closeAll(null, gurstmt, null, true);
				closeAll(null, pstmt, null, true);
				closeAll(null, cstmt, null, true);
				closeConnectionWrapper(null, stmt, commit);
				// The cache is cleared even when the stage fails, because some entitlement changes
				// may already be committed.
				clearSecurityCache();
			}
		}
		
		if (migrate || "7.5.1.0.v20110627".equals(vi.dbVersion))
		{
			Connection connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			String sql;
			boolean commit = false;
			int oldEmailAssetType = -1;

			try
			{
				stmt= connection.createStatement();

				// Check to see if we've got a custom email asset type
				sql = "SELECT ID FROM RAMSCHEMA.ASSETTYPE WHERE URI = 'classif/assetTypesSchema.xmi#comibmramcustomemail'"; //$NON-NLS-1$
				rset = stmt.executeQuery(sql);
				if (rset.next())
				{
					oldEmailAssetType = rset.getInt(1);
				}
				closeAll(rset, null, null, true);
				rset = null;
				
				// Create an asset type under a temporary name
				sql = "INSERT INTO RAMSCHEMA.ASSETTYPE (ID, NAME, VERSION, DESCRIPTION, URI, RESTRICTED)" //$NON-NLS-1$
						+ " VALUES(23, 'Custom Email', '1.0', 'A built in asset type to manage custom emails.', 'classif/assetTypesSchema.xmi#comibmramcustomemailTEMPORATY', 'r')"; //$NON-NLS-1$
				stmt.executeUpdate(sql);
				
				sql = "INSERT INTO RAMSCHEMA.ASSETTYPE_COMMUN (ATCM_ASSETTYPEID, ATCM_COMMUNID)" //$NON-NLS-1$
						+ " VALUES(23, 1)"; //$NON-NLS-1$
				stmt.executeUpdate(sql);
					
				// Only when an old custom email type existed: its assets are moved to type 23
				// before it is deleted.
				if (oldEmailAssetType != -1) {
					// Change all the assets to use the new asset type
					sql = "UPDATE RAMSCHEMA.ASSET" //$NON-NLS-1$
						+ " SET ASSETTYPEID=23" //$NON-NLS-1$
						+ " WHERE ASSETTYPEID=" + oldEmailAssetType; //$NON-NLS-1$
					stmt.executeUpdate(sql);
					
					// Remove the old email asset type
					sql = "DELETE FROM RAMSCHEMA.ASSETTYPE" //$NON-NLS-1$
						+ " WHERE ID=" + oldEmailAssetType; //$NON-NLS-1$
					stmt.executeUpdate(sql);
				}

				// Give the new email asset type its regular URI
				sql = "UPDATE RAMSCHEMA.ASSETTYPE" //$NON-NLS-1$
					+ " SET URI='classif/assetTypesSchema.xmi#comibmramcustomemail'" //$NON-NLS-1$
					+ " WHERE ID=23"; //$NON-NLS-1$
				stmt.executeUpdate(sql);
				
				// fixUpEmailAssetType runs only when there was no earlier custom email type to
				// convert.
				if (oldEmailAssetType == -1) {
					fixUpEmailAssetType(connection);
				}
	
				setNewVersion(dbConfig, vi.setBaseVersion("7.5.1.0.v20110714a")); //$NON-NLS-1$
				commit = true;
				migrate = true;
			}
			catch (SQLException e)
			{
				throw new IRepositoryAccess.RepositoryException(e);
			}
			finally
			{
				closeConnectionWrapper(rset, stmt, commit);
			}
		}
		
		// A database left at v20110714 only needs fixUpEmailAssetType before taking the v20110714a
		// version.
		if (!migrate && "7.5.1.0.v20110714".equals(vi.dbVersion))
		{
			Connection connection = getConnectionWrapper().getConnection();
			boolean commit = false;

			try
			{
				fixUpEmailAssetType(connection);

				setNewVersion(dbConfig, vi.setBaseVersion("7.5.1.0.v20110714a"));
				commit = true;
				migrate = true;
			}
			catch (SQLException e)
			{
				throw new IRepositoryAccess.RepositoryException(e);
			}
			finally
			{
				closeConnectionWrapper(commit);
			}
		}
		
		if (migrate || "7.5.1.0.v20110714a".equals(vi.dbVersion))
		{
			Connection connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try
			{
				stmt = connection.createStatement();
				
				// Another row version bump, again queuing the long-running asset migration.
				migrateNewRowVersion(262147);
				vi.options.add(MigrateOptions.needQueueLongRunningAssetMigration);
				setNewVersion(dbConfig, vi.setBaseVersion("7.5.1.0.v20110811")); //$NON-NLS-1$
				commit = true;
				migrate = true;
			}
			catch (SQLException e)
			{
				throw new IRepositoryAccess.RepositoryException(e);
			}
			finally
			{
				closeConnectionWrapper(rset, stmt, commit);
			}
		}
		
		if (migrate || "7.5.1.0.v20110811".equals(vi.dbVersion))
		{
			Connection connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try
			{
				// The cursor is updatable so writeClob can write the changed XML back through the
				// same result set.
				stmt = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE, ResultSet.HOLD_CURSORS_OVER_COMMIT);
				ResourceSet resSet= getResourceSet();

				String sql;
				// SQL Server has no SELECT ... FOR UPDATE, so only the other databases lock the
				// row this way.
				sql = "SELECT  CL_SCHEMA"
					+ "    FROM RAMSCHEMA.CLASSIFSCHEMA"
					+ "    WHERE URI = 'classif/assetTypesSchema.xmi'"+(DB_TYPE != DbType.sqlServer ? " FOR UPDATE": ""); //$NON-NLS-1$
				rset = stmt.executeQuery(sql);

				if (!rset.next())
					throw new IRepositoryAccess.RepositoryException("Couldn't find schema contents classif/assetTypesSchema.xmi"); //$NON-NLS-1$

				XMLResource atypeRes = createLoadResource(URI.createURI("RAM:/at"), rset.getCharacterStream(1), null, resSet); //$NON-NLS-1$
			
				ClassificationSchema top= (ClassificationSchema)EcoreUtil.getObjectByType(atypeRes.getContents(), DefaultprofilePackage.eINSTANCE.getClassificationSchema());
				if (top==null)
					throw new IRepositoryAccess.RepositoryException("Couldn't find schema classif/assetTypesSchema.xmi"); //$NON-NLS-1$

				FreeFormDescriptor ff;

				// Add owners if not already existing
				if (atypeRes.getEObject("com.ram.owners") == null) { //$NON-NLS-1$
					ff= DefaultprofileFactory.eINSTANCE.createFreeFormDescriptor();
					ff.setName("Owners"); //$NON-NLS-1$
					ff.setDescription(DefaultprofileFactory.eINSTANCE.createDescription());
					ff.getDescription().setValue("Owners"); //$NON-NLS-1$
					top.getDescriptor().add(ff);
					atypeRes.setID(ff, "com.ram.owners"); //$NON-NLS-1$
				}

				// Add community if not already existing
				if (atypeRes.getEObject("com.ram.community") == null) { //$NON-NLS-1$
					ff= DefaultprofileFactory.eINSTANCE.createFreeFormDescriptor();
					ff.setName("Community"); //$NON-NLS-1$
					ff.setDescription(DefaultprofileFactory.eINSTANCE.createDescription());
					ff.getDescription().setValue("Community"); //$NON-NLS-1$
					top.getDescriptor().add(ff);
					atypeRes.setID(ff, "com.ram.community"); //$NON-NLS-1$
				}

				// Add type if not already existing
				if (atypeRes.getEObject("com.ram.type") == null) { //$NON-NLS-1$
					ff= DefaultprofileFactory.eINSTANCE.createFreeFormDescriptor();
					ff.setName("Type"); //$NON-NLS-1$
					ff.setDescription(DefaultprofileFactory.eINSTANCE.createDescription());
					ff.getDescription().setValue("Type"); //$NON-NLS-1$
					top.getDescriptor().add(ff);
					atypeRes.setID(ff, "com.ram.type"); //$NON-NLS-1$
				}

				// Add unique ID if not already existing
				if (atypeRes.getEObject("com.ram.guid") == null) { //$NON-NLS-1$
					ff= DefaultprofileFactory.eINSTANCE.createFreeFormDescriptor();
					ff.setName("Unique ID"); //$NON-NLS-1$
					ff.setDescription(DefaultprofileFactory.eINSTANCE.createDescription());
					ff.getDescription().setValue("Unique ID"); //$NON-NLS-1$
					top.getDescriptor().add(ff);
					atypeRes.setID(ff, "com.ram.guid"); //$NON-NLS-1$
				}
				
				// Write the clob before the resource set is cleared
				writeClob(rset, true, 1, new ParallelWriterReader.XMLResourceWriterRunnable(atypeRes,
						"Save asset type resource for migration."));
				closeAll(rset, null, null, false);
				rset = null;

				resSet.getResources().clear();

				// get attribute container asset type
				sql = "SELECT CONFIGURATION"
					+ "    FROM RAMSCHEMA.ASSETTYPE"
					+ "    WHERE ID = 20" + (DB_TYPE != DbType.sqlServer ? " FOR UPDATE": ""); //$NON-NLS-1$
				rset = stmt.executeQuery(sql);
				// The global attributes container is asset type 20, and the stage fails if that
				// row is absent.
				if (!rset.next())
					throw new IRepositoryAccess.RepositoryException("Couldn't find global attributes container asset type."); //$NON-NLS-1$

				XMLResource atcntrRes= null;
				AssetTypeConfiguration atcntrCfg= null;

				Reader rdr = rset.getCharacterStream(1);
				try
				{
					// wasNull reports on the column just read, so it must follow
					// getCharacterStream. A null CONFIGURATION means a fresh configuration is
					// built.
					if (rset.wasNull()) {
						// we need to create this config
						if (DB_TYPE == DbType.oracle)
						{
							// store an empty clob so that it can be written
							closeAll(rset, null, null, true);
							rset=null;
							
							sql = "UPDATE RAMSCHEMA.ASSETTYPE SET CONFIGURATION = EMPTY_CLOB() WHERE ID = 20";
							stmt.executeUpdate( sql);
							
							// The row is selected again FOR UPDATE after the empty CLOB is stored,
							// so rset points at a CLOB that writeClob can write into.
							sql = "SELECT CONFIGURATION"
									+ "    FROM RAMSCHEMA.ASSETTYPE"
									+ "    WHERE ID = 20 FOR UPDATE"; //$NON-NLS-1$
								rset = stmt.executeQuery(sql);
								rset.next();
						}

						atcntrRes = (XMLResource) resSet.createResource(URI.createURI("RAM:/attrctr.xmi")); //$NON-NLS-1$

							atcntrCfg = EMFFactory.eINSTANCE.createAssetTypeConfiguration();
							atcntrRes.getContents().add(atcntrCfg);						
					} else {
						atcntrRes= createLoadResource(URI.createURI("RAM:/attrctr.xmi"), rdr, null, resSet); //$NON-NLS-1$
						rdr= null;	// handed over to the load, not closed here

						atcntrCfg = (AssetTypeConfiguration)EcoreUtil.getObjectByType(atcntrRes.getContents(), EMFPackage.eINSTANCE.getAssetTypeConfiguration());
					}
				} finally
				{
					if (rdr != null)
						rdr.close();
					rdr= null;
				}

				// A loaded resource may hold no AssetTypeConfiguration, in which case an empty one
				// is added.
				if (atcntrCfg==null) {
					atcntrCfg = EMFFactory.eINSTANCE.createAssetTypeConfiguration();
					atcntrRes.getContents().add(atcntrCfg);						
				}
				
				AttributeUnrestricted attr;
				// add owners attribute if not already existing			
				if (atcntrRes.getEObject("com.ram.owners") == null) { //$NON-NLS-1$
					attr= EMFFactory.eINSTANCE.createAttributeUnrestricted("classif/assetTypesSchema.xmi#com.ram.owners", "Owners", "Owners"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					attr.setAttributeTypeId("user"); //$NON-NLS-1$
					attr.setSingleSetting(false);
					atcntrCfg.getAttributes().add(attr);
					atcntrRes.setID(attr, "com.ram.owners"); //$NON-NLS-1$
				}
				// add community attribute if not already existing			
				if (atcntrRes.getEObject("com.ram.community") == null) { //$NON-NLS-1$
					attr= EMFFactory.eINSTANCE.createAttributeUnrestricted("classif/assetTypesSchema.xmi#com.ram.community", "Community", "Community"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					attr.setAttributeTypeId("number"); //$NON-NLS-1$
					atcntrCfg.getAttributes().add(attr);
					atcntrRes.setID(attr, "com.ram.community"); //$NON-NLS-1$
				}
				// add type attribute if not already existing			
				if (atcntrRes.getEObject("com.ram.type") == null) { //$NON-NLS-1$
					attr= EMFFactory.eINSTANCE.createAttributeUnrestricted("classif/assetTypesSchema.xmi#com.ram.type", "Type", "Type"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					attr.setAttributeTypeId("number"); //$NON-NLS-1$
					atcntrCfg.getAttributes().add(attr);
					atcntrRes.setID(attr, "com.ram.type"); //$NON-NLS-1$
				}

				// add unique ID attribute if not already existing			
				if (atcntrRes.getEObject("com.ram.guid") == null) { //$NON-NLS-1$
					attr= EMFFactory.eINSTANCE.createAttributeUnrestricted("classif/assetTypesSchema.xmi#com.ram.guid", "Unique ID", "Unique ID"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					atcntrCfg.getAttributes().add(attr);
					atcntrRes.setID(attr, "com.ram.guid"); //$NON-NLS-1$
				}

				// Called to save the change
				writeClob(rset, true, 1, new ParallelWriterReader.XMLResourceWriterRunnable(atcntrRes,
						"Save attribute container resource for migration.")); 
				closeAll(rset, null, null, false);
				rset = null;

				// go through all the asset type configurations and migrate them
				resSet.getResources().clear();
				resSet.getResources().clear();

				try
				{
					// Type 20 was handled above and rows without a configuration are skipped. The
					// last argument is the CONFIGURATION column's position, 2 here.
					sql = "SELECT ID, CONFIGURATION"
						+ " FROM RAMSCHEMA.ASSETTYPE"
						+ " WHERE ID <> 20 AND CONFIGURATION IS NOT NULL" + (DB_TYPE != DbType.sqlServer ? " FOR UPDATE": ""); //$NON-NLS-1$

					rset = stmt.executeQuery(sql);

					while (rset.next())
					{
						String id = String.valueOf(rset.getInt(1));
						migrateAssetTypeConfig(resSet, rset, id, 2);
					}
				}
				finally
				{
					closeAll(rset, null, null, false);
					rset = null;
				}

				// go through all the asset type per community configurations and migrate them
				resSet.getResources().clear();

				try
				{
					sql = "SELECT ATCM_ASSETTYPEID, ATCM_COMMUNID, ATCM_CONFIGURATION"
						+ " FROM RAMSCHEMA.ASSETTYPE_COMMUN"
						+ " WHERE ATCM_CONFIGURATION IS NOT NULL" + (DB_TYPE != DbType.sqlServer ? " FOR UPDATE": ""); //$NON-NLS-1$

					rset = stmt.executeQuery(sql);

					while (rset.next())
					{
						// A per-community id joins type and community, for example "7/3". Here the
						// configuration is column 3.
						String id = String.valueOf(rset.getInt(1)) + '/' + String.valueOf(rset.getInt(2));
						migrateAssetTypeConfig(resSet, rset, id, 3);
					}
				}
				finally
				{
					closeAll(rset, null, null, false);
					rset = null;
				}

				setNewVersion(dbConfig, vi.setBaseVersion("7.5.1.0.v20110817")); //$NON-NLS-1$
				commit = true;
				migrate = true;
			}
			catch (SQLException e)
			{
				throw new IRepositoryAccess.RepositoryException(e);
			}
			catch (IOException e)
			{
				throw new IRepositoryAccess.RepositoryException(e);
			}
			finally
			{
				closeConnectionWrapper(rset, stmt, commit);
			}
		}
		
		if (migrate || "7.5.1.0.v20110817".equals(vi.dbVersion))
		{
			Connection connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			boolean commit = false;

			try
			{
				stmt = connection.createStatement();

				// Reset frequency default values for subscriptions
				String sql = "UPDATE RAMSCHEMA.SUBSCRIPTION SET FREQ_DEFAULTED = NULL WHERE SUBSCRIPTION_TYPE = 0 AND FREQUENCY = 3";
				
				stmt.executeUpdate(sql);
				
				setNewVersion(dbConfig, vi.setBaseVersion("7.5.1.0.v20110818")); //$NON-NLS-1$
				commit = true;
				migrate = true;
			}
			catch (SQLException e)
			{
				throw new IRepositoryAccess.RepositoryException(e);
			}
			finally
			{
				closeConnectionWrapper(null, stmt, commit);
			}
		}
		
		if (migrate || "7.5.1.0.v20110818".equals(vi.dbVersion))
		{
			Connection connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			boolean commit = false;

			try
			{
				stmt = connection.createStatement();

				// Extend role entitlements and user relationship restrictions
				String sql;
				
				switch (DB_TYPE) {
					case db2:
					case derby:
						// 262656 is 262144 + 512. Both bits are ORed into roles with bit 1 of
						// RR_RELATE_KIND.
						sql = "UPDATE RAMSCHEMA.REPOSITORYROLE SET RR_ENTITLEMENT = BITOR(RR_ENTITLEMENT, 262656)";
						sql += " WHERE BITAND(RR_RELATE_KIND, 1) != 0";
						
						stmt.executeUpdate(sql);

						// Relationship rows with USERID -2 and KIND 0 that already carry
						// restriction bit 512 also get bit 262144.
						sql = "UPDATE RAMSCHEMA.USERRELATIONSHIP SET UR_RESTRICT = BITOR(UR_RESTRICT, 262144)";
						sql += " WHERE BITAND(UR_RESTRICT, 512) != 0"+
							" AND USERID = -2 AND  KIND = 0";
						
						stmt.executeUpdate(sql);
						break;
					case oracle:
						sql = "UPDATE RAMSCHEMA.REPOSITORYROLE SET RR_ENTITLEMENT = RAMSCHEMA.BITOR(RR_ENTITLEMENT, 262656)";
						sql += " WHERE BITAND(RR_RELATE_KIND, 1) != 0";
						
						stmt.executeUpdate(sql);

						sql = "UPDATE RAMSCHEMA.USERRELATIONSHIP SET UR_RESTRICT = RAMSCHEMA.BITOR(UR_RESTRICT, 262144)";
						sql += " WHERE BITAND(UR_RESTRICT, 512) != 0"+
							" AND USERID = -2 AND  KIND = 0";
						
						stmt.executeUpdate(sql);
						break;
					case sqlServer:
						sql = "UPDATE RAMSCHEMA.REPOSITORYROLE SET RR_ENTITLEMENT = RR_ENTITLEMENT | 262656"; 
						sql += " WHERE (RR_RELATE_KIND & 1) != 0";
						
						stmt.executeUpdate(sql);

						sql = "UPDATE RAMSCHEMA.USERRELATIONSHIP SET UR_RESTRICT = UR_RESTRICT | 262144";
						sql += " WHERE (UR_RESTRICT & 512) != 0"+
							" AND USERID = -2 AND  KIND = 0";
						
						stmt.executeUpdate(sql);
						break;
					default:
						throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" //$NON-NLS-1$
								+ DB_TYPE.getDisplayName() + "\""); //$NON-NLS-1$
				}
							
				setNewVersion(dbConfig, vi.setBaseVersion("7.5.1.0.v20110824a")); //$NON-NLS-1$
				commit = true;
				migrate = true;
			}
			catch (SQLException e)
			{
				throw new IRepositoryAccess.RepositoryException(e);
			}
			finally
			{
				closeConnectionWrapper(null, stmt, commit);
				clearSecurityCache();
			}
		}
		
		if (!migrate && "7.5.1.0.v20110824".equals(vi.dbVersion))
		{
			Connection connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			boolean commit = false;

			try
			{
				stmt = connection.createStatement();

				String sql;
				// Unlike the OR updates above, this sets RR_ENTITLEMENT to exactly 271224 on roles
				// with bit 1 of RR_RELATE_KIND, dropping any other bits they held.
				switch (DB_TYPE) {
					case db2:
					case derby:
						sql = "UPDATE RAMSCHEMA.REPOSITORYROLE SET RR_ENTITLEMENT = 271224";
						sql += "  WHERE BITAND(RR_RELATE_KIND, 1) != 0";
						
						stmt.executeUpdate(sql);
						break;
					case oracle:
						sql = "UPDATE RAMSCHEMA.REPOSITORYROLE SET RR_ENTITLEMENT = 271224";
						sql += "  WHERE BITAND(RR_RELATE_KIND, 1) != 0";
						
						stmt.executeUpdate(sql);
						break;
					case sqlServer:
						sql = "UPDATE RAMSCHEMA.REPOSITORYROLE SET RR_ENTITLEMENT = 271224"; 
						sql += "  WHERE (RR_RELATE_KIND & 1) != 0";
						
						stmt.executeUpdate(sql);
						break;
					default:
						throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" //$NON-NLS-1$
								+ DB_TYPE.getDisplayName() + "\""); //$NON-NLS-1$
				}
							
				setNewVersion(dbConfig, vi.setBaseVersion("7.5.1.0.v20110824a")); //$NON-NLS-1$
				commit = true;
				migrate = true;
			}
			catch (SQLException e)
			{
				throw new IRepositoryAccess.RepositoryException(e);
			}
			finally
			{
				closeConnectionWrapper(null, stmt, commit);
				clearSecurityCache();
			}
		}
	}
}

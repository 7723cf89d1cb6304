package com.ibm.ram.repository.core.sdo;
import com.ibm.ram.common.emf.AssetTypeConfiguration;
import com.ibm.ram.common.emf.Attribute;
import com.ibm.ram.common.emf.AttributeRestricted;
import com.ibm.ram.common.emf.AttributeSetting;
import com.ibm.ram.common.emf.AttributeUnrestricted;
import com.ibm.ram.common.emf.EMFFactory;
import com.ibm.ram.defaultprofile.ClassificationSchema;
import com.ibm.ram.defaultprofile.DefaultprofileFactory;
import com.ibm.ram.defaultprofile.Description;
import com.ibm.ram.defaultprofile.Descriptor;
import com.ibm.ram.defaultprofile.FreeFormDescriptor;
import com.ibm.ram.defaultprofile.NodeDescriptor;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.repository.assets.CommunityAssetManager;
import com.ibm.ram.repository.audit.ActivityManager;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.configuration.RAMConfigurationException;
import com.ibm.ram.repository.configuration.RAMIndexConfiguration;
import com.ibm.ram.repository.configuration.RAMLocalConfiguration;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.Configuration;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.SDOFactory;
import com.ibm.ram.repository.security.IUser;
import com.ibm.websphere.sdo.mediator.jdbc.ConnectionWrapper;
import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URISyntaxException;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.xmi.XMLResource;

public final class RAMSchemaAccess extends BaseRAMSchemaAccess {

	// DB_TYPE: 1 and 2 are DB2, 3 is Oracle, 4 is SQL Server
	@Override
	protected boolean migrateCurrent(RAMDataRoot dbVersionRoot, Configuration dbConfig, String dbVersion, boolean migrate)  {
		Connection connection;

		if (("1.0.0.v20070530".equals(dbVersion)) || 
		    ("7.0.0.1.v20070625".equals(dbVersion)) || 
		    ("7.0.0.1.v20070723".equals(dbVersion)) || 
		    ("7.0.0.1.v20070725".equals(dbVersion)) || 
		    ("7.0.0.1.v20070731".equals(dbVersion)) || 
		    ("7.0.0.1.v20070802".equals(dbVersion)) || 
		    ("7.0.0.1.v20070807".equals(dbVersion)) ) {
			throw new IRepositoryAccess.RepositoryException(MessageFormat.format(CoreMessages.getString("exp_ramschemaAccess.no_migration_support"), dbVersion, "7.1.1.1.v20090303"));
		}
		
		/*
		 * Process version tokens - these are of the format <version>{ options <option-number>[ <option-number>]}
		 * For example: <version> options 1 2 -or- <version> options 2
		 * Any unknown options are ignored.
		 */
		boolean needCommunityPages = false;
		boolean needAttachedFilesMigration = false;
		boolean needCommunityNamesMigration = false; // possibly migrate community names
		int needMigrationNdx = dbVersion.indexOf(" options ");
		String needMigrationTag = "";
		if (needMigrationNdx != -1) {
			needMigrationTag = dbVersion.substring(needMigrationNdx);
			StringTokenizer parser = new StringTokenizer(needMigrationTag.substring(" options ".length()));
			dbVersion = dbVersion.substring(0, needMigrationNdx);
			while (parser.hasMoreTokens()) {
				try {
					int option = Integer.valueOf(parser.nextToken()).intValue();
					switch (option) {
					case 1: needCommunityPages = true;
						break;
					case 2: needAttachedFilesMigration = true;
						break;
					case 3: needCommunityNamesMigration = true;
						break;
					default: ; // ignore unknown options
					}
				}
				catch (NumberFormatException nfe) {
					; // ignore non-integer tokens
				}
			}
		}

		//
		// Add the row version columns to the asset table
		//
		if(migrate || "7.0.0.1.v20070827".equals(dbVersion)) {
			migrate = true;
			connection = getConnectionWrapper().getConnection();
			// remember the server path in use before 7.0.1
			RAMDataRoot dbPre701Root = getConfiguration("ram.serverPathPre7.0.1");
			Configuration dbPre701Config;
			if (!dbPre701Root.getConfigurations().isEmpty()) {
				dbPre701Config = (Configuration) dbPre701Root.getConfigurations().get(0);
			}
			else {
				dbPre701Config = SDOFactory.eINSTANCE.createConfiguration();
				dbPre701Config.setKey("ram.serverPathPre7.0.1");
				dbPre701Root.getConfigurations().add(dbPre701Config);
			}
			dbPre701Config.setValue(getServer());
			primApplyConfigurationChanges(dbPre701Root);
			Statement stmt = null;
			boolean commit = false;
			try {
				stmt = connection.createStatement();
				switch (DB_TYPE) {
				case 1:
				case 2:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSET ADD COLUMN ROW_VERSION INTEGER DEFAULT 0 NOT NULL ADD COLUMN PERSIST_COUNT INTEGER DEFAULT 0 NOT NULL");
					break;
				case 3:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSET ADD (ROW_VERSION NUMBER(10,0) DEFAULT 0 NOT NULL, PERSIST_COUNT NUMBER(10,0) DEFAULT 0 NOT NULL)");
					break;
				case 4:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSET ADD ROW_VERSION int DEFAULT 0 NOT NULL, PERSIST_COUNT int DEFAULT 0 NOT NULL");
					break;
				default:
					throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" + DB_TYPE_NAMES[DB_TYPE] + "\"");
				}
				stmt.executeBatch();
				setNewVersion(dbVersionRoot, dbConfig, "7.0.1.0.v20070927");
				commit = true;
			} catch (SQLException sqle) {
				throw new IRepositoryAccess.RepositoryException(sqle);
			} finally {
				closeConnectionWrapper(null, stmt, commit);
			}
		}

		//
		// Default the row version to 1
		//
		if(migrate || "7.0.1.0.v20070927".equals(dbVersion)) {
			migrate = true;
			connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			boolean commit = false;
			try {
				stmt = connection.createStatement();
				switch (DB_TYPE) {
				case 1:
				case 2:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSET ALTER COLUMN ROW_VERSION SET DEFAULT 1");
					break;
				case 3:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSET MODIFY (ROW_VERSION DEFAULT 1)");
					break;
				case 4: {
					// the existing default constraint has a generated name, so look it up first
					ResultSet rset = null;
					String defaultDefName = null;
					try {
						rset = stmt.executeQuery("SELECT d.name FROM sys.default_constraints d INNER JOIN sys.columns c ON d.parent_column_id = c.column_id WHERE d.parent_object_id = OBJECT_ID(N'RAMSCHEMA.ASSET', N'U') AND c.name = 'ROW_VERSION';");
						if (rset.next()) {
							defaultDefName = rset.getString(1);
						}
					}
					finally {
						closeAll(rset, null, null, true);
					}
					if (defaultDefName != null) {
						stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSET DROP CONSTRAINT " + defaultDefName);
					}
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSET ADD DEFAULT 1 FOR ROW_VERSION");
				} break;
				default:
					throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" + DB_TYPE_NAMES[DB_TYPE] + "\"");
				}
				stmt.executeBatch();
				setNewVersion(dbVersionRoot, dbConfig, "7.0.1.0.v20070927a");
				commit = true;
			} catch (SQLException sqle) {
				throw new IRepositoryAccess.RepositoryException(sqle);
			} finally {
				closeConnectionWrapper(null, stmt, commit);
			}
		}

		//
		// Make the asset type names unique and add community specific asset types
		//
		if(migrate || "7.0.1.0.v20070927a".equals(dbVersion)) {
			migrate = true;
			connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				Set<String> usedNames = new HashSet<String>();
				stmt = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
				rset = stmt.executeQuery("SELECT NAME FROM RAMSCHEMA.ASSETTYPE");
				while (rset.next()) {
					String name = rset.getString(1);
					if (usedNames.contains(name)) {
						// append the first free number to a duplicate name
						int baseNdx = 1;
						String newName = name + baseNdx;
						while (usedNames.contains(newName)) {
							baseNdx++;
							newName = name + baseNdx;
						}
						rset.updateString(1, newName);
						rset.updateRow();
						usedNames.add(newName);
						continue;
					}
					usedNames.add(name);
				}
				closeAll(rset, stmt, null, true);
				stmt = null;
				rset = null;
				stmt = connection.createStatement();
				switch (DB_TYPE) {
				case 1:
				case 2: {
					String inClauseASSETTYPE_COMMUN = getCreateTableINClause(stmt, "ASSETTYPE");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETTYPE ADD COLUMN RESTRICTED CHAR(1) ADD COLUMN AT_COLLISION INTEGER DEFAULT 0 NOT NULL");
					stmt.addBatch("CREATE TABLE RAMSCHEMA.ASSETTYPE_COMMUN (\t\tATCM_ASSETTYPEID INTEGER NOT NULL,\t\tATCM_COMMUNID INTEGER NOT NULL,\t\tATCM_DESCRIPTION VARCHAR(512),\t\tATCM_CONFIGURATION CLOB,\t\tATCM_LOCAL CHAR(1),\t\tATCM_COLLISION INTEGER DEFAULT 0 NOT NULL\t)"
							+ inClauseASSETTYPE_COMMUN);
					stmt.addBatch("CREATE UNIQUE INDEX RAMSCHEMA.ASSETTYPE_URI_IDX ON RAMSCHEMA.ASSETTYPE (URI ASC)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETTYPE ADD CONSTRAINT ASSETTYPE_NAME_UN UNIQUE (NAME)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETTYPE_COMMUN ADD CONSTRAINT ASSETTYP_COMMUN_PK PRIMARY KEY (ATCM_ASSETTYPEID, ATCM_COMMUNID)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETTYPE_COMMUN ADD CONSTRAINT ATCM_ASSETTYPE_FK FOREIGN KEY (ATCM_ASSETTYPEID)\tREFERENCES RAMSCHEMA.ASSETTYPE (ID)\tON DELETE CASCADE");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETTYPE_COMMUN ADD CONSTRAINT ATCM_COMMUN_FK FOREIGN KEY (ATCM_COMMUNID)\tREFERENCES RAMSCHEMA.RESOURCEGROUP (ID)\tON DELETE CASCADE");
				} break;
				case 3:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETTYPE ADD (RESTRICTED CHAR(1), AT_COLLISION NUMBER(10,0) DEFAULT 0 NOT NULL)");
					stmt.addBatch("CREATE TABLE RAMSCHEMA.ASSETTYPE_COMMUN (\t\tATCM_ASSETTYPEID NUMBER(10,0) NOT NULL,\t\tATCM_COMMUNID NUMBER(10,0) NOT NULL,\t\tATCM_DESCRIPTION VARCHAR2(512),\t\tATCM_CONFIGURATION CLOB,\t\tATCM_LOCAL CHAR(1),\t\tATCM_COLLISION NUMBER(10,0) DEFAULT 0 NOT NULL\t)");
					stmt.addBatch("CREATE UNIQUE INDEX RAMSCHEMA.ASSETTYPE_URI_IDX ON RAMSCHEMA.ASSETTYPE (URI ASC)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETTYPE ADD CONSTRAINT ASSETTYPE_NAME_UN UNIQUE (NAME)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETTYPE_COMMUN ADD CONSTRAINT ASSETTYP_COMMUN_PK PRIMARY KEY (ATCM_ASSETTYPEID, ATCM_COMMUNID)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETTYPE_COMMUN ADD CONSTRAINT ATCM_ASSETTYPE_FK FOREIGN KEY (ATCM_ASSETTYPEID)\tREFERENCES RAMSCHEMA.ASSETTYPE (ID)\tON DELETE CASCADE");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETTYPE_COMMUN ADD CONSTRAINT ATCM_COMMUN_FK FOREIGN KEY (ATCM_COMMUNID)\tREFERENCES RAMSCHEMA.RESOURCEGROUP (ID)\tON DELETE CASCADE");
					break;
				case 4:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETTYPE ADD RESTRICTED CHAR(1), AT_COLLISION int DEFAULT 0 NOT NULL");
					stmt.addBatch("CREATE TABLE RAMSCHEMA.ASSETTYPE_COMMUN (\t\tATCM_ASSETTYPEID int NOT NULL,\t\tATCM_COMMUNID int NOT NULL,\t\tATCM_DESCRIPTION nvarchar(512),\t\tATCM_CONFIGURATION nvarchar(max),\t\tATCM_LOCAL CHAR(1),\t\tATCM_COLLISION int DEFAULT 0 NOT NULL\t)");
					stmt.addBatch("CREATE UNIQUE INDEX ASSETTYPE_URI_IDX ON RAMSCHEMA.ASSETTYPE (URI ASC)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETTYPE ADD CONSTRAINT ASSETTYPE_NAME_UN UNIQUE (NAME)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETTYPE_COMMUN ADD CONSTRAINT ASSETTYP_COMMUN_PK PRIMARY KEY (ATCM_ASSETTYPEID, ATCM_COMMUNID)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETTYPE_COMMUN ADD CONSTRAINT ATCM_ASSETTYPE_FK FOREIGN KEY (ATCM_ASSETTYPEID)\tREFERENCES RAMSCHEMA.ASSETTYPE (ID)\tON DELETE CASCADE");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETTYPE_COMMUN ADD CONSTRAINT ATCM_COMMUN_FK FOREIGN KEY (ATCM_COMMUNID)\tREFERENCES RAMSCHEMA.RESOURCEGROUP (ID)\tON DELETE CASCADE");
					break;
				default:
					throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" + DB_TYPE_NAMES[DB_TYPE] + "\"");
				}
				stmt.executeBatch();
				setNewVersion(dbVersionRoot, dbConfig, "7.1.0.0.v20071102");
				commit = true;
			} catch (SQLException sqle) {
				throw new IRepositoryAccess.RepositoryException(sqle);
			} finally {
				closeConnectionWrapper(rset, stmt, commit);
			}
		}
		
		//
		// Migrate Community Home Pages
		//
		if(migrate || "7.1.0.0.v20071102".equals(dbVersion)) {
			boolean communityHomePagesCouldExist = !migrate;
			migrate = true;
			connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				stmt = null;
				rset = null;
				stmt = connection.createStatement();
				switch (DB_TYPE) {
				case 1:
				case 2:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.RESOURCEGROUP ADD COLUMN COMMUNITY_ASSETID INTEGER");
					break;
				case 3:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.RESOURCEGROUP ADD (COMMUNITY_ASSETID NUMBER(10, 0))");
					break;
				case 4:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.RESOURCEGROUP ADD COMMUNITY_ASSETID int");
					break;
				default:
					throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" + DB_TYPE_NAMES[DB_TYPE] + "\"");
				}
				stmt.executeBatch();
				if (communityHomePagesCouldExist) {
					// indicates that community home pages might exist
					// find those communities with community assets
					// and link up the page with the community
					PreparedStatement updateCommunityStmt = connection.prepareStatement("UPDATE RAMSCHEMA.RESOURCEGROUP SET COMMUNITY_ASSETID = ? WHERE ID = ?");
					try {
					    stmt = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT);
				        String sql = "SELECT ID, RESOURCEGROUP FROM RAMSCHEMA.ASSET WHERE MANAGEMENT_STYLE = 3 ORDER BY RESOURCEGROUP"; //$NON-NLS-1$
				        if ((DB_TYPE == 1) || (DB_TYPE == 2)) {
				        	sql += " WITH CS";
				        }
					    rset = stmt.executeQuery(sql);
					    while (rset.next()) {
					    	int assetid = rset.getInt(1);
					    	int communityid = rset.getInt(2);
					    	updateCommunityStmt.setInt(1, assetid);
					    	updateCommunityStmt.setInt(2, communityid);
					    	updateCommunityStmt.addBatch();
					    	updateCommunityStmt.clearParameters();
					    }
						updateCommunityStmt.executeBatch();
					}
					finally {
						closeAll(null, updateCommunityStmt, null, true);
						closeAll(rset, stmt, null, true); rset = null; stmt = null;
					}
				}
				needCommunityPages = true;
				needMigrationTag = ((needMigrationTag.length() == 0) ? " options " : needMigrationTag) + ' ' + 1 + ' ';
				dbVersion = "7.1.0.0.v20071206";
				setNewVersion(dbVersionRoot, dbConfig, dbVersion + needMigrationTag);
				commit = true;
			}
			catch (SQLException sqle) {
				throw new IRepositoryAccess.RepositoryException(sqle);
			} finally {
				closeConnectionWrapper(rset, stmt, commit);
			}
		}
		
		if(migrate || "7.1.0.0.v20071206".equals(dbVersion)) {
			migrate = true;
			connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				stmt = null;
				rset = null;
				stmt = connection.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE, ResultSet.HOLD_CURSORS_OVER_COMMIT);
				rset = stmt.executeQuery("SELECT NEXT_USER, \tNEXT_RESOURCEGROUP,\tNEXT_REPOSITORYROLE,\tNEXT_ASSET,\tNEXT_ASSETTYPE,\tNEXT_STATE,\tNEXT_METRIC,\tNEXT_REVIEW_PROCESS,\tNEXT_TAG,\tNEXT_PTREPO,\tNEXT_PTCONFIG,\tNEXT_PTQUERY,\tNEXT_PTPROBLEM,\tNEXT_PTRESPONSE,\tNEXT_USERGROUP,\tNEXT_FORUM,\tNEXT_TOPIC,\tNEXT_POST,\tNEXT_ATTACHMENT FROM RAMSCHEMA.AUTOKEYGEN WHERE IDENTIFIER = 1");
				// Should only be one row, but loop to get it, if it exists
				while (rset.next()) {
					int i = rset.getInt(1);
					if (i < 1000) rset.updateInt(1, 1000);
					i = rset.getInt(2);
					if (i < 1000) rset.updateInt(2, 1000);
					i = rset.getInt(3);
					if (i < 1000) rset.updateInt(3, 1000);
					i = rset.getInt(4);
					if (i < 1000) rset.updateInt(4, 1000);
					i = rset.getInt(5);
					if (i < 1000) rset.updateInt(5, 1000);
					i = rset.getInt(6);
					if (i < 1000) rset.updateInt(6, 1000);
					long l = rset.getLong(7);
					if (l < 1000) rset.updateLong(7, 1000);
					i = rset.getInt(8);
					if (i < 1000) rset.updateInt(8, 1000);
					i = rset.getInt(9);
					if (i < 1000) rset.updateInt(9, 1000);
					i = rset.getInt(10);
					if (i < 1000) rset.updateInt(10, 1000);
					i = rset.getInt(11);
					if (i < 1000) rset.updateInt(11, 1000);
					i = rset.getInt(12);
					if (i < 1000) rset.updateInt(12, 1000);
					i = rset.getInt(13);
					if (i < 1000) rset.updateInt(13, 1000);
					i = rset.getInt(14);
					if (i < 1000) rset.updateInt(14, 1000);
					i = rset.getInt(15);
					if (i < 1000) rset.updateInt(15, 1000);
					i = rset.getInt(16);
					if (i < 1000) rset.updateInt(16, 1000);
					i = rset.getInt(17);
					if (i < 1000) rset.updateInt(17, 1000);
					l = rset.getLong(18);
					if (l < 1000) rset.updateLong(18, 1000);
					l = rset.getLong(19);
					if (l < 1000) rset.updateLong(19, 1000);
					rset.updateRow();
				}
				dbVersion = "7.1.0.0.v20071213";
				setNewVersion(dbVersionRoot, dbConfig, dbVersion + needMigrationTag);
				commit = true;
			} catch (SQLException sqle) {
				throw new IRepositoryAccess.RepositoryException(sqle);
			} finally {
				closeConnectionWrapper(rset, stmt, commit);
			}
		}
		
		if(migrate || "7.1.0.0.v20071213".equals(dbVersion)) {
			migrate = true;
			connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				stmt = connection.createStatement();
				switch (DB_TYPE) {
				case 1:
				case 2: 
					stmt.addBatch("CREATE TABLE RAMSCHEMA.CLASSIFSCH_COMM (\t\tCC_SCHEMA VARCHAR(1000) NOT NULL,\t\tCC_COMMUNITY INTEGER NOT NULL,\t\tCC_ACCESSKIND INTEGER NOT NULL,\t\tCC_COLLISION INTEGER NOT NULL\t)"
							+ getCreateTableINClause(stmt, "CLASSIFSCHEMA"));
					stmt.addBatch("ALTER TABLE RAMSCHEMA.CLASSIFSCHEMA ADD COLUMN CL_COLLISION INTEGER DEFAULT 0 NOT NULL ADD COLUMN CL_SHARED INTEGER DEFAULT 0 NOT NULL");
					// constraints
					stmt.addBatch("ALTER TABLE RAMSCHEMA.CLASSIFSCH_COMM ADD CONSTRAINT CLASSIFSCH_COMM_PK PRIMARY KEY (CC_SCHEMA, CC_COMMUNITY)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.CLASSIFSCH_COMM ADD CONSTRAINT CC_SCHEMA_FK FOREIGN KEY (CC_SCHEMA)\tREFERENCES RAMSCHEMA.CLASSIFSCHEMA (URI)\tON DELETE CASCADE");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.CLASSIFSCH_COMM ADD CONSTRAINT CC_COMMUNITY_FK FOREIGN KEY (CC_COMMUNITY)\tREFERENCES RAMSCHEMA.RESOURCEGROUP (ID)\tON DELETE CASCADE");
					// now for the triggers to update the LAST_MODIFIED time
	    			stmt.addBatch("CREATE TRIGGER RAMSCHEMA.CL_UPDATED \tNO CASCADE BEFORE UPDATE ON RAMSCHEMA.CLASSIFSCHEMA\tREFERENCING  NEW AS N\tFOR EACH ROW MODE DB2SQL SET N.LAST_MODIFIED = CURRENT_TIMESTAMP");
					break;
				case 3:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.CLASSIFSCHEMA ADD (CL_COLLISION NUMBER(10, 0) DEFAULT 0 NOT NULL, CL_SHARED NUMBER(10, 0) DEFAULT 0 NOT NULL)");
					stmt.addBatch("CREATE TABLE RAMSCHEMA.CLASSIFSCH_COMM (\t\tCC_SCHEMA VARCHAR2(1000) NOT NULL,\t\tCC_COMMUNITY NUMBER(10,0) NOT NULL,\t\tCC_ACCESSKIND NUMBER(10,0) NOT NULL,\t\tCC_COLLISION NUMBER(10,0) NOT NULL\t)");
					// constraints
					stmt.addBatch("ALTER TABLE RAMSCHEMA.CLASSIFSCH_COMM ADD CONSTRAINT CLASSIFSCH_COMM_PK PRIMARY KEY (CC_SCHEMA, CC_COMMUNITY)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.CLASSIFSCH_COMM ADD CONSTRAINT CC_SCHEMA_FK FOREIGN KEY (CC_SCHEMA)\tREFERENCES RAMSCHEMA.CLASSIFSCHEMA (URI)\tON DELETE CASCADE");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.CLASSIFSCH_COMM ADD CONSTRAINT CC_COMMUNITY_FK FOREIGN KEY (CC_COMMUNITY)\tREFERENCES RAMSCHEMA.RESOURCEGROUP (ID)\tON DELETE CASCADE");
					// now for the triggers to update the LAST_MODIFIED time
	    			stmt.addBatch("CREATE TRIGGER RAMSCHEMA.CL_UPDATED \tBEFORE UPDATE ON RAMSCHEMA.CLASSIFSCHEMA\tREFERENCING  NEW AS N\tFOR EACH ROW BEGIN :N.LAST_MODIFIED := LOCALTIMESTAMP; END;");
					break;
				case 4:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.CLASSIFSCHEMA DROP CONSTRAINT SQL060302161906350");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.CLASSIFSCHEMA ALTER COLUMN URI nvarchar(448) NOT NULL");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.CLASSIFSCHEMA ADD CONSTRAINT SQL060302161906350 PRIMARY KEY (URI)");
					stmt.addBatch("CREATE TABLE RAMSCHEMA.CLASSIFSCH_COMM (\t\tCC_SCHEMA nvarchar(448) NOT NULL,\t\tCC_COMMUNITY int NOT NULL,\t\tCC_ACCESSKIND int NOT NULL,\t\tCC_COLLISION int NOT NULL\t)");
					// constraints
					stmt.addBatch("ALTER TABLE RAMSCHEMA.CLASSIFSCH_COMM ADD CONSTRAINT CLASSIFSCH_COMM_PK PRIMARY KEY (CC_SCHEMA, CC_COMMUNITY)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.CLASSIFSCHEMA ADD CL_COLLISION int DEFAULT 0 NOT NULL, CL_SHARED int DEFAULT 0 NOT NULL");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.CLASSIFSCH_COMM ADD CONSTRAINT CC_SCHEMA_FK FOREIGN KEY (CC_SCHEMA)\tREFERENCES RAMSCHEMA.CLASSIFSCHEMA (URI)\tON DELETE CASCADE");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.CLASSIFSCH_COMM ADD CONSTRAINT CC_COMMUNITY_FK FOREIGN KEY (CC_COMMUNITY)\tREFERENCES RAMSCHEMA.RESOURCEGROUP (ID)\tON DELETE CASCADE");
					stmt.executeBatch();
					stmt.clearBatch();
	    			stmt.addBatch("CREATE TRIGGER RAMSCHEMA.CL_UPDATED ON RAMSCHEMA.CLASSIFSCHEMA FOR UPDATE AS  UPDATE RAMSCHEMA.CLASSIFSCHEMA SET LAST_MODIFIED = CURRENT_TIMESTAMP WHERE URI IN (SELECT URI FROM inserted)");
					break;
				default:  
					throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" + DB_TYPE_NAMES[DB_TYPE] + "\"");
				} 
				stmt.executeBatch();
				dbVersion = "7.1.0.0.v20080109";
				setNewVersion(dbVersionRoot, dbConfig, dbVersion + needMigrationTag);
				commit = true;
			} catch (SQLException sqle) {
				throw new IRepositoryAccess.RepositoryException(sqle);
			} finally {
				closeConnectionWrapper(rset, stmt, commit);
			}
		}
		
		if(migrate || "7.1.0.0.v20080109".equals(dbVersion)) {
			migrate = true;
			connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				stmt = connection.createStatement();
				switch (DB_TYPE) {
				case 1:
				case 2: 
					stmt.addBatch("CREATE TABLE RAMSCHEMA.EXTENSION_POINT (\t\tID INTEGER NOT NULL,\t\tTYPE INTEGER NOT NULL,\t\tNAME VARCHAR(500) NOT NULL,\t\tCONFIGURATION CLOB,\t\tCOLLISION INTEGER NOT NULL\t)"
							+ getCreateTableINClause(stmt, "AUTOKEYGEN"));
					stmt.addBatch("CREATE INDEX RAMSCHEMA.EXT_POINT_BY_TYPE ON RAMSCHEMA.EXTENSION_POINT (TYPE ASC)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.EXTENSION_POINT ADD CONSTRAINT EXTENSIONPOINT_PK PRIMARY KEY (ID)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.AUTOKEYGEN ADD COLUMN NEXT_EXTENSION_POINT INTEGER DEFAULT 1000 NOT NULL");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.CONFIGURATION ALTER VALUE SET DATA TYPE VARCHAR(3072)");
					break;
				case 3:
					stmt.addBatch("CREATE TABLE RAMSCHEMA.EXTENSION_POINT (\t\tID NUMBER(10,0) NOT NULL,\t\tTYPE NUMBER(10,0) NOT NULL,\t\tNAME VARCHAR2(500) NOT NULL,\t\tCONFIGURATION CLOB,\t\tCOLLISION NUMBER(10,0) NOT NULL\t)");
					stmt.addBatch("CREATE INDEX RAMSCHEMA.EXT_POINT_BY_TYPE ON RAMSCHEMA.EXTENSION_POINT (TYPE ASC)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.EXTENSION_POINT ADD CONSTRAINT EXTENSIONPOINT_PK PRIMARY KEY (ID)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.AUTOKEYGEN ADD (NEXT_EXTENSION_POINT NUMBER(10, 0) DEFAULT 1000 NOT NULL)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.CONFIGURATION MODIFY (VALUE VARCHAR2(3072))");
					break;
				case 4:
					stmt.addBatch("CREATE TABLE RAMSCHEMA.EXTENSION_POINT (\t\tID int NOT NULL,\t\tTYPE int NOT NULL,\t\tNAME nvarchar(500) NOT NULL,\t\tCONFIGURATION nvarchar(max),\t\tCOLLISION int NOT NULL\t)");
					stmt.addBatch("CREATE INDEX EXT_POINT_BY_TYPE ON RAMSCHEMA.EXTENSION_POINT (TYPE ASC)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.EXTENSION_POINT ADD CONSTRAINT EXTENSIONPOINT_PK PRIMARY KEY (ID)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.AUTOKEYGEN ADD NEXT_EXTENSION_POINT int DEFAULT 1000 NOT NULL");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.CONFIGURATION ALTER COLUMN VALUE nvarchar(3072)");
					break;
				default:  
					throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" + DB_TYPE_NAMES[DB_TYPE] + "\"");
				} 
				
				stmt.executeBatch();
				stmt.clearBatch();
				PreparedStatement addExtensionStmt = connection.prepareStatement("INSERT INTO RAMSCHEMA.EXTENSION_POINT (ID, TYPE, NAME, CONFIGURATION, COLLISION) VALUES(?, ?, ?, ?, 0)");
				
				int extpntID = 1000;
				
				try {
					// start migrating the review process values
					rset = stmt.executeQuery("SELECT VALUE FROM RAMSCHEMA.CONFIGURATION WHERE CONFIG_KEY = 'com.ibm.ram.external.review.process'");
					while (rset.next()) {
						// Should only be a single string, but process the tokens if there are more than one
						String reviews = rset.getString(1);
						String[] reviewClasses = reviews.split(";");
						for (int i = 0; i < reviewClasses.length; i++) {
							addExtensionStmt.setInt(1, extpntID++);
							addExtensionStmt.setInt(2, 0);
							// the name is the same as the class name
							addExtensionStmt.setString(3, reviewClasses[i]);
							addExtensionStmt.setString(4, reviewClasses[i]);
							addExtensionStmt.addBatch();
						}
					}
					
					closeAll(rset, null, null, true); // close the result set
					rset = null;
					
					// start migrating the policy governor values
					rset = stmt.executeQuery("SELECT VALUE FROM RAMSCHEMA.CONFIGURATION WHERE CONFIG_KEY = 'com.ibm.ram.external.policy.governors'");
					while (rset.next()) {
						// Should only be a single string, but process the tokens if there are more than one
						String govenors = rset.getString(1);
						String[] governorClasses = govenors.split(";");
						for (int i = 0; i < governorClasses.length; i++) {
							addExtensionStmt.setInt(1, extpntID++);
							addExtensionStmt.setInt(2, 1);
							// the name is the same as the class name
							addExtensionStmt.setString(3, governorClasses[i]);
							addExtensionStmt.setString(4, governorClasses[i]);
							addExtensionStmt.addBatch();
						}
					}
					
					closeAll(rset, null, null, true); // close the result set
					rset = null;
					
					// add all the new extensions to the database
					addExtensionStmt.executeBatch();
					// close the statement
					closeAll(null, addExtensionStmt, null, true);
					addExtensionStmt = null;
					
					// delete the old values
					stmt.executeUpdate("DELETE FROM RAMSCHEMA.CONFIGURATION WHERE CONFIG_KEY = 'com.ibm.ram.external.review.process'  " +
							"OR CONFIG_KEY = 'com.ibm.ram.external.policy.governors'");
					
					stmt.executeUpdate("UPDATE RAMSCHEMA.AUTOKEYGEN SET NEXT_EXTENSION_POINT = " + extpntID + " WHERE IDENTIFIER = 1" );
				}
				finally {
					closeAll(null, addExtensionStmt, null, true); 
				}

				dbVersion = "7.1.0.0.v20080115";
				setNewVersion(dbVersionRoot, dbConfig, dbVersion + needMigrationTag);
				commit = true;
			} catch (SQLException sqle) {
				throw new IRepositoryAccess.RepositoryException(sqle);
			} finally {
				closeConnectionWrapper(rset, stmt, commit);
			}
		}
		
		if(migrate || "7.1.0.0.v20080115".equals(dbVersion)) {
			migrate = true;
			connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				stmt = connection.createStatement();
				switch (DB_TYPE) {
				case 1:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.SUBSCRIPTION ADD COLUMN SUB_ID INTEGER DEFAULT 0 NOT NULL");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.AUTOKEYGEN ADD COLUMN NEXT_SUBSCRIPTION INTEGER DEFAULT 1000 NOT NULL");
					stmt.addBatch("CREATE SEQUENCE RAMSCHEMA.UNO START WITH 1000");
					stmt.addBatch("UPDATE RAMSCHEMA.SUBSCRIPTION SET SUB_ID = NEXTVAL FOR RAMSCHEMA.UNO");
					stmt.addBatch("UPDATE RAMSCHEMA.AUTOKEYGEN SET NEXT_SUBSCRIPTION = NEXTVAL FOR RAMSCHEMA.UNO WHERE IDENTIFIER = 1");
					stmt.addBatch("DROP SEQUENCE RAMSCHEMA.UNO");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.SUBSCRIPTION DROP PRIMARY KEY ADD PRIMARY KEY (SUB_ID)");
					stmt.addBatch("CREATE INDEX RAMSCHEMA.SUBSCRB_UID ON RAMSCHEMA.SUBSCRIPTION (USERID ASC)");
					stmt.addBatch("DROP TRIGGER RAMSCHEMA.INSRT_SUBSCRIPTION");
	    			stmt.addBatch("CREATE TRIGGER RAMSCHEMA.INSRT_SUBSCRIPTION \tNO CASCADE BEFORE INSERT ON RAMSCHEMA.SUBSCRIPTION\tREFERENCING  NEW AS N\tFOR EACH ROW MODE DB2SQL BEGIN ATOMIC   SET N.CREATED = CURRENT_TIMESTAMP;  SET N.LAST_RUN = CURRENT_TIMESTAMP;  IF N.FREQ_DEFAULTED IS NULL THEN     SET N.FREQUENCY =  (SELECT SUBSCRIPTION_FREQUENCY FROM RAMSCHEMA.USERID WHERE ID = N.USERID);  END IF; END");
					break;
				case 3: 
					stmt.addBatch("ALTER TABLE RAMSCHEMA.SUBSCRIPTION ADD (SUB_ID NUMBER(10, 0) DEFAULT 0 NOT NULL)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.AUTOKEYGEN ADD (NEXT_SUBSCRIPTION NUMBER(10, 0) DEFAULT 1000 NOT NULL)");
					stmt.addBatch("CREATE SEQUENCE RAMSCHEMA.UNO START WITH 1000 ORDER");
					stmt.addBatch("UPDATE RAMSCHEMA.SUBSCRIPTION SET SUB_ID = RAMSCHEMA.UNO.nextval");
					stmt.addBatch("UPDATE RAMSCHEMA.AUTOKEYGEN SET NEXT_SUBSCRIPTION = RAMSCHEMA.UNO.nextval WHERE IDENTIFIER = 1");
					stmt.addBatch("DROP SEQUENCE RAMSCHEMA.UNO");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.SUBSCRIPTION DROP PRIMARY KEY DROP INDEX");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.SUBSCRIPTION ADD CONSTRAINT C9854034 PRIMARY KEY (SUB_ID)");
					stmt.addBatch("CREATE INDEX RAMSCHEMA.SUBSCRB_UID ON RAMSCHEMA.SUBSCRIPTION (USERID ASC)");
	    			stmt.addBatch("CREATE OR REPLACE TRIGGER RAMSCHEMA.INSRT_SUBSCRIPTION \tBEFORE INSERT ON RAMSCHEMA.SUBSCRIPTION\tREFERENCING  NEW AS N\tFOR EACH ROW BEGIN  :N.CREATED := LOCALTIMESTAMP;  :N.LAST_RUN := LOCALTIMESTAMP;  IF :N.FREQ_DEFAULTED IS NULL THEN     SELECT SUBSCRIPTION_FREQUENCY INTO :N.FREQUENCY FROM RAMSCHEMA.USERID WHERE ID = :N.USERID;  END IF; END;");
					break;
				case 4:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.SUBSCRIPTION ADD SUB_ID int DEFAULT 0 NOT NULL");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.AUTOKEYGEN ADD NEXT_SUBSCRIPTION int DEFAULT 1000 NOT NULL");
					stmt.executeBatch();
					stmt.clearBatch();
					// number the existing subscriptions through a temporary procedure
					stmt.addBatch("CREATE PROCEDURE RAMSCHEMA.#UNO AS BEGIN DECLARE @id int; SET @id = 1000;DECLARE sub CURSOR  FOR SELECT SUB_ID FROM RAMSCHEMA.SUBSCRIPTION   FOR UPDATE OF SUB_ID; OPEN sub; FETCH NEXT FROM sub; WHILE @@FETCH_STATUS = 0 BEGIN   UPDATE RAMSCHEMA.SUBSCRIPTION SET SUB_ID = @id WHERE CURRENT OF sub;   SET @id = @id + 1;   FETCH NEXT FROM sub; END; UPDATE RAMSCHEMA.AUTOKEYGEN SET NEXT_SUBSCRIPTION = @id WHERE IDENTIFIER = 1;CLOSE sub; DEALLOCATE sub; END");
					stmt.executeBatch();
					stmt.clearBatch();
					rset = stmt.executeQuery("EXECUTE RAMSCHEMA.#UNO");
					stmt.addBatch("DROP PROCEDURE RAMSCHEMA.#UNO");
					stmt.executeBatch();
					stmt.clearBatch();
					stmt.addBatch("ALTER TABLE RAMSCHEMA.SUBSCRIPTION DROP CONSTRAINT C9854034");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.SUBSCRIPTION ADD CONSTRAINT C9854034 PRIMARY KEY (SUB_ID)");
					stmt.addBatch("CREATE INDEX SUBSCRB_UID ON RAMSCHEMA.SUBSCRIPTION (USERID ASC)");
					stmt.executeBatch();
					stmt.clearBatch();
	    			stmt.addBatch("CREATE TRIGGER RAMSCHEMA.INSRT_SUBSCRIPTION ON RAMSCHEMA.SUBSCRIPTION FOR INSERT AS  UPDATE RAMSCHEMA.SUBSCRIPTION SET CREATED = CURRENT_TIMESTAMP, LAST_RUN = CURRENT_TIMESTAMP WHERE SUB_ID IN (SELECT SUB_ID FROM inserted) ");
					break;
				default:  
					throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" + DB_TYPE_NAMES[DB_TYPE] + "\"");
				} 
				stmt.executeBatch();
				dbVersion = "7.1.0.0.v20080206";
				setNewVersion(dbVersionRoot, dbConfig, dbVersion + needMigrationTag);
				commit = true;
			} catch (SQLException sqle) {
				throw new IRepositoryAccess.RepositoryException(sqle);
			} finally {
				closeConnectionWrapper(rset, stmt, commit);
			}
		}
		
		if(migrate || "7.1.0.0.v20080206".equals(dbVersion)) {
			migrate = true;
			connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				stmt = connection.createStatement();
				switch (DB_TYPE) {
				case 1:
				case 3:
					stmt.addBatch("CREATE INDEX RAMSCHEMA.ASTVERHSTRY_ASTID ON RAMSCHEMA.ASSETVERSIONHISTORY (ASSETID ASC)");
					break;
				case 4:
					stmt.addBatch("CREATE INDEX ASTVERHSTRY_ASTID ON RAMSCHEMA.ASSETVERSIONHISTORY (ASSETID ASC)");
					break;
				default:  
					throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" + DB_TYPE_NAMES[DB_TYPE] + "\"");
				} 
				stmt.executeBatch();
				dbVersion = "7.1.0.0.v20080214";
				setNewVersion(dbVersionRoot, dbConfig, dbVersion + needMigrationTag);
				commit = true;
			} catch (SQLException sqle) {
				throw new IRepositoryAccess.RepositoryException(sqle);
			} finally {
				closeConnectionWrapper(rset, stmt, commit);
			}
		}
				
		if(migrate || "7.1.0.0.v20080214".equals(dbVersion)) {
			migrate = true;
			ConnectionWrapper cw = getConnectionWrapper();
			connection = cw.getConnection();
			PreparedStatement roleStmt = null;
			PreparedStatement entitleStmt = null;
			PreparedStatement gurStmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				roleStmt = connection.prepareStatement(
					"INSERT INTO RAMSCHEMA.REPOSITORYROLE (ID, NAME, RESOURCEGROUPID, ROLE_TYPE, TEST_DATA, DESCRIPTION) VALUES (?, ?, ?, 14, ?, ?)"
					);
				entitleStmt = connection.prepareStatement(
					"INSERT INTO RAMSCHEMA.REPOSROLEENTITLEMENT (REPOSROLEID, ENTITLEID) VALUES(?, ?)"
					);
				gurStmt = connection.prepareStatement(
					"INSERT INTO RAMSCHEMA.GROUPUSERROLE (USERID, REPOSITORYROLEID) VALUES (1, ?)"
					);
				// add global version
				addSpecialRoles20080220(roleStmt, entitleStmt, gurStmt, 6, 7, 8, 0);
				
				BaseRAMSchemaAccess.UniqueKeyMediator nextRoleIdMediator = new BaseRAMSchemaAccess.UniqueKeyMediator(JDBCMetaData.getRepositoryRoleUniqueKey());
				Statement communitiesStmt = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
				try {
					// remove the old entitlements first
					communitiesStmt.executeUpdate("DELETE FROM RAMSCHEMA.REPOSROLEENTITLEMENT WHERE ENTITLEID = 14");
					
					// now add the new roles for each community
					if (DB_TYPE == 1) {
						rset = communitiesStmt.executeQuery("SELECT ID FROM RAMSCHEMA.RESOURCEGROUP WITH CS");
					}
					else {
						rset = communitiesStmt.executeQuery("SELECT ID FROM RAMSCHEMA.RESOURCEGROUP");
					}
					
					while (rset.next()) {
						int communityId = rset.getInt(1);
						if (communityId == 0) continue; // skip the global roles that we have already added
						addSpecialRoles20080220(roleStmt, entitleStmt, gurStmt, (int)nextRoleIdMediator.getKey(this, 10), (int)nextRoleIdMediator.getKey(this, 10), (int)nextRoleIdMediator.getKey(this, 10), communityId);
					}
				}
				finally {
					closeAll(rset, communitiesStmt, null, true); 
					rset = null;
				}
				roleStmt.executeBatch();
				entitleStmt.executeBatch();
				gurStmt.executeBatch();
				dbVersion = "7.1.0.0.v20080220";
				setNewVersion(dbVersionRoot, dbConfig, dbVersion + needMigrationTag);
				commit = true;
			} catch (SQLException sqle) {
				throw new IRepositoryAccess.RepositoryException(sqle);
			} finally {
				closeAll(rset, gurStmt, null, commit);
				closeAll(null, entitleStmt, null, commit);
				closeConnectionWrapper(null, roleStmt, commit);
			}
		}
		
		if(migrate || "7.1.0.0.v20080220".equals(dbVersion)) {
			migrate = true;
			connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				stmt = connection.createStatement();
				switch (DB_TYPE) {
				case 1:
					stmt.addBatch("DROP INDEX RAMSCHEMA.FORUM_ASSET");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.FORUM DROP CONSTRAINT FORUM_ASSET_FK");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.FORUM ADD COLUMN F_PRIVATE CHAR(1) " +
							"DEFAULT NULL " +
							"ADD COLUMN F_COLLISION INTEGER DEFAULT 0 NOT NULL");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.FORUM ALTER COLUMN F_ASSET SET WITH DEFAULT 0");
					stmt.addBatch("CREATE TABLE RAMSCHEMA.FORUM_ASSET (" +
							"FA_FORUM INTEGER NOT NULL," +
							"FA_ASSET INTEGER NOT NULL" +
							")" + 
							getCreateTableINClause(stmt, "FORUM")
							);
					stmt.addBatch("INSERT INTO RAMSCHEMA.FORUM_ASSET (FA_FORUM, FA_ASSET) SELECT F_ID, F_ASSET FROM RAMSCHEMA.FORUM");
					stmt.addBatch("CREATE UNIQUE INDEX RAMSCHEMA.FA_ASSET_FORUM_IDX ON RAMSCHEMA.FORUM_ASSET (FA_ASSET ASC, FA_FORUM ASC) COLLECT DETAILED STATISTICS");
					stmt.addBatch("CREATE UNIQUE INDEX RAMSCHEMA.FA_FORUM_ASSET_IDX ON RAMSCHEMA.FORUM_ASSET (FA_FORUM ASC, FA_ASSET ASC) COLLECT DETAILED STATISTICS");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.FORUM_ASSET ADD CONSTRAINT FORUM_ASSET_PK PRIMARY KEY (FA_FORUM, FA_ASSET)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.FORUM_ASSET ADD CONSTRAINT FORUM_ASSET_FK FOREIGN KEY (FA_ASSET) REFERENCES RAMSCHEMA.ASSET (ID) ON DELETE CASCADE");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.FORUM_ASSET ADD CONSTRAINT FORUM_AST_FRM_FK FOREIGN KEY (FA_FORUM)\tREFERENCES RAMSCHEMA.FORUM (F_ID)\tON DELETE CASCADE");
					break;
				case 3:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.FORUM DROP CONSTRAINT FORUM_ASSET_FK");
					stmt.addBatch("CREATE TABLE RAMSCHEMA.FORUM_ASSET (" +
							"FA_FORUM NUMBER(10,0) NOT NULL," +
							"FA_ASSET NUMBER(10,0) NOT NULL" +
							")"
							);
					stmt.addBatch("INSERT INTO RAMSCHEMA.FORUM_ASSET (FA_FORUM, FA_ASSET) SELECT F_ID, F_ASSET FROM RAMSCHEMA.FORUM");
					stmt.addBatch("CREATE UNIQUE INDEX RAMSCHEMA.FA_ASSET_FORUM_IDX ON RAMSCHEMA.FORUM_ASSET (FA_ASSET ASC, FA_FORUM ASC) COMPUTE STATISTICS");
					stmt.addBatch("CREATE UNIQUE INDEX RAMSCHEMA.FA_FORUM_ASSET_IDX ON RAMSCHEMA.FORUM_ASSET (FA_FORUM ASC, FA_ASSET ASC) COMPUTE STATISTICS");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.FORUM_ASSET ADD CONSTRAINT FORUM_ASSET_PK PRIMARY KEY (FA_FORUM, FA_ASSET)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.FORUM_ASSET ADD CONSTRAINT FORUM_ASSET_FK FOREIGN KEY (FA_ASSET)\tREFERENCES RAMSCHEMA.ASSET (ID)\tON DELETE CASCADE");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.FORUM_ASSET ADD CONSTRAINT FORUM_AST_FRM_FK FOREIGN KEY (FA_FORUM)\tREFERENCES RAMSCHEMA.FORUM (F_ID)\tON DELETE CASCADE");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.FORUM DROP COLUMN F_ASSET CASCADE CONSTRAINTS");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.FORUM ADD (F_PRIVATE CHAR(1) " +
						"DEFAULT NULL,F_COLLISION NUMBER(10,0) DEFAULT 0 NOT NULL)");
					break;
				case 4:
					stmt.addBatch("DROP INDEX FORUM_ASSET ON RAMSCHEMA.FORUM");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.FORUM DROP CONSTRAINT FORUM_ASSET_FK");
					stmt.addBatch("CREATE TABLE RAMSCHEMA.FORUM_ASSET (\t\tFA_FORUM int NOT NULL,\t\tFA_ASSET int NOT NULL\t)");
					stmt.addBatch("INSERT INTO RAMSCHEMA.FORUM_ASSET (FA_FORUM, FA_ASSET) SELECT F_ID, F_ASSET FROM RAMSCHEMA.FORUM");
					stmt.addBatch("CREATE UNIQUE INDEX FA_ASSET_FORUM_IDX ON RAMSCHEMA.FORUM_ASSET (FA_ASSET ASC, FA_FORUM ASC)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.FORUM_ASSET ADD CONSTRAINT FORUM_ASSET_PK PRIMARY KEY (FA_FORUM, FA_ASSET)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.FORUM_ASSET ADD CONSTRAINT FORUM_ASSET_FK FOREIGN KEY (FA_ASSET)\tREFERENCES RAMSCHEMA.ASSET (ID)\tON DELETE CASCADE");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.FORUM_ASSET ADD CONSTRAINT FORUM_AST_FRM_FK FOREIGN KEY (FA_FORUM)\tREFERENCES RAMSCHEMA.FORUM (F_ID)\tON DELETE CASCADE");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.FORUM DROP COLUMN F_ASSET");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.FORUM ADD F_PRIVATE CHAR(1) " +
						"DEFAULT NULL,F_COLLISION int DEFAULT 0 NOT NULL");
					break;
				default:  
					throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" + DB_TYPE_NAMES[DB_TYPE] + "\"");
				} 
				
				// the attachment files are processed after the schema migration (option 2)
				stmt.addBatch("INSERT INTO RAMSCHEMA.CONFIGURATION (CONFIG_KEY, VALUE) VALUES('ram.attachedFilesMigrationStartId', '-1')");
				stmt.executeBatch();
				needMigrationTag = ((needMigrationTag.length() == 0) ? " options " : needMigrationTag) + ' ' + 2 + ' ';
				needAttachedFilesMigration = true;
				dbVersion = "7.1.0.0.v20080226";
				setNewVersion(dbVersionRoot, dbConfig, dbVersion + needMigrationTag);
				commit = true;
			} catch (SQLException sqle) {
				throw new IRepositoryAccess.RepositoryException(sqle);
			} finally {
				closeConnectionWrapper(rset, stmt, commit);
			}
		}

		if(migrate || "7.1.0.0.v20080226".equals(dbVersion)) {
			migrate = true;
			connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				stmt = connection.createStatement();
				switch (DB_TYPE) {
				case 1:
				case 3:
					stmt.addBatch("CREATE UNIQUE INDEX RAMSCHEMA.COMMUNITY_NAME ON RAMSCHEMA.RESOURCEGROUP (NAME ASC)");
					break;
				case 4:
					stmt.addBatch("CREATE UNIQUE INDEX COMMUNITY_NAME ON RAMSCHEMA.RESOURCEGROUP (NAME ASC)");
					break;
				default:  
					throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" + DB_TYPE_NAMES[DB_TYPE] + "\"");
				} 
				stmt.executeBatch();
				dbVersion = "7.1.0.0.v20080402";
				setNewVersion(dbVersionRoot, dbConfig, dbVersion + needMigrationTag);
				commit = true;
			} catch (SQLException sqle) {
				throw new IRepositoryAccess.RepositoryException(sqle);
			} finally {
				closeConnectionWrapper(rset, stmt, commit);
			}
		}
		
		if(migrate || "7.1.0.0.v20080402".equals(dbVersion)) {
			migrate = true;
			connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				stmt = connection.createStatement();
				switch (DB_TYPE) {
				case 1:
				case 2:
				case 3:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.PTREPO DROP CONSTRAINT C0062924");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.PTREPO ADD CONSTRAINT C0062924 FOREIGN KEY (PTR_GROUPID)\tREFERENCES RAMSCHEMA.RESOURCEGROUP (ID)\tON DELETE CASCADE");
					break;
				case 4:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.PTREPO DROP CONSTRAINT C0062924");
					stmt.executeBatch();
					stmt.clearBatch();
					stmt.addBatch("CREATE TRIGGER RAMSCHEMA.C0062924 ON RAMSCHEMA.RESOURCEGROUP FOR DELETE AS " +
							" DELETE FROM RAMSCHEMA.PTREPO WHERE PTR_GROUPID IN (SELECT ID FROM deleted)"
							);
					break;
				default:  
					throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" + DB_TYPE_NAMES[DB_TYPE] + "\"");
				} 
				stmt.executeBatch();
				dbVersion = "7.1.0.0.v20080409";
				setNewVersion(dbVersionRoot, dbConfig, dbVersion + needMigrationTag);
				commit = true;
			} catch (SQLException sqle) {
				throw new IRepositoryAccess.RepositoryException(sqle);
			} finally {
				closeConnectionWrapper(rset, stmt, commit);
			}
		}

		if(migrate || "7.1.0.0.v20080409".equals(dbVersion)) {
			migrate = true;
			connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				stmt = connection.createStatement();
				switch (DB_TYPE) {
				case 1:
				case 2:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSET ALTER MANIFEST SET DEFAULT '<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
							"<xmi:XMI xmi:version=\"2.0\" xmlns:xmi=\"http://www.omg.org/XMI\"/>'");
					break;
				case 3:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSET MODIFY (MANIFEST DEFAULT '<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
							"<xmi:XMI xmi:version=\"2.0\" xmlns:xmi=\"http://www.omg.org/XMI\"/>')"); 
					break;
				case 4:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSET ADD DEFAULT '<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
							"<xmi:XMI xmi:version=\"2.0\" xmlns:xmi=\"http://www.omg.org/XMI\"/>' FOR MANIFEST"); 
					break;
				default:  
					throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" + DB_TYPE_NAMES[DB_TYPE] + "\"");
				} 
				
				stmt.executeBatch();
				dbVersion = "7.1.0.0.v20080421";
				setNewVersion(dbVersionRoot, dbConfig, dbVersion + needMigrationTag);
				commit = true;
			} catch (SQLException sqle) {
				throw new IRepositoryAccess.RepositoryException(sqle);
			} finally {
				closeConnectionWrapper(rset, stmt, commit);
			}
		}
		
		if(migrate || "7.1.0.0.v20080421".equals(dbVersion)) {
			migrate = true;
			connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				stmt = connection.createStatement();
				switch (DB_TYPE) {
				case 1:
				case 2: {
					// use a copy table to migrate the data to the new tablespace
					stmt.addBatch("CREATE TABLE RAMSCHEMA.TODOCOPY LIKE RAMSCHEMA.TODO");
					stmt.addBatch("INSERT INTO RAMSCHEMA.TODOCOPY SELECT * FROM RAMSCHEMA.TODO");
					String todoInClause = getCreateTableINClause(stmt, "TODO");
					Matcher matchIN = Pattern.compile("^ IN\\s+([^\\s]+)(.*)$").matcher(todoInClause);
					if (matchIN.find()) {
						todoInClause = matchIN.replaceFirst(" IN USERSPACE16K$2");
					}
					else {
						// otherwise put USERSPACE16K ahead of the configured clause
						todoInClause = " IN USERSPACE16K " + todoInClause;
					}
					// drop the constraints so we can drop the table
					stmt.addBatch("ALTER TABLE RAMSCHEMA.TODO DROP CONSTRAINT C8990529");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.TODO_TARGET_UGRP DROP CONSTRAINT TO_UGRP_TODO_FK");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.TODO_TARGET_USER DROP CONSTRAINT C5745917");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.TODO DROP CONSTRAINT C6295873");
					// drop the todo
					stmt.addBatch("DROP TABLE RAMSCHEMA.TODO");
					// re-create the todo in the new tablespace
					stmt.addBatch("CREATE TABLE RAMSCHEMA.TODO (\t\tREQUESTING_USER INTEGER NOT NULL,\t\tTYPE INTEGER NOT NULL,\t\tACTION_LINK VARCHAR(1000) NOT NULL,\t\tDESCRIPTION VARCHAR(2000) NOT NULL,\t\tCREATED TIMESTAMP NOT NULL,\t\tCOMPLETED TIMESTAMP,\t\tCOMPLETED_COMMENT VARCHAR(4000)\t)"
							+ todoInClause);
					stmt.addBatch("INSERT INTO RAMSCHEMA.TODO SELECT * FROM RAMSCHEMA.TODOCOPY");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.TODO ADD CONSTRAINT C6295873 PRIMARY KEY (REQUESTING_USER, TYPE, ACTION_LINK)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.TODO ADD CONSTRAINT C8990529 FOREIGN KEY (REQUESTING_USER)\tREFERENCES RAMSCHEMA.USERID (ID)\tON DELETE CASCADE");
					// now re-establish the constraints that were dropped
    				stmt.addBatch("ALTER TABLE RAMSCHEMA.TODO_TARGET_USER ADD CONSTRAINT C5745917 FOREIGN KEY (TODO_TU_REQ_USER, TODO_TU_TYPE, TODO_TU_LINK)\tREFERENCES RAMSCHEMA.TODO (REQUESTING_USER, TYPE, ACTION_LINK)\tON DELETE CASCADE");
    				stmt.addBatch("ALTER TABLE RAMSCHEMA.TODO_TARGET_UGRP ADD CONSTRAINT TO_UGRP_TODO_FK FOREIGN KEY (TODO_TG_REQ_USER, TODO_TG_TYPE, TODO_TG_LINK)\tREFERENCES RAMSCHEMA.TODO (REQUESTING_USER, TYPE, ACTION_LINK)\tON DELETE CASCADE");
					// drop the temp table
					stmt.addBatch("DROP TABLE RAMSCHEMA.TODOCOPY");
				} break;
				case 3:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.TODO MODIFY (COMPLETED_COMMENT VARCHAR2(4000))");
					break;
				case 4:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.TODO ALTER COLUMN COMPLETED_COMMENT nvarchar(4000)");
					break;
				default:  
					throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" + DB_TYPE_NAMES[DB_TYPE] + "\"");
				} 
				
				stmt.executeBatch();
				dbVersion = "7.1.0.0.v20080523";
				setNewVersion(dbVersionRoot, dbConfig, dbVersion + needMigrationTag);
				commit = true;
			} catch (SQLException sqle) {
				throw new IRepositoryAccess.RepositoryException(sqle);
			} finally {
				closeConnectionWrapper(rset, stmt, commit);
			}
		}
		
		if(migrate || "7.1.0.0.v20080523".equals(dbVersion)) {
			migrate = true;
			connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				stmt = connection.createStatement();
				// drop the unique community name index before the names are normalized
				if (DB_TYPE != 4) {
					stmt.execute("DROP INDEX RAMSCHEMA.COMMUNITY_NAME");
				}
				else {
					stmt.execute("DROP INDEX COMMUNITY_NAME ON RAMSCHEMA.RESOURCEGROUP");
				}
				closeAll(null, stmt, null, true); stmt = null;
				stmt = connection.createStatement();
				switch (DB_TYPE) {
				case 1:
				case 2:
					stmt.addBatch("CREATE TABLE RAMSCHEMA.MIG_V20080613 (UNAME VARCHAR(80) NOT NULL," +
							"GRPID INTEGER)" +
							getCreateTableINClause(stmt, "RESOURCEGROUP")
							);
					stmt.addBatch("ALTER TABLE RAMSCHEMA.MIG_V20080613 ADD CONSTRAINT MIG_V20080613_PK PRIMARY KEY (UNAME)");
					break;
				case 3:
					stmt.addBatch("CREATE TABLE RAMSCHEMA.MIG_V20080613 (UNAME VARCHAR2(80) NOT NULL," +
									"GRPID NUMBER(10,0))"
									);
					stmt.addBatch("ALTER TABLE RAMSCHEMA.MIG_V20080613 ADD CONSTRAINT MIG_V20080613_PK PRIMARY KEY (UNAME)");
					break;
				case 4:
					stmt.addBatch("CREATE TABLE RAMSCHEMA.MIG_V20080613 (UNAME nvarchar(80) NOT NULL," +
							"GRPID int)"
							);
					stmt.addBatch("ALTER TABLE RAMSCHEMA.MIG_V20080613 ADD CONSTRAINT MIG_V20080613_PK PRIMARY KEY (UNAME)");
					break;
				default:  
					throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" + DB_TYPE_NAMES[DB_TYPE] + "\"");
				} 
				stmt.executeBatch();
				closeAll(null, stmt, null, true); stmt = null;
				// go through the resource group table normalizing the names of the communities and building
				// the migration table contents to record what happened.
				PreparedStatement testExistStmt = null;
				ResultSet testExistRset = null;
				PreparedStatement updateMigStmt = null;
				try {
					switch (DB_TYPE) {
					case 1:
					case 2:
						testExistStmt = connection.prepareStatement("SELECT COUNT(*) FROM RAMSCHEMA.MIG_V20080613 WHERE UNAME = UPPER(CAST(? AS VARCHAR(80)))");
						updateMigStmt = connection.prepareStatement("INSERT INTO RAMSCHEMA.MIG_V20080613 VALUES(UPPER(CAST(? AS VARCHAR(80))), ?)");
						break;
					case 3:
						testExistStmt = connection.prepareStatement("SELECT COUNT(*) FROM RAMSCHEMA.MIG_V20080613 WHERE UNAME = UPPER(CAST(? AS VARCHAR2(80)))");
						updateMigStmt = connection.prepareStatement("INSERT INTO RAMSCHEMA.MIG_V20080613 VALUES(UPPER(CAST(? AS VARCHAR2(80))), ?)");
						break;
					case 4:
						testExistStmt = connection.prepareStatement("SELECT COUNT(*) FROM RAMSCHEMA.MIG_V20080613 WHERE UNAME = UPPER(CAST(? AS nvarchar(80)))");
						updateMigStmt = connection.prepareStatement("INSERT INTO RAMSCHEMA.MIG_V20080613 VALUES(UPPER(CAST(? AS nvarchar(80))), ?)");
						break;
					default:
						break;
					}
					stmt = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE); // open updateable cursor
					rset = stmt.executeQuery("SELECT NAME, ID FROM RAMSCHEMA.RESOURCEGROUP");
					while (rset.next()) {
						String name = rset.getString(1);
						String newName = Utilities.normalizeString(name);
						int baseNdx = 1;
						String baseName = newName;
						while (true) {
							testExistStmt.setString(1, newName);
							testExistRset = testExistStmt.executeQuery();
							try {
								if ((testExistRset.next()) && (testExistRset.getInt(1) > 0)) {
									newName = baseName + baseNdx++;
								}
								else {
									break;
								}
							}
							finally {
								closeAll(testExistRset, null, null, true); testExistRset = null;
								testExistStmt.clearParameters();
							}
						}
						Integer dbid = null;
						if (!newName.equals(name)) {
							dbid = Integer.valueOf(rset.getInt(2));
							rset.updateString(1, newName);
							rset.updateRow();
						}
						updateMigStmt.setString(1, newName);
						if (dbid == null) {
							updateMigStmt.setNull(2, Types.INTEGER);
						}
						else {
							updateMigStmt.setInt(2, dbid.intValue());
						}
						updateMigStmt.execute();
						updateMigStmt.clearBatch();
					}
				}
				finally {
					closeAll(testExistRset, testExistStmt, null, true); 
					closeAll(null, updateMigStmt, null, true);
				}

				needMigrationTag = ((needMigrationTag.length() == 0) ? " options " : needMigrationTag) + ' ' + 3 + ' ';
				needCommunityNamesMigration = true;
				dbVersion = "7.1.0.1.v20080613";
				setNewVersion(dbVersionRoot, dbConfig, dbVersion + needMigrationTag);
				commit = true;
			} catch (SQLException sqle) {
				throw new IRepositoryAccess.RepositoryException(sqle);
			} finally {
				closeConnectionWrapper(rset, stmt, commit);
			}
		}

		if(migrate || "7.1.0.1.v20080613".equals(dbVersion)) {
			migrate = true;
			connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				stmt = connection.createStatement();
				stmt.addBatch("INSERT INTO RAMSCHEMA.RESOURCEGROUP (ID, NAME, DESCRIPTION) VALUES (1, " + 
						"'Repository Resources', 'Repository resources stored in this community. It is an internal community.')");
				stmt.addBatch("UPDATE RAMSCHEMA.USERID SET NAME = '%nls.anonymous_user_name All users' WHERE ID = 0");
				stmt.addBatch("UPDATE RAMSCHEMA.USERID SET NAME = '%nls.registered_users_name Signed-in users' WHERE ID = 1");
				stmt.executeBatch();
				dbVersion = "7.1.1.v20080723";
				setNewVersion(dbVersionRoot, dbConfig, dbVersion + needMigrationTag);
				commit = true;
			} catch (SQLException sqle) {
				throw new IRepositoryAccess.RepositoryException(sqle);
			} finally {
				closeConnectionWrapper(rset, stmt, commit);
			}
		}

		// the 7.1.1.v20080729 step checks the global attributes unless this run created them
		boolean need20080729Fixup = true;
		if(migrate || "7.1.1.v20080723".equals(dbVersion)) {
			migrate = true;
			need20080729Fixup = false; // don't bother checking
			connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				stmt = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE, ResultSet.HOLD_CURSORS_OVER_COMMIT); // open updateable cursor
				
				// add the global attributes asset type
				stmt.addBatch("INSERT INTO RAMSCHEMA.ASSETTYPE (ID, NAME, VERSION, DESCRIPTION, URI, RESTRICTED) VALUES( 20," +
						" 'RAM Global Attributes', '1.0', 'Container for global attributes.', 'classif/assetTypesSchema.xmi#comibmramglobal10', 'p')");
				stmt.executeBatch();
				ResourceSet resSet = this.getResourceSet();

				XMLResource globalConfigRes = (XMLResource)resSet.createResource(URI.createURI("RAM:/gres"));
				AssetTypeConfiguration globalConfig = EMFFactory.eINSTANCE.createAssetTypeConfiguration();
				globalConfigRes.getContents().add(globalConfig);
				List gattrs = globalConfig.getAttributes();

				rset = stmt.executeQuery("SELECT  CL_SCHEMA    FROM RAMSCHEMA.CLASSIFSCHEMA    WHERE URI = 'classif/assetTypesSchema.xmi'" +
						((DB_TYPE != 4) ? " FOR UPDATE" : "")
						);
				
				XMLResource atypeRes = (XMLResource) resSet.createResource(URI.createURI("RAM:/at"));
				Writer clobOut = null;
				if (rset.next()) {
					atypeRes.load(
						Utilities.createEMFInputSource(atypeRes, rset.getCharacterStream(1)),
						Collections.EMPTY_MAP);
					NodeDescriptor atTopNode = (NodeDescriptor) atypeRes.getEObject("comibmramassettypenode");
					NodeDescriptor gtype = DefaultprofileFactory.eINSTANCE.createNodeDescriptor();
					gtype.setName("Global Attributes");
					gtype.setExclusive(true);
					Description gtypedesc = DefaultprofileFactory.eINSTANCE.createDescription();
					gtypedesc.setValue("Container for global attributes.");
					gtype.setDescription(gtypedesc);
					NodeDescriptor gtypever = DefaultprofileFactory.eINSTANCE.createNodeDescriptor();
					gtypever.setName("1.0");
					gtype.getSpecific().add(gtypever);
					atTopNode.getSpecific().add(gtype);
					atypeRes.setID(gtypever, "comibmramglobal10");
					if (DB_TYPE != 3) {
						clobOut = new StringWriter(10000);
						atypeRes.save(clobOut, Collections.EMPTY_MAP);
						clobOut.close();
						rset.updateString(1, clobOut.toString());
						clobOut = null;
						rset.updateRow();
					}
					else {
						Clob mclob = rset.getClob(1);
						mclob.truncate(0);
						clobOut = mclob.setCharacterStream(1L);
						atypeRes.save(clobOut, Collections.EMPTY_MAP);
						clobOut.close();
						clobOut = null;
						mclob = null;
					}
					clobOut = null;
					closeAll(rset, null, null, false);
					rset = null;
					NodeDescriptor rstTopNode = (NodeDescriptor) atypeRes.getEObject("comibmramrestrictednode");
					int n = rstTopNode.getSpecific().size();
					for (int i=0; i<n; ++i) {
						NodeDescriptor rstNode = (NodeDescriptor) rstTopNode.getSpecific().get(i);
						String desc = null;
						if ((rstNode.getDescription() != null) && (!Utilities.isEmptyString(rstNode.getDescription().getValue()))) {
							desc = rstNode.getDescription().getValue();
						}
						AttributeRestricted atrest = EMFFactory.eINSTANCE.createAttributeRestricted(rstNode.getName(), desc, rstNode.isExclusive());
						gattrs.add(atrest);
						globalConfigRes.setID(atrest, atypeRes.getID(rstNode));
						atrest.setUriString("classif/assetTypesSchema.xmi#" + globalConfigRes.getID(atrest));
						int sn = rstNode.getSpecific().size();
						for (int s=0; s<sn; ++s) {
							NodeDescriptor rstsetting = (NodeDescriptor)rstNode.getSpecific().get(s);
							desc = null;
							if ((rstsetting.getDescription() != null) && (!Utilities.isEmptyString(rstsetting.getDescription().getValue()))) {
								desc = rstsetting.getDescription().getValue();
							}
							AttributeSetting atSetting = EMFFactory.eINSTANCE.createAttributeSetting(rstsetting.getName(), desc);
							atrest.getSettings().add(atSetting);
							globalConfigRes.setID(atSetting, atypeRes.getID(rstsetting));
							atSetting.setUriString("classif/assetTypesSchema.xmi#" + globalConfigRes.getID(atSetting));
						}
					}
					List descs = ((ClassificationSchema)atypeRes.getContents().get(0)).getDescriptor();
					int s = descs.size();
					for (int i = 0; i < s; i++) {
						Descriptor d = (Descriptor) descs.get(i);
						if (d instanceof FreeFormDescriptor) {
							String desc = null;
							if ((d.getDescription() != null) && (!Utilities.isEmptyString(d.getDescription().getValue()))) {
								desc = d.getDescription().getValue();
							}
							AttributeUnrestricted atUn = EMFFactory.eINSTANCE.createAttributeUnrestricted(d.getName(), desc);
							gattrs.add(atUn);
							globalConfigRes.setID(atUn, atypeRes.getID(d));
							atUn.setUriString("classif/assetTypesSchema.xmi#" + globalConfigRes.getID(atUn));
						}
					}
				}
				else {
					throw new IRepositoryAccess.RepositoryException("Couldn't find schema contents classif/assetTypesSchema.xmi"); //$NON-NLS-1$
				}

				PreparedStatement pstmt = null;
				try {
					pstmt = connection.prepareStatement("UPDATE RAMSCHEMA.ASSETTYPE SET CONFIGURATION = ? WHERE ID = 20");
					clobOut = new StringWriter(10000);
					globalConfigRes.save(clobOut, Collections.EMPTY_MAP);
					clobOut.close();
					pstmt.setString(1, clobOut.toString());
					clobOut = null;
					pstmt.execute();
				} finally {
					closeAll(null, pstmt, null, false);
				}
			
				// fix up the attribute reference IDs in the existing asset type configurations
				resSet.getResources().clear();
				try {
					rset = stmt.executeQuery("SELECT ID, CONFIGURATION FROM RAMSCHEMA.ASSETTYPE WHERE ID <> 20" +
							((DB_TYPE != 4) ? " FOR UPDATE" : "")
							);
					
					while (rset.next()) {
						String id = String.valueOf(rset.getInt(1));
						this.migrateAssetTypeConfig(resSet, rset, id, 2);
					}
				}
				finally {
					closeAll(rset, null, null, false);
					rset = null;
				}
				
				resSet.getResources().clear();
				try {
					rset = stmt.executeQuery("SELECT ATCM_ASSETTYPEID, ATCM_COMMUNID, ATCM_CONFIGURATION FROM RAMSCHEMA.ASSETTYPE_COMMUN" + 
							((DB_TYPE != 4) ? " FOR UPDATE" : "")
							);
					
					while (rset.next()) {
						String id = new StringBuilder().append(rset.getInt(1)).append('/').append(rset.getInt(2)).toString();
						this.migrateAssetTypeConfig(resSet, rset, id, 3);
					}
				}
				finally {
					closeAll(rset, null, null, false);
					rset = null;
				}
				
				dbVersion = "7.1.1.v20080729";
				setNewVersion(dbVersionRoot, dbConfig, dbVersion + needMigrationTag);
				commit = true;
			} catch (SQLException sqle) {
				throw new IRepositoryAccess.RepositoryException(sqle);
			} catch (IOException ioe) {
				throw new IRepositoryAccess.RepositoryException(ioe);
			} finally {
				closeConnectionWrapper(rset, stmt, commit);
			}
		}
		
		if(migrate || "7.1.1.v20080729".equals(dbVersion)) {
			migrate = true;
			connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				stmt = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE, ResultSet.HOLD_CURSORS_OVER_COMMIT); // open updateable cursor

				// make sure that every global attribute and setting got its URI
				if (need20080729Fixup) {
					need20080729Fixup = false;
					
					rset = stmt.executeQuery("SELECT CONFIGURATION FROM RAMSCHEMA.ASSETTYPE WHERE ID=20" +
							((DB_TYPE != 4) ? " FOR UPDATE" : "")
							);
					if (rset.next()) {
						ResourceSet resSet = this.getResourceSet();
						XMLResource atypeRes = (XMLResource)resSet.createResource(URI.createURI("RAM:/at"));
						Reader rdr = rset.getCharacterStream(1);
						try {
							atypeRes.load(
								Utilities.createEMFInputSource(atypeRes, rdr),
								Collections.EMPTY_MAP);
						}
						finally {
							try {
								rdr.close();
								rdr = null;
							}
							catch (IOException ioe) {
								; // do nothing on close error
							}
						}
						AssetTypeConfiguration atconfig = (AssetTypeConfiguration) atypeRes.getContents().get(0);
						boolean change = false;
						List attrs = atconfig.getAttributes();
						int n = attrs.size();
						for (int i = 0; i < n; i++) {
							Attribute attr = (Attribute) attrs.get(i);
							if (Utilities.isEmptyString(attr.getUriString())) {
								change = true;
								attr.setUriString("classif/assetTypesSchema.xmi#" + atypeRes.getID(attr));
							}
							if (attr.isRestricted()) {
								List settings = ((AttributeRestricted)attr).getSettings();
								int n1 = settings.size();
								for (int j=0; j<n1; ++j) {
									AttributeSetting setting = (AttributeSetting)settings.get(j);
									if (Utilities.isEmptyString(setting.getUriString())) {
										change = true;
										setting.setUriString("classif/assetTypesSchema.xmi#" + atypeRes.getID(setting));
									}
								}								
							}
						}
						if (change) {
							Writer clobOut = null;
							if (DB_TYPE != 3) {
								clobOut = new StringWriter(10000);
								atypeRes.save(clobOut, Collections.EMPTY_MAP);
								clobOut.close();
								rset.updateString(1, clobOut.toString());
								clobOut = null;
								rset.updateRow();
							}
							else {
								Clob mclob = rset.getClob(1);
								mclob.truncate(0);
								clobOut = mclob.setCharacterStream(1L);
								atypeRes.save(clobOut, Collections.EMPTY_MAP);
								clobOut.close();
								mclob = null;
								clobOut = null;
							}
						}
					}
					else {
						throw new IRepositoryAccess.RepositoryException("Couldn't find asset type id 20 contents");
					}
				}

				dbVersion = "7.1.1.v20080729a";
				setNewVersion(dbVersionRoot, dbConfig, dbVersion + needMigrationTag);
				commit = true;
			} catch (SQLException sqle) {
				throw new IRepositoryAccess.RepositoryException(sqle);
			} catch (IOException ioe) {
				throw new IRepositoryAccess.RepositoryException(ioe);
			} finally {
				closeConnectionWrapper(rset, stmt, commit);
			}
		}
		
		if(migrate || "7.1.1.v20080729a".equals(dbVersion)) {
			migrate = true;
			connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				stmt = connection.createStatement();
				switch (DB_TYPE) {
				case 1: {
					stmt.addBatch("ALTER TABLE RAMSCHEMA.USERID ADD UID_STATUS SMALLINT DEFAULT 0 NOT NULL");
				} break;
				case 3: {
					stmt.addBatch("ALTER TABLE RAMSCHEMA.USERID ADD (UID_STATUS NUMBER(5,0) DEFAULT 0 NOT NULL)");					
				} break;
				case 4: {
					stmt.addBatch("ALTER TABLE RAMSCHEMA.USERID ADD UID_STATUS smallint DEFAULT 0 NOT NULL");
					stmt.executeBatch();					
				} break;
				default:  
					throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" + DB_TYPE_NAMES[DB_TYPE] + "\"");
				} 
				// all existing users get status 1
				stmt.addBatch("UPDATE RAMSCHEMA.USERID SET UID_STATUS = 1");
				stmt.executeBatch();
				dbVersion = "7.1.1.v20080814";
				setNewVersion(dbVersionRoot, dbConfig, dbVersion + needMigrationTag);
				commit = true;
			} catch (SQLException sqle) {
				throw new IRepositoryAccess.RepositoryException(sqle);
			} finally {
				closeConnectionWrapper(rset, stmt, commit);
			}
		}

		if(migrate || "7.1.1.v20080814".equals(dbVersion)) {
			migrate = true;
			connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				stmt = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE, ResultSet.HOLD_CURSORS_OVER_COMMIT); // open updateable cursor
				switch (DB_TYPE) {
				case 1:
				case 2: {
					stmt.addBatch("ALTER TABLE RAMSCHEMA.EXTENSION_POINT ADD COLUMN EXT_ASSETID INTEGER DEFAULT NULL");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.EXTENSION_POINT ADD CONSTRAINT EXT_ASSET_FK FOREIGN KEY (EXT_ASSETID)\tREFERENCES RAMSCHEMA.ASSET (ID)\tON DELETE SET NULL");
				} break;
				case 3:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.EXTENSION_POINT ADD ( EXT_ASSETID NUMBER(10,0) DEFAULT NULL)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.EXTENSION_POINT ADD CONSTRAINT EXT_ASSET_FK FOREIGN KEY (EXT_ASSETID)\tREFERENCES RAMSCHEMA.ASSET (ID)\tON DELETE SET NULL");
					break;
				case 4:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.EXTENSION_POINT ADD EXT_ASSETID int DEFAULT NULL");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.EXTENSION_POINT ADD CONSTRAINT EXT_ASSET_FK FOREIGN KEY (EXT_ASSETID)\tREFERENCES RAMSCHEMA.ASSET (ID)\tON DELETE SET NULL");
					break;
				default:  
					throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" + DB_TYPE_NAMES[DB_TYPE] + "\"");
				} 
				
				stmt.addBatch("INSERT INTO RAMSCHEMA.ASSETTYPE (ID, NAME, VERSION, DESCRIPTION, URI, CONFIGURATION, RESTRICTED) VALUES(21," +
						" 'Custom Extension', '1.0', 'A built in asset type to manage custom extensions.', " +
						"'classif/assetTypesSchema.xmi#comibmramcustomextension', '<?xml version=\"1.0\" encoding=\"UTF-8\"?><com.ibm.ram.common.emf:" +
						"AssetTypeConfiguration xmi:version=\"2.0\" xmlns:xmi=\"http://www.omg.org/XMI\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"" +
						" xmlns:com.ibm.ram.common.emf=\"http:///com/ibm/ram/common/emf.ecore\"><attributes xsi:type=\"com.ibm.ram.common.emf:AttributeUnrestricted\"" +
						" xmi:id=\"attributes0\" name=\"Extension Class Name\" uriString=\"classif/assetTypesSchema/comibmramcustomextension/container.xmi#attributes0\">" +
						"<description>The fully qualified name of the extension class.</description></attributes></com.ibm.ram.common.emf:AssetTypeConfiguration>', 'r')");
				stmt.addBatch("INSERT INTO RAMSCHEMA.ASSETTYPE_COMMUN (ATCM_ASSETTYPEID, ATCM_COMMUNID) VALUES(21, 1)");
				stmt.addBatch("INSERT INTO RAMSCHEMA.CLASSIFSCHEMA (URI, FRAGMENT, NAME, LAST_MODIFIED, CL_COLLISION, CL_SHARED, CL_SCHEMA) VALUES(" + 
						"'classif/assetTypesSchema/comibmramcustomextension/container.xmi','/'," + 
						"'Asset Type container schema for comibmramcustomextension', CURRENT_TIMESTAMP, 0, 0, '<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
						"<defaultprofile:ClassificationSchema xmi:version=\"2.0\" xmlns:xmi=\"http://www.omg.org/XMI\" " +
						"xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:defaultprofile=\"http:///defaultprofile22.ecore\" " +
						"name=\"Asset Type container schema for comibmramcustomextension\">" +
						"<descriptor xsi:type=\"defaultprofile:NodeDescriptor\" xmi:id=\"comibmramrestrictednode\" name=\"RestrictedAttributes\">" +
						"<description><value>Restricted Attribute Definitions</value></description></descriptor>" +
						"<descriptor xsi:type=\"defaultprofile:FreeFormDescriptor\" xmi:id=\"attributes0\" name=\"Extension Class Name\">" +
						"<description><value>The fully qualified name of the extension class.</value></description></descriptor>" +
						"</defaultprofile:ClassificationSchema>')");

				stmt.executeBatch();
				ResourceSet resSet = this.getResourceSet();
				rset = stmt.executeQuery("SELECT  CL_SCHEMA    FROM RAMSCHEMA.CLASSIFSCHEMA    WHERE URI = 'classif/assetTypesSchema.xmi'" +
						((DB_TYPE != 4) ? " FOR UPDATE" : "")
						);
				
				XMLResource atypeRes = (XMLResource) resSet.createResource(URI.createURI("RAM:/at"));
				Writer clobOut = null;
				if (rset.next()) {
					Reader rdr = rset.getCharacterStream(1);
					try {
						atypeRes.load(
							Utilities.createEMFInputSource(atypeRes, rdr),
							Collections.EMPTY_MAP);
					}
					finally {
						try {
							rdr.close();
							rdr = null;
						}
						catch (IOException ioe) {
							; // do nothing on close error
						}
					}
					NodeDescriptor atTopNode = (NodeDescriptor) atypeRes.getEObject("comibmramassettypenode");
					NodeDescriptor gtype = DefaultprofileFactory.eINSTANCE.createNodeDescriptor();
					gtype.setName("Custom Extension");
					gtype.setExclusive(true);
					Description gtypedesc = DefaultprofileFactory.eINSTANCE.createDescription();
					gtypedesc.setValue("A built in asset type to manage custom extensions.");
					gtype.setDescription(gtypedesc);
					NodeDescriptor gtypever = DefaultprofileFactory.eINSTANCE.createNodeDescriptor();
					gtypever.setName("1.0");
					gtype.getSpecific().add(gtypever);
					atTopNode.getSpecific().add(gtype);
					atypeRes.setID(gtypever, "comibmramcustomextension");
					if (DB_TYPE != 3) {
						clobOut = new StringWriter(10000);
						atypeRes.save(clobOut, Collections.EMPTY_MAP);
						clobOut.close();
						rset.updateString(1, clobOut.toString());
						clobOut = null;
						rset.updateRow();
					}
					else {
						Clob mclob = rset.getClob(1);
						mclob.truncate(0);
						clobOut = mclob.setCharacterStream(1L);
						atypeRes.save(clobOut, Collections.EMPTY_MAP);
						clobOut.close();
						clobOut = null;
						mclob = null;
					}
					clobOut = null;
					closeAll(rset, null, null, false);
					rset = null;
				}
				else {
					throw new IRepositoryAccess.RepositoryException("Couldn't find schema contents classif/assetTypesSchema.xmi"); //$NON-NLS-1$
				}

				dbVersion = "7.1.1.v20080816";
				setNewVersion(dbVersionRoot, dbConfig, dbVersion + needMigrationTag);
				commit = true;
			} catch (SQLException sqle) {
				throw new IRepositoryAccess.RepositoryException(sqle);
			} catch (IOException ioe) {
				throw new IRepositoryAccess.RepositoryException(ioe);
			} finally {
				closeConnectionWrapper(rset, stmt, commit);
			}
		}

		if(migrate || "7.1.1.v20080816".equals(dbVersion)) {
			migrate = true;
			connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				stmt = connection.createStatement();
				switch (DB_TYPE) {
				case 1:
				case 2: {
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETTYPE ADD COLUMN AT_ATTR_CONTAINER VARCHAR(1000) DEFAULT NULL");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETTYPE_COMMUN ADD COLUMN ATCM_ATTR_CONTAINER VARCHAR(1000) DEFAULT NULL");
					stmt.addBatch("CREATE TRIGGER RAMSCHEMA.AT_DELETE\tAFTER DELETE ON RAMSCHEMA.ASSETTYPE\tREFERENCING  OLD AS O\tFOR EACH ROW MODE DB2SQL WHEN (O.AT_ATTR_CONTAINER IS NOT NULL) DELETE FROM RAMSCHEMA.CLASSIFSCHEMA WHERE URI = O.AT_ATTR_CONTAINER");
					stmt.addBatch("CREATE TRIGGER RAMSCHEMA.ATCM_DELETED\tAFTER DELETE ON RAMSCHEMA.ASSETTYPE_COMMUN\tREFERENCING  OLD AS O\tFOR EACH ROW MODE DB2SQL WHEN (O.ATCM_ATTR_CONTAINER IS NOT NULL) DELETE FROM RAMSCHEMA.CLASSIFSCHEMA WHERE URI = O.ATCM_ATTR_CONTAINER");
				} break;
				case 3:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETTYPE ADD ( AT_ATTR_CONTAINER VARCHAR2(1000) DEFAULT NULL)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETTYPE_COMMUN ADD ( ATCM_ATTR_CONTAINER VARCHAR2(1000) DEFAULT NULL)");
					// the row triggers collect the container URIs; the statement triggers delete them
					stmt.addBatch("CREATE GLOBAL TEMPORARY TABLE RAMSCHEMA.CLASSIF_URI_TEMP (  CT_URI VARCHAR2(1000)) ON COMMIT DELETE ROWS");
					stmt.addBatch("CREATE TRIGGER RAMSCHEMA.AT_DELETE \tAFTER DELETE ON RAMSCHEMA.ASSETTYPE\tREFERENCING  OLD AS O\tFOR EACH ROW WHEN (O.AT_ATTR_CONTAINER IS NOT NULL) BEGIN  INSERT INTO RAMSCHEMA.CLASSIF_URI_TEMP (CT_URI) VALUES(:O.AT_ATTR_CONTAINER); END;");
					stmt.addBatch("CREATE TRIGGER RAMSCHEMA.ATCM_DELETED \tAFTER DELETE ON RAMSCHEMA.ASSETTYPE_COMMUN\tREFERENCING  OLD AS O\tFOR EACH ROW WHEN (O.ATCM_ATTR_CONTAINER IS NOT NULL) BEGIN  INSERT INTO RAMSCHEMA.CLASSIF_URI_TEMP (CT_URI) VALUES(:O.ATCM_ATTR_CONTAINER); END;");
					stmt.addBatch("CREATE OR REPLACE TRIGGER RAMSCHEMA.AT_AFTER_DELETE   AFTER DELETE ON RAMSCHEMA.ASSETTYPE BEGIN  DELETE FROM RAMSCHEMA.CLASSIFSCHEMA WHERE URI IN (    SELECT CT_URI FROM RAMSCHEMA.CLASSIF_URI_TEMP);  DELETE FROM RAMSCHEMA.CLASSIF_URI_TEMP; END;");
					stmt.addBatch("CREATE OR REPLACE TRIGGER RAMSCHEMA.ATCM_AFTER_DELETE   AFTER DELETE ON RAMSCHEMA.ASSETTYPE_COMMUN BEGIN  DELETE FROM RAMSCHEMA.CLASSIFSCHEMA WHERE URI IN (    SELECT CT_URI FROM RAMSCHEMA.CLASSIF_URI_TEMP);  DELETE FROM RAMSCHEMA.CLASSIF_URI_TEMP; END;");
					break;
				case 4: {
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETTYPE ADD AT_ATTR_CONTAINER nvarchar(448) DEFAULT NULL");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETTYPE_COMMUN ADD ATCM_ATTR_CONTAINER nvarchar(448) DEFAULT NULL");
					stmt.executeBatch();
					stmt.clearBatch();
	    			stmt.addBatch("CREATE TRIGGER RAMSCHEMA.AT_DELETE ON RAMSCHEMA.ASSETTYPE FOR DELETE AS DELETE FROM RAMSCHEMA.CLASSIFSCHEMA WHERE URI IN (SELECT AT_ATTR_CONTAINER FROM deleted WHERE AT_ATTR_CONTAINER IS NOT NULL)");
	    			stmt.executeBatch();
	    			stmt.clearBatch();
	    			stmt.addBatch("CREATE TRIGGER RAMSCHEMA.ATCM_DELETED ON RAMSCHEMA.ASSETTYPE_COMMUN FOR DELETE AS DELETE FROM RAMSCHEMA.CLASSIFSCHEMA WHERE URI IN (SELECT ATCM_ATTR_CONTAINER FROM deleted WHERE ATCM_ATTR_CONTAINER IS NOT NULL)");
				} break;
				default:  
					throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" + DB_TYPE_NAMES[DB_TYPE] + "\"");
				} 
				
				stmt.executeBatch();
				closeAll(null, stmt, null, false);
				
				// Now process the assettype table (global and community specific)
				stmt = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE, ResultSet.HOLD_CURSORS_OVER_COMMIT); // open updateable cursor
				PreparedStatement stmt2 = connection.prepareStatement("SELECT COUNT(URI) FROM RAMSCHEMA.CLASSIFSCHEMA WHERE URI = ?");
				ResultSet rset2 = null;
				try {
					rset = stmt.executeQuery("SELECT  URI, AT_ATTR_CONTAINER    FROM RAMSCHEMA.ASSETTYPE" +
							((DB_TYPE != 4) ? " FOR UPDATE" : "")
							);
					while (rset.next()) {
						String uri = rset.getString(1);
						if ("classif/assetTypesSchema.xmi#comibmramglobal10".equals(uri)) { // skip global attribute container
							continue;
						}
						int idndx = uri.indexOf('#');
						if (idndx != -1) {
							String containerURI = "classif/assetTypesSchema/" + uri.substring(idndx + 1) + "/container.xmi"; //$NON-NLS-1$ //$NON-NLS-2$
							stmt2.clearParameters();
							stmt2.setString(1, containerURI);
							rset2 = stmt2.executeQuery();
							if ((rset2.next()) && (rset2.getInt(1) > 0)) {
								rset.updateString(2, containerURI);
								rset.updateRow();
							}
							closeAll(rset2, null, null, false); rset2 = null;
						}
					}
					closeAll(rset, null, null, false);
					rset = null;
					PreparedStatement stmt3 = connection.prepareStatement("UPDATE RAMSCHEMA.ASSETTYPE_COMMUN SET ATCM_ATTR_CONTAINER = ?" +
							" WHERE ATCM_ASSETTYPEID = ? AND ATCM_COMMUNID = ?");
					try {
						rset = stmt.executeQuery("SELECT  URI, ATCM_ASSETTYPEID, ATCM_COMMUNID    FROM RAMSCHEMA.ASSETTYPE, RAMSCHEMA.ASSETTYPE_COMMUN WHERE ID = ATCM_ASSETTYPEID" +
								(DB_TYPE == 1 ? " WITH CS" : "")
								);
						while (rset.next()) {
							String uri = rset.getString(1);
							int aID = rset.getInt(2);
							int acID = rset.getInt(3);
							int idndx = uri.indexOf('#');
							if (idndx != -1) {
								String containerURI = "classif/assetTypesSchema/" + uri.substring(idndx + 1) + '/' + acID + "/container.xmi"; //$NON-NLS-1$ //$NON-NLS-2$
								stmt2.clearParameters();
								stmt2.setString(1, containerURI);
								rset2 = stmt2.executeQuery();
								if ((rset2.next()) && (rset2.getInt(1) > 0)) {
									stmt3.clearParameters();
									stmt3.setString(1, containerURI);
									stmt3.setInt(2, aID);
									stmt3.setInt(3, acID);
									stmt3.execute();
								}
								closeAll(rset2, null, null, false); rset2 = null;
							}
						}
					}
					finally {
						closeAll(null, stmt3, null, false); stmt3 = null;
						closeAll(rset, null, null, false); rset = null;
					}
				}
				finally {
					closeAll(rset2, stmt2, null, false); rset2 = null; stmt2 = null;
					closeAll(rset, null, null, false); rset = null;
				}

				dbVersion = "7.1.1.v20080819";
				setNewVersion(dbVersionRoot, dbConfig, dbVersion + needMigrationTag);
				commit = true;
			} catch (SQLException sqle) {
				throw new IRepositoryAccess.RepositoryException(sqle);
			} finally {
				closeConnectionWrapper(rset, stmt, commit);
			}
		}
		
		if(migrate || "7.1.1.v20080819".equals(dbVersion)) {
			migrate = true;
			connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			boolean commit = false;
			try {
				stmt = connection.createStatement();
				stmt.executeUpdate("UPDATE RAMSCHEMA.CLASSIFSCHEMA SET CL_SHARED = 3 WHERE URI LIKE 'classif/assetTypesSchema%' AND CL_SHARED = 0");
				dbVersion = "7.1.1.v20080819a";
				setNewVersion(dbVersionRoot, dbConfig, dbVersion + needMigrationTag);
				commit = true;
			} catch (SQLException sqle) {
				throw new IRepositoryAccess.RepositoryException(sqle);
			} finally {
				closeConnectionWrapper(null, stmt, commit);
			}
		}
		
		if(migrate || "7.1.1.v20080819a".equals(dbVersion)) {
			migrate = true;
			connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				stmt = connection.createStatement();
				switch (DB_TYPE) {
				case 1: {
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETTYPE DROP CONSTRAINT ASSETTYPE_NAME_UN");
				} break;
				case 3: {
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETTYPE DROP CONSTRAINT ASSETTYPE_NAME_UN");					
				} break;
				case 4: {
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETTYPE DROP CONSTRAINT ASSETTYPE_NAME_UN");					
				} break;
				default:  
					throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" + DB_TYPE_NAMES[DB_TYPE] + "\"");
				} 
				stmt.executeBatch();
				dbVersion = "7.1.1.v20080820";
				setNewVersion(dbVersionRoot, dbConfig, dbVersion + needMigrationTag);
				commit = true;
			} catch (SQLException sqle) {
				throw new IRepositoryAccess.RepositoryException(sqle);
			} finally {
				closeConnectionWrapper(rset, stmt, commit);
			}
		}

		if(migrate || "7.1.1.v20080820".equals(dbVersion)) {
			migrate = true;
			connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				stmt = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE, ResultSet.HOLD_CURSORS_OVER_COMMIT); // open updateable cursor
				stmt.addBatch("INSERT INTO RAMSCHEMA.ASSETTYPE (ID, NAME, VERSION, DESCRIPTION, URI, RESTRICTED, AT_ATTR_CONTAINER, CONFIGURATION) VALUES( 22, 'Library', '1.0', 'Internal type for a Library', 'classif/assetTypesSchema.xmi#comibmramlibrary', 'p', 'classif/assetTypesSchema.xmi#comibmramlibrary', '<?xml version=\"1.0\" encoding=\"UTF-8\"?> <com.ibm.ram.common.emf:AssetTypeConfiguration xmi:version=\"2.0\"     xmlns:xmi=\"http://www.omg.org/XMI\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:com.ibm.ram.common.emf=\"http:///com/ibm/ram/common/emf.ecore\">   <attributes xsi:type=\"com.ibm.ram.common.emf:AttributeUnrestricted\" xmi:id=\"comibmramserverprefix\" name=\"Server prefix\" uriString=\"classif/assetTypesSchema/comibmramlibrary/container.xmi#comibmramserverprefix\">     <description>The web server prefix of the server that created the library. This is used to convert any references to this server in the library to the server that the library is being loaded into.</description>   </attributes> <attributes xsi:type=\"com.ibm.ram.common.emf:AttributeUnrestricted\" xmi:id=\"comibmramformatversion\" name=\"Data format version\" uriString=\"classif/assetTypesSchema/comibmramlibrary/container.xmi#comibmramformatversion\">     <description>The format version of the data in the library.</description>   </attributes>   <constraints xsi:type=\"com.ibm.ram.common.emf:ArtifactGrouping\">  <constraints count=\"1\" matchType=\"Filename\" type=\"rammodel.xmi\"/>   </constraints>   <constraints xsi:type=\"com.ibm.ram.common.emf:AttributeGrouping\">     <constraints attributeName=\"classif/assetTypesSchema/comibmramlibrary/container.xmi#comibmramserverprefix\" required=\"true\"/> <constraints attributeName=\"classif/assetTypesSchema/comibmramlibrary/container.xmi#comibmramformatversion\" required=\"true\"/>  </constraints> </com.ibm.ram.common.emf:AssetTypeConfiguration>')");
				stmt.addBatch("INSERT INTO RAMSCHEMA.ASSETTYPE_COMMUN (ATCM_ASSETTYPEID, ATCM_COMMUNID) VALUES(22, 1)");
				
				stmt.addBatch("INSERT INTO RAMSCHEMA.CLASSIFSCHEMA (URI, FRAGMENT, NAME, LAST_MODIFIED, CL_COLLISION, CL_SHARED, CL_SCHEMA) VALUES('classif/assetTypesSchema/comibmramlibrary/container.xmi', '/', 'Asset Type container schema for comibmramlibrary', " +
					(DB_TYPE != 3 ? "CURRENT_TIMESTAMP" : "LOCALTIMESTAMP") +
					", 0, 3, '<?xml version=\"1.0\" encoding=\"UTF-8\"?> <defaultprofile:ClassificationSchema xmi:version=\"2.0\"  xmlns:xmi=\"http://www.omg.org/XMI\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:defaultprofile=\"http:///defaultprofile22.ecore\" name=\"Asset Type container schema for comibmramlibrary\"> <descriptor xsi:type=\"defaultprofile:NodeDescriptor\" xmi:id=\"comibmramrestrictednode\" name=\"RestrictedAttributes\"> <description><value>Restricted Attribute Definitions</value></description> </descriptor> <descriptor xsi:type=\"defaultprofile:FreeFormDescriptor\" xmi:id=\"comibmramserverprefix\" name=\"Server prefix\"> <description><value>The web server prefix of the server that created the library. This is used to convert any references to this server in the library to the server that the library is being loaded into.</value></description> </descriptor> <descriptor xsi:type=\"defaultprofile:FreeFormDescriptor\" xmi:id=\"comibmramformatversion\" name=\"Data format version\"> <description><value>The format version of the data in the library.</value></description> </descriptor> </defaultprofile:ClassificationSchema>')");
				
				stmt.executeBatch();

				ResourceSet resSet = this.getResourceSet();
				rset = stmt.executeQuery("SELECT  CL_SCHEMA    FROM RAMSCHEMA.CLASSIFSCHEMA    WHERE URI = 'classif/assetTypesSchema.xmi'" +
						((DB_TYPE != 4) ? " FOR UPDATE" : "")
						);
				
				XMLResource atypeRes = (XMLResource) resSet.createResource(URI.createURI("RAM:/at"));
				Writer clobOut = null;
				if (rset.next()) {
					Reader rdr = rset.getCharacterStream(1);
					try {
						atypeRes.load(
							Utilities.createEMFInputSource(atypeRes, rdr),
							Collections.EMPTY_MAP);
					}
					finally {
						try {
							rdr.close();
							rdr = null;
						}
						catch (IOException ioe) {
							; // do nothing on close error
						}
					}
					NodeDescriptor atTopNode = (NodeDescriptor) atypeRes.getEObject("comibmramassettypenode");
					NodeDescriptor gtype = DefaultprofileFactory.eINSTANCE.createNodeDescriptor();
					gtype.setName("Library");
					gtype.setExclusive(true);
					Description gtypedesc = DefaultprofileFactory.eINSTANCE.createDescription();
					gtypedesc.setValue("Internal type for a Library");
					gtype.setDescription(gtypedesc);
					NodeDescriptor gtypever = DefaultprofileFactory.eINSTANCE.createNodeDescriptor();
					gtypever.setName("1.0");
					gtype.getSpecific().add(gtypever);
					atTopNode.getSpecific().add(gtype);
					atypeRes.setID(gtypever, "comibmramlibrary");
					if (DB_TYPE != 3) {
						clobOut = new StringWriter(10000);
						atypeRes.save(clobOut, Collections.EMPTY_MAP);
						clobOut.close();
						rset.updateString(1, clobOut.toString());
						clobOut = null;
						rset.updateRow();
					}
					else {
						Clob mclob = rset.getClob(1);
						mclob.truncate(0);
						clobOut = mclob.setCharacterStream(1L);
						atypeRes.save(clobOut, Collections.EMPTY_MAP);
						clobOut.close();
						clobOut = null;
						mclob = null;
					}
					clobOut = null;
					closeAll(rset, null, null, false);
					rset = null;
				}
				else {
					throw new IRepositoryAccess.RepositoryException("Couldn't find schema contents classif/assetTypesSchema.xmi"); //$NON-NLS-1$
				}

				dbVersion = "7.1.1.v20080820a";
				setNewVersion(dbVersionRoot, dbConfig, dbVersion + needMigrationTag);
				commit = true;
			} catch (SQLException sqle) {
				throw new IRepositoryAccess.RepositoryException(sqle);
			} catch (IOException ioe) {
				throw new IRepositoryAccess.RepositoryException(ioe);
			} finally {
				closeConnectionWrapper(rset, stmt, commit);
			}
		}

		if(migrate || "7.1.1.v20080820a".equals(dbVersion)) {
			migrate = true;
			connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				stmt = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE, ResultSet.HOLD_CURSORS_OVER_COMMIT); // open updateable cursor
				// move user states out of the id range 9..999 to free the ids for the new built in states
				rset = stmt.executeQuery("SELECT COUNT(*) FROM RAMSCHEMA.STATE WHERE ID BETWEEN 9 AND 999");
				if (rset.next()) {
					int cnt = rset.getInt(1);
					if (cnt > 0) {
						closeAll(rset, null, null, false); rset = null;
						BaseRAMSchemaAccess.UniqueKeyMediator getStateUniqueKeyMediator = new BaseRAMSchemaAccess.UniqueKeyMediator(JDBCMetaData.getStateUniqueKey());
						PreparedStatement stmt1 = null;
						PreparedStatement stmt2 = null;
						try {
							rset = stmt.executeQuery("SELECT ID, NAME FROM RAMSCHEMA.STATE WHERE ID BETWEEN 9 AND 999 " + ((DB_TYPE != 4) ? " FOR UPDATE" : ""));
							stmt1 = connection.prepareStatement("INSERT INTO RAMSCHEMA.STATE (ID, NAME) VALUES(?, ?)");
							stmt2 = connection.prepareStatement("UPDATE RAMSCHEMA.ASSET SET STATEID=? WHERE STATEID=?");
							while (rset.next()) {
								int oldStateId = rset.getInt(1);
								String stateName = rset.getString(2);
								int newStateId = (int) getStateUniqueKeyMediator.getKey(this, cnt);
								rset.updateString(2, "**" + oldStateId);
								rset.updateRow();
								//
								stmt1.clearParameters();
								stmt1.setInt(1, newStateId);
								stmt1.setString(2, stateName);
								stmt1.executeUpdate();
								//
								stmt2.clearParameters();
								stmt2.setInt(1, newStateId);
								stmt2.setInt(2, oldStateId);
								stmt2.executeUpdate();
							}
							closeAll(rset, null, null, false); rset = null;
							stmt.executeUpdate("DELETE FROM RAMSCHEMA.STATE WHERE ID BETWEEN 9 AND 999");
						}				
						finally {
							closeAll(rset, stmt1, null, false); 
							closeAll(null, stmt2, null, false); rset = null; stmt2 = null; stmt1 = null;
						}
					}
				}
				closeAll(rset, null, null, false); rset = null;
				switch (DB_TYPE) {
				case 1:
				case 2:
					stmt.addBatch("CREATE TABLE RAMSCHEMA.LIBRARY (\t\tL_LIBASSETID INTEGER NOT NULL,\t\tL_ITEMTYPE INTEGER NOT NULL,\t\tL_DBID INTEGER DEFAULT NULL,\t\tL_DBVCID VARCHAR(1000) DEFAULT NULL,\t\tL_MODEL_OFFSET INTEGER NOT NULL,\t\tL_MODIFIED SMALLINT DEFAULT 0 NOT NULL\t)"
							+ getCreateTableINClause(stmt, "ASSET"));
					stmt.addBatch("CREATE INDEX RAMSCHEMA.LIB_NDX ON RAMSCHEMA.LIBRARY (L_LIBASSETID ASC)");
					stmt.addBatch("CREATE UNIQUE INDEX RAMSCHEMA.LIB_MODEL_IDX ON RAMSCHEMA.LIBRARY (L_ITEMTYPE ASC, L_DBID ASC, L_DBVCID ASC)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.LIBRARY ADD CONSTRAINT LIBRARY_CK CHECK (L_DBID IS NOT NULL OR L_DBVCID IS NOT NULL)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.LIBRARY ADD CONSTRAINT L_LIBASSET_FK FOREIGN KEY (L_LIBASSETID)\tREFERENCES RAMSCHEMA.ASSET (ID)\tON DELETE CASCADE");
					break;
				case 3:
					stmt.addBatch("CREATE TABLE RAMSCHEMA.LIBRARY (\t\tL_LIBASSETID NUMBER(10,0) NOT NULL,\t\tL_ITEMTYPE NUMBER(10,0) NOT NULL,\t\tL_DBID NUMBER(10,0) DEFAULT NULL,\t\tL_DBVCID VARCHAR2(1000) DEFAULT NULL,\t\tL_MODEL_OFFSET NUMBER(10,0) NOT NULL,\t\tL_MODIFIED NUMBER(5,0) DEFAULT 0 NOT NULL\t)");
					stmt.addBatch("CREATE INDEX RAMSCHEMA.LIB_NDX ON RAMSCHEMA.LIBRARY (L_LIBASSETID ASC)");
					stmt.addBatch("CREATE UNIQUE INDEX RAMSCHEMA.LIB_MODEL_IDX ON RAMSCHEMA.LIBRARY (L_ITEMTYPE ASC, L_DBID ASC, L_DBVCID ASC)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.LIBRARY ADD CONSTRAINT LIBRARY_CK CHECK (L_DBID IS NOT NULL OR L_DBVCID IS NOT NULL)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.LIBRARY ADD CONSTRAINT L_LIBASSET_FK FOREIGN KEY (L_LIBASSETID)\tREFERENCES RAMSCHEMA.ASSET (ID)\tON DELETE CASCADE");
					break;
				case 4:
					// drop the constraints so we can alter the table
					stmt.addBatch("ALTER TABLE RAMSCHEMA.CLASSIFSCH_COMM DROP CONSTRAINT CC_COMMUNITY_FK");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.CLASSIFSCH_COMM DROP CONSTRAINT CC_SCHEMA_FK");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.CLASSIFSCHEMA DROP CONSTRAINT SQL060302161906350");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.CLASSIFSCH_COMM DROP CONSTRAINT CLASSIFSCH_COMM_PK");

					stmt.addBatch("ALTER TABLE RAMSCHEMA.CLASSIFSCHEMA ALTER COLUMN URI nvarchar(440) NOT NULL");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.CLASSIFSCH_COMM ALTER COLUMN CC_SCHEMA nvarchar(440) NOT NULL");

					stmt.addBatch("ALTER TABLE RAMSCHEMA.CLASSIFSCHEMA ADD CONSTRAINT SQL060302161906350 PRIMARY KEY (URI)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.CLASSIFSCH_COMM ADD CONSTRAINT CLASSIFSCH_COMM_PK PRIMARY KEY (CC_SCHEMA, CC_COMMUNITY)");

					// and recreate the constraints
					stmt.addBatch("ALTER TABLE RAMSCHEMA.CLASSIFSCH_COMM ADD CONSTRAINT CC_SCHEMA_FK FOREIGN KEY (CC_SCHEMA)\tREFERENCES RAMSCHEMA.CLASSIFSCHEMA (URI)\tON DELETE CASCADE");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.CLASSIFSCH_COMM ADD CONSTRAINT CC_COMMUNITY_FK FOREIGN KEY (CC_COMMUNITY)\tREFERENCES RAMSCHEMA.RESOURCEGROUP (ID)\tON DELETE CASCADE");
					
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETTYPE ALTER COLUMN AT_ATTR_CONTAINER nvarchar(440)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETTYPE_COMMUN ALTER COLUMN ATCM_ATTR_CONTAINER nvarchar(440)");

					stmt.addBatch("CREATE TABLE RAMSCHEMA.LIBRARY (\t\tL_LIBASSETID int NOT NULL,\t\tL_ITEMTYPE int NOT NULL,\t\tL_DBID int DEFAULT NULL,\t\tL_DBVCID nvarchar(440) DEFAULT NULL,\t\tL_MODEL_OFFSET int NOT NULL,\t\tL_MODIFIED smallint DEFAULT 0 NOT NULL\t)");
					stmt.addBatch("CREATE INDEX LIB_NDX ON RAMSCHEMA.LIBRARY (L_LIBASSETID ASC)");
					stmt.addBatch("CREATE UNIQUE INDEX LIB_MODEL_IDX ON RAMSCHEMA.LIBRARY (L_ITEMTYPE ASC, L_DBID ASC, L_DBVCID ASC) ");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.LIBRARY ADD CONSTRAINT LIBRARY_CK CHECK (L_DBID IS NOT NULL OR L_DBVCID IS NOT NULL)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.LIBRARY ADD CONSTRAINT L_LIBASSET_FK FOREIGN KEY (L_LIBASSETID)\tREFERENCES RAMSCHEMA.ASSET (ID)\tON DELETE CASCADE");
					break;
				default:  
					throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" + DB_TYPE_NAMES[DB_TYPE] + "\"");
				} 

				stmt.addBatch("INSERT INTO RAMSCHEMA.STATE (ID, NAME) VALUES(9, 'Loaded')");
				stmt.addBatch("INSERT INTO RAMSCHEMA.STATE (ID, NAME) VALUES(10, 'Unloaded')");
				
				stmt.executeBatch();

				dbVersion = "7.1.1.v20080825ia";
				setNewVersion(dbVersionRoot, dbConfig, dbVersion + needMigrationTag);
				commit = true;
			} catch (SQLException sqle) {
				throw new IRepositoryAccess.RepositoryException(sqle);
			} finally {
				closeConnectionWrapper(rset, stmt, commit);
			}
		}
		
		if(migrate || "7.1.1.v20080825ia".equals(dbVersion)) {
			migrate = true;
			connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				stmt = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE, ResultSet.HOLD_CURSORS_OVER_COMMIT); // open updateable cursor
				
				// unescape the quotes in the library configuration
				rset = stmt.executeQuery("SELECT CONFIGURATION FROM RAMSCHEMA.ASSETTYPE WHERE ID = 22" + ((DB_TYPE != 4) ? " FOR UPDATE " : "")); //$NON-NLS-1$ //$NON-NLS-2$ 
				if (rset.next()) {
					String config = rset.getString(1);
					String afterConfig = config.replaceAll("\\\\\"", "\""); //$NON-NLS-1$ //$NON-NLS-2$
					if (!Utilities.objectsEqual(config, afterConfig)) {
						if (DB_TYPE != 3) {
							rset.updateString(1, afterConfig);
							rset.updateRow();	
						}
						else {
							Clob mclob = rset.getClob(1);
							mclob.truncate(0);
							Writer clobout = mclob.setCharacterStream(1L);
							clobout.write(afterConfig);
							clobout.close();
							clobout = null;
							mclob = null;
						}
					}
				}
				closeAll(rset, null, null, false); rset = null;
				
				rset = stmt.executeQuery("SELECT CL_SCHEMA FROM RAMSCHEMA.CLASSIFSCHEMA WHERE URI = 'classif/assetTypesSchema/comibmramlibrary/container.xmi'" + ((DB_TYPE != 4) ? " FOR UPDATE " : "")); //$NON-NLS-1$ //$NON-NLS-2$  
				if (rset.next()) {
					String config = rset.getString(1);
					String afterConfig = config.replaceAll("\\\\\"", "\""); //$NON-NLS-1$ //$NON-NLS-2$
					if (!Utilities.objectsEqual(config, afterConfig)) {
						if (DB_TYPE != 3) {
							rset.updateString(1, afterConfig);
							rset.updateRow();	
						}
						else {
							Clob mclob = rset.getClob(1);
							mclob.truncate(0);
							Writer clobout = mclob.setCharacterStream(1L);
							clobout.write(afterConfig);
							clobout.close();
							clobout = null;
							mclob = null;
						}
					}
				}
				closeAll(rset, null, null, false); rset = null;

				dbVersion = "7.1.1.v20080903";
				setNewVersion(dbVersionRoot, dbConfig, dbVersion + needMigrationTag);
				commit = true;
			} catch (SQLException sqle) {
				throw new IRepositoryAccess.RepositoryException(sqle);
			} catch (IOException ioe) {
				throw new IRepositoryAccess.RepositoryException(ioe);
			} finally {
				closeConnectionWrapper(rset, stmt, commit);
			}
		}

		if(migrate || "7.1.1.v20080903".equals(dbVersion)) {
			migrate = true;
			connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				stmt = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE, ResultSet.HOLD_CURSORS_OVER_COMMIT); // open updateable cursor
				switch (DB_TYPE) {
				case 1:
				case 2: {
					stmt.addBatch("ALTER TABLE RAMSCHEMA.LIBRARY ADD COLUMN L_MODTIMESTAMP TIMESTAMP DEFAULT CURRENT TIMESTAMP NOT NULL");
				} break;
				case 3: {
					stmt.addBatch("ALTER TABLE RAMSCHEMA.LIBRARY ADD (L_MODTIMESTAMP TIMESTAMP(6) DEFAULT LOCALTIMESTAMP NOT NULL)");					
				} break;
				case 4: {
					stmt.addBatch("ALTER TABLE RAMSCHEMA.LIBRARY ADD L_MODTIMESTAMP datetime DEFAULT CURRENT_TIMESTAMP NOT NULL");
				} break;
				default:  
					throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" + DB_TYPE_NAMES[DB_TYPE] + "\"");
				} 
				stmt.executeBatch();
				dbVersion = "7.1.1.v20080903a";
				setNewVersion(dbVersionRoot, dbConfig, dbVersion + needMigrationTag);
				commit = true;
			} catch (SQLException sqle) {
				throw new IRepositoryAccess.RepositoryException(sqle);
			} finally {
				closeConnectionWrapper(rset, stmt, commit);
			}
		}

		if(migrate || "7.1.1.v20080903a".equals(dbVersion)) {
			migrate = true;
			connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				stmt = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE, ResultSet.HOLD_CURSORS_OVER_COMMIT); // open updateable cursor
				switch (DB_TYPE) {
				case 1:
				case 2:
					stmt.addBatch("DROP INDEX RAMSCHEMA.ASSET_RESGROUPID");
					stmt.addBatch("CREATE INDEX RAMSCHEMA.ASSET_COMMUN_TYPE ON RAMSCHEMA.ASSET (RESOURCEGROUP ASC, ASSETTYPEID ASC)");
					break;
				case 3:
					stmt.addBatch("DROP INDEX RAMSCHEMA.ASSET_RESGROUPID");
					stmt.addBatch("CREATE INDEX RAMSCHEMA.ASSET_COMMUN_TYPE ON RAMSCHEMA.ASSET (RESOURCEGROUP ASC, ASSETTYPEID ASC)");
					break;
				case 4:
					stmt.addBatch("DROP INDEX ASSET_RESGROUPID ON RAMSCHEMA.ASSET");
					stmt.addBatch("CREATE INDEX ASSET_COMMUN_TYPE ON RAMSCHEMA.ASSET (RESOURCEGROUP ASC, ASSETTYPEID ASC)");
					break;
				default:  
					throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" + DB_TYPE_NAMES[DB_TYPE] + "\"");
				} 
				stmt.executeBatch();
				dbVersion = "7.1.1.v20080905";
				setNewVersion(dbVersionRoot, dbConfig, dbVersion + needMigrationTag);
				commit = true;
			} catch (SQLException sqle) {
				throw new IRepositoryAccess.RepositoryException(sqle);
			} finally {
				closeConnectionWrapper(rset, stmt, commit);
			}
		}

		if(migrate || "7.1.1.v20080905".equals(dbVersion)) {
			migrate = true;
			connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				stmt = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE, ResultSet.HOLD_CURSORS_OVER_COMMIT); // open updateable cursor
				switch (DB_TYPE) {
				case 1:
				case 2:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.USERGROUP ADD COLUMN UG_COLLISION INTEGER DEFAULT 0 NOT NULL");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.USERGROUP_USER ADD COLUMN UGU_CONTROL_COUNTER INTEGER DEFAULT 0 NOT NULL");
					stmt.addBatch("CREATE UNIQUE INDEX RAMSCHEMA.UGU_UG_US_NDX ON RAMSCHEMA.USERGROUP_USER (USERGROUPID ASC, USERID ASC)");
					break;
				case 3:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.USERGROUP ADD (UG_COLLISION NUMBER(10,0) DEFAULT 0 NOT NULL)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.USERGROUP_USER ADD (UGU_CONTROL_COUNTER NUMBER(10,0) DEFAULT 0 NOT NULL)");
					stmt.addBatch("CREATE UNIQUE INDEX RAMSCHEMA.UGU_UG_US_NDX ON RAMSCHEMA.USERGROUP_USER (USERGROUPID ASC, USERID ASC)");
					break;
				case 4:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.USERGROUP ADD UG_COLLISION int DEFAULT 0 NOT NULL");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.USERGROUP_USER ADD UGU_CONTROL_COUNTER int DEFAULT 0 NOT NULL");
					stmt.addBatch("CREATE UNIQUE INDEX UGU_UG_US_NDX ON RAMSCHEMA.USERGROUP_USER (USERGROUPID ASC, USERID ASC)");
					break;
				default:  
					throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" + DB_TYPE_NAMES[DB_TYPE] + "\"");
				} 
				stmt.executeBatch();
				dbVersion = "7.1.1.v20080917";
				setNewVersion(dbVersionRoot, dbConfig, dbVersion + needMigrationTag);
				commit = true;
			} catch (SQLException sqle) {
				throw new IRepositoryAccess.RepositoryException(sqle);
			} finally {
				closeConnectionWrapper(rset, stmt, commit);
			}
		}

		if(migrate || "7.1.1.v20080917".equals(dbVersion)) {
			migrate = true;
			connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				stmt = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE, ResultSet.HOLD_CURSORS_OVER_COMMIT); // open updateable cursor
				switch (DB_TYPE) {
				case 1:
				case 2:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETTYPE ALTER CONFIGURATION SET DATA TYPE CLOB(1 G)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETTYPE_COMMUN ALTER ATCM_CONFIGURATION SET DATA TYPE CLOB(1 G)");
					break;
				case 3:
				case 4:
					break;
				default:  
					throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" + DB_TYPE_NAMES[DB_TYPE] + "\"");
				} 
				stmt.executeBatch();
				dbVersion = "7.1.1.v20080919";
				setNewVersion(dbVersionRoot, dbConfig, dbVersion + needMigrationTag);
				commit = true;
			} catch (SQLException sqle) {
				throw new IRepositoryAccess.RepositoryException(sqle);
			} finally {
				closeConnectionWrapper(rset, stmt, commit);
			}
		}

		if(migrate || "7.1.1.v20080919".equals(dbVersion)) {
			migrate = true;
			connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				stmt = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE, ResultSet.HOLD_CURSORS_OVER_COMMIT); // open updateable cursor
				switch (DB_TYPE) {
				case 1:
				case 2:
					// move the long strings into new large columns
					stmt.addBatch("ALTER TABLE RAMSCHEMA.REPOSITORYMETRIC ADD COLUMN LARGE_STRING_DATA CLOB(1 G) DEFAULT NULL");
					stmt.addBatch("UPDATE RAMSCHEMA.REPOSITORYMETRIC SET LARGE_STRING_DATA = LONG_STRING_DATA, LONG_STRING_DATA = NULL WHERE LONG_STRING_DATA IS NOT NULL");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.REVIEW_PROCESS ADD COLUMN REVIEW_INFO CLOB(1 G) DEFAULT NULL");
					stmt.addBatch("UPDATE RAMSCHEMA.REVIEW_PROCESS SET REVIEW_INFO = REVIEW_INFO_XML, REVIEW_INFO_XML = NULL WHERE REVIEW_INFO_XML IS NOT NULL");
					break;
				case 3:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.REPOSITORYMETRIC RENAME COLUMN LONG_STRING_DATA TO LARGE_STRING_DATA");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.REVIEW_PROCESS RENAME COLUMN REVIEW_INFO_XML TO REVIEW_INFO");
					break;
				case 4: {
					stmt.addBatch("ALTER TABLE RAMSCHEMA.REPOSITORYMETRIC ADD LARGE_STRING_DATA nvarchar(max) DEFAULT NULL");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.REVIEW_PROCESS ADD REVIEW_INFO nvarchar(max) DEFAULT NULL");
					stmt.executeBatch();
					stmt.clearBatch();
					stmt.addBatch("UPDATE RAMSCHEMA.REPOSITORYMETRIC SET LARGE_STRING_DATA = LONG_STRING_DATA WHERE LONG_STRING_DATA IS NOT NULL");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.REPOSITORYMETRIC DROP COLUMN LONG_STRING_DATA");
					stmt.addBatch("UPDATE RAMSCHEMA.REVIEW_PROCESS SET REVIEW_INFO = REVIEW_INFO_XML WHERE REVIEW_INFO_XML IS NOT NULL");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.REVIEW_PROCESS DROP COLUMN REVIEW_INFO_XML");
				} break;
				default:  
					throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" + DB_TYPE_NAMES[DB_TYPE] + "\"");
				} 
				stmt.executeBatch();
				dbVersion = "7.1.1.v20080922";
				setNewVersion(dbVersionRoot, dbConfig, dbVersion + needMigrationTag);
				commit = true;
			} catch (SQLException sqle) {
				throw new IRepositoryAccess.RepositoryException(sqle);
			} finally {
				closeConnectionWrapper(rset, stmt, commit);
			}
		}

		if(migrate || "7.1.1.v20080922".equals(dbVersion)) {
			migrate = true;
			connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				stmt = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE, ResultSet.HOLD_CURSORS_OVER_COMMIT); // open updateable cursor
				switch (DB_TYPE) {
				case 1:
				case 2:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.CLASSIFSCHEMA ALTER CL_SCHEMA SET DATA TYPE CLOB(1 G)");
					break;
				case 3:
				case 4:
					break;
				default:  
					throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" + DB_TYPE_NAMES[DB_TYPE] + "\"");
				} 
				stmt.executeBatch();
				dbVersion = "7.1.1.v20080923";
				setNewVersion(dbVersionRoot, dbConfig, dbVersion + needMigrationTag);
				commit = true;
			} catch (SQLException sqle) {
				throw new IRepositoryAccess.RepositoryException(sqle);
			} finally {
				closeConnectionWrapper(rset, stmt, commit);
			}
		}
		
		if(migrate || "7.1.1.v20080923".equals(dbVersion)) {
			migrate = true;
			connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				stmt = connection.createStatement();
				switch (DB_TYPE) {
				case 1:
				case 2: {
					stmt.addBatch("ALTER TABLE RAMSCHEMA.CLASSIFSCHEMA ALTER CL_SCHEMA SET DEFAULT '<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
							"<xmi:XMI xmi:version=\"2.0\" xmlns:xmi=\"http://www.omg.org/XMI\"/>'"); // empty root node
				} break;
				case 3: {
					stmt.addBatch("ALTER TABLE RAMSCHEMA.CLASSIFSCHEMA MODIFY (CL_SCHEMA DEFAULT '<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
							"<xmi:XMI xmi:version=\"2.0\" xmlns:xmi=\"http://www.omg.org/XMI\"/>')"); // empty root node when Oracle	
				} break;
				case 4: {
					stmt.addBatch("ALTER TABLE RAMSCHEMA.CLASSIFSCHEMA ADD DEFAULT '<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
					"<xmi:XMI xmi:version=\"2.0\" xmlns:xmi=\"http://www.omg.org/XMI\"/>' FOR CL_SCHEMA"); // empty root node for MS SQL Server
				} break;
				default:  
					throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" + DB_TYPE_NAMES[DB_TYPE] + "\"");
				} 
				stmt.executeBatch();
				dbVersion = "7.1.1.v20080923a";
				setNewVersion(dbVersionRoot, dbConfig, dbVersion + needMigrationTag);
				commit = true;
			} catch (SQLException sqle) {
				throw new IRepositoryAccess.RepositoryException(sqle);
			} finally {
				closeConnectionWrapper(rset, stmt, commit);
			}
		}
		
		if(migrate || "7.1.1.v20080923a".equals(dbVersion)) {
			migrate = true;
			connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				stmt = connection.createStatement();
				switch (DB_TYPE) {
				case 1:
				case 2: 
					stmt.addBatch("ALTER TABLE RAMSCHEMA.AUTOKEYGEN ADD COLUMN NEXT_FAVORITE INTEGER DEFAULT 1000 NOT NULL");
					stmt.addBatch("CREATE TABLE RAMSCHEMA.FAVORITE (\t\tFV_ID INTEGER NOT NULL,\t\tFV_USERID INTEGER NOT NULL,\t\tFV_TITLE VARCHAR(500),\t\tFV_ORDER FLOAT(5) DEFAULT 0.0 NOT NULL,\t\tFV_TYPE INTEGER DEFAULT 0 NOT NULL,\t\tFV_IMG_MIMETYPE VARCHAR(50),\t\tFV_IMAGE BLOB,\t\tFV_DATA_MIMETYPE VARCHAR(50),\t\tFV_DATA CLOB,\t\tFV_COLLISION INTEGER DEFAULT 0 NOT NULL\t)"
							+ getCreateTableINClause(stmt, "AUTOKEYGEN"));
					// indexes
					stmt.addBatch("CREATE INDEX RAMSCHEMA.FV_USER_NDX\tON RAMSCHEMA.FAVORITE\t(FV_USERID ASC)");
					// constraints
	    			stmt.addBatch("ALTER TABLE RAMSCHEMA.FAVORITE ADD CONSTRAINT FAVORITES_PK PRIMARY KEY\t(FV_ID)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.FAVORITE ADD CONSTRAINT FV_USER_FK FOREIGN KEY\t(FV_USERID)\tREFERENCES RAMSCHEMA.USERID\t(ID)\tON DELETE CASCADE");
					break;
				case 3: {
					stmt.addBatch("ALTER TABLE RAMSCHEMA.AUTOKEYGEN ADD (NEXT_FAVORITE NUMBER(10,0) DEFAULT 1000 NOT NULL)");
					stmt.addBatch("CREATE TABLE RAMSCHEMA.FAVORITE (\t\tFV_ID NUMBER(10,0) NOT NULL,\t\tFV_USERID NUMBER(10,0) NOT NULL,\t\tFV_TITLE VARCHAR2(500),\t\tFV_ORDER FLOAT(5) DEFAULT 0.0 NOT NULL,\t\tFV_TYPE NUMBER(10,0) DEFAULT 0 NOT NULL,\t\tFV_IMG_MIMETYPE VARCHAR2(50),\t\tFV_IMAGE BLOB,\t\tFV_DATA_MIMETYPE VARCHAR2(50),\t\tFV_DATA CLOB,\t\tFV_COLLISION NUMBER(10,0) DEFAULT 0 NOT NULL\t)");
					// indexes
					stmt.addBatch("CREATE INDEX RAMSCHEMA.FV_USER_NDX\tON RAMSCHEMA.FAVORITE\t(FV_USERID ASC)");
					// constraints
	    			stmt.addBatch("ALTER TABLE RAMSCHEMA.FAVORITE ADD CONSTRAINT FAVORITES_PK PRIMARY KEY\t(FV_ID)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.FAVORITE ADD CONSTRAINT FV_USER_FK FOREIGN KEY\t(FV_USERID)\tREFERENCES RAMSCHEMA.USERID\t(ID)\tON DELETE CASCADE");
				} break;
				case 4: {
					stmt.addBatch("ALTER TABLE RAMSCHEMA.AUTOKEYGEN ADD NEXT_FAVORITE int DEFAULT 1000 NOT NULL");
					stmt.addBatch("CREATE TABLE RAMSCHEMA.FAVORITE (\t\tFV_ID int NOT NULL,\t\tFV_USERID int NOT NULL,\t\tFV_TITLE nvarchar(500),\t\tFV_ORDER FLOAT(5) DEFAULT 0.0 NOT NULL,\t\tFV_TYPE int DEFAULT 0 NOT NULL,\t\tFV_IMG_MIMETYPE nvarchar(50),\t\tFV_IMAGE varbinary(max),\t\tFV_DATA_MIMETYPE nvarchar(50),\t\tFV_DATA nvarchar(max),\t\tFV_COLLISION int DEFAULT 0 NOT NULL\t)");
					// indexes
					stmt.addBatch("CREATE INDEX FV_USER_NDX\tON RAMSCHEMA.FAVORITE\t(FV_USERID ASC)");
					// constraints
	    			stmt.addBatch("ALTER TABLE RAMSCHEMA.FAVORITE ADD CONSTRAINT FAVORITES_PK PRIMARY KEY\t(FV_ID)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.FAVORITE ADD CONSTRAINT FV_USER_FK FOREIGN KEY\t(FV_USERID)\tREFERENCES RAMSCHEMA.USERID\t(ID)\tON DELETE CASCADE");
				} break;
				default:  
					throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" + DB_TYPE_NAMES[DB_TYPE] + "\"");
				} 
				stmt.executeBatch();
				dbVersion = "7.1.1.v20081007";
				setNewVersion(dbVersionRoot, dbConfig, dbVersion + needMigrationTag);
				commit = true;
			} catch (SQLException sqle) {
				throw new IRepositoryAccess.RepositoryException(sqle);
			} finally {
				closeConnectionWrapper(rset, stmt, commit);
			}
		}
		
		if(migrate || "7.1.1.v20081007".equals(dbVersion)) {
			migrate = true;
			connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				stmt = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE, ResultSet.HOLD_CURSORS_OVER_COMMIT); // open updateable cursor
				switch (DB_TYPE) {
				case 1:
				case 2:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSET ADD COLUMN PENDING_CTRL_FLAG SMALLINT DEFAULT 0 NOT NULL ADD COLUMN PENDING_STATUS SMALLINT DEFAULT 0 NOT NULL");
					stmt.addBatch("DROP INDEX RAMSCHEMA.ASSET_EXTID");
					stmt.addBatch("CREATE UNIQUE INDEX RAMSCHEMA.ASSET_EXTID ON RAMSCHEMA.ASSET (EXTERNALID ASC, "
									+ " VERSION ASC, "
									+ " PENDING_CTRL_FLAG ASC)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETVERSIONHISTORY ADD COLUMN AVH_SUBMISSION CHAR(1) DEFAULT ' ' NOT NULL");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETVERSIONHISTORY DROP CONSTRAINT C7220450");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETVERSIONHISTORY ADD CONSTRAINT C7220450 PRIMARY KEY (EXTERNALID, VERSION, AVH_SUBMISSION)");
					break;
				case 3:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSET ADD( PENDING_CTRL_FLAG NUMBER(5,0) DEFAULT 0 NOT NULL, PENDING_STATUS NUMBER(5,0) DEFAULT 0 NOT NULL)");
					stmt.addBatch("DROP INDEX RAMSCHEMA.ASSET_EXTID");
					stmt.addBatch("CREATE UNIQUE INDEX RAMSCHEMA.ASSET_EXTID ON RAMSCHEMA.ASSET (EXTERNALID ASC, "
							+ " VERSION ASC, "
							+ " PENDING_CTRL_FLAG ASC)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETVERSIONHISTORY ADD (AVH_SUBMISSION CHAR(1) DEFAULT ' ' NOT NULL)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETVERSIONHISTORY DROP CONSTRAINT C7220450");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETVERSIONHISTORY ADD CONSTRAINT C7220450 PRIMARY KEY (EXTERNALID, VERSION, AVH_SUBMISSION)");
					break;
				case 4:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSET ADD PENDING_CTRL_FLAG smallint DEFAULT 0 NOT NULL, PENDING_STATUS smallint DEFAULT 0 NOT NULL");
					// recreate the index but have the DBMS drop the existing one and create the new one
					stmt.addBatch("CREATE UNIQUE INDEX ASSET_EXTID ON RAMSCHEMA.ASSET (EXTERNALID ASC, "
									+ " VERSION ASC, "
									+ " PENDING_CTRL_FLAG ASC) WITH (DROP_EXISTING = ON)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETVERSIONHISTORY ADD AVH_SUBMISSION nchar(1) DEFAULT ' ' NOT NULL");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETVERSIONHISTORY DROP CONSTRAINT C7220450");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETVERSIONHISTORY ADD CONSTRAINT C7220450 PRIMARY KEY (EXTERNALID, VERSION, AVH_SUBMISSION)");
					break;
				default:  
					throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" + DB_TYPE_NAMES[DB_TYPE] + "\"");
				} 
				stmt.executeBatch();
				dbVersion = "7.1.1.v20081024";
				setNewVersion(dbVersionRoot, dbConfig, dbVersion + needMigrationTag);
				commit = true;
			} catch (SQLException sqle) {
				throw new IRepositoryAccess.RepositoryException(sqle);
			} finally {
				closeConnectionWrapper(rset, stmt, commit);
			}
		}

		if(migrate || "7.1.1.v20081024".equals(dbVersion)) {
			migrate = true;
			connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				stmt = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE, ResultSet.HOLD_CURSORS_OVER_COMMIT); // open updateable cursor
				stmt.executeUpdate("INSERT INTO RAMSCHEMA.EXTENSION_POINT (ID, TYPE, NAME, CONFIGURATION, COLLISION) VALUES(1, 1, 'Default Policies', 'com.ibm.ram.repository.policy.RAMPolicyGovernor', 0)");
				dbVersion = "7.1.1.v20081121";
				setNewVersion(dbVersionRoot, dbConfig, dbVersion + needMigrationTag);
				commit = true;
			} catch (SQLException sqle) {
				throw new IRepositoryAccess.RepositoryException(sqle);
			} finally {
				closeConnectionWrapper(rset, stmt, commit);
			}
		}
		boolean needIndexMigration = false; // the index is only migrated when coming from 7.1.1.v20081121 or older
		if(migrate || "7.1.1.v20081121".equals(dbVersion)) {
			migrate = true;
			dbVersion = "7.1.1.1.v20090206";
			needMigrationTag = ((needMigrationTag.length() == 0) ? " options " : needMigrationTag) + ' ' + 4 + ' ';
			needIndexMigration = true;
			setNewVersion(dbVersionRoot, dbConfig, dbVersion + needMigrationTag);
		}

		if(migrate || "7.1.1.1.v20090206".equals(dbVersion)) {
			migrate = true;
			connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				stmt = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE, ResultSet.HOLD_CURSORS_OVER_COMMIT); // open updateable cursor
				stmt.executeUpdate("UPDATE RAMSCHEMA.REPOSITORYROLE  SET TEST_DATA='<?xml version=\"1.0\" encoding=\"UTF-8\"?><com.ibm.ram.repository.sdo:AggregationTest xmi:version=\"2.0\" xmlns:xmi=\"http://www.omg.org/XMI\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:com.ibm.ram.repository.sdo=\"http:///com/ibm/ram/repository/sdo.ecore\" and=\"false\"><tests xsi:type=\"com.ibm.ram.repository.sdo:PublishedStateFixedTest\"><kinds>Read</kinds></tests><tests xsi:type=\"com.ibm.ram.repository.sdo:PublishedStateFixedTest\" onHasPending=\"true\"><kinds>PendingRead</kinds></tests></com.ibm.ram.repository.sdo:AggregationTest>', DESCRIPTION='Read asset details when in published state or read when the pending asset is in review.' WHERE NAME='Read' AND ROLE_TYPE=14");
				dbVersion = "7.1.1.1.v20090219";
				setNewVersion(dbVersionRoot, dbConfig, dbVersion + needMigrationTag);
				commit = true;
			} catch (SQLException sqle) {
				throw new IRepositoryAccess.RepositoryException(sqle);
			} finally {
				closeConnectionWrapper(rset, stmt, commit);
			}
		}
		
		if(migrate || "7.1.1.1.v20090219".equals(dbVersion)) {
			migrate = true;
			connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				stmt = connection.createStatement();
				switch (DB_TYPE) {
				case 1:
				case 2: {
					stmt.addBatch("CREATE TABLE RAMSCHEMA.BUSY_ASSET (\t\tBA_ASSETID INTEGER NOT NULL,\t\tBA_TYPE CHAR(1) NOT NULL,\t\tBA_TIME TIMESTAMP DEFAULT CURRENT TIMESTAMP NOT NULL,\t\tBA_SERVER VARCHAR(500),\t\tBA_URI VARCHAR(1000)\t)"
							+ getCreateTableINClause(stmt, "ASSET"));
					// constraints
	    			stmt.addBatch("ALTER TABLE RAMSCHEMA.BUSY_ASSET ADD CONSTRAINT BUSY_ASSET_PK PRIMARY KEY\t(BA_ASSETID)");
				} break;
				case 3: {
					stmt.addBatch("CREATE TABLE RAMSCHEMA.BUSY_ASSET (\t\tBA_ASSETID NUMBER(10,0) NOT NULL,\t\tBA_TYPE CHAR(1) NOT NULL,\t\tBA_TIME TIMESTAMP(6) DEFAULT LOCALTIMESTAMP NOT NULL,\t\tBA_SERVER VARCHAR2(500),\t\tBA_URI VARCHAR2(1000)\t)");
					// constraints
	    			stmt.addBatch("ALTER TABLE RAMSCHEMA.BUSY_ASSET ADD CONSTRAINT BUSY_ASSET_PK PRIMARY KEY\t(BA_ASSETID)");
				} break;
				case 4: {
					stmt.addBatch("CREATE TABLE RAMSCHEMA.BUSY_ASSET (\t\tBA_ASSETID int NOT NULL,\t\tBA_TYPE nchar(1) NOT NULL,\t\tBA_TIME datetime DEFAULT CURRENT_TIMESTAMP NOT NULL,\t\tBA_SERVER nvarchar(500),\t\tBA_URI nvarchar(1000)\t)");
					// constraints
	    			stmt.addBatch("ALTER TABLE RAMSCHEMA.BUSY_ASSET ADD CONSTRAINT BUSY_ASSET_PK PRIMARY KEY\t(BA_ASSETID)");
				} break;
				default:  
					throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" + DB_TYPE_NAMES[DB_TYPE] + "\"");
				} 
				stmt.executeBatch();
				dbVersion = "7.1.1.1.v20090226";
				setNewVersion(dbVersionRoot, dbConfig, dbVersion + needMigrationTag);
				commit = true;
			} catch (SQLException sqle) {
				throw new IRepositoryAccess.RepositoryException(sqle);
			} finally {
				closeConnectionWrapper(rset, stmt, commit);
			}
		}

		if(migrate || "7.1.1.1.v20090226".equals(dbVersion)) {
			migrate = true;
			connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				stmt = connection.createStatement();
				switch (DB_TYPE) {
				case 1:
				case 2: {
					stmt.addBatch("ALTER TABLE RAMSCHEMA.TAG DROP CONSTRAINT C5102136");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.TAG ADD CONSTRAINT C5102136 FOREIGN KEY\t(ASSET_ID)\tREFERENCES RAMSCHEMA.ASSET\t(ID)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.TAG DROP CONSTRAINT C7483428");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.TAG ADD CONSTRAINT C7483428 FOREIGN KEY\t(USER_ID)\tREFERENCES RAMSCHEMA.USERID\t(ID)");
					stmt.addBatch("CREATE TABLE RAMSCHEMA.TAG_MQT (\t\tMQTTAG_TAG VARCHAR(64) NOT NULL,\t\tMQTTAG_FIRSTCREATED TIMESTAMP NOT NULL,\t\tMQTTAG_LASTCREATED TIMESTAMP NOT NULL\t)"
							+ getCreateTableINClause(stmt, "TAG"));
					// indexes
					stmt.addBatch("CREATE INDEX RAMSCHEMA.TAG_LSTCRTD_NDX\tON RAMSCHEMA.TAG_MQT\t(MQTTAG_LASTCREATED\t\tDESC)");
					stmt.addBatch("CREATE INDEX RAMSCHEMA.TAG_LAST_UNIQ_NDX\tON RAMSCHEMA.TAG_MQT\t(MQTTAG_FIRSTCREATED\t\tDESC)");
					// constraints
					stmt.addBatch("ALTER TABLE RAMSCHEMA.TAG_MQT ADD CONSTRAINT TAG_MQT_PK PRIMARY KEY\t(MQTTAG_TAG)");
				} break;
				case 3: {
					stmt.addBatch("ALTER TABLE RAMSCHEMA.TAG DROP CONSTRAINT C5102136");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.TAG ADD CONSTRAINT C5102136 FOREIGN KEY\t(ASSET_ID)\tREFERENCES RAMSCHEMA.ASSET\t(ID)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.TAG DROP CONSTRAINT C7483428");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.TAG ADD CONSTRAINT C7483428 FOREIGN KEY\t(USER_ID)\tREFERENCES RAMSCHEMA.USERID\t(ID)");
					stmt.addBatch("CREATE TABLE RAMSCHEMA.TAG_MQT (\t\tMQTTAG_TAG VARCHAR2(64) NOT NULL,\t\tMQTTAG_FIRSTCREATED TIMESTAMP(6) NOT NULL,\t\tMQTTAG_LASTCREATED TIMESTAMP(6) NOT NULL\t)");
					// indexes
					stmt.addBatch("CREATE INDEX RAMSCHEMA.TAG_LSTCRTD_NDX\tON RAMSCHEMA.TAG_MQT\t(MQTTAG_LASTCREATED\t\tDESC)");
					stmt.addBatch("CREATE INDEX RAMSCHEMA.TAG_LAST_UNIQ_NDX\tON RAMSCHEMA.TAG_MQT\t(MQTTAG_FIRSTCREATED\t\tDESC)");
					// constraints
					stmt.addBatch("ALTER TABLE RAMSCHEMA.TAG_MQT ADD CONSTRAINT TAG_MQT_PK PRIMARY KEY\t(MQTTAG_TAG)");
				} break;
				case 4: {
					stmt.addBatch("ALTER TABLE RAMSCHEMA.TAG DROP CONSTRAINT C5102136");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.TAG ADD CONSTRAINT C5102136 FOREIGN KEY\t(ASSET_ID)\tREFERENCES RAMSCHEMA.ASSET\t(ID)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.TAG DROP CONSTRAINT C7483428");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.TAG ADD CONSTRAINT C7483428 FOREIGN KEY\t(USER_ID)\tREFERENCES RAMSCHEMA.USERID\t(ID)");
					stmt.addBatch("CREATE TABLE RAMSCHEMA.TAG_MQT (\t\tMQTTAG_TAG nvarchar(64) NOT NULL,\t\tMQTTAG_FIRSTCREATED datetime NOT NULL,\t\tMQTTAG_LASTCREATED datetime NOT NULL\t)");
					// indexes
					stmt.addBatch("CREATE INDEX TAG_LSTCRTD_NDX\tON RAMSCHEMA.TAG_MQT\t(MQTTAG_LASTCREATED\t\tDESC)");
					stmt.addBatch("CREATE INDEX TAG_LAST_UNIQ_NDX\tON RAMSCHEMA.TAG_MQT\t(MQTTAG_FIRSTCREATED\t\tDESC)");
					// constraints
					stmt.addBatch("ALTER TABLE RAMSCHEMA.TAG_MQT ADD CONSTRAINT TAG_MQT_PK PRIMARY KEY\t(MQTTAG_TAG)");
				} break;
				default:
					throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" + DB_TYPE_NAMES[DB_TYPE] + "\"");
				}
				stmt.executeBatch();

				// finally populate
				Statement mqtCreate = connection.createStatement();
				try {
					mqtCreate.executeUpdate("INSERT INTO RAMSCHEMA.TAG_MQT (MQTTAG_TAG, MQTTAG_FIRSTCREATED, MQTTAG_LASTCREATED)"
							+ " SELECT TAG, MIN(CREATED), MAX(CREATED) FROM RAMSCHEMA.TAG GROUP BY TAG");
				}
				finally {
					closeAll(null, mqtCreate, null, true);
				}

				dbVersion = "7.1.1.1.v20090303";
				setNewVersion(dbVersionRoot, dbConfig, dbVersion + needMigrationTag);
				commit = true;
			}
			catch (SQLException sqle) {
				throw new IRepositoryAccess.RepositoryException(sqle);
			}
			finally {
				closeConnectionWrapper(rset, stmt, commit);
			}
		}

		if (needAttachedFilesMigration) {
			migrate = true;
			connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				long startAttachmentId = -1L;
				stmt = connection.createStatement();
				rset = stmt.executeQuery("SELECT VALUE FROM RAMSCHEMA.CONFIGURATION WHERE CONFIG_KEY = 'ram.attachedFilesMigrationStartId'"); //$NON-NLS-1$
				if (rset.next()) {
					String id = rset.getString(1);
					startAttachmentId = Long.valueOf(id).longValue();
				}
				closeAll(rset, stmt, null, commit); stmt = null; rset = null;
				RepositoryStorageAccess racc = new RepositoryStorageAccess();
				PreparedStatement updateConfigStmt = connection.prepareStatement("UPDATE RAMSCHEMA.CONFIGURATION SET VALUE = ? WHERE CONFIG_KEY = 'ram.attachedFilesMigrationStartId'"); //$NON-NLS-1$
				try {
					stmt = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE, ResultSet.HOLD_CURSORS_OVER_COMMIT);
					rset = stmt.executeQuery("SELECT A_ID, A_FILE_URI FROM RAMSCHEMA.ATTACHMENT WHERE A_ID > " + startAttachmentId); //$NON-NLS-1$
					int configCnt = 10;
					while (rset.next()) {
						long aid = rset.getLong(1);
						try {
							String fileURIString = rset.getString(2);
							java.net.URI fileURI = new java.net.URI(fileURIString);
							java.net.URI newFileURI = racc.migrateAttachmentFile7100v20080226(aid, fileURI);
							if (!fileURI.equals(newFileURI)) {
								rset.updateString(2, newFileURI.toString());
								rset.updateRow();
							}
						}
						catch (URISyntaxException urise) {
							LOGGER.warn("Couldn't create URI for attachment " + aid, urise);
						}
						catch (IOException e) {
							LOGGER.warn("Couldn't migrate URI for attachment " + aid, e);			
						}
						--configCnt;
						if (configCnt <= 0) {
							// record the progress and commit every 10 attachments
							updateConfigStmt.setString(1, Long.toString(aid));
							updateConfigStmt.execute();
							updateConfigStmt.clearParameters();
							commitConnectionWrapper();
							configCnt = 10;
						}
					}
				}
				finally {
					closeAll(null,  updateConfigStmt, null, commit); updateConfigStmt = null;
				}
				needMigrationTag = removeOption(needMigrationTag, 2);
				setNewVersion(dbVersionRoot, dbConfig, dbVersion + needMigrationTag);
				stmt.executeUpdate("DELETE FROM RAMSCHEMA.CONFIGURATION WHERE CONFIG_KEY = 'ram.attachedFilesMigrationStartId'"); //$NON-NLS-1$
				commit = true;
			}
			catch (SQLException sqle) {
				throw new IRepositoryAccess.RepositoryException(sqle);
			} finally {
				closeConnectionWrapper(rset, stmt, commit);
			}
		}
		
		if(needIndexMigration) {
			// when the index folder comes from the database default, point it at the local folder
			RAMIndexConfiguration index = (RAMIndexConfiguration)
				ConfigurationManager.getInstance().getConfiguration("com.ibm.ram.index.folder");
			if (index.isFromDB() && !index.isPropertySet()) {
				RAMLocalConfiguration local = (RAMLocalConfiguration)
					ConfigurationManager.getInstance().getConfiguration("com.ibm.ram.local.folder");
				if (!local.isFromDB() || local.isPropertySet()) {
					IUser admin = com.ibm.ram.repository.security.SecurityManager.getManager().getUser("ram.repositoryprocess");
					try {
						ConfigurationManager.getInstance().setProperty(admin,
							"com.ibm.ram.index.folder", local.getProperty());
					} catch (RAMConfigurationException cex) {
						LOGGER.error("Error migration index for 7.1.1.1.v20090206", cex);
					}
				}
			}
			needMigrationTag = removeOption(needMigrationTag, 4);
			setNewVersion(dbVersionRoot, dbConfig, dbVersion + needMigrationTag);
		}
		if (needCommunityNamesMigration) {
			migrate = true;
			Connection otherConnection = createJDBCConnection("RAM_Con"); //$NON-NLS-1$
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				IUser admin = com.ibm.ram.repository.security.SecurityManager.getManager().getUser("ram.repositoryprocess");
				stmt = otherConnection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE, ResultSet.HOLD_CURSORS_OVER_COMMIT); // open updateable cursor
				rset = stmt.executeQuery("SELECT GRPID FROM RAMSCHEMA.MIG_V20080613 WHERE GRPID IS NOT NULL"); //$NON-NLS-1$
				CommunityAssetManager cam = CommunityAssetManager.getInstance();
				while (rset.next()) {
					int communityId = rset.getInt(1);
					if (!com.ibm.ram.repository.security.SecurityManager.isRepositoryCommunity(communityId)) {
						try {
							ResourceGroup community = (ResourceGroup)getResourceGroup(communityId).getResourceGroups().get(0);
							if (LOGGER.isDebugEnabled()) {
							  LOGGER.debug(MessageFormat.format("Migrating {0} community (id: {1}).", //$NON-NLS-1$
							    community.getName(), new Integer(community.getId())));
							}
							if (community.isSetCommunityAssetId()) {
							  cam.modifyCommunityAsset(admin, community);
							} else {
							  cam.createNewCommunityAsset(admin, community);
							}
							ActivityManager.getInstance().recordActivity(121, null, null, admin, community.getId(), community.getName(), null);
							rset.updateNull(1); rset.updateRow(); // clear
							otherConnection.commit();
						} catch (IRepositoryAccess.ResourceGroupNotFoundException rgnfe) {
							LOGGER.warn("Could not find a community during migration", rgnfe);
						} catch (IRepositoryAccess.AssetAlreadyExistsException aaee) {
						  LOGGER.warn("Did not create a new community asset for community we thought needed migrating", aaee);
						} catch (IRepositoryAccess.DeadlockException e) {
							LOGGER.warn("Migration error.", e);
						} catch (IRepositoryAccess.AssetNotFoundException e) {
							LOGGER.warn("Migration error.", e);
						} catch (IRepositoryAccess.CollisionDetectedException e) {
							LOGGER.warn("Migration error.", e);
						}
					}
				}
				closeAll(rset, stmt, null, true); rset = null; stmt = null;
				otherConnection.commit();
				stmt = otherConnection.createStatement();
				stmt.execute("DROP TABLE RAMSCHEMA.MIG_V20080613"); //$NON-NLS-1$
				closeAll(null, stmt, otherConnection, true); stmt = null; otherConnection = null;
				needMigrationTag = removeOption(needMigrationTag, 3);
				setNewVersion(dbVersionRoot, dbConfig, dbVersion + needMigrationTag);
				commit = true;
			}
			catch (SQLException sqle) {
				throw new IRepositoryAccess.RepositoryException(sqle);
			} finally {
				closeAll(rset, stmt, otherConnection, commit);
			}
		}
		if (needCommunityPages) {
			migrate = true;
			Connection otherConnection = createJDBCConnection("RAM_Con"); //$NON-NLS-1$
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				IUser admin = com.ibm.ram.repository.security.SecurityManager.getManager().getUser("ram.repositoryprocess");
				stmt = otherConnection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT);
				if (DB_TYPE != 4) {
					rset = stmt.executeQuery("SELECT ID FROM RAMSCHEMA.RESOURCEGROUP WHERE COMMUNITY_ASSETID IS NULL" +
							((DB_TYPE == 1) ? " WITH CS" : ""));
				}
				else {
					rset = stmt.executeQuery("SELECT ID FROM RAMSCHEMA.RESOURCEGROUP WITH(READUNCOMMITTED) WHERE COMMUNITY_ASSETID IS NULL");
				}
				CommunityAssetManager cam = CommunityAssetManager.getInstance();
				while (rset.next()) {
					int communityId = rset.getInt(1);
					if (!com.ibm.ram.repository.security.SecurityManager.isRepositoryCommunity(communityId)) {
						try {
							ResourceGroup community = (ResourceGroup)getResourceGroup(communityId).getResourceGroups().get(0);
							if (LOGGER.isDebugEnabled()) {
							  LOGGER.debug(MessageFormat.format("Migrating {0} community (id: {1}).", //$NON-NLS-1$
							    community.getName(), Integer.valueOf(community.getId())));
							}
							cam.createNewCommunityAsset(admin, community);
						} catch (IRepositoryAccess.ResourceGroupNotFoundException rgnfe) {
							LOGGER.warn("Could not find a community during migration", rgnfe);
						} catch (IRepositoryAccess.AssetAlreadyExistsException aaee) { 
						  LOGGER.warn("Did not create a new community asset for community we thought needed migrating", aaee);
						}
					}
				}
				closeAll(rset, stmt, otherConnection, true); rset = null; stmt = null; otherConnection = null;
				needMigrationTag = removeOption(needMigrationTag, 1);
				setNewVersion(dbVersionRoot, dbConfig, dbVersion + needMigrationTag);
				commit = true;
			}
			catch (SQLException sqle) {
				throw new IRepositoryAccess.RepositoryException(sqle);
			} finally {
				closeAll(rset, stmt, otherConnection, commit);
			}
		}
		return migrate; 
	}

}

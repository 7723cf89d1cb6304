/*
 * Brings an older RAMSCHEMA database up through a chain of migration steps, and provides the JDBC
 * and SDO mediator reads and writes for asset types, states, communities, category schemas,
 * extension points, favorites, library rows, user groups and busy-asset rows. migrateCurrent reads
 * the stored version string, runs every step from that level onward, and stores the next version
 * after each step. It then runs the deferred jobs named by option numbers in the version string.
 * Most other methods borrow the shared connection wrapper and release it through
 * closeConnectionWrapper or closeMediator with a commit flag. Mediators are built on first use and
 * reattached to the current wrapper on later calls.
 */
package com.ibm.ram.repository.core.sdo;

import com.ibm.ram.repository.core.IRepositoryAccess;
import org.apache.log4j.Level;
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
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import com.ibm.ram.common.emf.AssetPendingStatus;
import com.ibm.ram.common.emf.AssetRelationshipKind;
import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.State;
import com.ibm.ram.repository.sdo.User;
import com.ibm.ram.repository.sdo.UserGroup;
import com.ibm.ram.repository.security.IUserGroupInformation;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.repository.storage.AccessContext;
import java.sql.Timestamp;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.repository.sdo.UserGroupRelationship;
import com.ibm.ram.repository.sdo.UserRelationship;
import com.ibm.websphere.sdo.mediator.JDBCMediator;
import commonj.sdo.DataObject;
import java.io.FileNotFoundException;
import java.util.Iterator;
import java.util.Map;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import com.ibm.ram.common.util.InputStreamInformation;
import com.ibm.ram.common.util.RAMURIConverter;
import com.ibm.ram.repository.sdo.SDOPackage;
import com.ibm.websphere.sdo.mediator.exception.MediatorException;
import com.ibm.websphere.sdo.mediator.jdbc.JDBCMediatorFactory;
import com.ibm.websphere.sdo.mediator.jdbc.exception.InvalidMetadataException;
import com.ibm.ram.common.data.CommunityInformation;
import com.ibm.ram.repository.sdo.ExtensionPoint;
import com.ibm.ram.repository.sdo.ExtensionPointKind;
import com.ibm.ram.repository.sdo.Favorite;
import com.ibm.websphere.sdo.mediator.jdbc.exception.OCCException;
import com.ibm.ws.sdo.mediator.jdbc.queryengine.QueryEngineException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.sdo.EChangeSummary;
import org.eclipse.emf.ecore.sdo.util.SDOUtil;
import com.ibm.fsearch.InvalidQueryException;
import com.ibm.ram.common.data.RelationshipRange;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.defaultprofile.RelatedAsset;
import com.ibm.ram.internal.common.bundles.StoredMessage;
import com.ibm.ram.internal.common.util.RelationshipRangeUtility;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.assets.IInternalAssetInformation;
import com.ibm.ram.repository.assets.SearchRelationshipInformation;
import com.ibm.ram.repository.assets.SearchResults;
import com.ibm.ram.repository.core.AssetRelationshipManager;
import com.ibm.ram.repository.sdo.AssetRelationType;
import java.util.HashMap;
import com.ibm.ram.common.emf.ArtifactDetails;
import com.ibm.ram.common.emf.EMFPackage;
import com.ibm.ram.repository.sdo.AssetType;
import org.eclipse.emf.ecore.resource.Resource;
import com.ibm.ram.repository.sdo.impl.FavoriteImpl;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.sql.Blob;
import com.ibm.ram.cache.NotificationManager;
import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.emf.FavoriteType;
import com.ibm.ram.repository.storage.IAccessContext;
import com.ibm.ram.was.ServerAccess;
import java.util.concurrent.TimeUnit;


/**
 * The schema access of release 7.1 and the steps that bring older databases up to it. The later
 * releases extend it (RAMSchemaAccess72, RAMSchemaAccess751), and RAMSchemaAccess is the current one.
 */
public abstract class RAMSchemaAccess71 extends BaseRAMSchemaAccess {

   /**
    * Starting value of testRelease for each new instance. It is static and not final, so setting
    * it before instances are made turns on the strict release check for all of them at once, which
    * suits a test run.
    */
   static boolean DEFAULT_TEST_RELEASE = false;

   /**
    * When true, releaseSchemaAccess throws after it has closed a connection left open, instead of
    * only logging a warning. A test then fails on the caller that forgot to release its
    * connection, and normal runs only log the stack.
    */
   boolean testRelease = DEFAULT_TEST_RELEASE;

   //Constants to track what migrations are needed
   private static final int NEED_COMMUNITY_PAGES = 1;

   /**
    * Option numbers that may follow the options marker in the stored version string.
    * migrateCurrent and removeOption use the literals 1 to 4 directly, so these values must keep
    * matching those literals.
    */
   private static final int NEED_ATTACHED_FILES_MIGRATION = 2;

   /**
    * Option 3: the community asset job for communities renamed by the name-normalizing step.
    */
   private static final int NEED_COMMUNITY_NAMES_MIGRATION = 3;

   /**
    * Option 4: the index folder check, added by a step that does no database work of its own.
    */
   private static final int NEED_INDEX_MIGRATION = 4;

   /**
    * The word that introduces the option list in a stored version string.
    */
   private static final String OPTIONS = "options";

   /**
    * Evaluates to the word options with one space on each side. This is the same marker
    * migrateCurrent finds with indexOf, and the spaces keep the word from matching inside a
    * version token.
    */
   private static final String NEED_MIGRATION = " " + OPTIONS + " ";

   /**
    * Selects the indexing columns of assets dirtied at or after a given time, oldest first.
    * getIndexingQueryIterator uses the same text inline.
    */
   private static final String GET_INDEXING_QUERY_ITERATOR_FROM_SQL = "SELECT ASSET.ID, ASSET.STATEID, ASSET.LAST_MODIFIED, ASSET.LAST_DIRTY, ASSET.LAST_ARTIFACTS_DIRTY, ASSET.EXTERNALID, ASSET.VERSION, ASSET.PENDING_STATUS FROM RAMSCHEMA.ASSET ASSET  WHERE ASSET.LAST_DIRTY >= ? ORDER BY ASSET.LAST_DIRTY";

   /**
    * Same columns for assets dirtied at or before a given time.
    */
   private static final String GET_INDEXING_QUERY_ITERATOR_TO_SQL = "SELECT ASSET.ID, ASSET.STATEID, ASSET.LAST_MODIFIED, ASSET.LAST_DIRTY, ASSET.LAST_ARTIFACTS_DIRTY, ASSET.EXTERNALID, ASSET.VERSION, ASSET.PENDING_STATUS FROM RAMSCHEMA.ASSET ASSET  WHERE ASSET.LAST_DIRTY <= ? ORDER BY ASSET.LAST_DIRTY";

   /**
    * Same columns for assets whose LAST_DIRTY lies between two times, both ends included.
    */
   private static final String GET_INDEXING_QUERY_ITERATOR_FROM_TO_SQL = "SELECT ASSET.ID, ASSET.STATEID, ASSET.LAST_MODIFIED, ASSET.LAST_DIRTY, ASSET.LAST_ARTIFACTS_DIRTY, ASSET.EXTERNALID, ASSET.VERSION, ASSET.PENDING_STATUS FROM RAMSCHEMA.ASSET ASSET  WHERE ASSET.LAST_DIRTY BETWEEN ? AND ? ORDER BY ASSET.LAST_DIRTY";

   /**
    * db2 form of the lower-bound query, with the WITH CS isolation clause appended. The db2 forms
    * below follow the same rule.
    */
   private static final String GET_INDEXING_QUERY_ITERATOR_FROM_DB2_SQL = "SELECT ASSET.ID, ASSET.STATEID, ASSET.LAST_MODIFIED, ASSET.LAST_DIRTY, ASSET.LAST_ARTIFACTS_DIRTY, ASSET.EXTERNALID, ASSET.VERSION, ASSET.PENDING_STATUS FROM RAMSCHEMA.ASSET ASSET  WHERE ASSET.LAST_DIRTY >= ? ORDER BY ASSET.LAST_DIRTY WITH CS";

   /**
    * db2 form of the upper-bound query.
    */
   private static final String GET_INDEXING_QUERY_ITERATOR_TO_DB2_SQL = "SELECT ASSET.ID, ASSET.STATEID, ASSET.LAST_MODIFIED, ASSET.LAST_DIRTY, ASSET.LAST_ARTIFACTS_DIRTY, ASSET.EXTERNALID, ASSET.VERSION, ASSET.PENDING_STATUS FROM RAMSCHEMA.ASSET ASSET  WHERE ASSET.LAST_DIRTY <= ? ORDER BY ASSET.LAST_DIRTY WITH CS";

   /**
    * db2 form of the two-bound query.
    */
   private static final String GET_INDEXING_QUERY_ITERATOR_FROM_TO_DB2_SQL = "SELECT ASSET.ID, ASSET.STATEID, ASSET.LAST_MODIFIED, ASSET.LAST_DIRTY, ASSET.LAST_ARTIFACTS_DIRTY, ASSET.EXTERNALID, ASSET.VERSION, ASSET.PENDING_STATUS FROM RAMSCHEMA.ASSET ASSET  WHERE ASSET.LAST_DIRTY BETWEEN ? AND ? ORDER BY ASSET.LAST_DIRTY WITH CS";

   /**
    * Asset ids that a user holds with one relationship kind, either directly or through any user
    * group the user belongs to. UNION drops an id found both ways. The parameters are user id,
    * kind, user id, kind, in that order.
    */
   private static final String GET_ASSETS_FOR_USER_WITH_RELATIONSHIP = "SELECT ASSETID FROM RAMSCHEMA.USERRELATIONSHIP WHERE USERID = ? AND KIND = ? UNION SELECT ASSETID FROM RAMSCHEMA.UGRP_RELATIONSHIP WHERE USERGROUPID IN (SELECT USERGROUPID FROM RAMSCHEMA.USERGROUP_USER WHERE USERID = ?) AND KIND = ?";

   /**
    * The resource set that this access loads manifests and schemas into.
    */
   private ResourceSet resourceSet;

   /**
    * Does no setup. The resource set is made on the first getResourceSet call, and each mediator
    * on the first use of its query.
    */
   RAMSchemaAccess71() {
   }

   /**
    * Made on first use, with this access's URI converter, unless the factory handed one in. A category schema's
    * resource is made under the URI that the converter gives it, the repository's form of it
    * (one resource a schema).
    */
   public ResourceSet getResourceSet() {
      // Built once and then reused, so schemas and manifests loaded through it stay cached between
      // calls until something removes them from the set.
      if (resourceSet == null) {
         resourceSet = ManifestAccessor.createResourceSet(getRAMURIConverter());
         // Registers an XMI factory for every file extension that has no factory of its own, so
         // any repository URI can be turned into an XMI resource.
         resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put(Resource.Factory.Registry.DEFAULT_EXTENSION, new XMIResourceFactoryImpl() {
            public Resource createResource(URI uri) {
               // Reads the resourceSet field, so the field must already be set when a resource is
               // made. The URI is normalized by the set's converter. The normalized form is used
               // only when it comes out relative; otherwise the resource keeps the URI it was
               // asked for.
               URI schema = resourceSet.getURIConverter().normalize(uri);
               return super.createResource(schema.isRelative() ? schema : uri);
            }
         });
      }
      return resourceSet;
   }

   /**
    * Replaces the cached set. After setting null, the next getResourceSet call builds a fresh set
    * with this access's converter.
    */
   void setResourceSet(ResourceSet resourceSet) {
      this.resourceSet = resourceSet;
   }

   /**
    * The resource of the category schema that a schema URI names: the one in this access's resource
    * set, else, when loadOnDemand, the schema read from its row (by the schema's id in the URI); null
    * when there is none.
    */
   public Resource loadClassificationSchemaResource(URI schemaURI, boolean loadOnDemand) {
      // Looks only at resources already in the set. Passing false tells getResource not to load
      // anything by itself.
      Resource resource = getResourceSet().getResource(schemaURI, false);
      // When loading on demand is off, a schema not yet in the set gives null here, and nothing is
      // read from the database.
      if (resource != null || !loadOnDemand) {
         return resource;
      }
      // Turns the URI into the schema's key in CLASSIFSCHEMA.URI. The cast needs this object to be
      // a RAMSchemaAccess at run time, which the concrete subclass is.
      String schemaId = RAMURIConverterImpl.getClassificationSchemaURIString(schemaURI, (RAMSchemaAccess) this);
      // A null key or a missing row both end in null, and nothing is added to the set.
      String xmi = schemaId == null ? null : readString("SELECT CL_SCHEMA FROM RAMSCHEMA.CLASSIFSCHEMA WHERE URI = ?", schemaId); //$NON-NLS-1$
      if (xmi == null) {
         return null;
      }
      // The resource is added to the set before loading, so a later call with the same URI finds
      // it through getResource and skips the database read.
      resource = new XMIResourceImpl(schemaURI);
      getResourceSet().getResources().add(resource);
      try {
         // Parses the stored XMI text into the resource. An IOException from the parse is wrapped
         // in a RepositoryException.
         return createLoadResource(null, new java.io.StringReader(xmi), (XMLResource) resource, null);
      } catch (IOException e) {
         throw new IRepositoryAccess.RepositoryException(e);
      }
   }

   /**
    * Called when a caller is done with this access. A usage count above zero, or a wrapper still
    * held, means a connection was left open. The counters are forced so the close below really
    * runs, the release is logged with the caller's stack, and in test mode it also throws.
    */
   public void releaseSchemaAccess() {
      if (connectionUsageCnt > 0 || connectionWrapper != null) {
         // not in a closable state. Turn off persistence and close.
         connectionUsageCnt = 1;
         maintainConnectionCnt = 0;
         // Passes false as the commit flag, so any work left on the connection is not committed by
         // this release.
         closeConnectionWrapper(false);
         if (LOGGER.isEnabledFor(Level.WARN)) {
            // The RuntimeException is built only so the log shows the stack of the code that
            // released with a connection open; it is not thrown.
            LOGGER.warn("RAMSchemaAccess had an active connection on release. This is invalid.",
               new RuntimeException("Trace of release call."));
         }
         // Only in test mode does the problem become an exception; the connection has already been
         // closed by then.
         if (testRelease) {
            throw new IRepositoryAccess.RepositoryException("RAMSchemaAccess had an active connection on release. This is invalid.");
         }
      }
   }

	/**
	 * Runs each migration step from dbVersion up to the newest level here, then the deferred jobs,
	 * and returns whether anything ran. A step block runs when migrate is already true or when
	 * dbVersion is its starting level, and it then sets migrate so every later block runs too.
	 * Each step does its DDL for the current DB_TYPE, stores the next version with setNewVersion,
	 * and commits only when all of it succeeded. Any SQLException becomes a RepositoryException
	 * after the wrapper is closed without commit, so a failed step is retried from its start on
	 * the next run.
	 */
	@Override
	protected boolean migrateCurrent(RAMDataRoot dbVersionRoot, Configuration dbConfig, String dbVersion, boolean migrate)  {
		Connection connection;

		// Versions in this list are refused outright. The message carries dbVersion and the
		// version from which migration is supported, and no step below runs.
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
		// Set when option 2 is present: attachment files still have to be moved after the schema
		// steps.
		boolean needAttachedFilesMigration = false;
		boolean needCommunityNamesMigration = false; // possibly migrate community names
		// Example: a stored value of V options 1 2 gives a tag of options 1 2 with its leading
		// space, sets needCommunityPages and needAttachedFilesMigration, and leaves dbVersion as
		// V, so the step checks below compare the bare version.
		int needMigrationNdx = dbVersion.indexOf(" options ");
		// Kept with its leading options marker, so that later steps can append more numbers and
		// write the whole tag back along with each new version.
		String needMigrationTag = "";
		if (needMigrationNdx != -1) {
			needMigrationTag = dbVersion.substring(needMigrationNdx);
			StringTokenizer parser = new StringTokenizer(needMigrationTag.substring(" options ".length()));
			// Cut down before the step checks, which compare against bare version strings only.
			dbVersion = dbVersion.substring(0, needMigrationNdx);
			while (parser.hasMoreTokens()) {
				try {
					// A token such as abc throws NumberFormatException and is skipped; a number
					// with no case, such as 7, falls to the default and is ignored.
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
			// From here on every later block runs in turn, because each one tests migrate first.
			migrate = true;
			// Each step takes the shared connection wrapper and releases it in its own finally, so
			// one step's work is committed on its own before the next step starts.
			connection = getConnectionWrapper().getConnection();
			// remember the server path in use before 7.0.1
			RAMDataRoot dbPre701Root = getConfiguration("ram.serverPathPre7.0.1");
			Configuration dbPre701Config;
			// Reuses the stored configuration row when there is one, so running this step a second
			// time overwrites the value instead of adding a second entry.
			if (!dbPre701Root.getConfigurations().isEmpty()) {
				dbPre701Config = dbPre701Root.getConfigurations().get(0);
			}
			else {
				dbPre701Config = SDOFactory.eINSTANCE.createConfiguration();
				dbPre701Config.setKey("ram.serverPathPre7.0.1");
				dbPre701Root.getConfigurations().add(dbPre701Config);
			}
			// getServer gives this server's root path; the same call later supplies the new prefix
			// when old proxy URIs are rewritten.
			dbPre701Config.setValue(getServer());
			// Stores the configuration through the configuration mediator before the DDL below
			// runs.
			primApplyConfigurationChanges(dbPre701Root);
			Statement stmt = null;
			boolean commit = false;
			try {
				stmt = connection.createStatement();
				// Each supported DB_TYPE gets its own ALTER syntax. Any other type throws, and the
				// finally then closes without committing.
				switch (DB_TYPE) {
				case db2:
				case db2on390:
					// Both columns start at 0 for existing rows; NOT NULL needs the default so
					// those rows get a value at once.
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSET ADD COLUMN ROW_VERSION INTEGER DEFAULT 0 NOT NULL ADD COLUMN PERSIST_COUNT INTEGER DEFAULT 0 NOT NULL");
					break;
				case oracle:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSET ADD (ROW_VERSION NUMBER(10,0) DEFAULT 0 NOT NULL, PERSIST_COUNT NUMBER(10,0) DEFAULT 0 NOT NULL)");
					break;
				case sqlServer:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSET ADD ROW_VERSION int DEFAULT 0 NOT NULL, PERSIST_COUNT int DEFAULT 0 NOT NULL");
					break;
				default:
					throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" + DB_TYPE.getDisplayName() + "\"");
				}
				// executeBatch runs the statements in the order they were added.
				stmt.executeBatch();
				// The new version is written before commit is set, so a failure while writing it
				// leaves the whole step uncommitted and it runs again next time.
				setNewVersion(dbVersionRoot, dbConfig, "7.0.1.0.v20070927");
				commit = true;
			} catch (SQLException sqle) {
				throw new IRepositoryAccess.RepositoryException(sqle);
			} finally {
				// Commits only when every statement and the version write succeeded; after an
				// exception commit is still false.
				closeConnectionWrapper(null, stmt, commit);
			}
		}

		//
		// Default the row version to 1
		//
		if(migrate || "7.0.1.0.v20070927".equals(dbVersion)) {
			// Same pattern as above: this step and all later ones run from here.
			migrate = true;
			connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			boolean commit = false;
			try {
				stmt = connection.createStatement();
				switch (DB_TYPE) {
				case db2:
				case db2on390:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSET ALTER COLUMN ROW_VERSION SET DEFAULT 1");
					break;
				case oracle:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSET MODIFY (ROW_VERSION DEFAULT 1)");
					break;
				case sqlServer: {
					// the existing default constraint has a generated name, so look it up first
					ResultSet rset = null;
					String defaultDefName = null;
					try {
						// The existing default constraint has a name generated by the database, so
						// it is looked up in sys.default_constraints by table and column before it
						// can be dropped.
						rset = stmt.executeQuery("SELECT d.name FROM sys.default_constraints d INNER JOIN sys.columns c ON d.parent_column_id = c.column_id WHERE d.parent_object_id = OBJECT_ID(N'RAMSCHEMA.ASSET', N'U') AND c.name = 'ROW_VERSION';");
						if (rset.next()) {
							defaultDefName = rset.getString(1);
						}
					}
					finally {
						// The lookup's result is closed before the batch runs on the same
						// statement.
						closeAll(rset, null, null, true);
					}
					// When no default constraint exists, only the new default is added.
					if (defaultDefName != null) {
						stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSET DROP CONSTRAINT " + defaultDefName);
					}
					// The new default is added in the same batch, after the drop of the old one.
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSET ADD DEFAULT 1 FOR ROW_VERSION");
				} break;
				default:
					throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" + DB_TYPE.getDisplayName() + "\"");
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
				// Names seen so far, including names given by renaming, so a new name is never
				// handed out twice.
				Set<String> usedNames = new HashSet<String>();
				// CONCUR_UPDATABLE lets the loop rename a row in place through updateString and
				// updateRow.
				stmt = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
				rset = stmt.executeQuery("SELECT NAME FROM RAMSCHEMA.ASSETTYPE");
				while (rset.next()) {
					String name = rset.getString(1);
					if (usedNames.contains(name)) {
						// append the first free number to a duplicate name
						int baseNdx = 1;
						// Example: rows A, A, A1 become A, A1, A11. The second A takes A1; the
						// later real A1 is then a duplicate of that and takes A11, since A1 is
						// already used.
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
				// The updatable cursor is closed before the DDL, and a plain statement is made for
				// the batch.
				closeAll(rset, stmt, null, true);
				stmt = null;
				rset = null;
				stmt = connection.createStatement();
				switch (DB_TYPE) {
				case db2:
				case db2on390: {
					// Read before the batch so the new ASSETTYPE_COMMUN table is placed in the
					// same tablespaces as ASSETTYPE. On a catalog error the clause is empty and
					// the database default applies.
					String inClauseASSETTYPE_COMMUN = getCreateTableINClause(stmt, "ASSETTYPE");
					// RESTRICTED stays null for existing types, the value the asset type query
					// treats as open to every community.
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETTYPE ADD COLUMN RESTRICTED CHAR(1) ADD COLUMN AT_COLLISION INTEGER DEFAULT 0 NOT NULL");
					stmt.addBatch("CREATE TABLE RAMSCHEMA.ASSETTYPE_COMMUN (\t\tATCM_ASSETTYPEID INTEGER NOT NULL,\t\tATCM_COMMUNID INTEGER NOT NULL,\t\tATCM_DESCRIPTION VARCHAR(512),\t\tATCM_CONFIGURATION CLOB,\t\tATCM_LOCAL CHAR(1),\t\tATCM_COLLISION INTEGER DEFAULT 0 NOT NULL\t)"
							+ inClauseASSETTYPE_COMMUN);
					// The unique index on URI and the UNIQUE constraint on NAME both rely on the
					// renaming done above.
					stmt.addBatch("CREATE UNIQUE INDEX RAMSCHEMA.ASSETTYPE_URI_IDX ON RAMSCHEMA.ASSETTYPE (URI ASC)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETTYPE ADD CONSTRAINT ASSETTYPE_NAME_UN UNIQUE (NAME)");
					// ASSETTYPE_COMMUN rows are keyed by type and community together.
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETTYPE_COMMUN ADD CONSTRAINT ASSETTYP_COMMUN_PK PRIMARY KEY (ATCM_ASSETTYPEID, ATCM_COMMUNID)");
					// Link rows are removed with their asset type or their community through ON
					// DELETE CASCADE.
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETTYPE_COMMUN ADD CONSTRAINT ATCM_ASSETTYPE_FK FOREIGN KEY (ATCM_ASSETTYPEID)\tREFERENCES RAMSCHEMA.ASSETTYPE (ID)\tON DELETE CASCADE");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETTYPE_COMMUN ADD CONSTRAINT ATCM_COMMUN_FK FOREIGN KEY (ATCM_COMMUNID)\tREFERENCES RAMSCHEMA.RESOURCEGROUP (ID)\tON DELETE CASCADE");
				} break;
				case oracle:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETTYPE ADD (RESTRICTED CHAR(1), AT_COLLISION NUMBER(10,0) DEFAULT 0 NOT NULL)");
					stmt.addBatch("CREATE TABLE RAMSCHEMA.ASSETTYPE_COMMUN (\t\tATCM_ASSETTYPEID NUMBER(10,0) NOT NULL,\t\tATCM_COMMUNID NUMBER(10,0) NOT NULL,\t\tATCM_DESCRIPTION VARCHAR2(512),\t\tATCM_CONFIGURATION CLOB,\t\tATCM_LOCAL CHAR(1),\t\tATCM_COLLISION NUMBER(10,0) DEFAULT 0 NOT NULL\t)");
					stmt.addBatch("CREATE UNIQUE INDEX RAMSCHEMA.ASSETTYPE_URI_IDX ON RAMSCHEMA.ASSETTYPE (URI ASC)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETTYPE ADD CONSTRAINT ASSETTYPE_NAME_UN UNIQUE (NAME)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETTYPE_COMMUN ADD CONSTRAINT ASSETTYP_COMMUN_PK PRIMARY KEY (ATCM_ASSETTYPEID, ATCM_COMMUNID)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETTYPE_COMMUN ADD CONSTRAINT ATCM_ASSETTYPE_FK FOREIGN KEY (ATCM_ASSETTYPEID)\tREFERENCES RAMSCHEMA.ASSETTYPE (ID)\tON DELETE CASCADE");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETTYPE_COMMUN ADD CONSTRAINT ATCM_COMMUN_FK FOREIGN KEY (ATCM_COMMUNID)\tREFERENCES RAMSCHEMA.RESOURCEGROUP (ID)\tON DELETE CASCADE");
					break;
				case sqlServer:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETTYPE ADD RESTRICTED CHAR(1), AT_COLLISION int DEFAULT 0 NOT NULL");
					// nvarchar(max) holds the configuration text here, where the other types use
					// CLOB.
					stmt.addBatch("CREATE TABLE RAMSCHEMA.ASSETTYPE_COMMUN (\t\tATCM_ASSETTYPEID int NOT NULL,\t\tATCM_COMMUNID int NOT NULL,\t\tATCM_DESCRIPTION nvarchar(512),\t\tATCM_CONFIGURATION nvarchar(max),\t\tATCM_LOCAL CHAR(1),\t\tATCM_COLLISION int DEFAULT 0 NOT NULL\t)");
					// Index names take no schema prefix in this form, unlike the db2 and oracle
					// forms.
					stmt.addBatch("CREATE UNIQUE INDEX ASSETTYPE_URI_IDX ON RAMSCHEMA.ASSETTYPE (URI ASC)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETTYPE ADD CONSTRAINT ASSETTYPE_NAME_UN UNIQUE (NAME)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETTYPE_COMMUN ADD CONSTRAINT ASSETTYP_COMMUN_PK PRIMARY KEY (ATCM_ASSETTYPEID, ATCM_COMMUNID)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETTYPE_COMMUN ADD CONSTRAINT ATCM_ASSETTYPE_FK FOREIGN KEY (ATCM_ASSETTYPEID)\tREFERENCES RAMSCHEMA.ASSETTYPE (ID)\tON DELETE CASCADE");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETTYPE_COMMUN ADD CONSTRAINT ATCM_COMMUN_FK FOREIGN KEY (ATCM_COMMUNID)\tREFERENCES RAMSCHEMA.RESOURCEGROUP (ID)\tON DELETE CASCADE");
					break;
				default:
					throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" + DB_TYPE.getDisplayName() + "\"");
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
			// True only when this call started at this very step. If an earlier step ran in this
			// same call, migrate is already true and the link-up query below is skipped.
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
				case db2:
				case db2on390:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.RESOURCEGROUP ADD COLUMN COMMUNITY_ASSETID INTEGER");
					break;
				case oracle:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.RESOURCEGROUP ADD (COMMUNITY_ASSETID NUMBER(10, 0))");
					break;
				case sqlServer:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.RESOURCEGROUP ADD COMMUNITY_ASSETID int");
					break;
				default:
					throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" + DB_TYPE.getDisplayName() + "\"");
				}
				// The column must exist before the link-up update below can set it.
				stmt.executeBatch();
				if (communityHomePagesCouldExist) {
					// indicates that community home pages might exist
					// find those communities with community assets
					// and link up the page with the community
					PreparedStatement updateCommunityStmt = connection.prepareStatement("UPDATE RAMSCHEMA.RESOURCEGROUP SET COMMUNITY_ASSETID = ? WHERE ID = ?");
					try {
					    // A separate read-only cursor is opened on stmt while updateCommunityStmt
					    // collects the updates as a batch; the batch runs once after the loop.
					    stmt = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT);
				        // Rows come in community order. When one community has more than one such
				        // asset, its later row comes later in the batch and its update is the one
				        // that stays.
				        String sql = "SELECT ID, RESOURCEGROUP FROM RAMSCHEMA.ASSET WHERE MANAGEMENT_STYLE = 3 ORDER BY RESOURCEGROUP"; //$NON-NLS-1$
				        // Only DB_TYPE db2 and db2on390 get the WITH CS isolation clause.
				        if ((DB_TYPE == DbType.db2) || (DB_TYPE == DbType.db2on390)) {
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
						// Both statements are closed here even when the loop throws, and stmt is
						// set to null so the outer finally does not close it a second time.
						closeAll(null, updateCommunityStmt, null, true);
						closeAll(rset, stmt, null, true); rset = null; stmt = null;
					}
				}
				// Option 1 is added whatever the link-up found, so every community still without
				// COMMUNITY_ASSETID gets a page after the schema steps.
				needCommunityPages = true;
				// Example: an empty tag becomes options followed by 1, with spaces around the
				// number; a tag already holding option 2 grows to hold 2 then 1. removeOption
				// later strips the space, 1, space group from it.
				needMigrationTag = ((needMigrationTag.length() == 0) ? " options " : needMigrationTag) + ' ' + 1 + ' ';
				// dbVersion is moved on in the variable too, because the deferred jobs at the end
				// write dbVersion plus the tag.
				dbVersion = "7.1.0.0.v20071206";
				// The tag is written with the version, so a restart after this point still knows
				// option 1 is pending.
				setNewVersion(dbVersionRoot, dbConfig, dbVersion + needMigrationTag);
				commit = true;
			}
			catch (SQLException sqle) {
				throw new IRepositoryAccess.RepositoryException(sqle);
			} finally {
				closeConnectionWrapper(rset, stmt, commit);
			}
		}
		
		// Raises each next-key counter in AUTOKEYGEN to at least 1000, leaving ids below 1000 for
		// fixed built-in rows such as extension point 1 and states 9 and 10 added by later steps.
		if(migrate || "7.1.0.0.v20071206".equals(dbVersion)) {
			migrate = true;
			connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				stmt = null;
				rset = null;
				// Scroll-sensitive and updatable so the counters can be changed in place, and held
				// over commit like the other cursors in this method.
				stmt = connection.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE, ResultSet.HOLD_CURSORS_OVER_COMMIT);
				rset = stmt.executeQuery("SELECT NEXT_USER, \tNEXT_RESOURCEGROUP,\tNEXT_REPOSITORYROLE,\tNEXT_ASSET,\tNEXT_ASSETTYPE,\tNEXT_STATE,\tNEXT_METRIC,\tNEXT_REVIEW_PROCESS,\tNEXT_TAG,\tNEXT_PTREPO,\tNEXT_PTCONFIG,\tNEXT_PTQUERY,\tNEXT_PTPROBLEM,\tNEXT_PTRESPONSE,\tNEXT_USERGROUP,\tNEXT_FORUM,\tNEXT_TOPIC,\tNEXT_POST,\tNEXT_ATTACHMENT FROM RAMSCHEMA.AUTOKEYGEN WHERE IDENTIFIER = 1");
				// Should only be one row, but loop to get it, if it exists
				while (rset.next()) {
					// Example: NEXT_ASSET at 250 is raised to 1000, while 1500 is left alone.
					// Columns 7, 18 and 19 are read and written as long values, the rest as int.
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
					// One updateRow writes all the raised columns of the row together.
					rset.updateRow();
				}
				// The version variable moves on as well, and the tag is written with it so the
				// pending options survive this step.
				dbVersion = "7.1.0.0.v20071213";
				setNewVersion(dbVersionRoot, dbConfig, dbVersion + needMigrationTag);
				commit = true;
			} catch (SQLException sqle) {
				throw new IRepositoryAccess.RepositoryException(sqle);
			} finally {
				closeConnectionWrapper(rset, stmt, commit);
			}
		}
		
		// Adds per-community access to category schemas: the CLASSIFSCH_COMM link table, collision
		// and sharing columns on CLASSIFSCHEMA, and a trigger that stamps LAST_MODIFIED on every
		// update.
		if(migrate || "7.1.0.0.v20071213".equals(dbVersion)) {
			migrate = true;
			connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				stmt = connection.createStatement();
				switch (DB_TYPE) {
				case db2:
				case db2on390: 
					// Only the db2 form takes the tablespace clause, read from CLASSIFSCHEMA so
					// the link table sits beside the table it links.
					stmt.addBatch("CREATE TABLE RAMSCHEMA.CLASSIFSCH_COMM (\t\tCC_SCHEMA VARCHAR(1000) NOT NULL,\t\tCC_COMMUNITY INTEGER NOT NULL,\t\tCC_ACCESSKIND INTEGER NOT NULL,\t\tCC_COLLISION INTEGER NOT NULL\t)"
							+ getCreateTableINClause(stmt, "CLASSIFSCHEMA"));
					// CL_SHARED starts at 0, the value for which the community schema query
					// returns a schema to every community.
					stmt.addBatch("ALTER TABLE RAMSCHEMA.CLASSIFSCHEMA ADD COLUMN CL_COLLISION INTEGER DEFAULT 0 NOT NULL ADD COLUMN CL_SHARED INTEGER DEFAULT 0 NOT NULL");
					// constraints
					stmt.addBatch("ALTER TABLE RAMSCHEMA.CLASSIFSCH_COMM ADD CONSTRAINT CLASSIFSCH_COMM_PK PRIMARY KEY (CC_SCHEMA, CC_COMMUNITY)");
					// Links are removed with either their schema row or their community.
					stmt.addBatch("ALTER TABLE RAMSCHEMA.CLASSIFSCH_COMM ADD CONSTRAINT CC_SCHEMA_FK FOREIGN KEY (CC_SCHEMA)\tREFERENCES RAMSCHEMA.CLASSIFSCHEMA (URI)\tON DELETE CASCADE");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.CLASSIFSCH_COMM ADD CONSTRAINT CC_COMMUNITY_FK FOREIGN KEY (CC_COMMUNITY)\tREFERENCES RAMSCHEMA.RESOURCEGROUP (ID)\tON DELETE CASCADE");
					// now for the triggers to update the LAST_MODIFIED time
	    			stmt.addBatch("CREATE TRIGGER RAMSCHEMA.CL_UPDATED \tNO CASCADE BEFORE UPDATE ON RAMSCHEMA.CLASSIFSCHEMA\tREFERENCING  NEW AS N\tFOR EACH ROW MODE DB2SQL SET N.LAST_MODIFIED = CURRENT_TIMESTAMP");
					break;
				case oracle:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.CLASSIFSCHEMA ADD (CL_COLLISION NUMBER(10, 0) DEFAULT 0 NOT NULL, CL_SHARED NUMBER(10, 0) DEFAULT 0 NOT NULL)");
					stmt.addBatch("CREATE TABLE RAMSCHEMA.CLASSIFSCH_COMM (\t\tCC_SCHEMA VARCHAR2(1000) NOT NULL,\t\tCC_COMMUNITY NUMBER(10,0) NOT NULL,\t\tCC_ACCESSKIND NUMBER(10,0) NOT NULL,\t\tCC_COLLISION NUMBER(10,0) NOT NULL\t)");
					// constraints
					stmt.addBatch("ALTER TABLE RAMSCHEMA.CLASSIFSCH_COMM ADD CONSTRAINT CLASSIFSCH_COMM_PK PRIMARY KEY (CC_SCHEMA, CC_COMMUNITY)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.CLASSIFSCH_COMM ADD CONSTRAINT CC_SCHEMA_FK FOREIGN KEY (CC_SCHEMA)\tREFERENCES RAMSCHEMA.CLASSIFSCHEMA (URI)\tON DELETE CASCADE");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.CLASSIFSCH_COMM ADD CONSTRAINT CC_COMMUNITY_FK FOREIGN KEY (CC_COMMUNITY)\tREFERENCES RAMSCHEMA.RESOURCEGROUP (ID)\tON DELETE CASCADE");
					// now for the triggers to update the LAST_MODIFIED time
	    			stmt.addBatch("CREATE TRIGGER RAMSCHEMA.CL_UPDATED \tBEFORE UPDATE ON RAMSCHEMA.CLASSIFSCHEMA\tREFERENCING  NEW AS N\tFOR EACH ROW BEGIN :N.LAST_MODIFIED := LOCALTIMESTAMP; END;");
					break;
				case sqlServer:
					// The primary key on URI is dropped and re-added around the column change,
					// which narrows URI to nvarchar(448) so CC_SCHEMA can reference it with the
					// same type.
					stmt.addBatch("ALTER TABLE RAMSCHEMA.CLASSIFSCHEMA DROP CONSTRAINT SQL060302161906350");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.CLASSIFSCHEMA ALTER COLUMN URI nvarchar(448) NOT NULL");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.CLASSIFSCHEMA ADD CONSTRAINT SQL060302161906350 PRIMARY KEY (URI)");
					stmt.addBatch("CREATE TABLE RAMSCHEMA.CLASSIFSCH_COMM (\t\tCC_SCHEMA nvarchar(448) NOT NULL,\t\tCC_COMMUNITY int NOT NULL,\t\tCC_ACCESSKIND int NOT NULL,\t\tCC_COLLISION int NOT NULL\t)");
					// constraints
					stmt.addBatch("ALTER TABLE RAMSCHEMA.CLASSIFSCH_COMM ADD CONSTRAINT CLASSIFSCH_COMM_PK PRIMARY KEY (CC_SCHEMA, CC_COMMUNITY)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.CLASSIFSCHEMA ADD CL_COLLISION int DEFAULT 0 NOT NULL, CL_SHARED int DEFAULT 0 NOT NULL");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.CLASSIFSCH_COMM ADD CONSTRAINT CC_SCHEMA_FK FOREIGN KEY (CC_SCHEMA)\tREFERENCES RAMSCHEMA.CLASSIFSCHEMA (URI)\tON DELETE CASCADE");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.CLASSIFSCH_COMM ADD CONSTRAINT CC_COMMUNITY_FK FOREIGN KEY (CC_COMMUNITY)\tREFERENCES RAMSCHEMA.RESOURCEGROUP (ID)\tON DELETE CASCADE");
					// The tables, columns and constraints run in their own batch before the
					// trigger statement is added.
					stmt.executeBatch();
					stmt.clearBatch();
	    			// The trigger updates LAST_MODIFIED for the URIs found in the inserted
	    			// pseudo-table.
	    			stmt.addBatch("CREATE TRIGGER RAMSCHEMA.CL_UPDATED ON RAMSCHEMA.CLASSIFSCHEMA FOR UPDATE AS  UPDATE RAMSCHEMA.CLASSIFSCHEMA SET LAST_MODIFIED = CURRENT_TIMESTAMP WHERE URI IN (SELECT URI FROM inserted)");
					break;
				default:  
					throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" + DB_TYPE.getDisplayName() + "\"");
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
		
		// Adds the EXTENSION_POINT table and its key counter, widens CONFIGURATION.VALUE, and
		// moves the review process and policy governor class lists out of configuration rows into
		// extension point rows.
		if(migrate || "7.1.0.0.v20080109".equals(dbVersion)) {
			migrate = true;
			connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				stmt = connection.createStatement();
				switch (DB_TYPE) {
				case db2:
				case db2on390: 
					stmt.addBatch("CREATE TABLE RAMSCHEMA.EXTENSION_POINT (\t\tID INTEGER NOT NULL,\t\tTYPE INTEGER NOT NULL,\t\tNAME VARCHAR(500) NOT NULL,\t\tCONFIGURATION CLOB,\t\tCOLLISION INTEGER NOT NULL\t)"
							+ getCreateTableINClause(stmt, "AUTOKEYGEN"));
					stmt.addBatch("CREATE INDEX RAMSCHEMA.EXT_POINT_BY_TYPE ON RAMSCHEMA.EXTENSION_POINT (TYPE ASC)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.EXTENSION_POINT ADD CONSTRAINT EXTENSIONPOINT_PK PRIMARY KEY (ID)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.AUTOKEYGEN ADD COLUMN NEXT_EXTENSION_POINT INTEGER DEFAULT 1000 NOT NULL");
					// VALUE is widened to 3072 characters here; the oracle and sqlServer forms do
					// the same.
					stmt.addBatch("ALTER TABLE RAMSCHEMA.CONFIGURATION ALTER VALUE SET DATA TYPE VARCHAR(3072)");
					break;
				case oracle:
					stmt.addBatch("CREATE TABLE RAMSCHEMA.EXTENSION_POINT (\t\tID NUMBER(10,0) NOT NULL,\t\tTYPE NUMBER(10,0) NOT NULL,\t\tNAME VARCHAR2(500) NOT NULL,\t\tCONFIGURATION CLOB,\t\tCOLLISION NUMBER(10,0) NOT NULL\t)");
					stmt.addBatch("CREATE INDEX RAMSCHEMA.EXT_POINT_BY_TYPE ON RAMSCHEMA.EXTENSION_POINT (TYPE ASC)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.EXTENSION_POINT ADD CONSTRAINT EXTENSIONPOINT_PK PRIMARY KEY (ID)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.AUTOKEYGEN ADD (NEXT_EXTENSION_POINT NUMBER(10, 0) DEFAULT 1000 NOT NULL)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.CONFIGURATION MODIFY (VALUE VARCHAR2(3072))");
					break;
				case sqlServer:
					stmt.addBatch("CREATE TABLE RAMSCHEMA.EXTENSION_POINT (\t\tID int NOT NULL,\t\tTYPE int NOT NULL,\t\tNAME nvarchar(500) NOT NULL,\t\tCONFIGURATION nvarchar(max),\t\tCOLLISION int NOT NULL\t)");
					stmt.addBatch("CREATE INDEX EXT_POINT_BY_TYPE ON RAMSCHEMA.EXTENSION_POINT (TYPE ASC)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.EXTENSION_POINT ADD CONSTRAINT EXTENSIONPOINT_PK PRIMARY KEY (ID)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.AUTOKEYGEN ADD NEXT_EXTENSION_POINT int DEFAULT 1000 NOT NULL");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.CONFIGURATION ALTER COLUMN VALUE nvarchar(3072)");
					break;
				default:  
					throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" + DB_TYPE.getDisplayName() + "\"");
				} 
				
				stmt.executeBatch();
				// Clears the DDL batch so the same statement can run the queries below.
				stmt.clearBatch();
				// Extension points take ids from 1000 upward, counted in this method instead of
				// through the key counter, and NEXT_EXTENSION_POINT is set to the next free id at
				// the end.
				PreparedStatement addExtensionStmt = connection.prepareStatement("INSERT INTO RAMSCHEMA.EXTENSION_POINT (ID, TYPE, NAME, CONFIGURATION, COLLISION) VALUES(?, ?, ?, ?, 0)");
				
				int extpntID = 1000;
				
				try {
					// start migrating the review process values
					rset = stmt.executeQuery("SELECT VALUE FROM RAMSCHEMA.CONFIGURATION WHERE CONFIG_KEY = 'com.ibm.ram.external.review.process'");
					while (rset.next()) {
						// Should only be a single string, but process the tokens if there are more than one
						String reviews = rset.getString(1);
						// Example: a review value of a.B;c.D makes rows 1000 and 1001 with type 0;
						// a governor value of e.F then makes row 1002 with type 1, and
						// NEXT_EXTENSION_POINT becomes 1003.
						String[] reviewClasses = reviews.split(";");
						for (int i = 0; i < reviewClasses.length; i++) {
							addExtensionStmt.setInt(1, extpntID++);
							// Review process rows get type 0 here, governor rows type 1 in the
							// loop below.
							addExtensionStmt.setInt(2, 0);
							// the name is the same as the class name
							addExtensionStmt.setString(3, reviewClasses[i]);
							addExtensionStmt.setString(4, reviewClasses[i]);
							addExtensionStmt.addBatch();
						}
					}
					
					// The first result is closed before the same statement runs the next query.
					closeAll(rset, null, null, true); // close the result set
					rset = null;
					
					// start migrating the policy governor values
					rset = stmt.executeQuery("SELECT VALUE FROM RAMSCHEMA.CONFIGURATION WHERE CONFIG_KEY = 'com.ibm.ram.external.policy.governors'");
					while (rset.next()) {
						// Should only be a single string, but process the tokens if there are more than one
						String govenors = rset.getString(1);
						// Governor classes are split on semicolons the same way, continuing the id
						// count from the review rows.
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
					// Set to null so the finally below does not try to close it a second time.
					addExtensionStmt = null;
					
					// delete the old values
					stmt.executeUpdate("DELETE FROM RAMSCHEMA.CONFIGURATION WHERE CONFIG_KEY = 'com.ibm.ram.external.review.process'  " +
							"OR CONFIG_KEY = 'com.ibm.ram.external.policy.governors'");
					
					// The id is an int this method counted, joined into the SQL text. Example:
					// after three rows it is 1003.
					stmt.executeUpdate("UPDATE RAMSCHEMA.AUTOKEYGEN SET NEXT_EXTENSION_POINT = " + extpntID + " WHERE IDENTIFIER = 1" );
				}
				finally {
					// Closes the insert statement on any exit from the block.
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
		
		// Gives each subscription its own SUB_ID numbered from 1000, sets NEXT_SUBSCRIPTION just
		// past the last one, and moves the primary key to SUB_ID.
		if(migrate || "7.1.0.0.v20080115".equals(dbVersion)) {
			migrate = true;
			connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				stmt = connection.createStatement();
				switch (DB_TYPE) {
				case db2:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.SUBSCRIPTION ADD COLUMN SUB_ID INTEGER DEFAULT 0 NOT NULL");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.AUTOKEYGEN ADD COLUMN NEXT_SUBSCRIPTION INTEGER DEFAULT 1000 NOT NULL");
					// A throwaway sequence starting at 1000 numbers the existing rows, its next
					// value goes into AUTOKEYGEN, and it is then dropped. Example: three
					// subscriptions get 1000, 1001 and 1002, and NEXT_SUBSCRIPTION becomes 1003.
					stmt.addBatch("CREATE SEQUENCE RAMSCHEMA.UNO START WITH 1000");
					stmt.addBatch("UPDATE RAMSCHEMA.SUBSCRIPTION SET SUB_ID = NEXTVAL FOR RAMSCHEMA.UNO");
					stmt.addBatch("UPDATE RAMSCHEMA.AUTOKEYGEN SET NEXT_SUBSCRIPTION = NEXTVAL FOR RAMSCHEMA.UNO WHERE IDENTIFIER = 1");
					stmt.addBatch("DROP SEQUENCE RAMSCHEMA.UNO");
					// The old primary key is replaced by one on SUB_ID, and USERID gets an index
					// of its own.
					stmt.addBatch("ALTER TABLE RAMSCHEMA.SUBSCRIPTION DROP PRIMARY KEY ADD PRIMARY KEY (SUB_ID)");
					stmt.addBatch("CREATE INDEX RAMSCHEMA.SUBSCRB_UID ON RAMSCHEMA.SUBSCRIPTION (USERID ASC)");
					// The insert trigger is dropped and made again; it stamps CREATED and LAST_RUN
					// and copies the user's default frequency when FREQ_DEFAULTED is null.
					stmt.addBatch("DROP TRIGGER RAMSCHEMA.INSRT_SUBSCRIPTION");
	    			stmt.addBatch("CREATE TRIGGER RAMSCHEMA.INSRT_SUBSCRIPTION \tNO CASCADE BEFORE INSERT ON RAMSCHEMA.SUBSCRIPTION\tREFERENCING  NEW AS N\tFOR EACH ROW MODE DB2SQL BEGIN ATOMIC   SET N.CREATED = CURRENT_TIMESTAMP;  SET N.LAST_RUN = CURRENT_TIMESTAMP;  IF N.FREQ_DEFAULTED IS NULL THEN     SET N.FREQUENCY =  (SELECT SUBSCRIPTION_FREQUENCY FROM RAMSCHEMA.USERID WHERE ID = N.USERID);  END IF; END");
					break;
				case oracle: 
					stmt.addBatch("ALTER TABLE RAMSCHEMA.SUBSCRIPTION ADD (SUB_ID NUMBER(10, 0) DEFAULT 0 NOT NULL)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.AUTOKEYGEN ADD (NEXT_SUBSCRIPTION NUMBER(10, 0) DEFAULT 1000 NOT NULL)");
					stmt.addBatch("CREATE SEQUENCE RAMSCHEMA.UNO START WITH 1000 ORDER");
					stmt.addBatch("UPDATE RAMSCHEMA.SUBSCRIPTION SET SUB_ID = RAMSCHEMA.UNO.nextval");
					stmt.addBatch("UPDATE RAMSCHEMA.AUTOKEYGEN SET NEXT_SUBSCRIPTION = RAMSCHEMA.UNO.nextval WHERE IDENTIFIER = 1");
					stmt.addBatch("DROP SEQUENCE RAMSCHEMA.UNO");
					// Drops the old primary key and its index before the new key is added under a
					// fixed constraint name.
					stmt.addBatch("ALTER TABLE RAMSCHEMA.SUBSCRIPTION DROP PRIMARY KEY DROP INDEX");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.SUBSCRIPTION ADD CONSTRAINT C9854034 PRIMARY KEY (SUB_ID)");
					stmt.addBatch("CREATE INDEX RAMSCHEMA.SUBSCRB_UID ON RAMSCHEMA.SUBSCRIPTION (USERID ASC)");
	    			stmt.addBatch("CREATE OR REPLACE TRIGGER RAMSCHEMA.INSRT_SUBSCRIPTION \tBEFORE INSERT ON RAMSCHEMA.SUBSCRIPTION\tREFERENCING  NEW AS N\tFOR EACH ROW BEGIN  :N.CREATED := LOCALTIMESTAMP;  :N.LAST_RUN := LOCALTIMESTAMP;  IF :N.FREQ_DEFAULTED IS NULL THEN     SELECT SUBSCRIPTION_FREQUENCY INTO :N.FREQUENCY FROM RAMSCHEMA.USERID WHERE ID = :N.USERID;  END IF; END;");
					break;
				case sqlServer:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.SUBSCRIPTION ADD SUB_ID int DEFAULT 0 NOT NULL");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.AUTOKEYGEN ADD NEXT_SUBSCRIPTION int DEFAULT 1000 NOT NULL");
					// The new columns must exist before the procedure that refers to them is
					// created, so this batch runs first.
					stmt.executeBatch();
					stmt.clearBatch();
					// number the existing subscriptions through a temporary procedure
					stmt.addBatch("CREATE PROCEDURE RAMSCHEMA.#UNO AS BEGIN DECLARE @id int; SET @id = 1000;DECLARE sub CURSOR  FOR SELECT SUB_ID FROM RAMSCHEMA.SUBSCRIPTION   FOR UPDATE OF SUB_ID; OPEN sub; FETCH NEXT FROM sub; WHILE @@FETCH_STATUS = 0 BEGIN   UPDATE RAMSCHEMA.SUBSCRIPTION SET SUB_ID = @id WHERE CURRENT OF sub;   SET @id = @id + 1;   FETCH NEXT FROM sub; END; UPDATE RAMSCHEMA.AUTOKEYGEN SET NEXT_SUBSCRIPTION = @id WHERE IDENTIFIER = 1;CLOSE sub; DEALLOCATE sub; END");
					stmt.executeBatch();
					stmt.clearBatch();
					// A name starting with # makes the procedure temporary. It walks the rows with
					// an update cursor, gives ids from 1000, and leaves @id at the next free value
					// for NEXT_SUBSCRIPTION.
					rset = stmt.executeQuery("EXECUTE RAMSCHEMA.#UNO");
					stmt.addBatch("DROP PROCEDURE RAMSCHEMA.#UNO");
					stmt.executeBatch();
					stmt.clearBatch();
					// The key is moved to SUB_ID under the same constraint name.
					stmt.addBatch("ALTER TABLE RAMSCHEMA.SUBSCRIPTION DROP CONSTRAINT C9854034");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.SUBSCRIPTION ADD CONSTRAINT C9854034 PRIMARY KEY (SUB_ID)");
					stmt.addBatch("CREATE INDEX SUBSCRB_UID ON RAMSCHEMA.SUBSCRIPTION (USERID ASC)");
					stmt.executeBatch();
					stmt.clearBatch();
	    			// This form of the trigger stamps CREATED and LAST_RUN only; it does not fill
	    			// FREQUENCY as the db2 and oracle forms do.
	    			stmt.addBatch("CREATE TRIGGER RAMSCHEMA.INSRT_SUBSCRIPTION ON RAMSCHEMA.SUBSCRIPTION FOR INSERT AS  UPDATE RAMSCHEMA.SUBSCRIPTION SET CREATED = CURRENT_TIMESTAMP, LAST_RUN = CURRENT_TIMESTAMP WHERE SUB_ID IN (SELECT SUB_ID FROM inserted) ");
					break;
				default:  
					throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" + DB_TYPE.getDisplayName() + "\"");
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
		
		// Adds an index on ASSETVERSIONHISTORY.ASSETID; the index name carries the schema prefix
		// except in the sqlServer form.
		if(migrate || "7.1.0.0.v20080206".equals(dbVersion)) {
			migrate = true;
			connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				stmt = connection.createStatement();
				switch (DB_TYPE) {
				case db2:
				case oracle:
					stmt.addBatch("CREATE INDEX RAMSCHEMA.ASTVERHSTRY_ASTID ON RAMSCHEMA.ASSETVERSIONHISTORY (ASSETID ASC)");
					break;
				case sqlServer:
					stmt.addBatch("CREATE INDEX ASTVERHSTRY_ASTID ON RAMSCHEMA.ASSETVERSIONHISTORY (ASSETID ASC)");
					break;
				default:  
					throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" + DB_TYPE.getDisplayName() + "\"");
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
				
		// Adds Search, Read and Download roles for the global scope and for every community, each
		// with its test XML and entitlements, and links them to user id 1, the user a later step
		// names Signed-in users.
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
				// The three statements collect rows as batches across all communities and run once
				// after the loop.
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
				
				// Community role ids come from the repository role key counter; 10 is passed as
				// the second argument of each getKey call.
				BaseRAMSchemaAccess.UniqueKeyMediator nextRoleIdMediator = new BaseRAMSchemaAccess.UniqueKeyMediator(JDBCMetaData.getRepositoryRoleUniqueKey());
				Statement communitiesStmt = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
				try {
					// remove the old entitlements first
					communitiesStmt.executeUpdate("DELETE FROM RAMSCHEMA.REPOSROLEENTITLEMENT WHERE ENTITLEID = 14");
					
					// now add the new roles for each community
					if (DB_TYPE == DbType.db2) {
						// Only DB_TYPE db2 adds WITH CS here; every other type runs the plain
						// query.
						rset = communitiesStmt.executeQuery("SELECT ID FROM RAMSCHEMA.RESOURCEGROUP WITH CS");
					}
					else {
						rset = communitiesStmt.executeQuery("SELECT ID FROM RAMSCHEMA.RESOURCEGROUP");
					}
					
					while (rset.next()) {
						int communityId = rset.getInt(1);
						if (communityId == 0) continue; // skip the global roles that we have already added
						// Java evaluates arguments left to right, so the search, read and download
						// roles get their three keys in that order.
						addSpecialRoles20080220(roleStmt, entitleStmt, gurStmt, (int)nextRoleIdMediator.getKey(this, 10), (int)nextRoleIdMediator.getKey(this, 10), (int)nextRoleIdMediator.getKey(this, 10), communityId);
					}
				}
				finally {
					closeAll(rset, communitiesStmt, null, true); 
					rset = null;
				}
				// Role rows are inserted before the entitlement and user-role rows that name those
				// role ids.
				roleStmt.executeBatch();
				entitleStmt.executeBatch();
				gurStmt.executeBatch();
				dbVersion = "7.1.0.0.v20080220";
				setNewVersion(dbVersionRoot, dbConfig, dbVersion + needMigrationTag);
				commit = true;
			} catch (SQLException sqle) {
				throw new IRepositoryAccess.RepositoryException(sqle);
			} finally {
				// Each statement is closed with the step's commit flag; the wrapper is released
				// last together with the role statement.
				closeAll(rset, gurStmt, null, commit);
				closeAll(null, entitleStmt, null, commit);
				closeConnectionWrapper(null, roleStmt, commit);
			}
		}
		
		// Replaces the single F_ASSET column on FORUM with a FORUM_ASSET link table filled from
		// it, adds F_PRIVATE and F_COLLISION, and queues the attachment file move as option 2.
		if(migrate || "7.1.0.0.v20080220".equals(dbVersion)) {
			migrate = true;
			connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				stmt = connection.createStatement();
				switch (DB_TYPE) {
				case db2:
					// The old index and foreign key on F_ASSET go first, so the column no longer
					// ties a forum to one asset.
					stmt.addBatch("DROP INDEX RAMSCHEMA.FORUM_ASSET");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.FORUM DROP CONSTRAINT FORUM_ASSET_FK");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.FORUM ADD COLUMN F_PRIVATE CHAR(1) " +
							"DEFAULT NULL " +
							"ADD COLUMN F_COLLISION INTEGER DEFAULT 0 NOT NULL");
					// In the db2 form F_ASSET stays, with a default of 0, instead of being dropped
					// as in the oracle and sqlServer forms.
					stmt.addBatch("ALTER TABLE RAMSCHEMA.FORUM ALTER COLUMN F_ASSET SET WITH DEFAULT 0");
					stmt.addBatch("CREATE TABLE RAMSCHEMA.FORUM_ASSET (" +
							"FA_FORUM INTEGER NOT NULL," +
							"FA_ASSET INTEGER NOT NULL" +
							")" + 
							getCreateTableINClause(stmt, "FORUM")
							);
					// Each forum's existing asset becomes its first link row. The copy comes
					// before F_ASSET is dropped later in the same batch, so the link data is not
					// lost.
					stmt.addBatch("INSERT INTO RAMSCHEMA.FORUM_ASSET (FA_FORUM, FA_ASSET) SELECT F_ID, F_ASSET FROM RAMSCHEMA.FORUM");
					stmt.addBatch("CREATE UNIQUE INDEX RAMSCHEMA.FA_ASSET_FORUM_IDX ON RAMSCHEMA.FORUM_ASSET (FA_ASSET ASC, FA_FORUM ASC) COLLECT DETAILED STATISTICS");
					stmt.addBatch("CREATE UNIQUE INDEX RAMSCHEMA.FA_FORUM_ASSET_IDX ON RAMSCHEMA.FORUM_ASSET (FA_FORUM ASC, FA_ASSET ASC) COLLECT DETAILED STATISTICS");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.FORUM_ASSET ADD CONSTRAINT FORUM_ASSET_PK PRIMARY KEY (FA_FORUM, FA_ASSET)");
					// Link rows are removed with either their asset or their forum.
					stmt.addBatch("ALTER TABLE RAMSCHEMA.FORUM_ASSET ADD CONSTRAINT FORUM_ASSET_FK FOREIGN KEY (FA_ASSET) REFERENCES RAMSCHEMA.ASSET (ID) ON DELETE CASCADE");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.FORUM_ASSET ADD CONSTRAINT FORUM_AST_FRM_FK FOREIGN KEY (FA_FORUM)\tREFERENCES RAMSCHEMA.FORUM (F_ID)\tON DELETE CASCADE");
					break;
				case oracle:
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
				case sqlServer:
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
					throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" + DB_TYPE.getDisplayName() + "\"");
				} 
				
				// the attachment files are processed after the schema migration (option 2)
				stmt.addBatch("INSERT INTO RAMSCHEMA.CONFIGURATION (CONFIG_KEY, VALUE) VALUES('ram.attachedFilesMigrationStartId', '-1')");
				// The start id -1 makes the attachment job begin with the first attachment, since
				// it selects ids greater than the stored one.
				stmt.executeBatch();
				// Adds option 2 to the tag, so a run that stops partway resumes the attachment
				// move on the next start.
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

		// Makes community names unique with an index on RESOURCEGROUP.NAME.
		if(migrate || "7.1.0.0.v20080226".equals(dbVersion)) {
			migrate = true;
			connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				stmt = connection.createStatement();
				switch (DB_TYPE) {
				case db2:
				case oracle:
					stmt.addBatch("CREATE UNIQUE INDEX RAMSCHEMA.COMMUNITY_NAME ON RAMSCHEMA.RESOURCEGROUP (NAME ASC)");
					break;
				case sqlServer:
					stmt.addBatch("CREATE UNIQUE INDEX COMMUNITY_NAME ON RAMSCHEMA.RESOURCEGROUP (NAME ASC)");
					break;
				default:  
					throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" + DB_TYPE.getDisplayName() + "\"");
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
		
		// Re-creates the PTREPO foreign key to RESOURCEGROUP with ON DELETE CASCADE, so deleting a
		// community removes its PTREPO rows.
		if(migrate || "7.1.0.0.v20080402".equals(dbVersion)) {
			migrate = true;
			connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				stmt = connection.createStatement();
				switch (DB_TYPE) {
				case db2:
				case db2on390:
				case oracle:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.PTREPO DROP CONSTRAINT C0062924");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.PTREPO ADD CONSTRAINT C0062924 FOREIGN KEY (PTR_GROUPID)\tREFERENCES RAMSCHEMA.RESOURCEGROUP (ID)\tON DELETE CASCADE");
					break;
				case sqlServer:
					// The sqlServer form drops the constraint and uses a delete trigger on
					// RESOURCEGROUP, named like the old constraint, to remove PTREPO rows instead.
					stmt.addBatch("ALTER TABLE RAMSCHEMA.PTREPO DROP CONSTRAINT C0062924");
					// The drop runs in its own batch before the trigger statement is added.
					stmt.executeBatch();
					stmt.clearBatch();
					stmt.addBatch("CREATE TRIGGER RAMSCHEMA.C0062924 ON RAMSCHEMA.RESOURCEGROUP FOR DELETE AS " +
							" DELETE FROM RAMSCHEMA.PTREPO WHERE PTR_GROUPID IN (SELECT ID FROM deleted)"
							);
					break;
				default:  
					throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" + DB_TYPE.getDisplayName() + "\"");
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

		// Gives ASSET.MANIFEST a default of an empty XMI document, so a row inserted without a
		// manifest still holds parseable XMI.
		if(migrate || "7.1.0.0.v20080409".equals(dbVersion)) {
			migrate = true;
			connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				stmt = connection.createStatement();
				switch (DB_TYPE) {
				case db2:
				case db2on390:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSET ALTER MANIFEST SET DEFAULT '<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
							"<xmi:XMI xmi:version=\"2.0\" xmlns:xmi=\"http://www.omg.org/XMI\"/>'");
					break;
				case oracle:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSET MODIFY (MANIFEST DEFAULT '<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
							"<xmi:XMI xmi:version=\"2.0\" xmlns:xmi=\"http://www.omg.org/XMI\"/>')"); 
					break;
				case sqlServer:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSET ADD DEFAULT '<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
							"<xmi:XMI xmi:version=\"2.0\" xmlns:xmi=\"http://www.omg.org/XMI\"/>' FOR MANIFEST"); 
					break;
				default:  
					throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" + DB_TYPE.getDisplayName() + "\"");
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
				case db2:
				case db2on390: {
					// use a copy table to migrate the data to the new tablespace
					stmt.addBatch("CREATE TABLE RAMSCHEMA.TODOCOPY LIKE RAMSCHEMA.TODO");
					stmt.addBatch("INSERT INTO RAMSCHEMA.TODOCOPY SELECT * FROM RAMSCHEMA.TODO");
					String todoInClause = getCreateTableINClause(stmt, "TODO");
					// Example: a clause of IN TS1 INDEX IN TS2 becomes IN USERSPACE16K INDEX IN
					// TS2, keeping the index and long parts. An empty clause becomes IN
					// USERSPACE16K.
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
					// SELECT * copies by position, which works because the new table keeps the old
					// column order.
					stmt.addBatch("INSERT INTO RAMSCHEMA.TODO SELECT * FROM RAMSCHEMA.TODOCOPY");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.TODO ADD CONSTRAINT C6295873 PRIMARY KEY (REQUESTING_USER, TYPE, ACTION_LINK)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.TODO ADD CONSTRAINT C8990529 FOREIGN KEY (REQUESTING_USER)\tREFERENCES RAMSCHEMA.USERID (ID)\tON DELETE CASCADE");
					// now re-establish the constraints that were dropped
    				stmt.addBatch("ALTER TABLE RAMSCHEMA.TODO_TARGET_USER ADD CONSTRAINT C5745917 FOREIGN KEY (TODO_TU_REQ_USER, TODO_TU_TYPE, TODO_TU_LINK)\tREFERENCES RAMSCHEMA.TODO (REQUESTING_USER, TYPE, ACTION_LINK)\tON DELETE CASCADE");
    				stmt.addBatch("ALTER TABLE RAMSCHEMA.TODO_TARGET_UGRP ADD CONSTRAINT TO_UGRP_TODO_FK FOREIGN KEY (TODO_TG_REQ_USER, TODO_TG_TYPE, TODO_TG_LINK)\tREFERENCES RAMSCHEMA.TODO (REQUESTING_USER, TYPE, ACTION_LINK)\tON DELETE CASCADE");
					// drop the temp table
					stmt.addBatch("DROP TABLE RAMSCHEMA.TODOCOPY");
				} break;
				case oracle:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.TODO MODIFY (COMPLETED_COMMENT VARCHAR2(4000))");
					break;
				case sqlServer:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.TODO ALTER COLUMN COMPLETED_COMMENT nvarchar(4000)");
					break;
				default:  
					throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" + DB_TYPE.getDisplayName() + "\"");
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
		
		// Normalizes every community name and makes the results unique, recording each final name
		// in MIG_V20080613, with the group id of each renamed community, so the deferred option 3
		// job can update their community assets.
		if(migrate || "7.1.0.0.v20080523".equals(dbVersion)) {
			migrate = true;
			connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				stmt = connection.createStatement();
				// drop the unique community name index before the names are normalized
				if (DB_TYPE != DbType.sqlServer) {
					// Runs on its own, and the statement is closed right after, before the batch
					// that builds the record table.
					stmt.execute("DROP INDEX RAMSCHEMA.COMMUNITY_NAME");
				}
				else {
					stmt.execute("DROP INDEX COMMUNITY_NAME ON RAMSCHEMA.RESOURCEGROUP");
				}
				closeAll(null, stmt, null, true); stmt = null;
				stmt = connection.createStatement();
				switch (DB_TYPE) {
				case db2:
				case db2on390:
					// UNAME is the primary key and is stored upper-cased, so two names that differ
					// only in case count as the same.
					stmt.addBatch("CREATE TABLE RAMSCHEMA.MIG_V20080613 (UNAME VARCHAR(80) NOT NULL," +
							"GRPID INTEGER)" +
							getCreateTableINClause(stmt, "RESOURCEGROUP")
							);
					stmt.addBatch("ALTER TABLE RAMSCHEMA.MIG_V20080613 ADD CONSTRAINT MIG_V20080613_PK PRIMARY KEY (UNAME)");
					break;
				case oracle:
					stmt.addBatch("CREATE TABLE RAMSCHEMA.MIG_V20080613 (UNAME VARCHAR2(80) NOT NULL," +
									"GRPID NUMBER(10,0))"
									);
					stmt.addBatch("ALTER TABLE RAMSCHEMA.MIG_V20080613 ADD CONSTRAINT MIG_V20080613_PK PRIMARY KEY (UNAME)");
					break;
				case sqlServer:
					stmt.addBatch("CREATE TABLE RAMSCHEMA.MIG_V20080613 (UNAME nvarchar(80) NOT NULL," +
							"GRPID int)"
							);
					stmt.addBatch("ALTER TABLE RAMSCHEMA.MIG_V20080613 ADD CONSTRAINT MIG_V20080613_PK PRIMARY KEY (UNAME)");
					break;
				default:  
					throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" + DB_TYPE.getDisplayName() + "\"");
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
					case db2:
					case db2on390:
						// The lookup and the insert upper-case the name with the same CAST, so
						// they compare equal text.
						testExistStmt = connection.prepareStatement("SELECT COUNT(*) FROM RAMSCHEMA.MIG_V20080613 WHERE UNAME = UPPER(CAST(? AS VARCHAR(80)))");
						updateMigStmt = connection.prepareStatement("INSERT INTO RAMSCHEMA.MIG_V20080613 VALUES(UPPER(CAST(? AS VARCHAR(80))), ?)");
						break;
					case oracle:
						testExistStmt = connection.prepareStatement("SELECT COUNT(*) FROM RAMSCHEMA.MIG_V20080613 WHERE UNAME = UPPER(CAST(? AS VARCHAR2(80)))");
						updateMigStmt = connection.prepareStatement("INSERT INTO RAMSCHEMA.MIG_V20080613 VALUES(UPPER(CAST(? AS VARCHAR2(80))), ?)");
						break;
					case sqlServer:
						testExistStmt = connection.prepareStatement("SELECT COUNT(*) FROM RAMSCHEMA.MIG_V20080613 WHERE UNAME = UPPER(CAST(? AS nvarchar(80)))");
						updateMigStmt = connection.prepareStatement("INSERT INTO RAMSCHEMA.MIG_V20080613 VALUES(UPPER(CAST(? AS nvarchar(80))), ?)");
						break;
					default:
						break;
					}
					// The updatable cursor lets a changed name be written back to RESOURCEGROUP in
					// place.
					stmt = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE); // open updateable cursor
					rset = stmt.executeQuery("SELECT NAME, ID FROM RAMSCHEMA.RESOURCEGROUP");
					while (rset.next()) {
						String name = rset.getString(1);
						// Example: when two communities normalize to Dev, the first is recorded as
						// DEV and keeps Dev; the second finds DEV taken and becomes Dev1, or Dev2
						// if DEV1 is taken as well.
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
								// Each lookup's result is closed and its parameter cleared before
								// the next try.
								closeAll(testExistRset, null, null, true); testExistRset = null;
								testExistStmt.clearParameters();
							}
						}
						Integer dbid = null;
						// Only a changed name is written back, and only then is the group id
						// recorded; an unchanged name is stored with a null GRPID and is skipped
						// by the deferred job.
						if (!newName.equals(name)) {
							dbid = Integer.valueOf(rset.getInt(2));
							rset.updateString(1, newName);
							rset.updateRow();
						}
						// Every final name is recorded, so later rows see it as taken.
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

				// Option 3 makes the community asset job run after the schema steps; that job
				// drops the record table when it is done.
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

		// Adds the internal community with id 1 and sets the display names of user ids 0 and 1.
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
		// Makes the global attributes asset type with id 20: its node in the asset type schema,
		// and its configuration built from the schema's restricted and free-form descriptors. Then
		// passes every other asset type configuration, global and per community, through
		// migrateAssetTypeConfig.
		if(migrate || "7.1.1.v20080723".equals(dbVersion)) {
			migrate = true;
			need20080729Fixup = false; // don't bother checking
			connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				// Held over commit and updatable, since the schema row read below is rewritten
				// through this cursor.
				stmt = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE, ResultSet.HOLD_CURSORS_OVER_COMMIT); // open updateable cursor
				
				// add the global attributes asset type
				stmt.addBatch("INSERT INTO RAMSCHEMA.ASSETTYPE (ID, NAME, VERSION, DESCRIPTION, URI, RESTRICTED) VALUES( 20," +
						" 'RAM Global Attributes', '1.0', 'Container for global attributes.', 'classif/assetTypesSchema.xmi#comibmramglobal10', 'p')");
				// The type row is inserted first so the configuration update further down finds
				// row 20.
				stmt.executeBatch();
				ResourceSet resSet = this.getResourceSet();

				// An in-memory resource under a RAM: URI of its own; it is never saved to that
				// URI, only written to a string.
				XMLResource globalConfigRes = (XMLResource)resSet.createResource(URI.createURI("RAM:/gres"));
				AssetTypeConfiguration globalConfig = EMFFactory.eINSTANCE.createAssetTypeConfiguration();
				globalConfigRes.getContents().add(globalConfig);
				List gattrs = globalConfig.getAttributes();

				// FOR UPDATE locks the schema row on every type except sqlServer, whose updatable
				// cursor is used without it.
				rset = stmt.executeQuery("SELECT  CL_SCHEMA    FROM RAMSCHEMA.CLASSIFSCHEMA    WHERE URI = 'classif/assetTypesSchema.xmi'" +
						((DB_TYPE != DbType.sqlServer) ? " FOR UPDATE" : "")
						);
				
				XMLResource atypeRes = (XMLResource) resSet.createResource(URI.createURI("RAM:/at"));
				Writer clobOut = null;
				// Without this schema row the step cannot go on, and the else branch throws.
				if (rset.next()) {
					atypeRes.load(
						Utilities.createEMFInputSource(atypeRes, rset.getCharacterStream(1)),
						Collections.EMPTY_MAP);
					// The new type is a node under the asset type root node, with one child
					// version node 1.0 whose id comibmramglobal10 is the fragment of the URI
					// inserted above.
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
					// Non-oracle types replace the column through the updatable cursor; oracle
					// truncates the locked CLOB and writes the new XML into it.
					if (DB_TYPE != DbType.oracle) {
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
					// Each child of the restricted node becomes a restricted attribute, and each
					// of its children a setting, all with the same xmi ids as in the schema.
					// Example: a node with id X gets the uriString classif/assetTypesSchema.xmi#X.
					NodeDescriptor rstTopNode = (NodeDescriptor) atypeRes.getEObject("comibmramrestrictednode");
					int n = rstTopNode.getSpecific().size();
					for (int i=0; i<n; ++i) {
						NodeDescriptor rstNode = rstTopNode.getSpecific().get(i);
						String desc = null;
						// A description that is missing or empty is passed on as null.
						if ((rstNode.getDescription() != null) && (!Utilities.isEmptyString(rstNode.getDescription().getValue()))) {
							desc = rstNode.getDescription().getValue();
						}
						AttributeRestricted atrest = EMFFactory.eINSTANCE.createAttributeRestricted(rstNode.getName(), desc, rstNode.isExclusive());
						gattrs.add(atrest);
						// Copies the schema node's id onto the attribute, so the attribute's
						// uriString points back at that node.
						globalConfigRes.setID(atrest, atypeRes.getID(rstNode));
						atrest.setUriString("classif/assetTypesSchema.xmi#" + globalConfigRes.getID(atrest));
						int sn = rstNode.getSpecific().size();
						for (int s=0; s<sn; ++s) {
							NodeDescriptor rstsetting = rstNode.getSpecific().get(s);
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
					// Top-level free-form descriptors become unrestricted attributes; other
					// descriptor kinds at that level are skipped.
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
					// The configuration is written with setString through a prepared statement on
					// every type, oracle included.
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
					// FOR UPDATE where allowed, since migrateAssetTypeConfig may rewrite the
					// CONFIGURATION column of the current row. Row 20, made above, is left out.
					rset = stmt.executeQuery("SELECT ID, CONFIGURATION FROM RAMSCHEMA.ASSETTYPE WHERE ID <> 20" +
							((DB_TYPE != DbType.sqlServer) ? " FOR UPDATE" : "")
							);
					
					while (rset.next()) {
						String id = String.valueOf(rset.getInt(1));
						// Column 2 holds the configuration in this query.
						this.migrateAssetTypeConfig(resSet, rset, id, 2);
					}
				}
				finally {
					closeAll(rset, null, null, false);
					rset = null;
				}
				
				// Cleared again, so resources from the previous loop are not carried into the
				// community pass.
				resSet.getResources().clear();
				try {
					rset = stmt.executeQuery("SELECT ATCM_ASSETTYPEID, ATCM_COMMUNID, ATCM_CONFIGURATION FROM RAMSCHEMA.ASSETTYPE_COMMUN" + 
							((DB_TYPE != DbType.sqlServer) ? " FOR UPDATE" : "")
							);
					
					while (rset.next()) {
						// The id used in log messages is type and community joined by a slash, for
						// example 21/7.
						String id = new StringBuilder().append(rset.getInt(1)).append('/').append(rset.getInt(2)).toString();
						// Column 3 holds the configuration in this query.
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
		
		// Checks that every global attribute and setting has a uriString and fills any empty one
		// from its xmi id. Skipped when the previous step ran in this call, since that step
		// already set them all.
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
					// Cleared right away so the check runs once per call.
					need20080729Fixup = false;
					
					rset = stmt.executeQuery("SELECT CONFIGURATION FROM RAMSCHEMA.ASSETTYPE WHERE ID=20" +
							((DB_TYPE != DbType.sqlServer) ? " FOR UPDATE" : "")
							);
					if (rset.next()) {
						ResourceSet resSet = this.getResourceSet();
						XMLResource atypeRes = (XMLResource)resSet.createResource(URI.createURI("RAM:/at"));
						// The reader is closed after loading whether or not the load throws; a
						// close error is ignored.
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
							// Example: an attribute with id X and an empty uriString gets
							// classif/assetTypesSchema.xmi#X.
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
						// The row is rewritten only when something was filled in.
						if (change) {
							Writer clobOut = null;
							if (DB_TYPE != DbType.oracle) {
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
		
		// Adds UID_STATUS to USERID and sets it to 1 for all existing users.
		if(migrate || "7.1.1.v20080729a".equals(dbVersion)) {
			migrate = true;
			connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				stmt = connection.createStatement();
				switch (DB_TYPE) {
				case db2: {
					stmt.addBatch("ALTER TABLE RAMSCHEMA.USERID ADD UID_STATUS SMALLINT DEFAULT 0 NOT NULL");
				} break;
				case oracle: {
					stmt.addBatch("ALTER TABLE RAMSCHEMA.USERID ADD (UID_STATUS NUMBER(5,0) DEFAULT 0 NOT NULL)");					
				} break;
				case sqlServer: {
					stmt.addBatch("ALTER TABLE RAMSCHEMA.USERID ADD UID_STATUS smallint DEFAULT 0 NOT NULL");
					// The sqlServer form runs the ALTER on its own so the column exists before the
					// UPDATE below; the other forms send ALTER and UPDATE in one batch.
					stmt.executeBatch();					
				} break;
				default:  
					throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" + DB_TYPE.getDisplayName() + "\"");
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

		// Links extension points to assets through EXT_ASSETID and adds the built-in Custom
		// Extension asset type with id 21: its link to community 1, its container schema, and its
		// node in the asset type schema.
		if(migrate || "7.1.1.v20080814".equals(dbVersion)) {
			migrate = true;
			connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				stmt = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE, ResultSet.HOLD_CURSORS_OVER_COMMIT); // open updateable cursor
				switch (DB_TYPE) {
				case db2:
				case db2on390: {
					stmt.addBatch("ALTER TABLE RAMSCHEMA.EXTENSION_POINT ADD COLUMN EXT_ASSETID INTEGER DEFAULT NULL");
					// ON DELETE SET NULL keeps an extension point when its asset is deleted and
					// only clears the link.
					stmt.addBatch("ALTER TABLE RAMSCHEMA.EXTENSION_POINT ADD CONSTRAINT EXT_ASSET_FK FOREIGN KEY (EXT_ASSETID)\tREFERENCES RAMSCHEMA.ASSET (ID)\tON DELETE SET NULL");
				} break;
				case oracle:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.EXTENSION_POINT ADD ( EXT_ASSETID NUMBER(10,0) DEFAULT NULL)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.EXTENSION_POINT ADD CONSTRAINT EXT_ASSET_FK FOREIGN KEY (EXT_ASSETID)\tREFERENCES RAMSCHEMA.ASSET (ID)\tON DELETE SET NULL");
					break;
				case sqlServer:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.EXTENSION_POINT ADD EXT_ASSETID int DEFAULT NULL");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.EXTENSION_POINT ADD CONSTRAINT EXT_ASSET_FK FOREIGN KEY (EXT_ASSETID)\tREFERENCES RAMSCHEMA.ASSET (ID)\tON DELETE SET NULL");
					break;
				default:  
					throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" + DB_TYPE.getDisplayName() + "\"");
				} 
				
				// The configuration's single attribute points at its descriptor in the container
				// schema inserted two statements later, through the shared id attributes0.
				stmt.addBatch("INSERT INTO RAMSCHEMA.ASSETTYPE (ID, NAME, VERSION, DESCRIPTION, URI, CONFIGURATION, RESTRICTED) VALUES(21," +
						" 'Custom Extension', '1.0', 'A built in asset type to manage custom extensions.', " +
						"'classif/assetTypesSchema.xmi#comibmramcustomextension', '<?xml version=\"1.0\" encoding=\"UTF-8\"?><com.ibm.ram.common.emf:" +
						"AssetTypeConfiguration xmi:version=\"2.0\" xmlns:xmi=\"http://www.omg.org/XMI\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"" +
						" xmlns:com.ibm.ram.common.emf=\"http:///com/ibm/ram/common/emf.ecore\"><attributes xsi:type=\"com.ibm.ram.common.emf:AttributeUnrestricted\"" +
						" xmi:id=\"attributes0\" name=\"Extension Class Name\" uriString=\"classif/assetTypesSchema/comibmramcustomextension/container.xmi#attributes0\">" +
						"<description>The fully qualified name of the extension class.</description></attributes></com.ibm.ram.common.emf:AssetTypeConfiguration>', 'r')");
				// Only community 1, the internal community added by an earlier step, gets the
				// type.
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
						((DB_TYPE != DbType.sqlServer) ? " FOR UPDATE" : "")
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
					// The version node's id comibmramcustomextension is the fragment of the URI
					// stored on type 21.
					atypeRes.setID(gtypever, "comibmramcustomextension");
					if (DB_TYPE != DbType.oracle) {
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

		// Adds a container schema column to asset types and to their community links, triggers
		// that delete a container schema when its owner row is deleted, and fills the column
		// wherever the container schema already exists.
		if(migrate || "7.1.1.v20080816".equals(dbVersion)) {
			migrate = true;
			connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				stmt = connection.createStatement();
				switch (DB_TYPE) {
				case db2:
				case db2on390: {
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETTYPE ADD COLUMN AT_ATTR_CONTAINER VARCHAR(1000) DEFAULT NULL");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETTYPE_COMMUN ADD COLUMN ATCM_ATTR_CONTAINER VARCHAR(1000) DEFAULT NULL");
					// The WHEN clause limits the delete to rows whose container is set.
					stmt.addBatch("CREATE TRIGGER RAMSCHEMA.AT_DELETE\tAFTER DELETE ON RAMSCHEMA.ASSETTYPE\tREFERENCING  OLD AS O\tFOR EACH ROW MODE DB2SQL WHEN (O.AT_ATTR_CONTAINER IS NOT NULL) DELETE FROM RAMSCHEMA.CLASSIFSCHEMA WHERE URI = O.AT_ATTR_CONTAINER");
					stmt.addBatch("CREATE TRIGGER RAMSCHEMA.ATCM_DELETED\tAFTER DELETE ON RAMSCHEMA.ASSETTYPE_COMMUN\tREFERENCING  OLD AS O\tFOR EACH ROW MODE DB2SQL WHEN (O.ATCM_ATTR_CONTAINER IS NOT NULL) DELETE FROM RAMSCHEMA.CLASSIFSCHEMA WHERE URI = O.ATCM_ATTR_CONTAINER");
				} break;
				case oracle:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETTYPE ADD ( AT_ATTR_CONTAINER VARCHAR2(1000) DEFAULT NULL)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETTYPE_COMMUN ADD ( ATCM_ATTR_CONTAINER VARCHAR2(1000) DEFAULT NULL)");
					// the row triggers collect the container URIs; the statement triggers delete them
					stmt.addBatch("CREATE GLOBAL TEMPORARY TABLE RAMSCHEMA.CLASSIF_URI_TEMP (  CT_URI VARCHAR2(1000)) ON COMMIT DELETE ROWS");
					stmt.addBatch("CREATE TRIGGER RAMSCHEMA.AT_DELETE \tAFTER DELETE ON RAMSCHEMA.ASSETTYPE\tREFERENCING  OLD AS O\tFOR EACH ROW WHEN (O.AT_ATTR_CONTAINER IS NOT NULL) BEGIN  INSERT INTO RAMSCHEMA.CLASSIF_URI_TEMP (CT_URI) VALUES(:O.AT_ATTR_CONTAINER); END;");
					stmt.addBatch("CREATE TRIGGER RAMSCHEMA.ATCM_DELETED \tAFTER DELETE ON RAMSCHEMA.ASSETTYPE_COMMUN\tREFERENCING  OLD AS O\tFOR EACH ROW WHEN (O.ATCM_ATTR_CONTAINER IS NOT NULL) BEGIN  INSERT INTO RAMSCHEMA.CLASSIF_URI_TEMP (CT_URI) VALUES(:O.ATCM_ATTR_CONTAINER); END;");
					stmt.addBatch("CREATE OR REPLACE TRIGGER RAMSCHEMA.AT_AFTER_DELETE   AFTER DELETE ON RAMSCHEMA.ASSETTYPE BEGIN  DELETE FROM RAMSCHEMA.CLASSIFSCHEMA WHERE URI IN (    SELECT CT_URI FROM RAMSCHEMA.CLASSIF_URI_TEMP);  DELETE FROM RAMSCHEMA.CLASSIF_URI_TEMP; END;");
					stmt.addBatch("CREATE OR REPLACE TRIGGER RAMSCHEMA.ATCM_AFTER_DELETE   AFTER DELETE ON RAMSCHEMA.ASSETTYPE_COMMUN BEGIN  DELETE FROM RAMSCHEMA.CLASSIFSCHEMA WHERE URI IN (    SELECT CT_URI FROM RAMSCHEMA.CLASSIF_URI_TEMP);  DELETE FROM RAMSCHEMA.CLASSIF_URI_TEMP; END;");
					break;
				case sqlServer: {
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETTYPE ADD AT_ATTR_CONTAINER nvarchar(448) DEFAULT NULL");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETTYPE_COMMUN ADD ATCM_ATTR_CONTAINER nvarchar(448) DEFAULT NULL");
					// Each sqlServer trigger is created in a batch of its own, after the columns
					// exist.
					stmt.executeBatch();
					stmt.clearBatch();
	    			stmt.addBatch("CREATE TRIGGER RAMSCHEMA.AT_DELETE ON RAMSCHEMA.ASSETTYPE FOR DELETE AS DELETE FROM RAMSCHEMA.CLASSIFSCHEMA WHERE URI IN (SELECT AT_ATTR_CONTAINER FROM deleted WHERE AT_ATTR_CONTAINER IS NOT NULL)");
	    			stmt.executeBatch();
	    			stmt.clearBatch();
	    			stmt.addBatch("CREATE TRIGGER RAMSCHEMA.ATCM_DELETED ON RAMSCHEMA.ASSETTYPE_COMMUN FOR DELETE AS DELETE FROM RAMSCHEMA.CLASSIFSCHEMA WHERE URI IN (SELECT ATCM_ATTR_CONTAINER FROM deleted WHERE ATCM_ATTR_CONTAINER IS NOT NULL)");
				} break;
				default:  
					throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" + DB_TYPE.getDisplayName() + "\"");
				} 
				
				stmt.executeBatch();
				// The DDL statement is closed, and an updatable one is opened for the row updates.
				closeAll(null, stmt, null, false);
				
				// Now process the assettype table (global and community specific)
				stmt = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE, ResultSet.HOLD_CURSORS_OVER_COMMIT); // open updateable cursor
				// Counts schema rows with a given URI; a count above zero means the container
				// exists.
				PreparedStatement stmt2 = connection.prepareStatement("SELECT COUNT(URI) FROM RAMSCHEMA.CLASSIFSCHEMA WHERE URI = ?");
				ResultSet rset2 = null;
				try {
					rset = stmt.executeQuery("SELECT  URI, AT_ATTR_CONTAINER    FROM RAMSCHEMA.ASSETTYPE" +
							((DB_TYPE != DbType.sqlServer) ? " FOR UPDATE" : "")
							);
					while (rset.next()) {
						String uri = rset.getString(1);
						if ("classif/assetTypesSchema.xmi#comibmramglobal10".equals(uri)) { // skip global attribute container
							continue;
						}
						// Example: the type URI classif/assetTypesSchema.xmi#abc gives the
						// container classif/assetTypesSchema/abc/container.xmi. URIs without # are
						// skipped.
						int idndx = uri.indexOf('#');
						if (idndx != -1) {
							String containerURI = "classif/assetTypesSchema/" + uri.substring(idndx + 1) + "/container.xmi"; //$NON-NLS-1$ //$NON-NLS-2$
							stmt2.clearParameters();
							stmt2.setString(1, containerURI);
							rset2 = stmt2.executeQuery();
							// The column is set only when that container schema row exists.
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
								(DB_TYPE == DbType.db2 ? " WITH CS" : "")
								);
						while (rset.next()) {
							String uri = rset.getString(1);
							int aID = rset.getInt(2);
							int acID = rset.getInt(3);
							int idndx = uri.indexOf('#');
							if (idndx != -1) {
								// The community form adds the community id as a folder: for
								// community 7 the container is
								// classif/assetTypesSchema/abc/7/container.xmi.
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
		
		// Sets CL_SHARED to 3 on asset type schemas still at 0. The community schema query returns
		// CL_SHARED 0 rows to everyone, so these schemas then show only where a CLASSIFSCH_COMM
		// link exists.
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
		
		// Drops the UNIQUE constraint on asset type names, so two types may share a name.
		if(migrate || "7.1.1.v20080819a".equals(dbVersion)) {
			migrate = true;
			connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				stmt = connection.createStatement();
				switch (DB_TYPE) {
				case db2: {
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETTYPE DROP CONSTRAINT ASSETTYPE_NAME_UN");
				} break;
				case oracle: {
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETTYPE DROP CONSTRAINT ASSETTYPE_NAME_UN");					
				} break;
				case sqlServer: {
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETTYPE DROP CONSTRAINT ASSETTYPE_NAME_UN");					
				} break;
				default:  
					throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" + DB_TYPE.getDisplayName() + "\"");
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

		// Adds the built-in Library asset type with id 22: its row with configuration, its link to
		// community 1, its container schema, and its node in the asset type schema.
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
				
				// LOCALTIMESTAMP for oracle, CURRENT_TIMESTAMP for the others. CL_SHARED is 3, so
				// the schema stays out of the general community list.
				stmt.addBatch("INSERT INTO RAMSCHEMA.CLASSIFSCHEMA (URI, FRAGMENT, NAME, LAST_MODIFIED, CL_COLLISION, CL_SHARED, CL_SCHEMA) VALUES('classif/assetTypesSchema/comibmramlibrary/container.xmi', '/', 'Asset Type container schema for comibmramlibrary', " +
					(DB_TYPE != DbType.oracle ? "CURRENT_TIMESTAMP" : "LOCALTIMESTAMP") +
					", 0, 3, '<?xml version=\"1.0\" encoding=\"UTF-8\"?> <defaultprofile:ClassificationSchema xmi:version=\"2.0\"  xmlns:xmi=\"http://www.omg.org/XMI\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:defaultprofile=\"http:///defaultprofile22.ecore\" name=\"Asset Type container schema for comibmramlibrary\"> <descriptor xsi:type=\"defaultprofile:NodeDescriptor\" xmi:id=\"comibmramrestrictednode\" name=\"RestrictedAttributes\"> <description><value>Restricted Attribute Definitions</value></description> </descriptor> <descriptor xsi:type=\"defaultprofile:FreeFormDescriptor\" xmi:id=\"comibmramserverprefix\" name=\"Server prefix\"> <description><value>The web server prefix of the server that created the library. This is used to convert any references to this server in the library to the server that the library is being loaded into.</value></description> </descriptor> <descriptor xsi:type=\"defaultprofile:FreeFormDescriptor\" xmi:id=\"comibmramformatversion\" name=\"Data format version\"> <description><value>The format version of the data in the library.</value></description> </descriptor> </defaultprofile:ClassificationSchema>')");
				
				stmt.executeBatch();

				ResourceSet resSet = this.getResourceSet();
				rset = stmt.executeQuery("SELECT  CL_SCHEMA    FROM RAMSCHEMA.CLASSIFSCHEMA    WHERE URI = 'classif/assetTypesSchema.xmi'" +
						((DB_TYPE != DbType.sqlServer) ? " FOR UPDATE" : "")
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
					// The node id comibmramlibrary is the fragment of the URI stored on type 22.
					atypeRes.setID(gtypever, "comibmramlibrary");
					if (DB_TYPE != DbType.oracle) {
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

		// Frees state ids 9 to 999 by moving any states there to new ids, then adds built-in
		// states 9 Loaded and 10 Unloaded and creates the LIBRARY table.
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
						// New ids come from the state key counter, with the number of states to
						// move passed as the second argument.
						BaseRAMSchemaAccess.UniqueKeyMediator getStateUniqueKeyMediator = new BaseRAMSchemaAccess.UniqueKeyMediator(JDBCMetaData.getStateUniqueKey());
						PreparedStatement stmt1 = null;
						PreparedStatement stmt2 = null;
						try {
							rset = stmt.executeQuery("SELECT ID, NAME FROM RAMSCHEMA.STATE WHERE ID BETWEEN 9 AND 999 " + ((DB_TYPE != DbType.sqlServer) ? " FOR UPDATE" : ""));
							stmt1 = connection.prepareStatement("INSERT INTO RAMSCHEMA.STATE (ID, NAME) VALUES(?, ?)");
							stmt2 = connection.prepareStatement("UPDATE RAMSCHEMA.ASSET SET STATEID=? WHERE STATEID=?");
							while (rset.next()) {
								int oldStateId = rset.getInt(1);
								String stateName = rset.getString(2);
								int newStateId = (int) getStateUniqueKeyMediator.getKey(this, cnt);
								// Example: state 12 named Approved is renamed **12, a new state
								// with the next key and the name Approved is inserted, and assets
								// at state 12 move to the new id. Renaming first means the old and
								// new rows never hold the same name.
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
							// Removes every old row in the range once its assets have moved.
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
				case db2:
				case db2on390:
					stmt.addBatch("CREATE TABLE RAMSCHEMA.LIBRARY (\t\tL_LIBASSETID INTEGER NOT NULL,\t\tL_ITEMTYPE INTEGER NOT NULL,\t\tL_DBID INTEGER DEFAULT NULL,\t\tL_DBVCID VARCHAR(1000) DEFAULT NULL,\t\tL_MODEL_OFFSET INTEGER NOT NULL,\t\tL_MODIFIED SMALLINT DEFAULT 0 NOT NULL\t)"
							+ getCreateTableINClause(stmt, "ASSET"));
					stmt.addBatch("CREATE INDEX RAMSCHEMA.LIB_NDX ON RAMSCHEMA.LIBRARY (L_LIBASSETID ASC)");
					// The unique index keeps one object, by type and id, from being listed twice.
					stmt.addBatch("CREATE UNIQUE INDEX RAMSCHEMA.LIB_MODEL_IDX ON RAMSCHEMA.LIBRARY (L_ITEMTYPE ASC, L_DBID ASC, L_DBVCID ASC)");
					// Each row must carry an integer id or a string id.
					stmt.addBatch("ALTER TABLE RAMSCHEMA.LIBRARY ADD CONSTRAINT LIBRARY_CK CHECK (L_DBID IS NOT NULL OR L_DBVCID IS NOT NULL)");
					// LIBRARY rows are removed with their library asset.
					stmt.addBatch("ALTER TABLE RAMSCHEMA.LIBRARY ADD CONSTRAINT L_LIBASSET_FK FOREIGN KEY (L_LIBASSETID)\tREFERENCES RAMSCHEMA.ASSET (ID)\tON DELETE CASCADE");
					break;
				case oracle:
					stmt.addBatch("CREATE TABLE RAMSCHEMA.LIBRARY (\t\tL_LIBASSETID NUMBER(10,0) NOT NULL,\t\tL_ITEMTYPE NUMBER(10,0) NOT NULL,\t\tL_DBID NUMBER(10,0) DEFAULT NULL,\t\tL_DBVCID VARCHAR2(1000) DEFAULT NULL,\t\tL_MODEL_OFFSET NUMBER(10,0) NOT NULL,\t\tL_MODIFIED NUMBER(5,0) DEFAULT 0 NOT NULL\t)");
					stmt.addBatch("CREATE INDEX RAMSCHEMA.LIB_NDX ON RAMSCHEMA.LIBRARY (L_LIBASSETID ASC)");
					stmt.addBatch("CREATE UNIQUE INDEX RAMSCHEMA.LIB_MODEL_IDX ON RAMSCHEMA.LIBRARY (L_ITEMTYPE ASC, L_DBID ASC, L_DBVCID ASC)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.LIBRARY ADD CONSTRAINT LIBRARY_CK CHECK (L_DBID IS NOT NULL OR L_DBVCID IS NOT NULL)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.LIBRARY ADD CONSTRAINT L_LIBASSET_FK FOREIGN KEY (L_LIBASSETID)\tREFERENCES RAMSCHEMA.ASSET (ID)\tON DELETE CASCADE");
					break;
				case sqlServer:
					// drop the constraints so we can alter the table
					stmt.addBatch("ALTER TABLE RAMSCHEMA.CLASSIFSCH_COMM DROP CONSTRAINT CC_COMMUNITY_FK");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.CLASSIFSCH_COMM DROP CONSTRAINT CC_SCHEMA_FK");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.CLASSIFSCHEMA DROP CONSTRAINT SQL060302161906350");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.CLASSIFSCH_COMM DROP CONSTRAINT CLASSIFSCH_COMM_PK");

					// The URI columns shrink to nvarchar(440), the width also used for L_DBVCID in
					// the new LIBRARY table.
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
					throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" + DB_TYPE.getDisplayName() + "\"");
				} 

				// Inserted after the move above, which left ids 9 and 10 free.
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
		
		// Removes backslash escapes before quotes in the Library type's configuration and in its
		// container schema, so a backslash followed by a quote becomes a plain quote.
		if(migrate || "7.1.1.v20080825ia".equals(dbVersion)) {
			migrate = true;
			connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				stmt = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE, ResultSet.HOLD_CURSORS_OVER_COMMIT); // open updateable cursor
				
				// unescape the quotes in the library configuration
				rset = stmt.executeQuery("SELECT CONFIGURATION FROM RAMSCHEMA.ASSETTYPE WHERE ID = 22" + ((DB_TYPE != DbType.sqlServer) ? " FOR UPDATE " : "")); //$NON-NLS-1$ //$NON-NLS-2$ 
				if (rset.next()) {
					String config = rset.getString(1);
					// The regex matches a backslash followed by a quote; the row is written only
					// when the text changed.
					String afterConfig = config.replaceAll("\\\\\"", "\""); //$NON-NLS-1$ //$NON-NLS-2$
					if (!Utilities.objectsEqual(config, afterConfig)) {
						if (DB_TYPE != DbType.oracle) {
							rset.updateString(1, afterConfig);
							rset.updateRow();	
						}
						else {
							// oracle rewrites the locked CLOB in place.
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
				
				// The container schema gets the same unescaping, with the same write rule.
				rset = stmt.executeQuery("SELECT CL_SCHEMA FROM RAMSCHEMA.CLASSIFSCHEMA WHERE URI = 'classif/assetTypesSchema/comibmramlibrary/container.xmi'" + ((DB_TYPE != DbType.sqlServer) ? " FOR UPDATE " : "")); //$NON-NLS-1$ //$NON-NLS-2$  
				if (rset.next()) {
					String config = rset.getString(1);
					String afterConfig = config.replaceAll("\\\\\"", "\""); //$NON-NLS-1$ //$NON-NLS-2$
					if (!Utilities.objectsEqual(config, afterConfig)) {
						if (DB_TYPE != DbType.oracle) {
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

		// Adds L_MODTIMESTAMP, filled with the current time for existing rows.
		if(migrate || "7.1.1.v20080903".equals(dbVersion)) {
			migrate = true;
			connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				stmt = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE, ResultSet.HOLD_CURSORS_OVER_COMMIT); // open updateable cursor
				switch (DB_TYPE) {
				case db2:
				case db2on390: {
					stmt.addBatch("ALTER TABLE RAMSCHEMA.LIBRARY ADD COLUMN L_MODTIMESTAMP TIMESTAMP DEFAULT CURRENT TIMESTAMP NOT NULL");
				} break;
				case oracle: {
					stmt.addBatch("ALTER TABLE RAMSCHEMA.LIBRARY ADD (L_MODTIMESTAMP TIMESTAMP(6) DEFAULT LOCALTIMESTAMP NOT NULL)");					
				} break;
				case sqlServer: {
					stmt.addBatch("ALTER TABLE RAMSCHEMA.LIBRARY ADD L_MODTIMESTAMP datetime DEFAULT CURRENT_TIMESTAMP NOT NULL");
				} break;
				default:  
					throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" + DB_TYPE.getDisplayName() + "\"");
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

		// Replaces the single-column community index on ASSET with one on community and asset type
		// together.
		if(migrate || "7.1.1.v20080903a".equals(dbVersion)) {
			migrate = true;
			connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				stmt = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE, ResultSet.HOLD_CURSORS_OVER_COMMIT); // open updateable cursor
				switch (DB_TYPE) {
				case db2:
				case db2on390:
					stmt.addBatch("DROP INDEX RAMSCHEMA.ASSET_RESGROUPID");
					stmt.addBatch("CREATE INDEX RAMSCHEMA.ASSET_COMMUN_TYPE ON RAMSCHEMA.ASSET (RESOURCEGROUP ASC, ASSETTYPEID ASC)");
					break;
				case oracle:
					stmt.addBatch("DROP INDEX RAMSCHEMA.ASSET_RESGROUPID");
					stmt.addBatch("CREATE INDEX RAMSCHEMA.ASSET_COMMUN_TYPE ON RAMSCHEMA.ASSET (RESOURCEGROUP ASC, ASSETTYPEID ASC)");
					break;
				case sqlServer:
					stmt.addBatch("DROP INDEX ASSET_RESGROUPID ON RAMSCHEMA.ASSET");
					stmt.addBatch("CREATE INDEX ASSET_COMMUN_TYPE ON RAMSCHEMA.ASSET (RESOURCEGROUP ASC, ASSETTYPEID ASC)");
					break;
				default:  
					throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" + DB_TYPE.getDisplayName() + "\"");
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

		// Adds collision and control counter columns to user groups and their members, and a
		// unique index so a user is in a group only once.
		if(migrate || "7.1.1.v20080905".equals(dbVersion)) {
			migrate = true;
			connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				stmt = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE, ResultSet.HOLD_CURSORS_OVER_COMMIT); // open updateable cursor
				switch (DB_TYPE) {
				case db2:
				case db2on390:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.USERGROUP ADD COLUMN UG_COLLISION INTEGER DEFAULT 0 NOT NULL");
					// UGU_CONTROL_COUNTER is the value clearAllUnsynchronizedUsersFromUserGroup
					// compares against.
					stmt.addBatch("ALTER TABLE RAMSCHEMA.USERGROUP_USER ADD COLUMN UGU_CONTROL_COUNTER INTEGER DEFAULT 0 NOT NULL");
					stmt.addBatch("CREATE UNIQUE INDEX RAMSCHEMA.UGU_UG_US_NDX ON RAMSCHEMA.USERGROUP_USER (USERGROUPID ASC, USERID ASC)");
					break;
				case oracle:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.USERGROUP ADD (UG_COLLISION NUMBER(10,0) DEFAULT 0 NOT NULL)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.USERGROUP_USER ADD (UGU_CONTROL_COUNTER NUMBER(10,0) DEFAULT 0 NOT NULL)");
					stmt.addBatch("CREATE UNIQUE INDEX RAMSCHEMA.UGU_UG_US_NDX ON RAMSCHEMA.USERGROUP_USER (USERGROUPID ASC, USERID ASC)");
					break;
				case sqlServer:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.USERGROUP ADD UG_COLLISION int DEFAULT 0 NOT NULL");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.USERGROUP_USER ADD UGU_CONTROL_COUNTER int DEFAULT 0 NOT NULL");
					stmt.addBatch("CREATE UNIQUE INDEX UGU_UG_US_NDX ON RAMSCHEMA.USERGROUP_USER (USERGROUPID ASC, USERID ASC)");
					break;
				default:  
					throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" + DB_TYPE.getDisplayName() + "\"");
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

		// Widens the asset type configuration columns to 1 G CLOBs in the db2 forms; oracle and
		// sqlServer run an empty batch and only move the version on.
		if(migrate || "7.1.1.v20080917".equals(dbVersion)) {
			migrate = true;
			connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				stmt = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE, ResultSet.HOLD_CURSORS_OVER_COMMIT); // open updateable cursor
				switch (DB_TYPE) {
				case db2:
				case db2on390:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETTYPE ALTER CONFIGURATION SET DATA TYPE CLOB(1 G)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETTYPE_COMMUN ALTER ATCM_CONFIGURATION SET DATA TYPE CLOB(1 G)");
					break;
				case oracle:
				case sqlServer:
					break;
				default:  
					throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" + DB_TYPE.getDisplayName() + "\"");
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

		// Moves long metric strings and review info into new large columns. oracle only renames
		// the columns; db2 copies and nulls the old values; sqlServer copies them and drops the
		// old columns.
		if(migrate || "7.1.1.v20080919".equals(dbVersion)) {
			migrate = true;
			connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				stmt = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE, ResultSet.HOLD_CURSORS_OVER_COMMIT); // open updateable cursor
				switch (DB_TYPE) {
				case db2:
				case db2on390:
					// move the long strings into new large columns
					stmt.addBatch("ALTER TABLE RAMSCHEMA.REPOSITORYMETRIC ADD COLUMN LARGE_STRING_DATA CLOB(1 G) DEFAULT NULL");
					stmt.addBatch("UPDATE RAMSCHEMA.REPOSITORYMETRIC SET LARGE_STRING_DATA = LONG_STRING_DATA, LONG_STRING_DATA = NULL WHERE LONG_STRING_DATA IS NOT NULL");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.REVIEW_PROCESS ADD COLUMN REVIEW_INFO CLOB(1 G) DEFAULT NULL");
					stmt.addBatch("UPDATE RAMSCHEMA.REVIEW_PROCESS SET REVIEW_INFO = REVIEW_INFO_XML, REVIEW_INFO_XML = NULL WHERE REVIEW_INFO_XML IS NOT NULL");
					break;
				case oracle:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.REPOSITORYMETRIC RENAME COLUMN LONG_STRING_DATA TO LARGE_STRING_DATA");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.REVIEW_PROCESS RENAME COLUMN REVIEW_INFO_XML TO REVIEW_INFO");
					break;
				case sqlServer: {
					stmt.addBatch("ALTER TABLE RAMSCHEMA.REPOSITORYMETRIC ADD LARGE_STRING_DATA nvarchar(max) DEFAULT NULL");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.REVIEW_PROCESS ADD REVIEW_INFO nvarchar(max) DEFAULT NULL");
					// The new columns must exist before the UPDATE statements in the next batch.
					stmt.executeBatch();
					stmt.clearBatch();
					stmt.addBatch("UPDATE RAMSCHEMA.REPOSITORYMETRIC SET LARGE_STRING_DATA = LONG_STRING_DATA WHERE LONG_STRING_DATA IS NOT NULL");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.REPOSITORYMETRIC DROP COLUMN LONG_STRING_DATA");
					stmt.addBatch("UPDATE RAMSCHEMA.REVIEW_PROCESS SET REVIEW_INFO = REVIEW_INFO_XML WHERE REVIEW_INFO_XML IS NOT NULL");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.REVIEW_PROCESS DROP COLUMN REVIEW_INFO_XML");
				} break;
				default:  
					throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" + DB_TYPE.getDisplayName() + "\"");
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

		// Widens CL_SCHEMA to a 1 G CLOB in the db2 forms only.
		if(migrate || "7.1.1.v20080922".equals(dbVersion)) {
			migrate = true;
			connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				stmt = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE, ResultSet.HOLD_CURSORS_OVER_COMMIT); // open updateable cursor
				switch (DB_TYPE) {
				case db2:
				case db2on390:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.CLASSIFSCHEMA ALTER CL_SCHEMA SET DATA TYPE CLOB(1 G)");
					break;
				case oracle:
				case sqlServer:
					break;
				default:  
					throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" + DB_TYPE.getDisplayName() + "\"");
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
		
		// Gives CL_SCHEMA a default of an empty XMI document.
		if(migrate || "7.1.1.v20080923".equals(dbVersion)) {
			migrate = true;
			connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				stmt = connection.createStatement();
				switch (DB_TYPE) {
				case db2:
				case db2on390: {
					stmt.addBatch("ALTER TABLE RAMSCHEMA.CLASSIFSCHEMA ALTER CL_SCHEMA SET DEFAULT '<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
							"<xmi:XMI xmi:version=\"2.0\" xmlns:xmi=\"http://www.omg.org/XMI\"/>'"); // empty root node
				} break;
				case oracle: {
					stmt.addBatch("ALTER TABLE RAMSCHEMA.CLASSIFSCHEMA MODIFY (CL_SCHEMA DEFAULT '<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
							"<xmi:XMI xmi:version=\"2.0\" xmlns:xmi=\"http://www.omg.org/XMI\"/>')"); // empty root node when Oracle	
				} break;
				case sqlServer: {
					stmt.addBatch("ALTER TABLE RAMSCHEMA.CLASSIFSCHEMA ADD DEFAULT '<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
					"<xmi:XMI xmi:version=\"2.0\" xmlns:xmi=\"http://www.omg.org/XMI\"/>' FOR CL_SCHEMA"); // empty root node for MS SQL Server
				} break;
				default:  
					throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" + DB_TYPE.getDisplayName() + "\"");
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
		
		// Adds the FAVORITE table and its key counter starting at 1000; favorites are removed with
		// their user.
		if(migrate || "7.1.1.v20080923a".equals(dbVersion)) {
			migrate = true;
			connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				stmt = connection.createStatement();
				switch (DB_TYPE) {
				case db2:
				case db2on390: 
					stmt.addBatch("ALTER TABLE RAMSCHEMA.AUTOKEYGEN ADD COLUMN NEXT_FAVORITE INTEGER DEFAULT 1000 NOT NULL");
					stmt.addBatch("CREATE TABLE RAMSCHEMA.FAVORITE (\t\tFV_ID INTEGER NOT NULL,\t\tFV_USERID INTEGER NOT NULL,\t\tFV_TITLE VARCHAR(500),\t\tFV_ORDER FLOAT(5) DEFAULT 0.0 NOT NULL,\t\tFV_TYPE INTEGER DEFAULT 0 NOT NULL,\t\tFV_IMG_MIMETYPE VARCHAR(50),\t\tFV_IMAGE BLOB,\t\tFV_DATA_MIMETYPE VARCHAR(50),\t\tFV_DATA CLOB,\t\tFV_COLLISION INTEGER DEFAULT 0 NOT NULL\t)"
							+ getCreateTableINClause(stmt, "AUTOKEYGEN"));
					// indexes
					stmt.addBatch("CREATE INDEX RAMSCHEMA.FV_USER_NDX\tON RAMSCHEMA.FAVORITE\t(FV_USERID ASC)");
					// constraints
	    			stmt.addBatch("ALTER TABLE RAMSCHEMA.FAVORITE ADD CONSTRAINT FAVORITES_PK PRIMARY KEY\t(FV_ID)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.FAVORITE ADD CONSTRAINT FV_USER_FK FOREIGN KEY\t(FV_USERID)\tREFERENCES RAMSCHEMA.USERID\t(ID)\tON DELETE CASCADE");
					break;
				case oracle: {
					stmt.addBatch("ALTER TABLE RAMSCHEMA.AUTOKEYGEN ADD (NEXT_FAVORITE NUMBER(10,0) DEFAULT 1000 NOT NULL)");
					stmt.addBatch("CREATE TABLE RAMSCHEMA.FAVORITE (\t\tFV_ID NUMBER(10,0) NOT NULL,\t\tFV_USERID NUMBER(10,0) NOT NULL,\t\tFV_TITLE VARCHAR2(500),\t\tFV_ORDER FLOAT(5) DEFAULT 0.0 NOT NULL,\t\tFV_TYPE NUMBER(10,0) DEFAULT 0 NOT NULL,\t\tFV_IMG_MIMETYPE VARCHAR2(50),\t\tFV_IMAGE BLOB,\t\tFV_DATA_MIMETYPE VARCHAR2(50),\t\tFV_DATA CLOB,\t\tFV_COLLISION NUMBER(10,0) DEFAULT 0 NOT NULL\t)");
					// indexes
					stmt.addBatch("CREATE INDEX RAMSCHEMA.FV_USER_NDX\tON RAMSCHEMA.FAVORITE\t(FV_USERID ASC)");
					// constraints
	    			stmt.addBatch("ALTER TABLE RAMSCHEMA.FAVORITE ADD CONSTRAINT FAVORITES_PK PRIMARY KEY\t(FV_ID)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.FAVORITE ADD CONSTRAINT FV_USER_FK FOREIGN KEY\t(FV_USERID)\tREFERENCES RAMSCHEMA.USERID\t(ID)\tON DELETE CASCADE");
				} break;
				case sqlServer: {
					stmt.addBatch("ALTER TABLE RAMSCHEMA.AUTOKEYGEN ADD NEXT_FAVORITE int DEFAULT 1000 NOT NULL");
					stmt.addBatch("CREATE TABLE RAMSCHEMA.FAVORITE (\t\tFV_ID int NOT NULL,\t\tFV_USERID int NOT NULL,\t\tFV_TITLE nvarchar(500),\t\tFV_ORDER FLOAT(5) DEFAULT 0.0 NOT NULL,\t\tFV_TYPE int DEFAULT 0 NOT NULL,\t\tFV_IMG_MIMETYPE nvarchar(50),\t\tFV_IMAGE varbinary(max),\t\tFV_DATA_MIMETYPE nvarchar(50),\t\tFV_DATA nvarchar(max),\t\tFV_COLLISION int DEFAULT 0 NOT NULL\t)");
					// indexes
					stmt.addBatch("CREATE INDEX FV_USER_NDX\tON RAMSCHEMA.FAVORITE\t(FV_USERID ASC)");
					// constraints
	    			stmt.addBatch("ALTER TABLE RAMSCHEMA.FAVORITE ADD CONSTRAINT FAVORITES_PK PRIMARY KEY\t(FV_ID)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.FAVORITE ADD CONSTRAINT FV_USER_FK FOREIGN KEY\t(FV_USERID)\tREFERENCES RAMSCHEMA.USERID\t(ID)\tON DELETE CASCADE");
				} break;
				default:  
					throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" + DB_TYPE.getDisplayName() + "\"");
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
		
		// Adds pending columns to ASSET and widens the unique external id index to include
		// PENDING_CTRL_FLAG, so two rows may share external id and version when their flags
		// differ. AVH_SUBMISSION joins the version history key in the same way.
		if(migrate || "7.1.1.v20081007".equals(dbVersion)) {
			migrate = true;
			connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				stmt = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE, ResultSet.HOLD_CURSORS_OVER_COMMIT); // open updateable cursor
				switch (DB_TYPE) {
				case db2:
				case db2on390:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSET ADD COLUMN PENDING_CTRL_FLAG SMALLINT DEFAULT 0 NOT NULL ADD COLUMN PENDING_STATUS SMALLINT DEFAULT 0 NOT NULL");
					stmt.addBatch("DROP INDEX RAMSCHEMA.ASSET_EXTID");
					stmt.addBatch("CREATE UNIQUE INDEX RAMSCHEMA.ASSET_EXTID ON RAMSCHEMA.ASSET (EXTERNALID ASC, "
									+ " VERSION ASC, "
									+ " PENDING_CTRL_FLAG ASC)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETVERSIONHISTORY ADD COLUMN AVH_SUBMISSION CHAR(1) DEFAULT ' ' NOT NULL");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETVERSIONHISTORY DROP CONSTRAINT C7220450");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETVERSIONHISTORY ADD CONSTRAINT C7220450 PRIMARY KEY (EXTERNALID, VERSION, AVH_SUBMISSION)");
					break;
				case oracle:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSET ADD( PENDING_CTRL_FLAG NUMBER(5,0) DEFAULT 0 NOT NULL, PENDING_STATUS NUMBER(5,0) DEFAULT 0 NOT NULL)");
					stmt.addBatch("DROP INDEX RAMSCHEMA.ASSET_EXTID");
					stmt.addBatch("CREATE UNIQUE INDEX RAMSCHEMA.ASSET_EXTID ON RAMSCHEMA.ASSET (EXTERNALID ASC, "
							+ " VERSION ASC, "
							+ " PENDING_CTRL_FLAG ASC)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETVERSIONHISTORY ADD (AVH_SUBMISSION CHAR(1) DEFAULT ' ' NOT NULL)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETVERSIONHISTORY DROP CONSTRAINT C7220450");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETVERSIONHISTORY ADD CONSTRAINT C7220450 PRIMARY KEY (EXTERNALID, VERSION, AVH_SUBMISSION)");
					break;
				case sqlServer:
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
					throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" + DB_TYPE.getDisplayName() + "\"");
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

		// Adds the default policy governor as extension point 1, an id below the 1000 where
		// counted ids start.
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
		// Does no database work: it adds option 4 so the index folder check below runs, and sets
		// needIndexMigration for this call.
		if(migrate || "7.1.1.v20081121".equals(dbVersion)) {
			migrate = true;
			dbVersion = "7.1.1.1.v20090206";
			needMigrationTag = ((needMigrationTag.length() == 0) ? " options " : needMigrationTag) + ' ' + 4 + ' ';
			needIndexMigration = true;
			setNewVersion(dbVersionRoot, dbConfig, dbVersion + needMigrationTag);
		}

		// Updates the test data and description of the rows named Read with ROLE_TYPE 14.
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
		
		// Adds the BUSY_ASSET table, one row per asset at most, which getBusyUpdatingStatus,
		// forceNotBusy and startupCleanup read and delete.
		if(migrate || "7.1.1.1.v20090219".equals(dbVersion)) {
			migrate = true;
			connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				stmt = connection.createStatement();
				switch (DB_TYPE) {
				case db2:
				case db2on390: {
					stmt.addBatch("CREATE TABLE RAMSCHEMA.BUSY_ASSET (\t\tBA_ASSETID INTEGER NOT NULL,\t\tBA_TYPE CHAR(1) NOT NULL,\t\tBA_TIME TIMESTAMP DEFAULT CURRENT TIMESTAMP NOT NULL,\t\tBA_SERVER VARCHAR(500),\t\tBA_URI VARCHAR(1000)\t)"
							+ getCreateTableINClause(stmt, "ASSET"));
					// constraints
	    			stmt.addBatch("ALTER TABLE RAMSCHEMA.BUSY_ASSET ADD CONSTRAINT BUSY_ASSET_PK PRIMARY KEY\t(BA_ASSETID)");
				} break;
				case oracle: {
					stmt.addBatch("CREATE TABLE RAMSCHEMA.BUSY_ASSET (\t\tBA_ASSETID NUMBER(10,0) NOT NULL,\t\tBA_TYPE CHAR(1) NOT NULL,\t\tBA_TIME TIMESTAMP(6) DEFAULT LOCALTIMESTAMP NOT NULL,\t\tBA_SERVER VARCHAR2(500),\t\tBA_URI VARCHAR2(1000)\t)");
					// constraints
	    			stmt.addBatch("ALTER TABLE RAMSCHEMA.BUSY_ASSET ADD CONSTRAINT BUSY_ASSET_PK PRIMARY KEY\t(BA_ASSETID)");
				} break;
				case sqlServer: {
					stmt.addBatch("CREATE TABLE RAMSCHEMA.BUSY_ASSET (\t\tBA_ASSETID int NOT NULL,\t\tBA_TYPE nchar(1) NOT NULL,\t\tBA_TIME datetime DEFAULT CURRENT_TIMESTAMP NOT NULL,\t\tBA_SERVER nvarchar(500),\t\tBA_URI nvarchar(1000)\t)");
					// constraints
	    			stmt.addBatch("ALTER TABLE RAMSCHEMA.BUSY_ASSET ADD CONSTRAINT BUSY_ASSET_PK PRIMARY KEY\t(BA_ASSETID)");
				} break;
				default:  
					throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" + DB_TYPE.getDisplayName() + "\"");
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

		// Re-creates the TAG foreign keys without ON DELETE CASCADE, adds the TAG_MQT summary
		// table, and fills it from TAG.
		if(migrate || "7.1.1.1.v20090226".equals(dbVersion)) {
			migrate = true;
			connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				stmt = connection.createStatement();
				switch (DB_TYPE) {
				case db2:
				case db2on390: {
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
				case oracle: {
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
				case sqlServer: {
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
					throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" + DB_TYPE.getDisplayName() + "\"");
				}
				stmt.executeBatch();

				// finally populate
				Statement mqtCreate = connection.createStatement();
				try {
					// Example: tag x created at times t1 and t3 gives one row x, t1, t3.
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

		// Moves attachment files, resuming after the id stored in
		// ram.attachedFilesMigrationStartId, and then removes option 2 and the stored id.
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
				// A missing row leaves the start at -1, so every attachment is processed.
				if (rset.next()) {
					String id = rset.getString(1);
					startAttachmentId = Long.valueOf(id).longValue();
				}
				// commit is still false here; this only closes the read.
				closeAll(rset, stmt, null, commit); stmt = null; rset = null;
				// migrateAttachmentFile7100v20080226 returns the file's new URI; the row is
				// changed only when that differs.
				RepositoryStorageAccess racc = new RepositoryStorageAccess();
				PreparedStatement updateConfigStmt = connection.prepareStatement("UPDATE RAMSCHEMA.CONFIGURATION SET VALUE = ? WHERE CONFIG_KEY = 'ram.attachedFilesMigrationStartId'"); //$NON-NLS-1$
				try {
					// Held over commit because the loop commits every ten rows while the cursor
					// stays open.
					stmt = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE, ResultSet.HOLD_CURSORS_OVER_COMMIT);
					// The start id is a long parsed by this method and joined into the SQL text.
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
							// A bad URI or a failed move is logged, and the loop goes on with the
							// next attachment.
							LOGGER.warn("Couldn't create URI for attachment " + aid, urise);
						}
						catch (IOException e) {
							LOGGER.warn("Couldn't migrate URI for attachment " + aid, e);			
						}
						--configCnt;
						// Example: after the tenth row, with id 57, the start id becomes 57 and
						// all work so far is committed; a restart then selects ids above 57. Rows
						// after the last group of ten are committed with the final statements
						// below.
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
				// Option 2 leaves the tag, and the stored start id is deleted, in the same commit.
				needMigrationTag = removeOption(needMigrationTag, 2);
				setNewVersion(dbVersionRoot, dbConfig, dbVersion + needMigrationTag);
				// Runs on the statement that still holds the open cursor.
				stmt.executeUpdate("DELETE FROM RAMSCHEMA.CONFIGURATION WHERE CONFIG_KEY = 'ram.attachedFilesMigrationStartId'"); //$NON-NLS-1$
				commit = true;
			}
			catch (SQLException sqle) {
				throw new IRepositoryAccess.RepositoryException(sqle);
			} finally {
				closeConnectionWrapper(rset, stmt, commit);
			}
		}
		
		// Runs only when this call passed the option 4 step above.
		if(needIndexMigration) {
			// when the index folder comes from the database default, point it at the local folder
			RAMIndexConfiguration index = (RAMIndexConfiguration)
				ConfigurationManager.getInstance().getConfiguration("com.ibm.ram.index.folder");
			// Example: if the index folder comes from the database and is not set, and the local
			// folder is L, the index folder is set to L under the repository process user.
			if (index.isFromDB() && !index.isPropertySet()) {
				RAMLocalConfiguration local = (RAMLocalConfiguration)
					ConfigurationManager.getInstance().getConfiguration("com.ibm.ram.local.folder");
				if (!local.isFromDB() || local.isPropertySet()) {
					IUser admin = com.ibm.ram.repository.security.SecurityManager.getManager().getUser("ram.repositoryprocess");
					try {
						ConfigurationManager.getInstance().setProperty(admin,
							"com.ibm.ram.index.folder", local.getProperty());
					} catch (RAMConfigurationException cex) {
						// A failure is logged, and the option is still removed below.
						LOGGER.error("Error migration index for 7.1.1.1.v20090206", cex);
					}
				}
			}
			needMigrationTag = removeOption(needMigrationTag, 4);
			setNewVersion(dbVersionRoot, dbConfig, dbVersion + needMigrationTag);
		}
		// Updates or creates the community asset of each community renamed by the name step, then
		// drops the record table and removes option 3.
		if (needCommunityNamesMigration) {
			migrate = true;
			// A connection of its own named RAM_Con, so each cleared row can be committed without
			// ending the shared wrapper's transaction.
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
					// Repository communities are skipped and keep their GRPID.
					if (!com.ibm.ram.repository.security.SecurityManager.isRepositoryCommunity(communityId)) {
						try {
							ResourceGroup community = getResourceGroup(communityId).getResourceGroups().get(0);
							if (LOGGER.isDebugEnabled()) {
							  LOGGER.debug(MessageFormat.format("Migrating {0} community (id: {1}).", //$NON-NLS-1$
							    community.getName(), new Integer(community.getId())));
							}
							// A community that already has an asset has it modified; one without
							// gets a new asset.
							if (community.isSetCommunityAssetId()) {
							  cam.modifyCommunityAsset(admin, community);
							} else {
							  cam.createNewCommunityAsset(admin, community);
							}
							ActivityManager.getInstance().recordActivity(121, null, null, admin, community.getId(), community.getName(), null);
							// Clearing GRPID and committing per community means a restart skips
							// communities already done.
							rset.updateNull(1); rset.updateRow(); // clear
							otherConnection.commit();
						} catch (IRepositoryAccess.ResourceGroupNotFoundException rgnfe) {
							// Each of the listed failures is logged and the loop moves on; that
							// row keeps its GRPID.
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
				// The record table is dropped after the loop, whatever rows remained in it.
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
		// Creates a community asset for every community that still has no COMMUNITY_ASSETID, then
		// removes option 1.
		if (needCommunityPages) {
			migrate = true;
			Connection otherConnection = createJDBCConnection("RAM_Con"); //$NON-NLS-1$
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				IUser admin = com.ibm.ram.repository.security.SecurityManager.getManager().getUser("ram.repositoryprocess");
				stmt = otherConnection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT);
				// sqlServer reads with READUNCOMMITTED, which takes no shared locks on the rows;
				// db2 adds WITH CS.
				if (DB_TYPE != DbType.sqlServer) {
					rset = stmt.executeQuery("SELECT ID FROM RAMSCHEMA.RESOURCEGROUP WHERE COMMUNITY_ASSETID IS NULL" +
							((DB_TYPE == DbType.db2) ? " WITH CS" : ""));
				}
				else {
					rset = stmt.executeQuery("SELECT ID FROM RAMSCHEMA.RESOURCEGROUP WITH(READUNCOMMITTED) WHERE COMMUNITY_ASSETID IS NULL");
				}
				CommunityAssetManager cam = CommunityAssetManager.getInstance();
				while (rset.next()) {
					int communityId = rset.getInt(1);
					if (!com.ibm.ram.repository.security.SecurityManager.isRepositoryCommunity(communityId)) {
						try {
							ResourceGroup community = getResourceGroup(communityId).getResourceGroups().get(0);
							if (LOGGER.isDebugEnabled()) {
							  LOGGER.debug(MessageFormat.format("Migrating {0} community (id: {1}).", //$NON-NLS-1$
							    community.getName(), Integer.valueOf(community.getId())));
							}
							// A community whose asset already exists is logged and skipped.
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
		// True when any step or deferred job ran, or when the caller passed true.
		return migrate; 
	}
	
	/**
	 * Remove a numbered option from the tag.
	 * 
	 * @param tag The tag to remove the option from
	 * @param option The option number to remove
	 * @return The tag without the option, or an empty string if no options remain
	 */
	private String removeOption(String tag, int option) {
		// Example: removing 1 from a tag holding 1 then 2 leaves a tag holding 2; removing 2 then
		// leaves the bare marker, which trims to options and becomes the empty string. A number
		// not in the tag leaves it unchanged.
		String optionValue = " " + option + ' '; //$NON-NLS-1$
		int optionNdx = tag.indexOf(optionValue);
		if(optionNdx != -1) {
			// Matching the number with a space on both sides keeps 1 from matching inside 12.
			tag = tag.substring(0, optionNdx) + tag.substring(optionNdx + optionValue.length());
			if(tag.trim().equals("options")) { //$NON-NLS-1$
				tag = ""; //$NON-NLS-1$
			}
		}
		return tag;
	}
    
    /**
     * Get the table space for a table in the RAMSCHEMA.
     * 
     * @param stmt The statement to use
     * @param tableToCheckAgainst The table whose table spaces are looked up
     * @return The string to be appended to the create statement
     */
    protected String getCreateTableINClause(Statement stmt, String tableToCheckAgainst) {
        // Queries the catalog view SYSCAT.TABLES on the caller's statement, so any result set that
        // statement had open is closed by this query.
        ResultSet rset = null;
        try {
            // The table name is joined into the SQL text; callers pass fixed names.
            rset = stmt.executeQuery("SELECT TBSPACE, INDEX_TBSPACE, LONG_TBSPACE FROM SYSCAT.TABLES WHERE TABSCHEMA = 'RAMSCHEMA' AND TABNAME = '" + tableToCheckAgainst + '\''); //$NON-NLS-1$
            if(rset.next()) {
                String tbSpace = rset.getString(1);
                // Example: TBSPACE T1, INDEX_TBSPACE null and LONG_TBSPACE L1 give IN T1 LONG IN
                // L1. A null TBSPACE or no row gives the empty string.
                if(!rset.wasNull()) {
                    StringBuffer sb = new StringBuffer(50);
                    sb.append(" IN "); //$NON-NLS-1$
                    sb.append(tbSpace);
                    
                    tbSpace = rset.getString(2);
                    if(!rset.wasNull()) {
                        sb.append(" INDEX IN "); //$NON-NLS-1$
                        sb.append(tbSpace);
                    }
                    tbSpace = rset.getString(3);
                    if(!rset.wasNull()) {
                        sb.append(" LONG IN "); //$NON-NLS-1$
                        sb.append(tbSpace);
                    }
                    return sb.toString();
                }
            }
        } catch (SQLException e) {
            // A failed catalog query is logged at info and the empty clause is returned, leaving
            // placement to the database.
            LOGGER.info("DB2 version not support SYSCAT.TABLES in expected format.", e); //$NON-NLS-1$
        } finally {
            closeAll(rset, null, null, false);
        }
        return ""; //$NON-NLS-1$
    }

    /**
     * Add the roles for the Published state.
     * 
     * @param roleStmt
     * @param entitleStmt
     * @param gurStmt
     * @param searchRoleId
     * @param readRoleId
     * @param downloadRoleId
     * @param groupId
     * @throws SQLException
     */
    private void addSpecialRoles20080220(PreparedStatement roleStmt, PreparedStatement entitleStmt, PreparedStatement gurStmt, int searchRoleId, int readRoleId, int downloadRoleId, int groupId) throws SQLException {
        // Adds one row per role to roleStmt, then one entitlement row per entitlement id, then one
        // user-role row; nothing runs until the caller executes the batches. Per group: Search
        // gets entitlement 3, Read gets 3, 8 and 13, Download gets 3, 6, 8 and 13.
        roleStmt.setInt(1, searchRoleId);
        roleStmt.setString(2, "Search"); //$NON-NLS-1$
        roleStmt.setInt(3, groupId);
        roleStmt.setString(4, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><sdo:PublishedStateFixedTest xmi:version=\"2.0\" xmlns:xmi=\"http://www.omg.org/XMI\" xmlns:sdo=\"http:///com/ibm/ram/repository/sdo.ecore\" kind=\"Search\"/>"); //$NON-NLS-1$
        roleStmt.setString(5, "Search asset when in published state."); //$NON-NLS-1$
        roleStmt.addBatch();
        // Parameters are cleared after each addBatch so no value carries into the next row.
        roleStmt.clearParameters();
        entitleStmt.setInt(1, searchRoleId);
        entitleStmt.setInt(2, 3);
        entitleStmt.addBatch();
        entitleStmt.clearParameters();
        gurStmt.setInt(1, searchRoleId);
        gurStmt.addBatch();
        gurStmt.clearParameters();
        
        roleStmt.setInt(1, readRoleId);
        roleStmt.setString(2, "Read"); //$NON-NLS-1$
        roleStmt.setInt(3, groupId);
        roleStmt.setString(4, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><sdo:PublishedStateFixedTest xmi:version=\"2.0\" xmlns:xmi=\"http://www.omg.org/XMI\" xmlns:sdo=\"http:///com/ibm/ram/repository/sdo.ecore\" kind=\"Read\"/>"); //$NON-NLS-1$
        roleStmt.setString(5, "Read asset details when in published state."); //$NON-NLS-1$
        roleStmt.addBatch();
        roleStmt.clearParameters();
        entitleStmt.setInt(1, readRoleId);
        entitleStmt.setInt(2, 3);
        entitleStmt.addBatch();
        entitleStmt.clearParameters();
        entitleStmt.setInt(1, readRoleId);
        entitleStmt.setInt(2, 8);
        entitleStmt.addBatch();
        entitleStmt.clearParameters();
        entitleStmt.setInt(1, readRoleId);
        entitleStmt.setInt(2, 13);
        entitleStmt.addBatch();
        entitleStmt.clearParameters();
        gurStmt.setInt(1, readRoleId);
        gurStmt.addBatch();
        gurStmt.clearParameters();
        
        roleStmt.setInt(1, downloadRoleId);
        roleStmt.setString(2, "Download"); //$NON-NLS-1$
        roleStmt.setInt(3, groupId);
        roleStmt.setString(4, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><sdo:PublishedStateFixedTest xmi:version=\"2.0\" xmlns:xmi=\"http://www.omg.org/XMI\" xmlns:sdo=\"http:///com/ibm/ram/repository/sdo.ecore\" kind=\"Download\"/>"); //$NON-NLS-1$
        roleStmt.setString(5, "Download asset when in published state."); //$NON-NLS-1$
        roleStmt.addBatch();
        roleStmt.clearParameters();
        entitleStmt.setInt(1, downloadRoleId);
        entitleStmt.setInt(2, 3);
        entitleStmt.addBatch();
        entitleStmt.clearParameters();
        entitleStmt.setInt(1, downloadRoleId);
        entitleStmt.setInt(2, 6);
        entitleStmt.addBatch();
        entitleStmt.clearParameters();
        entitleStmt.setInt(1, downloadRoleId);
        entitleStmt.setInt(2, 8);
        entitleStmt.addBatch();
        entitleStmt.clearParameters();
        entitleStmt.setInt(1, downloadRoleId);
        entitleStmt.setInt(2, 13);
        entitleStmt.addBatch();
        entitleStmt.clearParameters();
        gurStmt.setInt(1, downloadRoleId);
        gurStmt.addBatch();
        gurStmt.clearParameters();
    }

    
    /**
     * add the assettype configuration as part of the process.
     * 
     * @param resSet
     *                The resource set used when migrating the asset type
     *                configurations
     * @param rset
     *                The result set with the position on the asset type
     *                configuration
     * @param id
     *                The asset type id
     * @param configCol
     *                The column that the asset type configuration is in
     * @throws SQLException
     */
    private void migrateAssetTypeConfig(ResourceSet resSet, ResultSet rset, String id, int configCol) throws SQLException {
        // Reads the configuration column of the current row. wasNull right after tells whether the
        // column is null, and a null column is left alone.
        Reader rdr = rset.getCharacterStream(configCol);
        
        try {
            if (!rset.wasNull()) {
                XMLResource atRes = null;
                try {
                    // Each call makes its own resource under the same RAM:/at URI and removes it
                    // in the finally, so the shared set does not grow.
                    atRes = (XMLResource) resSet.createResource(URI.createURI("RAM:/at")); //$NON-NLS-1$
                    try {
                        atRes.load(Utilities.createEMFInputSource(atRes, rdr), Collections.EMPTY_MAP);
                    } finally {
                        try {
                            rdr.close();
                            rdr = null;                                
                        } catch(IOException ex) {
                            ; // just proceed
                        }
                    }
                    
                    
                    // A configuration already rooted in an AssetTypeConfiguration is left
                    // unchanged. Otherwise the loaded roots are moved into the constraints of a
                    // new configuration, which becomes the resource's root; an empty column
                    // becomes an empty configuration.
                    if (atRes.getContents().isEmpty() || !(atRes.getContents().get(0) instanceof AssetTypeConfiguration)) {
                        AssetTypeConfiguration atconf = EMFFactory.eINSTANCE.createAssetTypeConfiguration();
                        if (atRes.getContents().isEmpty()) {
                            atconf.getConstraints().clear();
                        } else {
                            // Adding the roots to the constraints list moves them out of the
                            // resource's contents, since an EMF containment list holds each object
                            // in one place only.
                            atconf.getConstraints().addAll(atRes.getContents());
                        }
                        atRes.getContents().add(atconf);
                        Writer clobOut;
                        
                        // When DB_TYPE is oracle, the CLOB is rewritten in place. Other types replace
                        // the column through the result set, which needs an updatable cursor
                        // positioned on this row.
                        if (DB_TYPE != DbType.oracle) {
                            clobOut = new StringWriter(10000);
                            atRes.save(clobOut, Collections.EMPTY_MAP);
                            clobOut.close();
                            rset.updateString(configCol, clobOut.toString());
                            rset.updateRow();
                            clobOut = null;
                        } else {
                            Clob mclob = rset.getClob(configCol);
                            mclob.truncate(0);
                            clobOut = mclob.setCharacterStream(1);
                            atRes.save(clobOut, Collections.EMPTY_MAP);
                            clobOut.close();
                            mclob = null;
                            clobOut = null;
                        }
                    }
                } catch (IOException e) {
                    // A parse or save failure skips just this asset type, and the log names its
                    // id.
                    LOGGER.warn("Migration of asset type id=" + id + " failed. Was skipped.", e); //$NON-NLS-1$ //$NON-NLS-2$
                } finally {
                    if (atRes != null) {
                        resSet.getResources().remove(atRes);
                        atRes = null;
                    }
                }
            }
        } finally {
            // Closes the reader when the inner close was never reached, for example on a null
            // column.
            if(rdr != null) {
                try {
                    rdr.close();
                    rdr = null;                                
                } catch(IOException ex) {
                    ; // just proceed                                    
                }
            }
        }
    }

    /**
     * Iterate over the assets whose last dirty time lies in the given range.
     * A null bound leaves that side of the range open.
     */
    public ClosableIterator<IRepositoryAccess.AssetQueryResult> getIndexingQueryIterator(Timestamp from, Timestamp to) {
        // With both bounds null, falls back to the unbounded iterator.
        if (from == null && to == null) {
            return getIndexingQueryIterator();
        } else {
            ConnectionWrapper cw = getConnectionWrapper();
            PreparedStatement stmt = null;
            ResultSet rset = null;
            // Stays true until the query has run. From then on the iterator owns the statement and
            // result set and closes them.
            boolean failed = true;
            try {
                // DB_TYPE db2 and db2on390 get the WITH CS clause; other types run the plain query.
                boolean db2 = (DB_TYPE == DbType.db2 || DB_TYPE == DbType.db2on390);
                if (from == null) {
                    stmt = cw.getConnection().prepareStatement(db2 ? "SELECT ASSET.ID, ASSET.STATEID, ASSET.LAST_MODIFIED, ASSET.LAST_DIRTY, ASSET.LAST_ARTIFACTS_DIRTY, ASSET.EXTERNALID, ASSET.VERSION, ASSET.PENDING_STATUS FROM RAMSCHEMA.ASSET ASSET  WHERE ASSET.LAST_DIRTY <= ? ORDER BY ASSET.LAST_DIRTY WITH CS" : //$NON-NLS-1$
                        "SELECT ASSET.ID, ASSET.STATEID, ASSET.LAST_MODIFIED, ASSET.LAST_DIRTY, ASSET.LAST_ARTIFACTS_DIRTY, ASSET.EXTERNALID, ASSET.VERSION, ASSET.PENDING_STATUS FROM RAMSCHEMA.ASSET ASSET  WHERE ASSET.LAST_DIRTY <= ? ORDER BY ASSET.LAST_DIRTY", //$NON-NLS-1$
                        ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT);
                    stmt.setTimestamp(1, to);
                } else if (to == null) {
                    stmt = cw.getConnection().prepareStatement(db2 ? "SELECT ASSET.ID, ASSET.STATEID, ASSET.LAST_MODIFIED, ASSET.LAST_DIRTY, ASSET.LAST_ARTIFACTS_DIRTY, ASSET.EXTERNALID, ASSET.VERSION, ASSET.PENDING_STATUS FROM RAMSCHEMA.ASSET ASSET  WHERE ASSET.LAST_DIRTY >= ? ORDER BY ASSET.LAST_DIRTY WITH CS" : //$NON-NLS-1$
                        "SELECT ASSET.ID, ASSET.STATEID, ASSET.LAST_MODIFIED, ASSET.LAST_DIRTY, ASSET.LAST_ARTIFACTS_DIRTY, ASSET.EXTERNALID, ASSET.VERSION, ASSET.PENDING_STATUS FROM RAMSCHEMA.ASSET ASSET  WHERE ASSET.LAST_DIRTY >= ? ORDER BY ASSET.LAST_DIRTY", //$NON-NLS-1$
                        ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT);
                    stmt.setTimestamp(1, from);
                } else {
                    // BETWEEN includes both ends: from T1 to T2 also returns assets with
                    // LAST_DIRTY equal to T1 or T2, oldest first.
                    stmt = cw.getConnection().prepareStatement(db2 ? "SELECT ASSET.ID, ASSET.STATEID, ASSET.LAST_MODIFIED, ASSET.LAST_DIRTY, ASSET.LAST_ARTIFACTS_DIRTY, ASSET.EXTERNALID, ASSET.VERSION, ASSET.PENDING_STATUS FROM RAMSCHEMA.ASSET ASSET  WHERE ASSET.LAST_DIRTY BETWEEN ? AND ? ORDER BY ASSET.LAST_DIRTY WITH CS" : //$NON-NLS-1$
                        "SELECT ASSET.ID, ASSET.STATEID, ASSET.LAST_MODIFIED, ASSET.LAST_DIRTY, ASSET.LAST_ARTIFACTS_DIRTY, ASSET.EXTERNALID, ASSET.VERSION, ASSET.PENDING_STATUS FROM RAMSCHEMA.ASSET ASSET  WHERE ASSET.LAST_DIRTY BETWEEN ? AND ? ORDER BY ASSET.LAST_DIRTY", //$NON-NLS-1$
                        ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT);
                    stmt.setTimestamp(1, from);
                    stmt.setTimestamp(2, to);
                }
                rset = stmt.executeQuery();
                failed = false;
                return new AssetIterator(rset, stmt);
            } catch (SQLException e) {
                throw new IRepositoryAccess.RepositoryException(e);
            } finally {
                if (failed) {
                    // On failure the statement and result set are closed here, since no iterator
                    // took them.
                    closeConnectionWrapper(rset, stmt, true);
                }
            }
        }
    }
    
    /**
     * Returns the distinct asset ids that the user holds with the kind, directly or through a
     * group, as an array of exact length.
     */
    public int[] getAssetsForUserWithRelationship(User user, AssetRelationshipKind relationship) {
        ConnectionWrapper cw = getConnectionWrapper();
        PreparedStatement stmt = null;
        ResultSet rset = null;
        try {
            stmt = cw.getConnection().prepareStatement("SELECT ASSETID FROM RAMSCHEMA.USERRELATIONSHIP WHERE USERID = ? AND KIND = ? UNION SELECT ASSETID FROM RAMSCHEMA.UGRP_RELATIONSHIP WHERE USERGROUPID IN (SELECT USERGROUPID FROM RAMSCHEMA.USERGROUP_USER WHERE USERID = ?) AND KIND = ?"); //$NON-NLS-1$
            stmt.setInt(1, user.getId());
            stmt.setInt(2, relationship.getValue());
            stmt.setInt(3, user.getId());
            stmt.setInt(4, relationship.getValue());
            rset = stmt.executeQuery();
            // Example: 23 rows grow the array from 10 to 20 to 40, and the result is trimmed to
            // 23. No rows give an empty array; exactly 10 rows return the first array as it is.
            int[] tempRes = new int[10];
            int i = 0;
            while(rset.next()) {
                if(i >= tempRes.length) {
                    int[] ntempRes = new int[tempRes.length * 2];
                    System.arraycopy(tempRes, 0, ntempRes, 0, tempRes.length);
                    i = tempRes.length;
                    tempRes = ntempRes;
                }
                tempRes[i ++] = rset.getInt(1);
            }
            if(i < tempRes.length) {
                int[] ntempRes = new int[i];
                System.arraycopy(tempRes, 0, ntempRes, 0, i);
                tempRes = ntempRes;
            }
            return tempRes;
        } catch (SQLException ex) {
            throw new IRepositoryAccess.RepositoryException(ex);
        } finally {
            closeConnectionWrapper(rset, stmt, true);
        }
    }
    
    /**
     * Writes the new state into the manifest and the asset and saves it as an update. Moving a
     * Library asset, type 22, to any state but 9, which a migration step adds as Loaded, clears
     * its LIBRARY rows first.
     */
    public Asset_sdo changeAssetState(Asset_sdo currentAsset, State nextState, IUserInformation requestingUser) throws IRepositoryAccess.CollisionDetectedException, IRepositoryAccess.AssetLockedException {
        ManifestBuilder bldr = getManifestBuilderFromAsset(currentAsset, false);
        bldr.setState(nextState.getName());
        currentAsset.setStateId(nextState.getId());
        ConnectionWrapper cw = null;
        boolean commit = false;
        try {
            AccessContext context = new AccessContext();
            context.setUser(requestingUser);
            if(currentAsset.getAssetTypeId() == 22 && nextState.getId() != 9) {
                cw = getConnectionWrapper();
                clearLibraryEntries(currentAsset.getId());
            }
            // Saves through saveAsset as an update, with the asset's own management style.
            Asset_sdo result = saveAsset(SaveAssetType.updateAsset, getRAMDataRoot(currentAsset), bldr, currentAsset.getManagementStyle(), false, null, context, false, true, true);
            commit = true;
            return result;
        } catch (IRepositoryAccess.DeadlockException e) {
            throw new IRepositoryAccess.RepositoryException(e);
        } catch (IRepositoryAccess.AssetAlreadyExistsException e) {
            throw new IRepositoryAccess.RepositoryException(e);
        } finally {
            if(cw != null) {
                // Releases the wrapper taken above, with the save's outcome as the commit flag.
                closeConnectionWrapper(commit);
            }
        }
    }

    /**
     * Refuses a pending asset with AssetLockedException. Otherwise returns the asset when
     * updateOwnerRelationships made a change, and null when it made none.
     */
    public Asset_sdo changeAssetOwner(int assetId, IUserInformation... newOwners) throws IRepositoryAccess.AssetNotFoundException, IRepositoryAccess.AssetLockedException {
        RAMDataRoot root = getAssetForId(assetId);
        Asset_sdo asset = root.getAssets().get(0);
        if (asset.getPending() == AssetPendingStatus.PENDING_LITERAL) {
            throw new IRepositoryAccess.AssetLockedException(MessageFormat.format(CoreMessages.getString("BaseRAMSchemaAccess.69"), asset.getExternalId(), asset.getVersion())); //$NON-NLS-1$
        }
        User[] users = setupForAssetUserRelationshipChange(root, newOwners);

        if(updateOwnerRelationships(root, asset, users) != null) {    
            // Writes the relationship changes recorded in the root.
            applyAssetRelationshipChanges(root);
            return asset;
        } else {
            return null;
        }
    }

    /**
     * Each kind array must match its user or group array in length, and kinds are paired by index.
     * Returns null when there is nothing to change or nothing changed; otherwise applies the
     * changes and returns the asset.
     */
    public Asset_sdo changeAssetPermissions(int assetId, IUserInformation[] usersToChange, AssetRelationshipKind[] userKindsToChange, IUserGroupInformation[] usergroupsToChange, AssetRelationshipKind[] usergroupKindsToChange) throws IRepositoryAccess.AssetNotFoundException {
        if(usersToChange != null) {
            if(userKindsToChange == null || userKindsToChange.length != usersToChange.length) {
                throw new IllegalArgumentException("The user kinds to change array does not match in size to the users to change array.");
            }
        }
        if(usergroupsToChange != null) {
            if(usergroupKindsToChange == null || usergroupKindsToChange.length != usergroupsToChange.length) {
                throw new IllegalArgumentException("The user groups kinds to change array does not match in size to the user groups to change array.");
            }
        }
        // With no users and no groups there is nothing to do, and the asset is not even loaded.
        if ((usersToChange == null || usersToChange.length == 0) && (usergroupsToChange == null || usergroupsToChange.length == 0)) {
            return null;
        }
        boolean change = false;
        RAMDataRoot root = getAssetForId(assetId);
        Asset_sdo asset = root.getAssets().get(0);
        User[] users = (User[]) null;
        UserGroup[] usergroups = (UserGroup[]) null;
        
        if(usersToChange != null && usersToChange.length != 0) {
            users = setupForAssetUserRelationshipChange(root, usersToChange);
        }
        if(usergroupsToChange != null && usergroupsToChange.length != 0) {
            usergroups = setupForAssetUserGroupRelationshipChange(root, usergroupsToChange);
        }
        if(users != null) {
            if(updatePermissionsRelationships(root, asset, users, userKindsToChange)) {
                change = true;
            }
        }
        if(usergroups != null) {
            if(updatePermissionsRelationships(root, asset, usergroups, usergroupKindsToChange)) {
                change = true;
            }
        }
        if(change) {
            applyAssetRelationshipChanges(root);
            return asset;
        } else {
            return null;
        }
    }

	/**
	 * Updates permission relationships on the specified assetSDO based on the list of users and
	 * kinds passed in.
	 * 
	 * @param assetSDO (Asset_sdo) The asset to update.
	 * @param users (User[]) the list of users.
	 * @param kinds (AssetRelationshipKind[]) the associated permission kind for the users, null if
	 * user should not have permission.
	 * @return true if any changes were made.
	 */
	protected boolean updatePermissionsRelationships(RAMDataRoot root, Asset_sdo assetSDO, User[] users, AssetRelationshipKind[] kinds) {
		boolean changed = false;
		// First handle changing existing relationships or removing them.
		for (int i = 0; i < users.length; i++) {
			User user = users[i];
			if (user != null) {
				if (kinds[i] != null) {
					// The switch only checks the kind: 4, 5 and 6 fall through and pass, any other
					// value throws.
					switch (kinds[i].getValue()) {
					default:
						throw new IllegalArgumentException("Invalid relationship kind sent to change asset permissions. \"" //$NON-NLS-1$
								+ kinds[i].getName() + '"');
					case 4:
					case 5:
					case 6:
					}
				}
				// Looks for this user's existing relationship of kind 4, 5 or 6; other kinds are
				// skipped by the continue, which goes on with the iterator loop.
				Iterator<UserRelationship> itr = assetSDO.getUserRelationships().iterator();
				while (itr.hasNext()) {
					UserRelationship ur = itr.next();
					if (ur.getUserId() == user.getId()) {
						switch (ur.getKind()) {
						default:
							continue; // not a permission, skip this relationship
						case 4:
						case 5:
						case 6:
						}
						// Example: the user holds kind 4. Asking for 4 nulls the entry and changes
						// nothing; asking for 5 removes the old row and leaves the entry so the
						// second pass adds 5; asking for null removes the row and nulls the entry.
						if (kinds[i] == null) {
							// remove permission
							itr.remove();
							((DataObject) ur).delete();

							// Nulling entries writes into the caller's array.
							users[i] = null;
							changed = true;
						} else if (kinds[i] != ur.getRelationship()) {
							// change permission to new type
							itr.remove();
							((DataObject) ur).delete();

							changed = true;
						} else {
							// already have permission, nothing to do.
							users[i] = null;
						}
						break; // Found the permission for this user, skip to next
					}
				}
			}
		}

		// Next add any new non-duplicated user relationships.
		Set<Integer> added = new HashSet<Integer>(users.length);
		for (int i = 0; i < users.length; i++) {
			User user = users[i];
			if (user != null && kinds[i] != null) {
				if (added.add(user.getId())) {
					UserRelationship ur = SDOFactory.eINSTANCE.createUserRelationship();
					ur.setAsset_UserRelationship(assetSDO);
					ur.setAssetId(assetSDO.getId());
					ur.setUser(user);
					ur.setUserId(user.getId());
					ur.setRelationship(kinds[i]);
					root.getUserRelationships().add(ur);
					changed = true;
				}
			}
		}
		return changed;
	}

	/**
	 * Updates permission relationships on the specified assetSDO based on the list of user groups and
	 * kinds passed in.
	 * 
	 * @param assetSDO (Asset_sdo) The asset to update.
	 * @param usergroups (UserGroup[]) the list of users groups.
	 * @param kinds (AssetRelationshipKind[]) the associated permission kind for the user groups, null if
	 * user group should not have permission.
	 * @return true if any changes were made.
	 */
	protected boolean updatePermissionsRelationships(RAMDataRoot root, Asset_sdo assetSDO, UserGroup[] usergroups, AssetRelationshipKind[] kinds) {
		boolean changed = false;

		// First handle changing existing relationships or removing them.
		for (int i = 0; i < usergroups.length; i++) {
			UserGroup usergroup = usergroups[i];
			if (usergroup != null) {
				if (kinds[i] != null) {
					// Same check as in the user form: only kinds 4, 5 and 6 pass.
					switch (kinds[i].getValue()) {
					default:
						throw new IllegalArgumentException("Invalid relationship kind sent to change asset permissions. \"" //$NON-NLS-1$
								+ kinds[i].getName() + '"');
					case 4:
					case 5:
					case 6:
					}
				}
				Iterator<UserGroupRelationship> itr = assetSDO.getUserGroupRelationships().iterator();
				while (itr.hasNext()) {
					UserGroupRelationship ugr = itr.next();
					if (ugr.getUserGroupId() == usergroup.getId()) {
						switch (ugr.getKind()) {
						default:
							continue; // not a permission, skip this relationship
						case 4:
						case 5:
						case 6:
						}
						// Same three outcomes as in the user form: null removes, a different kind
						// removes and re-adds, the same kind leaves it as it is.
						if (kinds[i] == null) {
							// remove permission
							itr.remove();
							ugr.delete();
							// Nulling entries writes into the caller's array.
							usergroups[i] = null;
							changed = true;
						} else if (kinds[i] != ugr.getRelationship()) {
							// change permission to new type
							itr.remove();
							ugr.delete();
							changed = true;
						} else {
							// already have permission, nothing to do.
							usergroups[i] = null;
						}
						break; // Found the permission for this user group, skip to next
					}
				}
			}
		}

		// Next add any new non-duplicated user group relationships.
		Set<Integer> added = new HashSet<Integer>(usergroups.length);
		// Adds a relationship for each group entry still set, once per group id.
		for (int i = 0; i < usergroups.length; i++) {
			UserGroup usergroup = usergroups[i];
			if (usergroup != null && kinds[i] != null) { // new permission info
				if (added.add(usergroup.getId())) {
					UserGroupRelationship ugr = SDOFactory.eINSTANCE.createUserGroupRelationship();
					ugr.setAsset(assetSDO);
					ugr.setAssetId(assetSDO.getId());
					ugr.setUsergroup(usergroup);
					ugr.setUserGroupId(usergroup.getId());
					ugr.setRelationship(kinds[i]);
					root.getUserGroupRelationships().add(ugr);
					changed = true;
				}
			}
		}
		return changed;
	}

	/**
	 * Checks the assets rowVersion, based on the version of this server, and migrates as necessary.
	 * 
	 * @param asset the asset to migrate.
	 * @return true if the asset required migration.
	 * @throws CollisionDetectedException
	 * @throws DeadlockException
	 * @throws AssetLockedException
	 */
	@Override
	protected boolean migrateAssetIfNecessary(Asset_sdo asset) throws IRepositoryAccess.CollisionDetectedException, IRepositoryAccess.DeadlockException,
			IRepositoryAccess.AssetLockedException {
		boolean migrated = false;
		boolean changeLastDirty = false;
		boolean changeRevision = false;
		int rowVersion = asset.getRowVersion();
		ManifestBuilder manifestBuilderFromAsset = null;
		switch (rowVersion) {
		// Row version 0 is the default that rows had before the ROW_VERSION default became 1;
		// their manifest proxies may still use the old server path.
		case 0:
			// Check for and handle migration from a server path used before 7.0.1
			String prePath = ConfigurationManager.getInstance().getProperty("ram.serverPathPre7.0.1"); //$NON-NLS-1$
			if (Utilities.isEmptyString(prePath)) {
				// Default not set, nothing to do.
				return false;
			}
			// When the asset has stored contents, they must be readable first; a bad URI or
			// missing or unreadable contents leaves the asset unmigrated.
			String storageURIString = asset.getStorageURI();
			if (!Utilities.isEmptyString(storageURIString)) {
				// Make sure the asset contents can be read before migrating.
				try {
					java.net.URI storageURI = new java.net.URI(storageURIString);
					final RepositoryStorageAccess storage = new RepositoryStorageAccess();
					storage.getAssetContents(storageURI, new AccessContext());
				} catch (URISyntaxException e) {
					// Invalid storage URI, nothing to migrate.
					return false;
				} catch (final FileNotFoundException e) {
					// Asset contents not found, nothing to migrate.
					return false;
				} catch (final IOException e) {
					LOGGER.error("Migration error", e); //$NON-NLS-1$
					return false;
				}
			}

			// Example: with old prefix P1 and server P2, a proxy URI P1/x.xmi#a becomes
			// P2/x.xmi#a. A proxy not under P1 makes replacePrefix return null and is left as it
			// is.
			URI prePathPrefix = URI.createURI(prePath);
			URI newPathPrefix = URI.createURI(getServer()); // Get this servers root path

			manifestBuilderFromAsset = getManifestBuilderFromAsset(asset, false);
			if (!prePathPrefix.equals(newPathPrefix)) {
				Asset manifest = manifestBuilderFromAsset.getManifest();
				Map map = EcoreUtil.ProxyCrossReferencer.find(manifest);
				Iterator iter = map.keySet().iterator();
				while (iter.hasNext()) {
					InternalEObject proxy = (InternalEObject) iter.next();
					URI proxyURI = EcoreUtil.getURI(proxy);
					if (proxy.eIsProxy()) {
						proxyURI = proxyURI.replacePrefix(prePathPrefix, newPathPrefix);
						if (proxyURI != null) {
							proxy.eSetProxyURI(proxyURI);
						}
					}
				}
			}
			// Marked migrated even when the two prefixes are equal, so the asset is still saved.
			migrated = true;
			break;
		case 1:
			break;
		default:
			throw new IRepositoryAccess.RepositoryException("Cannot migrate asset. Unknown rowVersion (" //$NON-NLS-1$
					+ rowVersion + ") for asset " + asset.getId() + "/" //$NON-NLS-1$ //$NON-NLS-2$
					+ asset.getName());
		}

		if (migrated) {
			// Save the migrated asset without changing its revision or last dirty information.
			try {
				// The row version is set to -1000 before the save; revision and last dirty stay
				// unchanged because both flags are false.
				asset.setRowVersion(-1000);
				saveAsset(SaveAssetType.updateAsset, getRAMDataRoot(asset), manifestBuilderFromAsset, asset.getManagementStyle(), false, null,
						new AccessContext(), changeRevision, false, changeLastDirty);
			} catch (IRepositoryAccess.AssetAlreadyExistsException e) {
				throw new IRepositoryAccess.RepositoryException("Shouldn't of happened.", e); //$NON-NLS-1$
			}
		}

		return migrated;
	}

	/**
	 * What a step of an asset's short migration did, and how the asset is saved after it.
	 */
	protected static class ShortMigrateData {
		ManifestBuilder manifestBuilderFromAsset;
		boolean migrated;
		boolean changeRowVersion;
		boolean changeLastDirty;
		/**
		 * Starts at keep, so a step that says nothing about the revision leaves its count alone.
		 */
		ChangeRevisionCount changeRevision = ChangeRevisionCount.keep;
	}

	/**
	 * Step 3 of the short migration: the asset's relations.
	 */
	protected abstract void migrateAssetShort3(Asset_sdo asset, ShortMigrateData migrateData) throws IRepositoryAccess.CollisionDetectedException,
			IRepositoryAccess.DeadlockException, IRepositoryAccess.AssetLockedException, IRepositoryAccess.AssetNotFoundException;

	/*
	 * Asset related statics
	 */
	private static String COMMIT_MERGE_SQL = "SELECT STORAGE_URI, PERSIST_COUNT, LAST_DIRTY FROM RAMSCHEMA.ASSET WHERE ID = ? AND PERSIST_COUNT = ?"; //$NON-NLS-1$

	/**
	 * Mediator for the asset type per community query; getAssetTypes builds it on first use with
	 * the query text for the current DB_TYPE.
	 */
	@SuppressWarnings("unused")
	private JDBCMediator getAllAssetTypesForCommunityQuery;
	/**
	 * Asset types visible to one community: types with RESTRICTED null, plus restricted types that
	 * have a link row for the community. The parameter is the community id.
	 */
	private static final String GET_ASSETTYPE_COMMUNITY_SQL;
	/**
	 * Same query with the community columns aliased RESGRP_*; getAssetTypes uses this form for
	 * oracle and sqlServer.
	 */
	private static final String GET_ASSETTYPE_COMMUNITY_UNIQUE_NAMES_SQL;
	static {
		StringBuffer buf = new StringBuffer();
		buf.append("SELECT"); //$NON-NLS-1$
		buf.append(" ATYPE.ID, ATYPE.NAME, ATYPE.VERSION, ATYPE.URI, ATYPE.DESCRIPTION, ATYPE.RESTRICTED, ATYPE.AT_COLLISION, ATYPE.AT_ATTR_CONTAINER,"); //$NON-NLS-1$
		buf.append(" ATCOM.ATCM_ASSETTYPEID, ATCOM.ATCM_COMMUNID, ATCOM.ATCM_DESCRIPTION, ATCOM.ATCM_LOCAL, ATCOM.ATCM_COLLISION, ATCOM.ATCM_ATTR_CONTAINER,"); //$NON-NLS-1$
		buf.append(" RSGRP.ID, RSGRP.NAME, RSGRP.DESCRIPTION, RSGRP.COMMUNITY_ASSETID"); //$NON-NLS-1$
		buf.append(" FROM (RAMSCHEMA.ASSETTYPE ATYPE"); //$NON-NLS-1$
		buf.append(" LEFT OUTER JOIN RAMSCHEMA.ASSETTYPE_COMMUN ATCOM ON ATYPE.ID = ATCOM.ATCM_ASSETTYPEID AND ATCOM.ATCM_COMMUNID = ?)"); //$NON-NLS-1$                                                    
		buf.append(" LEFT OUTER JOIN RAMSCHEMA.RESOURCEGROUP RSGRP ON ATCOM.ATCM_COMMUNID = RSGRP.ID"); //$NON-NLS-1$
		buf.append(" WHERE ATYPE.RESTRICTED IS NULL OR ATCOM.ATCM_ASSETTYPEID IS NOT NULL"); //$NON-NLS-1$
		GET_ASSETTYPE_COMMUNITY_SQL = buf.toString();

		buf = new StringBuffer();
		buf.append("SELECT"); //$NON-NLS-1$
		buf.append(" ATYPE.ID, ATYPE.NAME, ATYPE.VERSION, ATYPE.URI, ATYPE.DESCRIPTION, ATYPE.RESTRICTED, ATYPE.AT_COLLISION, ATYPE.AT_ATTR_CONTAINER,"); //$NON-NLS-1$
		buf.append(" ATCOM.ATCM_ASSETTYPEID, ATCOM.ATCM_COMMUNID, ATCOM.ATCM_DESCRIPTION, ATCOM.ATCM_LOCAL, ATCOM.ATCM_COLLISION, ATCOM.ATCM_ATTR_CONTAINER,"); //$NON-NLS-1$
		buf.append(" RSGRP.ID AS RESGRP_ID, RSGRP.NAME AS RESGRP_NAME, RSGRP.DESCRIPTION AS RESGRP_DESCRIPTION, RSGRP.COMMUNITY_ASSETID AS RESGRP_COMMUNITY_ASSETID"); //$NON-NLS-1$
		buf.append(" FROM (RAMSCHEMA.ASSETTYPE ATYPE"); //$NON-NLS-1$
		buf.append(" LEFT OUTER JOIN RAMSCHEMA.ASSETTYPE_COMMUN ATCOM ON ATYPE.ID = ATCOM.ATCM_ASSETTYPEID AND ATCOM.ATCM_COMMUNID = ?)"); //$NON-NLS-1$                                                    
		buf.append(" LEFT OUTER JOIN RAMSCHEMA.RESOURCEGROUP RSGRP ON ATCOM.ATCM_COMMUNID = RSGRP.ID"); //$NON-NLS-1$
		buf.append(" WHERE ATYPE.RESTRICTED IS NULL OR ATCOM.ATCM_ASSETTYPEID IS NOT NULL"); //$NON-NLS-1$
		GET_ASSETTYPE_COMMUNITY_UNIQUE_NAMES_SQL = buf.toString();
	}

	/**
	 * Each mediator below is made on first use and reattached to the current connection wrapper on
	 * later calls.
	 */
	private JDBCMediator getStateByNameMediator;
	private JDBCMediator getAssetTypeByIDMediator;
	private JDBCMediator getAssetTypeByNameMediator;
	private JDBCMediator getResourceGroupOnlyMediator;
	private JDBCMediator getResourceGroupOnlyByNameMediator;

	/**
	 * Mediator for the per-community schema query; its text depends on DB_TYPE in the same way as
	 * for asset types.
	 */
	private JDBCMediator getAllClassificationSchemasForCommunityQuery;
	/**
	 * Schemas visible to one community: CL_SHARED 0 schemas, plus schemas linked to the community
	 * through CLASSIFSCH_COMM.
	 */
	private static final String GET_SCHEMA_COMMUNITY_DB2_SQL;
	private static final String GET_SCHEMA_COMMUNITY_UNIQUE_NAMES_SQL; // Must match above but use different column aliases to work for unique name table.
	static {
		StringBuffer buf = new StringBuffer();
		buf.append("SELECT"); //$NON-NLS-1$
		buf.append(" SCHEME.URI, SCHEME.NAME, SCHEME.LAST_MODIFIED, SCHEME.FRAGMENT, SCHEME.CL_COLLISION, SCHEME.CL_SHARED,"); //$NON-NLS-1$
		buf.append(" SCCOM.CC_SCHEMA, SCCOM.CC_COMMUNITY, SCCOM.CC_COLLISION, SCCOM.CC_ACCESSKIND,"); //$NON-NLS-1$
		buf.append(" RSGRP.ID, RSGRP.NAME, RSGRP.DESCRIPTION, RSGRP.COMMUNITY_ASSETID"); //$NON-NLS-1$
		buf.append(" FROM (RAMSCHEMA.CLASSIFSCHEMA SCHEME"); //$NON-NLS-1$
		buf.append(" LEFT OUTER JOIN RAMSCHEMA.CLASSIFSCH_COMM SCCOM ON SCHEME.URI = SCCOM.CC_SCHEMA AND SCCOM.CC_COMMUNITY = ?)"); //$NON-NLS-1$                                                    
		buf.append(" LEFT OUTER JOIN RAMSCHEMA.RESOURCEGROUP RSGRP ON SCCOM.CC_COMMUNITY = RSGRP.ID"); //$NON-NLS-1$
		buf.append(" WHERE SCHEME.CL_SHARED = 0 OR SCCOM.CC_SCHEMA IS NOT NULL"); //$NON-NLS-1$
		GET_SCHEMA_COMMUNITY_DB2_SQL = buf.toString();

		buf = new StringBuffer();
		buf.append("SELECT"); //$NON-NLS-1$
		buf.append(" SCHEME.URI, SCHEME.NAME, SCHEME.LAST_MODIFIED, SCHEME.FRAGMENT, SCHEME.CL_COLLISION, SCHEME.CL_SHARED,"); //$NON-NLS-1$
		buf.append(" SCCOM.CC_SCHEMA, SCCOM.CC_COMMUNITY, SCCOM.CC_COLLISION, SCCOM.CC_ACCESSKIND,"); //$NON-NLS-1$
		buf.append(" RSGRP.ID AS RESGRP_ID, RSGRP.NAME AS RESGRP_NAME, RSGRP.DESCRIPTION AS RESGRP_DESCRIPTION, RSGRP.COMMUNITY_ASSETID AS RESGRP_COMMUNITY_ASSETID"); //$NON-NLS-1$
		buf.append(" FROM (RAMSCHEMA.CLASSIFSCHEMA SCHEME"); //$NON-NLS-1$
		buf.append(" LEFT OUTER JOIN RAMSCHEMA.CLASSIFSCH_COMM SCCOM ON SCHEME.URI = SCCOM.CC_SCHEMA AND SCCOM.CC_COMMUNITY = ?)"); //$NON-NLS-1$                                                    
		buf.append(" LEFT OUTER JOIN RAMSCHEMA.RESOURCEGROUP RSGRP ON SCCOM.CC_COMMUNITY = RSGRP.ID"); //$NON-NLS-1$
		buf.append(" WHERE SCHEME.CL_SHARED = 0 OR SCCOM.CC_SCHEMA IS NOT NULL"); //$NON-NLS-1$
		GET_SCHEMA_COMMUNITY_UNIQUE_NAMES_SQL = buf.toString();
	}

	private JDBCMediator getExtensionPointById;
	private JDBCMediator getExtensionPointsByType;
	/**
	 * Hands out ids for extension points created in applyExtensionPointChanges.
	 */
	private UniqueKeyMediator getExtensionPointUniqueKeyMediator;
	/**
	 * Configuration text of one extension point; the lazy loader runs the same query inline.
	 */
	private static final String GET_EXTENSIONPOINT_CONFIGURATION_SQL;
	static {
		StringBuffer buf = new StringBuffer();
		buf.append("SELECT EXTP.CONFIGURATION"); //$NON-NLS-1$
		buf.append(" FROM"); //$NON-NLS-1$
		buf.append(" RAMSCHEMA.EXTENSION_POINT EXTP"); //$NON-NLS-1$
		buf.append(" WHERE EXTP.ID = ?"); //$NON-NLS-1$
		GET_EXTENSIONPOINT_CONFIGURATION_SQL = buf.toString();
	}

	/**
	 * Image column of one favorite, read by the lazy loader.
	 */
	private static final String GET_FAVORITE_IMAGE_SQL = "SELECT FAV.FV_IMAGE FROM RAMSCHEMA.FAVORITE FAV WHERE FAV.FV_ID = ?"; //$NON-NLS-1$
	/**
	 * Data column of one favorite, read by the lazy loader.
	 */
	private static final String GET_FAVORITE_DATA_SQL = "SELECT FAV.FV_DATA FROM RAMSCHEMA.FAVORITE FAV WHERE FAV.FV_ID = ?"; //$NON-NLS-1$

	/**
	 * Mediator for one subscription by id, used by getSubscription.
	 */
	private JDBCMediator getSubscriptionMediator;

	/**
	 * Versions of an asset: its current one plus those in its history; UNION drops repeats. Both
	 * parameters are the asset id.
	 */
	private static final String GET_ASSET_VERSION_HISTORY_SQL = "SELECT VERSION FROM RAMSCHEMA.ASSET" +
			" WHERE ID = ? UNION SELECT VERSION FROM RAMSCHEMA.ASSETVERSIONHISTORY" +
			" WHERE ASSETID = ?"; //$NON-NLS-1$

	private JDBCMediator getReviewProcessByIDMediator;
	private JDBCMediator getUserGroupForCommunityMediator;
	/**
	 * Artifact details text of one asset; getArtifactDetailsFromAsset runs the same query inline.
	 */
	private static final String GET_ASSET_DETAILS_FROM_MANIFEST_SQL;
	static {
		StringBuffer buf = new StringBuffer();
		buf.append("SELECT ASSET.ARTIFACT_DETAILS"); //$NON-NLS-1$
		buf.append(" FROM"); //$NON-NLS-1$
		buf.append(" RAMSCHEMA.ASSET ASSET"); //$NON-NLS-1$
		buf.append(" WHERE ASSET.ID = ?"); //$NON-NLS-1$
		GET_ASSET_DETAILS_FROM_MANIFEST_SQL = buf.toString();
	}

	@SuppressWarnings("unused")
	private JDBCMediator getClassificationByNameMediator;

	/*
	 * Library related statics
	 */

	private static final String QUERY_LIBRARY_INT_TYPE_SQL = "SELECT L_MODIFIED, L_MODTIMESTAMP, ID, EXTERNALID, VERSION, NAME FROM " +
			"RAMSCHEMA.LIBRARY, RAMSCHEMA.ASSET WHERE L_ITEMTYPE = ? AND L_DBID = ? AND L_LIBASSETID = ID"; //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * db2 form of the library lookup by integer object id, with WITH CS appended.
	 */
	private static final String QUERY_LIBRARY_INT_TYPE_DB2_SQL = QUERY_LIBRARY_INT_TYPE_SQL + " WITH CS";

	private static final String QUERY_LIBRARY_STRING_TYPE_SQL = "SELECT L_MODIFIED, L_MODTIMESTAMP, ID, EXTERNALID, VERSION, NAME FROM " +
			"RAMSCHEMA.LIBRARY, RAMSCHEMA.ASSET WHERE L_ITEMTYPE = ? AND L_DBVCID = ? AND L_LIBASSETID = ID"; //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * db2 form of the library lookup by string object id.
	 */
	private static final String QUERY_LIBRARY_STRING_TYPE_DB2_SQL = QUERY_LIBRARY_STRING_TYPE_SQL + " WITH CS";

	/**
	 * Inserts one LIBRARY row with an integer object id; the string form below fills L_DBVCID
	 * instead.
	 */
	private static final String ADD_LIBRARY_INT = "INSERT INTO RAMSCHEMA.LIBRARY (L_LIBASSETID, L_ITEMTYPE, L_DBID, L_MODEL_OFFSET, L_MODTIMESTAMP) VALUES(?, ?, ?, ?, ?)";
	private static final String ADD_LIBRARY_STRING = "INSERT INTO RAMSCHEMA.LIBRARY (L_LIBASSETID, L_ITEMTYPE, L_DBVCID, L_MODEL_OFFSET, L_MODTIMESTAMP) VALUES(?, ?, ?, ?, ?)";
	/**
	 * Touches the timestamp of a library's main row, the row of type 0 whose L_DBID is the library
	 * asset id.
	 */
	private static final String UPDATE_MAIN_LIBRARY_FOR_ADD_SQL = "UPDATE RAMSCHEMA.LIBRARY SET L_MODTIMESTAMP = ?  WHERE L_DBID = ? AND L_ITEMTYPE = 0"; //$NON-NLS-1$
	/**
	 * Removes every row of one library.
	 */
	private static final String CLEAR_LIBRARY_SQL = "DELETE FROM RAMSCHEMA.LIBRARY WHERE L_LIBASSETID = ?"; //$NON-NLS-1$
	/**
	 * Orders by type, so the main row of type 0 comes first.
	 */
	private static final String GET_LIBRARY_SQL = "SELECT L_ITEMTYPE, L_DBID, L_DBVCID, L_MODEL_OFFSET, L_MODIFIED, L_MODTIMESTAMP FROM RAMSCHEMA.LIBRARY WHERE L_LIBASSETID = ? ORDER BY L_ITEMTYPE, L_DBID, L_DBVCID"; //$NON-NLS-1$

	@SuppressWarnings("unused")
	private JDBCMediator getAssetsByCommunityAndAssetTypeMediator;

	/**
	 * Entry lookup by type and integer id, returning the owning library.
	 */
	private static final String GET_LIBRARY_ENTRY_INT_SQL = "SELECT L_LIBASSETID, L_MODEL_OFFSET, L_MODIFIED, L_MODTIMESTAMP FROM RAMSCHEMA.LIBRARY WHERE L_ITEMTYPE = ? AND L_DBID = ?"; //$NON-NLS-1$
	/**
	 * Entry lookup by type and string id.
	 */
	private static final String GET_LIBRARY_ENTRY_STRING_SQL = "SELECT L_LIBASSETID, L_MODEL_OFFSET, L_MODIFIED, L_MODTIMESTAMP FROM RAMSCHEMA.LIBRARY WHERE L_ITEMTYPE = ? AND L_DBVCID = ?"; //$NON-NLS-1$

	/**
	 * Number of members in one user group.
	 */
	private static final String USER_COUNT_FOR_USERGROUP_SQL = " SELECT COUNT(*) FROM RAMSCHEMA.USERGROUP_USER WHERE USERGROUPID = ?"; //$NON-NLS-1$
	/**
	 * Members of a group with ids above a given one, in id order, for paging.
	 */
	private static final String GET_USERS_FOR_USERGROUP_ITERATOR_SQL = "SELECT US.ID, US.NAME, US.EMAIL, US.PHONE, US.USERID, US.EMAIL_FORMAT, US.SUBSCRIPTION_FREQUENCY, US.UID_STATUS FROM RAMSCHEMA.USERGROUP_USER UGU, RAMSCHEMA.USERID US WHERE US.ID = UGU.USERID AND UGU.USERGROUPID = ? AND UGU.USERID > ? ORDER BY ID";

    public InputStreamInformation downloadAsset(final Asset_sdo asset) throws IRepositoryAccess.DeadlockException, IRepositoryAccess.AssetNotFoundException {
        int currentVersion = SDOPackage.eINSTANCE.getCurrentAssetRowVersion();
        Asset_sdo assetsdo;
        if (asset.getRowVersion() != currentVersion) {
            RAMDataRoot dataRoot = getAssetForId(asset.getId());
            assetsdo = dataRoot.getAssets().get(0);
        } else {
            assetsdo = asset;
        }
        final Asset_sdo finalAsset = assetsdo;
        final int persistCount = assetsdo.getPersistCount();
        java.net.URI storageURI = null;
        try {
            storageURI = new java.net.URI(assetsdo.getStorageURI());
        } catch (URISyntaxException ex) {
            throw new IRepositoryAccess.AssetNotFoundException("Invalid storage URI for asset " + assetsdo.getId());
        }
        try {
            return new RepositoryStorageAccess().downloadAsset(storageURI, new MergeRASController() {

                private Connection connection;

                private PreparedStatement stmt;

                private ResultSet rset;

                private Timestamp originalLastDirty;

                private int assetPersistCount = persistCount;

                public Asset mergeRequired() {
                    return getManifestFromDatabase(finalAsset);
                }

                public void committed(java.net.URI storageURI) {
                    boolean commit = false;
                    try {
                        stmt = connection.prepareStatement(COMMIT_MERGE_SQL, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
                        stmt.setInt(1, finalAsset.getId());
                        stmt.setInt(2, assetPersistCount);
                        rset = stmt.executeQuery();
                        if (rset.next()) {
                            String currentURI = rset.getString(1);
                            String newURI = storageURI.toString();
                            if (!newURI.equals(currentURI)) {
                                rset.updateString(1, newURI);
                            }
                            rset.updateTimestamp(3, originalLastDirty);
                            rset.updateRow();
                            commit = true;
                        } else {
                            LOGGER.error("Error committing change: couldn't find the asset again with current persist count.");
                        }
                    } catch (SQLException e) {
                        LOGGER.error("Error commiting change", e);
                    } finally {
                        RAMSchemaAccess.closeAll(rset, stmt, connection, commit);
                    }
                }

                public void backout() {
                    RAMSchemaAccess.closeAll(rset, stmt, connection, false);
                }

                public boolean aboutToCommit() {
                    connection = createJDBCConnection("RAM_Con");
                    try {
                        stmt = connection.prepareStatement(COMMIT_MERGE_SQL, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
                        stmt.setInt(1, finalAsset.getId());
                        stmt.setInt(2, assetPersistCount);
                        rset = stmt.executeQuery();
                        if (rset.next()) {
                            originalLastDirty = rset.getTimestamp(3);
                            rset.updateInt(2, ++assetPersistCount);
                            rset.updateRow();
                            // leave the locks until committed() has been called
                            closeAll(rset, stmt, null, false);
                            rset = null;
                            stmt = null;
                            return true;
                        }
                        closeAll(rset, stmt, connection, false);
                    } catch (SQLException e) {
                        LOGGER.error("Error preparing to commit a merge.", e);
                        closeAll(rset, stmt, connection, false);
                    }
                    return false;
                }
            }, new AccessContext());
                        
        } catch (IOException exc) {
            throw new IRepositoryAccess.RepositoryException(exc);
        }
    }

    public RAMDataRoot getAssetTypes(ResourceGroup community) {
        try {
            ConnectionWrapper cw = getConnectionWrapper();
            if (getAllAssetTypesForCommunityQuery == null) {
                switch (DB_TYPE) {
                    case oracle:
                    case sqlServer:
                        getAllAssetTypesForCommunityQuery = JDBCMediatorFactory.soleInstance.createMediator(
                                JDBCMetaData.getAssetTypeByCommunityQuery(true), SDOPackage.eINSTANCE.getRAMDataRoot(), 
                                  "SELECT ATYPE.ID, ATYPE.NAME, ATYPE.VERSION, ATYPE.URI, ATYPE.DESCRIPTION, ATYPE.RESTRICTED, ATYPE.AT_COLLISION, ATYPE.AT_ATTR_CONTAINER, ATCOM.ATCM_ASSETTYPEID, ATCOM.ATCM_COMMUNID, ATCOM.ATCM_DESCRIPTION, ATCOM.ATCM_LOCAL, ATCOM.ATCM_COLLISION, ATCOM.ATCM_ATTR_CONTAINER, RSGRP.ID AS RESGRP_ID, RSGRP.NAME AS RESGRP_NAME, RSGRP.DESCRIPTION AS RESGRP_DESCRIPTION, RSGRP.COMMUNITY_ASSETID AS RESGRP_COMMUNITY_ASSETID FROM (RAMSCHEMA.ASSETTYPE ATYPE LEFT OUTER JOIN RAMSCHEMA.ASSETTYPE_COMMUN ATCOM ON ATYPE.ID = ATCOM.ATCM_ASSETTYPEID AND ATCOM.ATCM_COMMUNID = ?) LEFT OUTER JOIN RAMSCHEMA.RESOURCEGROUP RSGRP ON ATCOM.ATCM_COMMUNID = RSGRP.ID WHERE ATYPE.RESTRICTED IS NULL OR ATCOM.ATCM_ASSETTYPEID IS NOT NULL",
                                cw);
                        break;
                    default:
                        getAllAssetTypesForCommunityQuery = JDBCMediatorFactory.soleInstance.createMediator(
                            JDBCMetaData.getAssetTypeByCommunityQuery(false), SDOPackage.eINSTANCE.getRAMDataRoot(), 
                              "SELECT ATYPE.ID, ATYPE.NAME, ATYPE.VERSION, ATYPE.URI, ATYPE.DESCRIPTION, ATYPE.RESTRICTED, ATYPE.AT_COLLISION, ATYPE.AT_ATTR_CONTAINER, ATCOM.ATCM_ASSETTYPEID, ATCOM.ATCM_COMMUNID, ATCOM.ATCM_DESCRIPTION, ATCOM.ATCM_LOCAL, ATCOM.ATCM_COLLISION, ATCOM.ATCM_ATTR_CONTAINER, RSGRP.ID, RSGRP.NAME, RSGRP.DESCRIPTION, RSGRP.COMMUNITY_ASSETID FROM (RAMSCHEMA.ASSETTYPE ATYPE LEFT OUTER JOIN RAMSCHEMA.ASSETTYPE_COMMUN ATCOM ON ATYPE.ID = ATCOM.ATCM_ASSETTYPEID AND ATCOM.ATCM_COMMUNID = ?) LEFT OUTER JOIN RAMSCHEMA.RESOURCEGROUP RSGRP ON ATCOM.ATCM_COMMUNID = RSGRP.ID WHERE ATYPE.RESTRICTED IS NULL OR ATCOM.ATCM_ASSETTYPEID IS NOT NULL",
                            cw);
                        break;
                }
            } else {
                getAllAssetTypesForCommunityQuery.setConnectionWrapper(cw);
            }
            DataObject parmDO = getAllAssetTypesForCommunityQuery.getParameterDataObject();
            parmDO.setInt(0, community.getId());            
            return adaptSDOObjectForLazyLoad((RAMDataRoot) getAllAssetTypesForCommunityQuery.getGraph(parmDO));
        } catch (InvalidMetadataException e) {
            throw new IRepositoryAccess.RepositoryException(e);
        } catch (MediatorException e) {
            throwRepositoryException(e);
            // unreachable
            return null;
        } finally {
            closeMediator(getAllAssetTypesForCommunityQuery, true, true);
        }       
    }

    public RAMDataRoot getAssetState(String stateName) throws IRepositoryAccess.StateNotFoundException {
        try {
            ConnectionWrapper cw = getConnectionWrapper();
            if (getStateByNameMediator == null) {
                getStateByNameMediator = JDBCMediatorFactory.soleInstance.createMediator(JDBCMetaData.getStateExternalIdQuery(),
                        SDOPackage.eINSTANCE.getRAMDataRoot(), cw);
            } else {
                getStateByNameMediator.setConnectionWrapper(cw);
            }
            DataObject paramDO = getStateByNameMediator.getParameterDataObject();
            paramDO.setString("STATENAME", stateName);
            paramDO.setString("STATEWFID", stateName);
            RAMDataRoot root = (RAMDataRoot) getStateByNameMediator.getGraph(paramDO);
            if (root.getStates().isEmpty()) {
                throw new IRepositoryAccess.StateNotFoundException(MessageFormat.format(CoreMessages
                        .getString("exp_ramschemaAccess.state_not_found"), stateName));
            }
            return root;
        } catch (InvalidMetadataException e) {
            throw new IRepositoryAccess.RepositoryException(e);
        } catch (MediatorException e) {
            throwRepositoryException(e);
            // unreachable
            return null;
        } finally {
            closeMediator(getStateByNameMediator, true, true);
        }
    }

    public RAMDataRoot getAssetType(int dbid)
            throws IRepositoryAccess.AssetTypeNotFoundException {
        try {
            ConnectionWrapper cw = getConnectionWrapper();
            if (getAssetTypeByIDMediator == null) {
                getAssetTypeByIDMediator = JDBCMediatorFactory.soleInstance.createMediator(JDBCMetaData.getAssetTypeIdQuery(),
                        SDOPackage.eINSTANCE.getRAMDataRoot(), cw);
            } else {
                getAssetTypeByIDMediator.setConnectionWrapper(cw);
            }
            DataObject paramDO = getAssetTypeByIDMediator.getParameterDataObject();
            paramDO.setInt("ASSETTYPE_ID", dbid);
            RAMDataRoot assetTypeRoot = adaptSDOObjectForLazyLoad((RAMDataRoot) getAssetTypeByIDMediator.getGraph(paramDO));
            if (assetTypeRoot.getAssetTypes().isEmpty()) {
                throw new IRepositoryAccess.AssetTypeNotFoundException(MessageFormat.format(CoreMessages.getString("exp_ramschemaAccess.assettype_not_found"), new Integer(dbid)));
            }
            return assetTypeRoot;
        } catch (InvalidMetadataException e) {
            throw new IRepositoryAccess.RepositoryException(e);
        } catch (MediatorException e) {
            throwRepositoryException(e);
            // unreachable
            return null;
        } finally {
            closeMediator(getAssetTypeByIDMediator, true, true);
        }
        
    }

    public RAMDataRoot getAssetTypesByName(String name)
            throws IRepositoryAccess.AssetTypeNotFoundException {
        name = Utilities.normalizeString(name);
        try {
            ConnectionWrapper cw = getConnectionWrapper();
            if (getAssetTypeByNameMediator == null) {
                getAssetTypeByNameMediator = JDBCMediatorFactory.soleInstance.createMediator(JDBCMetaData.getAssetTypesByNameQuery(DB_TYPE),
                        SDOPackage.eINSTANCE.getRAMDataRoot(), cw);
            } else {
                getAssetTypeByNameMediator.setConnectionWrapper(cw);
            }
            DataObject paramDO = getAssetTypeByNameMediator.getParameterDataObject();
            paramDO.setString("ASSETTYPE_NAME", name);
            RAMDataRoot assetTypeRoot = adaptSDOObjectForLazyLoad((RAMDataRoot) getAssetTypeByNameMediator.getGraph(paramDO));
            if (assetTypeRoot.getAssetTypes().isEmpty()) {
                throw new IRepositoryAccess.AssetTypeNotFoundException(MessageFormat.format(CoreMessages.getString("exp_ramschemaAccess.assettype_not_found"), name));
            }
            return assetTypeRoot;
        } catch (InvalidMetadataException e) {
            throw new IRepositoryAccess.RepositoryException(e);
        } catch (MediatorException e) {
            throwRepositoryException(e);
            // unreachable
            return null;
        } finally {
            closeMediator(getAssetTypeByNameMediator, true, true);
        }
    }

    /**
     * db2 form of the paged member query, with WITH CS.
     */
    private static final String GET_USERS_FOR_USERGROUP_ITERATOR_SQL_DB2 = "SELECT US.ID, US.NAME, US.EMAIL, US.PHONE, US.USERID, US.EMAIL_FORMAT, US.SUBSCRIPTION_FREQUENCY, US.UID_STATUS"
            + " FROM RAMSCHEMA.USERGROUP_USER UGU, RAMSCHEMA.USERID US"
            + " WHERE US.ID = UGU.USERID AND UGU.USERGROUPID = ?"
            + " AND UGU.USERID > ? ORDER BY ID WITH CS";

    /**
     * One member of a group by login id.
     */
    private static final String GET_USER_FROM_USERGROUP_SQL = "SELECT ID, NAME, EMAIL, PHONE, US.USERID, EMAIL_FORMAT, SUBSCRIPTION_FREQUENCY, UID_STATUS"
            + " FROM RAMSCHEMA.USERGROUP_USER UGU, RAMSCHEMA.USERID US "
            + " WHERE ID = UGU.USERID AND UGU.USERGROUPID = ? AND US.USERID = ?";

    /**
     * Removes every membership of one group.
     */
    private static final String DELETE_ALL_USERS_FROM_USERGROUP = "DELETE FROM RAMSCHEMA.USERGROUP_USER WHERE USERGROUPID = ?";

    /**
     * Removes memberships whose control counter is at or below a given number.
     */
    private static final String DELETE_ALL_UNSYNCHRONIZED_USERS_FROM_USERGROUP = "DELETE FROM RAMSCHEMA.USERGROUP_USER WHERE USERGROUPID = ? AND UGU_CONTROL_COUNTER <= ?";

    /**
     * Hands out ids for favorites created in applyFavoriteChanges.
     */
    private UniqueKeyMediator favoriteUniqueKeyMediator;
    
    /**
     * Mediator used to write favorite changes; getFavorite keeps its own mediator.
     */
    private JDBCMediator getFavoriteByIdMediator;
    
    /**
     * sqlServer form of the favorite data select, without FOR UPDATE.
     */
    private static final String UPDATE_FAVORITE_DATA_SQL = "SELECT FV_DATA FROM RAMSCHEMA.FAVORITE WHERE FV_ID = ?";

    /**
     * Locks the favorite row so its data column can be written through the cursor.
     */
    private static final String UPDATE_FAVORITE_DATA_DB2_ORACLE_SQL = "SELECT FV_DATA FROM RAMSCHEMA.FAVORITE WHERE FV_ID = ? FOR UPDATE";

    /**
     * oracle needs a non-null CLOB to write into, so a null FV_DATA is first set to an empty one.
     */
    private static final String UPDATE_FAVORITE_DATA_EMPTYCLOB_ORACLE_SQL = "UPDATE RAMSCHEMA.FAVORITE SET FV_DATA = EMPTY_CLOB() WHERE FV_ID = ? AND FV_DATA IS NULL";

    /**
     * sqlServer form of the favorite image select, without FOR UPDATE.
     */
    private static final String UPDATE_FAVORITE_IMAGE_SQL = "SELECT FV_IMAGE FROM RAMSCHEMA.FAVORITE WHERE FV_ID = ?";

    /**
     * Locks the favorite row so its image column can be written through the cursor.
     */
    private static final String UPDATE_FAVORITE_IMAGE_DB2_ORACLE_SQL = "SELECT FV_IMAGE FROM RAMSCHEMA.FAVORITE WHERE FV_ID = ? FOR UPDATE";

    /**
     * oracle needs a non-null BLOB to write into, so a null FV_IMAGE is first set to an empty one.
     */
    private static final String UPDATE_FAVORITE_IMAGE_EMPTYBLOB_ORACLE_SQL = "UPDATE RAMSCHEMA.FAVORITE SET FV_IMAGE = EMPTY_BLOB() WHERE FV_ID = ? AND FV_IMAGE IS NULL";


    private JDBCMediator getFavoriteById;

    private JDBCMediator getFavoritesByUser;

    private JDBCMediator getFavoritesByUserAndType;
    
    /**
     * Indexing columns of every row with an external id.
     */
    private static final String GET_ASSET_BY_EXTERNAL_ID_SQL = "SELECT ASSET.ID, ASSET.STATEID, ASSET.LAST_MODIFIED, ASSET.LAST_DIRTY, ASSET.LAST_ARTIFACTS_DIRTY, ASSET.EXTERNALID, ASSET.VERSION, ASSET.PENDING_STATUS"
            + " FROM RAMSCHEMA.ASSET ASSET  WHERE EXTERNALID = ? ";

    /**
     * db2 form of the external id query, with WITH CS.
     */
    private static final String GET_ASSET_BY_EXTERNAL_ID_DB2_SQL = GET_ASSET_BY_EXTERNAL_ID_SQL + " WITH CS";

        
    /**
     * External id, version and pending status of one asset row.
     */
    private static final String GET_ASSET_IDENTIFICATION_SQL = "SELECT EXTERNALID, VERSION, PENDING_STATUS"
        + " FROM RAMSCHEMA.ASSET WHERE ID = ?";

    
    /**
     * Group ids of one user.
     */
    private final static String USER_GROUPS_FOR_USER_SQL = " SELECT USERGROUPID"
        + " FROM RAMSCHEMA.USERGROUP_USER WHERE USERID = ?";
    
    
    //-- Lastly, the "busy asset" table.
	private final static String IS_BUSY_SQL = "SELECT BA_TIME, CURRENT_TIMESTAMP, BA_SERVER" + " FROM RAMSCHEMA.BUSY_ASSET WHERE BA_ASSETID = ?";

    private final static String IS_BUSY_ORACLE_SQL = "SELECT BA_TIME, LOCALTIMESTAMP BA_SERVER" + " FROM RAMSCHEMA.BUSY_ASSET WHERE BA_ASSETID = ?";

    /**
     * FOR UPDATE locks the busy row so it can be deleted through the cursor; the sqlServer form
     * omits the clause.
     */
    private final static String GET_BUSY_URL_SQL = "SELECT BA_TIME, CURRENT_TIMESTAMP, BA_URI, BA_TYPE" + " FROM RAMSCHEMA.BUSY_ASSET WHERE BA_ASSETID = ? FOR UPDATE";

    private final static String GET_BUSY_URL_SQLSERVER_SQL = "SELECT BA_TIME, CURRENT_TIMESTAMP, BA_URI, BA_TYPE" + " FROM RAMSCHEMA.BUSY_ASSET WHERE BA_ASSETID = ?";

    private final static String GET_BUSY_URL_ORACLE_SQL = "SELECT BA_TIME, LOCALTIMESTAMP, BA_URI, BA_TYPE" + " FROM RAMSCHEMA.BUSY_ASSET WHERE BA_ASSETID = ? FOR UPDATE";

    /**
     * Busy rows left by one server, used at startup; the null-server forms match rows with no
     * server.
     */
    private final static String GET_BUSY_URL_STARTUP_SQL = "SELECT BA_URI, BA_TYPE" + " FROM RAMSCHEMA.BUSY_ASSET WHERE BA_SERVER = ? FOR UPDATE";

    private final static String GET_BUSY_URL_STARTUP_SQLSERVER_SQL = "SELECT BA_URI, BA_TYPE" + " FROM RAMSCHEMA.BUSY_ASSET WHERE BA_SERVER = ?";

    private final static String GET_BUSY_URL_STARTUP_NULL_SERVER_SQL = "SELECT BA_URI, BA_TYPE" + " FROM RAMSCHEMA.BUSY_ASSET WHERE BA_SERVER IS NULL FOR UPDATE";

    private final static String GET_BUSY_URL_STARTUP_NULL_SERVER_SQLSERVER_SQL = "SELECT BA_URI, BA_TYPE" + " FROM RAMSCHEMA.BUSY_ASSET WHERE BA_SERVER IS NULL";

   /**
    * Loads only the community row for an id, and throws ResourceGroupNotFoundException when there
    * is none.
    */
   public RAMDataRoot getResourceGroup(int id) throws IRepositoryAccess.ResourceGroupNotFoundException
   {
      try
      {
         ConnectionWrapper cw = getConnectionWrapper();
         if (getResourceGroupOnlyMediator == null)
         {
            getResourceGroupOnlyMediator = JDBCMediatorFactory.soleInstance.createMediator(JDBCMetaData.getResourceGroupOnlyQuery(), SDOPackage.eINSTANCE.getRAMDataRoot(), cw);
         }
         else
         {
            getResourceGroupOnlyMediator.setConnectionWrapper(cw);
         }

         DataObject paramDO = getResourceGroupOnlyMediator.getParameterDataObject();
         paramDO.setInt("GROUPID", id); //$NON-NLS-1$
         RAMDataRoot result = (RAMDataRoot)getResourceGroupOnlyMediator.getGraph(paramDO);

         if (result.getResourceGroups().isEmpty())
         {
            throw new IRepositoryAccess.ResourceGroupNotFoundException(MessageFormat.format(CoreMessages.getString("exp_ramschemaAccess.teamspace_not_found"), new Integer(id))); //$NON-NLS-1$
         }
         return result;
      }
      catch (InvalidMetadataException e)
      {
         throw new IRepositoryAccess.RepositoryException(e);
      }
      catch (MediatorException e)
      {
         throwRepositoryException(e);
      }
      finally
      {
         closeMediator(getResourceGroupOnlyMediator, true, true);
      }
      // it is an error if Throwable is caught or a throwRepositoryException returns
      return null; // unreachable code
   }

   /**
    * Normalizes the name with the same normalizeString used when community names were migrated,
    * then looks it up.
    */
   public RAMDataRoot getResourceGroup(String name) throws IRepositoryAccess.ResourceGroupNotFoundException
   {
      name = Utilities.normalizeString(name);

      try
      {
         ConnectionWrapper cw = getConnectionWrapper();

         if (getResourceGroupOnlyByNameMediator == null)
         {
            getResourceGroupOnlyByNameMediator = JDBCMediatorFactory.soleInstance.createMediator(
               JDBCMetaData.getResourceGroupOnlyByNameQuery(DB_TYPE), SDOPackage.eINSTANCE.getRAMDataRoot(), cw);
         }
         else
         {
            getResourceGroupOnlyByNameMediator.setConnectionWrapper(cw);
         }

         DataObject paramDO = getResourceGroupOnlyByNameMediator.getParameterDataObject();
         paramDO.setString("GROUPNAME", name); //$NON-NLS-1$
         RAMDataRoot result = (RAMDataRoot)getResourceGroupOnlyByNameMediator.getGraph(paramDO);

         if (result.getResourceGroups().isEmpty())
         {
            throw new IRepositoryAccess.ResourceGroupNotFoundException(MessageFormat.format(CoreMessages.getString("exp_ramschemaAccess.teamspace_not_found"), name)); //$NON-NLS-1$
         }
         return result;
      }
      catch (InvalidMetadataException e)
      {
         throw new IRepositoryAccess.RepositoryException(e);
      }
      catch (MediatorException e)
      {
         throwRepositoryException(e);
      }
      finally
      {
         closeMediator(getResourceGroupOnlyByNameMediator, true, true);
      }
      // it is an error if Throwable is caught or a throwRepositoryException returns
      return null; // unreachable code
   }

   public RAMDataRoot getClassificationSchemas(ResourceGroup community)
   {
      // Delegates to the id form.
      return getClassificationSchemas(community.getId());
   }

   public RAMDataRoot getClassificationSchemas(CommunityInformation community)
   {
      // Delegates to the id form.
      return getClassificationSchemas(community.getId());
   }

   /**
    * Returns the schemas visible to one community, adapted for lazy loading.
    */
   protected RAMDataRoot getClassificationSchemas(int communityId)
   {
      try
      {
         ConnectionWrapper cw = getConnectionWrapper();

         if (getAllClassificationSchemasForCommunityQuery == null)
         {
            // DB_TYPE oracle and sqlServer use a query that aliases the resource group columns as RESGRP_*,
            // with the matching metadata flag set to true. Every other DB_TYPE selects the
            // unaliased names. The SQL text and the metadata flag must change together.
            switch (DB_TYPE)
            {
               case oracle:
               case sqlServer:
                  getAllClassificationSchemasForCommunityQuery = JDBCMediatorFactory.soleInstance.createMediator(
                     JDBCMetaData.getClassificationSchemasByCommunity(true), SDOPackage.eINSTANCE.getRAMDataRoot(),
                     "SELECT SCHEME.URI, SCHEME.NAME, SCHEME.LAST_MODIFIED, SCHEME.FRAGMENT, SCHEME.CL_COLLISION, SCHEME.CL_SHARED, SCCOM.CC_SCHEMA, SCCOM.CC_COMMUNITY, SCCOM.CC_COLLISION, SCCOM.CC_ACCESSKIND, RSGRP.ID AS RESGRP_ID, RSGRP.NAME AS RESGRP_NAME, RSGRP.DESCRIPTION AS RESGRP_DESCRIPTION, RSGRP.COMMUNITY_ASSETID AS RESGRP_COMMUNITY_ASSETID FROM (RAMSCHEMA.CLASSIFSCHEMA SCHEME LEFT OUTER JOIN RAMSCHEMA.CLASSIFSCH_COMM SCCOM ON SCHEME.URI = SCCOM.CC_SCHEMA AND SCCOM.CC_COMMUNITY = ?) LEFT OUTER JOIN RAMSCHEMA.RESOURCEGROUP RSGRP ON SCCOM.CC_COMMUNITY = RSGRP.ID WHERE SCHEME.CL_SHARED = 0 OR SCCOM.CC_SCHEMA IS NOT NULL"
                     , cw);

                  break;
               default:
                  getAllClassificationSchemasForCommunityQuery = JDBCMediatorFactory.soleInstance.createMediator(
                     JDBCMetaData.getClassificationSchemasByCommunity(false), SDOPackage.eINSTANCE.getRAMDataRoot(),
                     "SELECT SCHEME.URI, SCHEME.NAME, SCHEME.LAST_MODIFIED, SCHEME.FRAGMENT, SCHEME.CL_COLLISION, SCHEME.CL_SHARED, SCCOM.CC_SCHEMA, SCCOM.CC_COMMUNITY, SCCOM.CC_COLLISION, SCCOM.CC_ACCESSKIND, RSGRP.ID, RSGRP.NAME, RSGRP.DESCRIPTION, RSGRP.COMMUNITY_ASSETID FROM (RAMSCHEMA.CLASSIFSCHEMA SCHEME LEFT OUTER JOIN RAMSCHEMA.CLASSIFSCH_COMM SCCOM ON SCHEME.URI = SCCOM.CC_SCHEMA AND SCCOM.CC_COMMUNITY = ?) LEFT OUTER JOIN RAMSCHEMA.RESOURCEGROUP RSGRP ON SCCOM.CC_COMMUNITY = RSGRP.ID WHERE SCHEME.CL_SHARED = 0 OR SCCOM.CC_SCHEMA IS NOT NULL"
                     , cw);
               break;
            }
         }
         else
         {
            getAllClassificationSchemasForCommunityQuery.setConnectionWrapper(cw);
         }

         DataObject parmDO = getAllClassificationSchemasForCommunityQuery.getParameterDataObject();
         // Parameter 0 is the community id in the ON clause; a community with no links still sees
         // every CL_SHARED 0 schema.
         parmDO.setInt(0, communityId);
         return adaptSDOObjectForLazyLoad((RAMDataRoot)getAllClassificationSchemasForCommunityQuery.getGraph(parmDO));
      }
      catch (InvalidMetadataException e)
      {
         throw new IRepositoryAccess.RepositoryException(e);
      }
      catch (MediatorException e)
      {
         throwRepositoryException(e);
      }
      finally
      {
         closeMediator(getAllClassificationSchemasForCommunityQuery, true, true);
      }
      // it is an error if Throwable is caught or a throwRepositoryException returns
      return null; // unreachable code
   }

   /**
    * Loads one extension point, throwing ExtensionPointNotFoundException when its id has no row.
    */
   public RAMDataRoot getExtensionPoint(int id) throws IRepositoryAccess.ExtensionPointNotFoundException
   {
      try
      {
         ConnectionWrapper cw = getConnectionWrapper();

         if (getExtensionPointById == null)
         {
            getExtensionPointById = JDBCMediatorFactory.soleInstance.createMediator(JDBCMetaData.getExtensionPointByIdQuery(),
               SDOPackage.eINSTANCE.getRAMDataRoot(), cw);
         }
         else
         {
            getExtensionPointById.setConnectionWrapper(cw);
         }

         DataObject paramDO = getExtensionPointById.getParameterDataObject();
         paramDO.setInt("EXT_ID", id); //$NON-NLS-1$
         RAMDataRoot result = (RAMDataRoot)getExtensionPointById.getGraph(paramDO);

         if (result.getExtensionPoints().isEmpty())
         {
            throw new IRepositoryAccess.ExtensionPointNotFoundException(MessageFormat.format(CoreMessages.getString("RAMSchemaAccess.extPointNotFound"), new Integer(id))); //$NON-NLS-1$
         }

         return result;
      }
      catch (InvalidMetadataException e)
      {
         throw new IRepositoryAccess.RepositoryException(e);
      }
      catch (MediatorException e)
      {
         throwRepositoryException(e);
      }
      finally
      {
         closeMediator(getExtensionPointById, true, true);
      }
      // it is an error if Throwable is caught or a throwRepositoryException returns
      return null; // unreachable code
   }

   /**
    * Loads every extension point of one kind, adapted so each configuration is read only when
    * asked for.
    */
   public RAMDataRoot getExtensionPoints(ExtensionPointKind kind)
   {
      try
      {
         ConnectionWrapper cw = getConnectionWrapper();

         if (getExtensionPointsByType == null)
         {
            getExtensionPointsByType = JDBCMediatorFactory.soleInstance.createMediator(JDBCMetaData.getExtensionPointByTypeQuery(),
               SDOPackage.eINSTANCE.getRAMDataRoot(), cw);
         }
         else
         {
            getExtensionPointsByType.setConnectionWrapper(cw);
         }

         DataObject paramDO = getExtensionPointsByType.getParameterDataObject();
         paramDO.setInt("EXT_TYPEID", kind.getValue()); //$NON-NLS-1$
         return adaptSDOObjectForLazyLoad((RAMDataRoot)getExtensionPointsByType.getGraph(paramDO));

      }
      catch (InvalidMetadataException e)
      {
         throw new IRepositoryAccess.RepositoryException(e);
      }
      catch (MediatorException e)
      {
         throwRepositoryException(e);
      }
      finally
      {
         closeMediator(getExtensionPointsByType, true, true);
      }
      // it is an error if Throwable is caught or a throwRepositoryException returns
      return null; // unreachable code
   }

   /**
    * Writes the changes recorded in the root's change summary. Only extension points and the root
    * may have changed; any other changed object throws IllegalArgumentException before anything is
    * written.
    */
   public void applyExtensionPointChanges(RAMDataRoot root) throws IRepositoryAccess.CollisionDetectedException
   {
      // analyze the change summary to update extension points created with keys by a mediator rather than update
      EChangeSummary changeSummary = SDOUtil.getEDataGraph(root).getEChangeSummary();
      // summarize settles the recorded changes before they are listed.
      changeSummary.summarize();
      List changed = changeSummary.getChangedDataObjects();
      List createdWithIds = new ArrayList();
      {
         Iterator iter = changed.iterator();
         while (iter.hasNext())
         {
            DataObject dobj = (DataObject)iter.next();
            if (dobj instanceof ExtensionPoint)
            {
               if (changeSummary.isCreated(dobj))
               {
                  // Only newly created extension points need ids; changed and deleted ones already
                  // have them.
                  createdWithIds.add(dobj);
               }
            }
            else if (dobj instanceof RAMDataRoot)
            {
               // nothing to be done here
            }
            else
            {
               throw new IllegalArgumentException("Change not permitted here of object: " + dobj.getClass()); //$NON-NLS-1$
            }
         }
      }

      boolean commit = false;
      try
      {
         ConnectionWrapper cw = getConnectionWrapper();

         if (!createdWithIds.isEmpty())
         {
            if (getExtensionPointUniqueKeyMediator == null)
            {
               getExtensionPointUniqueKeyMediator = new UniqueKeyMediator(JDBCMetaData.getExtensionPointUniqueKey());
            }

            Iterator iter = createdWithIds.iterator();
            while (iter.hasNext())
            {
               ExtensionPoint extensionPoint = (ExtensionPoint)iter.next();
               // New extension points get ids from the key counter before applyChanges, so the
               // inserted rows carry them.
               extensionPoint.setId((int)getExtensionPointUniqueKeyMediator.getKey(this));
            }
         }

         if (getExtensionPointById == null)
         {
            getExtensionPointById = JDBCMediatorFactory.soleInstance.createMediator(JDBCMetaData.getExtensionPointByIdQuery(),
               SDOPackage.eINSTANCE.getRAMDataRoot(), cw);
         }
         else
         {
            getExtensionPointById.setConnectionWrapper(cw);
         }

         // The by-id mediator applies every change in the graph.
         getExtensionPointById.applyChanges(root);
         commit = true;

      }

      catch (InvalidMetadataException e)
      {
         throw new IRepositoryAccess.RepositoryException(e);
      }
      catch (OCCException e)
      {
         // An optimistic concurrency failure means another writer changed the row first.
         throw new IRepositoryAccess.CollisionDetectedException("Collision in apply of extension point changes.", e); //$NON-NLS-1$
      }
      catch (MediatorException e)
      {
         Exception orig = e.getOriginalException();
         if (orig instanceof QueryEngineException)
         {
            QueryEngineException qe = (QueryEngineException)orig;
            Exception qeCause = qe.getException();
            if (qeCause instanceof SQLException)
            {
               SQLException sqle = (SQLException)qeCause;
               // A duplicate key from a concurrent or repeated create becomes
               // EntryAlreadyExistsException; other mediator errors are rethrown by
               // throwRepositoryException.
               if (isDuplicateKeyError(sqle))
               {
                  String message = CoreMessages.getString("exp_ramschemaAccess.duplicate"); //$NON-NLS-1$
                  if (LOGGER.isInfoEnabled())
                  {
                     LOGGER.info("Duplicate entry creation detected due to race condition or duplicate. " + message, e); //$NON-NLS-1$
                  }
                  throw new IRepositoryAccess.EntryAlreadyExistsException(message, qe);
               }
            }
         }
         throwRepositoryException(e);
      }
      catch (SQLException e)
      {
         throw new IRepositoryAccess.RepositoryException(e);
      }
      finally
      {
         // Closes the mediator and commits only when applyChanges succeeded.
         closeMediator(getExtensionPointById, true, commit);
      }
   }
   
   /**
    * Loads large columns only when asked for: the extension point configuration text and the
    * favorite data and image.
    */
   protected static class RAMLazyLoadSettingsExt extends RAMLazyLoadSettings
   {

      @Override
      public String getExtensionPoint_Configuration(ExtensionPoint extPoint) {
         // check to see what needs to be loaded
         if (!((EObject)extPoint).eIsSet(SDOPackage.eINSTANCE.getExtensionPoint_Id())) {
            // this element was not loaded, therefore the lazy load should not occur
            return null;
         }
         // Runs on the shared connection wrapper and closes the statement with commit true, as the
         // other reads do.
         BaseRAMSchemaAccess repo = getRepo();
         
         // perform the lazy load now
         Connection connection = repo.getConnectionWrapper().getConnection();
         PreparedStatement stmt = null;
         ResultSet rset = null;
         try {
            // get the data from RAMSCHEMA.EXTENSION_POINT based on the id
            stmt = connection.prepareStatement("SELECT EXTP.CONFIGURATION FROM RAMSCHEMA.EXTENSION_POINT EXTP WHERE EXTP.ID = ?");
            stmt.setInt(1, extPoint.getId());
            rset = stmt.executeQuery();
            if (rset.next())
               return rset.getString(1);
            // there was no data so return null
            return null;
         } catch (SQLException e) {
            throw new IRepositoryAccess.RepositoryException(e);
         } finally {
            // close the result set and the statement
            repo.closeConnectionWrapper(rset, stmt, true);
         }    
      }

      @Override
      public Reader getFavorite_Data(Favorite favorate)
      {
         BaseRAMSchemaAccess repo = getRepo();
         
         // perform the lazy load now
         Connection connection = repo.getConnectionWrapper().getConnection();
         PreparedStatement stmt = null;
         ResultSet rset = null;
         boolean close = true;
         try {
            // get the data from RAMSCHEMA.FAVORITE based on the id
            stmt = connection.prepareStatement("SELECT FAV.FV_DATA FROM RAMSCHEMA.FAVORITE FAV WHERE FAV.FV_ID = ?");
            stmt.setInt(1, favorate.getId());
            rset = stmt.executeQuery();
            if (rset.next()) {
               // wasNull is checked after getCharacterStream, so a null column returns null and
               // the finally closes everything.
               Reader result = rset.getCharacterStream(1);
               if (rset.wasNull())
                  return null;
               // the returned reader closes the result set and the statement itself
               close = false;
               return repo.new ResultSetReader(result, rset, stmt);
            }
            // there was no data so return null
            return null;
         } catch (SQLException e) {
            throw new IRepositoryAccess.RepositoryException(e);
         } finally {
            // close the result set and the statement
            if (close)
               repo.closeConnectionWrapper(rset, stmt, true);
         }
      }

      @Override
      public InputStream getFavorite_ImageData(Favorite favorate)
      {
         BaseRAMSchemaAccess repo = getRepo();
         
         // perform the lazy load now
         Connection connection = repo.getConnectionWrapper().getConnection();
         PreparedStatement stmt = null;
         ResultSet rset = null;
         boolean close = true;
         try {
            // get the data from RAMSCHEMA.FAVORITE based on the id
            stmt = connection.prepareStatement("SELECT FAV.FV_IMAGE FROM RAMSCHEMA.FAVORITE FAV WHERE FAV.FV_ID = ?");
            stmt.setInt(1, favorate.getId());
            rset = stmt.executeQuery();
            if (rset.next()) {
               // Same pattern as getFavorite_Data, with a binary stream.
               InputStream result = rset.getBinaryStream(1);
               if (rset.wasNull())
                  return null;
               // the returned stream closes the result set and the statement itself
               close = false;
               return repo.new ResultSetInputStream(result, rset, stmt);
            }
            // there was no data so return null
            return null;
         } catch (SQLException e) {
            throw new IRepositoryAccess.RepositoryException(e);
         } finally {
            // close the result set and the statement
            if (close)
               repo.closeConnectionWrapper(rset, stmt, true);
         }
      }
      
   }

   @Override
   protected RAMLazyLoadSettings createLazyLoadSettings()
   {
      // Gives the base class the lazy loader that also handles extension points and favorites.
      return new RAMLazyLoadSettingsExt();
   }

   /**
    * Loads one subscription by id, throwing SubscriptionNotFoundException when there is none.
    */
   public RAMDataRoot getSubscription(int subscriptionId) throws IRepositoryAccess.SubscriptionNotFoundException
   {
      try
      {
         ConnectionWrapper cw = getConnectionWrapper();
         if (getSubscriptionMediator == null)
         {
            getSubscriptionMediator = JDBCMediatorFactory.soleInstance.createMediator(JDBCMetaData.getSubscriptionQuery(), SDOPackage.eINSTANCE.getRAMDataRoot(), cw);
         }
         else
         {
            getSubscriptionMediator.setConnectionWrapper(cw);
         }
         DataObject paramDO = getSubscriptionMediator.getParameterDataObject();
         paramDO.setInt("SUBID", subscriptionId); //$NON-NLS-1$
         RAMDataRoot root = (RAMDataRoot)getSubscriptionMediator.getGraph(paramDO);
         if (root.getSubscriptions().isEmpty())
         {
            throw new IRepositoryAccess.SubscriptionNotFoundException("Subscription for internal id " + subscriptionId + " not found"); //$NON-NLS-1$ //$NON-NLS-2$
         }
         return root;
      }
      catch (InvalidMetadataException e)
      {
         throw new IRepositoryAccess.RepositoryException(e);
      }
      catch (MediatorException e)
      {
         throwRepositoryException(e);
      }
      finally
      {
         closeMediator(getSubscriptionMediator, true, true);
      }
      // it is an error if Throwable is caught or a throwRepositoryException returns
      return null; // unreachable code
   }

   public Set<String> getAssetVersionHistory(int assetId) throws IRepositoryAccess.AssetNotFoundException
   {
      ConnectionWrapper connectionWrapper = getConnectionWrapper();
      Connection connection = connectionWrapper.getConnection();
      PreparedStatement stmt = null;
      ResultSet rset = null;
      try
      {
         stmt = connection.prepareStatement("SELECT VERSION FROM RAMSCHEMA.ASSET WHERE ID = ? UNION SELECT VERSION FROM RAMSCHEMA.ASSETVERSIONHISTORY WHERE ASSETID = ?");
         stmt.setInt(1, assetId);
         stmt.setInt(2, assetId);
         rset = stmt.executeQuery();
         // No row from either part means the asset does not exist.
         if (!rset.next())
            throw new IRepositoryAccess.AssetNotFoundException("The asset with id " + assetId + " was not found.");
         // Put the versions in a set so no duplicates are returned
         Set<String> result = new HashSet<String>();
         do
         {
            result.add(rset.getString(1));
         }
         while (rset.next());
         return result;
       }
       catch (SQLException e) 
       {
          throw new IRepositoryAccess.RepositoryException(e);
       }
       finally
       {
          closeConnectionWrapper(rset, stmt, true);
       }
   }

	/*
	 * Removes relationships to the assets being removed from the assets that relate to them. A range relationship
	 * is redirected to a lower version of the related asset when one exists; otherwise the relationship is removed.
	 */
	private class RAMRemoveRelatedAssetsData extends RemoveRelatedAssetsData
	{
		/**
		 * Keys, by external id and version, of every version of the assets being removed.
		 */
		private Set assetsBeingRemoved;
		/**
		 * Keys of assets related to the removed ones; a key with database id -1 is skipped in
		 * postProcess.
		 */
		private Set assetsRelated;
		/**
		 * The repository process user, used for the search in preprocessForRemoveRelatedAssets.
		 */
		private IUser repoAdmin = com.ibm.ram.repository.security.SecurityManager.getManager().getUser("ram.repositoryprocess");
		
		public RAMRemoveRelatedAssetsData(boolean communityBeingDeleted) {
			super(communityBeingDeleted);
		}
		
		
		/**
		 * Removes the relationships to the removed assets from each related asset and saves the changed assets.
		 * For a range relationship the other end gets a reverse relationship, marked with a description of
		 * com.ibm.ram.asset.related.range=reverse.
		 */
		protected void postProcess(User requestingUser) {
			// Nothing was preprocessed, so there is nothing to do.
			if(assetsBeingRemoved == null)
				return;
			
			Set removedRelsForAsset = new HashSet(assetsBeingRemoved.size());
			AccessContext context = new AccessContext();
			context.setUser(com.ibm.ram.repository.security.SecurityManager.getManager().getUserInfo(requestingUser));
			IUser user = com.ibm.ram.repository.security.SecurityManager.getManager().getUser(requestingUser.getUserid());
			AssetRelationshipManager.AssetRelationTypesLookup assetRelationships = null;
		
			// For each related asset with a database id, its manifest is loaded and each
			// relationship to a removed version is either moved to a lower version or dropped.
			for (Iterator itr = assetsRelated.iterator(); itr.hasNext();)
			{
				AssetKey key = (AssetKey) itr.next();
				if(key.getDBID() == -1 )
					continue;
				try {
					RAMDataRoot assetRoot = getAssetForId(key.getDBID());
					Asset_sdo asset = assetRoot.getAssets().get(0);
					Asset manifest = getManifestFromAsset(asset);
					ManifestBuilder bldr = new ManifestBuilder(manifest, null, null);
					List related = bldr.getRelatedAssets();
					removedRelsForAsset.clear();
					
					Map assetMap = new HashMap();
					for(Iterator itrRel = related.iterator(); itrRel.hasNext();) {
						RelatedAsset rel = (RelatedAsset) itrRel.next();
						// AssetKey compares only external id and version, so the name plays no
						// part in the contains check.
						AssetKey relAssetKey = new AssetKey(rel.getAssetId(), rel.getAssetVersion(), rel.getName());
						if(assetsBeingRemoved.contains(relAssetKey)) {
							RelationshipRange range = RelationshipRangeUtility.getRange(rel);
							// Only a range relationship to the highest version is moved, and only
							// when getLowerVersion finds a lower version.
							if(range!= null && range.isHighestVersionRangeRelationship() ) {
								   IAsset highestVersionAsset = AssetManager.getInstance().getLowerVersion(range, rel.getAssetVersion(), rel.getAssetId(), user);
								   if(highestVersionAsset!=null) {
									   AssetInfo assetInfo = getAssetFromMap(highestVersionAsset, assetMap);
									   
									   String previousAssetVersion = rel.getAssetVersion();
									   // Example: a relationship to E 3.0, which is being removed,
									   // with E 2.0 present becomes a relationship to E 2.0 with E
									   // 2.0's name.
									   rel.setAssetVersion(highestVersionAsset.getVersion());									   
									   rel.setName(highestVersionAsset.getName());
									   addMessage(assetInfo, "event.rangerelationshipremoval.comment", new Object[]{rel.getRelationshipType(), rel.getAssetId(), rel.getAssetVersion(), rel.getAssetId(),previousAssetVersion} );
									   if(assetRelationships==null)
										   assetRelationships = AssetRelationshipManager.getInstance().getLookupTables();
									   // The lookup tables are fetched once per call, on first
									   // need.
									   AssetRelationType otherEnd = getOtherEnd(rel, assetRelationships);	
									   ManifestBuilder mb = assetInfo.getManifestBuilder();
									   
									   // only add the reverse relationship if the other asset does not have it yet
									   RelatedAsset relatedAsset = mb.getRelatedAsset(highestVersionAsset.getId(), highestVersionAsset.getVersion(), otherEnd.getName());
									   if(relatedAsset==null) {
									   	    RelatedAsset otherRelatedAsset = mb.addRelatedAsset(asset.getName(), asset.getExternalId(), asset.getVersion(), otherEnd.getName());
										    Description desc = DefaultprofileFactory.eINSTANCE.createDescription();
										    desc.setValue("com.ibm.ram.asset.related.range=reverse");
										    otherRelatedAsset.setDescription(desc);
										    addMessage(true, assetRelationships.getDisplayNameFromName(otherEnd.getName()), manifest, assetInfo);
									   }
								   } else {
									   itrRel.remove();
								   }
							} else {
								itrRel.remove();
							}
						   // A moved relationship is listed as removed too, so the asset is saved
						   // and the metric names it.
						   removedRelsForAsset.add(relAssetKey);
						}
					}
					// The relating asset is saved once, after all its relationships were handled.
					if(!removedRelsForAsset.isEmpty() ) {
						try{
							saveAsset(SaveAssetType.updateAsset, assetRoot, bldr, asset.getManagementStyle(), false, null, context, true, false, true);
							StoredMessage msg = new StoredMessage(CoreMessages.class);
							for (Iterator itrrem = removedRelsForAsset.iterator(); itrrem.hasNext();)
							{
								AssetKey remak = (AssetKey)itrrem.next();
								msg.addMessage("ramschemaAccess.removedRelation", new Object[]{remak.getAssetName(),remak.getVersion()});
							}
							// The metric's message lists each removed relationship by asset name
							// and version.
							addMetric(680, null, asset, requestingUser, 2L, null, msg.toString());
						} catch (IRepositoryAccess.AssetAlreadyExistsException e) {
							 LOGGER.warn("Shouldn't occur", e);
						} catch (IRepositoryAccess.AssetLockedException e) {
							LOGGER.warn("Shouldn't occur", e);
						}
					} 
						
					// Lower-version assets given a reverse relationship are saved afterwards, each
					// once, from the map.
					if(assetMap!=null) {
						for (Iterator iter = assetMap.values().iterator(); iter.hasNext();)
						{
							AssetInfo ai = (AssetInfo)iter.next();
							if(ai.changed) {
								ManifestBuilder mb = null;
								try{
									RAMDataRoot root = getAssetForId(((IInternalAssetInformation)ai.asset).getDbId());
									 mb = ai.getManifestBuilder();
									saveAsset(SaveAssetType.updateAsset, root, mb, ai.asset.getManagementStyle(), false, null, context, true, false, true);	
									Asset_sdo rootSdo = root.getAssets().get(0);
									addMetric(680, null, rootSdo, requestingUser, 2L, null, ai.changes.toString());
								} catch (IRepositoryAccess.DeadlockException e) {
									LOGGER.warn("Deadlock", e);
								} catch (IRepositoryAccess.CollisionDetectedException e) {
									LOGGER.warn("Shouldn't occur", e);
								} catch (IRepositoryAccess.AssetAlreadyExistsException e) {
									LOGGER.warn("Shouldn't occur", e);
								} catch (IRepositoryAccess.AssetLockedException e) {
									LOGGER.warn("Shouldn't occur", e);
								}
							}
						}
					}

				} catch (IRepositoryAccess.DeadlockException e) {
					LOGGER.warn("Deadlock", e);
				} catch (IRepositoryAccess.AssetNotFoundException e) {
					LOGGER.warn("Shouldn't occur", e);
				} catch (IRepositoryAccess.CollisionDetectedException e) {
					LOGGER.warn("Shouldn't occur", e);
				}	
			}
		}

		
		/**
		 * Marks the asset as changed and wanting a metric; the first call starts its message with
		 * a relationship-changes entry built from the arguments.
		 */
		private void addMessage(AssetInfo assetInfo, String string, Object[] objects) {
			assetInfo.changed = true;
			assetInfo.createMetric = true;
			StoredMessage sw = assetInfo.changes;
			if(sw==null) {
				assetInfo.changes = sw = new StoredMessage(CoreMessages.class);
				 sw.addMessage("event.relationshipchanges.comment", objects);
			}
		}


		/**
		 * Same marking; the message starts with the source asset's name and version, then gets an
		 * add or remove entry naming the relationship.
		 */
		private void addMessage(boolean addRelationship, String relationship, Asset fromAsset, AssetInfo toasset) {
			toasset.changed = true;
			toasset.createMetric = true;
			StoredMessage sw = toasset.changes;
			if(sw==null) {
				toasset.changes = sw = new StoredMessage(CoreMessages.class);
				sw.addMessage("event.relationshipchanges.comment", new Object[]{fromAsset.getName(), fromAsset.getVersion()});
			}		
			if(addRelationship)
				sw.addMessage("event.addrelationship.comment",new Object[]{relationship});	
			else
				sw.addMessage("event.removerelationship.comment",new Object[]{relationship});	
		}



		/**
		 * Collects the assets related to assetFrom, and the keys of all its versions, before it is
		 * removed.
		 */
		protected void preprocessForRemoveRelatedAssets(Asset_sdo assetFrom) {
			int assetCommunityId = assetFrom.getResourceGroupId();
			
			// Determine the set of assets related to the given asset.			
			SearchResults searchResults = null;
			try {
				// Searches by the asset's internal id for its relationship information.
				searchResults = AssetManager.getInstance().searchAssets(repoAdmin,
						"_id_:(" + assetFrom.getId() + ")", false,
						false);
						

			} catch (InvalidQueryException e) {
				LOGGER.warn("Shouldn't occur", e);
			}
			// When the search finds nothing, the relationships come from the stored manifest
			// instead; a collision on that read falls back to reading the manifest from the
			// database.
			if(searchResults==null || searchResults.getAssetCount()==0) {
				ManifestAccessor manifest;
				try {
					try {
						 manifest = new ManifestAccessor(getManifestFromAsset(assetFrom), null, null);	
					} catch (IRepositoryAccess.CollisionDetectedException e) {
						 LOGGER.warn("Shouldn't occur", e);
						 manifest = new ManifestAccessor(getManifestFromDatabase(assetFrom), null, null);
					}
				} catch (IRepositoryAccess.RepositoryException e) {
					LOGGER.warn("Shouldn't occur", e);
					return;
				}
				List related = manifest.getRelatedAssets();
				if(related.isEmpty())
					return;				
				for (Iterator itr = related.iterator(); itr.hasNext();)
				{
					RelatedAsset rel = (RelatedAsset)itr.next();
					processRel(rel.getAssetId(), rel.getAssetVersion(), assetCommunityId);
				}
			} else {
				SearchRelationshipInformation[] related = searchResults.getAssets()[0]
						.getRelatedAssetsInformation();
				if(related.length ==0)
					return;
				for (int i = 0; i < related.length; i++)
				{
					SearchRelationshipInformation rel = related[i];
					processRel(rel.getRelatedAssetId(), rel.getRelatedAssetVersion(), assetCommunityId);
				}
			}		
					
			// Every version in the asset's history is marked as being removed; if the history
			// lookup fails, just the current version is.
			if(assetsBeingRemoved==null)
				assetsBeingRemoved = new HashSet();
			try {
			Collection history = getAssetVersionHistory(assetFrom.getId());
			for (Iterator itr = history.iterator(); itr.hasNext();)
			{
				assetsBeingRemoved.add(new AssetKey(assetFrom.getExternalId(), (String)itr.next()));
			}
			} catch (IRepositoryAccess.AssetNotFoundException e) {
				LOGGER.warn("Shouldn't occur", e);
				assetsBeingRemoved.add(new AssetKey(assetFrom.getExternalId(), assetFrom.getVersion()));
			}
		}


		/**
		 * Adds the related asset to assetsRelated once, after looking up which version is current.
		 */
		private void processRel(String externalId, String version, int communityId) {
			AssetKey ak = new AssetKey(externalId, version);
			if(assetsRelated==null)
				assetsRelated = new HashSet();
			if(assetsRelated.contains(ak))	
				return;			
			try {
				IRepositoryAccess.CurrentAssetFromHistory history = getAssetCurrentVersionFromHistory(externalId, version, false, true);
				// When the related version is the current one it gets its database id, unless the
				// community being deleted is its own.
				if(history.getVersion().equals(version)) {
					if(!isCommunityBeingDeleted() || (history.getCommunityId()!=communityId))
						ak.setDBID(history.getDbid());
					assetsRelated.add(ak);
				} else {	
					// Otherwise the requested version is added without an id, and the current
					// version too, with its id unless it sits in the community being deleted.
					// Because equality ignores the id, an earlier equal key keeps its own id.
					assetsRelated.add(ak);
					if(isCommunityBeingDeleted() && history.getCommunityId()==communityId) {
						// the current version is in the community being deleted, so it is kept without a database id
					assetsRelated.add(new AssetKey(externalId, history.getVersion()));
					} else
						assetsRelated.add(new AssetKey(externalId, history.getVersion(), history.getDbid()));
				}
			} catch (IRepositoryAccess.AssetNotFoundException e) {
				// They are referencing an asset that doesn't exist.
				LOGGER.debug("Asset doesn't exist. We are referencing it.", e);
				// A relationship to a missing asset still gets a key, with id -1, so postProcess
				// skips it.
				assetsRelated.add(ak);
			}
		}
	}
	
	protected RemoveRelatedAssetsData createRemoveRelatedAssetsData(boolean communityBeingDeleted) {
		return new RAMRemoveRelatedAssetsData(communityBeingDeleted);
	}
		
		

	/**
	 * Tracks one asset given a reverse relationship in postProcess: its lazily made manifest
	 * builder, its change messages, and whether it must be saved.
	 */
	private static class AssetInfo
	{
		public IAsset asset;
		private ManifestBuilder manifestBuilder;
		public StoredMessage changes;
		public boolean changed;
		public boolean createMetric;
		
		public AssetInfo(IAsset asset) {
			this.asset = asset;
		}
		
		// the manifest builder is created on first use
		public ManifestBuilder getManifestBuilder()
		{
			if(manifestBuilder == null)
				manifestBuilder = asset.getManifestBuilder(false);
			return manifestBuilder;
		}
	}

	/**
	 * Identifies an asset version by external id and version only; the database id and name are
	 * carried along but take no part in equals or hashCode.
	 */
	private static class AssetKey
	{
		private final String externalId,version;
		private int dbid;
		private String assetName;
		
		public AssetKey(String externalId, String version) {
			this.externalId = externalId;
			this.version = version;
			// -1 marks an unknown database id.
			dbid = -1;
		}
		
		public AssetKey(String externalId, String version, String assetName) {
			this(externalId, version);
			this.assetName = assetName;
		}
		
		public AssetKey(String externalId, String version,int dbid) {
			this.externalId = externalId;
			this.version = version;
			this.dbid = dbid;
		}		
		
		public String getExternalId()
		{
			return externalId;
		}
		
		public String getVersion()
		{
			return version;
		}
		
		public int getDBID()
		{
			return dbid;
		}
	
		void setDBID(int dbid)
		{
			this.dbid = dbid;			
		}

		public String getAssetName()
		{
			return assetName;
		}

		public int hashCode() {
			// Example: keys for E 1.0 with id 5 and with id -1 are equal and hash alike, so a set
			// keeps whichever was added first.
			return externalId.hashCode()*31 + version.hashCode();
		}
		
		public boolean equals(Object obj) {
			if(super.equals(obj))
				return true;
			AssetKey ak = (AssetKey)obj;
			if(externalId.equals(ak.externalId) && version.equals(ak.version))
				return true;
			else
				return false;
		}
	}
		
	/**
	 * Loads one review process by id, throwing ReviewProcessNotFoundException when there is none.
	 */
	public RAMDataRoot getReviewProcess(int reviewProcessId) throws IRepositoryAccess.ReviewProcessNotFoundException {
		try {	
			ConnectionWrapper cw = getConnectionWrapper();			
			if(getReviewProcessByIDMediator == null)
				getReviewProcessByIDMediator = JDBCMediatorFactory.soleInstance.createMediator(JDBCMetaData.getReviewProcessByIdQuery(), SDOPackage.eINSTANCE.getRAMDataRoot(), cw);
			else
				getReviewProcessByIDMediator.setConnectionWrapper(cw);
			
			DataObject paramDO = getReviewProcessByIDMediator.getParameterDataObject();
			paramDO.setInt("REVPROCID",reviewProcessId);

			RAMDataRoot reviewProcessRoot =  (RAMDataRoot)getReviewProcessByIDMediator.getGraph(paramDO);
			if(reviewProcessRoot.getReviewProcesses().isEmpty()) {
				throw new IRepositoryAccess.ReviewProcessNotFoundException(MessageFormat.format(CoreMessages.getString("exp_ramschemaAccess.reviewprocess_not_found"), new Integer(reviewProcessId))); //$NON-NLS-1$	
			}
				
			return reviewProcessRoot;
		} catch (InvalidMetadataException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} catch (MediatorException e) {
			throwRepositoryException(e);
			return null;
		} finally {
			closeMediator(getReviewProcessByIDMediator, true, true);
		}		
	}
	
	/**
	 * Loads the user groups of one community; an empty root means none.
	 */
	public RAMDataRoot getUserGroups(ResourceGroup community) {
		try {	
			ConnectionWrapper cw = getConnectionWrapper();			
			if(getUserGroupForCommunityMediator == null)
				getUserGroupForCommunityMediator = JDBCMediatorFactory.soleInstance.createMediator(JDBCMetaData.getUserGroupsForCommunityQuery(), SDOPackage.eINSTANCE.getRAMDataRoot(), cw);
			else
				getUserGroupForCommunityMediator.setConnectionWrapper(cw);			
			DataObject paramDO = getUserGroupForCommunityMediator.getParameterDataObject();
			paramDO.setInt("GROUPID", community.getId());
		
			return (RAMDataRoot)getUserGroupForCommunityMediator.getGraph(paramDO);
		} catch (InvalidMetadataException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} catch (MediatorException e) {
			throwRepositoryException(e);
			return null;
		} finally {
			closeMediator(getUserGroupForCommunityMediator, true, true);
		}		
	}
	
	/**
	 * Reads ARTIFACT_DETAILS for the asset and parses it into a resource named from the asset's
	 * manifest URI with a details extension; returns null when there is no row or the column is
	 * null.
	 */
	public ArtifactDetails getArtifactDetailsFromAsset(Asset_sdo asset) {
		ResourceSet resSet = getResourceSet();
		URI artifactDetailsURI = createManifestURI( asset.getExternalId(), asset.getVersion()).appendFileExtension( "details"); //$NON-NLS-1$
		Resource resDetails = null;
		Connection connection = getConnectionWrapper().getConnection();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		
		try {
			// Only get the artifact details.
			stmt = connection.prepareStatement("SELECT ASSET.ARTIFACT_DETAILS FROM RAMSCHEMA.ASSET ASSET WHERE ASSET.ID = ?"); //$NON-NLS-1$
			
			// Set parameter
			stmt.setInt(1, asset.getId());
			
			// Execute statement and check result set.
			rset = stmt.executeQuery();
			
			if (rset.next()) { // there is at most one row to be returned
				Reader details = rset.getCharacterStream(1);
				
				if (details != null) {
					resDetails = createLoadResource( artifactDetailsURI, details, null, resSet);
				}				
			}

		} catch (SQLException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} catch (IOException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} finally {
			closeConnectionWrapper( rset, stmt, true);
		}
		
		
		// Takes the first ArtifactDetails object among the resource's roots.
		return resDetails == null ? null : ((ArtifactDetails)EcoreUtil.getObjectByType(resDetails.getContents(), EMFPackage.eINSTANCE.getArtifactDetails()));		
	}
	
	/**
	 * Normalizes the name and looks the schemas up by it; FileNotFoundException is thrown when the
	 * result holds no resource groups.
	 */
	public RAMDataRoot getClassificationSchemas(String name) throws FileNotFoundException
	{		
		name = Utilities.normalizeString(name);
		
		try {
			ConnectionWrapper cw = getConnectionWrapper();
			if (getClassificationByNameMediator == null)
			{
				getClassificationByNameMediator = JDBCMediatorFactory.soleInstance.createMediator( JDBCMetaData.getClassificationSchemasNameQuery( DB_TYPE), SDOPackage.eINSTANCE.getRAMDataRoot(), cw);
			}
			else
				getClassificationByNameMediator.setConnectionWrapper(cw);
			DataObject paramDO = getClassificationByNameMediator.getParameterDataObject();
			paramDO.setString("CLASSFICATIONSCHEMA_NAME", name); //$NON-NLS-1$
			RAMDataRoot result = (RAMDataRoot) getClassificationByNameMediator.getGraph(paramDO);
			
			if(result.getResourceGroups().isEmpty()){
				throw new FileNotFoundException(name);
			}
			
			return adaptSDOObjectForLazyLoad(result);
		} catch (InvalidMetadataException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} catch (MediatorException e) {
			throwRepositoryException(e);
			return null;
		} finally {
			closeMediator(getClassificationByNameMediator, true, true);
		}
	}

	/**
	 * Finds the library asset that lists an object of a type and integer id. Type 0 is the main
	 * row of a library, so the result is flagged as the main entry.
	 */
	public IRepositoryAccess.LibraryAsset getLibraryAsset(int objType, int objId) {
		ConnectionWrapper cw = getConnectionWrapper();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		
		try
		{
			// The WITH CS isolation clause is appended only when DB_TYPE is db2 or db2on390.
			stmt = cw.getConnection().prepareStatement(
					(DB_TYPE != DbType.db2 && DB_TYPE != DbType.db2on390)
						? "SELECT L_MODIFIED, L_MODTIMESTAMP, ID, EXTERNALID, VERSION, NAME FROM RAMSCHEMA.LIBRARY, RAMSCHEMA.ASSET WHERE L_ITEMTYPE = ? AND L_DBID = ? AND L_LIBASSETID = ID" //$NON-NLS-1$
						: "SELECT L_MODIFIED, L_MODTIMESTAMP, ID, EXTERNALID, VERSION, NAME FROM RAMSCHEMA.LIBRARY, RAMSCHEMA.ASSET WHERE L_ITEMTYPE = ? AND L_DBID = ? AND L_LIBASSETID = ID WITH CS" //$NON-NLS-1$
			); 
			stmt.setInt(1, objType);
			stmt.setInt(2, objId);
			
			rset = stmt.executeQuery();
			if(!rset.next()) return null;
			return new IRepositoryAccess.LibraryAsset(rset.getShort(1), rset.getTimestamp(2), rset.getInt(3), rset.getString(4), rset.getString(5), rset.getString(6), objType == 0);
		} catch (SQLException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} finally {
			closeConnectionWrapper(rset, stmt, true);
		}
	}

	/**
	 * String id form; never flagged as main, since main rows have integer ids.
	 */
	public IRepositoryAccess.LibraryAsset getLibraryAsset(int objType, String objId) {
		ConnectionWrapper cw = getConnectionWrapper();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		
		try
		{
			stmt = cw.getConnection().prepareStatement(
					(DB_TYPE != DbType.db2 && DB_TYPE != DbType.db2on390)
						? "SELECT L_MODIFIED, L_MODTIMESTAMP, ID, EXTERNALID, VERSION, NAME FROM RAMSCHEMA.LIBRARY, RAMSCHEMA.ASSET WHERE L_ITEMTYPE = ? AND L_DBVCID = ? AND L_LIBASSETID = ID" //$NON-NLS-1$
						: "SELECT L_MODIFIED, L_MODTIMESTAMP, ID, EXTERNALID, VERSION, NAME FROM RAMSCHEMA.LIBRARY, RAMSCHEMA.ASSET WHERE L_ITEMTYPE = ? AND L_DBVCID = ? AND L_LIBASSETID = ID WITH CS" //$NON-NLS-1$
			); 
			stmt.setInt(1, objType);
			stmt.setString(2, objId);
			
			rset = stmt.executeQuery();
			if(!rset.next()) return null;
			return new IRepositoryAccess.LibraryAsset(rset.getShort(1), rset.getTimestamp(2), rset.getInt(3), rset.getString(4), rset.getString(5), rset.getString(6), false);
		} catch (SQLException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} finally {
			closeConnectionWrapper(rset, stmt, true);
		}
	}

	/**
	 * The main row has type 0 and L_DBID equal to the library asset id, so this finds the library
	 * itself.
	 */
	public IRepositoryAccess.LibraryAsset getLibraryAsset(int libraryAssetId) {
		return getLibraryAsset(0, libraryAssetId);
	}
	
	/**
	 * Inserts LIBRARY rows for one library asset, all stamped with one repository time. The main
	 * entry is written last; without one, the library's existing main row gets the new time, and
	 * its absence is an error.
	 */
	public void addLibraryEntries(IRepositoryAccess.LibraryEntry... entries) {		
		if (entries.length == 0) return;
		
		ConnectionWrapper cw = getConnectionWrapper();
		// Read once, so every row and entry in this call shares the same timestamp.
		Timestamp modifiedTime = getCurrentRepositoryTime();
		PreparedStatement intAddStmt = null;
		PreparedStatement stringAddStmt = null;
		PreparedStatement mainUpdateStmt = null;
				
		int libraryAssetId = 0;
		boolean commit = false;
		try {		
			try
			{
				int mainLibNdx = -1; // The main entry will be added last.
								
				for (int i = 0; i < entries.length; i++ )
				{
					IRepositoryAccess.LibraryEntry ae = entries[i];
					
					if (libraryAssetId != 0)
					{
						// Example: entries for libraries 50 and 51 in one call throw before any
						// batch runs.
						if (libraryAssetId != ae.getLibraryId()) throw new IllegalArgumentException("All library entries must be for the same library asset.");
					}
					else
						libraryAssetId = ae.getLibraryId();
					
					PreparedStatement pstmt;
					if (ae instanceof IRepositoryAccess.LibraryIntegerEntry) 
					{
						// Only an integer entry can be the main one here; its index is kept and it
						// is written after the loop.
						if (ae.isMainLibraryEntry())
						{
							mainLibNdx = i;
							continue;
						}
						
						// Each statement is prepared on first need and reused for every entry of
						// its kind.
						if (intAddStmt == null) intAddStmt = cw.getConnection().prepareStatement("INSERT INTO RAMSCHEMA.LIBRARY (L_LIBASSETID, L_ITEMTYPE, L_DBID, L_MODEL_OFFSET, L_MODTIMESTAMP) VALUES(?, ?, ?, ?, ?)");
						pstmt = intAddStmt;
						pstmt.setInt(3, ((IRepositoryAccess.LibraryIntegerEntry)ae).getObjId());
					}
					else
					{
						if (stringAddStmt == null) stringAddStmt = cw.getConnection().prepareStatement("INSERT INTO RAMSCHEMA.LIBRARY (L_LIBASSETID, L_ITEMTYPE, L_DBVCID, L_MODEL_OFFSET, L_MODTIMESTAMP) VALUES(?, ?, ?, ?, ?)"); //$NON-NLS-1$
						pstmt = stringAddStmt;
						pstmt.setString(3, ((IRepositoryAccess.LibraryStringEntry)ae).getObjId());
					}
					
					pstmt.setInt(1, ae.getLibraryId());
					pstmt.setInt(2, ae.getObjType());
					pstmt.setInt(4, ae.getModelOffset());
					pstmt.setTimestamp(5, modifiedTime);
					
					// The entry object is given the stored time, so the caller sees it.
					ae.setModifiedTime(modifiedTime);
					pstmt.addBatch();
				}
					
				if (mainLibNdx != -1)
				{
					if (intAddStmt == null) intAddStmt = cw.getConnection().prepareStatement("INSERT INTO RAMSCHEMA.LIBRARY (L_LIBASSETID, L_ITEMTYPE, L_DBID, L_MODEL_OFFSET, L_MODTIMESTAMP) VALUES(?, ?, ?, ?, ?)");
					IRepositoryAccess.LibraryEntry main = entries[mainLibNdx];
							
					// Example: for library 50 the main row is library 50, type 0, id 50, offset 0,
					// with the shared time.
					intAddStmt.setInt(1, main.getLibraryId());
					intAddStmt.setInt(2, 0);
					intAddStmt.setInt(3, main.getLibraryId());
					intAddStmt.setInt(4, 0);
					intAddStmt.setTimestamp(5, modifiedTime);

					main.setModifiedTime(modifiedTime);
					intAddStmt.addBatch();
				}
		
				// Integer rows, the main one included, run before string rows.
				if (intAddStmt != null) intAddStmt.executeBatch();
				if (stringAddStmt != null) stringAddStmt.executeBatch();
				
				if (mainLibNdx == -1)
				{
					mainUpdateStmt = cw.getConnection().prepareStatement("UPDATE RAMSCHEMA.LIBRARY SET L_MODTIMESTAMP = ?  WHERE L_DBID = ? AND L_ITEMTYPE = 0");
					mainUpdateStmt.setTimestamp(1, modifiedTime);
					mainUpdateStmt.setInt(2, libraryAssetId);
					
					// Zero rows updated means the library has no main row; the exception leaves
					// commit false, so the inserts are not committed.
					if (mainUpdateStmt.executeUpdate() == 0)
						throw new IllegalArgumentException("There was no main library entry for the library being updated.");
				}
			} catch(SQLException e) {
				// A duplicate object id for the same type becomes EntryAlreadyExistsException.
				if (isDuplicateKeyError(e)) {
					String message = CoreMessages.getString("exp_ramschemaAccess.duplicate"); //$NON-NLS-1$
					throw new IRepositoryAccess.EntryAlreadyExistsException(message, e);
				}
				throw new IRepositoryAccess.RepositoryException(e);
			}
			commit = true;
		} finally {
			closeAll(null, mainUpdateStmt, null, false);
			closeAll(null, intAddStmt, null, false);
			closeConnectionWrapper(null, stringAddStmt, commit);
		}
	}
	
	/**
	 * Deletes every LIBRARY row of one library asset and commits.
	 */
	public void clearLibraryEntries(int libraryAssetId) {
		ConnectionWrapper cw = getConnectionWrapper();
		PreparedStatement delStmt = null;
		boolean commit = false;
		
		try
		{
			delStmt = cw.getConnection().prepareStatement("DELETE FROM RAMSCHEMA.LIBRARY WHERE L_LIBASSETID = ?");
			delStmt.setInt(1, libraryAssetId);

			delStmt.executeUpdate();
			
			commit = true;
		} catch (SQLException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} finally {
			closeConnectionWrapper(null, delStmt, commit);
		}
	}
	
	/**
	 * Returns every LIBRARY row of a library as entries, the main row first since rows are ordered
	 * by type; an empty array when there are none.
	 */
	public IRepositoryAccess.LibraryEntry[] getLibraryEntries(int libraryAssetId) {
		ConnectionWrapper cw = getConnectionWrapper();
		PreparedStatement qStmt = null;
		ResultSet rset = null;
		
		try
		{
			qStmt = cw.getConnection().prepareStatement(
					"SELECT L_ITEMTYPE, L_DBID, L_DBVCID, L_MODEL_OFFSET, L_MODIFIED, L_MODTIMESTAMP FROM RAMSCHEMA.LIBRARY WHERE L_LIBASSETID = ? ORDER BY L_ITEMTYPE, L_DBID, L_DBVCID" //$NON-NLS-1$
			);
			qStmt.setInt(1, libraryAssetId);
			
			rset = qStmt.executeQuery();
			if (rset.next())
			{
				List<IRepositoryAccess.LibraryEntry> entries = new ArrayList<IRepositoryAccess.LibraryEntry>();
				
				do
				{
					int idType = rset.getInt(1);
					int intID = rset.getInt(2);
					// wasNull right after reading L_DBID tells a string-id row from an integer-id
					// row.
					boolean stringType = rset.wasNull();
					String stringID = rset.getString(3);
					int modelOffset = rset.getInt(4);
					short modType = rset.getShort(5);
					Timestamp lastModified = rset.getTimestamp(6);
					
					// Type 0 is the main row; its L_DBID is the library id.
					if (idType != 0)
					{
						if (!stringType)
							entries.add(new IRepositoryAccess.LibraryIntegerEntry(libraryAssetId, idType, intID, modelOffset, modType, lastModified));
						else
							entries.add(new IRepositoryAccess.LibraryStringEntry(libraryAssetId, idType, stringID, modelOffset, modType, lastModified));
					}
					else
						entries.add(new IRepositoryAccess.LibraryIntegerEntry(intID, modType, lastModified));
				} while(rset.next());
					
				return entries.toArray(new IRepositoryAccess.LibraryEntry[entries.size()]);
			}
			else
				return new IRepositoryAccess.LibraryEntry[0];
		} catch (SQLException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} finally {
			closeConnectionWrapper(rset, qStmt, true);
		}
	}

	/**
	 * Returns the assets of one type in one community as a new list; the root is cleared after the
	 * copy.
	 */
	public List<Asset_sdo> getAssets(ResourceGroup community, AssetType assetType) {
		try {
			ConnectionWrapper cw = getConnectionWrapper();
			if(getAssetsByCommunityAndAssetTypeMediator == null) {
				getAssetsByCommunityAndAssetTypeMediator = JDBCMediatorFactory.soleInstance.createMediator( 
						JDBCMetaData.getAssetsByCommunityAndAssetTypeQuery(), 
						SDOPackage.eINSTANCE.getRAMDataRoot(), 
						cw);
			} else {
				getAssetsByCommunityAndAssetTypeMediator.setConnectionWrapper(cw);
			}
				DataObject paramDO = getAssetsByCommunityAndAssetTypeMediator.getParameterDataObject();
				paramDO.setInt("GROUPID", community.getId()); //$NON-NLS-1$
				paramDO.setInt("ASSETTYPE_ID", assetType.getId()); //$NON-NLS-1$
				RAMDataRoot root = (RAMDataRoot) getAssetsByCommunityAndAssetTypeMediator.getGraph(paramDO);
				try {
					return new ArrayList<Asset_sdo>(root.getAssets());
				} finally {
					clearDataRoot(root);
				}
		} catch (InvalidMetadataException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} catch (MediatorException e) {
			throwRepositoryException(e);
			return null;
		} finally {
			closeMediator(getAssetsByCommunityAndAssetTypeMediator, true, true);
		}
	}

	/**
	 * Returns the entry for an object of a type and integer id, or null; type 0 gives the main
	 * entry built from L_LIBASSETID.
	 */
	public IRepositoryAccess.LibraryEntry getLibraryEntry(int objType, int objId) 
	{
		ConnectionWrapper cw = getConnectionWrapper();
		PreparedStatement qStmt = null;
		ResultSet rset = null;
		
		try
		{
			qStmt = cw.getConnection().prepareStatement(
					"SELECT L_LIBASSETID, L_MODEL_OFFSET, L_MODIFIED, L_MODTIMESTAMP FROM RAMSCHEMA.LIBRARY WHERE L_ITEMTYPE = ? AND L_DBID = ?" //$NON-NLS-1$
			);
			qStmt.setInt(1, objType);
			qStmt.setInt(2, objId);
			
			rset = qStmt.executeQuery();
			if (rset.next())
			{
				int libraryAssetId = rset.getInt(1);
				int modelOffset = rset.getInt(2);
				short modType = rset.getShort(3);
				Timestamp lastModified = rset.getTimestamp(4);
				
				if (objType != 0)
					return new IRepositoryAccess.LibraryIntegerEntry(libraryAssetId, objType, objId, modelOffset, modType, lastModified);
				else
					return new IRepositoryAccess.LibraryIntegerEntry(libraryAssetId, modType, lastModified);
			}
			else
				return null;
		} catch (SQLException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} finally {
			closeConnectionWrapper(rset, qStmt, true);
		}
	}

	/**
	 * Returns the entry for an object of a type and string id, or null.
	 */
	public IRepositoryAccess.LibraryEntry getLibraryEntry(int objType, String objId) 
	{
		ConnectionWrapper cw = getConnectionWrapper();
		PreparedStatement qStmt = null;
		ResultSet rset = null;
		
		try
		{
			qStmt = cw.getConnection().prepareStatement(
					"SELECT L_LIBASSETID, L_MODEL_OFFSET, L_MODIFIED, L_MODTIMESTAMP FROM RAMSCHEMA.LIBRARY WHERE L_ITEMTYPE = ? AND L_DBVCID = ?" //$NON-NLS-1$
			);
			qStmt.setInt(1, objType);
			qStmt.setString(2, objId);
			
			rset = qStmt.executeQuery();
			if (rset.next())
			{
				int libraryAssetId = rset.getInt(1);
				int modelOffset = rset.getInt(2);
				short modType = rset.getShort(3);
				Timestamp lastModified = rset.getTimestamp(4);
				
				return new IRepositoryAccess.LibraryStringEntry(libraryAssetId, objType, objId, modelOffset, modType, lastModified);
			}
			else
				return null;
		} catch (SQLException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} finally {
			closeConnectionWrapper(rset, qStmt, true);
		}
	}

	public int getUserCountForUserGroup(int usergroupId) {
		ConnectionWrapper cw = getConnectionWrapper();
		PreparedStatement qStmt = null;
		ResultSet rset = null;
		
		try
		{
			qStmt = cw.getConnection().prepareStatement(" SELECT COUNT(*) FROM RAMSCHEMA.USERGROUP_USER WHERE USERGROUPID = ?"); //$NON-NLS-1$
			qStmt.setInt(1, usergroupId);
			
			rset = qStmt.executeQuery();
			// COUNT always returns one row; the zero fallback only covers a missing row.
			if (!rset.next()) return 0;
			else return rset.getInt(1);
			
		} catch (SQLException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} finally {
			closeConnectionWrapper(rset, qStmt, true);
		}
	}

   /**
    * Example: pass 0 to start, then the last id seen to get the next page, since only ids above
    * startAfterId come back, in id order. The iterator owns the statement and result set.
    */
   public ClosableIterator<IRepositoryAccess.UserQueryResult> getUsersForUserGroup(int usergroupId, int startAfterId)
   {
      ConnectionWrapper cw = getConnectionWrapper();
      PreparedStatement stmt = null;
      ResultSet rset = null;
      boolean failed = true;
      try
      {
         // HOLD_CURSORS_OVER_COMMIT keeps the cursor open while the caller iterates across
         // commits. Only DB_TYPE db2 gets the WITH CS clause.
         stmt = cw.getConnection().prepareStatement(
               (DB_TYPE == DbType.db2) ?  
                     "SELECT US.ID, US.NAME, US.EMAIL, US.PHONE, US.USERID, US.EMAIL_FORMAT, US.SUBSCRIPTION_FREQUENCY, US.UID_STATUS " +
                     "FROM RAMSCHEMA.USERGROUP_USER UGU, RAMSCHEMA.USERID US " +
                     "WHERE US.ID = UGU.USERID AND UGU.USERGROUPID = ? AND UGU.USERID > ? " +
                     "ORDER BY ID WITH CS"
               : "SELECT US.ID, US.NAME, US.EMAIL, US.PHONE, US.USERID, US.EMAIL_FORMAT, US.SUBSCRIPTION_FREQUENCY, US.UID_STATUS " +
                 "FROM RAMSCHEMA.USERGROUP_USER UGU, RAMSCHEMA.USERID US " +
                 "WHERE US.ID = UGU.USERID AND UGU.USERGROUPID = ? AND UGU.USERID > ? " +
                 "ORDER BY ID",
            ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY,
            ResultSet.HOLD_CURSORS_OVER_COMMIT);
         stmt.setInt(1, usergroupId);
         stmt.setInt(2, startAfterId);
         rset = stmt.executeQuery();
         failed = false;
         return new UsersIterator(rset, stmt);
      }
      catch (SQLException e)
      {
         throw new IRepositoryAccess.RepositoryException(e);
      }
      finally
      {
         if (failed)
            closeConnectionWrapper(rset, stmt, true);
      }
   }
   
   /**
    * Get a specific user from a specific user group.
    * 
    * @param usergroupId The id of the user group that the user is retrieved from.
    * 
    * @param userid The userid of the user to retrieve.
    * 
    * @return The retrieved user, or null if one is not found.
    */
   public User getUserFromUserGroup(int usergroupId, String userid)
   {
      JDBCMediator getUserMediator = null;
      try
      {
         ConnectionWrapper cw = getConnectionWrapper();
         // A new mediator is made each call and closed in the finally.
         getUserMediator = JDBCMediatorFactory.soleInstance.createMediator(
                 JDBCMetaData.getUsersQuery(),
                 SDOPackage.eINSTANCE.getRAMDataRoot(),
                 "SELECT ID, NAME, EMAIL, PHONE, US.USERID, EMAIL_FORMAT, SUBSCRIPTION_FREQUENCY, UID_STATUS " +
                 "FROM RAMSCHEMA.USERGROUP_USER UGU, RAMSCHEMA.USERID US " +
                 " WHERE ID = UGU.USERID AND UGU.USERGROUPID = ? AND US.USERID = ?",
                 cw);
         DataObject arg = getUserMediator.getParameterDataObject();
         arg.setInt(0, usergroupId);
         arg.setString(1, userid);
         RAMDataRoot root = (RAMDataRoot)getUserMediator.getGraph(arg);
         try
         {
            if (root.getUsers().isEmpty())
               return null;
            return root.getUsers().get(0);
         }
         finally
         {
            // The user is taken before the list is cleared, so the caller gets it detached from
            // the root.
            root.getUsers().clear();
         }
      }
      catch (InvalidMetadataException e)
      {
         throw new IRepositoryAccess.RepositoryException(e);
      }
      catch (MediatorException e)
      {
         throwRepositoryException(e);
         return null;
      }
      finally
      {
         closeMediator(getUserMediator, true, true);
      }
   }

   /**
    * Clear all users from a specific user group.
    * 
    * @param usergroupId The id of the user group to be cleared of its user membership.
    */
   public void clearAllUsersFromUserGroup(int usergroupId)
   {
      // Deletes every membership of the group and commits.
      ConnectionWrapper cw = getConnectionWrapper();
      PreparedStatement stmt = null;
      ResultSet rset = null;
      boolean commit = false;
      try
      {
         stmt = cw.getConnection().prepareStatement(
            "DELETE FROM RAMSCHEMA.USERGROUP_USER WHERE USERGROUPID = ?",
            ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY,
            ResultSet.HOLD_CURSORS_OVER_COMMIT);
         stmt.setInt(1, usergroupId);
         stmt.execute();
         commit = true;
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

    /**
     * Clear all unsynchronized users from a specific user group.
     * @param usergroupId The id of the user group to clear the unsynchronized users from.
     * @param controlNumber Memberships with a control counter at or below this number are removed.
     */
   public void clearAllUnsynchronizedUsersFromUserGroup(int usergroupId, int controlNumber)
   {
   
       // Example: members with counters 3, 5 and 7 and a controlNumber of 5: the first two are
       // removed.
       ConnectionWrapper cw = getConnectionWrapper();
       PreparedStatement stmt = null;
       ResultSet rset = null;
       boolean commit = false;
       try
       {
          stmt = cw.getConnection().prepareStatement(
             "DELETE FROM RAMSCHEMA.USERGROUP_USER WHERE USERGROUPID = ? AND UGU_CONTROL_COUNTER <= ?",
             ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY,
             ResultSet.HOLD_CURSORS_OVER_COMMIT);
          stmt.setInt(1, usergroupId);
          stmt.setInt(2, controlNumber);
          stmt.execute();
          commit = true;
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

    /**
     * Returns the entry for the asset in the map, creating and adding one if absent.
     * @param asset
     * @param assetMap
     */
    private AssetInfo getAssetFromMap(IAsset asset, Map assetMap)
    {
       // One AssetInfo per external id and version, so several changes to one asset collect in one
       // entry and it is saved once.
       AssetKey ak = new AssetKey(asset.getId(), asset.getVersion());
       Object ai = assetMap.get(ak);
       if (ai==null)
          assetMap.put(ak, (ai = new AssetInfo(asset)));
       return (AssetInfo)ai;
    }

 
    /**
     * Writes favorite changes in two parts: the mediator applies row changes, then the data and
     * image columns of favorites with a pending reader or stream are written on the same wrapper.
     * Only favorites and the root may have changed.
     */
    public void applyFavoriteChanges(RAMDataRoot root) throws IRepositoryAccess.CollisionDetectedException, IRepositoryAccess.EntryAlreadyExistsException
    {
       EChangeSummary changeSummary = SDOUtil.getEDataGraph(root).getEChangeSummary();
       changeSummary.summarize();
       List<DataObject> changed = changeSummary.getChangedDataObjects();
       List<Favorite> createdWithIds = new ArrayList<Favorite>(changed.size());
       List<FavoriteImpl> dirtyLOBs = new ArrayList<FavoriteImpl>(changed.size());
       
       //prepare a list of created and modified favorites for processing
       for (Iterator iterator= changed.iterator(); iterator.hasNext();)
       {
       	DataObject dobj= (DataObject) iterator.next();
       	if (dobj instanceof Favorite)
       	{
       	   FavoriteImpl fav = (FavoriteImpl) dobj;
       	   // A new favorite is in the created list and, when it carries data or an image, in the
       	   // LOB list as well.
       	   if (changeSummary.isCreated(dobj))
       	      createdWithIds.add(fav);
       	   if (fav.isDataReaderSet() || fav.isImageStreamSet())
       	      dirtyLOBs.add(fav);
       	}
       	else if (dobj instanceof RAMDataRoot)
       	{
            // just an empty container
       	}
       	else
       	   throw new IllegalArgumentException("Change not permitted here of object: "+dobj.getClass());
       }
       
       /**
        * perform actual updates
        */
       boolean commit = false;
       try 
       {
          ConnectionWrapper cw = getConnectionWrapper();
          if (!createdWithIds.isEmpty())
          {
             if (favoriteUniqueKeyMediator==null)
                favoriteUniqueKeyMediator = new UniqueKeyMediator(JDBCMetaData.getFavoriteUniqueKey());          
             // New favorites get ids before applyChanges, so their rows and the LOB writes below
             // use them; the count is passed as the second argument.
             for (Favorite favorite : createdWithIds) 
                favorite.setId((int)favoriteUniqueKeyMediator.getKey(this,createdWithIds.size()));
          }          
          
          if (getFavoriteByIdMediator==null)
          {
             getFavoriteByIdMediator = JDBCMediatorFactory.soleInstance.createMediator(JDBCMetaData.getFavoriteByID(), SDOPackage.eINSTANCE.getRAMDataRoot(), cw);
          }
          else
             getFavoriteByIdMediator.setConnectionWrapper(cw);
          
          // Row changes come first, so a new favorite's row exists when its LOB column is selected
          // for update.
          getFavoriteByIdMediator.applyChanges(root);
          
          // if we got to this section then everything else went okay         
          if (!dirtyLOBs.isEmpty())
          {
             PreparedStatement updateImageBlobStmt = null;
             PreparedStatement updateDataClobStmt = null;
             PreparedStatement emptyBlobStmt = null;
             PreparedStatement emptyClobStmt = null;
             ResultSet updateImageBlobRSet = null;
             ResultSet updateDataClobRSet = null;
             Reader rdr = null;
             Writer writer = null;
             InputStream in = null;
             try
             {
	             for (FavoriteImpl favoriteImpl : dirtyLOBs)
	             {
	                if (favoriteImpl.isDataReaderSet())
	                {
	                   // A NULL FV_DATA is first set to EMPTY_CLOB() for DB_TYPE oracle, because the
	                   // case 3 branch below writes through the Clob returned by getClob, which
	                   // needs a non-null column value.
	                   if (DB_TYPE == DbType.oracle)
	                   {
	             		   if (emptyClobStmt==null)
	             		      emptyClobStmt = cw.getConnection().prepareStatement("UPDATE RAMSCHEMA.FAVORITE SET FV_DATA = EMPTY_CLOB() WHERE FV_ID = ? AND FV_DATA IS NULL");
	                      emptyClobStmt.setInt(1, favoriteImpl.getId());
	                      emptyClobStmt.executeUpdate();
	                   }
	                   // Each statement is prepared once and reused for every favorite, then
	                   // closed in the outer finally. DB_TYPE sqlServer omits FOR UPDATE.
	                   if (updateDataClobStmt==null)
	                      updateDataClobStmt = cw.getConnection().prepareStatement( 
	                  	     (DB_TYPE == DbType.sqlServer) ?
	                  	     "SELECT FV_DATA FROM RAMSCHEMA.FAVORITE WHERE FV_ID = ?" :
	                     	  "SELECT FV_DATA FROM RAMSCHEMA.FAVORITE WHERE FV_ID = ? FOR UPDATE",
	                     ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
	                   updateDataClobStmt.setInt(1, favoriteImpl.getId());
	                   updateDataClobRSet = updateDataClobStmt.executeQuery();
	                   try
	                   {           
	                      if (updateDataClobRSet.next())
	                      {
	                         // A null reader clears the column.
	                         if (favoriteImpl.getDataReader()==null)
	                         {
	                            updateDataClobRSet.updateNull(1);
	                            updateDataClobRSet.updateRow();
	                         }
	                         else
	                         {
	                       	     switch (DB_TYPE)
	                        	 {
	                        	  	case db2:
	                        	  	case derby:
	                        	  	case sqlServer:
	                      		    	// DB_TYPE derby (no stream of unknown length), and db2 with
	                      		    	// DB_VERSION below 905 or a driver version below 350, buffer
	                      		    	// the whole value in memory to pass an exact length. For
	                      		    	// example, version 901 buffers, while 905 with driver 350
	                      		    	// streams with length -1. DB_TYPE sqlServer always streams.
	                      		    	if (DB_TYPE != DbType.sqlServer && (DB_TYPE == DbType.derby || DB_VERSION < 905 || DB_JDBC_DRIVER_VERSION < 350))
	                      		    	{
	                      		    		StringWriter clobOut = new StringWriter(10000);
	                                		Utilities.copyReader(favoriteImpl.getDataReader(), clobOut, null, true, true);
	                                		rdr = new StringBufferReader(clobOut.getBuffer());
	                           			    int clobLength = clobOut.getBuffer().length();
	                           			    clobOut = null;
											updateDataClobRSet.updateCharacterStream(1, rdr, clobLength);
											updateDataClobRSet.updateRow();
	                      		    		break;
	                      		    	}
	                                    // Length -1 streams the value without a known length.
	                                    updateDataClobRSet.updateCharacterStream(1, favoriteImpl.getDataReader(), -1);
	                                    updateDataClobRSet.updateRow();
	                                    break;
	                        	    case oracle:{
	                                    // oracle writes through the locked Clob, truncated first
	                                    // so a shorter value leaves no old tail.
	                                    Clob mclob = updateDataClobRSet.getClob(1);
	                                    mclob.truncate(0);
	                                    writer = mclob.setCharacterStream(1);
	                                    Utilities.copyReader(favoriteImpl.getDataReader(), writer, null, true, true);
	                                    writer = null;
	                                    mclob = null;
	                        	    }
	                                    break;
	                        	 }
	                         }
	                      }
	                      else
	                         LOGGER.warn("Save of data to favorite in db. This should not occur");
	                   }
	                   finally
	                   {
	                      // The reader is released whether or not the write worked.
	                      favoriteImpl.resetDataReader();                      
	                      closeAll(updateDataClobRSet, null, null, true);
	                      updateDataClobRSet = null;
	                      if (writer != null)
	                         try
	                         {
	                         writer.close();
	                         writer = null;
	                         } catch (IOException e)
	                         {
	                            // well we tried and it still failed; carry on
	                            writer = null;
	                         }
	                      rdr = null;
	                   }
	                }//end if an LOB field set 
	                
	                if (favoriteImpl.isImageStreamSet())
	                {
	                   // oracle needs a non-null BLOB to write into, so a null FV_IMAGE is first
	                   // set to EMPTY_BLOB().
	                   if (DB_TYPE == DbType.oracle)
	                   {
	             		   if (emptyBlobStmt==null)
	             		      emptyBlobStmt = cw.getConnection().prepareStatement("UPDATE RAMSCHEMA.FAVORITE SET FV_IMAGE = EMPTY_BLOB() WHERE FV_ID = ? AND FV_IMAGE IS NULL");
	                      emptyBlobStmt.setInt(1, favoriteImpl.getId());
	                      emptyBlobStmt.executeUpdate();
	                   }
	                   // Prepared once and reused for each favorite; the sqlServer form omits FOR
	                   // UPDATE.
	                   if (updateImageBlobStmt==null)
	                      updateImageBlobStmt = cw.getConnection().prepareStatement(
	                    		  (DB_TYPE == DbType.sqlServer) ? 
	                    				  "SELECT FV_IMAGE FROM RAMSCHEMA.FAVORITE WHERE FV_ID = ?" :
	                    		          "SELECT FV_IMAGE FROM RAMSCHEMA.FAVORITE WHERE FV_ID = ? FOR UPDATE",
	                     ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
	                   updateImageBlobStmt.setInt(1, favoriteImpl.getId());
	                   updateImageBlobRSet = updateImageBlobStmt.executeQuery();
	                   try
	                   {           
	                      if (updateImageBlobRSet.next())
	                      {
	                         // A null stream clears the column.
	                         if (favoriteImpl.getImageStream()==null)
	                         {
	                            updateImageBlobRSet.updateNull(1);
	                            updateImageBlobRSet.updateRow();
	                         }
	                         else
	                         {
	                       	     switch (DB_TYPE)
	                        	 {
	                        	    case db2:
	                        	    case derby:
	                        	    case sqlServer:
	                      		    	// Same buffering rule as for the data column: derby, or
	                      		    	// db2 below version 905 or driver 350, buffers the whole
	                      		    	// image to pass its exact length.
	                      		    	if (DB_TYPE != DbType.sqlServer && (DB_TYPE == DbType.derby || DB_VERSION < 905 || DB_JDBC_DRIVER_VERSION < 350))
	                      		    	{
	            							 ByteArrayOutputStream bo = new ByteArrayOutputStream(10000);
	            							 Utilities.copyStreams(favoriteImpl.getImageStream(), bo, null, true, true);
	            							 ByteArrayInputStream bi = new ByteArrayInputStream(bo.toByteArray());
	            							 in = bi;
	            							 bo = null;
	           							     // available() on a ByteArrayInputStream is the number
	           							     // of bytes left, here the whole image.
	           							     int blobLength = in.available();
	           							     bi = null;
											 updateImageBlobRSet.updateBinaryStream(1, in, blobLength);
		            						 in = null;
											 updateImageBlobRSet.updateRow();
	                      		    	  	break;	
	                      		    	}
	                        	    	updateImageBlobRSet.updateBinaryStream(1, favoriteImpl.getImageStream(), -1);
                                                updateImageBlobRSet.updateRow();
	                                    break;
	                        	    case oracle:{
	                                    // oracle writes through the locked Blob, truncated first.
	                                    Blob mblob = updateImageBlobRSet.getBlob(1);
	                                    mblob.truncate(0);
	                                    OutputStream out = mblob.setBinaryStream(1);
	                                    Utilities.copyStreams(favoriteImpl.getImageStream(), out, null, true, true);
	                                    out = null;
	                                    mblob = null;
	                             	}
	                                    break;
	                        	 }
	                         }
	                      }
	                      else
	                         LOGGER.warn("Save of data to favorite in db. This should not occur");
	                   }
	                   finally
	                   {
	                	  favoriteImpl.resetImageStream();
	                      closeAll(updateImageBlobRSet, null, null, true);
	                      in = null;
	                      updateImageBlobRSet = null;
	                   }
	                }// end if blob field set
	             } //end iterator of favorites which have LOBs to save
	             } catch (IOException e1)
	             {
	                //tried mightily but I can only really end it here
	                throw new IRepositoryAccess.RepositoryException(e1);
	             }
	             finally
	             {
	                // Closes every statement prepared in the loop, whatever happened.
	                closeAll(updateDataClobRSet, updateDataClobStmt, null, true);
	                closeAll(updateImageBlobRSet, updateImageBlobStmt, null, true);
	                closeAll(null, emptyBlobStmt, null, true);
	                closeAll(null, emptyClobStmt, null, true);
	             }
          }// end if LOBs to save
          
          // An IOException in the LOB copying is thrown above, so this is not reached and the
          // mediator changes are not committed in that case.
          commit = true;
       }
       catch (InvalidMetadataException e)
       {
          throw new IRepositoryAccess.RepositoryException(e);
       }
       catch (OCCException e)
       {
          throw new IRepositoryAccess.CollisionDetectedException("Collision in apply of favorites changes.", e);
       }
       catch (MediatorException e)
       {
          Exception orig = e.getOriginalException();
          if (orig instanceof QueryEngineException)
          {
             QueryEngineException qe = (QueryEngineException)orig;
             Exception qeCause = qe.getException();
             if (qeCause instanceof SQLException)
             {
                SQLException sqle = (SQLException)qeCause;
                if (isDuplicateKeyError(sqle))
                {
                   String message = CoreMessages.getString("exp_ramschemaAccess.duplicate"); //$NON-NLS-1$
                   if (LOGGER.isInfoEnabled())
                      LOGGER.info("Duplicate entry creation detected due to race condition or duplicate. " + message, e); //$NON-NLS-1$
                   throw new IRepositoryAccess.EntryAlreadyExistsException(message, qe);
                }
             }
          }
          throwRepositoryException(e);
       }
       catch (SQLException e)
       {
          throw new IRepositoryAccess.RepositoryException(e);
       }
       finally
       {
          // Commits only when commit was set; the resets run for every favorite in any case.
          closeMediator(getFavoriteByIdMediator, true, commit);
          // release any pending LOB sources, whatever the outcome
          for (FavoriteImpl favoriteImpl : dirtyLOBs)
          {
             favoriteImpl.resetDataReader();
             favoriteImpl.resetImageStream();
          }
       }
    }

    /**
     * Loads one favorite, adapted so its data and image load only when read.
     */
    public RAMDataRoot getFavorite(int favoriteId) throws IRepositoryAccess.FavoriteNotFoundException {
        try {
    
            ConnectionWrapper cw = getConnectionWrapper();
            
            if ( getFavoriteById == null ){
                getFavoriteById = JDBCMediatorFactory.soleInstance.createMediator(JDBCMetaData.getFavoriteByID(), SDOPackage.eINSTANCE.getRAMDataRoot(), cw);
            } else {
                getFavoriteById.setConnectionWrapper(cw);
            }
            
            DataObject paramDO = getFavoriteById.getParameterDataObject();
            paramDO.setInt(JDBCMetaData.FAVORITE_ID_PARM, favoriteId);
            RAMDataRoot result = (RAMDataRoot) getFavoriteById.getGraph(paramDO);
            if ( result.getFavorites().isEmpty() ){
                throw new IRepositoryAccess.FavoriteNotFoundException(MessageFormat.format(CoreMessages.getString("RAMSchemaAccess.extPointNotFound"), favoriteId));
            }
            
            return adaptSDOObjectForLazyLoad( result );
            
        } catch ( InvalidMetadataException e ) {
            throw new IRepositoryAccess.RepositoryException(e);
        } catch ( MediatorException e ){
            throwRepositoryException(e);
            return null;
        } finally {
            closeMediator(getFavoriteById, true, true);
        }
    }

    
    /**
     * Loads all favorites of a user, adapted for lazy loading.
     */
    public RAMDataRoot getFavorites( User user ) {
        
        try { 
    
            ConnectionWrapper cw = getConnectionWrapper();
            
            if ( getFavoritesByUser == null ){
                getFavoritesByUser = JDBCMediatorFactory.soleInstance.createMediator(JDBCMetaData.getFavoritesByUserID(), SDOPackage.eINSTANCE.getRAMDataRoot(), cw);
            } else {
                getFavoritesByUser.setConnectionWrapper(cw);
            }
            
            DataObject paramDO = getFavoritesByUser.getParameterDataObject();
            paramDO.setInt(JDBCMetaData.FAVORITE_UID_PARM, user.getId());
            return adaptSDOObjectForLazyLoad( (RAMDataRoot) getFavoritesByUser.getGraph(paramDO) );
            
        } catch ( InvalidMetadataException e ) {
            throw new IRepositoryAccess.RepositoryException(e);
        } catch ( MediatorException e ){
            throwRepositoryException(e);
            return null;
        } finally {
            closeMediator(getFavoritesByUser, true, true);
        }
    }

    
    /**
     * Loads the favorites of a user of one type, adapted for lazy loading.
     */
    public RAMDataRoot getFavorites( User user, FavoriteType type ) {
        
        try { 
    
            ConnectionWrapper cw = getConnectionWrapper();
            
            if ( getFavoritesByUserAndType == null ){
                getFavoritesByUserAndType = JDBCMediatorFactory.soleInstance.createMediator(JDBCMetaData.getFavoritesByUserIDAndType(), SDOPackage.eINSTANCE.getRAMDataRoot(), cw);
            } else {
                getFavoritesByUserAndType.setConnectionWrapper(cw);
            }
            
            DataObject paramDO = getFavoritesByUserAndType.getParameterDataObject();
            paramDO.setInt(JDBCMetaData.FAVORITE_UID_PARM, user.getId());
            paramDO.setInt(JDBCMetaData.FAVORITE_TYPE_PARM, type.getValue() );
            
            return adaptSDOObjectForLazyLoad( (RAMDataRoot) getFavoritesByUserAndType.getGraph(paramDO) );
            
        } catch ( InvalidMetadataException e ) {
            throw new IRepositoryAccess.RepositoryException(e);
        } catch ( MediatorException e ){
            throwRepositoryException(e);
            return null;
        } finally {
            closeMediator(getFavoritesByUserAndType, true, true);
        }
    }

    
    /**
     * Iterates every asset row with an external id; the iterator owns the statement and result
     * set.
     */
    public ClosableIterator getAssetsForExternalIdIterator(String externalId) {
        ConnectionWrapper cw = getConnectionWrapper();
        PreparedStatement stmt = null;
        ResultSet rset = null;
        boolean failed = true;
        try {
            String query = null;
            // DB_TYPE db2 and db2on390 are treated as DB2 and get the WITH CS clause. All other types run
            // the same query without it.
            boolean db2 = DB_TYPE == DbType.db2 || DB_TYPE == DbType.db2on390;
            if (db2)
                query = "SELECT ASSET.ID, ASSET.STATEID, ASSET.LAST_MODIFIED, ASSET.LAST_DIRTY, ASSET.LAST_ARTIFACTS_DIRTY, ASSET.EXTERNALID, ASSET.VERSION, ASSET.PENDING_STATUS FROM RAMSCHEMA.ASSET ASSET  WHERE EXTERNALID = ?  WITH CS";
            else
                query = "SELECT ASSET.ID, ASSET.STATEID, ASSET.LAST_MODIFIED, ASSET.LAST_DIRTY, ASSET.LAST_ARTIFACTS_DIRTY, ASSET.EXTERNALID, ASSET.VERSION, ASSET.PENDING_STATUS FROM RAMSCHEMA.ASSET ASSET  WHERE EXTERNALID = ? ";

            stmt = cw.getConnection().prepareStatement(query,ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_READ_ONLY,ResultSet.HOLD_CURSORS_OVER_COMMIT);
            stmt.setString(1, externalId);
            rset = stmt.executeQuery();
            failed = false;
            return new BaseRAMSchemaAccess.AssetIterator (rset, stmt);
        } catch (SQLException e) {
            throw new IRepositoryAccess.RepositoryException(e);
        } finally{
            if ( failed ){
                closeConnectionWrapper(rset, stmt, true);
            }
        }
    }

    
    /**
     * Saves bldr as a submission against the main asset, which must have the same external id; the
     * contents stream is closed on every exit, even a throw.
     */
    public Asset_sdo createSubmissionAsset(int mainAssetId, ManifestBuilder bldr, boolean delta,
            InputStream assetContents, IAccessContext context ) throws IRepositoryAccess.AssetAlreadyExistsException, 
            IRepositoryAccess.DeadlockException, IRepositoryAccess.AssetNotFoundException,
            IRepositoryAccess.CollisionDetectedException, IRepositoryAccess.AssetLockedException {
        try {
            RAMDataRoot rootWithAssetForId = getAssetForId(mainAssetId);
            Asset_sdo assetSDO = rootWithAssetForId.getAssets().get(0);
            
            if( !assetSDO.getExternalId().equals(bldr.getId()) ){
                throw new IRepositoryAccess.RepositoryException("Cannot change Asset's external id in an update. "
                        + assetSDO.getExternalId() + '/' + assetSDO.getVersion());
            }
            
            return saveAsset( BaseRAMSchemaAccess.SaveAssetType.createSubmissionAsset, rootWithAssetForId, bldr, assetSDO.getManagementStyle(), delta, assetContents, context, true, true, true);
        } finally {
            try {
                if (assetContents != null)
                    assetContents.close();
            } catch(IOException e) {
                //ignore the exception.
            }
        }
    }

    
    public RAMDataRoot getAsset(AssetIdentification assetIdentification) throws IRepositoryAccess.AssetNotFoundException, IRepositoryAccess.DeadlockException {
       // A pending identification looks up the pending row; any other looks up the main one.
       if (!assetIdentification.isPendingAsset()) {
           return getAssetForExternalId(assetIdentification.getGUID(), assetIdentification.getVersion());
       }
       else {
           return getAssetForExternalIdPending(assetIdentification.getGUID(), assetIdentification.getVersion());
       }
    }
    
    
    public int getAssetId(AssetIdentification assetIdentification) throws IRepositoryAccess.AssetNotFoundException {
       // Throws AssetNotFoundException through getAsset when nothing matches.
       return (getAsset(assetIdentification).getAssets().get(0)).getId();
    }

    public String getMetricLongStringData(IRepositoryAccess.MetricsQueryResult metric) {
       return metric.getLongStringData();
    }

    /**
     * Reads the reader to the end in chunks of up to 4096 characters and always closes it.
     * Example: 10000 characters take at least three reads.
     */
    public String readLongStringData(Reader longData) throws IOException {
       try {
          StringBuilder text = new StringBuilder();
          char[] buffer = new char[4096];
          for (int n; (n = longData.read(buffer)) != -1;) {
             text.append(buffer, 0, n);
          }
          return text.toString();
       } finally {
          longData.close();
       }
    }

    public AssetIdentification getAssetIdentification( int id ) throws IRepositoryAccess.AssetNotFoundException {
        ConnectionWrapper cw = getConnectionWrapper();
        PreparedStatement stmt = null;
        ResultSet rset = null;
        try {
            // Throws AssetNotFoundException when no row has the id.
            stmt = cw.getConnection().prepareStatement("SELECT EXTERNALID, VERSION, PENDING_STATUS FROM RAMSCHEMA.ASSET WHERE ID = ?");
            stmt.setInt(1, id);
            rset = stmt.executeQuery();
            if ( rset.next() ){
                // pending status 2 marks a pending asset
                return new AssetIdentification( rset.getString(1), rset.getString(2), rset.getShort(3) == 2, null );
            }
            throw new IRepositoryAccess.AssetNotFoundException( MessageFormat.format(CoreMessages.getString("exp_ramschemaAccess.asset_not_found_internal"), id) );
        } catch (SQLException e) {
            throw new IRepositoryAccess.RepositoryException(e);
        } finally {
            closeConnectionWrapper(rset, stmt, true);
        }
    }
    
    
    /**
     * Returns the group ids a user belongs to; the empty case is Collections.emptyList, which
     * cannot be added to.
     */
    public List<Integer> getUserGroupIdsForUser( int userDBID ) {
        ConnectionWrapper cw = getConnectionWrapper();
        PreparedStatement qStmt = null;
        ResultSet rset = null;
        try {
            qStmt = cw.getConnection().prepareStatement(" SELECT USERGROUPID FROM RAMSCHEMA.USERGROUP_USER WHERE USERID = ?");
            qStmt.setInt(1, userDBID);
            rset = qStmt.executeQuery();
            List<Integer> ugids;
            if ( rset.next() ){
                ugids = new ArrayList<Integer>(10);
                do {
                    ugids.add(rset.getInt(1));
                    
                } while ( rset.next() );
            } else {
                ugids = Collections.emptyList();
            }
            return ugids;
            
        } catch (SQLException e) {
            throw new IRepositoryAccess.RepositoryException(e);
        } finally {
            closeConnectionWrapper(rset, qStmt, true);
        }
    }
    
    
    /**
     * Judges whether an asset is being updated from its BUSY_ASSET row: no row means not busy, a
     * row up to ten minutes old means busy, and an older row is busy only while its server still
     * answers.
     */
    public IRepositoryAccess.BusyUpdating getBusyUpdatingStatus( int assetID ){
        ConnectionWrapper cw = getConnectionWrapper();
        PreparedStatement qStmt = null;
        ResultSet rset = null;
        try {
            // For DB_TYPE oracle, LOCALTIMESTAMP is selected in place of CURRENT_TIMESTAMP. Either way,
            // the second column is the database's current time, which is compared with BA_TIME.
            qStmt = cw.getConnection().prepareStatement((DB_TYPE != DbType.oracle)
                    ? "SELECT BA_TIME, CURRENT_TIMESTAMP, BA_SERVER FROM RAMSCHEMA.BUSY_ASSET WHERE BA_ASSETID = ?"
                    : "SELECT BA_TIME, LOCALTIMESTAMP, BA_SERVER FROM RAMSCHEMA.BUSY_ASSET WHERE BA_ASSETID = ?");
            qStmt.setInt(1, assetID);
            rset = qStmt.executeQuery();
            if (!rset.next()) {
                return IRepositoryAccess.BusyUpdating.notBusy;
            }
            
            // Both times come from the database in one row, so the age does not depend on this
            // server's clock.
            Timestamp upTime = rset.getTimestamp(1);
            Timestamp currentTime = rset.getTimestamp(2);
            // 600000 ms is ten minutes. Example: a row 12 minutes old gives 720000, past the
            // limit, so the server check follows.
            if ((currentTime.getTime() - upTime.getTime()) <= 600000)
                return IRepositoryAccess.BusyUpdating.busy;
            
            if (!ServerAccess.INSTANCE.isNetworkEnvironment()) {
                // no server to notify so just return busy
                return IRepositoryAccess.BusyUpdating.busy;
            }
            
            try {
                // Waits up to five seconds for the recorded server; an answer means busy, no
                // answer means maybeBusy.
                return NotificationManager.INSTANCE.isServerActive(rset.getString(3), 5, TimeUnit.SECONDS) ? 
                        IRepositoryAccess.BusyUpdating.busy : IRepositoryAccess.BusyUpdating.maybeBusy;
            } catch (InterruptedException e) {
                // If we are interrupted, set the thread interrupted status and return that the asset is busy
                Thread.currentThread().interrupt();
                return IRepositoryAccess.BusyUpdating.busy;
            }
            
        } catch (SQLException e) {
            throw new IRepositoryAccess.RepositoryException(e);
        } finally {
            closeConnectionWrapper(rset, qStmt, true);
        }
    }

    
    /**
     * Removes an asset's busy row and cleans up its storage, but only when the row is more than
     * ten minutes old; a newer row or no row leaves everything as it is.
     */
    public void forceNotBusy(int assetId) {
        ConnectionWrapper cw = getConnectionWrapper();
        PreparedStatement qStmt = null;
        ResultSet rset = null;
        try {
            String stmtsql = null;
            switch (DB_TYPE)
            {
            case oracle:
                stmtsql = "SELECT BA_TIME, LOCALTIMESTAMP, BA_URI, BA_TYPE FROM RAMSCHEMA.BUSY_ASSET WHERE BA_ASSETID = ? FOR UPDATE";
                break;
            case sqlServer:
                stmtsql = "SELECT BA_TIME, CURRENT_TIMESTAMP, BA_URI, BA_TYPE FROM RAMSCHEMA.BUSY_ASSET WHERE BA_ASSETID = ?";
                break;
            default:
                stmtsql = "SELECT BA_TIME, CURRENT_TIMESTAMP, BA_URI, BA_TYPE FROM RAMSCHEMA.BUSY_ASSET WHERE BA_ASSETID = ? FOR UPDATE";
            }
            // CONCUR_UPDATABLE is required for rset.deleteRow(). In every case except sqlServer, the
            // statement also carries FOR UPDATE, which locks the row while it is checked and
            // removed.
            qStmt = cw.getConnection().prepareStatement(stmtsql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE,ResultSet.HOLD_CURSORS_OVER_COMMIT);
            qStmt.setInt(1, assetId);
            rset = qStmt.executeQuery();
            if ( !rset.next() ){
                return;
            }
            
            Timestamp upTime = rset.getTimestamp(1);
            Timestamp currentTime = rset.getTimestamp(2);
            if ((currentTime.getTime() - upTime.getTime()) > 600000) {
                String uri = rset.getString(3);
                String type = rset.getString(4);
                java.net.URI assetUri = new java.net.URI(uri);
                RepositoryStorageAccess storage = new RepositoryStorageAccess();
                // Cleans up the storage named by the row's URI and type before the row is deleted;
                // a failure throws and the row stays.
                storage.cleanUp(assetUri, type);
                rset.deleteRow();
            }

        } catch (SQLException e) {
            throw new IRepositoryAccess.RepositoryException(e);
        } catch (URISyntaxException e) {
            throw new IRepositoryAccess.RepositoryException(e);
        } catch (IOException e) {
            throw new IRepositoryAccess.RepositoryException(e);
        } finally {
            // Commits the deletion.
            closeConnectionWrapper(rset, qStmt, true);
        }
    }

    
    /**
     * Clears the busy rows left by one server at startup, cleaning up each row's storage.
     */
    public void startupCleanup(String server) {

        // This code relies on mechanisms provided by the 7.1.1.1 and higher level server
        // so test to see if we are in the correct stream and level
        boolean triggerAvailble = testServerVersion("7.1.1.1.v20090226");
        if (!triggerAvailble)
            return;

        ConnectionWrapper cw = getConnectionWrapper();
        PreparedStatement qStmt = null;
        ResultSet rset = null;
        try {
            String serverName = null;
            // An empty name means this server: its full name in a network environment, otherwise
            // null, which selects the rows with no server.
            if (Utilities.isEmptyString(server)) {
                if (ServerAccess.INSTANCE.isNetworkEnvironment() )
                    serverName = ServerAccess.INSTANCE.getFullServerName();
            } else {
                serverName = server;                
            }

            String stmtsql = null;
            switch (DB_TYPE) {
            case sqlServer: {
                stmtsql = serverName != null ? "SELECT BA_URI, BA_TYPE FROM RAMSCHEMA.BUSY_ASSET WHERE BA_SERVER = ?" :
                                            "SELECT BA_URI, BA_TYPE FROM RAMSCHEMA.BUSY_ASSET WHERE BA_SERVER IS NULL";
                break;
                }
            default: {
                // FOR UPDATE locks each selected row so it can be deleted through the cursor. Case
                // sqlServer uses the same selection without that clause.
                stmtsql = serverName != null ? "SELECT BA_URI, BA_TYPE FROM RAMSCHEMA.BUSY_ASSET WHERE BA_SERVER = ? FOR UPDATE" :
                                            "SELECT BA_URI, BA_TYPE FROM RAMSCHEMA.BUSY_ASSET WHERE BA_SERVER IS NULL FOR UPDATE";
                }
            }
            
            qStmt = cw.getConnection().prepareStatement(stmtsql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE,ResultSet.HOLD_CURSORS_OVER_COMMIT);
            if (serverName != null)
                qStmt.setString(1, serverName);
            
            rset = qStmt.executeQuery();
            RepositoryStorageAccess storage = new RepositoryStorageAccess();
            while ( rset.next() ){
                String uri = rset.getString(1);
                String type = rset.getString(2);
                java.net.URI assetUri = new java.net.URI(uri);
                storage.cleanUp(assetUri, type);
                rset.deleteRow();
                // Each row is committed as soon as it is cleaned and deleted, and the held cursor
                // stays open across these commits. A failure stops the loop and keeps the rows
                // already done.
                commitConnectionWrapper();
            }

        } catch (SQLException e) {
            throw new IRepositoryAccess.RepositoryException(e);
        } catch (URISyntaxException e) {
            throw new IRepositoryAccess.RepositoryException(e);
        } catch (IOException e) {
            throw new IRepositoryAccess.RepositoryException(e);
        } finally {
            closeConnectionWrapper(rset, qStmt, true);
        }
    }
}

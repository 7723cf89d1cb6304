package com.ibm.ram.repository.core.sdo;
import com.ibm.ram.common.emf.AssetPendingStatus;
import com.ibm.ram.common.emf.AssetTypeConfiguration;
import com.ibm.ram.common.emf.Attribute751Grouping;
import com.ibm.ram.common.emf.AttributeGrouping;
import com.ibm.ram.common.emf.ConstraintGrouping;
import com.ibm.ram.common.emf.EMFFactory;
import com.ibm.ram.common.emf.EMFPackage;
import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.defaultprofile.DefaultprofileFactory;
import com.ibm.ram.defaultprofile.Description;
import com.ibm.ram.defaultprofile.NodeDescriptor;
import com.ibm.ram.internal.common.util.ParallelWriterReader;
import com.ibm.ram.internal.common.util.RelationshipRangeUtility;
import com.ibm.ram.internal.common.util.Utilities;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.RelationPropOptions;
import com.ibm.ram.repository.core.RelationSource;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.Configuration;
import com.ibm.ram.repository.sdo.InlineChange;
import com.ibm.websphere.sdo.mediator.jdbc.ConnectionWrapper;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.XMLResource;

/**
 * The RAM specific database access code that is specific to the 7.5.1 level of
 * the DB schema.
 * 
 */
public abstract class RAMSchemaAccess751 extends RAMSchemaAccess72 {

	/**
	 * Query text keyed by endpoint, then by database type. A combination with no entry yields a
	 * null query, which getAssetRelations rejects.
	 */
	private static final Map<RelEndpoint, Map<DbType, String>> GET_ASSET_RELATIONS_SQL;
	private static final Map<RelEndpoint, Map<DbType, String>> GET_ASSET_RELATIONS_DATA_SQL;

	/**
	 * A prepared statement that is only created when it is first requested.
	 */
	private final class DynaStmt {
		/**
		 * Stays null until the first getStmt call, so a statement that is never asked for is never
		 * prepared.
		 */
		private PreparedStatement pstmt;
		private final String sql;
		private final Connection conn;

		public DynaStmt(String sql, Connection conn) {
			this.sql = sql;
			this.conn = conn;
		}

		public PreparedStatement getStmt() throws SQLException {
			if (pstmt == null) {
				pstmt = conn.prepareStatement(sql);
			}
			return pstmt;
		}

		/**
		 * The result set options only take effect if this call is the one that prepares the
		 * statement. An already prepared statement is returned as it is.
		 */
		public PreparedStatement getStmt(int resultSetType, int resultSetConcurrency, int resultSetHoldability)
				throws SQLException {
			if (pstmt == null) {
				pstmt = conn.prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
			}
			return pstmt;
		}

		/**
		 * Resetting to null lets a later getStmt prepare the statement again on the same
		 * connection.
		 */
		public void close() {
			RAMSchemaAccess751.closeAll(null, pstmt, null, true);
			pstmt = null;
		}

		public boolean isActive() {
			if (pstmt != null) {
				return true;
			}
			return false;
		}
	}
	
	/**
	 * Signals that the current transaction has to be restarted.
	 */
	private static class RestartException extends Exception {
		@SuppressWarnings("hiding")
		private static final long serialVersionUID = 1L;

		public RestartException() {}
	}


	/**
	 * The various combinations of where the abstract relations can have the association points
	 */
	private enum RelEndpoint {
		/**
		 * There isn't an endpoint associated.
		 */
		none, targetAsset, sourceAsset, bothAssets
	}

	/**
	 * clearCache is reached by reflection and made accessible first. Every failure, including one
	 * thrown inside clearCache itself, is only logged as a warning and never propagated.
	 */
	protected void clearSecurityCache() {
		try {
			Method method = com.ibm.ram.repository.security.SecurityManager.class.getDeclaredMethod("clearCache");
			method.setAccessible(true);
			method.invoke(com.ibm.ram.repository.security.SecurityManager.getManager());
		} catch (SecurityException e) {
			LOGGER.warn("During clear cache get method: " + e.getMessage());
		} catch (NoSuchMethodException e) {
			LOGGER.warn("During clear cache get method: " + e.getMessage());
		} catch (IllegalArgumentException e) {
			LOGGER.warn("During clear cache invoke method: " + e.getMessage());
		} catch (IllegalAccessException e) {
			LOGGER.warn("During clear cache invoke method: " + e.getMessage());
		} catch (InvocationTargetException e) {
			LOGGER.warn("During clear cache invoke method: " + e.getMessage());
		}
	}
	
	/**
	 * Rewrites the asset type configuration in column configCol of the current updatable row. An
	 * IOException only skips this row; an SQLException propagates.
	 */
	private void migrateAssetTypeConfig(ResourceSet resSet, ResultSet rset, String id, int configCol) throws SQLException {
		Reader rdr = rset.getCharacterStream(configCol);
		try {
			XMLResource atRes = null;
			try {
				// Load the asset type configuration from the reader into
				// an EMF resource.
				atRes = createLoadResource(URI.createURI("RAM:/at.xmi"), rdr, atRes, resSet);
				// The reader now belongs to the load. The outer finally closes it only if the load
				// was never reached or threw before this line.
				rdr = null;
				AssetTypeConfiguration atconf = (AssetTypeConfiguration)EcoreUtil.getObjectByType(atRes.getContents(), EMFPackage.eINSTANCE.getAssetTypeConfiguration());
				if (atconf != null) {
					boolean madeChange = false;
					for (ListIterator<ConstraintGrouping> cgItr = atconf.getConstraints().listIterator(); cgItr.hasNext();) {
						ConstraintGrouping cg = cgItr.next();
						if (cg instanceof AttributeGrouping) {
							// replace the existing grouping with the migrated grouping
							Attribute751Grouping migrateAttributeGrouping = EMFFactory.eINSTANCE.migrateAttributeGrouping((AttributeGrouping)cg);
							if (migrateAttributeGrouping != null) {
								((ListIterator) cgItr).set(migrateAttributeGrouping);
							} else {
								// A grouping with no migrated form is dropped, and that still
								// counts as a change that must be saved.
								cgItr.remove();
							}
							
							madeChange = true;
						}
					}
					
					if (madeChange) {
						// save the change back into this row
						ParallelWriterReader.XMLResourceWriterRunnable xwr =
							new ParallelWriterReader.XMLResourceWriterRunnable(atRes, "Save asset type configuration for migration."); 
						writeClob(rset, true, configCol, xwr);
					}
				} else {
					// Content without an AssetTypeConfiguration has its column set to null in
					// place.
					rset.updateNull(configCol);
					rset.updateRow();
				}
			} catch (final IOException e) {
				LOGGER.warn("Migration of asset type id=" + id + " for 751 failed. Was skipped.", e);
			} finally {
				if (atRes != null) {
					// The resource is removed from the shared resource set so loaded rows do not
					// pile up across calls.
					resSet.getResources().remove(atRes);
					atRes = null;
				}
			}
		} finally {
			if (rdr != null) {
				try {
					rdr.close();
					rdr = null;
				} catch (final IOException e) {
				}					
			}
		}
	}

	/**
	 * Adds the Custom Email type to the stored assetTypesSchema.xmi unless it is already there, so
	 * repeated runs write nothing.
	 */
	private void fixUpEmailAssetType(Connection connection) throws SQLException {
		Statement stmt = null;
		ResultSet rset = null;
		try {
			ResourceSet resSet = getResourceSet();
			stmt = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_UPDATABLE);
			// The row is locked with FOR UPDATE except on SQL Server, and the cursor is updatable
			// so the schema can be written back through it.
			rset = stmt.executeQuery("SELECT  CL_SCHEMA    FROM RAMSCHEMA.CLASSIFSCHEMA    WHERE URI = 'classif/assetTypesSchema.xmi'"
					+ (DB_TYPE != DbType.sqlServer ? " FOR UPDATE" : ""));
			if (!rset.next())
				throw new IRepositoryAccess.RepositoryException(
						"Couldn't find schema contents classif/assetTypesSchema.xmi");
			XMLResource atypeRes = createLoadResource(URI.createURI("RAM:/at"), rset.getCharacterStream(1), null, resSet);
			// The id checked here is the one assigned to the version node below, so a second run
			// finds it and returns.
			NodeDescriptor emType = (NodeDescriptor)atypeRes.getEObject("comibmramcustomemail");
			if (emType != null) {
				return;
			}
			// The asset type root node must exist in the schema.
			NodeDescriptor atTopNode = (NodeDescriptor) atypeRes.getEObject("comibmramassettypenode");
			emType = DefaultprofileFactory.eINSTANCE.createNodeDescriptor();
			emType.setName("Custom Email");
			emType.setExclusive(true);
			Description emTypedesc = DefaultprofileFactory.eINSTANCE.createDescription();
			emTypedesc.setValue("A built in asset type to manage custom emails.");
			emType.setDescription(emTypedesc);
			NodeDescriptor emTypever = DefaultprofileFactory.eINSTANCE.createNodeDescriptor();
			emTypever.setName("1.0");
			emType.getSpecific().add(emTypever);
			atTopNode.getSpecific().add(emType);
			// The id goes on the "1.0" version node, not on the type node.
			atypeRes.setID(emTypever, "comibmramcustomemail");

			writeClob(rset, true,  1, new ParallelWriterReader.XMLResourceWriterRunnable(atypeRes, "Save Classification Schema for creating custom email type in migration."));
		} catch (IOException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} finally {
			closeAll(rset, stmt, null, true);
		}
	}
	
	
	/**
	 * Makes sure the deleted workflow state has ID 102, moving any other state that holds 102 to a
	 * fresh key.
	 */
	private void fixUpDeletedState(Connection conn) throws SQLException {
		Statement stmt = null;
		ResultSet rset = null;
 		try {
 			stmt = conn.createStatement();

 			// Look for the deleted state by its workflow id
 			rset = stmt.executeQuery("SELECT ID FROM RAMSCHEMA.STATE WHERE STATE_WF_ID='com.ibm.ram.internal.type.deleted/deletedAssetWorkflow.state.deleted'");
 			if(rset.next()) {
 				// Check the id
 				int id = rset.getInt(1);
 				if (id == 102) {
 					// The deleted state is already there with the expected id
 					return;
 				} else {
 					stmt.executeUpdate("DELETE FROM RAMSCHEMA.STATE WHERE STATE_WF_ID='com.ibm.ram.internal.type.deleted/deletedAssetWorkflow.state.deleted'");
 				}
 			}
 			// The first result set is closed before the same statement runs another query.
 			closeAll( rset, null, null, true);
 			rset = null;
 			// Check if there is a state with that id
 			rset = stmt.executeQuery("SELECT STATE_WF_ID, NAME FROM RAMSCHEMA.STATE WHERE ID = 102");
 			if (rset.next()) {
 				// Take over the id for the deleted state and move the existing state to a new id
 				String wasId = rset.getString(1);
 				String wasName = rset.getString(2);
 				// Both values are read and the result set closed before the statement is reused
 				// for updates.
 				closeAll( rset, null, null, true);
 				rset = null;
 				// Row 102 is taken over in place rather than deleted and reinserted. Its old name
 				// and workflow id go into a new row.
 				stmt.executeUpdate("UPDATE RAMSCHEMA.STATE SET STATE_WF_ID = 'com.ibm.ram.internal.type.deleted/deletedAssetWorkflow.state.deleted', NAME = 'Deleted' WHERE ID = 102");
 				int newid = (int)(getStateUniqueKeyMediator().getKey());
 				PreparedStatement insertStmt = conn.prepareStatement("INSERT INTO RAMSCHEMA.STATE (ID, NAME, STATE_WF_ID) VALUES(?, ?, ?)");
 				try {
 					insertStmt.setInt(1, newid);
 					insertStmt.setString(2, wasName);
 					insertStmt.setString(3, wasId);
 					insertStmt.executeUpdate();
 				} finally {
 					insertStmt.close();
 				}
				// Assets that were in the displaced state follow it to its new id. This runs after
				// the insert, so the new state row already exists.
				stmt.executeUpdate("UPDATE RAMSCHEMA.ASSET SET STATEID=" + newid + " WHERE STATEID=102");
				
 				return;
 			}
 			closeAll( rset, null, null, true);
 			rset = null;
 			
 			// Create a new deleted state with id 102
 			stmt.executeUpdate("INSERT INTO RAMSCHEMA.STATE (ID, NAME, STATE_WF_ID) VALUES(102, 'Deleted', 'com.ibm.ram.internal.type.deleted/deletedAssetWorkflow.state.deleted')");
 		}finally {
 			closeAll( rset, stmt, null, true);
 		}
 		
	}
	
	
	/**
	 * Called to migrate the given base to 751.
	 * 
	 * @param dbConfig
	 *            The database configuration.
	 * @param vi
	 *            The version info that is being migrated.
	 * @param postMigration
	 *            Is the 751 migration being executed post base migration?
	 * @return Always true.
	 */
	@Override
	protected final boolean migrateAfter751(Configuration dbConfig,
			BaseRAMSchemaAccess.VersionInfo vi, boolean postMigration) {
		// No 7.5.1 step runs here; the result is always true.
		boolean migrationComplete = true;
		return migrationComplete;
	}

	@Override
	protected void migrateAssetLong4(Asset_sdo asset) throws
			IRepositoryAccess.AssetNotFoundException, SQLException,
			IRepositoryAccess.CollisionDetectedException {
		processEntitlements(asset, EnumSet.noneOf(InlineChange.class));
	}

	

	/**
	 * Adds new relation(s) for an asset. The addition of a relation causes the
	 * asset to be modified. This is not allowed for submission assets.
	 * 
	 * @param assetDbid
	 *            The dbid of the asset to add a relation to. Cannot be a
	 *            submission asset.
	 * @param relations
	 *            The new relations. The dbid and the source asset dbid of
	 *            each relation are set on return.
	 * @throws AssetNotFoundException
	 *             The asset can't be found.
	 * @throws IllegalArgumentException
	 *             If a relation has neither a range highest nor a target
	 *             version, or if the asset is a submission asset.
	 * @throws AssetLockedException
	 *             Cannot work on a locked asset.
	 */
	public void addAssetRelations(int assetDbid,
			Collection<? extends RelationSource> relations)
			throws IRepositoryAccess.AssetLockedException,
			IRepositoryAccess.AssetNotFoundException, IllegalArgumentException {
		primAddAssetRelations(assetDbid, relations, false);
	}

	protected void primAddAssetRelations(int assetDbid,
			Collection<? extends RelationSource> relations, boolean update)
			throws IRepositoryAccess.AssetLockedException,
			IRepositoryAccess.AssetNotFoundException, IllegalArgumentException {
		// An empty collection returns before any connection is used or row lock taken.
		if (relations.isEmpty())
			return;
		final Connection connection = getConnectionWrapper().getConnection();

		PreparedStatement addRelationSourceStmt = null;
		ResultSet rset = null;
	    // Statements are prepared lazily; closeAll closes these two plus those of the base class.
	    class DynaStmts extends AddToRelDynaStmts {
	    	
	    public final DynaStmt isAssetLockedStmt;
	    public final DynaStmt changeTargetVersion;
	    
	    public DynaStmts(Connection connection, Connection dynaConnection) {
	    	super(connection);
	    	// Locks the asset row: FOR UPDATE in general, the UPDLOCK hint on SQL Server.
	    	isAssetLockedStmt = new DynaStmt((DB_TYPE != DbType.sqlServer) ? "SELECT PENDING_STATUS FROM RAMSCHEMA.ASSET WHERE ID = ? FOR UPDATE" : 
	         		"SELECT PENDING_STATUS FROM RAMSCHEMA.ASSET (UPDLOCK) WHERE ID = ? ", dynaConnection);
	    	changeTargetVersion = new DynaStmt("UPDATE RAMSCHEMA.ASSETRELATION_SOURCE SET AR_VERSION = ?, AR_CC = AR_CC+1 WHERE AR_ID = ? ", dynaConnection);
	    }
	    
	    @Override
	    public void closeAll() {
	    	super.closeAll();
	    	isAssetLockedStmt.close();
	    	changeTargetVersion.close();	    	
	    }
	    };
		DynaStmts stmts = new DynaStmts(connection, connection);
		ResultSet lockRset = null;
		int lockedCol = 1;
		boolean commit = false;
		try {				
			PreparedStatement islockedStmt = stmts.isAssetLockedStmt.getStmt();
			islockedStmt.setInt(1, assetDbid);
			lockRset = islockedStmt.executeQuery();
			if (lockRset.next()) {
				// check if the asset is locked (1) or a submission asset (2)
				switch (AssetPendingStatus.get(lockRset.getInt(lockedCol)).getValue()) {
				case 1:
					if (!update)
						throw new IRepositoryAccess.AssetLockedException(MessageFormat.format(CoreMessages.getString("exp_ramschemaAccess.asset_locked_internal"), assetDbid));
					break;
				case 2:
					throw new IllegalArgumentException("Cannot update relations directly on a submission asset");					
				default:
					break;
				}
			} else
				throw new IRepositoryAccess.AssetNotFoundException(assetDbid);		

			// On Oracle, AR_ID comes from a sequence. All types ask for AR_ID back as the
			// generated key.
			addRelationSourceStmt = connection.prepareStatement(
					(DB_TYPE != DbType.oracle) ? 
							"INSERT INTO RAMSCHEMA.ASSETRELATION_SOURCE (AR_TGT_RELTYPE, AR_EXTERNALID, AR_VERSION, AR_RANGETYPE, AR_SRC_ASSET, AR_USER, AR_STATE) "
							+  " VALUES(?, ?, ?, ?, ?, ?, ?)"
							: "INSERT INTO RAMSCHEMA.ASSETRELATION_SOURCE (AR_ID, AR_TGT_RELTYPE, AR_EXTERNALID, AR_VERSION, AR_RANGETYPE, AR_SRC_ASSET, AR_USER, AR_STATE) "
									+  " VALUES(RAMSCHEMA.AR_ID_SEQ.NEXTVAL, ?, ?, ?, ?, ?, ?, ?)"
							,new String[]{"AR_ID"}
					);

			List<Integer> added = new ArrayList<Integer>(relations.size());

			for (final RelationSource relationSource : relations) {
				// Each relation needs either a range flag or a non-empty target version.
				if ((relationSource.getRangeHighest() == null)
						&& (UtilitiesCommon.isEmptyString(relationSource.getTargetVersion()))) {
					throw new IllegalArgumentException("Relation invalid. Either range highest must be set or there must be a to version");
				}
				addRelationSourceStmt.clearParameters();
				addRelationSourceStmt.setString(1, relationSource.getTargetTypeId());
				addRelationSourceStmt.setString(2, relationSource.getTargetExternalId());
				addRelationSourceStmt.setString(3, relationSource.getTargetVersion());
				// AR_RANGETYPE is "1", "0" or null. The range is parsed from the target version
				// only when the flag is set.
				Boolean rangeHigh = relationSource.getRangeHighest();
				RelationshipRangeUtility.RangeInfo ri = null;
				if (rangeHigh == null)
					addRelationSourceStmt.setNull(4, Types.CHAR);
				else {
					ri = new RelationshipRangeUtility.RangeInfo(relationSource.getTargetVersion());
					if (rangeHigh) {
						addRelationSourceStmt.setString(4, "1");
					} else {
						addRelationSourceStmt.setString(4, "0");
					}
				}
				addRelationSourceStmt.setInt(5, assetDbid);
				addRelationSourceStmt.setInt(6, relationSource.getCreatedByDbid());
				addRelationSourceStmt.setInt(7, getSubmitStateId());

				try {
					// Exactly one inserted row and a generated key are required before the
					// relation gets its dbid.
					if ((addRelationSourceStmt.executeUpdate() != 1)
							|| !(rset = addRelationSourceStmt.getGeneratedKeys()).next())
						throw new IRepositoryAccess.RepositoryException("Could not create new relationship of asset.");
	
					relationSource.setDbid(rset.getInt(1));
					relationSource.setSourceAssetDbid(assetDbid);
					added.add(relationSource.getDbid());
				} catch (SQLException sqlex) {
					// A NOT NULL violation becomes an IllegalArgumentException that names the
					// column.
					if (DB_SPECIFIC_INFO.isColumnMustNotBeNullError(sqlex)) {
						String col = DB_SPECIFIC_INFO.getColumnNameForNullNotAllowedError(sqlex, this, connection);
						throw new IllegalArgumentException("Column ("+col+") must have a value. It cannot be null.", sqlex);
					}
					throw sqlex;
				}

				closeAll(rset, null, null, commit);
				rset = null;
				closeAll(lockRset, null, null, commit);
				lockRset = null;
				// The row lock is given up with this commit, so later relations in the loop run
				// without it.
				stmts.isAssetLockedStmt.close();
				// commit the new relation source row before linking it to assets
				commitConnectionWrapper();
				// Because the source rows are committed, the backout below has to delete them
				// explicitly after rolling back the linking work.
				boolean backout = true;
				try {
					if (ri == null) {
						// No range: link the relation to the current asset of the
						// target version. This could point the relation at a different
						// revision than was passed in.
						try {
							IRepositoryAccess.CurrentAssetFromHistory assetinfo = this.getAssetCurrentVersionFromHistory(relationSource.getTargetExternalId(), 
										relationSource.getTargetVersion(), false, true);
							int toasset = assetinfo.getDbid();
							// Set the target to the identified asset.
							try {
								addToRel(relationSource, toasset, stmts, true, RelEndpoint.none, RelEndpoint.none);
							} catch (RestartException efwd) {}
							// Records the revision actually linked, and increments AR_CC along
							// with it.
							if (!relationSource.getTargetVersion().equals(assetinfo.getVersion())) {
								// Set the target version to the new revision of the asset.
								PreparedStatement cvstmt = stmts.changeTargetVersion.getStmt();
								cvstmt.setString(1, assetinfo.getVersion());
								cvstmt.setInt(2, relationSource.getDbid());
								cvstmt.executeUpdate();
							}
						} catch (IRepositoryAccess.AssetNotFoundException enf) {
							// There was no asset with that version.
						}
					} else {
						List<Integer> toAssets = new ArrayList<Integer>();
						// There is a range specified, see about finding all of the ones that are in that range
						// and then associate all of those trying to mark one of them as the approved version. 
						
						ClosableIterator<IRepositoryAccess.AssetQueryResult> assets = this.getAssetsForExternalIdIterator(relationSource.getTargetExternalId());
						try {
							while (assets.hasNext()) {
								IRepositoryAccess.AssetQueryResult next = assets.next();
								// Submission assets and versions outside the range are never
								// linked.
								if (next.isSubmissionAsset)
									continue;
								Object[] v = Utilities.getVersionArray(next.version);
								if (!ri.isInRange(v))
									continue;
								toAssets.add(next.assetId);
							}
						} finally {
							assets.close();
							assets = null;
						}
						if (!toAssets.isEmpty()) {
							// Create the relation for all of the assets in range,
							// marking the first one as approved.
							boolean markApproved = true;
							for (Integer toAsset : toAssets) {
								try {
									addToRel(relationSource, toAsset, stmts, markApproved, RelEndpoint.none, RelEndpoint.none);
									// The flag is cleared only after a successful add. If the
									// first add restarts, the next asset in range is marked
									// approved instead.
									markApproved = false;
								} catch (RestartException efwd) {}
							}
						}
						toAssets = null;
					}
					commitConnectionWrapper();
					backout = false;
				} finally {
					if (backout) {
						try {
							rollbackConnectionWrapper();
							// Passes the ids of every relation added so far in this call, not only
							// the current one.
							this.deleteAssetRelationsById(added);
							commitConnectionWrapper();
						} catch (Exception ef2) {
							// A failure during backout is logged and rolled back. It does not
							// replace the exception already in flight.
							LOGGER.error("Error happened while backing out the add of asset relations.", ef2);
							rollbackConnectionWrapper();
						}
					}
				}
			}
			
			// Runs once for the asset after all relations are linked, and only if none failed.
			stmts.touchStmt.getStmt().setInt(1, assetDbid);
			stmts.touchStmt.getStmt().executeUpdate();

			commit = true;
		} catch (SQLException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} finally {

			closeAll(lockRset, null, null, commit);
			stmts.closeAll();
			closeConnectionWrapper(rset, addRelationSourceStmt, commit);
		}
	}

	/**
	 * Get the asset relations for an asset by its source asset. These relations
	 * represent relationships from this asset.
	 * 
	 * @param sourceAssetDBID
	 *            The dbid val of the source asset.
	 * @param relProps
	 *            Which relation info should be loaded.
	 * @return An iterator over the possible values.
	 */
	public ClosableIterator<RelationSource> getAssetRelationsBySource(
			int sourceAssetDBID, RelationPropOptions relProps) {
		// The id range from 0 to Integer.MAX_VALUE takes every relation.
		return getAssetRelations(sourceAssetDBID, relProps, RelEndpoint.sourceAsset, 0, Integer.MAX_VALUE, false);
	}
	
	/**
	 * Get the asset relations for an asset by its target.
	 * 
	 * @param targetAssetDBID
	 *            The dbid of the asset being targetted.
	 * @param relProps
	 *            Which relation info should be loaded.
	 * @return An iterator over the possible values.
	 */
	public ClosableIterator<RelationSource> getAssetRelationsByTarget(
			int targetAssetDBID, RelationPropOptions relProps) {
		// The id range from 0 to Integer.MAX_VALUE takes every relation.
		return getAssetRelations(targetAssetDBID, relProps, RelEndpoint.targetAsset, 0, Integer.MAX_VALUE, false);
	}

	private AssetRelationsIterator getAssetRelations(int assetDBID, RelationPropOptions relProps, RelEndpoint endpoint,
			int startingRelId, int endingRelId, boolean local) {
		ConnectionWrapper cw = getConnectionWrapper();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		boolean failed = true;
		try {
			String query;
			if (relProps.loadToAssetManifestInfo())
				query= GET_ASSET_RELATIONS_DATA_SQL.get(endpoint).get(DB_TYPE);
			else
				query= GET_ASSET_RELATIONS_SQL.get(endpoint).get(DB_TYPE);
			
			if (query == null)
				throw new IllegalArgumentException("The combination of database("+DB_TYPE+"), endpoint("+endpoint+") and manifest data("+relProps.loadToAssetManifestInfo()+") is invalid.");
			
			// Held cursors let the returned iterator keep reading after commits made on the same
			// connection.
			stmt = cw.getConnection().prepareStatement(query, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT);
			stmt.setInt(1, assetDBID);
			stmt.setInt(2, startingRelId);
			stmt.setInt(3, endingRelId);
			rset = stmt.executeQuery();
			failed = false;
			// The iterator takes ownership of rset and stmt. They are not closed here on success.
			return new AssetRelationsIterator(rset, stmt, relProps, local, endpoint);
		} catch (SQLException sqlex) {
			throw new IRepositoryAccess.RepositoryException(sqlex);
		} finally {
			// On failure everything is closed. For a local call, the wrapper is closed with commit
			// even on success, while the iterator still holds its result set.
			if (failed)
				closeConnectionWrapper(rset, stmt, true);
			else if (local)
				closeConnectionWrapper(true);
		}
	}

}

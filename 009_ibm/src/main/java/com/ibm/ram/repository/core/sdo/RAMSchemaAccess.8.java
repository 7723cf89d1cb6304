package com.ibm.ram.repository.core.sdo;
import com.ibm.ram.common.emf.ArtifactDetails;
import com.ibm.ram.common.emf.EMFPackage;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.AssetType;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.SDOPackage;
import com.ibm.websphere.sdo.mediator.JDBCMediator;
import com.ibm.websphere.sdo.mediator.exception.MediatorException;
import com.ibm.websphere.sdo.mediator.jdbc.ConnectionWrapper;
import com.ibm.websphere.sdo.mediator.jdbc.JDBCMediatorFactory;
import com.ibm.websphere.sdo.mediator.jdbc.exception.InvalidMetadataException;

import commonj.sdo.DataObject;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Performs the queries needed to build the RAMDataRoot object
 * tree and to maintain library entries.
 */
@SuppressWarnings({"unchecked", "cast"})
public final class RAMSchemaAccess extends BaseRAMSchemaAccess 
{
	private JDBCMediator getClassificationByNameMediator;
	private JDBCMediator getAssetsByCommunityAndAssetTypeMediator;
	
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
			
			// ASSET.ID is matched exactly, so no row means the asset has no details.
			if (rset.next()) { // there is at most one row to be returned
				Reader details = rset.getCharacterStream(1);
				
				// A null ARTIFACT_DETAILS column gives a null result rather than an error.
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
		
		
		// Returns the first ArtifactDetails in the loaded resource, or null if none was loaded.
		return resDetails == null ? null : ((ArtifactDetails)EcoreUtil.getObjectByType(resDetails.getContents(), EMFPackage.eINSTANCE.getArtifactDetails()));		
	}
	
	public RAMDataRoot getClassificationSchemas(String name) throws FileNotFoundException
	{		
		// The name is normalized before it is bound, so lookups match the normalized form.
		name = Utilities.normalizeString(name);
		
		try {
			ConnectionWrapper cw = getConnectionWrapper();
			// The mediator is built once and reused. Each call gives it the current connection
			// wrapper, and the finally block closes it after every call.
			if (getClassificationByNameMediator == null)
			{
				getClassificationByNameMediator = JDBCMediatorFactory.soleInstance.createMediator( JDBCMetaData.getClassificationSchemasNameQuery( DB_TYPE), SDOPackage.eINSTANCE.getRAMDataRoot(), cw);
			}
			else
				getClassificationByNameMediator.setConnectionWrapper(cw);
			DataObject paramDO = getClassificationByNameMediator.getParameterDataObject();
			paramDO.setString("CLASSFICATIONSCHEMA_NAME", name); //$NON-NLS-1$
			RAMDataRoot result = (RAMDataRoot) getClassificationByNameMediator.getGraph(paramDO);
			
			// A schema name with no matching resource groups is reported as a missing file, not as
			// an empty root.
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

	public IRepositoryAccess.LibraryAsset getLibraryAsset(int objType, int objId) {
		ConnectionWrapper cw = getConnectionWrapper();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		
		try
		{
			// The WITH CS isolation clause is appended only when DB_TYPE is 1 or 2.
			stmt = cw.getConnection().prepareStatement(
					(DB_TYPE != 1 && DB_TYPE != 2)
						? "SELECT L_MODIFIED, L_MODTIMESTAMP, ID, EXTERNALID, VERSION, NAME FROM RAMSCHEMA.LIBRARY, RAMSCHEMA.ASSET WHERE L_ITEMTYPE = ? AND L_DBID = ? AND L_LIBASSETID = ID" //$NON-NLS-1$
						: "SELECT L_MODIFIED, L_MODTIMESTAMP, ID, EXTERNALID, VERSION, NAME FROM RAMSCHEMA.LIBRARY, RAMSCHEMA.ASSET WHERE L_ITEMTYPE = ? AND L_DBID = ? AND L_LIBASSETID = ID WITH CS" //$NON-NLS-1$
			); 
			stmt.setInt(1, objType);
			stmt.setInt(2, objId);
			
			rset = stmt.executeQuery();
			if(!rset.next()) return null;
			// An object type of 0 marks the result as the library's main entry.
			return new IRepositoryAccess.LibraryAsset(rset.getShort(1), rset.getTimestamp(2), rset.getInt(3), rset.getString(4), rset.getString(5), rset.getString(6), objType == 0);
		} catch (SQLException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} finally {
			closeConnectionWrapper(rset, stmt, true);
		}
	}

	public IRepositoryAccess.LibraryAsset getLibraryAsset(int objType, String objId) {
		ConnectionWrapper cw = getConnectionWrapper();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		
		try
		{
			stmt = cw.getConnection().prepareStatement(
					(DB_TYPE != 1 && DB_TYPE != 2)
						? "SELECT L_MODIFIED, L_MODTIMESTAMP, ID, EXTERNALID, VERSION, NAME FROM RAMSCHEMA.LIBRARY, RAMSCHEMA.ASSET WHERE L_ITEMTYPE = ? AND L_DBVCID = ? AND L_LIBASSETID = ID" //$NON-NLS-1$
						: "SELECT L_MODIFIED, L_MODTIMESTAMP, ID, EXTERNALID, VERSION, NAME FROM RAMSCHEMA.LIBRARY, RAMSCHEMA.ASSET WHERE L_ITEMTYPE = ? AND L_DBVCID = ? AND L_LIBASSETID = ID WITH CS" //$NON-NLS-1$
			); 
			stmt.setInt(1, objType);
			stmt.setString(2, objId);
			
			rset = stmt.executeQuery();
			if(!rset.next()) return null;
			// String-keyed rows are never reported as the main entry.
			return new IRepositoryAccess.LibraryAsset(rset.getShort(1), rset.getTimestamp(2), rset.getInt(3), rset.getString(4), rset.getString(5), rset.getString(6), false);
		} catch (SQLException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} finally {
			closeConnectionWrapper(rset, stmt, true);
		}
	}

	public IRepositoryAccess.LibraryAsset getLibraryAsset(int libraryAssetId) {
		// This finds the main row, which is stored with type 0 and L_DBID equal to the library
		// asset id.
		return getLibraryAsset(0, libraryAssetId);
	}
	
	// Inserts all entries in one transaction, which is committed only if every insert and the
	// main-entry check succeed. Every entry must carry the same library id. The entry flagged as
	// the main entry is written last, and all entries are stamped with one shared timestamp.
	public void addLibraryEntries(IRepositoryAccess.LibraryEntry... entries) {		
		if (entries.length == 0) return;
		
		ConnectionWrapper cw = getConnectionWrapper();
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
					
					// Zero marks "no library id seen yet", so an entry with library id 0 is never
					// checked against the others.
					if (libraryAssetId != 0)
					{
						if (libraryAssetId != ae.getLibraryId()) throw new IllegalArgumentException("All library entries must be for the same library asset.");
					}
					else
						libraryAssetId = ae.getLibraryId();
					
					PreparedStatement pstmt;
					if (ae instanceof IRepositoryAccess.LibraryIntegerEntry) 
					{
						// The main entry is only recorded here; its row is queued after the loop
						// so that it comes last in the integer batch.
						if (ae.isMainLibraryEntry())
						{
							mainLibNdx = i;
							continue;
						}
						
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
					
					// The entry objects take the new time before the batch runs, so they carry it
					// even if the insert later fails.
					ae.setModifiedTime(modifiedTime);
					pstmt.addBatch();
				}
					
				if (mainLibNdx != -1)
				{
					if (intAddStmt == null) intAddStmt = cw.getConnection().prepareStatement("INSERT INTO RAMSCHEMA.LIBRARY (L_LIBASSETID, L_ITEMTYPE, L_DBID, L_MODEL_OFFSET, L_MODTIMESTAMP) VALUES(?, ?, ?, ?, ?)");
					IRepositoryAccess.LibraryEntry main = entries[mainLibNdx];
							
					// The main row is keyed by the library itself: item type 0, L_DBID equal to
					// the library id, and model offset 0. The lookups by type 0 rely on this
					// shape.
					intAddStmt.setInt(1, main.getLibraryId());
					intAddStmt.setInt(2, 0);
					intAddStmt.setInt(3, main.getLibraryId());
					intAddStmt.setInt(4, 0);
					intAddStmt.setTimestamp(5, modifiedTime);

					main.setModifiedTime(modifiedTime);
					intAddStmt.addBatch();
				}
		
				// The integer batch, including any main row, runs before the string batch.
				if (intAddStmt != null) intAddStmt.executeBatch();
				if (stringAddStmt != null) stringAddStmt.executeBatch();
				
				// Without a main entry in this call, the existing main row must already exist. Its
				// timestamp is moved to the new time, and if no row matches, the call fails and
				// nothing is committed.
				if (mainLibNdx == -1)
				{
					mainUpdateStmt = cw.getConnection().prepareStatement("UPDATE RAMSCHEMA.LIBRARY SET L_MODTIMESTAMP = ?  WHERE L_DBID = ? AND L_ITEMTYPE = 0");
					mainUpdateStmt.setTimestamp(1, modifiedTime);
					mainUpdateStmt.setInt(2, libraryAssetId);
					
					if (mainUpdateStmt.executeUpdate() == 0)
						throw new IllegalArgumentException("There was no main library entry for the library being updated.");
				}
			} catch(SQLException e) {
				// A unique-key clash becomes EntryAlreadyExistsException so callers can tell it
				// apart from other SQL failures.
				if (isDuplicateKeyError(e)) {
					String message = CoreMessages.getString("exp_ramschemaAccess.duplicate"); //$NON-NLS-1$
					throw new IRepositoryAccess.EntryAlreadyExistsException(message, e);
				}
				throw new IRepositoryAccess.RepositoryException(e);
			}
			// This is reached only when no exception was thrown, so an IllegalArgumentException
			// also leaves the work uncommitted.
			commit = true;
		} finally {
			closeAll(null, mainUpdateStmt, null, false);
			closeAll(null, intAddStmt, null, false);
			// The commit decision goes with the last close; the two earlier closes pass false.
			closeConnectionWrapper(null, stringAddStmt, commit);
		}
	}
	
	public void clearLibraryEntries(int libraryAssetId) {
		ConnectionWrapper cw = getConnectionWrapper();
		PreparedStatement delStmt = null;
		boolean commit = false;
		
		try
		{
			// This also removes the main row, since that row's L_LIBASSETID is the library id.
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
					// wasNull refers to L_DBID, the column just read. A null integer id marks a
					// row keyed by the string column L_DBVCID.
					boolean stringType = rset.wasNull();
					String stringID = rset.getString(3);
					int modelOffset = rset.getInt(4);
					short modType = rset.getShort(5);
					Timestamp lastModified = rset.getTimestamp(6);
					
					// Item type 0 is the main row, whose L_DBID holds the library id, so it uses
					// the main-entry constructor.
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
					// The assets are copied into a new list before clearDataRoot runs on the root,
					// so the returned list is separate from the root's own list.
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
				
				// Type 0 names the main row, where objId is the library id, so the main-entry form
				// is built.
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
			// COUNT returns one row; if none comes back, the count is reported as 0.
			if (!rset.next()) return 0;
			else return rset.getInt(1);
			
		} catch (SQLException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} finally {
			closeConnectionWrapper(rset, qStmt, true);
		}
	}
}

package com.ibm.ram.repository.core.sdo;
import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.internal.common.bundles.StoredMessage;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.Favorite;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.SDOPackage;
import com.ibm.ram.repository.sdo.User;
import com.ibm.ram.repository.sdo.impl.FavoriteImpl;
import com.ibm.websphere.sdo.mediator.JDBCMediator;
import com.ibm.websphere.sdo.mediator.exception.MediatorException;
import com.ibm.websphere.sdo.mediator.jdbc.ConnectionWrapper;
import com.ibm.websphere.sdo.mediator.jdbc.JDBCMediatorFactory;
import com.ibm.websphere.sdo.mediator.jdbc.exception.InvalidMetadataException;
import com.ibm.websphere.sdo.mediator.jdbc.exception.OCCException;
import com.ibm.ws.sdo.mediator.jdbc.queryengine.QueryEngineException;

import commonj.sdo.DataObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.eclipse.emf.ecore.sdo.EChangeSummary;
import org.eclipse.emf.ecore.sdo.util.SDOUtil;

public final class RAMSchemaAccess extends BaseRAMSchemaAccess
{

   /**
    * Per-asset bookkeeping held in a map keyed by AssetKey.
    */
   private static class AssetInfo
   {
      public IAsset asset;
      private ManifestBuilder manifestBuilder;
      public StoredMessage changes;
      public boolean changed;
      public boolean createMetric;
      public AssetInfo(IAsset asset)
      {
         super();
         this.asset = asset;
      }
      public ManifestBuilder getManifestBuilder()
      {
         // The manifest builder is fetched on first use and then reused for this entry.
         if (manifestBuilder==null)
            manifestBuilder = asset.getManifestBuilder(false);
         return manifestBuilder;
      }
   }

   /**
    * Both mediators are created lazily on first use and kept across calls. The by-id mediator is
    * rebound to each call's connection wrapper.
    */
   private UniqueKeyMediator favoriteUniqueKeyMediator;
   private JDBCMediator getFavoriteByIdMediator;

   /**
    * This pages by key. It returns members with USERID greater than startAfterId, ordered by ID,
    * so passing the last ID seen continues the listing. The caller must close the iterator.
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
         // commits. Only DB_TYPE 1 gets the WITH CS clause.
         stmt = cw.getConnection().prepareStatement(
               (DB_TYPE==1) ?  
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
         // This is cleared only after the query succeeded. From here the returned iterator owns
         // rset and stmt, so the finally block must not close them.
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
      // A new mediator is created on each call and always closed in the finally block.
      JDBCMediator getUserMediator = null;
      try
      {
         ConnectionWrapper cw = getConnectionWrapper();
         getUserMediator = JDBCMediatorFactory.soleInstance.createMediator(
                 JDBCMetaData.getUsersQuery(),
                 SDOPackage.eINSTANCE.getRAMDataRoot(),
                 "SELECT ID, NAME, EMAIL, PHONE, US.USERID, EMAIL_FORMAT, SUBSCRIPTION_FREQUENCY, UID_STATUS " +
                 "FROM RAMSCHEMA.USERGROUP_USER UGU, RAMSCHEMA.USERID US " +
                 " WHERE ID = UGU.USERID AND UGU.USERGROUPID = ? AND US.USERID = ?",
                 cw);
         DataObject arg = getUserMediator.getParameterDataObject();
         // Indices 0 and 1 bind the two ? placeholders in order: group id, then userid.
         arg.setInt(0, usergroupId);
         arg.setString(1, userid);
         RAMDataRoot root = (RAMDataRoot)getUserMediator.getGraph(arg);
         try
         {
            if (root.getUsers().isEmpty())
               return null;
            // If several rows match, only the first is returned.
            return (User)root.getUsers().get(0);
         }
         finally
         {
            // The return value is computed before this finally runs, so the returned User is still
            // handed back after the root's list is emptied.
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
         // This is reached only if throwRepositoryException returns normally.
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
         // commit is passed as true only when the delete executed without an exception.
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
   
       ConnectionWrapper cw = getConnectionWrapper();
       PreparedStatement stmt = null;
       ResultSet rset = null;
       boolean commit = false;
       try
       {
          // For example, with controlNumber 7, memberships stamped 5 or 7 are removed and one
          // stamped 8 is kept.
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
       // Entries are keyed by id and version, so two versions of one asset get separate entries. A
       // repeated lookup keeps the IAsset from the first call.
       AssetKey ak = new AssetKey(asset.getId(), asset.getVersion());
       Object ai = assetMap.get(ak);
       if (ai==null)
          assetMap.put(ak, (ai = new AssetInfo(asset)));
       return (AssetInfo)ai;
    }

 
    /**
     * Writes the favorite changes recorded in the root's change summary. Only Favorite objects and
     * the root itself may have changed; anything else throws IllegalArgumentException before any
     * database work. An OCCException becomes CollisionDetectedException, and a duplicate key
     * becomes EntryAlreadyExistsException.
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
       	   // Every changed Favorite is assumed to be a FavoriteImpl. Any other implementation
       	   // fails here with a ClassCastException.
       	   FavoriteImpl fav = (FavoriteImpl) dobj;
       	   if (changeSummary.isCreated(dobj))
       	      createdWithIds.add(fav);
       	   // Favorites with a pending reader or image stream are collected whether they are new or
       	   // modified. Their LOB columns are written in separate statements after the row changes.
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
             // Ids are assigned before applyChanges so that the inserted rows and the LOB updates
             // below, which select by FV_ID, use the same id.
             if (favoriteUniqueKeyMediator==null)
                favoriteUniqueKeyMediator = new UniqueKeyMediator(JDBCMetaData.getFavoriteUniqueKey());          
             for (Favorite favorite : createdWithIds) 
                favorite.setId((int)favoriteUniqueKeyMediator.getKey(this,createdWithIds.size()));
          }          
          
          if (getFavoriteByIdMediator==null)
          {
             getFavoriteByIdMediator = JDBCMediatorFactory.soleInstance.createMediator(JDBCMetaData.getFavoriteByID(), SDOPackage.eINSTANCE.getRAMDataRoot(), cw);
          }
          else
             getFavoriteByIdMediator.setConnectionWrapper(cw);
          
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
	                   // A NULL FV_DATA is first set to EMPTY_CLOB() for DB_TYPE 3, because the
	                   // case 3 branch below writes through the Clob returned by getClob, which
	                   // needs a non-null column value.
	                   if (DB_TYPE == 3)
	                   {
	             		   if (emptyClobStmt==null)
	             		      emptyClobStmt = cw.getConnection().prepareStatement("UPDATE RAMSCHEMA.FAVORITE SET FV_DATA = EMPTY_CLOB() WHERE FV_ID = ? AND FV_DATA IS NULL");
	                      emptyClobStmt.setInt(1, favoriteImpl.getId());
	                      emptyClobStmt.executeUpdate();
	                   }
	                   // Each statement is prepared once and reused for every favorite, then
	                   // closed in the outer finally. DB_TYPE 4 omits FOR UPDATE.
	                   if (updateDataClobStmt==null)
	                      updateDataClobStmt = cw.getConnection().prepareStatement( 
	                  	     (DB_TYPE==4) ?
	                  	     "SELECT FV_DATA FROM RAMSCHEMA.FAVORITE WHERE FV_ID = ?" :
	                     	  "SELECT FV_DATA FROM RAMSCHEMA.FAVORITE WHERE FV_ID = ? FOR UPDATE",
	                     ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
	                   updateDataClobStmt.setInt(1, favoriteImpl.getId());
	                   updateDataClobRSet = updateDataClobStmt.executeQuery();
	                   try
	                   {           
	                      // A missing row is only logged, and the favorite's LOB is skipped.
	                      if (updateDataClobRSet.next())
	                      {
	                         // A null reader clears the column to NULL.
	                         if (favoriteImpl.getDataReader()==null)
	                         {
	                            updateDataClobRSet.updateNull(1);
	                            updateDataClobRSet.updateRow();
	                         }
	                         else
	                         {
	                       	     switch (DB_TYPE)
	                        	 {
	                        	  	case 1:
	                        	  	case 4:
	                      		    	// Only DB_TYPE 1 with DB_VERSION below 905 or a driver
	                      		    	// version below 350 buffers the whole value in memory to
	                      		    	// pass an exact length. For example, version 901 buffers,
	                      		    	// while 905 with driver 350 streams with length -1.
	                      		    	// DB_TYPE 4 always streams.
	                      		    	if (DB_TYPE != 4 && (DB_VERSION < 905 || DB_JDBC_DRIVER_VERSION < 350))
	                      		    	{
	                      		    		StringWriter clobOut = new StringWriter(10000);
	                                		Utilities.copyReader(favoriteImpl.getDataReader(), clobOut, null, true, true);
	                                		rdr = new StringBufferReader(clobOut.getBuffer());
	                           			    // The length is counted in characters of the buffered
	                           			    // text.
	                           			    int clobLength = clobOut.getBuffer().length();
	                           			    clobOut = null;
											updateDataClobRSet.updateCharacterStream(1, rdr, clobLength);
											updateDataClobRSet.updateRow();
	                      		    		break;
	                      		    	}
	                                    updateDataClobRSet.updateCharacterStream(1, favoriteImpl.getDataReader(), -1);
	                                    updateDataClobRSet.updateRow();
	                                    break;
	                        	    case 3:{
	                                    Clob mclob = (Clob)updateDataClobRSet.getClob(1);
	                                    // truncate(0) comes before writing from position 1 so a
	                                    // shorter new value leaves none of the old content behind.
	                                    // For example, with 100 old characters and 40 new ones,
	                                    // characters 41 to 100 would otherwise remain.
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
	                      // Resetting here releases the source even if the update threw. The
	                      // writer is still non-null only when copyReader failed part way.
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
	                   // As for FV_DATA above, a NULL FV_IMAGE becomes EMPTY_BLOB() so that
	                   // getBlob in the case 3 branch returns a Blob that can be written.
	                   if (DB_TYPE == 3)
	                   {
	             		   if (emptyBlobStmt==null)
	             		      emptyBlobStmt = cw.getConnection().prepareStatement("UPDATE RAMSCHEMA.FAVORITE SET FV_IMAGE = EMPTY_BLOB() WHERE FV_ID = ? AND FV_IMAGE IS NULL");
	                      emptyBlobStmt.setInt(1, favoriteImpl.getId());
	                      emptyBlobStmt.executeUpdate();
	                   }
	                   if (updateImageBlobStmt==null)
	                      updateImageBlobStmt = cw.getConnection().prepareStatement(
	                    		  (DB_TYPE==4) ? 
	                    				  "SELECT FV_IMAGE FROM RAMSCHEMA.FAVORITE WHERE FV_ID = ?" :
	                    		          "SELECT FV_IMAGE FROM RAMSCHEMA.FAVORITE WHERE FV_ID = ? FOR UPDATE",
	                     ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
	                   updateImageBlobStmt.setInt(1, favoriteImpl.getId());
	                   updateImageBlobRSet = updateImageBlobStmt.executeQuery();
	                   try
	                   {           
	                      if (updateImageBlobRSet.next())
	                      {
	                         if (favoriteImpl.getImageStream()==null)
	                         {
	                            updateImageBlobRSet.updateNull(1);
	                            updateImageBlobRSet.updateRow();
	                         }
	                         else
	                         {
	                       	     switch (DB_TYPE)
	                        	 {
	                        	    case 1:
	                        	    case 4:
	                      		    	if (DB_TYPE != 4 && (DB_VERSION < 905 || DB_JDBC_DRIVER_VERSION < 350))
	                      		    	{
	            							 ByteArrayOutputStream bo = new ByteArrayOutputStream(10000);
	            							 Utilities.copyStreams(favoriteImpl.getImageStream(), bo, null, true, true);
	            							 ByteArrayInputStream bi = new ByteArrayInputStream(bo.toByteArray());
	            							 in = bi;
	            							 bo = null;
	           							     // For a ByteArrayInputStream, available() is the full
	           							     // byte count, which serves as the declared length.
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
	                        	    case 3:{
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
	                LOGGER.warn("Save of asset to xmi. This should not occur.", e1);
	             }
	             finally
	             {
	                closeAll(updateDataClobRSet, updateDataClobStmt, null, true);
	                closeAll(updateImageBlobRSet, updateImageBlobStmt, null, true);
	                closeAll(null, emptyBlobStmt, null, true);
	                closeAll(null, emptyClobStmt, null, true);
	             }
          }// end if LOBs to save
          
          // This is also reached after an IOException in the LOB copying, which is only logged. In
          // that case the mediator changes are committed as well.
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
          // This unwraps MediatorException, then QueryEngineException, then SQLException to
          // recognise a duplicate key. Every other failure goes to throwRepositoryException.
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
          // commit is true only if everything through the LOB writes finished without a thrown
          // exception.
          closeMediator(getFavoriteByIdMediator, true, commit);
          // release any pending LOB sources, whatever the outcome
          for (FavoriteImpl favoriteImpl : dirtyLOBs)
          {
             favoriteImpl.resetDataReader();
             favoriteImpl.resetImageStream();
          }
       }
    }

}

package com.ibm.ram.repository.core.sdo;
import com.ibm.ram.common.data.CommunityInformation;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.ExtensionPoint;
import com.ibm.ram.repository.sdo.ExtensionPointKind;
import com.ibm.ram.repository.sdo.Favorite;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.SDOPackage;
import com.ibm.websphere.sdo.mediator.JDBCMediator;
import com.ibm.websphere.sdo.mediator.exception.MediatorException;
import com.ibm.websphere.sdo.mediator.jdbc.ConnectionWrapper;
import com.ibm.websphere.sdo.mediator.jdbc.JDBCMediatorFactory;
import com.ibm.websphere.sdo.mediator.jdbc.exception.InvalidMetadataException;
import com.ibm.websphere.sdo.mediator.jdbc.exception.OCCException;
import com.ibm.ws.sdo.mediator.jdbc.queryengine.QueryEngineException;

import commonj.sdo.DataObject;
import java.io.InputStream;
import java.io.Reader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.sdo.EChangeSummary;
import org.eclipse.emf.ecore.sdo.util.SDOUtil;

public final class RAMSchemaAccess extends BaseRAMSchemaAccess
{
   // fields to handle statements for classification and resource group retrieval
   private JDBCMediator getResourceGroupOnlyMediator;
   private JDBCMediator getResourceGroupOnlyByNameMediator;
   private JDBCMediator getAllClassificationSchemasForCommunityQuery;


   // fields to handle extension point 
   private JDBCMediator getExtensionPointById;
   private JDBCMediator getExtensionPointsByType;
   private UniqueKeyMediator getExtensionPointUniqueKeyMediator;
   
   // fields for subscriptions
   private JDBCMediator getSubscriptionMediator;

   /**
    * Each lookup mediator in this class is created on first use and cached in its field. On later
    * calls it is only rebound to the current connection wrapper. The finally block closes it on
    * every path, including the not-found throw.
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

         // An id with no matching row yields an empty graph rather than an error, so absence is
         // detected here.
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

   public RAMDataRoot getResourceGroup(String name) throws IRepositoryAccess.ResourceGroupNotFoundException
   {
      // The name is normalized before the query, and the normalized form is what appears in the
      // not-found message.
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
      return getClassificationSchemas(community.getId());
   }

   public RAMDataRoot getClassificationSchemas(CommunityInformation community)
   {
      return getClassificationSchemas(community.getId());
   }

   /**
    * The mediator is built once on first use, with a query chosen by DB_TYPE. Later calls only
    * rebind it to the current connection wrapper.
    */
   protected RAMDataRoot getClassificationSchemas(int communityId)
   {
      try
      {
         ConnectionWrapper cw = getConnectionWrapper();

         if (getAllClassificationSchemasForCommunityQuery == null)
         {
            // DB_TYPE 3 and 4 use a query that aliases the resource group columns as RESGRP_*,
            // with the matching metadata flag set to true. Every other DB_TYPE selects the
            // unaliased names. The SQL text and the metadata flag must change together.
            switch (DB_TYPE)
            {
               case 3:
               case 4:
                  // The community filter sits in the ON clause, not the WHERE clause. An unshared
                  // schema (CL_SHARED = 0) is therefore returned even with no link to the
                  // community, while a shared schema is returned only when linked to it.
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
         // The parameter is set by index because the query has a single positional '?'.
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
         // The kind's integer value is the query parameter, so a null kind fails here before any
         // query runs.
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
    * Only new extension points and the root may change here; any other changed object aborts with
    * IllegalArgumentException before a connection is used or a key is allocated. New extension
    * points get their ids here, so the mediator inserts them with those keys instead of treating
    * them as updates.
    */
   public void applyExtensionPointChanges(RAMDataRoot root) throws IRepositoryAccess.CollisionDetectedException
   {
      // analyze the change summary to update extension points created with keys by a mediator rather than update
      EChangeSummary changeSummary = SDOUtil.getEDataGraph(root).getEChangeSummary();
      // The change summary is summarized before it is read, so the created and changed lists
      // reflect the root's current state.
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
               // Every created extension point gets a fresh key before applyChanges runs. The key
               // is narrowed from long to int to fit the id attribute.
               extensionPoint.setId((int)getExtensionPointUniqueKeyMediator.getKey(this));
            }
         }

         // Changes are applied through the same cached mediator that getExtensionPoint(int) uses,
         // so both share one instance and its connection binding.
         if (getExtensionPointById == null)
         {
            getExtensionPointById = JDBCMediatorFactory.soleInstance.createMediator(JDBCMetaData.getExtensionPointByIdQuery(),
               SDOPackage.eINSTANCE.getRAMDataRoot(), cw);
         }
         else
         {
            getExtensionPointById.setConnectionWrapper(cw);
         }

         getExtensionPointById.applyChanges(root);
         // This is set only after applyChanges returns, so the finally block passes true as the
         // last argument only on success.
         commit = true;

      }

      catch (InvalidMetadataException e)
      {
         throw new IRepositoryAccess.RepositoryException(e);
      }
      catch (OCCException e)
      {
         // An optimistic concurrency failure is reported as a collision rather than as a general
         // repository error.
         throw new IRepositoryAccess.CollisionDetectedException("Collision in apply of extension point changes.", e); //$NON-NLS-1$
      }
      catch (MediatorException e)
      {
         // The SQL error sits two wrappers deep: MediatorException, then QueryEngineException,
         // then SQLException. Only a duplicate key becomes EntryAlreadyExistsException. Any other
         // cause falls through to throwRepositoryException.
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
         // This handles SQL errors raised outside the mediator.
         throw new IRepositoryAccess.RepositoryException(e);
      }
      finally
      {
         closeMediator(getExtensionPointById, true, commit);
      }
   }
   
   /**
    * Lazy loaders that open their own statement on the repository connection. Each closes its
    * statement unless it returns a stream that takes over closing.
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
               Reader result = rset.getCharacterStream(1);
               // A SQL NULL column returns null. Because close is still true, the finally block
               // closes the result set and the statement.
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
               InputStream result = rset.getBinaryStream(1);
               // As with the favorite data, a NULL image returns null and the finally block still
               // closes the statement.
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

   /**
    * This supplies the subclass that loads extension point configuration and favorite data and
    * images on demand.
    */
   @Override
   protected RAMLazyLoadSettings createLazyLoadSettings()
   {
      return new RAMLazyLoadSettingsExt();
   }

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
            // The subscription query returns an empty graph, not an error, for an unknown id.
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

   /**
    * Returns the current version from ASSET together with all recorded versions from
    * ASSETVERSIONHISTORY, in no particular order.
    */
   public Collection<String> getAssetVersionHistory(int assetId) throws IRepositoryAccess.AssetNotFoundException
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
         // No rows from either half of the UNION means the asset is unknown. If only history rows
         // exist, the method still returns those versions.
         if (!rset.next())
            throw new IRepositoryAccess.AssetNotFoundException("The asset with id " + assetId + " was not found.");
         // Put the versions in a set so no duplicates are returned
         Set<String> result = new HashSet<String>();
         // A do/while loop is used because the first row was already consumed by the existence
         // check above.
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
}

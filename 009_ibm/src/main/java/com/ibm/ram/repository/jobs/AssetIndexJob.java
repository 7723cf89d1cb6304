package com.ibm.ram.repository.jobs;

import com.ibm.fsearch.index.DocList;
import com.ibm.fsearch.index.DocListImpl;
import com.ibm.fsearch.index.IndexBuildInProgressException;
import com.ibm.fsearch.index.IndexBuilderException;
import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.fsearch.assets.AssetIndexBuilder;
import com.ibm.ram.repository.fsearch.assets.AssetValidObjects;
import com.ibm.ram.repository.fsearch.assets.SearchConfigImpl;
import com.ibm.ram.repository.jobs.server.JobServer;
import com.ibm.ram.repository.sdo.AssetRelationshipTest;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.ReposRoleEntitlement;
import com.ibm.ram.repository.sdo.RepositoryRole;
import com.ibm.ram.common.status.JobStatus;
import com.ibm.ram.repository.status.RepositoryStatus;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Scheduled job for checking for changes in the repository metrics to indicate
 * when a repository builds should be done. Will do either a full or incremental
 * build.
 * 
 * 
 */
public class AssetIndexJob implements Runnable{

	private static final Logger logger = Logger.getLogger(AssetIndexJob.class);

	public static final int[] WATCHED_METRICS = new int[]{
		130, 131,           // role entitlements changed
		132,                // role deleted
		140, 142, 141, 143, // role assigned to or removed from a user or group
		121,                // assets of a community changed
		190                 // a full build has been requested
	};

	public void run(){
		JobStatus js = null;
		ClosableIterator<IRepositoryAccess.MetricsQueryResult> metricsIterator = null;
		AssetValidObjects vo = null;

		RepositorySessionHandler session = null;
		if (JobServer.MAIN_HANDLER != null){
			session = RepositorySessionHandler.cloneRepositorySessionHandler(JobServer.MAIN_HANDLER);
		}

		// see if this job is already running
		RepositoryStatus status = RepositoryStatus.getInstance();
		JobStatus gjs = status.getJob("status_asset_index");
		if (gjs != null && gjs.isRunning()){
			if (session != null){
				session.deleteSessionData();
				session.endForThread();
			}
			return;
		}
		try{
			js = RepositoryStatus.getInstance().addJob("status_asset_index");
			IRepositoryAccess ria = IRepositoryAccess.FACTORY.getInstance();

			boolean fullBuild = false;
			long fromTime;
			long toTime;

			// load up the current index, determining if a full
			// or incremental build is needed
			try{
				vo = getValidObjects();
				vo.refresh(false);
			}catch(IOException e){

				// Without a known index directory, everything from time 0 to now is rebuilt.
				logger.info("Current index directory could not be determined, building a new index", e);
				fromTime = 0;
				toTime = ria.getCurrentRepositoryTime().getTime();
				AssetIndexBuilder.buildRepositoryIndex(IRepositoryAccess.FACTORY.getInstance(), fromTime, toTime, false);
				return;
			}

			DocList dl = new DocListImpl(vo.getSearchReferenceData().getIndexDir());

			if (dl.exists()){
				// The increment version serves as a millisecond time. Metrics from indexDate + 1
				// onward are read.
				long indexDate = dl.getIncrementVersion();
				toTime = ria.getCurrentRepositoryTime().getTime();

				metricsIterator = ria.getMetricsQueryIterator(
						new Timestamp(indexDate + 1),
						new Timestamp(toTime),
						false,
						WATCHED_METRICS);

				// Stays -1 unless a 190 metric is seen. The other metrics only mark community
				// assets dirty before the build runs.
				fromTime = -1;
				while (metricsIterator.hasNext()){
					IRepositoryAccess.MetricsQueryResult m = metricsIterator.next();
					switch (m.getMetricType()){
					case 130:
					case 131:
						String longStringData = m.getLongStringData();
						try{
							// Assets are only marked when search, detail or download entitlements
							// differ between before and after.
							if (modifiedRelevantEntitlement(longStringData)){
								// The metric's number data holds the role id, and the first
								// repository role in the result is used.
								RAMDataRoot rdr = ria.getRole((int)m.getNumberData());
								RepositoryRole rr = rdr.getRepositoryRoles().get(0);
								// mark all assets associated with this community id as dirty
								IRepositoryAccess.FACTORY.getInstance().markAssetsDirty(rr.getResourceGroupId(), m.getTimestamp());
							}

						}catch(IRepositoryAccess.RoleNotFoundException e){
							// if we don't have the data for the role, we have
							// no way of knowing which community it is associated with.
							logger.info("Role added/modified but not found at time of indexing", e);
						}catch(NumberFormatException e){
							// Raised by modifiedRelevantEntitlement when a listed token is not an
							// integer.
							logger.info("Role added/modified but entitlement data is malformed: " + longStringData, e);
						}
						break;
					case 132:

						longStringData = m.getLongStringData();
						// if it was set, then it was a role that was deleted for a community, not a
						// system role
						if (m.wasSet()){
							// The data is expected as "<boolean> <communityId> ...". For example,
							// "true 42 x" marks community 42. A missing space throws
							// IndexOutOfBoundsException, which is logged below. Any first word
							// other than "true" marks nothing.
							int mark = longStringData.indexOf(' ');
							try{
								Boolean bool = Boolean.valueOf(longStringData.substring(0, mark));
								if (bool.booleanValue()){
									int comid = Integer.parseInt(longStringData.substring(mark + 1, longStringData.indexOf(' ',mark + 1)));
									// mark all assets associated with this community id as dirty
									IRepositoryAccess.FACTORY.getInstance().markAssetsDirty(comid, m.getTimestamp());
								}
							}catch(NumberFormatException e){
								logger.info("Role deleted but community id field malformed " + longStringData, e);
							}catch(IndexOutOfBoundsException e){
								logger.info("Role deleted but community id field malformed " + longStringData, e);
							}

						}
						break;
					case 140:
					case 141:
                        try{
    						// check for assignment of special roles
    						boolean assToSpecialRole = false;

    
    						// Assignment to one of these fixed user ids counts like assignment to
    						// a relationship tested role.
    						String sUserId = m.getStringData();
    						assToSpecialRole = ":U:1".equals(sUserId) || ":U:0".equals(sUserId) || "ram.anyuser".equals(sUserId) || "ram.registereduser".equals(sUserId);
    
    						RAMDataRoot rdr = ria.getRole((int)m.getNumberData());
    						RepositoryRole rr = rdr.getRepositoryRoles().get(0);
    
    						// Both conditions must hold: a special user or an
    						// AssetRelationshipTest role, and at least one asset entitlement on
    						// the role.
    						if ((assToSpecialRole ||
                                rr.getRoleTest() instanceof AssetRelationshipTest) &&
                                containsRelevantEntitlement(rr.getReposRoleEntitlement())){
    							// mark all assets associated with this community id as dirty
    							IRepositoryAccess.FACTORY.getInstance().markAssetsDirty(rr.getResourceGroupId(), m.getTimestamp());
    						}
                        }catch(IRepositoryAccess.RoleNotFoundException e){
                            // if we don't have the data for the role, we have
                            // no way of knowing which community it is associated with.
                            logger.info("Role assigned to group or user but not found at time of indexing", e);
                        }

						break;
                    case 142:
                    case 143:


                        try{
                            RAMDataRoot rdr = ria.getRole((int)m.getNumberData());
                            RepositoryRole rr = rdr.getRepositoryRoles().get(0);

                            // Unlike 140 and 141, these cases do not check the special user ids.
                            // Only relationship tested roles qualify.
                            if ((rr.getRoleTest() instanceof AssetRelationshipTest) &&
                                containsRelevantEntitlement(rr.getReposRoleEntitlement())){
                                // mark all assets associated with this community id as dirty
                                IRepositoryAccess.FACTORY.getInstance().markAssetsDirty(rr.getResourceGroupId(), m.getTimestamp());
                            }

                        }catch(IRepositoryAccess.RoleNotFoundException e){
                            // if we don't have the data for the role, we have
                            // no way of knowing which community it is associated with.
                            logger.info("Role assigned to group or user but not found at time of indexing", e);
                        }

                        break;
					case 121:
						// Here the number data is the community id itself.
						IRepositoryAccess.FACTORY.getInstance().markAssetsDirty((int)m.getNumberData(), m.getTimestamp());
						break;
					case 190:
						// The loop keeps going, so later metrics still mark assets dirty before
						// the full build.
						fullBuild = true;
						break;
					}
				}
				metricsIterator.close();
				metricsIterator = null;
				// A 190 metric anywhere in the range overrides the -1 incremental value.
				if (fullBuild){
					fromTime = 0;
				}

				// kick off the index rebuild. 
				AssetIndexBuilder.buildRepositoryIndex(IRepositoryAccess.FACTORY.getInstance(), fromTime, toTime, false);	
			}else{
				logger.warn("DocList doesn't exist, kicking off an full build");
				AssetIndexBuilder.buildRepositoryIndex(IRepositoryAccess.FACTORY.getInstance(), 0, ria.getCurrentRepositoryTime().getTime(), false);
			}


		}catch(IndexBuildInProgressException e){
			// Only index builder exceptions are caught. Other exceptions propagate after the
			// finally block runs.
			logger.warn(e.getMessage());
		}catch(IndexBuilderException e){
			logger.error(e);
		}finally{
			if (js != null){
				js.setStopTime();
			}
			if (metricsIterator != null){
				metricsIterator.close();
			}
			if (session != null){
				session.deleteSessionData();
				session.endForThread();
			}
		}
	}

    /**
     * Parses the entitlement metrics data and returns whether or not the
     * change involved any asset entitlements.
     *
     * @param longStringData The entitlement metrics data for before and after modification
     *  expecting format in the form of "[x|y|z]#[a|b|c]" where the [] are
     *  optional and contain a list of entitlements. The list is
     *  '|' seperated.
     * @return whether the asset entitlements differ before and after the modification
     * @throws NumberFormatException
     */
    private boolean modifiedRelevantEntitlement(String longStringData){

        // Index 0 tracks code 3, index 1 tracks code 13 and index 2 tracks code 6. Other codes are
        // ignored. For example, "3|6#3" gives before {T,F,T} and after {T,F,F}, so the result is
        // true.
        boolean[] before, after;

        if (longStringData != null){
        	before = (boolean[])null;
        	after = (boolean[])null;
    		int mark = longStringData.indexOf('#');
    		// Without '#', before stays null and the whole string is read as the after list.
    		// Arrays.equals(null, array) is false, so any such data counts as changed.
    		if (mark != -1){
    			before = new boolean[3];
    			String[] toks = longStringData.substring(0, mark).split("\\|");
    			for (int i = 0; i < toks.length; i++){
    				String tok = toks[i].trim();
    				// Empty tokens are skipped, so "#" yields two all-false arrays and the result
    				// is false.
    				if (tok.length() != 0){
    					int tiTok = Integer.parseInt(tok);
    					switch (tiTok){
    					case 3:
    						before[0] = true;
    						break;
    					case 6:
    						before[2] = true;
    						break;
    					case 13:
    						before[1] = true;
    						break;
    					}
    				}
    			}
    		}

            // check the after entitlements

            after = new boolean[3];
    		String[] toks = (mark == -1 ? longStringData : longStringData.substring(mark + 1)).split("\\|");
    		for (int i = 0; i < toks.length; i++){
    			String tok = toks[i].trim();
    			if (tok.length() != 0){
    				int tiTok = Integer.parseInt(tok);
    				switch (tiTok){
    				case 3:
    					after[0] = true;
    					break;
    				case 6:
    					after[2] = true;
    					break;
    				case 13:
    					after[1] = true;
    					break;
    				}
    			}
    		}

            return !Arrays.equals(before, after);
        }

        // Null data means no relevant change.
        return false;
    }

    /**
     * A null list gives false. The first search, read detail or download entitlement returns true.
     */
    private boolean containsRelevantEntitlement(List entitlements){
        if (entitlements == null){
            return false;
        }
        for (Iterator iter=entitlements.iterator(); iter.hasNext();){
            ReposRoleEntitlement reposRoleEntitlement = (ReposRoleEntitlement)iter.next();
            if (reposRoleEntitlement.getEntitlement() == Entitlement.SEARCH_ASSET_LITERAL ||
                reposRoleEntitlement.getEntitlement() == Entitlement.READ_ASSET_DETAIL_LITERAL ||
                reposRoleEntitlement.getEntitlement() == Entitlement.DOWNLOAD_ASSET_LITERAL){
                return true;
            }
        }

        return false;
    }

	public static AssetValidObjects validObjects = null;

	public AssetValidObjects getValidObjects(){
		// Created once and kept in a static field shared by all instances.
		if (validObjects == null){
			validObjects = new AssetValidObjects(new SearchConfigImpl());
		}
		return validObjects;
	}
	
}

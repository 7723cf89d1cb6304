/*
 * Turns a metrics query row into the activity object that describes it, choosing the class from
 * the row's numeric metric type. The single static method checks a reserved numeric range first
 * and then a switch of fixed codes. Several codes share one class, and unlisted codes get a
 * generic activity.
 */
package com.ibm.ram.repository.audit;

import com.ibm.ram.repository.core.IRepositoryAccess;

/**
 * 
 * Activity Factory for constructing Activities from MetricsQueryResults.
 * 
 * Class for building appropriate activity depending on the type 
 *
 */
public class ActivityFactory {
	
	/**
	 * Every path returns a new activity built from the same metric, so the result is never null. A
	 * null metric fails at the first getMetricType call.
	 */
	public static IActivity createActivity(IRepositoryAccess.MetricsQueryResult  metric) {
		//user created custom event names
		if ((metric.getMetricType() >= 1000) && (metric.getMetricType() <= 1100)) { 
			return new CustomAssetActivity(metric);
		}
		
		switch(metric.getMetricType()) {
		  case 110:	return new AssetTypeActivity(metric);
		  case 111: 		return new AssetTypeActivity(metric);
		  case 112: 		return new AssetTypeActivity(metric); 
		  
		  case 120:	return new CommunityActivity(metric);
		  case 121:	return new CommunityActivity(metric);
		  case 122:	return new CommunityActivity(metric);
		  
		  case 130: 			return new RoleActivity(metric);	
		  case 131: 			return new RoleActivity(metric);
		  // Unlike 130 and 131, code 132 gets its own RoleActivityDelete class.
		  case 132: 			return new RoleActivityDelete(metric);
		  // Cases 140 to 143 have no body of their own and fall through to one RoleAssignActivity.
		  case 140: 
		  case 141:
		  case 142:
		  case 143: 		return new RoleAssignActivity(metric);	
			
		  case 150: return new AssetExpirationActivity(metric);
		  case 151: return new AssetExpirationActivity(metric);
		  
		  case 220:		 return new AssetStateChangeActivity(metric);
		  
		  case 240: return new AssetReviewInstanceActivity(metric);
		  
		  case 271:	return new AssetEvaluateReviewActivity(metric);		
		  
		  case 279:			 return new AssetPolicyActivity(metric);
		  
		  case 280: return new AssetReviewerReviewActivity(metric);	
		  
		  case 283: return new AssetLifecyclePolicyResultActivity(metric); 
		  case 284: return new AssetLifecycleUsersAddedActivity(metric); 
		  case 285: return new AssetCancelReviewActivity(metric); 
		  
		  case 310:  return new AssetFeedbackActivity(metric);
		  case 350: return new AssetFeedbackActivity(metric);	
		  case 380: return new AssetFeedbackActivity(metric);	
		  
		  // Three groups of three discussion codes fall through to the same class.
		  case 430: 
		  case 431:
		  case 432:
		  case 460:
		  case 461:
		  case 462:
		  case 480:
		  case 481:
		  case 482: return new AssetDiscussionActivity(metric);
		  
		  case 560: return new AssetSearchViewActivity(metric);
		  case 608: return new AssetBrowseActivity(metric);
		  
		  case 610: return new AssetDownloadActivity(metric);
		  
		  case 620:  return new AssetDevActivity(metric);
		  case 621:  return new AssetBuildActivity(metric);
		  
		  case 630: 
		  case 633: return new AssetSubscriptionActivity(metric);
		  
		  case 650: return new AssetArtifactBrowseActivity(metric);
		  
		  case 675: return new AssetSubmitActivity(metric);
		  case 680: return new AssetUpdateActivity(metric);
		  case 685: return new AssetCreateVersionActivity(metric);
		  case 690: return new AssetDeleteActivity(metric);
		  case 700: return new AssetPublishActivity(metric);
		  
		  case 710: 
		  case 720: return new ToDoActivity(metric);
		  
		  case 730: return new AssetCollaborationCommentActivity(metric);
		  case 740: case 750: 
		  case 755: return new AssetCollaborationVoteActivity(metric);
		  
		  
		  // Any code not listed, for example 500, gets a DefaultActivity rather than an error.
		  default: return new DefaultActivity(metric);
		  
		}
	}

}

/*
 * Turns one metrics query result into an activity object chosen by its metric type. The custom
 * range is tested before the switch, so a type in that range never reaches it. Every path returns
 * a new object, and any type not listed falls back to DefaultActivity.
 */
package com.ibm.ram.repository.audit;

import com.ibm.ram.repository.core.IRepositoryAccess;

public class ActivityFactory {
	
	
	
	/**
	 * Needs a non-null metric. For example, type 1050 gives a CustomAssetActivity, 131 gives a
	 * RoleActivity, and 1101 passes the range test, matches no case and gives a DefaultActivity.
	 */
	public static IActivity createActivity(IRepositoryAccess.MetricsQueryResult metric){
		// metric types 1000 to 1100 are custom asset activities
		if(metric.getMetricType()>=1000 && metric.getMetricType()<=1100){
			return new CustomAssetActivity(metric);
		}
		// Labels stacked with no statements between them fall through, so each label in a group
		// gets the same activity class.
		switch(metric.getMetricType()){
		  case 110:
		  case 111:
		  case 112:
		  {  
			  return new AssetTypeActivity(metric);
		  }
		  case 120:
		  case 121:
		  case 122:
		  {
			  return new CommunityActivity(metric);
		  }
		  case 130:
		  case 131:
		  {
			  return new RoleActivity(metric);
		  }
		  case 132:
		  {
			  return new RoleActivityDelete(metric);
		  }
		  case 140:
		  case 141:
		  case 142:
		  case 143:
		  {
			  return new RoleAssignActivity(metric);
		  }
		  case 220:
		  {
			  return new AssetStateChangeActivity(metric);
		  }
		  case 150:
		  case 151:
		  {
			 return new AssetExpirationActivity(metric); 
		  }
		  case 240:
		  {
			  return new AssetReviewInstanceActivity(metric);
		  }
		  case 279:
		  {
			  return new AssetPolicyActivity(metric);
		  }
		  case 280:
		  {
			  return new AssetReviewerReviewActivity(metric);
		  }
		  // The types 310, 350 and 380 are separate cases, but each one builds an
		  // AssetFeedbackActivity.
		  case 310:
		  {
			  return new AssetFeedbackActivity(metric);
		  }
		  case 350:
		  {
			  return new AssetFeedbackActivity(metric);
		  }
		  case 380:
		  {
			  return new AssetFeedbackActivity(metric);
		  }
		  case 430:
		  case 431:
		  case 432:
		  case 460:
		  case 461:
		  case 462:
		  case 480:
		  case 481:
		  case 482:
		  {
			  return new AssetDiscussionActivity(metric);
		  }
		  case 560:
		  {
			  return new AssetSearchViewActivity(metric);
		  }
		  case 608:
		  {
			  return new AssetBrowseActivity(metric);
		  }
		  case 610:
		  {
			  return new AssetDownloadActivity(metric);
		  }
		  case 620:
		  {
			  return new AssetDevActivity(metric);
		  }
		  case 621:
		  {
			  return new AssetBuildActivity(metric);
		  }
		  
		  case 630:
		  case 633:
		  {
			  return new AssetSubscriptionActivity(metric);
		  }
	      case 650:
		  {
	    	  return new AssetArtifactBrowseActivity(metric);
		  }
		  case 675:
		  {
			  return new AssetSubmitActivity(metric);
		  }
		  
		  case 680:
		  {
			  return new AssetUpdateActivity(metric);
		  }
		  case 685:
		  {
			  return new AssetCreateVersionActivity(metric);
		  }
		  case 690:
		  {
			  return new AssetDeleteActivity(metric);
		  }
		  case 700:
		  {
			  return new AssetPublishActivity(metric);
		  }
		  case 710:
		  {
			  return new ToDoActivity(metric);
		  }
		  case 720:
		  {
			  return new ToDoActivity(metric);
		  }
		  // Negative types and any type not listed above come here.
		  default: return new DefaultActivity(metric);
		}

	}
	
	
	
}

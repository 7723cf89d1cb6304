package com.ibm.ram.repository.audit;

import com.ibm.ram.repository.core.IRepositoryAccess;

public class ActivityFactory {

	public static IActivity createActivity(IRepositoryAccess.MetricsQueryResult metric) {

		//Custom Asset Metric
		if (metric.getMetricType() >= 1000 && metric.getMetricType() <= 1100) {
			return new CustomAssetActivity(metric);
		}
		
		// Cases without a return fall through to the next return below, so grouped codes share one
		// activity class. Anything unlisted, including negative codes, becomes a DefaultActivity.
		switch (metric.getMetricType()) {
		// Asset Type Metrics.
		case 110: // Asset Type Created.
		case 111: // Asset Type Edited.
		case 112: // Asset Type Deleted.
			return new AssetTypeActivity(metric);
			// Team Metrics.
		case 120: // Team CREATED.
		case 121: // Team EDITED.
		case 122: // Team DELETED.
			return new CommunityActivity(metric);
			// Role Metrics
		case 130: // Role Created.
		case 131: // Role Edited.
			return new RoleActivity(metric);
		case 132: // Role Deleted
			return new RoleActivityDelete(metric);
			// Role Assignement Metrics
		case 140: // Role Assigned
		case 141: // Role Unassigned
		case 142: // Team members added (to community)
		case 143: // Team members removed (from community).
			return new RoleAssignActivity(metric);
			// Asset Expiration Metrics
		case 150: // Expiration Dates Edited.
		case 151: // Asset Expired.
			return new AssetExpirationActivity(metric);
			// Asset State Change Metric
		case 220:
			return new AssetStateChangeActivity(metric);
			// Asset Review initiated (Lifecycle Report)
		case 240:
			return new AssetReviewInstanceActivity(metric);
			// Asset Evaluated
		case 271:
			return new AssetEvaluateReviewActivity(metric);
			// Asset Policy Evaluated.
		case 279:
			return new AssetPolicyActivity(metric);
			// Asset Review Evaluated.
		case 280:
			return new AssetReviewerReviewActivity(metric);
			// Asset Lifecycle Policy Result.
		case 283:
			return new AssetLifecyclePolicyResultActivity(metric);
			// Asset Users Added.
		case 284:
			return new AssetLifecycleUsersAddedActivity(metric);
			// Asset Cancel Review
		case 285:
			return new AssetCancelReviewActivity(metric);
			// Asset Endorsed (Feedback 'Endorsed')
		case 310:
			return new AssetFeedbackActivity(metric);
		case 350:
			return new AssetFeedbackActivity(metric);
			// Asset Feedback Activity
		case 380:
			return new AssetFeedbackActivity(metric);
			// Asset Discussion Activity
		case 430:
		case 431:
		case 432:

		case 460:
		case 461:
		case 462:

		case 480:
		case 481:
		case 482:

			return new AssetDiscussionActivity(metric);
		case 560:
			return new AssetSearchViewActivity(metric);
		case 608:
			return new AssetBrowseActivity(metric);
		case 610:
			return new AssetDownloadActivity(metric);
		case 615:
			return new com.ibm.ram.repository.audit.AssetUsed(metric);
		case 620:
			return new AssetDevActivity(metric);
		case 621:
			return new AssetBuildActivity(metric);
		case 630:
		case 633:
			return new AssetSubscriptionActivity(metric);
		case 650:
			return new AssetArtifactBrowseActivity(metric);
		case 675:
			return new AssetSubmitActivity(metric);
		case 680:
			return new AssetUpdateActivity(metric);
		case 685:
			return new AssetCreateVersionActivity(metric);
		case 690:
			return new AssetDeleteActivity(metric);
		case 700:
			return new AssetPublishActivity(metric);
		// Codes 701 through 705 all map to the same reuse activity.
		case 701: 
			return new AssetReused(metric);
		case 702:
			return new AssetReused(metric);
		case 703: 
			return new AssetReused(metric);
		case 704: 
			return new AssetReused(metric);
		case 705:
			return new AssetReused(metric);
		// 720 falls through to 710, so both produce a to-do activity.
		case 720: // action-item removed/aged
		case 710:
			return new ToDoActivity(metric);
		case 730:
			return new AssetCollaborationCommentActivity(metric);
		case 740:
		case 750:
		case 755:
			return new AssetCollaborationVoteActivity(metric);
		default:
			return new DefaultActivity(metric);
		}

	}
}

package com.ibm.ram.internal.common.util;

/**
 * The activity (metric) type ids that the feeds, the audit dashboard and the reports select, as
 * ActivityFactory and the event pages name them: 110-112 asset type, 120-122 community, 130-132
 * role, 140-143 role assignment, 150/151 expiration, 220 state change, 240-285 review and
 * lifecycle, 310/350/380 rating, 430-432 topic, 460-462 post, 480-482 forum, 560 search view,
 * 608 browse, 610 download, 620/621 development and build, 630/633 subscription, 650 artifact
 * browse, 675 submit, 680 update, 685 new version, 690 delete, 700 publish, 710/720 to do,
 * 730-755 collaboration.
 */
public interface ActivityTypes {

	/** Events of a topic: the topic updated or deleted, its posts created, updated or deleted. */
	int[] DEFAULT_TOPIC_FEED = { 431, 432, 460, 461, 462 };

	/** Events of a forum: its topics created, updated or deleted, the forum updated or deleted. */
	int[] DEFAULT_FORUM_FEED = { 430, 431, 432, 481, 482 };

	/** Events of an asset that its subscribers are told of. */
	int[] DEFAULT_ASSET_FEED = { 151, 220, 310, 350, 380, 480, 675, 680, 685, 690, 700 };

	/** Every event that the immediate subscription run hands on to a topic, forum or asset feed. */
	int[] DEFAULT_IMMEDIATE_EVENTS = { 151, 220, 310, 350, 380, 430, 431, 432, 460, 461, 462, 480, 481, 482, 675, 680, 685, 690, 700 };

	/** Changes to the assets that a saved search finds. */
	int[] DEFAULT_SEARCH_FEED = { 675, 680, 685, 690, 700 };

	/** What a user did to assets. */
	int[] DEFAULT_USER_FEED = { 310, 350, 430, 460, 480, 610, 630, 675, 680, 685, 700 };

	/** What others see of a user's profile. */
	int[] DEFAULT_USER_PROFILE_FEED_EVENTS = { 310, 350, 430, 460, 480, 675, 680, 685, 700 };

	/** What users see of their own profile: also their downloads and subscriptions. */
	int[] DEFAULT_MY_OWN_PROFILE_FEED_EVENTS = { 310, 350, 430, 460, 480, 610, 630, 675, 680, 685, 700 };

	/** The events shown on an asset's page. */
	int[] DEFAULT_ASSET_ACTIVITIES = { 151, 220, 310, 350, 380, 430, 460, 480, 610, 630, 675, 680, 685, 690, 700 };

	/** Role assignment: user and user group added to and removed from a role. */
	int[] AUDIT_ASSIGN_ROLE_ACTIVITIES = { 140, 141, 142, 143 };

	/** Every activity type that the audit dashboard lists. */
	int[] AUDIT_ACTIVITIES = { 110, 111, 112, 120, 121, 122, 130, 131, 132, 140, 141, 142, 143, 150, 151, 220, 240, 271, 279,
			280, 283, 284, 285, 310, 350, 380, 430, 431, 432, 460, 461, 462, 480, 481, 482, 560, 608, 610, 620, 621, 630, 633, 650,
			675, 680, 685, 690, 700, 710, 720, 730, 740, 750, 755 };

	/** Every activity type that the reports offer. */
	int[] PREDEFINED_REPORTING_ACTIVITIES = AUDIT_ACTIVITIES;

	/** The activity types of one asset that the reports offer. */
	int[] PREDEFINED_ASSET_REPORTING_ACTIVITIES = { 150, 151, 220, 240, 271, 279, 280, 283, 284, 285, 310, 350, 380, 430, 431,
			432, 460, 461, 462, 480, 481, 482, 560, 608, 610, 620, 621, 630, 633, 650, 675, 680, 685, 690, 700, 730, 740, 750, 755 };
}

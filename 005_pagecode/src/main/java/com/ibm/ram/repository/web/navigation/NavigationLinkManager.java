/*
 * Builds a fixed structure of navigation links for the web pages and indexes every link in it by
 * view id. The constructor first creates the links and wires the parent-child edges under five
 * top-level links. It then walks that structure depth first to fill a view-id map, so the model
 * must exist before the map is built. Callers read the top-level list for menus and resolve a
 * page's link with getLinkByViewId, which also accepts .jsp view ids by rewriting them to the
 * .faces form. Some links are attached under more than one parent, so the structure is a graph of
 * shared nodes rather than a strict tree.
 */
package com.ibm.ram.repository.web.navigation;

import com.ibm.ram.repository.sdo.Entitlement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The NavigationLinkManager manages the INavigationLinks that make up the 
 * navigation structure for the web application. It builds the navigation model
 * and provides a way to look up navigation nodes given a view id.
 *
 */
public class NavigationLinkManager {
    
	/**
	 * Suffix that getLinkByViewId appends after it strips ".jsp". Every path string registered in
	 * buildLinkModel ends with it.
	 */
	static public final String FACES_SUFFIX = ".faces";
	
    /**
     * Top-level links in the order buildLinkModel adds them: home, myAssets, search, submit,
     * admin. Every other link is reached from these through getChildren.
     */
    private List topLinks;
    /**
     * View-id to INavigationLink index filled by buildLinkMap. It holds only links reachable from
     * topLinks, so lookups miss for anything else.
     */
    private Map linkMap;
    
    /**
     * Order matters here: buildLinkMap iterates topLinks, which stays null until buildLinkModel
     * has run, so swapping the two calls throws NullPointerException. Nothing in this class
     * changes either structure after construction.
     */
    public NavigationLinkManager() {
        buildLinkModel();
        buildLinkMap();
    }
    
    /**
     * Creates every link first and wires the edges afterwards, so one link object can be handed to
     * addChild of several parents. A new page must be attached under some node that leads back to
     * a top link, or buildLinkMap never visits it and getLinkByViewId returns null for it.
     */
    private void buildLinkModel() {
        topLinks = new ArrayList();
        
        INavigationLink home = new DefaultNavigationLink("navigation_home", "/home.faces");
        INavigationLink myAssets = new DefaultNavigationLink("navigation_mam", "/myAssets/index.faces");
        INavigationLink search = new SearchNavigationLink("navigation_search", "/search/index.faces");
        INavigationLink submit = new DefaultNavigationLink("navigation_submit", "/submit/index.faces", true, true, false);
        // Admin is the only top link built with a render test, an EntitlementRenderTest made from
        // Entitlement.ADMIN_LITERAL. The other four use constructors without one.
        INavigationLink admin = new DefaultNavigationLink("navigation_administration", "/admin/index.faces", new EntitlementRenderTest(Entitlement.ADMIN_LITERAL), false, false);
        
        // The order of these adds is the order of the list returned by getLinkNavigationList.
        topLinks.add(home);
        topLinks.add(myAssets);
        topLinks.add(search);
        topLinks.add(submit);
        topLinks.add(admin);
        
        
        
        // In each of the submit, update and publish wizards, only the success step passes false as
        // its first boolean; every other step passes true.
        INavigationLink submitDescribe = new UploadAssetNavigationLink("submit_wiz_describe", "/submit/submitAssetInfo.faces", true, false);
        INavigationLink submitAttach = new UploadAssetNavigationLink("submit_wiz_attach", "/submit/submitAssetFile.faces", true, false);
        INavigationLink submitCategorize = new UploadAssetNavigationLink("submit_wiz_categorize", "/submit/submitAssetClassify.faces", true, false);
        INavigationLink submitAssociate = new UploadAssetNavigationLink("submit_wiz_associate", "/submit/submitAssetRelationship.faces", true, false);
        INavigationLink submitConfirm = new UploadAssetNavigationLink("submit_wiz_confirm", "/submit/submitAssetConfirm.faces", true, false);
        INavigationLink submitSuccess = new UploadAssetNavigationLink("submit_wiz_success", "/submit/success.faces", false, false);
        
        INavigationLink update = new DefaultNavigationLink("navigation_update", "/update/index.faces", false, true, false);
        INavigationLink updateDescribe = new UploadAssetNavigationLink("submit_wiz_describe", "/update/updateAssetInfo.faces", true, false);
        INavigationLink updateAttach = new UploadAssetNavigationLink("submit_wiz_attach", "/update/updateAssetFile.faces", true, false);
        INavigationLink updateCategorize = new UploadAssetNavigationLink("submit_wiz_categorize", "/update/updateAssetClassify.faces", true, false);
        INavigationLink updateAssociate = new UploadAssetNavigationLink("submit_wiz_associate", "/update/updateAssetRelationship.faces", true, false);
        INavigationLink updateConfirm = new UploadAssetNavigationLink("submit_wiz_confirm", "/update/updateAssetConfirm.faces", true, false);
        INavigationLink updateSuccess = new UploadAssetNavigationLink("submit_wiz_success", "/update/success.faces", false, false);
        
        INavigationLink publish = new DefaultNavigationLink("navigation_publish_asset", "/publish/index.faces", false, true, false);
        INavigationLink publishAttach = new PublishAssetNavigationLink("publish_wiz_attach", "/publish/publishAssetFile.faces", true, false);
        INavigationLink publishDestination = new PublishAssetNavigationLink("publish_wiz_destination", "/publish/publishAssetDestination.faces", true, false);
        INavigationLink publishCategorize = new PublishAssetNavigationLink("publish_wiz_categorize", "/publish/publishAssetClassify.faces", true, false);
        INavigationLink publishConfirm = new PublishAssetNavigationLink("publish_wiz_confirm", "/publish/publishAssetConfirm.faces", true, false);
        INavigationLink publishSuccess = new PublishAssetNavigationLink("publish_wiz_success", "/publish/success.faces", false, false);
        
        INavigationLink feedback = new HistoryOnlyNavigationLink("navigation_feedback", "/feedback.faces");  
        INavigationLink about = new HistoryOnlyNavigationLink("navigation_about", "/about.faces");
        INavigationLink help = new HistoryOnlyNavigationLink("navigation_help", "/help/index.faces");
        INavigationLink rcpHelp = new HistoryOnlyNavigationLink("navigation_help_rich", "/help/rcpInstallation.faces");
        INavigationLink feeds = new HistoryOnlyNavigationLink("navigation_feeds", "/feeds.faces");
        
        // myAssetsSummary shares its first argument with myAssets but has its own path. It becomes
        // the only child of myAssets, and the remaining myAssets pages hang under it.
        INavigationLink myAssetsSummary = new CrumbOnlyNavigationLink("navigation_mam", "/myAssets/summary.faces"); // parent is myAssets
        INavigationLink mySubmittedAssets = new CrumbOnlyNavigationLink("navigation_mam_assets", "/myAssets/submitted.faces"); // parent is myAssetsSummary
        INavigationLink myDownloadedAssets = new CrumbOnlyNavigationLink("navigation_mam_downloads", "/myAssets/downloaded.faces"); // parent is myAssetsSummary
        INavigationLink mySubscriptions = new CrumbOnlyNavigationLink("navigation_mam_subscriptions", "/myAssets/subscriptions.faces"); // parent is myAssetsSummary
        INavigationLink myTags = new CrumbOnlyNavigationLink("navigation_mam_tags", "/myAssets/tags.faces"); // parent is myAssetsSummary
        INavigationLink taggedAssets = new CrumbOnlyNavigationLink("navigation_mam_tagged", "/myAssets/tagged.faces"); // parent is myTags
        INavigationLink toDos = new HistoryOnlyNavigationLink("navigation_mam_tasks", "/myAssets/todo.faces"); // parent is myAssetsSummary
        
        INavigationLink preferences = new DefaultNavigationLink("navigation_mam_preferences", "/myAssets/userPreferences.faces", false, false, true); // parent is myAssetsSummary
        INavigationLink requestAccess = new DefaultNavigationLink("navigation_mam_request_access", "/myAssets/repositoryTeamSpaces.faces", false, false, true); // parent is preferences
        
        INavigationLink assetDetails = new AssetDetailNavigationLink("navigation_asset_details", "/assetDetail/index.faces");   
        // assetDetails is later added under both myAssetsSummary and search, and this call names
        // search as its default parent among them.
        assetDetails.setDefaultParent(search);
        INavigationLink generalDetails = new DefaultNavigationLink("navigation_asset_details_general", "/assetDetail/generalDetails.faces");
        INavigationLink content = new DefaultNavigationLink("navigation_asset_details_content", "/assetDetail/content.faces");
        INavigationLink ratings = new DefaultNavigationLink("navigation_asset_details_ratings", "/assetDetail/ratings.faces");
        INavigationLink forums = new DefaultNavigationLink("navigation_asset_details_forums", "/assetDetail/forums.faces", true, false, true); // parent is assetDetails
        // review is the only asset-detail child given a ReviewEntitlementRenderTest.
        INavigationLink review = new DefaultNavigationLink("navigation_asset_details_review", "/assetDetail/assetReview.faces", new ReviewEntitlementRenderTest());
        INavigationLink metrics = new DefaultNavigationLink("navigation_asset_details_statistics", "/assetDetail/metrics.faces");
        
        INavigationLink createTopic = new DefaultNavigationLink("navigation_asset_details_discussion", "/assetDetail/createTopic.faces", false, false, true); // parent is discussionCategory
        INavigationLink discussionTopic = new DefaultNavigationLink("navigation_asset_details_discussion", "/assetDetail/discussionTopic.faces", false, false, true); // parent is discussionCategory
        INavigationLink discussionPost = new DefaultNavigationLink("navigation_asset_details_post", "/assetDetail/discussionPost.faces", false, false, true); // parent is discussionTopic
        // discussionCategory goes under forums, and createTopic and discussionTopic go under it.
        // This gives the chain forums, category, topic, post, four levels below assetDetails.
        INavigationLink discussionCategory = new ForumNavigationLink("navigation_asset_details_topics", "/assetDetail/discussionForum.faces", false, false, true); // parent is forums
        
        INavigationLink delete = new HistoryOnlyNavigationLink("navigation_asset_details_delete", "/assetDetail/deleteAssetSuccess.faces"); 
        INavigationLink download = new HistoryOnlyNavigationLink("navigation_asset_details_download_releate", "/assetDetail/downloadRelated.faces"); 

        
        // From here on the links are wired together. By the end of this method every link declared
        // above has been attached under at least one parent, so each is reachable from a top link.
        home.addChild(feedback);
        home.addChild(about);
        home.addChild(help);
        help.addChild(rcpHelp);
        home.addChild(feeds);
        myAssets.addChild(myAssetsSummary);
        myAssetsSummary.addChild(toDos);
        myAssetsSummary.addChild(mySubmittedAssets);
        myAssetsSummary.addChild(myDownloadedAssets);
        myAssetsSummary.addChild(mySubscriptions);
        myAssetsSummary.addChild(myTags);
        myAssetsSummary.addChild(preferences);
        myAssetsSummary.addChild(assetDetails); // add as child to know parent
        myAssetsSummary.addChild(update); // add as child to know parent
        
        myTags.addChild(taggedAssets);
        preferences.addChild(requestAccess);
        
        // These admin pages are declared between two groups of edge calls. The method only needs
        // each link declared before its first addChild use.
        INavigationLink adminRepositoryGroups =  new DefaultNavigationLink("navigation_admin_repos_teamspaces", "/admin/communities.faces", false, false, true); // parent is admin
        INavigationLink adminAssetTypes = new DefaultNavigationLink("section_asset_types", "/admin/repository/types.faces", false, false, true); // parent is admin
        INavigationLink adminAssetCategories = new DefaultNavigationLink("navigation_admin_repos_category_schemas", "/admin/repository/categories.faces", false, false, true); // parent is admin
        INavigationLink adminAssetRelationships = new DefaultNavigationLink("navigation_admin_repos_relationships", "/admin/repository/relationships.faces", false, false, true); // parent is admin
        INavigationLink adminAssetAttributes = new DefaultNavigationLink("navigation_admin_repos_attributes", "/admin/repository/attributes.faces", false, false, true); // parent is admin
        INavigationLink adminRepositoryTools = new DefaultNavigationLink("navigation_admin_repos_tools", "/admin/repository/tools.faces", false, false, true); // parent is admin
        INavigationLink adminConfiguration = new DefaultNavigationLink("navigation_admin_repos_config", "/admin/repository/configuration.faces", false, false, true); // parent is admin
        INavigationLink adminRepositoryAdministrators = new DefaultNavigationLink("navigation_admin_repos_administrators", "/admin/repository/administrators.faces", false, false, true); // parent is admin
        INavigationLink adminMetrics = new DefaultNavigationLink("navigation_admin_metrics", "/admin/metrics/dashboard.faces", false, false, false); // parent is admin 
        
        INavigationLink adminStatus =  new DefaultNavigationLink("navigation_admin_repos_status", "/admin/repository/status.faces"); // parent is adminConfiguration
        INavigationLink adminCategoryEditor = new DefaultNavigationLink("navigation_admin_repos_category_schema", "/admin/repository/categoryEditor.faces"); // category details, parent is adminAssetCategories
        INavigationLink adminAssetType = new DefaultNavigationLink("navigation_admin_repos_types", "/admin/repository/assetTypes.faces"); // asset type details, parent is adminAssetTypes

        INavigationLink adminGroups = new DefaultNavigationLink("navigation_admin_teamspace", "/admin/group/index.faces", false, true, false); // parent is adminRepositoryGroups
        INavigationLink adminUsers = new DefaultNavigationLink("navigation_admin_teamspace_users", "/admin/group/users.faces"); // parent is adminGroups
        INavigationLink adminUserGroups = new DefaultNavigationLink("navigation_admin_teamspace_users_group", "/admin/group/userGroups.faces", true, false, true); // parent is adminGroups
        INavigationLink adminUserGroupDetail = new DefaultNavigationLink("navigation_admin_teamspace_users_group", "/admin/group/userGroupDetail.faces"); // parent is adminUserGroups
        INavigationLink adminGroupRoles = new DefaultNavigationLink("navigation_admin_teamspace_roles", "/admin/group/groupRoles.faces", true, false, true); // parent is adminGroups
        INavigationLink adminRoleEntitlments = new DefaultNavigationLink("navigation_admin_teamspace_roles_permissions", "/admin/group/roleEntitlements.faces"); // parent is adminGroupRoles
        INavigationLink adminGroupReview = new DefaultNavigationLink("navigation_admin_teamspace_review", "/admin/group/review.faces", true, false, true); // parent is adminGroups
        INavigationLink adminGroupCreateReview = new DefaultNavigationLink("navigation_admin_teamspace_review_create", "/admin/group/createReview.faces"); // parent is adminGroupReview
        INavigationLink adminGroupRepos = new DefaultNavigationLink("navigation_admin_teamspace_problems", "/admin/group/forumMapping.faces", true, false, true); // parent is adminGroups
        INavigationLink adminGroupConfigureProblems = new DefaultNavigationLink("navigation_admin_teamspace_problems_config", "/admin/group/configureProblems.faces"); // parent is adminGroupRepos
        INavigationLink adminGroupConfigureProblemsQuery = new DefaultNavigationLink("navigation_admin_teamspace_cq_query", "/admin/group/editProblemsQuery.faces"); // parent is adminGroupRepos
        INavigationLink adminGroupCreateBugzillaRepo = new DefaultNavigationLink("navigation_admin_teamspace_cq_connection", "/admin/group/editBugzillaRepo.faces"); // parent is adminGroupRepos
        INavigationLink adminGroupWSRRRepo = new DefaultNavigationLink("navigation_admin_teamspace_connections", "/admin/group/connections.faces", true, false, true); // parent is adminGroups
        INavigationLink adminGroupCreateCQRepo = new DefaultNavigationLink("navigation_admin_teamspace_cq_repos", "/admin/group/editCQRepo.faces"); // parents are adminGroupWSRRRepo and adminGroupCreateReview
        INavigationLink adminGroupCreateWSRRRepo = new DefaultNavigationLink("navigation_admin_teamspace_wsrr_connection", "/admin/group/editWSRRRepo.faces"); // parent is adminGroupWSRRRepo 
        INavigationLink adminEditUser = new DefaultNavigationLink("navigation_admin_teamspace_user", "/admin/group/userRoles.faces"); // parent is adminUsers
        
        
        assetDetails.addChild(generalDetails);
        assetDetails.addChild(content);
        assetDetails.addChild(ratings);
        assetDetails.addChild(forums);
        assetDetails.addChild(review);
        assetDetails.addChild(metrics);
        
        assetDetails.addChild(download);
        
        // update now has two parents, myAssetsSummary and assetDetails. Because assetDetails is
        // itself reached twice, the map walk visits update and its six wizard steps three times.
        assetDetails.addChild(update); // add as child to know parent
        
        // publish sits under submit beside the six submit wizard steps added later, so submit ends
        // with seven children.
        submit.addChild(publish);
        publish.addChild(publishAttach);
        publish.addChild(publishDestination);
        publish.addChild(publishCategorize);
        publish.addChild(publishConfirm);
        publish.addChild(publishSuccess);
        
        forums.addChild(discussionCategory);
        discussionCategory.addChild(createTopic);
        discussionCategory.addChild(discussionTopic);
        discussionTopic.addChild(discussionPost);
        
        search.addChild(assetDetails); // add as child to know parent
        // delete hangs only under search, so it is reachable only through that top link.
        search.addChild(delete);
        
        // adminMetrics is added first, so it comes before the repository pages among admin's
        // children, even though it was declared after them.
        admin.addChild(adminMetrics);
        admin.addChild(adminRepositoryGroups);
        admin.addChild(adminAssetTypes);
        admin.addChild(adminAssetCategories);
        admin.addChild(adminAssetRelationships);
        admin.addChild(adminAssetAttributes);
        admin.addChild(adminRepositoryTools);
        admin.addChild(adminConfiguration);
        admin.addChild(adminRepositoryAdministrators);
        adminRepositoryGroups.addChild(adminGroups);
        adminGroups.addChild(adminUsers);
        adminGroups.addChild(adminUserGroups);
        adminGroups.addChild(adminGroupRoles);
        adminGroups.addChild(adminGroupReview);
        adminGroups.addChild(adminGroupRepos);
        adminGroups.addChild(adminGroupWSRRRepo);
        adminUserGroups.addChild(adminUserGroupDetail);
        adminUsers.addChild(adminEditUser);
        adminGroupRoles.addChild(adminRoleEntitlments);
        adminGroupReview.addChild(adminGroupCreateReview);
        adminGroupRepos.addChild(adminGroupConfigureProblems);
        adminGroupRepos.addChild(adminGroupCreateBugzillaRepo);
        adminGroupRepos.addChild(adminGroupConfigureProblemsQuery);
        adminGroupWSRRRepo.addChild(adminGroupCreateWSRRRepo);
        adminGroupWSRRRepo.addChild(adminGroupCreateCQRepo);
        // This is the second parent of adminGroupCreateCQRepo. The map walk reaches it once
        // through adminGroupWSRRRepo and once through adminGroupCreateReview, and stores the same
        // object both times.
        adminGroupCreateReview.addChild(adminGroupCreateCQRepo);
        
        submit.addChild(submitDescribe);
        submit.addChild(submitAttach);
        submit.addChild(submitCategorize);
        submit.addChild(submitAssociate);
        submit.addChild(submitConfirm);
        submit.addChild(submitSuccess);
        
        update.addChild(updateDescribe);
        update.addChild(updateAttach);
        update.addChild(updateCategorize);
        update.addChild(updateAssociate);
        update.addChild(updateConfirm);
        update.addChild(updateSuccess);
        
        adminAssetCategories.addChild(adminCategoryEditor);
        adminAssetTypes.addChild(adminAssetType);
        adminConfiguration.addChild(adminStatus);
    }
    
    /**
     * Fills linkMap by walking each top link and everything below it. Links with several parents
     * are revisited, but each visit puts the same object under the same view id. The map therefore
     * ends with one entry per distinct view id.
     */
    private void buildLinkMap() {
        linkMap = new HashMap();
        
        Iterator iter = topLinks.iterator();
        while(iter.hasNext()) {
            INavigationLink link = (INavigationLink) iter.next();
            buildLinkMap(link);
        }
        
    }
    /**
     * Depth-first pre-order: the link is stored before its children. The walk keeps no visited
     * set, so the child edges must never form a cycle, or the recursion never ends and overflows
     * the stack. Shared nodes are simply walked again on each path that reaches them.
     */
    private void buildLinkMap(INavigationLink link) {
        // HashMap.put replaces any earlier entry for the key. If two distinct links ever returned
        // the same view id, the one visited last would win and the other could not be found by
        // lookup.
        linkMap.put(link.getViewId(), link);
        Iterator iterator = link.getChildren().iterator();
        while (iterator.hasNext()) {
            INavigationLink child = (INavigationLink) iterator.next();
            buildLinkMap(child);
        }
    }
    
    /**
     * Returns the topLinks field itself rather than a copy, so changes a caller makes to it are
     * seen by later callers. linkMap is not rebuilt from it.
     */
    public List getLinkNavigationList() {
        return topLinks;
    }
    
    /**
     * Resolves a page's view id to its link. viewId must not be null, since endsWith is called on
     * it. The suffix test is case-sensitive, so an id ending in ".JSP" is looked up unchanged.
     */
    public INavigationLink getLinkByViewId(String viewId) {
    	// links are mapped by their .faces view id, so map a .jsp view id onto it
        if ((viewId.endsWith(".jsp"))){
			// The 4 is the length of ".jsp": "/search/index.jsp" becomes "/search/index" and then
			// "/search/index.faces".
			viewId = viewId.substring(0, viewId.length() - 4) + NavigationLinkManager.FACES_SUFFIX;
        }
	    // Returns null when no link is registered under the id, so callers need a null check. Ids
	    // that already end in .faces skip the rewrite and are looked up as given.
	    return (INavigationLink)linkMap.get(viewId);
    }
    
}

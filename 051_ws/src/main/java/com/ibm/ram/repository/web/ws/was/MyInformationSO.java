/*
 * Carries recent-item arrays, a SearchFilter of tags and three counts as a plain bean with no
 * logic of its own. MyInformationSO_Ser reads it through the getters, and MyInformationSO_Deser
 * creates it with the no-argument constructor and then fills it through the setters.
 */
package com.ibm.ram.repository.web.ws.was;

public class MyInformationSO {
    /**
     * Array fields start as null, and the setters store the caller's array reference as given. A
     * getter therefore returns that same array, and edits made through it change this bean.
     */
    private AssetInformation[] recentAssetsToReview;
    private RecentDownloadSO[] recentDownloadedAssets;
    private Subscription[] recentSubscriptions;
    private TaskSO[] recentTasks;
    private AssetInformation[] recentUpdatedAssets;
    private SearchFilter tags;
    /**
     * The totals start at 0 and are not tied to the array lengths; a setter stores any int,
     * including negatives.
     */
    private int totalAssetsToReview;
    private int totalSubscriptions;
    private int totalTasks;
    /**
     * MyInformationSO_Deser.createValue calls this constructor before any field is set.
     */
    public MyInformationSO(){
    }
	public AssetInformation[] getRecentAssetsToReview() {
		return recentAssetsToReview;
	}
	public void setRecentAssetsToReview(AssetInformation[] recentAssetsToReview) {
		this.recentAssetsToReview = recentAssetsToReview;
	}
	public RecentDownloadSO[] getRecentDownloadedAssets() {
		return recentDownloadedAssets;
	}
	public void setRecentDownloadedAssets(
			RecentDownloadSO[] recentDownloadedAssets) {
		this.recentDownloadedAssets = recentDownloadedAssets;
	}
	public Subscription[] getRecentSubscriptions() {
		return recentSubscriptions;
	}
	public void setRecentSubscriptions(Subscription[] recentSubscriptions) {
		this.recentSubscriptions = recentSubscriptions;
	}
	public TaskSO[] getRecentTasks() {
		return recentTasks;
	}
	public void setRecentTasks(TaskSO[] recentTasks) {
		this.recentTasks = recentTasks;
	}
	public AssetInformation[] getRecentUpdatedAssets() {
		return recentUpdatedAssets;
	}
	public void setRecentUpdatedAssets(AssetInformation[] recentUpdatedAssets) {
		this.recentUpdatedAssets = recentUpdatedAssets;
	}

	public SearchFilter getTags() {
		return tags;
	}
	public void setTags(SearchFilter tags) {
		this.tags = tags;
	}

	/**
	 * @return the totalAssetsToReview
	 */
	public int getTotalAssetsToReview() {
		return totalAssetsToReview;
	}
	/**
	 * @param totalAssetsToReview the totalAssetsToReview to set
	 */
	public void setTotalAssetsToReview(int totalAssetsToReview) {
		this.totalAssetsToReview = totalAssetsToReview;
	}
	/**
	 * @return the totalSubscriptions
	 */
	public int getTotalSubscriptions() {
		return totalSubscriptions;
	}
	/**
	 * @param totalSubscriptions the totalSubscriptions to set
	 */
	public void setTotalSubscriptions(int totalSubscriptions) {
		this.totalSubscriptions = totalSubscriptions;
	}
	/**
	 * @return the totalTasks
	 */
	public int getTotalTasks() {
		return totalTasks;
	}
	/**
	 * @param totalTasks the totalTasks to set
	 */
	public void setTotalTasks(int totalTasks) {
		this.totalTasks = totalTasks;
	}
}

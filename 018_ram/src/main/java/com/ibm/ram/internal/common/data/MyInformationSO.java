/*
 * Holds the home page data as arrays of recent items beside separate totals. The class never
 * computes a total from its array, so nothing here ties a total to its array's length. Each member
 * is a plain getter or setter, and unset arrays stay null.
 */
package com.ibm.ram.internal.common.data;

import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.common.data.SearchFilter;
import com.ibm.ram.common.data.Subscription;

/**
 * What the user's home page shows: recent assets to review, downloads, subscriptions, tasks and updates, with the totals and tags.
 */
public class MyInformationSO implements java.io.Serializable {

	/**
	 * Java serialization checks this ID when the object is read back, so it must match between the
	 * two sides.
	 */
	private static final long serialVersionUID = 1L;

	private AssetInformation[] recentAssetsToReview;
	/**
	 * Each entry pairs an asset with the time it was downloaded, unlike the review and update
	 * lists, which hold bare AssetInformation.
	 */
	private RecentDownloadSO[] recentDownloadedAssets;
	private Subscription[] recentSubscriptions;
	private TaskSO[] recentTasks;
	private AssetInformation[] recentUpdatedAssets;
	/**
	 * The tags are carried as a SearchFilter, not as an array of strings.
	 */
	private SearchFilter tags;
	/**
	 * Set independently of recentAssetsToReview; nothing here keeps the total and that array in
	 * step.
	 */
	private int totalAssetsToReview;
	private int totalSubscriptions;
	private int totalTasks;

	/**
	 * Getters return the stored array itself, so changing one of its elements changes this object
	 * too.
	 */
	public AssetInformation[] getRecentAssetsToReview() {
		return recentAssetsToReview;
	}

	public void setRecentAssetsToReview(AssetInformation[] recentAssetsToReview) {
		this.recentAssetsToReview = recentAssetsToReview;
	}

	public RecentDownloadSO[] getRecentDownloadedAssets() {
		return recentDownloadedAssets;
	}

	public void setRecentDownloadedAssets(RecentDownloadSO[] recentDownloadedAssets) {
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

	public int getTotalAssetsToReview() {
		return totalAssetsToReview;
	}

	public void setTotalAssetsToReview(int totalAssetsToReview) {
		this.totalAssetsToReview = totalAssetsToReview;
	}

	public int getTotalSubscriptions() {
		return totalSubscriptions;
	}

	public void setTotalSubscriptions(int totalSubscriptions) {
		this.totalSubscriptions = totalSubscriptions;
	}

	public int getTotalTasks() {
		return totalTasks;
	}

	public void setTotalTasks(int totalTasks) {
		this.totalTasks = totalTasks;
	}

}

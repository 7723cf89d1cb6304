/*
 * Bundles several lists and three totals as independent properties; MyInformation_Deser creates it
 * empty and the engine then sets it property by property. Each list stays null until set and each
 * total 0, and nothing ties a total to the length of its list.
 */
package com.ibm.ram.repository.web.ws.was;

/**
 * What the service reports to a user about their work: recent assets, downloads, subscriptions and tasks, their tags, and the totals (as its serializer writes it).
 */
public class MyInformation {
    /**
     * Assets to review and updated assets share the AssetInformation type but are separate arrays.
     */
    private AssetInformation[] recentAssetsToReview;
    private RecentDownload[] recentDownloadedAssets;
    private Subscription[] recentSubscriptions;
    private TODO[] recentTasks;
    private AssetInformation[] recentUpdatedAssets;
    /**
     * A single Facet, not an array, so the tags come as that facet's items.
     */
    private Facet tags;
    /**
     * Totals are set apart from the arrays; for example totalTasks may be 25 while recentTasks
     * holds 5 entries.
     */
    private int totalAssetsToReview;
    private int totalSubscriptions;
    private int totalTasks;

    public MyInformation() {
    }

    public AssetInformation[] getRecentAssetsToReview() {
        return recentAssetsToReview;
    }

    public void setRecentAssetsToReview(AssetInformation[] recentAssetsToReview) {
        this.recentAssetsToReview = recentAssetsToReview;
    }

    public RecentDownload[] getRecentDownloadedAssets() {
        return recentDownloadedAssets;
    }

    public void setRecentDownloadedAssets(RecentDownload[] recentDownloadedAssets) {
        this.recentDownloadedAssets = recentDownloadedAssets;
    }

    public Subscription[] getRecentSubscriptions() {
        return recentSubscriptions;
    }

    public void setRecentSubscriptions(Subscription[] recentSubscriptions) {
        this.recentSubscriptions = recentSubscriptions;
    }

    public TODO[] getRecentTasks() {
        return recentTasks;
    }

    public void setRecentTasks(TODO[] recentTasks) {
        this.recentTasks = recentTasks;
    }

    public AssetInformation[] getRecentUpdatedAssets() {
        return recentUpdatedAssets;
    }

    public void setRecentUpdatedAssets(AssetInformation[] recentUpdatedAssets) {
        this.recentUpdatedAssets = recentUpdatedAssets;
    }

    public Facet getTags() {
        return tags;
    }

    public void setTags(Facet tags) {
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

package com.ibm.ram.internal.client.ant.types;

import com.ibm.ram.client.RAMAsset;
import com.ibm.ram.common.data.AssetInformation;

/**
 * A search for assets in the session's repository: &lt;search server="..." query="..."/&gt;, the query text as
 * the repository's search takes it (free text or ramSearch:(...)).
 */
public class Search extends RAMDataType {

	private String query;

	private RAMAsset[] assets;

	public void setQuery(String query) {
		this.query = query;
	}

	/** The server (the id of a &lt;server&gt;) whose repository is searched, as the tasks name theirs. */
	public void setServer(String serverId) {
		setSession(((Server) getProject().getReference(serverId)).getSession());
	}

	/** The assets found, searched once on first use. */
	public RAMAsset[] getAssets() {
		if (assets == null && getSession() != null) {
			AssetInformation[] found = getSession().getAssets(getSession().createAssetQuery(query)).getAssets();
			assets = new RAMAsset[found.length];
			System.arraycopy(found, 0, assets, 0, found.length);
		}
		return assets;
	}
}

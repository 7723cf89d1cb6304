/*
 * Holds a batch source's chosen repository assets, keyed by GUID and version in insertion order,
 * together with its search queries, all tied to one RAMSession. fetchAssets merges both into one
 * array and resolves each query match through the session. save and initialize carry the selection
 * through an XML-encoded map of ID pairs and query texts. The session must be set, by the
 * constructor or setRAMSession, before addAssets, fetchAssets or initialize, since each calls into
 * it. The inner container and wrapper classes are non-static, so each reaches back to its source.
 */
package com.ibm.ram.internal.client.batch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

import com.ibm.ram.client.RAMAsset;
import com.ibm.ram.client.RAMAssetQueryBuilder;
import com.ibm.ram.client.RAMSession;
import com.ibm.ram.client.batch.BatchDataSource;
import com.ibm.ram.client.status.RAMStatusMonitor;
import com.ibm.ram.common.data.Asset;
import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.internal.client.RAMMappings;
import com.ibm.ram.internal.common.util.Utilities;

/**
 * A data source of assets in a repository: assets chosen one by one and search queries, whose
 * matches are fetched from the source's session.
 */
public class RAMDataSource extends BatchDataSource {

	public static final String TYPE_ID = "com.ibm.ram.client.batch.WorkspaceRAMDataSource"; //$NON-NLS-1$

	/**
	 * Key of the String[][] of {GUID, version} pairs in the saved map; save writes it and
	 * initialize reads it under this name.
	 */
	private static final String ASSETS_KEY = "assets"; //$NON-NLS-1$

	/**
	 * Key of the String[] of query texts in the saved map.
	 */
	private static final String QUERIES_KEY = "queries"; //$NON-NLS-1$

	private RAMSession fSession;

	/**
	 * Created once with the source; getAssets returns this same instance, so callers see later
	 * additions.
	 */
	private final SourceAssetsContainer fAssets = new SourceAssetsContainer();

	private final SourceQueryContainer fQueries = new SourceQueryContainer();

	public RAMDataSource() {
	}

	public RAMDataSource(RAMSession session) {
		fSession = session;
	}

	public RAMSession getRAMSession() {
		return fSession;
	}

	protected void setRAMSession(RAMSession session) {
		fSession = session;
	}

	public SourceAssetsContainer getAssets() {
		return fAssets;
	}

	public SourceQueryContainer getQueries() {
		return fQueries;
	}

	/** Adds these assets, each as the asset of its GUID and version in this source's session. */
	public void addAssets(Asset[] assets, IProgressMonitor monitor) {
		// The monitor must be non-null; it counts one unit of work per asset.
		monitor.beginTask("", assets.length); //$NON-NLS-1$
		for (int i = 0; i < assets.length; i++) {
			// An asset that already belongs to this very session (compared by identity) is kept as
			// is; any other is fetched again by GUID and version, so every stored asset belongs to
			// fSession.
			RAMAsset asset = assets[i] instanceof RAMAsset && ((RAMAsset) assets[i]).getSession() == fSession
					? (RAMAsset) assets[i] : fSession.getAsset(assets[i].getGUID(), assets[i].getVersion());
			// Adding the same GUID and version twice replaces the wrapper, but the LinkedHashMap
			// keeps the position of the first insertion.
			fAssets.fAssets.put(RAMMappings.createSessionKey(asset.getGUID(), asset.getVersion()), new SourceRAMAsset(asset));
			monitor.worked(1);
		}
		monitor.done();
	}

	public void removeAsset(RAMAsset asset) {
		// Matches by GUID and version, not by identity, so any asset object with the same pair
		// removes the entry; an absent key is ignored.
		fAssets.fAssets.remove(RAMMappings.createSessionKey(asset.getGUID(), asset.getVersion()));
	}

	public void addSearchQuery(RAMAssetQueryBuilder query) {
		fQueries.fQueries.add(new SourceRAMQuery(query));
	}

	public void removeQuery(RAMAssetQueryBuilder query) {
		// Removes every wrapper that holds this exact builder object; the i-- re-checks the index
		// the next element shifted into, so matches at 0 and 1 are both removed.
		for (int i = 0; i < fQueries.fQueries.size(); i++)
			if (((SourceRAMQuery) fQueries.fQueries.get(i)).fQuery == query)
				fQueries.fQueries.remove(i--);
	}

	/** The chosen assets, then the matches of each query that are not among them. */
	public Asset[] fetchAssets(RAMStatusMonitor monitor) {
		// Chosen assets come first, in insertion order, then new query matches in the order found;
		// the keys drop duplicates by GUID and version.
		Map ret = new LinkedHashMap();
		SourceRAMAsset[] assets = fAssets.getAssets();
		for (int i = 0; i < assets.length; i++)
			ret.put(RAMMappings.createSessionKey(assets[i].fAsset.getGUID(), assets[i].fAsset.getVersion()), assets[i].fAsset);
		SourceRAMQuery[] queries = fQueries.getQueries();
		for (int i = 0; i < queries.length; i++) {
			// Each query runs again on every call; a null result array counts as no matches.
			AssetInformation[] found = fSession.getAssets(queries[i].fQuery).getAssets();
			for (int j = 0; found != null && j < found.length; j++) {
				String key = RAMMappings.createSessionKey(found[j].getIdentification().getGUID(), found[j].getIdentification().getVersion());
				// An asset already chosen, or matched by an earlier query, is not fetched again:
				// if two queries both match G/1, only one fetch happens.
				if (!ret.containsKey(key))
					ret.put(key, fSession.getAsset(found[j].getIdentification().getGUID(), found[j].getIdentification().getVersion()));
			}
		}
		monitor.done();
		return (Asset[]) ret.values().toArray(new Asset[ret.size()]);
	}

	public String getTypeId() {
		return TYPE_ID;
	}

	/** The GUIDs and versions of the chosen assets and the text of each query. */
	public String save() {
		HashMap config = new HashMap();
		SourceRAMAsset[] assets = fAssets.getAssets();
		// One {GUID, version} pair per chosen asset, in container order; with none chosen, both
		// arrays are empty rather than absent.
		String[][] ids = new String[assets.length][];
		for (int i = 0; i < assets.length; i++)
			ids[i] = new String[] { assets[i].fAsset.getGUID(), assets[i].fAsset.getVersion() };
		config.put(ASSETS_KEY, ids);
		SourceRAMQuery[] queries = fQueries.getQueries();
		String[] texts = new String[queries.length];
		for (int i = 0; i < queries.length; i++)
			texts[i] = queries[i].fQuery.getQueryString();
		config.put(QUERIES_KEY, texts);
		return Utilities.encodeToXML(config);
	}

	/** Reads back what save wrote; the assets are fetched from the session, which must be set. */
	public void initialize(String configuration) {
		HashMap config = Utilities.decodeXML(configuration);
		// A missing map or key leaves the assets unchanged; loaded assets are added to those
		// already present rather than replacing them.
		String[][] ids = config != null ? (String[][]) config.get(ASSETS_KEY) : null;
		for (int i = 0; ids != null && i < ids.length; i++) {
			RAMAsset asset = fSession.getAsset(ids[i][0], ids[i][1]);
			fAssets.fAssets.put(RAMMappings.createSessionKey(ids[i][0], ids[i][1]), new SourceRAMAsset(asset));
		}
		String[] texts = config != null ? (String[]) config.get(QUERIES_KEY) : null;
		for (int i = 0; texts != null && i < texts.length; i++)
			addSearchQuery((RAMAssetQueryBuilder) fSession.createAssetQuery(texts[i]));
	}

	public class SourceAssetsContainer {
		/**
		 * Package-visible so the outer source edits it directly; keyed by
		 * RAMMappings.createSessionKey of GUID and version.
		 */
		final Map fAssets = new LinkedHashMap();

		public SourceRAMAsset[] getAssets() {
			// Returns a new array on each call; later changes to the source do not alter it.
			return (SourceRAMAsset[]) fAssets.values().toArray(new SourceRAMAsset[fAssets.size()]);
		}

		public int getAssetCount() {
			return fAssets.size();
		}

		public RAMDataSource getRAMDataSource() {
			return RAMDataSource.this;
		}
	}

	public class SourceQueryContainer {
		final List fQueries = new ArrayList();

		public SourceRAMQuery[] getQueries() {
			// Returns a new array on each call, in the order the queries were added.
			return (SourceRAMQuery[]) fQueries.toArray(new SourceRAMQuery[fQueries.size()]);
		}

		public RAMDataSource getRAMDataSource() {
			return RAMDataSource.this;
		}
	}

	public class SourceRAMAsset {
		final RAMAsset fAsset;

		SourceRAMAsset(RAMAsset asset) {
			fAsset = asset;
		}

		public RAMAsset getRAMAsset() {
			return fAsset;
		}

		/**
		 * The enclosing source's single assets container.
		 */
		public SourceAssetsContainer getContainer() {
			return fAssets;
		}
	}

	public class SourceRAMQuery {
		final RAMAssetQueryBuilder fQuery;

		SourceRAMQuery(RAMAssetQueryBuilder query) {
			fQuery = query;
		}

		public RAMAssetQueryBuilder getRAMAssetQuery() {
			return fQuery;
		}

		public SourceQueryContainer getSourceQueryContainer() {
			return fQueries;
		}

		public String toString() {
			return fQuery.toString();
		}
	}
}

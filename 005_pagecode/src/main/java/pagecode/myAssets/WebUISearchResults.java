package pagecode.myAssets;

import com.ibm.ram.repository.assets.SearchResults;

/**
 * The results of a search as the web UI's pages hold them.
 */
public class WebUISearchResults extends SearchResults {

	public WebUISearchResults(SearchResults results) {
		super(results.getUser(), results.getResult(), results.getTags(), results.getAssetArtifacts(), results.getShadowAssets(),
				results.getForumPosts());
	}
}

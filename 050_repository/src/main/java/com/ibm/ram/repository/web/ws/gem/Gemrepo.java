/*
 * Serves a gem source over HTTP GET. doGet first finds every GEM asset the session user may see
 * through searchGems, and then branches on the requested path. For "gems/NAME", it forwards to the
 * artifact servlet for the first asset artifact with that exact name. For an index file, it picks
 * the matching generator, feeds it every asset, and writes the file into a draft area tied to the
 * session. It then streams the file back. A fresh Ruby runtime and the draft area are released on
 * every path once they exist.
 */
package com.ibm.ram.repository.web.ws.gem;

import com.ibm.fsearch.search.FacetSelection;
import com.ibm.ram.common.util.InputStreamInformation;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.internal.common.util.FacetConverter;
import com.ibm.ram.repository.assets.AbstractSearchAsset;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IArtifact;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.lifecycle.DraftAssetStorageAccess;
import com.ibm.ram.repository.rest.RestUtils;
import com.ibm.ram.repository.search.query.QueryBuilder;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.storage.PersistDraftAssetDescriptor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.jruby.Ruby;

/**
 * The RubyGems view of the GEM assets that the user may see ({ws}/gems, a gem source): the index
 * files that a gem client reads (specs.4.8, latest_specs.4.8, prerelease_specs.4.8, Marshal.4.8,
 * and their compressed forms), each made by its generator from the gem data that each asset keeps
 * (GemConstants.FILES_PATH), and gems/NAME.gem, the gem that an asset holds as an artifact.
 */
public class Gemrepo extends HttpServlet {

	private static final long serialVersionUID = 1L;

	private static final Logger logger = Logger.getLogger(Gemrepo.class);

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// Drops the leading slash, so "/specs.4.8" becomes "specs.4.8". A missing path gives "",
		// which matches no generator and ends in 404.
		String file = request.getPathInfo() == null ? "" : request.getPathInfo().substring(1);
		IUser user = (IUser) request.getSession().getAttribute("RAM.USER");
		// The search runs before the path is checked, so unknown files also pay for it.
		List<IAsset> assets = searchGems(user);
		if (file.startsWith("gems/")) {
			for (IAsset asset : assets) {
				for (IArtifact artifact : asset.getArtifacts()) {
					// Exact name match. For example, "gems/foo-1.0.gem" forwards to
					// "/artifact/ID/VERSION/foo-1.0.gem" for the first asset, in search order,
					// that holds foo-1.0.gem.
					if (artifact.getName().equals(file.substring("gems/".length()))) {
						request.getRequestDispatcher("/artifact/" + asset.getId() + '/' + asset.getVersion() + '/' + artifact.getName()).forward(request, response);
						return;
					}
				}
			}
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		Ruby runtime = Ruby.newInstance();
		BaseGenerator generator = null;
		boolean compressed = false;
		// There is no break, so every candidate is tested and the last match wins. compressed is
		// true only when the path equals the candidate's compressed name.
		for (BaseGenerator candidate : new BaseGenerator[] { new SpecsGenerator(runtime), new LatestSpecsGenerator(runtime),
				new PreReleaseSpecsGenerator(runtime), new MarshalGenerator(runtime) }) {
			if (file.equals(candidate.getFileName()) || file.equals(candidate.getZFileName())) {
				generator = candidate;
				compressed = file.equals(candidate.getZFileName());
			}
		}
		if (generator == null) {
			// The finally block below is not reached on this path, so the runtime is torn down
			// here.
			runtime.tearDown();
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		for (IAsset asset : assets) {
			generator.addAsset(asset, user);
		}
		// The draft area is keyed by the session id. The generated files live there until the
		// backout in finally.
		PersistDraftAssetDescriptor pdad = new DraftAssetStorageAccess().createDraftAssetArea(RestUtils.getUser(user, RestUtils.getServerBaseURL()),
				request.getSession().getId());
		try {
			// The plain file is always generated. The compressed form is only added after it, when
			// the path asked for it.
			generator.generateFile(pdad);
			if (compressed) {
				generator.generateGZFile(pdad);
			}
			// The file is read back under the requested name, so a compressed request streams the
			// compressed bytes.
			InputStreamInformation info = pdad.getDraftAssetFile(GemConstants.GEM_PATH, file, false);
			response.setContentType("application/octet-stream"); //$NON-NLS-1$
			response.setHeader("Content-Length", Long.toString(info.getSize())); //$NON-NLS-1$
			UtilitiesCommon.copyStreams(info.getIs(), response.getOutputStream(), null, true, true);
		} catch (PersistDraftAssetDescriptor.ConflictException e) {
			// The storage failures are checked exceptions, so they are wrapped to fit doGet's
			// signature.
			throw new ServletException(e);
		} catch (PersistDraftAssetDescriptor.NotFoundException e) {
			throw new ServletException(e);
		} finally {
			// This runs even when generation or copying fails, so no draft area or runtime
			// outlives the request.
			pdad.backout();
			runtime.tearDown();
		}
	}

	/**
	 * The assets of the type GEM that the user may see.
	 */
	private List<IAsset> searchGems(IUser user) {
		List<IAsset> assets = new ArrayList<IAsset>();
		try {
			QueryBuilder query = new QueryBuilder(user);
			// Restricts the search to the facet "fType" with the converted GEM type value.
			query.setFacetSelections(Collections.singletonList(new FacetSelection("fType", FacetConverter.convertFacetValue(GemConstants.GEM_TYPE)))); //$NON-NLS-1$
			List<AbstractSearchAsset> found = AssetManager.getInstance().searchAssets(query).getAssetList();
			for (int i = 0; i < found.size(); i++) {
				// Each hit is fetched again in full for this user, since generators and artifact
				// lookup need the complete asset.
				assets.add(AssetManager.getInstance().getAsset(user, found.get(i).getAssetIdentification()));
			}
		} catch (Exception e) {
			logger.error("Error searching the gems", e); //$NON-NLS-1$
			// Rethrown unchecked, so doGet fails instead of serving an index built from a partial
			// list.
			throw new RuntimeException("Error searching the gems", e); //$NON-NLS-1$
		}
		return assets;
	}
}

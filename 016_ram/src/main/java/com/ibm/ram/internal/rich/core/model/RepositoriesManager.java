package com.ibm.ram.internal.rich.core.model;

import com.ibm.ram.common.data.RepositoryIdentification;
import com.ibm.ram.defaultprofile.ClassificationSchema;
import com.ibm.ram.internal.rich.core.access.RAM1AccessUtils;
import com.ibm.ram.internal.rich.core.exceptions.RepositoryException;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.AssetCache;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.SubmitStatus;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryStore;
import com.ibm.ram.internal.rich.core.wsmodel.UserItem;
import com.ibm.ram.internal.rich.core.wsmodel.WorkspaceAsset;
import com.ibm.ram.internal.rich.core.wsmodel.WsmodelFactory;
import com.ibm.ram.rich.core.IRepositoryIdentifier;
import com.ibm.ram.rich.core.RichClientCorePlugin;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;

/**
 * The repository connections of the rich client, kept in one model (a RepositoryStore) that is
 * saved as XMI in the core's state folder, with the cached data of the assets of each connection.
 */
public class RepositoriesManager {

	private static final Logger logger = Logger.getLogger(RepositoriesManager.class);

	private static final String STORE_FILE = "repositories.xmi"; //$NON-NLS-1$

	private static RepositoriesManager instance;

	private RepositoryStore store;

	private Resource resource;

	private String loadErrorMessage;

	public static synchronized RepositoriesManager getInstance() {
		if (instance == null) {
			instance = new RepositoriesManager();
		}
		return instance;
	}

	private File getStoreFile() {
		RichClientCorePlugin plugin = RichClientCorePlugin.getDefault();
		File folder = plugin != null && plugin.getBundle() != null ? plugin.getStateLocation().toFile() : new File(
				System.getProperty("user.home"), ".ram"); //$NON-NLS-1$ //$NON-NLS-2$
		folder.mkdirs();
		return new File(folder, STORE_FILE);
	}

	/**
	 * The model of the connections, read from its file on first use (an empty one when there is
	 * none or it cannot be read; getLoadErrorMessage then tells why).
	 */
	public RepositoryStore getRepositoriesModel() throws IOException {
		return model();
	}

	private synchronized RepositoryStore model() {
		if (store == null) {
			File file = getStoreFile();
			// the model's package is registered by its factory: before the file is read
			WsmodelFactory.eINSTANCE.getEPackage();
			resource = new XMIResourceImpl(URI.createFileURI(file.getAbsolutePath()));
			if (file.exists()) {
				try {
					resource.load(null);
					if (!resource.getContents().isEmpty() && resource.getContents().get(0) instanceof RepositoryStore) {
						store = (RepositoryStore) resource.getContents().get(0);
					}
				} catch (IOException e) {
					loadErrorMessage = e.getLocalizedMessage();
					logger.error(loadErrorMessage, e);
					resource.getContents().clear();
				}
			}
			if (store == null) {
				store = WsmodelFactory.eINSTANCE.createRepositoryStore();
				resource.getContents().add(store);
			}
		}
		return store;
	}

	/** Why the saved connections could not be read, or null. */
	public String getLoadErrorMessage() {
		return loadErrorMessage;
	}

	public synchronized void save() throws IOException {
		saveModel();
	}

	private synchronized void saveModel() throws IOException {
		if (resource != null) {
			resource.save(null);
		}
	}

	/**
	 * A new connection to the repository at this web services path, as this user (or anonymous),
	 * added to the connections. A password that the connection does not keep is kept for this
	 * session.
	 */
	public synchronized RepositoryConnection createRepositoryConnection(String name, String url, String loginID,
			String password, String userID, boolean anonymousLogin, boolean cachePasswordNeeded, boolean autoLogin) {
		RepositoryConnection connection = WsmodelFactory.eINSTANCE.createRepositoryConnection();
		connection.setName(name);
		connection.setUrl(url);
		connection.setAnonymousLogin(anonymousLogin);
		connection.setCachePasswordNeeded(cachePasswordNeeded);
		connection.setAutoLogin(autoLogin);
		UserItem user = WsmodelFactory.eINSTANCE.createUserItem();
		user.setLoginID(loginID);
		user.setPassword(password);
		user.setUID(userID);
		user.setAnoymous(anonymousLogin);
		connection.setUser(user);
		if (cachePasswordNeeded) {
			RAM1AccessUtils.setCachedPassword(url, loginID, password);
		}
		model().getAllRepositoryConnections().add(connection);
		return connection;
	}

	/**
	 * The category schemas of the connection's repository, read through copies kept in the core's
	 * temporary folder; null where the repository cannot be asked.
	 */
	public ClassificationSchema[] getCategorySchemas(RepositoryConnection connection) {
		try {
			Map<URI, URI> serverToLocal = new HashMap<URI, URI>();
			File folder = new File(RichClientCorePlugin.getTemporaryFolder(), "schemas" + File.separator //$NON-NLS-1$
					+ Integer.toHexString(connection.getUrl().hashCode()));
			folder.mkdirs();
			ResourceSet resourceSet = RAM1AccessUtils.createRAM1AccessClient(connection).createCachedResourceSet(
					serverToLocal, folder);
			List<ClassificationSchema> schemas = new ArrayList<ClassificationSchema>();
			for (URI uri : serverToLocal.keySet()) {
				for (Iterator it = resourceSet.getResource(uri.trimFragment(), true).getContents().iterator(); it.hasNext();) {
					Object content = it.next();
					if (content instanceof ClassificationSchema) {
						schemas.add((ClassificationSchema) content);
					}
				}
			}
			return schemas.toArray(new ClassificationSchema[schemas.size()]);
		} catch (RuntimeException e) {
			logger.warn(e.getMessage(), e);
			return null;
		}
	}

	/** Removes the connection and saves the connections. */
	public void deleteRepositoryConnection(RepositoryConnection connection) throws IOException {
		model().getAllRepositoryConnections().remove(connection);
		saveModel();
	}

	/** Marks the connection's user logged in, and saves the connections. */
	public void loginRepositoryConnection(RepositoryConnection connection) throws IOException {
		connection.setLoggedOff(false);
		saveModel();
	}

	/** Marks the connection's user logged off, and saves the connections. */
	public void logoutRepositoryConnection(RepositoryConnection connection) throws IOException {
		connection.setLoggedOff(true);
		saveModel();
	}

	/**
	 * Clears the selection of every connection.
	 * 
	 * @throws RepositoryException where the connections cannot be changed
	 */
	public void deselectAll() throws RepositoryException {
		RepositoryConnection[] all = getAllRepositories();
		for (int i = 0; i < all.length; i++) {
			all[i].setSelected(false);
		}
	}

	public RepositoryConnection[] getAllRepositories() {
		List list = model().getAllRepositoryConnections();
		return (RepositoryConnection[]) list.toArray(new RepositoryConnection[list.size()]);
	}

	/** The connections whose user is not logged off. */
	public RepositoryConnection[] getActiveRepositories() {
		List active = new ArrayList();
		RepositoryConnection[] all = getAllRepositories();
		for (int i = 0; i < all.length; i++) {
			if (!all[i].isLoggedOff()) {
				active.add(all[i]);
			}
		}
		return (RepositoryConnection[]) active.toArray(new RepositoryConnection[active.size()]);
	}

	public RepositoryConnection[] getSelectedRepositories() {
		List selected = new ArrayList();
		RepositoryConnection[] all = getAllRepositories();
		for (int i = 0; i < all.length; i++) {
			if (all[i].isSelected()) {
				selected.add(all[i]);
			}
		}
		return (RepositoryConnection[]) selected.toArray(new RepositoryConnection[selected.size()]);
	}

	/** The connections to the repository with this id, one for each user. */
	public RepositoryConnection[] getAllRepositoriesWithId(String id) {
		List found = new ArrayList();
		RepositoryConnection[] all = getAllRepositories();
		for (int i = 0; i < all.length; i++) {
			if (id != null && id.equals(all[i].getId())) {
				found.add(all[i]);
			}
		}
		return (RepositoryConnection[]) found.toArray(new RepositoryConnection[found.size()]);
	}

	/**
	 * The connection to this repository (by its id, or else by its URL) as this user, or null.
	 */
	public RepositoryConnection findRepository(RepositoryIdentification identification) {
		if (identification == null) {
			return null;
		}
		RepositoryConnection[] all = getAllRepositories();
		for (int i = 0; i < all.length; i++) {
			boolean sameRepository = identification.getId() != null ? identification.getId().equals(all[i].getId())
					: sameURL(identification.getServerURL(), all[i].getUrl());
			if (sameRepository && sameUser(identification.getLoginId(), all[i])) {
				return all[i];
			}
		}
		return null;
	}

	/**
	 * Chooses one of the connections that fit a repository, or none.
	 */
	public interface RepositoryConnectionMatcher {
		RepositoryConnection matches(List<RepositoryConnection> connections);
	}

	/**
	 * The connection that the matcher chooses among those to this repository as its user (any user
	 * when it names none): those with its id, and with matchURL also those at its URL. Null when
	 * none fits.
	 */
	public RepositoryConnection findRepository(RepositoryIdentification identification, RepositoryConnectionMatcher matcher,
			boolean matchURL) {
		List<RepositoryConnection> fitting = new ArrayList<RepositoryConnection>();
		RepositoryConnection[] all = getAllRepositories();
		for (int i = 0; i < all.length; i++) {
			boolean sameRepository = (identification.getId() != null && identification.getId().equals(all[i].getId()))
					|| (matchURL && sameURL(identification.getServerURL(), all[i].getUrl()));
			if (sameRepository && sameUser(identification.getLoginId(), all[i])) {
				fitting.add(all[i]);
			}
		}
		return fitting.isEmpty() ? null : matcher.matches(fitting);
	}

	/** The connection with this URL and user, or null. */
	public RepositoryConnection findRepository(IRepositoryIdentifier identifier) {
		if (identifier instanceof RepositoryConnection) {
			return (RepositoryConnection) identifier;
		}
		RepositoryConnection[] all = getAllRepositories();
		for (int i = 0; identifier != null && i < all.length; i++) {
			if (sameURL(identifier.getURL(), all[i].getUrl()) && sameUser(identifier.getLoginID(), all[i])) {
				return all[i];
			}
		}
		return null;
	}

	/** The connection with this URL and user, or null. */
	public RepositoryConnection findRepository(String url, String loginID) {
		RepositoryConnection[] all = getAllRepositories();
		for (int i = 0; i < all.length; i++) {
			if (sameURL(url, all[i].getUrl()) && sameUser(loginID, all[i])) {
				return all[i];
			}
		}
		return null;
	}

	/** The connection that an asset file names (by its id, or else by its URI), or null. */
	public RepositoryConnection findRepository(AssetFileObject assetFile) {
		if (assetFile == null) { // an asset whose file is gone
			return null;
		}
		RepositoryConnection[] all = getAllRepositories();
		for (int i = 0; i < all.length; i++) {
			if (assetFile.getRepositoryConnectionID() != null ? assetFile.getRepositoryConnectionID().equals(all[i].getId())
					: sameURL(assetFile.getRepositoryConnectionURI(), all[i].getUrl())) {
				return all[i];
			}
		}
		return null;
	}

	/** The workspace's assets whose asset files name this connection. */
	public WorkspaceAsset[] getWorkspaceAssets(RepositoryConnection connection) {
		List<WorkspaceAsset> assets = new ArrayList<WorkspaceAsset>();
		for (Iterator it = AssetManager.getInstance().getAssetModel().getWorkspaceAssets().iterator(); it.hasNext();) {
			WorkspaceAsset asset = (WorkspaceAsset) it.next();
			AssetFileObject assetFile = AssetManager.getInstance().getAsset(asset);
			if (assetFile != null && findRepository(assetFile) == connection) {
				assets.add(asset);
			}
		}
		return assets.toArray(new WorkspaceAsset[assets.size()]);
	}

	private static String getCacheKey(AssetFileObject assetFile) {
		return assetFile.getAssetManifest().getId() + "_" + assetFile.getAssetManifest().getVersion(); //$NON-NLS-1$
	}

	private static AssetCache findAssetCache(RepositoryConnection connection, String key) {
		for (Iterator iter = connection.getAssetCaches().iterator(); iter.hasNext();) {
			AssetCache cache = (AssetCache) iter.next();
			if (key.equals(cache.getKey())) {
				return cache;
			}
		}
		return null;
	}

	/**
	 * The cache of the asset of this file in its connection, or null when there is none. A new
	 * asset's cache follows the asset when its version is changed.
	 */
	public AssetCache findAssetCache(AssetFileObject assetFile) {
		RepositoryConnection connection = findRepository(assetFile);
		AssetCache cache = connection == null ? null : findAssetCache(connection, getCacheKey(assetFile));
		for (Iterator it = cache != null || connection == null ? null : connection.getAssetCaches().iterator(); it != null && it.hasNext();) {
			AssetCache each = (AssetCache) it.next();
			if (each.getSubmitStatus() == SubmitStatus.NEW_LITERAL && each.getKey() != null
					&& each.getKey().startsWith(assetFile.getAssetManifest().getId() + '_')) {
				each.setKey(getCacheKey(assetFile));
				return each;
			}
		}
		return cache;
	}

	/**
	 * The cache of this workspace asset in the first connection that holds one, or null.
	 */
	public AssetCache findAssetCache(WorkspaceAsset asset) {
		RepositoryConnection[] all = getAllRepositories();
		for (int i = 0; i < all.length; i++) {
			AssetCache cache = findAssetCache(all[i], AssetFileUtilities.getKey(asset));
			if (cache != null) {
				return cache;
			}
		}
		return null;
	}

	/**
	 * The cache of the asset of this file in the connection, created when it has none.
	 */
	public AssetCache createAssetCache(AssetFileObject assetFile, RepositoryConnection connection) {
		AssetCache cache = findAssetCache(connection, getCacheKey(assetFile));
		if (cache == null) {
			cache = WsmodelFactory.eINSTANCE.createAssetCache();
			addAssetCache(assetFile, cache, connection);
		}
		return cache;
	}

	/**
	 * Keeps this cache for the asset of the file in the connection, in place of the one kept before.
	 */
	public void addAssetCache(AssetFileObject assetFile, AssetCache cache, RepositoryConnection connection) {
		String key = getCacheKey(assetFile);
		AssetCache old = findAssetCache(connection, key);
		if (old != null && old != cache) {
			connection.getAssetCaches().remove(old);
		}
		cache.setKey(key);
		if (cache.getConnectionUserName() == null && connection.getUser() != null) {
			cache.setConnectionUserName(connection.getUser().getLoginID());
		}
		if (!connection.getAssetCaches().contains(cache)) {
			connection.getAssetCaches().add(cache);
		}
	}

	private static boolean sameURL(String url1, String url2) {
		return url1 != null && url2 != null && strip(url1).equalsIgnoreCase(strip(url2));
	}

	private static String strip(String url) {
		return url.endsWith("/") ? url.substring(0, url.length() - 1) : url; //$NON-NLS-1$
	}

	private static boolean sameUser(String loginID, RepositoryConnection connection) {
		return loginID == null || (connection.getUser() != null && loginID.equals(connection.getUser().getLoginID()));
	}
}

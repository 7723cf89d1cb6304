package com.ibm.ram.repository.wsrr.publish;

import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.assets.InvalidTextLengthException;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.wsrr.BaseObject;
import com.ibm.ram.repository.wsrr.RAMWSRRIntegrationManager;
import com.ibm.ram.repository.wsrr.TestWebServiceConnection;
import com.ibm.ram.repository.wsrr.WSRRManager;
import com.ibm.ram.repository.wsrr.WSRRServiceProxy;
import com.ibm.ram.wsrr.WSRRAdminTeamConfig;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

/**
 * Keeps the state of one publish request in fields, so one instance handles one publish at a time.
 * publishAssets resets service and user at the start and again in its finally block.
 */
public class WSRRPublisher {

	private static final String RAM_ASSET_DESCRIPTION = "Rational Asset Manager Asset Template";
	private static final String ASSET_MANAGER_XSD = "AssetManager.xsd";
	public static final String RAMASSET_TEMPLATE_NAME = "RationalAssetManagerAsset";
	private static final String RAMASSET_TEMPLATE_VERSION = "1.0";
	public static final String PUBLISH_CACHE_KEY = "com.ibm.wsrr.publish";
	private static final Logger logger = Logger.getLogger(WSRRPublisher.class);
	private WSRRServiceProxy service = null;
	private IUser user = null;
	private IAsset asset;
	private PublishAssetObject publishAssetObject;
	private String[] classificationUris = null;

	public WSRRPublisher() {
		super();
	}

	/**
	 * Publishes the asset described by the given publish data to the
	 * registry. Only the first asset in the data is published.
	 * 
	 * @param publishData The serialized publish data.
	 * @return The status of the publish operation.
	 */
	public PublishStatus publishAssets(String publishData) {
		logger.info("Got request to publish Assets");
		service = null;
		user = null;
		PublishAssetSerializer serializer = new PublishAssetSerializer();
		try {
			List list = serializer.load(publishData);
			// An empty list falls through to the generic error status at the end of the method.
			if (list.size() > 0) {
				publishAssetObject = (PublishAssetObject) list.get(0);

				logger.info("\tGot request to publish Asset - "
						+ publishAssetObject.getAsset().getName());
				// The order matters. init sets service and asset, and validateAsset needs service.
				// validate fills classificationUris, and publishAsset reads it.
				init();
				validate();
				// Now we have all the data we need to publish assets
				String bsrURI = publishAsset();
				if (bsrURI != null) {
					logger.info("\tFinished publishing Asset - "
							+ publishAssetObject.getAsset().getName());
					// Code 1 marks success; every failure path in this method returns code 2.
					return new PublishStatus(bsrURI, CoreMessages
							.getString("publishing_success"),
							1);
				} else {
					return new PublishStatus(null, CoreMessages
							.getString("publishing_error_occured"),
							2);
				}
			}
		} catch (IOException e) {
			logger.error("Got an IO exception while publishing Assets", e);
			return new PublishStatus(null, e.getMessage(),
					2);
		} catch (Throwable e) {
			logger.error("Got an exception while publishing Assets", e);
			return new PublishStatus(null, e.getMessage(),
					2);
		} finally {
			// Runs on every return. Only service and user are cleared; asset, publishAssetObject
			// and classificationUris keep the values of the last request.
			service = null;
			user = null;
		}

		return new PublishStatus(null, CoreMessages
				.getString("publishing_error_occured"),
				2);
	}

	/**
	 * Tests the connection to the server, creates the service proxy, loads
	 * the asset and downloads its artifacts.
	 * 
	 * @throws Exception
	 */
	private void init() throws Exception {
		WSRRAdminTeamConfig config = publishAssetObject.getWsrrServer();
		String username = publishAssetObject.getUserName();
		String password = publishAssetObject.getPassword();
		// Throws PublishException for a null or blank URL, or when the test connection fails, so
		// no proxy is requested for an unreachable server.
		validateConnection(config.getURL(), username, password);

		if (config.getURL() == null || config.getURL().length() == 0) {
			// if there is no wsrr connection then do no more, just return
			return;
		}
		service = WSRRManager.getInstance().getWSRRServiceProxy(
				config.getURL(), username, password);
		if (service == null) {
			throw new PublishException(CoreMessages
					.getString("publish_error_instantiating_webservice"));
		}
		// The asset is loaded as the "ram.repositoryprocess" user. The request's username and
		// password are used only for the registry.
		user = com.ibm.ram.repository.security.SecurityManager.getManager().getUser(
				"ram.repositoryprocess");
		asset = AssetManager.getInstance().getAsset(user,
				publishAssetObject.getAsset().getId(),
				publishAssetObject.getAsset().getVersion(), false);
		if (asset == null) {
			throw new PublishException(CoreMessages
					.getString("publish_asset_not_found"));
		}
		// Artifacts are downloaded before validate runs, so they are fetched even when
		// validateAsset rejects an already published asset.
		downloadArtifacts(publishAssetObject.getAsset(), asset);
	}

	/**
	 * Validates the asset to publish, its artifacts and its classification.
	 * 
	 * @throws PublishException
	 */
	private void validate() throws PublishException {
		validateAsset();
		validateArtefacts();
		validateClassification();

	}

	/**
	 * Maps connection failures to PublishException: unknown host to message 103, file not found to
	 * 104, and anything else to its own message, or 105 when that message is null or empty.
	 */
	private void validateConnection(String url, String username,
			String password) throws PublishException {
		String message = null;
		if (url == null || url.trim().length() == 0) {
			message = CoreMessages.getString("publish_test_connection_101");
			throw new PublishException(message);
		}
		try {
			TestWebServiceConnection.testConnection(url, username, password);
			return;
		} catch (UnknownHostException e) {
			message = CoreMessages.getString("publish_test_connection_103")
					+ e.getMessage();
			throw new PublishException(message);
		} catch (FileNotFoundException e) {
			message = CoreMessages.getString("publish_test_connection_104")
					+ e.getMessage();
			throw new PublishException(message);
		} catch (Exception e) {
			message = e.getMessage();
			if (message == null || message.length() == 0) {
				message = CoreMessages.getString("publish_test_connection_105");
			}
			throw new PublishException(message);
		}
	}

	/**
	 * Collects the classification URIs of the categories of the asset.
	 * 
	 * @throws PublishException
	 */
	private void validateClassification() throws PublishException {
		initializeClassificationURIs();

	}

	/**
	 * No validation of the artifacts is done.
	 */
	private void validateArtefacts() {

	}

	/**
	 * Validates if the asset is already published in the repository or not. If
	 * published it will thrown an exception.
	 * 
	 * @throws PublishException
	 */
	private void validateAsset() throws PublishException {
		// Rejects an asset whose id and version already exist in the registry; the message names
		// the existing bsrURI.
		PublishAsset assetObject = publishAssetObject.getAsset();
		BaseObject baseObject = service.getPublishedAsset(assetObject.getId(),
				assetObject.getVersion());
		if (baseObject != null) {
			throw new PublishException(MessageFormat.format(CoreMessages
					.getString("WSRRPublisher.1"), //$NON-NLS-1$
					baseObject.getBsrURI()));
		}
	}

	private String publishAsset() throws PublishException, IOException,
			IRepositoryAccess.AssetNotFoundException, InvalidTextLengthException {
		return createGenericObjectforAsset();
	}

	private void initializeClassificationURIs() throws PublishException {
		classificationUris = getClassificationURIs(publishAssetObject);
	}

	/**
	 * Publishes the asset to the registry as a generic object.
	 * 
	 * @return The bsr URI of the published object.
	 * @throws PublishException
	 * @throws IOException
	 * @throws AssetNotFoundException
	 * @throws InvalidTextLengthException 
	 */
	private String createGenericObjectforAsset() throws PublishException,
			IOException, IRepositoryAccess.AssetNotFoundException, InvalidTextLengthException {
		String bsrURI = null;

		// create the template if it does not exist yet.
		createTemplate();
		// create the generic object for the asset

		bsrURI = service.createGenericObject(RAMASSET_TEMPLATE_NAME,
				RAMASSET_TEMPLATE_VERSION, publishAssetObject.getAsset(),
				asset, classificationUris, publishAssetObject.getRelatedDocuments());
		// mark the asset as published to the server.
		AssetManager.getInstance().publishAsset(user, asset,
				publishAssetObject.getWsrrServer().getName());
		return bsrURI;
	}


	private void createRAMAsset(String bsrUri) {
		RAMWSRRIntegrationManager manager = new RAMWSRRIntegrationManager();
		manager.process(publishAssetObject.getWsrrServer(), bsrUri);
	}

	private void createTemplate() throws IOException {
		boolean exists = service.templateExist(RAMASSET_TEMPLATE_NAME,
				RAMASSET_TEMPLATE_VERSION);
		// The schema is uploaded before the template is created, and both happen only when the
		// template is missing.
		if (!exists) {
			uploadRAMAssetSchema();
			service.createTemplate(RAMASSET_TEMPLATE_NAME,
					RAMASSET_TEMPLATE_VERSION);
		}
	}

	/**
	 * Categories with a null id are skipped; no categories gives an empty array, not null.
	 */
	private String[] getClassificationURIs(PublishAssetObject publishAssetObject)
			throws PublishException {
		List classifications = new ArrayList();
		List list = publishAssetObject.getCategories();
		for (int x = 0; x < list.size(); x++) {
			PublishCategory category = (PublishCategory) list.get(x);
			String matchingURI = category.getId();
			if (matchingURI != null) {
				classifications.add(matchingURI);
			}
		}

		return (String[]) classifications.toArray(new String[classifications
				.size()]);
	}

	private void uploadRAMAssetSchema() throws IOException {
		InputStream stream = null;
		try {
			stream = this.getClass().getClassLoader()
					.getResourceAsStream(ASSET_MANAGER_XSD);
			// A missing classpath resource uploads nothing, and createTemplate still goes on to
			// create the template.
			if (stream != null) {
				byte[] byteArray = IOUtils.toByteArray(stream);
				service.createXSDDocument(ASSET_MANAGER_XSD,
						RAMASSET_TEMPLATE_VERSION, RAM_ASSET_DESCRIPTION,
						byteArray);
			}
		} finally {
			if (stream != null) {
				stream.close();
			}
		}
	}

	private void downloadArtifacts(PublishAsset publishAsset, IAsset asset)
			throws IOException, IRepositoryAccess.AssetNotFoundException {
		List list = publishAsset.getArtifacts();
		for (int i = 0; i < list.size(); i++) {
			PublishArtifact partifact = (PublishArtifact) list.get(i);
			partifact.downloadArtifact(asset, user);
		}
	}

}

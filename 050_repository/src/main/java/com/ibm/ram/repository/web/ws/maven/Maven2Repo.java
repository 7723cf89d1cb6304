/*
 * Exposes repository assets to Maven 2 clients over HTTP. A GET resolves the request path to an
 * asset and then either generates maven-metadata.xml (or its checksum) or streams a stored
 * artifact. A PUT stores an uploaded file as an artifact of an existing version, a new version or
 * a brand-new asset. Both handlers first run parseUrl to split the path into community, type,
 * group id, artifact id, version and file name, then map the group and artifact id to a GUID
 * through createGuid and hashCode. Snapshot versions are matched against stored versions of the
 * form base-timestamp-build, and the highest build is chosen. Each handler brackets its work with
 * startLongRunningOperation and endCustomLengthOperation on the session, and passes the user read
 * from the session to the repository calls.
 */
package com.ibm.ram.repository.web.ws.maven;

import com.ibm.ram.common.emf.ManagementStyle;
import com.ibm.ram.common.util.InputStreamInformation;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.common.util.MavenUtil;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.internal.jaxb.Asset;
import com.ibm.ram.internal.jaxb.AssetAttribute;
import com.ibm.ram.internal.jaxb.AssetID;
import com.ibm.ram.internal.jaxb.AssetType;
import com.ibm.ram.internal.jaxb.AttributeType;
import com.ibm.ram.internal.jaxb.AttributeValue;
import com.ibm.ram.internal.jaxb.Link;
import com.ibm.ram.internal.jaxb.User;
import com.ibm.ram.internal.jaxb.util.AssetPropOptions;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.internal.jaxb.util.JAXButil;
import com.ibm.ram.internal.rest.RAMRestException;
import com.ibm.ram.internal.rest.RequestStatus;
import com.ibm.ram.repository.assets.AbstractSearchAsset;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IArtifact;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.lifecycle.DraftAssetManager;
import com.ibm.ram.repository.rest.RestUtils;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.search.query.BasicQuery;
import com.ibm.ram.repository.search.query.QueryBuilder;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.repository.security.RAMEntitlementException;
import com.ibm.ram.repository.util.DataUtilities;
import com.ibm.ram.repository.web.RAMWSServletFilter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.List;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The only field is the logger, so all request state lives in a per-request
 * MavenRequestInformation. Later steps change it in place: the version and the file name are both
 * rewritten during snapshot handling.
 */
public class Maven2Repo extends HttpServlet {

    private static final Logger logger = Logger.getLogger(Maven2Repo.class);

    /**
     * Resolves the asset in up to two lookups, first by generated GUID and then by an attribute
     * search, and answers 404 if neither finds one. Any exception that is not handled inside ends
     * in a 500 that carries its message.
     */
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {

        // Paired with the endCustomLengthOperation in the finally block, so the operation is ended
        // on every exit path, including the early returns.
        RAMWSServletFilter.startLongRunningOperation(req.getSession(false));

        try {
            String requestUri = req.getRequestURI();
            MavenRequestInformation mavenInfo  = parseUrl(requestUri);

            boolean snapshot = false;
            // A request for 1.0-SNAPSHOT becomes a lookup pattern of 1.0-*, which is passed to the
            // GUID lookup below in place of the literal snapshot version.
            if (mavenInfo.version != null && mavenInfo.version.contains("-SNAPSHOT"))
            {
                snapshot = true;
                mavenInfo.version = mavenInfo.version.replace("-SNAPSHOT", "-*");
            }

            // The result is null if the session holds no user, and it is passed on unchecked to
            // each lookup.
            IUser iUser = getLoggedInUser(req);

            logger.debug("doGet - artifactID :" + mavenInfo.artifactId);

            // The same group and artifact id always give the same GUID, which is how a GET finds
            // an asset that a PUT created.
            String guidTemp = createGuid(mavenInfo.groupId, mavenInfo.artifactId);

            logger.debug("doGet -guid string:" +guidTemp + " artifactId" + mavenInfo.artifactId + " version :" + mavenInfo.version);

            IAsset asset = null;

            // Without a version, the path ends in the artifact id, so any version of the asset is
            // accepted.
            if (mavenInfo.version == null)
            {
                asset = getAsset(guidTemp,  "*", iUser);
            }

            else
            {
                asset = getAsset(guidTemp,  mavenInfo.version, iUser);
            }

            if (asset == null) {
                // This fallback searches on the group id, artifact id and version, so it does not
                // depend on the GUID. Both lookups swallow errors and return null, so a failing
                // repository also ends in 404 here.
                asset = getAsset(mavenInfo.groupId, mavenInfo.artifactId, mavenInfo.version, iUser);

                if (asset == null)
                {
                    logger.debug("doGet - asset error :404");
                    resp.sendError(HttpServletResponse.SC_NOT_FOUND);
                    return;
                }

            }

            logger.debug("doGet - get asset:"+asset);

            // Uses contains rather than equals, so this also matches the .sha1 and .md5 companion
            // files. The choice between XML and checksum is made after the XML is built.
            if (mavenInfo.artifactFileName.contains("maven-metadata.xml"))
            {
                try
                {
                    DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
                    Document metaData =  docBuilder.newDocument();

                    logger.debug("doGet - entered inside metadata :");

                    Element root = metaData.createElement("metadata");
                    // The root is adopted but never appended to the document. Only the root
                    // subtree is serialized below, so the document needs no document element.
                    metaData.adoptNode(root);

                    Element groupIdNode = metaData.createElement("groupId");
                    groupIdNode.setTextContent(mavenInfo.groupId);
                    root.appendChild(groupIdNode);

                    Element artifactIdNode = metaData.createElement("artifactId");
                    artifactIdNode.setTextContent(mavenInfo.artifactId);
                    root.appendChild(artifactIdNode);

                    Element versioning =  metaData.createElement("versioning");
                    root.appendChild(versioning);

                    // Builds artifact-level metadata: one version element per stored version, plus
                    // latest and lastUpdated.
                    if (mavenInfo.version == null) {

                        logger.debug("doGet - entered inside metadata version is null:");

                        Element versions = metaData.createElement("versions");
                        versioning.appendChild(versions);
                        AssetManager assetManager =  AssetManager.getInstance();

                        // Versions are written in the order getAssetVersions returns them; no
                        // sorting happens here.
                        AbstractSearchAsset[] assets = assetManager.getAssetVersions(asset.getId(), iUser);

                        logger.debug("doGet - entered inside metadata : asset  number of versions"+ assets.length);

                        boolean latestVersionSet = false;

                        String versionsFound = "";

                        for (AbstractSearchAsset tempAsset : assets) {

                            Element tempVersion = metaData.createElement("version");

                            if (tempAsset.getVersion().contains("-") && snapshot)
                            {
                                String versionParse[] = tempAsset.getVersion().split("-");

                                if (!versionsFound.contains(versionParse[0]))
                                {
                                    versionsFound = versionsFound + "," + versionParse[0];
                                    tempVersion.setTextContent(versionParse[0] + "-SNAPSHOT");
                                    versions.appendChild(tempVersion);
                                }
                            }

                            else
                            {
                                tempVersion.setTextContent(tempAsset.getVersion());
                                versions.appendChild(tempVersion);
                            }

                            //Only have the latest at the top
                            if (!latestVersionSet && (!tempAsset.getVersion().contains("-"))) {
                                // latestVersionSet makes this block run at most once, so the first
                                // hyphen-free version in listing order becomes latest and supplies
                                // lastUpdated. If every version contains a hyphen, neither element
                                // is written.
                                latestVersionSet = true;
                                Element latestVersion = metaData.createElement("latest");
                                latestVersion.setTextContent(tempAsset.getVersion());
                                versioning.appendChild(latestVersion);

                                Element lastUpdates = metaData.createElement("lastUpdated");
                                Calendar lastModified = Calendar.getInstance();
                                lastModified.setTime(tempAsset.getLastModified());
                                // Maven timestamp format yyyyMMddHHmmss
                                lastUpdates.setTextContent(String.format("%1$tY%1$tm%1$td%1$tH%1$tM%1$tS", lastModified));
                                versioning.appendChild(lastUpdates);
                            }

                        }


                    }

                    else {

                        // Version-level metadata places a version element directly under the root,
                        // beside versioning.
                        Element versionElement = metaData.createElement("version");
                        root.appendChild(versionElement);

                        logger.debug("doGet - entered inside metadata  version is not null:");

                        if (snapshot) {

                            // Echoes the version as the client asked for it ("1.0-SNAPSHOT"), then
                            // strips "-*" so that the builds of exactly "1.0" can be matched.
                            versionElement.setTextContent(mavenInfo.version.replace("-*", "-SNAPSHOT"));
                            mavenInfo.version = mavenInfo.version.replace("-*", "");

                            AssetManager assetManager =  AssetManager.getInstance();

                            AbstractSearchAsset[] assets = assetManager.getAssetVersions(asset.getId(), iUser);

                            Element snapshotElement = metaData.createElement("snapshot");
                            versioning.appendChild(snapshotElement);

                            Element snapshotVersions = metaData.createElement("snapshotVersions");
                            versioning.appendChild(snapshotVersions);

                            // These start values are written out unchanged when no build matches:
                            // buildNumber -1, and an empty timestamp and lastUpdated.
                            int latestBuildNumber = -1;
                            String latestTimeStamp = "";

                            for (AbstractSearchAsset tempAsset : assets) {
                                // The trailing hyphen keeps 1.0 from matching builds of 1.01. Only
                                // versions with at least three hyphen-separated parts are counted:
                                // 1.0-12.34-3 gives timestamp 12.34 and build 3, while 1.0-beta
                                // splits into two parts and is skipped.
                                if (tempAsset.getVersion().startsWith(mavenInfo.version + "-")) {

                                    String[] versionParse = tempAsset.getVersion().split("-");

                                    if (versionParse.length >= 3)
                                    {
                                        String timeStamp = versionParse[1];
                                        // A non-numeric third part throws NumberFormatException,
                                        // which the surrounding catch turns into a 500.
                                        int buildNumber = Integer.parseInt(versionParse[2]);

                                        // The highest build wins whatever the listing order, and
                                        // its timestamp is kept with it.
                                        if (buildNumber > latestBuildNumber) {
                                            latestBuildNumber = buildNumber;
                                            latestTimeStamp = timeStamp;
                                        }

                                        // Each matching build is listed with extension pom, and
                                        // its updated value is the timestamp with the dot removed,
                                        // so 12.34 becomes 1234.
                                        Element tempSnapshot = metaData.createElement("snapshotVersion");
                                        tempSnapshot.setTextContent(tempAsset.getVersion());
                                        snapshotVersions.appendChild(tempSnapshot);

                                        Element extention = metaData.createElement("extension");
                                        extention.setTextContent("pom");
                                        tempSnapshot.appendChild(extention);

                                        Element value = metaData.createElement("value");
                                        value.setTextContent(tempAsset.getVersion());
                                        tempSnapshot.appendChild(value);

                                        Element updated = metaData.createElement("updated");
                                        updated.setTextContent(timeStamp.replace(".", ""));
                                        tempSnapshot.appendChild(updated);
                                    }
                                }
                            }

                            Element latestBuild = metaData.createElement("buildNumber");
                            latestBuild.setTextContent(String.valueOf(latestBuildNumber));
                            snapshotElement.appendChild(latestBuild);

                            Element latestTime = metaData.createElement("timestamp");
                            latestTime.setTextContent(latestTimeStamp);
                            snapshotElement.appendChild(latestTime);

                            Element lastUpdate = metaData.createElement("lastUpdated");
                            lastUpdate.setTextContent(latestTimeStamp.replace(".", ""));
                            versioning.appendChild(lastUpdate);

                        }

                        else {
                            versionElement.setTextContent(mavenInfo.version);
                        }
                    }


                    TransformerFactory tf = TransformerFactory.newInstance();
                    Transformer transformer;
                    transformer = tf.newTransformer();
                    // The transformer's own declaration is suppressed, and a fixed UTF-8
                    // declaration is prepended, before a checksum is taken of the document.
                    transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
                    StringWriter writer = new StringWriter();
                    // Serializes only the root subtree into a string, so that the exact bytes sent
                    // can also be hashed.
                    transformer.transform(new DOMSource(root), new StreamResult(writer));
                    String content = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + writer.toString();

                    // For a .sha1 or .md5 request the body is the digest of the same UTF-8 bytes
                    // that a plain metadata request returns, not the XML itself.
                    if (mavenInfo.artifactFileName.endsWith(".sha1")) {
                        content = MavenUtil.checkSum(content.getBytes(Charset.forName("UTF-8")), "SHA1");
                    } else if (mavenInfo.artifactFileName.endsWith(".md5")) {
                        content = MavenUtil.checkSum(content.getBytes(Charset.forName("UTF-8")), "MD5");
                    }

                    logger.debug("doGet - created sha md5 files for metadata");

                    resp.getWriter().write(content);
                    resp.getWriter().flush();
                    resp.setStatus(HttpServletResponse.SC_OK);
                    logger.debug("doGet - content :"+content);
                    return;
                }

                catch (Exception e)
                {
                    // Any failure while building, serializing or hashing the metadata answers 500
                    // with the exception message.
                    logger.debug("doGet - asset error internal server error :" +e.getMessage());
                    resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.getMessage());
                    return;
                }

            }

            if (snapshot)
            {
                // For a snapshot file, the asset with the highest build among the versions of the
                // base version replaces the one found above.
                mavenInfo.version = mavenInfo.version.replace("-*", "");

                AssetManager assetManager =  AssetManager.getInstance();

                AbstractSearchAsset[] assets = assetManager.getAssetVersions(asset.getId(), iUser);

                // If no build matches, the asset found earlier and the unrewritten file name are
                // used for the download.
                int largestBuild = -1;
                // The original name is kept so each better build rewrites it from scratch. For
                // example, lib-1.0-SNAPSHOT.jar with build 1.0-12.34-3 becomes
                // lib-1.0-12.34-3.jar.
                String requestedFileName = mavenInfo.artifactFileName;

                for (AbstractSearchAsset tempAsset : assets)
                {
                    String tempVersion = tempAsset.getVersion();

                    if (tempVersion.startsWith(mavenInfo.version + "-"))
                    {
                        String temp[] = tempVersion.split("-");

                        if (temp.length >= 3)
                        {
                            // Integer.valueOf on a non-numeric part throws, and that exception
                            // reaches the outer catch as a 500.
                            int build = Integer.valueOf(temp[2]);

                            if (build > largestBuild)
                            {
                                largestBuild = build;

                                try {
                                    // Loads the full asset for this build. A missing asset aborts
                                    // with a 500; lower builds are not tried.
                                    asset = assetManager.getAsset(iUser, tempAsset);
                                    mavenInfo.artifactFileName = requestedFileName.replace("SNAPSHOT", temp[1] + "-" + build);

                                } catch (IRepositoryAccess.AssetNotFoundException e) {
                                    logger.debug("doGet -snapshot asset error internal server error :" +e.getMessage());
                                    resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.getMessage());
                                    return;
                                }
                            }


                        }

                    }
                }
            }

            logger.debug("doGet - get asset artifact:"+asset.getArtifacts().toString());

            for (IArtifact iArtifact : asset.getArtifacts()) {

                // The match is exact and case-sensitive on the artifact name only; the artifact
                // path is used for the download but not compared.
                if (iArtifact.getName().equals(mavenInfo.artifactFileName)) {

                    try {
                        logger.debug("doGet - entered inside download artifact: artifact name - "  +iArtifact.getName());
                        InputStreamInformation is = AssetManager.getInstance().downloadArtifact(iUser, asset,
                                iArtifact.getPath(), mavenInfo.artifactFileName, RequestStatus.ALWAYS_RETURN_STATUS, true);
                        UtilitiesCommon.copyStreams(is.getIs(), resp.getOutputStream(), null, true, true);
                        return;
                    }

                    catch (Exception e)
                    {
                        // Download failures answer 404 with the message, not 500.
                        logger.debug("doGet -snapshot asset error internal server error unable to get asset:" +e.getMessage());
                        resp.sendError(HttpServletResponse.SC_NOT_FOUND, e.getMessage());
                        return;
                    }
                }
            }
            // Reached when no artifact name matches, including when the asset has no artifacts.
            resp.sendError(HttpServletResponse.SC_NOT_FOUND);

        }

        catch (Exception e)
        {
            logger.debug("doGet - asset error internal server error :" +e.getMessage());
            resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.getMessage());
            return;
        }

        finally {
            // The timeout is read from configuration and cast to Integer, so the property must
            // hold an Integer value.
            RAMWSServletFilter.endCustomLengthOperation(req.getSession(false),(Integer) ConfigurationManager.getInstance().
                    getPropertyValue("com.ibm.ram.repository.web.ws.maven.session.timeout"));
        }

    }

    /**
     * Stores an uploaded file as an artifact. It finds the asset version by GUID, creates a new
     * version or a new asset if needed, then adds the file through a draft that createArtifact
     * submits.
     */
    protected void doPut(HttpServletRequest req, HttpServletResponse resp) throws IOException {

        RAMWSServletFilter.startLongRunningOperation(req.getSession(false));

        try {

            String requestUri = req.getRequestURI();
            // Uploaded checksums and metadata are acknowledged with 200 but not stored.
            // createArtifact computes and stores SHA1 and MD5 for every artifact itself, and GET
            // generates the metadata.
            if (requestUri.endsWith(".md5") || requestUri.endsWith(".sha1") || requestUri.contains("maven-metadata.xml")) {
                resp.setStatus(HttpServletResponse.SC_OK);
                return;
            }

            MavenRequestInformation mavenInfo = parseUrl(requestUri);

            if (mavenInfo.version != null && mavenInfo.version.contains("-SNAPSHOT"))
            {
                // For snapshot uploads the version comes from the file name instead of the
                // directory. With artifact id lib, lib-1.0-12.34-3.jar gives endOfName 3 and
                // version 1.0-12.34-3, which is the timestamped form GET later matches.
                int endOfName = 0;   //Check where the artifact id ends in this pattern

                if (mavenInfo.artifactFileName.indexOf(mavenInfo.artifactId) != -1)
                {
                    endOfName = mavenInfo.artifactFileName.indexOf(mavenInfo.artifactId) + mavenInfo.artifactId.length();
                }
                else {
                    // If the file name does not contain the artifact id, the version starts after
                    // the first hyphen instead.
                    endOfName = mavenInfo.artifactFileName.indexOf("-");
                }

                int startOfExtension = mavenInfo.artifactFileName.lastIndexOf(".");
                mavenInfo.version = mavenInfo.artifactFileName.substring(endOfName+1, startOfExtension);
            }

            String baseUrl = RestUtils.getRequestBase();
            IUser iUser = getLoggedInUser(req);
            AssetManager assetManager = AssetManager.getInstance();

            IAsset asset = null;

            String guid = "";

            try {
                guid = createGuid(mavenInfo.groupId, mavenInfo.artifactId);

                logger.debug("dopost -guid string:" +guid + " artifactId" + mavenInfo.artifactId);

                // Looks for the exact uploaded version; getAsset returns null instead of throwing
                // when nothing is found.
                asset = getAsset(guid, mavenInfo.version, iUser);
                logger.debug("dopost - asset obj:"+asset);
            } catch (Exception e) {
                logger.debug("dopost - exception getting asset for guid : "+guid + " error message : "+e.getMessage());
                resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            }

            if (asset == null) {
                // asset version doesn't exist yet, check for any existing version
                asset = getAsset(guid,  "*", iUser);

                logger.debug("dopost - asset inside fn to create new version or asset  :" +asset + " groupid :"+mavenInfo.groupId +" artifactId :" +mavenInfo.artifactId);

                if (asset != null) {
                    // version of asset exists, need to create a new version
                    try {

                        logger.debug("dopost - asset inside create version - version id for asset :" +asset.getVersion());

                        //Check we are not updating the last uploaded version
                        if (!mavenInfo.version.equalsIgnoreCase(asset.getVersion())) {
                            // Because the test uses equalsIgnoreCase, an upload whose version
                            // differs from the found version only in letter case goes into that
                            // existing version.
                            asset = createNewAssetVersion(iUser, asset, assetManager, mavenInfo.version);
                        }
                        logger.debug("dopost - exited create new asset version :" + asset);
                    }

                    catch (Exception e)
                    {
                        logger.debug("dopost - exception creating  new version :" + e.getMessage());
                        resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
                        return;
                    }
                } else {
                    // brand new asset, create it from scratch
                    try {

                        logger.debug("dopost - entered create new asset :");

                        // The new asset takes the createGuid value as its GUID, so later GETs by
                        // GUID find it. Community and type come from the path, and both are empty
                        // when parseUrl could not resolve a community.
                        asset = createNewAsset(assetManager, iUser, mavenInfo.version, guid, mavenInfo.artifactId, mavenInfo.community, mavenInfo.type, mavenInfo.groupId, baseUrl);

                        logger.debug("dopost - exited create new asset :" + asset );
                    }

                    catch (Exception e)
                    {
                        logger.debug("dopost - exception creating new asset :" +e.getMessage());
                        resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
                        return;
                    }
                }
            }
            try {
                // RestUtils converts the repository user and asset to their REST forms, and
                // artifacts are included only when the asset has an artifact list. On success no
                // status is set, so the container default applies.
                createArtifact(RestUtils.getUser(iUser, baseUrl), RestUtils.getAsset(asset, RestUtils.getUser(iUser, baseUrl), AssetPropOptions.AVERAGE.setArtifacts(asset.getArtifacts() != null), baseUrl),
                        req.getInputStream(), mavenInfo.artifactFileName);
            } catch (RAMRestException e) {
                logger.debug("dopost - exception adding new artifact :" +e.getMessage());
                resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
                return;
            }

        }

        finally {
            RAMWSServletFilter.endCustomLengthOperation(req.getSession(false),(Integer) ConfigurationManager.getInstance().
                    getPropertyValue("com.ibm.ram.repository.web.ws.maven.session.timeout"));
        }
    }

    private IUser getLoggedInUser(HttpServletRequest request) {
        // getSession() creates a session when none exists. The result is null if there is no
        // RAM.USER attribute, and a value that is not an IUser fails the cast.
        return (IUser) request.getSession().getAttribute("RAM.USER");
    }

    /**
     * Adds one uploaded file through a draft: it creates the draft, uploads the file while hashing
     * it, uploads the SHA1 and MD5 text as companion artifacts, then submits the draft. The order
     * matters, because the digests are complete only once the file upload has read the whole
     * stream.
     */
    private void createArtifact(User user, Asset asset, InputStream content, String name) throws RAMRestException {
        try {

            DraftAssetManager dam = new DraftAssetManager();
            int revCount = asset.getRevisionCount();

            Asset draft = dam.createDraftAsset(asset, user);
            Link<Asset> assetDraftRef = JAXBLinksUtil.getLink(JAXButil.toString(draft.getTitle()), draft.getHref());
            String draftIdentifier = JAXBLinksUtil.getDraftAssetIdentifier(assetDraftRef);
            // The count is read before the draft is created and written back afterwards, so the
            // passed asset keeps the revision count it had on entry.
            asset.setRevisionCount(revCount);

            // The digests are computed while putDraftArtifact reads the upload, so the request
            // body is read only once.
            MavenUtil.CheckSumInputStream contentIn = new MavenUtil.CheckSumInputStream(content, new String[] {"SHA1","MD5"});
            String draftArtifactURL = JAXBLinksUtil.getDraftArtifactURL(draftIdentifier, name);
            Link<? extends InputStream> draftArtifact = JAXBLinksUtil.getLink(name, draftArtifactURL, contentIn);
            dam.putDraftArtifact(assetDraftRef, draftArtifact, user);

            // Valid only after the content has been fully read. Index 0 is SHA1 and index 1 is
            // MD5, in the order given to the stream.
            String[] digests = contentIn.getDigests();

            String digestName = name + ".sha1";
            // Each companion is named after the artifact, so lib.jar gives lib.jar.sha1, stored
            // under the .com.ibm.ram.data/.maven/ path of the draft.
            draftArtifactURL = JAXBLinksUtil.getDraftArtifactURL(draftIdentifier, ".com.ibm.ram.data/.maven/"+digestName);
            InputStream digestIn = new ByteArrayInputStream(digests[0].getBytes(Charset.forName("UTF-8")));
            draftArtifact = JAXBLinksUtil.getLink(digestName, draftArtifactURL, digestIn);
            dam.putDraftArtifact(assetDraftRef, draftArtifact, user);

            digestName = name + ".md5";
            draftArtifactURL = JAXBLinksUtil.getDraftArtifactURL(draftIdentifier, ".com.ibm.ram.data/.maven/"+digestName);
            digestIn = new ByteArrayInputStream(digests[1].getBytes(Charset.forName("UTF-8")));
            draftArtifact = JAXBLinksUtil.getLink(digestName, draftArtifactURL, digestIn);
            dam.putDraftArtifact(assetDraftRef, draftArtifact, user);

            // The draft is submitted only after all three uploads have succeeded.
            dam.submitNewAsset(assetDraftRef, AssetPropOptions.FULL, user);
        }

        catch (RAMEntitlementException e) {
            throw e;
        }

        catch (RAMRestException e) {
            throw e;
        }

        catch (Exception e) {
            // Entitlement and REST exceptions are rethrown with their own type; anything else is
            // wrapped in a RAMRestException that names the artifact.
            String message = "Error adding artifact: " + name;
            throw new RAMRestException(message, e);
        }

    }

    private IAsset createNewAssetVersion(IUser user, IAsset originalAsset, AssetManager assetManager, String version) throws IRepositoryAccess.RepositoryException, IOException, IRepositoryAccess.AssetAlreadyExistsException, AssetManager.ValidationException, IRepositoryAccess.AssetNotFoundException {

        // Starts from the original asset's manifest, sets the new version and calls clearSolution.
        // It then creates the version with the user as the only entry of the user-information
        // array.
        ManifestBuilder bldr = originalAsset.getManifestBuilder(2);

        bldr.setVersion(version);

        bldr.clearSolution();

        return assetManager.createNewVersionAsset(user, bldr, ManagementStyle.STANDARD_LITERAL, null, 274, new IUserInformation[] {user},
                    originalAsset);

    }

    /**
     * Builds the REST form of a new asset from path values and submits it. The title is the
     * artifact id, the group id is stored as the only value of a text attribute, and community and
     * type are looked up by name.
     */
    private IAsset createNewAsset(AssetManager assetManager, IUser iUser, String version , String guid, String name, String communityName, String typeName, String groupId, String baseUrl) throws RAMRestException, IRepositoryAccess.RepositoryException, IOException, IRepositoryAccess.AssetAlreadyExistsException, AssetManager.ValidationException, IRepositoryAccess.ResourceGroupNotFoundException, SecurityException, IllegalArgumentException {
        Asset tempAsset = new Asset();
        tempAsset.setId(new AssetID());
        tempAsset.getId().setVersion(version);
        tempAsset.getId().setGUID(guid);

        Link<Asset> assetRef = JAXBLinksUtil.getLink(tempAsset);

        tempAsset.setBase(baseUrl);
        tempAsset.setHref(assetRef.getHref());
        tempAsset.setHtmlRef(RestUtils.getServerBaseURL() + JAXBLinksUtil.getAssetGeneralDetailsURL(tempAsset.getId()));

        tempAsset.getOwners().add(JAXBLinksUtil.getLink(RestUtils.getUser(iUser, baseUrl)));

        tempAsset.setTitle(JAXButil.getSimpleLiteral(name));
        tempAsset.setDescription(JAXButil.getSimpleLiteral("This asset was created during a maven deploy"));
        tempAsset.setSubject(JAXButil.getSimpleLiteral("This asset was created during a maven deploy"));

        AttributeValue attributeValue = new AttributeValue();
        AssetAttribute attribute = new AssetAttribute();
        String attrName = "Group.Id";
        attribute.setName(attrName);
        attrName = attrName.toLowerCase();
        String identifier = MavenUtil.GROUP_ID_ATTRIBUTE_ID;
        attribute.setIdentifier(identifier);
        attribute.setType(AttributeType.TEXT);
        attributeValue.setAttribute(JAXBLinksUtil.getLink(attribute));

        attributeValue.getValues().add(groupId);
        tempAsset.getAttributeValues().add(attributeValue);

        // Throws RAMRestException if the community name does not resolve, and doPut turns that
        // into a 500.
        ResourceGroup community = getCommunity(communityName);

        List<AssetType> assetTypes  = RestUtils.getAssetTypesForACommunity(community.getId(), RestUtils.getUser(iUser, baseUrl), baseUrl);

        // The first asset type whose name exactly equals typeName is used. With no match, the
        // asset is submitted without a type.
        for (AssetType assetType : assetTypes)
        {
            if (assetType.getName().equals(typeName))
            {
                tempAsset.setType(JAXBLinksUtil.getLink(assetType));
                break;
            }
        }

        tempAsset.setCommunity(JAXBLinksUtil.getLink(DataUtilities.copy(community)));

        ManifestBuilder mb = null;
        mb = RestUtils.getNewManifestBuilder(tempAsset, true, iUser);

        return  assetManager.submitAsset(iUser, mb, ManagementStyle.STANDARD_LITERAL, null, 274, new IUserInformation[] {iUser});

    }

    private MavenRequestInformation parseUrl(String url) {
        // Splits the path on slashes. For /a/b/Comm/Jar/com/example/lib/1.0/lib-1.0.jar, index 0
        // is empty, 3 is the community, 4 the type, 5 and 6 form group id com.example, 7 is the
        // artifact id, 8 the version and 9 the file name.
        String[] array = url.split("/");

        MavenRequestInformation mavenInfo =  new  MavenRequestInformation();
        mavenInfo.artifactFileName = array[array.length - 1];
        mavenInfo.version = array[array.length-2];

        logger.debug("parse url  - version :"+mavenInfo.version);

        try {

            boolean isNumber = false;

            String tempVersion = mavenInfo.version;
            // Dots are removed and everything from the first hyphen is dropped, so 1.0-SNAPSHOT
            // becomes 10 and 2.3.1 becomes 231; both are all digits and count as versions.
            tempVersion = tempVersion.replaceAll("\\.", "");

            logger.debug("parse url  - version :"+mavenInfo.version);

            if (tempVersion != null) {
                if (tempVersion.contains("-")) {
                    tempVersion = tempVersion.replace(tempVersion.substring(tempVersion.indexOf("-"), tempVersion.length()), "");
                }
            }

            if (tempVersion.matches("[0-9]+")) {
                isNumber = true;
            }

            else {

                tempVersion = mavenInfo.version;
                // A segment that starts with digits, a dot and more digits still counts, for
                // example 1.0beta. A segment such as lib fails both tests, and version becomes
                // null.
                String pattern = "^\\d{1,}([\\.])\\d{1,}.*";

                if (tempVersion.matches(pattern)) {
                    isNumber = true;
                } else {
                    mavenInfo.version = null;
                }
            }

        }

        catch (Exception e)
        {
            // Any exception during the check is treated as having no version.
            mavenInfo.version = null;
        }

        // Without a version, the artifact id is the segment just before the file name, as in
        // .../com/example/lib/maven-metadata.xml.
        int artifactIdIndex = mavenInfo.version != null ? (array.length - 3) : (array.length - 2);
        mavenInfo.artifactId = array[artifactIdIndex];

        // Only %20 is decoded; any other escape is kept as it is.
        mavenInfo.community = array[3].replace("%20", " ");

        try {
            // The community segment is confirmed by a lookup. If it resolves, segment 4 is the
            // type and the group id starts at segment 5.
            getCommunity(mavenInfo.community);
            mavenInfo.type = array[4].replace("%20", " ");
            mavenInfo.groupId = getGroupId(array, 5, artifactIdIndex);
        }

        catch (RAMRestException e) {
            // If the community does not resolve, the path has no community or type segments and
            // the group id starts at segment 3. For example, /a/b/com/example/lib/1.0/lib-1.0.jar
            // gives com.example, and community and type become empty strings.
            mavenInfo.groupId = getGroupId(array, 3, artifactIdIndex);
            mavenInfo.type = "";
            mavenInfo.community = "";
        }

        return mavenInfo;
    }

    /**
     * Joins url[start] up to but not including url[stop] with dots. If start is not below stop,
     * the result is an empty string.
     */
    private String getGroupId(String[] url, int start, int stop) {
        StringBuilder sb = new StringBuilder("");
        for (int i = start; i < stop; i++) {
            sb.append(url[i]);
            if (i < stop - 1)
                sb.append(".");
        }
        return sb.toString();
    }

    /**
     * Search fallback: a null name or version becomes *, the query comes from
     * MavenUtil.mavenAssetQuery, and only the first hit is loaded. No hit, or any exception,
     * returns null.
     */
    private IAsset getAsset(String groupId, String name, String version, IUser user) {
        try {

            AssetManager assetManager = AssetManager.getInstance();
            QueryBuilder qb = new QueryBuilder(user);
            qb.setSynchronizedSearch(true);

            if (name == null) {
                name = "*";
            }

            if (version == null) {
                version = "*";
            }

            String query = MavenUtil.mavenAssetQuery(groupId, name, version);
            qb.addQuery(new BasicQuery(query));

            AbstractSearchAsset[] assets = assetManager.searchAssets(qb).getAssets();
            if (assets.length == 0) {
                return null;
            }
            AbstractSearchAsset asset = assets[0];
            return assetManager.getAsset(user, asset.getId(), asset.getVersion(), false);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Direct lookup by GUID and version, where callers pass * to accept any version. Any
     * exception, including not found, becomes null.
     */
    private IAsset getAsset(String guid, String version, IUser user) {
        try {

            AssetManager assetManager = AssetManager.getInstance();
            return assetManager.getAsset(user, guid, version, false);

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the first resource group the repository gives for the name. A failing lookup and an
     * empty or null result both throw a RAMRestException with the same message.
     */
    private ResourceGroup getCommunity(String communityName) throws RAMRestException {

        RAMDataRoot root;
        try {
            root = IRepositoryAccess.FACTORY.getInstance().getResourceGroup(communityName);
        }
        catch (Exception e) {
            throw new RAMRestException("Community '" + communityName + "' does not exist.");
        }

        List<ResourceGroup> communities = root.getResourceGroups();
        if (communities != null && communities.size() > 0) {
            return communities.get(0);
        }

        throw new RAMRestException("Community '" + communityName + "' does not exist.");
    }

    /**
     *
     * This function creates a GUID based on the group id and the artifact id.
     *
     */

    private String createGuid(String groupId, String artifactId)
    {
        // Example: group id ab hashes to 3105 and artifact id x to 120, giving
        // GID-3105-2ARTID120-1. Ids with equal hashes but different lengths still get different
        // GUIDs, and a negative hash produces a double hyphen.
        return "GID-"+hashCode(groupId)+"-"+groupId.length()+"ARTID"+hashCode(artifactId)+"-"+artifactId.length();
    }

    /**
     *
     *
     * This function will return a hash value based on a string parameter.
     *
     */

    public int hashCode(String value)
    {
        int hashCode = 0;
        if (hashCode == 0) {
            int hash = 0;
            int multiplier = 1;
            final int offset = 0;
            // Walks from the last character back, and each step multiplies the multiplier by 31
            // (shifted left by 5, minus itself). This gives the same value as String.hashCode,
            // including int overflow wrap. An empty string gives 0, and null throws
            // NullPointerException.
            for (int i = offset + value.toCharArray().length - 1; i >= offset; i--) {
                hash += value.charAt(i) * multiplier;
                final int shifted = multiplier << 5;
                multiplier = shifted - multiplier;
            }
            return hash;
        }

        return hashCode;
    }

}

/*
 * Serves a Maven 2 style repository over HTTP on top of the asset repository. GET maps the request
 * path to an asset and returns either generated maven-metadata.xml (or its checksum) or one
 * artifact's bytes. PUT finds or creates the matching asset or asset version and adds the uploaded
 * file through a draft. Both handlers parse the path with parseUrl into a MavenRequestInformation,
 * take the user from the session, and find assets either by a group/artifact query or by a GUID
 * built from createGuid and hashCode. Each handler marks the session as long-running on entry and
 * restores a configured timeout in finally.
 */
package com.ibm.ram.repository.web.ws.maven;

import com.ibm.ram.common.emf.ManagementStyle;
import com.ibm.ram.common.util.InputStreamInformation;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.common.util.MavenUtil;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.internal.jaxb.Link;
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
import java.util.TimeZone;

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

/**
 * Keeps no per-request state in fields, so one servlet instance can serve concurrent requests;
 * every request works on its own MavenRequestInformation.
 */
public class Maven2Repo extends HttpServlet{

    private static final Logger logger = Logger.getLogger(Maven2Repo.class);

    public Maven2Repo(){

    }

    /**
     * Resolves the asset for the requested group, artifact and version, then branches on the file
     * name: names containing maven-metadata.xml get XML built on the fly (or its SHA1/MD5),
     * anything else is streamed from the asset's artifacts. A "-SNAPSHOT" version is resolved to
     * the concrete stored version with the highest build number. Responses are 404 when no asset
     * or artifact matches and 500 when metadata building or snapshot lookup fails.
     */
    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException{
        /*
         * Tell the servlet filter to NOT invalidate the session.
         * This prevents timeout for maven operations.
         */
        /*
         * Long running operation no timeout.
         * But must call endCustomLengthOperation after a custom time
         * to ensure proper timeout
         */
        RAMWSServletFilter.startLongRunningOperation(req.getSession(false));

        try{
            String requestUri = req.getRequestURI();

            MavenRequestInformation mavenInfo = parseUrl(requestUri);

            // Remembered separately because the version string is rewritten below and can no
            // longer show that a snapshot was requested.
            boolean snapshot = false;
            if (mavenInfo.version!=null){
               if (mavenInfo.version.contains("-SNAPSHOT")){
                   //tagging asset snapshot
                   snapshot = true;
                   // Turns the snapshot marker into the wildcard form used by the asset query,
                   // e.g. "1.0-SNAPSHOT" becomes "1.0-*", so a stored build such as "1.0-T-3" can
                   // match.
                   mavenInfo.version = mavenInfo.version.replace("-SNAPSHOT", "-*");
               }
            }

            // The user comes from the session attribute read by getLoggedInUser and is passed to
            // every repository call below.
            IUser iUser = getLoggedInUser(req);
            logger.debug("doGet - artifactID :" + mavenInfo.artifactId);

            // Returns the first search hit, or null both when nothing matches and when the search
            // throws.
            IAsset asset = getAsset(mavenInfo.groupId, mavenInfo.artifactId, mavenInfo.version, iUser);

            if (asset == null) {
                logger.debug("doGet - asset error :404");
                resp.sendError(HttpServletResponse.SC_NOT_FOUND);
                return;
            }

            // contains, not equals, so "maven-metadata.xml.sha1" and ".md5" also land here and are
            // turned into checksums at the end.
            if (mavenInfo.artifactFileName.contains("maven-metadata.xml")){
                try{

                    DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
                    org.w3c.dom.Document metaData = docBuilder.newDocument();

                    org.w3c.dom.Element root = metaData.createElement("metadata");
                    // The root is never appended to the document; the transform below serializes
                    // the root element directly.
                    metaData.adoptNode(root);

                    org.w3c.dom.Element groupIdNode = metaData.createElement("groupId");
                    groupIdNode.setTextContent(mavenInfo.groupId);
                    root.appendChild(groupIdNode);
                    org.w3c.dom.Element artifactIdNode = metaData.createElement("artifactId");
                    artifactIdNode.setTextContent(mavenInfo.artifactId);
                    root.appendChild(artifactIdNode);
                    // Created empty here and filled later, by the release loop with the first
                    // non-snapshot version or by the else branch with the requested version.
                    org.w3c.dom.Element versionElement = metaData.createElement("version");
                    root.appendChild(versionElement);
                    org.w3c.dom.Element versioning = metaData.createElement("versioning");
                    root.appendChild(versioning);

                    // A null version means parseUrl found no numeric version segment, so this is
                    // artifact-level metadata listing every stored version.
                    if (mavenInfo.version == null){
                        org.w3c.dom.Element versions = metaData.createElement("versions");
                        versioning.appendChild(versions);
                        AssetManager assetManager = AssetManager.getInstance();
                        // The order of this array decides which version becomes <version> and
                        // <lastUpdated>: the first one without a dash wins.
                        AbstractSearchAsset[] assets = assetManager.getAssetVersions(asset.getId(), iUser);


                        boolean latestVersionSet = false;
                        // Comma-separated list of snapshot bases already emitted, e.g. ",1.0,2.0";
                        // the check wraps the base in commas so "1.0" does not match inside
                        // "11.0".
                        String versionsFound = "";
                        for (AbstractSearchAsset tempAsset : assets){
                            org.w3c.dom.Element tempVersion = metaData.createElement("version");
                             // Dashed versions are stored snapshot builds; all builds of a base
                             // collapse into one entry, e.g. "1.0-T-2" and "1.0-T-3" yield a
                             // single "1.0-SNAPSHOT".
                             if (tempAsset.getVersion().contains("-")){
                                 String[] versionParse = tempAsset.getVersion().split("-");
                                 if (!(versionsFound + ",").contains("," + versionParse[0] + ",")){
                                     versionsFound = versionsFound + "," + versionParse[0];
                                     tempVersion.setTextContent(versionParse[0] + "-SNAPSHOT");
                                     versions.appendChild(tempVersion);
                                 }
                            } else {
                                tempVersion.setTextContent(tempAsset.getVersion());
                                versions.appendChild(tempVersion);
                            }
                             // Only release versions (no dash) qualify, and only once, so
                             // <lastUpdated> comes from the same version as <version>.
                             if (!latestVersionSet && !tempAsset.getVersion().contains("-")){
                                 latestVersionSet = true;
                                 versionElement.setTextContent(tempAsset.getVersion());
                                 org.w3c.dom.Element lastUpdates = metaData.createElement("lastUpdated");

                                 // Formatted in UTC so the stamp does not depend on the server's
                                 // time zone.
                                 Calendar lastModified = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                                 lastModified.setTime(tempAsset.getLastModified());

                                 // Produces the 14-digit yyyyMMddHHmmss form by reusing argument 1
                                 // for each field.
                                 lastUpdates.setTextContent(String.format("%1$tY%1$tm%1$td%1$tH%1$tM%1$tS", lastModified));
                                 versioning.appendChild(lastUpdates);

                             }
                        }

                    } else {
                        // Version-level metadata for a release just echoes the requested version.
                        if (!snapshot){
                            versionElement.setTextContent(mavenInfo.version);
                        } else {
                            // Puts the "-SNAPSHOT" suffix back for the client, since the version
                            // was rewritten to "-*" for the query.
                            versionElement.setTextContent(mavenInfo.version.replace("-*", "-SNAPSHOT"));
                            // With "-*" stripped, the check below matches every version whose
                            // base is exactly this one, e.g. "1.0".
                            mavenInfo.version = mavenInfo.version.replace("-*", "");
                            AssetManager assetManager = AssetManager.getInstance();
                            AbstractSearchAsset[] assets = assetManager.getAssetVersions(asset.getId(), iUser);

                            org.w3c.dom.Element snapshotElement = metaData.createElement("snapshot");
                            versioning.appendChild(snapshotElement);

                            org.w3c.dom.Element snapshotVersions = metaData.createElement("snapshotVersions");
                            versioning.appendChild(snapshotVersions);

                            // Stays -1 with an empty timestamp when no stored build matches, and
                            // those values are then written as they are.
                            int latestBuildNumber = -1;
                            String latestTimeStamp = "";
                            for (AbstractSearchAsset tempAsset : assets){
                                // Requiring the trailing dash keeps base "1.0" from matching
                                // "1.01-T-2".
                                if (tempAsset.getVersion().startsWith(mavenInfo.version + "-")){
                                    String[] versionParse = tempAsset.getVersion().split("-");
                                    // Only base-timestamp-build shapes count; "1.0-T-3" splits
                                    // into three parts, while a version with fewer parts is
                                    // skipped.
                                    if (versionParse.length>=3){

                                        String timeStamp = versionParse[1];
                                        // A non-numeric build part throws here and ends in the 500
                                        // response of the surrounding catch.
                                        int buildNumber = Integer.parseInt(versionParse[2]);
                                        // The highest build number wins and its timestamp goes
                                        // with it, so <buildNumber> and <timestamp> always
                                        // describe the same build.
                                        if (buildNumber>latestBuildNumber){
                                            latestBuildNumber = buildNumber;
                                            latestTimeStamp = timeStamp;
                                        }

                                        // Each matching build gets its own snapshotVersion entry
                                        // with extension "pom", the full version as value and its
                                        // timestamp as updated.
                                        org.w3c.dom.Element tempSnapshot = metaData.createElement("snapshotVersion");
                                        tempSnapshot.setTextContent(tempAsset.getVersion());
                                        snapshotVersions.appendChild(tempSnapshot);

                                        org.w3c.dom.Element extention = metaData.createElement("extension");

                                        extention.setTextContent("pom");
                                        tempSnapshot.appendChild(extention);

                                        org.w3c.dom.Element value = metaData.createElement("value");
                                        value.setTextContent(tempAsset.getVersion());
                                        tempSnapshot.appendChild(value);

                                        org.w3c.dom.Element updated = metaData.createElement("updated");
                                        // Dots are removed so a "date.time" timestamp becomes a
                                        // digits-only stamp.
                                        updated.setTextContent(timeStamp.replace(".", ""));
                                        tempSnapshot.appendChild(updated);

                                    }
                                }
                            }

                            org.w3c.dom.Element latestBuild = metaData.createElement("buildNumber");
                            latestBuild.setTextContent(String.valueOf(latestBuildNumber));
                            snapshotElement.appendChild(latestBuild);

                            org.w3c.dom.Element latestTime = metaData.createElement("timestamp");
                            latestTime.setTextContent(latestTimeStamp);
                            snapshotElement.appendChild(latestTime);

                            org.w3c.dom.Element lastUpdate = metaData.createElement("lastUpdated");
                            lastUpdate.setTextContent(latestTimeStamp.replace(".", ""));
                            versioning.appendChild(lastUpdate);
                        }

                    }

                    // The XML is written without a declaration, and the checksum variants below
                    // hash exactly this text.
                    TransformerFactory tf = TransformerFactory.newInstance();
                    Transformer transformer = tf.newTransformer();
                    transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
                    StringWriter writer = new StringWriter();
                    transformer.transform(new DOMSource(root), new StreamResult(writer));
                    String content = writer.toString();
                    // Checksums are taken over the UTF-8 bytes of the same XML, so a ".sha1"
                    // request agrees with the XML that a plain request returns.
                    if (mavenInfo.artifactFileName.endsWith(".sha1")){
                        content = MavenUtil.checkSum(content.getBytes(Charset.forName("UTF-8")), "SHA1");
                    } else if (mavenInfo.artifactFileName.endsWith(".md5")) {
                        content = MavenUtil.checkSum(content.getBytes(Charset.forName("UTF-8")), "MD5");
                    }
                    resp.getWriter().write(content);
                    resp.getWriter().flush();
                    resp.setStatus(HttpServletResponse.SC_OK);
                    return;

                }catch (Exception e) {
                    logger.debug("doGet - asset error internal server error :" + e.getMessage());
                    resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.getMessage());
                    return;
                }
            } else {

                // Plain file request for a snapshot: the asset and file name are switched to the
                // stored build with the highest build number.
                if (snapshot){
                    //leaf without snapshot
                    mavenInfo.version = mavenInfo.version.replace("-*", "");
                    int largestBuild = -1;
                    // Kept so each replacement starts from the original "-SNAPSHOT" name, not from
                    // a name already rewritten for an earlier build.
                    String requestedFileName = mavenInfo.artifactFileName;
                    AssetManager assetManager = AssetManager.getInstance();
                    AbstractSearchAsset[] assets = assetManager.getAssetVersions(asset.getId(), iUser);

                    for (AbstractSearchAsset tempAsset : assets){
                        String tempVersion = tempAsset.getVersion();
                        if (tempVersion.startsWith(mavenInfo.version + "-")){
                            String[] temp = tempVersion.split("-");
                            if (temp.length>=3){
                                int build = Integer.valueOf(temp[2]);
                                // Only a strictly higher build replaces the current choice, so the
                                // asset fetched last is the newest build.
                                if (build>largestBuild){
                                    largestBuild = build;
                                    try {
                                        asset = assetManager.getAsset(iUser, tempAsset);
                                        // Rewrites the requested name to the stored one, e.g.
                                        // "lib-1.0-SNAPSHOT.jar" with build "1.0-T-3" becomes
                                        // "lib-1.0-T-3.jar".
                                        mavenInfo.artifactFileName = requestedFileName.replace("SNAPSHOT", temp[1] + "-" + build);

                                    }catch (IRepositoryAccess.AssetNotFoundException e) {
                                        logger.debug("doGet -snapshot asset error internal server error :" + e.getMessage());
                                        resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.getMessage());
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }

                // Artifacts are matched by exact file name. When none matches, 404 is returned.
                for (IArtifact iArtifact : asset.getArtifacts()){
                    // Names must match exactly and case-sensitively; the first match is streamed
                    // and ends the request.
                    if (iArtifact.getName().equals(mavenInfo.artifactFileName)){

                        try {
                            // The artifact path and name are passed together so the download
                            // resolves the file inside the chosen asset version.
                            InputStreamInformation is = AssetManager.getInstance().downloadArtifact( iUser, asset,
                                    iArtifact.getPath(), mavenInfo.artifactFileName, RequestStatus.ALWAYS_RETURN_STATUS, true);
                            UtilitiesCommon.copyStreams(is.getIs(), resp.getOutputStream(), null, true, true);

                            return;
                        } catch (Exception e) {
                            logger.debug("doGet -snapshot asset error internal server error unable to get asset:" + e.getMessage());
                            resp.sendError(HttpServletResponse.SC_NOT_FOUND, e.getMessage());
                            return;
                        }
                    }
                }
                resp.sendError(HttpServletResponse.SC_NOT_FOUND);
            }
        }finally{
            /*
             * Restore a custom session timeout taken from the
             * maven session timeout property.
             */
            RAMWSServletFilter.endCustomLengthOperation(req.getSession(false), (Integer) (ConfigurationManager.getInstance().getPropertyValue("com.ibm.ram.repository.web.ws.maven.session.timeout")));
        }



    }



    /**
     * Stores an uploaded file as an artifact of the asset for the requested group, artifact and
     * version. When no such asset exists, it creates a new version of an existing asset or a new
     * asset with a GUID built from group and artifact. Checksum and metadata uploads are only
     * acknowledged, because createArtifact writes its own SHA1 and MD5 files for each artifact.
     */
    @Override
    protected void doPut(HttpServletRequest req, HttpServletResponse resp) throws IOException{
        /*
         * Tell the servlet filter to NOT invalidate the session.
         * This prevents timeout for maven operations.
         */
        /*
         * Long running operation no timeout.
         * But must call endCustomLengthOperation after a custom time
         * to ensure proper timeout
         */
        RAMWSServletFilter.startLongRunningOperation(req.getSession(false));

        try{
            String requestUri = req.getRequestURI();
            //Non-artifact requests
            if (requestUri.endsWith(".md5") || requestUri.endsWith(".sha1") || requestUri.contains("maven-metadata.xml")){
                resp.setStatus(HttpServletResponse.SC_OK);
                return;
            }

            MavenRequestInformation mavenInfo = parseUrl(requestUri);
            //Tagging for snapshot
            if (mavenInfo.version != null && mavenInfo.version.contains("-SNAPSHOT")){
                int endOfName = 0;

                if (mavenInfo.artifactFileName.indexOf(mavenInfo.artifactId)!=-1){
                    endOfName = mavenInfo.artifactFileName.indexOf(mavenInfo.artifactId)+mavenInfo.artifactId.length();
                }else{
                    endOfName = mavenInfo.artifactFileName.indexOf("-");

                }
                int startOfExtension = mavenInfo.artifactFileName.lastIndexOf(".");
                mavenInfo.version = mavenInfo.artifactFileName.substring(endOfName+1, startOfExtension);
            }

            // The request base is needed to build the REST user and asset representations passed
            // to createArtifact and createNewAsset.
            String baseUrl = RestUtils.getRequestBase();
            IUser iUser = getLoggedInUser(req);

            AssetManager assetManager = AssetManager.getInstance();
            //find asset for return or make asset
            String  guid = "";
            IAsset asset = null;

            try{
                // Deterministic from group and artifact, so repeated deploys of the same
                // coordinates address the same asset.
                guid = createGuid(mavenInfo.groupId,mavenInfo.artifactId);
                logger.debug("dopost -guid string:"+guid+" artifactId"+mavenInfo.artifactId);
                // Exact lookup by GUID and version; null when that version does not exist yet.
                asset = getAsset(guid, mavenInfo.version, iUser);
                logger.debug("dopost - asset obj:" + asset );

            }catch (Exception e) {
                logger.debug("dopost - exception getting asset for guid : " + guid +" error message : " + e.getMessage());
                resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            }

            // The exact version is missing, so any version of an asset with these coordinates is
            // searched for to base a new version on.
            if (asset == null) {
                asset = getAsset(mavenInfo.groupId, mavenInfo.artifactId, null, iUser);

                if (asset != null){
                    //If the found asset is not the one with the generated GUID, use any version of the GUID asset instead.
                    if (!asset.getId().equalsIgnoreCase(guid)){
                        // The query hit belongs to another GUID, so any version of the GUID asset
                        // is used instead; when that is also absent a new asset is created below.
                        asset = getAsset(guid, "*", iUser);
                    }
                }
                logger.debug("dopost - asset inside fn to create new version or asset  :" + asset + " groupid :" + mavenInfo.groupId + " artifactId :" + mavenInfo.artifactId);
                if (asset != null){
                    try{
                        logger.debug("dopost - asset inside create version - version id for asset :"+asset.getVersion());
                        // A new version is created only when the versions differ, ignoring case.
                        if (!mavenInfo.version.equalsIgnoreCase(asset.getVersion())){
                            asset = createNewAssetVersion(iUser, asset, assetManager, mavenInfo.version);
                        }
                        logger.debug("dopost - exited create new asset version :" + asset);
                    }catch (Exception e) {
                        logger.debug("dopost - exception creating  new version :" + e.getMessage());
                        resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
                        return;
                    }
                }else {
                    try {
                        logger.debug("dopost - entered create new asset :");
                        // No asset exists for these coordinates, so one is created under the
                        // derived GUID, in the community and type named in the path.
                        asset = createNewAsset(assetManager, iUser, mavenInfo.version, guid, mavenInfo.artifactId,
                            mavenInfo.community, mavenInfo.type, mavenInfo.groupId, baseUrl);
                        logger.debug("dopost - exited create new asset :" + asset);
                    }catch (Exception e) {
                        logger.debug("dopost - exception creating new asset :" + e.getMessage());
                        resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
                        return;
                    }
                }
            }
            try{
                // The uploaded stream is added through a draft of the resolved asset; the
                // artifacts option is set only when the asset already has an artifact list.
                createArtifact(
                    RestUtils.getUser(iUser, baseUrl),
                    RestUtils.getAsset(asset, RestUtils.getUser(iUser, baseUrl), AssetPropOptions.AVERAGE.setArtifacts(asset.getArtifacts() != null), baseUrl),
                    req.getInputStream(), mavenInfo.artifactFileName);

            }catch (RAMRestException e) {
                logger.debug("dopost - exception adding new artifact :" + e.getMessage());
                resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
                return;
            }

        }finally{
            /*
             * Restore a custom session timeout taken from the
             * maven session timeout property.
             */
            RAMWSServletFilter.endCustomLengthOperation(req.getSession(false), (Integer) (ConfigurationManager.getInstance().getPropertyValue("com.ibm.ram.repository.web.ws.maven.session.timeout")));


        }
    }

    /**
     * getSession() creates a session when none exists; the result is null when no user was stored
     * under "RAM.USER".
     */
    private IUser getLoggedInUser(HttpServletRequest request) {
        IUser iUser  = (IUser) request.getSession().getAttribute("RAM.USER");
        return iUser;
    }

    /**
     * Adds a file and its SHA1 and MD5 checksum files to an asset through a draft: create the
     * draft, put the content, put both digests, then submit. Entitlement and REST errors pass
     * through unchanged; any other failure is wrapped in a RAMRestException naming the artifact.
     */
    private void createArtifact(
            com.ibm.ram.internal.jaxb.User user,
            com.ibm.ram.internal.jaxb.Asset asset,
            InputStream content, String name)
            throws RAMRestException {

        try {
            DraftAssetManager dam = new DraftAssetManager();
            //Save copy of count.
            int revCount = asset.getRevisionCount();
            //Get draft link.
            Link<com.ibm.ram.internal.jaxb.Asset> assetDraftRef = dam.createDraftAsset(asset, user);
            //Get returned draft asset identifier
            String draftIdentifier = JAXBLinksUtil.getDraftAssetIdentifier(assetDraftRef);
            //Restore the revision count
            asset.setRevisionCount(revCount);

            // create a pass through input stream for the content which will checksum streams.
            MavenUtil.CheckSumInputStream contentIn = new MavenUtil.CheckSumInputStream(content, new String[]{"SHA1","MD5"});
            // The artifact URL combines the draft identifier and the plain file name, so it is
            // stored at the top of the draft.
            String draftArtifactURL = JAXBLinksUtil.getDraftArtifactURL(draftIdentifier, name);
            Link<? extends InputStream> draftArtifact = JAXBLinksUtil.getLink(name, draftArtifactURL, contentIn);
            // The checksum stream is consumed during this put, so its digests are complete only
            // afterwards and must be read after this call.
            dam.putDraftArtifact(assetDraftRef, draftArtifact, user);

            //write the checksums to the checksum files.
            String[] digests = contentIn.getDigests();
            // digests[0] is SHA1 and digests[1] is MD5, matching the order of the algorithm names
            // given to CheckSumInputStream.
            String digestName = name + ".sha1";
            // Checksum files go under ".com.ibm.ram.data/.maven/", away from the artifact itself.
            draftArtifactURL = JAXBLinksUtil.getDraftArtifactURL(draftIdentifier, ".com.ibm.ram.data/.maven/"+digestName);
            InputStream digestIn = new ByteArrayInputStream(digests[0].getBytes(Charset.forName("UTF-8")));
            draftArtifact = JAXBLinksUtil.getLink(digestName, draftArtifactURL, digestIn);
            dam.putDraftArtifact(assetDraftRef, draftArtifact, user);

            digestName = name + ".md5";
            draftArtifactURL = JAXBLinksUtil.getDraftArtifactURL(draftIdentifier, ".com.ibm.ram.data/.maven/"+digestName);
            digestIn = new ByteArrayInputStream(digests[1].getBytes(Charset.forName("UTF-8")));
            draftArtifact = JAXBLinksUtil.getLink(digestName, draftArtifactURL, digestIn);
            dam.putDraftArtifact(assetDraftRef, draftArtifact, user);

            // Submitting with FULL options turns the draft, with all three files, into the asset's
            // new state.
            dam.submitNewAsset(assetDraftRef, com.ibm.ram.internal.jaxb.util.AssetPropOptions.FULL, user);

        } catch (RAMEntitlementException e) {
            throw e;
        } catch (RAMRestException e) {
            throw e;
        } catch (Exception e) {
            String message = "Error adding artifact: " + name;
            throw new RAMRestException(message, e);
        }
    }

    /**
     * Builds the new version from the original's manifest with only the version replaced and its
     * solution cleared. The requesting user is the only entry in the user array passed to
     * createNewVersionAsset.
     */
    private IAsset createNewAssetVersion(IUser user, IAsset originalAsset, AssetManager assetManager, String version) throws IRepositoryAccess.RepositoryException, IOException, IRepositoryAccess.AssetAlreadyExistsException, AssetManager.ValidationException, IRepositoryAccess.AssetNotFoundException{

            ManifestBuilder bldr = originalAsset.getManifestBuilder(2);
            bldr.setVersion(version);

            bldr.clearSolution();

            return assetManager.createNewVersionAsset(user, bldr, ManagementStyle.STANDARD_LITERAL, null,
                    274,
                    new IUserInformation[]{user}, originalAsset);
    }

    /**
     * Builds a REST asset with the given GUID and version, the user as owner, the artifact id as
     * title, a fixed description and subject, and a text attribute holding the group id. The type
     * is the community's asset type whose name equals typeName exactly; when none matches, no type
     * is set. A manifest is built from the asset and submitted as a new asset.
     */
    private IAsset createNewAsset(AssetManager assetManager, IUser iUser, String version, String guid, String name, String communityName,
            String typeName, String groupId, String baseUrl) throws RAMRestException, IRepositoryAccess.RepositoryException,
            IOException, IRepositoryAccess.AssetAlreadyExistsException, AssetManager.ValidationException, IRepositoryAccess.ResourceGroupNotFoundException, SecurityException, IllegalArgumentException{


        com.ibm.ram.internal.jaxb.Asset tempAsset = new com.ibm.ram.internal.jaxb.Asset();

        tempAsset.setId(new com.ibm.ram.internal.jaxb.AssetID());
        tempAsset.getId().setVersion(version);
        tempAsset.getId().setGUID(guid);

        //adding link
        Link<com.ibm.ram.internal.jaxb.Asset> assetRef = JAXBLinksUtil.getLink(tempAsset);
        tempAsset.setBase(baseUrl);
        tempAsset.setHref(assetRef.getHref());
        tempAsset.setHtmlRef(RestUtils.getServerBaseURL() + JAXBLinksUtil.getAssetGeneralDetailsURL(tempAsset.getId()));

        //set owner
        tempAsset.getOwners().add(JAXBLinksUtil.getLink(RestUtils.getUser(iUser, baseUrl)));
        tempAsset.setTitle(JAXButil.getSimpleLiteral(name));
        tempAsset.setDescription(JAXButil.getSimpleLiteral("This asset was created during a maven deploy"));
        tempAsset.setSubject(JAXButil.getSimpleLiteral("This asset was created during a maven deploy"));


        //Add Group ID attribute value
        com.ibm.ram.internal.jaxb.AttributeValue attributeValue = new com.ibm.ram.internal.jaxb.AttributeValue();
        com.ibm.ram.internal.jaxb.AssetAttribute attribute = new com.ibm.ram.internal.jaxb.AssetAttribute();

        // The attribute carries both a display name and the identifier from
        // MavenUtil.GROUP_ID_ATTRIBUTE_ID.
        String attrName = "Group.Id";
        attribute.setName(attrName);
        attrName = attrName.toLowerCase();
        String identifier = MavenUtil.GROUP_ID_ATTRIBUTE_ID;

        attribute.setIdentifier(identifier);
        attribute.setType(com.ibm.ram.internal.jaxb.AttributeType.TEXT);
        attributeValue.setAttribute(JAXBLinksUtil.getLink(attribute));
        attributeValue.getValues().add(groupId);
        tempAsset.getAttributeValues().add(attributeValue);

        // Throws RAMRestException when the community is unknown, which createArtifact's caller
        // turns into a 500.
        ResourceGroup community = getCommunity(communityName);
        //adding type
        List<com.ibm.ram.internal.jaxb.AssetType> assetTypes = RestUtils.getAssetTypesForACommunity(community.getId(),  RestUtils.getUser(iUser, baseUrl), baseUrl);
        for (com.ibm.ram.internal.jaxb.AssetType assetType : assetTypes){
            if (assetType.getName().equals(typeName)){
                tempAsset.setType(JAXBLinksUtil.getLink(assetType));
                break;
            }
        }

        // A copy of the community object is linked, not the instance returned by getCommunity.
        tempAsset.setCommunity(JAXBLinksUtil.getLink(DataUtilities.copy(community)));

        ManifestBuilder mb = RestUtils.getNewManifestBuilder(tempAsset, true, iUser);

        return assetManager.submitAsset(iUser, mb, ManagementStyle.STANDARD_LITERAL, null,
                274,
                new IUserInformation[]{iUser});


    }

    /**
     * Splits the path on "/". For "/app/mvnrepo/Comm/Type/org/example/lib/1.0/lib-1.0.jar" the
     * parts are "", app, mvnrepo, Comm, Type, org, example, lib, 1.0, lib-1.0.jar: file is the
     * last, version the one before it, artifactId "lib", community "Comm", type "Type" and groupId
     * "org.example".
     */
    private MavenRequestInformation parseUrl(String url){
        //the url is in format {homeapp}/mvnrepo/{communityName}/{assetType}/{groupID in .'s}/{artifactID}/{version}/{fileName}.{identifier}

        String[] array = url.split("/");
        MavenRequestInformation mavenInfo = new MavenRequestInformation();
        mavenInfo.artifactFileName = array[array.length-1];

        mavenInfo.version = array[array.length-2];
        // For metadata the parent segment may be a version or the artifactId. After dots and
        // anything from the first dash are removed, only a digits-only result counts as a version:
        // "1.0-SNAPSHOT" gives "10" and is kept, while "lib" gives null.
        if (mavenInfo.artifactFileName.contains("maven-metadata.xml")){
            try{
                boolean isNumber = false;
                String tempVerion = array[array.length-2];
                tempVerion = tempVerion.replaceAll("\\.", "");
                if (tempVerion!=null && tempVerion.contains("-")){
                    tempVerion = tempVerion.replace(tempVerion.substring(tempVerion.indexOf("-"), tempVerion.length()), "");
                }
                if (tempVerion.matches("[0-9]+")){
                    isNumber=true;
                }
                if (!isNumber){
                    mavenInfo.version = null;
                }
            }
            catch (Exception e) {
                mavenInfo.version = null;
            }
        }
        // With a version the artifactId is third from the end; without one it is second from the
        // end.
        int artifactIdIndex = 0;
        if (mavenInfo.version!=null){
            artifactIdIndex = array.length-3;
        }else{
            artifactIdIndex = array.length-2;
        }

        mavenInfo.artifactId = array[artifactIdIndex];

        //handling the extra need for community and asset type
        mavenInfo.community = array[3].replace("%20", " ");
        try{
            // When index 3 names a known community, the path carries community and type and the
            // group starts at index 4 onward; otherwise the group starts right after the servlet
            // segment and community and type are left empty.
            getCommunity(mavenInfo.community);
            mavenInfo.type = array[4].replace("%20", " ");
            mavenInfo.groupId = getGroupId(array,5,artifactIdIndex);
        } catch (RAMRestException e){
            mavenInfo.groupId = getGroupId(array,3,artifactIdIndex);
            mavenInfo.type = "";
            mavenInfo.community ="";
        }

        return mavenInfo;

    }

    /**
     * Joins url[start] through url[stop-1] with dots, e.g. org, example gives "org.example";
     * returns an empty string when start equals stop.
     */
    private String getGroupId(String[] url, int start, int stop){
        StringBuilder sb = new StringBuilder("");
        for (int i = start; i < stop; i++){
            sb.append(url[i]);
            if (i<stop-1){
                sb.append(".");
            }

        }
        return sb.toString();
    }

    /**
     * A null name or version becomes "*" before the query is built. Only the first search hit is
     * loaded. Returns null when nothing matches or when any step throws, so callers cannot tell an
     * error from a missing asset.
     */
    private IAsset getAsset(String groupId, String name, String version,
            IUser user){
        try {
            AssetManager assetManager = AssetManager.getInstance();
            QueryBuilder qb = new QueryBuilder(user);
            qb.setSynchronizedSearch(true);
            if (name==null){
                name = "*";
            }
            if (version==null){
                version="*";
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
     * Direct lookup by GUID and version; any exception, including a missing asset, yields null.
     */
    private IAsset getAsset(String guid, String version, IUser user){

        try {
            AssetManager assetManager = AssetManager.getInstance();

            return assetManager.getAsset(user, guid, version, false);
        } catch (Exception e) {
            return null;
        }


    }

    /**
     * Returns the first resource group under the community root. It throws RAMRestException with
     * the same message both when the lookup fails and when the root has no groups, which parseUrl
     * relies on to detect paths without a community.
     */
    private ResourceGroup getCommunity(String communityName) throws RAMRestException{
        RAMDataRoot root;
        try {
            root = IRepositoryAccess.FACTORY.getInstance().getResourceGroup(communityName);
        } catch (Exception e) {
            throw new RAMRestException("Community '" + communityName + "' does not exist.");
        }
        List<ResourceGroup> communities = root.getResourceGroups();
        if (communities != null && communities.size() > 0) {
            return (ResourceGroup) communities.get(0);
        }
        throw new RAMRestException("Community '" + communityName + "' does not exist.");
    }

    /**
     * Combines each value's hash and length, e.g. groupId "ab" gives hash 98 + 97*31 = 3105, so
     * the GUID starts "GID-3105-2ARTID". Equal coordinates always yield the same GUID.
     */
    private String createGuid(String groupId, String artifactId){
        String GUID = "";
        GUID = "GID-"+hashCode(groupId)+"-"+groupId.length()+"ARTID"+hashCode(artifactId)+"-"+artifactId.length();
        return GUID;
    }


 /**
  * Walks the string from its last character, multiplying the weight by 31 at each step through a
  * shift and a subtraction, so the result is the sum of each char times 31 to the power of its
  * distance from the end. This equals String.hashCode, including silent int overflow and possible
  * negative values; an empty string gives 0.
  */
 public int hashCode(String value) {

        int hash = 0;
        int len = value.toCharArray().length;
        int off = 0;
        int multiplier = 1;
        if (hash == 0) {
            for (int i = (off + len) - 1; i >= off; i--) {
                hash += value.charAt(i) * multiplier;
                // 31 = 2^5-1 to get a shift
                multiplier = (multiplier<<5) - multiplier;
            }
        }
        return hash;
    }


}

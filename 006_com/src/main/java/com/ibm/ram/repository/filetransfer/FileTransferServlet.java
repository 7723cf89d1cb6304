/*
 * Serves the HTTP calls an upload client makes to stage files before they become asset artifacts.
 * Both doGet and doPost first set no-cache text headers, then resolve the caller: outside debug
 * mode the Login held in the session is refreshed into an IUser, and its uid, joined with the
 * remote host by FileTransferManager.getRemoteUserId, keys that caller's pending files. The suffix
 * of the request's path info then picks one action on the shared FileTransferManager singleton.
 * Most actions answer by writing either the caller's pending list or the files just handled as
 * plain text. A null path info, or a path matching no suffix, gets an empty body.
 */
package com.ibm.ram.repository.filetransfer;

import com.ibm.ram.applet.upload.TransferFile;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.web.security.Login;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.internet.ContentDisposition;
import javax.mail.internet.ParseException;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class FileTransferServlet extends HttpServlet {

    private static final long serialVersionUID = 4972192529129774636L;

    private boolean isDebug = false;

    /**
     * Expects the session to hold a Login under "loginUser"; the IUser is whatever its refreshUser
     * call returns with false as the flag.
     */
    protected IUser getUser(HttpServletRequest request) {
        HttpSession session = request.getSession();

        Login login = (Login) session.getAttribute("loginUser"); //$NON-NLS-1$
        return login.refreshUser(request, false);
    }

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException,
            IOException {
        // Headers are set before any writer is taken from the response.
        setResponseHeaders(response);

        String remoteUser = null;
        String remoteAddress = request.getRemoteHost();
        IUser user = null;
        if (isDebug) {
            remoteUser = request.getRemoteUser();
            if (remoteUser == null) {
                remoteUser = "admin";
            }
            if (remoteAddress == null) {
                remoteAddress = "127.0.0.1";
            }
        } else {
            request.getSession();
            user = getUser(request);
            remoteUser = user.getUid();
        }

        // Lists the caller's pending uploads, keyed by uid plus remote host.
        if (request.getPathInfo() != null && request.getPathInfo().endsWith("/pendingFiles")) {

            FileTransferManager manager = FileTransferManager.getInstance();
            PrintWriter writer = response.getWriter();
            manager.writeResponse(manager.getRemoteUserId(remoteUser, remoteAddress), writer);
            writer.close();
        } else if (request.getPathInfo() != null && request.getPathInfo().endsWith("/addAllFilesAsArtifacts")) {

            FileTransferManager manager = FileTransferManager.getInstance();
            PrintWriter writer = response.getWriter();
            HttpSession session = request.getSession();

            // Artifacts are added before the listing is written, so the reply shows the state
            // after the add: the files, once they are artifacts, are no longer pending. The status
            // that the applet polls is "start" while they are added.
            session.setAttribute(TransferFile.ADD_ALL_FILES_AS_ARTIFACTS_STATUS_ATTRIBUTE, TransferFile.ADD_ALL_FILES_AS_ARTIFACTS_STATUS_START);
            try {
                // Uploaded files are cleared only when addFileArtifacts reports success; otherwise
                // they stay pending and appear in the reply.
                if (manager.addFileArtifacts(manager.getRemoteUserId(remoteUser, remoteAddress), user, request)) {
                    manager.removeUploadedFiles(manager.getRemoteUserId(remoteUser, remoteAddress));
                }
            } finally {
                // The finally moves the status to end even when adding throws, so a client polling
                // the status does not keep seeing start.
                session.setAttribute(TransferFile.ADD_ALL_FILES_AS_ARTIFACTS_STATUS_ATTRIBUTE, TransferFile.ADD_ALL_FILES_AS_ARTIFACTS_STATUS_END);
            }

            manager.writeResponse(manager.getRemoteUserId(remoteUser, remoteAddress), writer);
            writer.close();
        } else if (request.getPathInfo() != null && request.getPathInfo().endsWith("/getAddAllFilesAsArtifactsStatus")) {
            // The status of this session's last addAllFilesAsArtifacts; "none" before any.
            Object status = request.getSession().getAttribute(TransferFile.ADD_ALL_FILES_AS_ARTIFACTS_STATUS_ATTRIBUTE);
            PrintWriter writer = response.getWriter();
            writer.write(status != null ? status.toString() : TransferFile.ADD_ALL_FILES_AS_ARTIFACTS_STATUS_NONE);
            writer.close();
        }
    }

    /**
     * Marks every reply as UTF-8 plain text and asks clients and proxies not to cache it, because
     * each listing reflects state that changes between calls.
     */
    private void setResponseHeaders(HttpServletResponse response) throws IOException {
        response.setCharacterEncoding("UTF-8");
        response.setContentType("text/plain;charset=UTF-8");

        response.setHeader("Expires", "0");
        response.setHeader("Cache-Control", "no-cache");
        response.setHeader("Cache-Control", "no-store");
        response.setHeader("Pragma", "no-cache");
    }

    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException,
            IOException {
        setResponseHeaders(response);

        String remoteUser = null;
        String remoteAddress = request.getRemoteHost();
        IUser user = null;
        if (isDebug) {
            remoteUser = request.getRemoteUser();
            if (remoteUser == null) {
                remoteUser = "admin";
            }
            if (remoteAddress == null) {
                remoteAddress = "127.0.0.1";
            }
        } else {
            request.getSession();
            user = getUser(request);
            remoteUser = user.getUid();
        }

        // Registers one file by its metadata alone, with no bytes, and echoes only that
        // TransferFile back. Each of the seven parameters must be present, because
        // URLDecoder.decode fails on null.
        if (request.getPathInfo() != null && request.getPathInfo().endsWith("/addFile")) {
            String filename = URLDecoder.decode(request.getParameter("filename"), "UTF-8");
            String size = URLDecoder.decode(request.getParameter("size"), "UTF-8");
            String guid = URLDecoder.decode(request.getParameter("guid"), "UTF-8");
            String version = URLDecoder.decode(request.getParameter("version"), "UTF-8");
            String clientPath = URLDecoder.decode(request.getParameter("clientPath"), "UTF-8");
            String serverPath = URLDecoder.decode(request.getParameter("serverPath"), "UTF-8");
            String isExpandable = URLDecoder.decode(request.getParameter("isExpandable"), "UTF-8");

            FileTransferManager manager = FileTransferManager.getInstance();
            TransferFile transferFile = manager.addUpload(manager.getRemoteUserId(remoteUser, remoteAddress), filename,
                    size, guid, version, clientPath, serverPath, isExpandable);
            PrintWriter writer = response.getWriter();
            manager.writeResponse(writer, Arrays.asList(transferFile));
            writer.close();
        } else if (request.getPathInfo() != null && request.getPathInfo().endsWith("/deleteFile")) {

            // Removes the matching pending entry, passing true as removeUpload's last flag, then
            // replies with the caller's whole remaining list rather than only the removed file.
            String filename = URLDecoder.decode(request.getParameter("filename"), "UTF-8");
            String size = URLDecoder.decode(request.getParameter("size"), "UTF-8");
            String guid = URLDecoder.decode(request.getParameter("guid"), "UTF-8");
            String version = URLDecoder.decode(request.getParameter("version"), "UTF-8");
            String clientPath = URLDecoder.decode(request.getParameter("clientPath"), "UTF-8");
            String serverPath = URLDecoder.decode(request.getParameter("serverPath"), "UTF-8");

            FileTransferManager manager = FileTransferManager.getInstance();
            manager.removeUpload(manager.getRemoteUserId(remoteUser, remoteAddress), filename, guid, version,
                    clientPath, serverPath, true);
            PrintWriter writer = response.getWriter();
            manager.writeResponse(manager.getRemoteUserId(remoteUser, remoteAddress), writer);
            writer.close();
        } else if (request.getPathInfo() != null && request.getPathInfo().endsWith("/uploadFile")) {

            ContentDisposition contentDisposition = null;

            try {
                // Upload metadata travels as Content-Disposition parameters, which leaves the
                // request body for the file bytes. A malformed header raises ParseException, which
                // is printed and answered with a bad request status.
                contentDisposition = new ContentDisposition(request.getHeader("Content-Disposition"));

                String filename = URLDecoder.decode(contentDisposition.getParameter("filename"), "UTF-8");
                String size = URLDecoder.decode(contentDisposition.getParameter("size"), "UTF-8");
                String guid = URLDecoder.decode(contentDisposition.getParameter("guid"), "UTF-8");
                String version = URLDecoder.decode(contentDisposition.getParameter("version"), "UTF-8");
                String clientPath = URLDecoder.decode(contentDisposition.getParameter("clientPath"), "UTF-8");
                String serverPath = URLDecoder.decode(contentDisposition.getParameter("serverPath"), "UTF-8");
                String isExpandable = URLDecoder.decode(contentDisposition.getParameter("isExpandable"), "UTF-8");

                FileTransferManager manager = FileTransferManager.getInstance();

                TransferFile transferFile = manager.addUpload(manager.getRemoteUserId(remoteUser, remoteAddress),
                        filename, size, guid, version, clientPath, serverPath, isExpandable);
                // A collection goes to saveZipFile in one piece and ignores Content-Range. A
                // failure in either save is printed and the reply is still written, so the client
                // sees the entry whatever happened to the bytes.
                if (transferFile.isCollection()) {
                    try {
                        manager.saveZipFile(manager.getRemoteUserId(remoteUser, remoteAddress), user, transferFile,
                                request);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Single files are saved chunk by chunk. Content-Range must match
                    // FileTransferManager.CONTENT_RANGE, whose first two groups are parsed as
                    // longs for the chunk's lower and upper offsets. Without the header, or when
                    // it does not match, no bytes are saved, but the entry is still added and
                    // echoed.
                    String range = request.getHeader("Content-Range");

                    Pattern rangePattern = Pattern.compile(FileTransferManager.CONTENT_RANGE);

                    Matcher m = range != null ? rangePattern.matcher(range) : null;

                    if (m != null && m.matches()) {

                        String lowerRange = m.group(1);
                        String highRange = m.group(2);

                        try {
                            manager.saveFile(manager.getRemoteUserId(remoteUser, remoteAddress), user, transferFile,
                                    Long.parseLong(lowerRange), Long.parseLong(highRange), request);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Echoes just this TransferFile, after any save attempt above.
                PrintWriter writer = response.getWriter();
                manager.writeResponse(writer, Arrays.asList(transferFile));

                writer.close();
            } catch (ParseException e) {
                e.printStackTrace();
                response.sendError(HttpServletResponse.SC_BAD_REQUEST);
            }
        } else if (request.getPathInfo() != null && request.getPathInfo().endsWith("/addFiles")) {
            // The manager reads the file list from the request itself. Any exception is printed
            // and answered with status 500 instead of a listing.
            FileTransferManager manager = FileTransferManager.getInstance();

            try {
                List<TransferFile> transferFiles = manager.addUploads(
                        manager.getRemoteUserId(remoteUser, remoteAddress), user, request);

                PrintWriter writer = response.getWriter();
                manager.writeResponse(writer, transferFiles);

                writer.close();
            } catch (Exception e) {
                e.printStackTrace();
                response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            }
        } else if (request.getPathInfo() != null && request.getPathInfo().endsWith("/deleteFiles")) {
            // Like deleteFile, the reply is the caller's remaining list; a failure gives status
            // 500.
            FileTransferManager manager = FileTransferManager.getInstance();

            try {
                manager.removeUploads(manager.getRemoteUserId(remoteUser, remoteAddress), user, request);
                PrintWriter writer = response.getWriter();
                manager.writeResponse(manager.getRemoteUserId(remoteUser, remoteAddress), writer);
                writer.close();
            } catch (Exception e) {
                e.printStackTrace();
                response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            }
        }
    }

    @Override
    protected void doPut(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        // Defers to HttpServlet's default, which rejects PUT; uploads arrive by POST to
        // /uploadFile instead.
        super.doPut(req, resp);
    }
}

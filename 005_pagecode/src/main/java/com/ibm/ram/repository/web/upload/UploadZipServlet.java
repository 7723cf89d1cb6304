package com.ibm.ram.repository.web.upload;

import com.ibm.ram.common.util.UtilitiesCommon;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Takes the zip that the upload applet (RAMUpload) sends to uploadZip/ in chunks: each POST of an
 * upload (header Transfer-Upload-ID) carries the next part of the zip (Transfer-Chunk-ID 0, 1, ...),
 * and a last POST with Transfer-Chunk-Final true ends it. The parts are put together in a file of
 * the session's submit handler, whose entries then become artifacts of the asset being submitted, at
 * the attach page's current folder.
 */
public class UploadZipServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	private static final String UPLOAD_ATTRIBUTE = "com.ibm.ram.uploadZip."; //$NON-NLS-1$

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		HttpSession session = request.getSession();
		SubmitAssetHandler handler = (SubmitAssetHandler) session.getAttribute("submitAssetHandler"); //$NON-NLS-1$
		if (handler == null) {
			response.sendError(HttpServletResponse.SC_CONFLICT, "No asset is being submitted in this session"); //$NON-NLS-1$
			return;
		}
		String key = UPLOAD_ATTRIBUTE + request.getHeader("Transfer-Upload-ID"); //$NON-NLS-1$
		File zip = (File) session.getAttribute(key);
		if (zip == null || "0".equals(request.getHeader("Transfer-Chunk-ID"))) { //$NON-NLS-1$ //$NON-NLS-2$
			zip = handler.getDeltaAssetBuilder().createZipFile(""); //$NON-NLS-1$
			session.setAttribute(key, zip);
		}
		UtilitiesCommon.copyStreams(request.getInputStream(), new FileOutputStream(zip, true), null, true, true);
		if (Boolean.parseBoolean(request.getHeader("Transfer-Chunk-Final"))) { //$NON-NLS-1$
			session.removeAttribute(key);
			SubmitAssetFile page = handler.getSubmitAssetFile();
			page.addArtifactFile(zip, true);
			page.setUsedAppletLast(true);
			page.resetArtifactAttributes();
		}
	}
}

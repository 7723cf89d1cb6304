/*
 * Serves JSON for the submit asset dialog from the SubmitAssetHandler kept in the session, picking
 * a branch by how the request URL ends: schemas, asset types for a group, relationship constraint
 * errors or artifact constraint errors. Each branch serializes its data with JsonUtil's Gson and
 * writes it as the whole response body. With no handler in the session, nothing is written at all.
 */
package com.ibm.ram.repository.web;

import com.ibm.ram.repository.web.RAMmessageException;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.internal.json.JsonUtil;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.web.jsf.components.WebCategorySchema;
import com.ibm.ram.repository.web.security.Login;
import com.ibm.ram.repository.web.upload.SubmitAssetHandler;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class SubmitServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(SubmitServlet.class); 
	
    /**
     * Gets the JSON data (schemas, asset types, constraint messages) needed for the submit asset dialog 
     */
	protected void doGet(HttpServletRequest request,
			HttpServletResponse response) throws IOException {
		response.setContentType("text/html;charset=UTF-8;");
		response.setHeader("Cache-Control", "no-cache");
		response.setCharacterEncoding("UTF-8");
		
		// The handler must already be in the session; when it is absent the writer is never opened
		// and the body stays empty.
		SubmitAssetHandler submitAssetHandler = (SubmitAssetHandler)request.getSession().getAttribute("submitAssetHandler");
		if (submitAssetHandler != null) {
			String result = null;
			String url = request.getRequestURL().toString();
			// A URL ending in none of the four suffixes leaves result null, so an empty body is
			// written.
			if (url.endsWith("/schemas")) {	
				String uri = request.getParameter("uri");
				List<WebCategorySchema> schemas;								// Get schema list, optionally for a given uri
				if (!UtilitiesCommon.isEmptyString(uri)) {
					schemas = submitAssetHandler.getSubmitAssetClassify().getSchemaWrappers(uri);
				} else {
					schemas = submitAssetHandler.getSubmitAssetClassify().getSchemaWrappers();
				}
				
				result = JsonUtil.getGson().toJson(schemas);
			} else if (url.endsWith("/assetTypes")) {	//$NON-NLS-1$
				HttpSession session = request.getSession();
				Login login = (Login)session.getAttribute("loginUser");	// Get the current login information
				IUser user = login.refreshUser(request, false);
				
				String groupId = request.getParameter("gid");	//$NON-NLS-1$
				ResourceGroup community = null;
				try {
					// A missing or non-numeric gid makes parseInt throw, which becomes "Invalid
					// group"; gid -1 leaves community null. For gid=7, the member group with id 7
					// is picked, and an id the user is not a member of also leaves null.
					int id = Integer.parseInt(groupId);
					if (id != -1) {
						ResourceGroup[] list = user.getMemberGroups();
						// No break, so if ids repeat the last match wins.
						for (int i = 0; i < list.length; i++) {
							if (list[i].getId() == id) {
								community = list[i];
							}
						}
					}
					
				} catch (NumberFormatException e) {
					throw new RAMmessageException("Invalid group");
				}
				// The group is set before getAssetTypes is called, so the asset types are read for
				// this group.
				submitAssetHandler.getSubmitAssetInfo().setGroup( community );
				
				result = JsonUtil.getGson().toJson(submitAssetHandler.getSubmitAssetInfo().getAssetTypes());
			} else if (url.endsWith("/related/messages")) {
				List errors = submitAssetHandler.getSubmitAssetRelationship().getRelationshipConstraintsErrors();
				result = JsonUtil.getGson().toJson(errors);
			} else if (url.endsWith("/content/messages")) {
				List errors = submitAssetHandler.getSubmitAssetFile().getArtifactConstraintsErrors();
				result = JsonUtil.getGson().toJson(errors);
			}
			if (logger.isDebugEnabled()) {
				logger.debug(result);
			}
			PrintWriter out = response.getWriter();
			if (result != null) out.write(result);
			out.close();
		}
	}
}

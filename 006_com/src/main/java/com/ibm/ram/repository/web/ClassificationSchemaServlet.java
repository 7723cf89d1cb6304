package com.ibm.ram.repository.web;

import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.repository.core.IRepositoryAccess;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The category schemas and the asset types' schema, as XMI, at the web server's path /classif/...:
 * where the schema URIs of the repository's manifests point (the server path, then "classif/..."),
 * and where clients copy the schemas from. The request needs no session (RAMServletFilter).
 */
public class ClassificationSchemaServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		IRepositoryAccess access = IRepositoryAccess.FACTORY.getInstance();
		Reader xmi;
		try {
			xmi = access.getClassificationSchemaXMI(access.getClassificationSchema("classif" + request.getPathInfo())); //$NON-NLS-1$
		} catch (FileNotFoundException e) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND, request.getPathInfo());
			return;
		} catch (IRepositoryAccess.CollisionDetectedException e) {
			throw new ServletException(e);
		}
		response.setContentType("application/xml; charset=UTF-8"); //$NON-NLS-1$
		UtilitiesCommon.copyReader(xmi, response.getWriter(), null, true, false);
	}
}

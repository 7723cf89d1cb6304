/*
 * Accepts a multipart POST and splits its parts: form fields go into a map of field name to string
 * value, and file parts that have a file name go into a map of field name to FileItem. Both maps
 * are then published as servlet context attributes, "propertiesFromApplet" and "filesFromApplet",
 * for other code to read. GET requests do nothing.
 */
package com.ibm.ram.repository.setup.web.wizard.servlets.database;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileItemFactory;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

public class NewDatabaseConfigurationServlet extends HttpServlet implements
		Servlet {

	public NewDatabaseConfigurationServlet() {
	}

	/* (non-Javadoc)
	 * @see javax.servlet.http.HttpServlet#doGet(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
	}

	/* (non-Javadoc)
	 * @see javax.servlet.http.HttpServlet#doPost(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		HashMap parameterMap = new HashMap();
		HashMap fileMap = new HashMap();
	    // A parse failure is rethrown as ServletException, and the context attributes are then
	    // left as they were.
	    try {
	    	// Create a new file upload handler
	        FileItemFactory fiFactory = new DiskFileItemFactory(); 
	    	ServletFileUpload uploadHandler = new ServletFileUpload(fiFactory);
	        // Parse the request
	        List fileItems = uploadHandler.parseRequest(request);
	    	
	    	Iterator fileItemIter = fileItems.iterator();
	    	while (fileItemIter.hasNext()) {
	    		FileItem fi = (FileItem) fileItemIter.next();
	    		if (fi.isFormField()) {
	    			// If a field name repeats, the later value replaces the earlier one.
	    			parameterMap.put(fi.getFieldName(), fi.getString());
	    		}
	    		else {
	    			// File parts with a null or empty file name are skipped, so only parts that
	    			// carry a named file are kept.
	    			if (fi.getName() != null && fi.getName().length() > 0)
	    				fileMap.put(fi.getFieldName(), fi);
	    		}
	    	}
	    } 
	    catch (FileUploadException e) {
	    	throw new ServletException(e.getMessage(), e);
	    }
	    // Context attributes are shared across the whole application, so each POST replaces the
	    // maps left by the previous one.
	    getServletContext().setAttribute("propertiesFromApplet", parameterMap);
	    getServletContext().setAttribute("filesFromApplet", fileMap);
	}

}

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

	protected void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException,
			IOException {
	}

	/**
	 * Takes FileItem objects from the applet and stores them in a session
	 * variable to be used in the next servlet
	 */
	protected void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		HashMap parameterMap = new HashMap(); // map of form field values
		HashMap fileMap = new HashMap(); // map of FileItem objects

		try {
			FileItemFactory fiFactory = new DiskFileItemFactory();
			ServletFileUpload uploadHandler = new ServletFileUpload(fiFactory);
			List fileItems = uploadHandler.parseRequest(request);

			// Iterate through the list of FileItem objects and store the
			// string value if the FileItem is a simple form field, otherwise
			// simply store the FileItem object in a map
			Iterator fileItemIter = fileItems.iterator();
			while (fileItemIter.hasNext()) {
				FileItem fi = (FileItem) fileItemIter.next();
				if (fi.isFormField()) {
					// FileItem is for a string
					parameterMap.put(fi.getFieldName(), fi.getString());

				} else {
					// FileItem is for a file
					if ((fi.getName() != null) && (fi.getName().length() > 0)) {
						fileMap.put(fi.getFieldName(), fi); // using a map
															// allows easy
															// lookup without
															// having to search
															// the list
					}
				}
			}
		} catch (FileUploadException e) {
			throw new ServletException(e);
		}

		// Save the map objects in a session variable so that they can be
		// retrieved when the
		// servlet containing the wizard processing logic is called
		request.getSession().setAttribute("propertiesFromApplet", parameterMap);
		request.getSession().setAttribute("filesFromApplet", fileMap);

	}

}

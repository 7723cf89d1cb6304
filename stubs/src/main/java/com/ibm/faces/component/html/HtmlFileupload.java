package com.ibm.faces.component.html;

import java.io.File;
import java.io.IOException;

import javax.faces.FacesException;
import javax.faces.component.UIInput;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.Part;

import com.ibm.faces.fileupload.util.ContentElement;

/**
 * Stand-in for the IBM JSF widget library's file upload field: a file input of a multipart form
 * (the FacesServlet needs a multipart-config). The uploaded file is stored in a temporary file,
 * whose ContentElement becomes the value; getFilename is the name the browser sent.
 */
public class HtmlFileupload extends UIInput {

	public static final String COMPONENT_TYPE = "com.ibm.faces.HtmlFileupload";

	private String filename;

	/** The field decodes and renders itself. */
	public HtmlFileupload() {
		setRendererType(null);
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public void decode(FacesContext context) {
		HttpServletRequest request = (HttpServletRequest) context.getExternalContext().getRequest();
		String contentType = request.getContentType();
		if (contentType == null || !contentType.startsWith("multipart/")) {
			return;
		}
		try {
			Part part = request.getPart(getClientId(context));
			if (part == null || part.getSubmittedFileName() == null || part.getSubmittedFileName().length() == 0) {
				return;
			}
			File file = File.createTempFile("upload", null);
			file.deleteOnExit();
			file.delete();
			part.write(file.getAbsolutePath());
			filename = part.getSubmittedFileName();
			setSubmittedValue(new ContentElement(file));
		} catch (IOException e) {
			throw new FacesException(e);
		} catch (ServletException e) {
			throw new FacesException(e);
		}
	}

	public void encodeBegin(FacesContext context) throws IOException {
		ResponseWriter writer = context.getResponseWriter();
		writer.startElement("input", this);
		writer.writeAttribute("type", "file", null);
		writer.writeAttribute("id", getClientId(context), null);
		writer.writeAttribute("name", getClientId(context), null);
		writer.endElement("input");
	}
}

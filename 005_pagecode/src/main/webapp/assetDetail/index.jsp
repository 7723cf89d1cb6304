<%@ page contentType="text/html;charset=UTF-8" %><%
	// An asset's details open on its general details, with the asset of the request (guid and v).
	String query = request.getQueryString();
	response.sendRedirect(request.getContextPath() + "/assetDetail/generalDetails.faces" + (query != null ? "?" + query : ""));
%>

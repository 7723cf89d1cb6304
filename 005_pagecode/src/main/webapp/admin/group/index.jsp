<%@ page contentType="text/html;charset=UTF-8" %><%
	// A community's administration opens on its users, with the community of the request (gid).
	String query = request.getQueryString();
	response.sendRedirect(request.getContextPath() + "/admin/group/users.faces" + (query != null ? "?" + query : ""));
%>

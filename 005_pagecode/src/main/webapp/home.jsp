<%@ page contentType="text/html;charset=UTF-8" %><%
	// The home page is the search page (the outcome "home" goes there too).
	response.sendRedirect(request.getContextPath() + "/search/index.faces");
%>

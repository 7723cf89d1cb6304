<%@ page contentType="text/html;charset=UTF-8" %><%
	// My assets opens on its summary.
	response.sendRedirect(request.getContextPath() + "/myAssets/summary.faces");
%>

<%@ page contentType="text/html;charset=UTF-8" session="false" %><%
	// Signs the user out (the rich client calls it to release its web session): the session ends, and the user goes home.
	HttpSession current = request.getSession(false);
	if (current != null) {
		current.invalidate();
	}
	response.sendRedirect(request.getContextPath() + "/home.faces");
%>

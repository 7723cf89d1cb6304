<%@ page contentType="text/html;charset=UTF-8" %><%
	// A request that failed with an exception (web.xml's error page) shows it on the error page, as
	// pagecode.error.Error.doFacesNavigationToError hands an exception to that page.
	session.setAttribute(pagecode.error.Error.SESSION_ERROR_EXCEPTION_KEY, request.getAttribute("javax.servlet.error.exception"));
	response.sendRedirect(request.getContextPath() + "/error/error.faces");
%>

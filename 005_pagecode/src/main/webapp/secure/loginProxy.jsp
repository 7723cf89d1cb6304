<%@ page contentType="text/html;charset=UTF-8" import="java.net.URLEncoder,java.util.Enumeration" %><%
	// The sign-in page: the container signs the user in (the pages under /secure ask for it), and the page sends the
	// user on to its parameter "origin" with the origin's own parameters, else home.
	String origin = request.getParameter("origin");
	StringBuilder target = new StringBuilder(request.getContextPath()).append(origin != null ? origin : "/home.faces");
	char separator = target.indexOf("?") < 0 ? '?' : '&';
	for (Enumeration<?> names = request.getParameterNames(); names.hasMoreElements();) {
		String name = (String) names.nextElement();
		if (!"origin".equals(name)) {
			for (String value : request.getParameterValues(name)) {
				target.append(separator).append(URLEncoder.encode(name, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
				separator = '&';
			}
		}
	}
	response.sendRedirect(target.toString());
%>

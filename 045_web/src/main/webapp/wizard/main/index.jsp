<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/wizard/status.jspf" %>
<h1>index</h1>
<form method="post" action="<%= request.getContextPath() %>/wizard/main/MainServlet">
  <input type="submit" name="MainIndexNextButton" value="MainIndexNextButton">
</form>
</body></html>

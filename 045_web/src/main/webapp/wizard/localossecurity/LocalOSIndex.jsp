<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/wizard/status.jspf" %>
<h1>LocalOSIndex</h1>
<form method="post" action="<%= request.getContextPath() %>/wizard/localossecurity/NewEditLocalOSServlet">
  <input type="submit" name="LocalOSIndexNextButton" value="LocalOSIndexNextButton">
  <input type="submit" name="LocalOSIndexPrevButton" value="LocalOSIndexPrevButton">
  <input type="submit" value="Submit">
</form>
</body></html>

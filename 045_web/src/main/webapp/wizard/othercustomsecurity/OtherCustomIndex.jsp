<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/wizard/status.jspf" %>
<h1>OtherCustomIndex</h1>
<form method="post" action="<%= request.getContextPath() %>/wizard/othercustomsecurity/NewEditOtherCustomServlet">
  <input type="submit" name="OtherCustomIndexNextButton" value="OtherCustomIndexNextButton">
  <input type="submit" name="OtherCustomIndexPrevButton" value="OtherCustomIndexPrevButton">
  <input type="submit" value="Submit">
</form>
</body></html>

<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/wizard/status.jspf" %>
<h1>Settings summary</h1>
<%= show(setupBean.getInitialRAMSettingsStatus()) %>
<%= show(setupBean.getPerformanceTuningSettingsStatus()) %>
<p><a href="<%= request.getContextPath() %>/wizard/summary/index.jsp">Next: the summary</a></p>
</body></html>

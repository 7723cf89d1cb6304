<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>

<f:view beforePhase="#{pc_PermissionsSummary.onPageLoadBegin}">
<html><head><title>Permissions</title></head><body>
<h1>Permissions</h1>
<h:messages/>
</body></html>
</f:view>

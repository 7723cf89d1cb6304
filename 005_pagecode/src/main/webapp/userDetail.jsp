<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>

<f:view beforePhase="#{pc_UserDetail.onPageLoadBegin}">
<html><head><title>User</title></head><body>
<h1>User</h1>
<h:messages/>
</body></html>
</f:view>

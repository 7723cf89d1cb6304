<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>

<f:view beforePhase="#{pc_Success.onPageLoadBegin}">
<html><head><title>Submit an asset: done</title></head><body>
<h1>Submit an asset: done</h1>
<h:messages/>
<%@ include file="/submit/success.jspf" %>
</body></html>
</f:view>

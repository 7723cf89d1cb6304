<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>

<f:view>
<html><head><title>Submit an asset: associate</title></head><body>
<h1>Submit an asset: associate</h1>
<h:messages/>
<%@ include file="/submit/assetRelationship.jspf" %>
</body></html>
</f:view>

<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>

<f:view>
<html><head><title>Update an asset: confirm</title></head><body>
<h1>Update an asset: confirm</h1>
<%@ include file="/submit/assetConfirm.jspf" %>
</body></html>
</f:view>

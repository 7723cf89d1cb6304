<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>

<f:view>
<html><head><title>Asset deleted</title></head><body>
<h1>Asset deleted</h1>
<h:messages/>
</body></html>
</f:view>

<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>

<f:view>
<html><head><title>About</title></head><body>
<h1>About</h1>
<h:outputText id="version" value="#{pc_About.version}"/>
</body></html>
</f:view>

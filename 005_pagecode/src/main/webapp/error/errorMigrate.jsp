<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>

<f:view beforePhase="#{pc_ErrorMigrate.onPageLoadBegin}">
<html><head><title>Migration</title></head><body>
<h1>Migration</h1>
<h:messages/>
<h:form id="form">
<h:commandButton id="b0" value="Migrate" action="#{pc_ErrorMigrate.doMigrate}"/>
</h:form>
</body></html>
</f:view>

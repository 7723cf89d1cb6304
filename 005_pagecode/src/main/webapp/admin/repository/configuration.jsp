<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>

<f:view beforePhase="#{pc_AdvancedConfiguration.onPageLoadBegin}">
<html><head><title>Configuration</title></head><body>
<h1>Configuration</h1>
<h:messages/>
<h:form id="form">
<h:commandButton id="b0" value="Save" action="#{pc_AdvancedConfiguration.doSaveConfiguration}"/>
</h:form>
</body></html>
</f:view>

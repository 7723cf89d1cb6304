<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>

<f:view beforePhase="#{pc_Error.onPageLoadBegin}">
<html><head><title>Error</title></head><body>
<h1>Error</h1>
<h:messages/>
<p>Message: <h:outputText value="#{pc_Error.errorMessage}"/></p>
<h:form id="form">
<p>Comments: <h:inputTextarea id="in0" value="#{pc_Error.comments}"/></p>
<h:commandButton id="b0" value="Request access" action="#{pc_Error.doRequestAccess}"/>
<h:commandButton id="b1" value="Notify the administrator" action="#{pc_Error.doNotifyAdmin}"/>
</h:form>
</body></html>
</f:view>

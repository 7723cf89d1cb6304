<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>

<f:view beforePhase="#{pc_Error.onPageLoadBegin}">
<html><head><title>Error</title></head><body>
<h1>Error</h1>
<h:messages/>
<p><h:outputText id="message" value="#{pc_Error.errorMessage}"/></p>
<h:form id="form">
<p>Comments: <h:inputTextarea id="in0" value="#{pc_Error.comments}"/></p>
<h:panelGroup rendered="#{pc_Error.canAskPermission}"><p><h:commandButton id="b0" value="#{pc_Error.askPermissionMsg}" action="#{pc_Error.doRequestAccess}"/></p></h:panelGroup>
<h:panelGroup rendered="#{pc_Error.showLinkText}"><p><h:commandButton id="b1" value="#{pc_Error.linkText}" action="#{pc_Error.doNotifyAdmin}"/></p></h:panelGroup>
</h:form>
<h:panelGroup rendered="#{pc_Error.showTrace}"><pre><h:outputText id="trace" value="#{pc_Error.traceContent}"/></pre></h:panelGroup>
</body></html>
</f:view>

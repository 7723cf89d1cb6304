<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>

<f:view beforePhase="#{pc_Update.onPageLoadBegin}">
<html><head><title>Update an asset</title></head><body>
<h1>Update an asset</h1>
<h:messages/>
<h:form id="form">
<%@ include file="/submit/assetInfo.jspf" %>
<h:commandButton id="b0" value="Next" action="#{submitAssetHandler.submitAssetInfo.doNextAction}"/>
<h:commandButton id="b1" value="Cancel" action="#{submitAssetHandler.doCancelAction}"/>
</h:form>
</body></html>
</f:view>

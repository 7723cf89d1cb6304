<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>

<f:view>
<html><head><title>Submit an asset: attach</title></head><body>
<h1>Submit an asset: attach</h1>
<h:messages/>
<h:form id="form">
<h:commandButton id="b0" value="Back" action="#{submitAssetHandler.submitAssetFile.doBackAction}"/>
<h:commandButton id="b1" value="Next" action="#{submitAssetHandler.submitAssetFile.doNextAction}"/>
<h:commandButton id="b2" value="Cancel" action="#{submitAssetHandler.doCancelAction}"/>
</h:form>
</body></html>
</f:view>

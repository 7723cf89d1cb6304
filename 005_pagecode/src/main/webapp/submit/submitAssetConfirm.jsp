<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>

<f:view>
<html><head><title>Submit an asset: confirm</title></head><body>
<h1>Submit an asset: confirm</h1>
<h:messages/>
<h:form id="form">
<p>Comment: <h:inputText id="in0" value="#{submitAssetHandler.submitAssetConfirm.updateComment}"/></p>
<h:commandButton id="b0" value="Back" action="#{submitAssetHandler.goToAssetRelationshipPage}"/>
<h:commandButton id="b1" value="Finish" action="#{submitAssetHandler.doFinishAction}"/>
<h:commandButton id="b2" value="Cancel" action="#{submitAssetHandler.doCancelAction}"/>
</h:form>
</body></html>
</f:view>

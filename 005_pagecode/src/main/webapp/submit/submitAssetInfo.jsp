<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>

<f:view>
<html><head><title>Submit an asset: describe</title></head><body>
<h1>Submit an asset: describe</h1>
<h:messages/>
<h:form id="form">
<p>Name: <h:inputText id="in0" value="#{submitAssetHandler.submitAssetInfo.assetName}"/></p>
<p>Version: <h:inputText id="in1" value="#{submitAssetHandler.submitAssetInfo.assetVersion}"/></p>
<p>Short description: <h:inputText id="in2" value="#{submitAssetHandler.submitAssetInfo.shortDescription}"/></p>
<p>Description: <h:inputTextarea id="in3" value="#{submitAssetHandler.submitAssetInfo.description}"/></p>
<p>Tags: <h:inputText id="in4" value="#{submitAssetHandler.submitAssetInfo.tags}"/></p>
<h:commandButton id="b0" value="Next" action="#{submitAssetHandler.submitAssetInfo.doNextAction}"/>
<h:commandButton id="b1" value="Cancel" action="#{submitAssetHandler.doCancelAction}"/>
</h:form>
</body></html>
</f:view>

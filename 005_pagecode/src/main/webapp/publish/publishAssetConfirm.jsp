<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>

<f:view>
<html><head><title>Publish an asset: confirm</title></head><body>
<h1>Publish an asset: confirm</h1>
<h:messages/>
<h2><h:outputText id="name" value="#{publishAssetHandler.asset.name}"/> <h:outputText id="version" value="#{publishAssetHandler.asset.version}"/></h2>
<h:outputText id="categories" value="#{publishAssetHandler.publishAssetClassify.classificationHtml}" escape="false"/>
<h:form id="form">
<h:commandButton id="b0" value="Back" action="back"/>
<h:commandButton id="b1" value="Finish" action="#{publishAssetHandler.doFinishAction}"/>
</h:form>
</body></html>
</f:view>

<%@ page contentType="text/html; charset=UTF-8" %>
<%-- Runs the deployment action chosen on the install page (install, update, uninstall or start) and writes its progress. --%>
<%@ page import="com.ibm.ram.repository.setup.web.access.InstallRAMSetupBean, com.ibm.ram.repository.setup.web.access.RAMConfigurationBean" %>
<html><body><pre>
<% RAMConfigurationBean setupBean = (RAMConfigurationBean) session.getAttribute("ramConfigurationBean");
   InstallRAMSetupBean installBean = setupBean.getInstallRAMSetupBean();
   installBean.setResponse(response);
   String action = installBean.getDeployAction();
   if ("install".equals(action)) {
       installBean.installRAM();
   } else if ("update".equals(action)) {
       installBean.updateRAM();
   } else if ("uninstall".equals(action)) {
       installBean.uninstallRAM();
   } else if ("start".equals(action)) {
       installBean.startRAM();
   } %>
</pre></body></html>

package com.ibm.ram.internal.rich.ui.hover;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;

import org.eclipse.ui.PlatformUI;
import org.junit.Test;

import com.ibm.ram.internal.jaxb.Link;
import com.ibm.ram.internal.jaxb.Policy;
import com.ibm.ram.internal.jaxb.PolicyConfiguration;
import com.ibm.ram.internal.jaxb.SimpleLiteral;
import com.ibm.ram.internal.rich.ui.RichClientBundleTest;
import com.ibm.ram.internal.rich.ui.hover.LifecyclePoliciesHoverContentJob.PolicyDetail;

/**
 * The hover over the lifecycle policies of the asset editor's General page, in the workbench that the build lays out:
 * each policy's title is set in the middle of its line.
 */
public class LifecyclePoliciesHoverContentJobTest {

	@Test(timeout = 240000)
	public void eachPolicyTitleIsAlignedToTheMiddle() throws Exception {
		assertEquals("&nbsp;&nbsp;<span style=\"vertical-align: middle;\">Naming</span><br>"
				+ "&nbsp;&nbsp;<span style=\"vertical-align: middle;\">Licence header</span><br> ",
				RichClientBundleTest.printedInTheWorkbench("check ", InTheWorkbench.class.getName()));
	}

	/** In the workbench: the hover's body for two policies, printed on a line "check ...". */
	public static class InTheWorkbench {

		static PolicyDetail policy(String name) {
			SimpleLiteral title = new SimpleLiteral();
			title.getContent().add(name);
			Link<Policy> policy = new Link<Policy>();
			policy.setTitle(title);
			PolicyConfiguration configuration = new PolicyConfiguration();
			configuration.setPolicy(policy);
			return new PolicyDetail(configuration, null);
		}

		public static void main(String[] args) throws Exception {
			while (!PlatformUI.isWorkbenchRunning()) {
				Thread.sleep(500);
			}
			final LifecyclePoliciesHoverContentJob job = new LifecyclePoliciesHoverContentJob(
					new PolicyDetail[] { policy("Naming"), policy("Licence header") }, null, null);
			PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
				public void run() {
					try {
						Method text = LifecyclePoliciesHoverContentJob.class.getDeclaredMethod("getCalculatedText");
						text.setAccessible(true);
						String html = (String) text.invoke(job);
						System.out.println("check " + html.substring(html.indexOf("<body>") + 6, html.indexOf("</body>")));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
}

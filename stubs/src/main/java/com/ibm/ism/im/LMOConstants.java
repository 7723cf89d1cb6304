// Plain stand-in for the management application's integration modules (com.ibm.ism, not served by any registry): the
// constants of the integration module operations (none that the handlers here read).
package com.ibm.ism.im;

public interface LMOConstants {
}

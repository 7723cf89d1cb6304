// Plain stand-in for the management application's integration modules (com.ibm.ism, not served by any registry): a definitive
// software library record.
package com.ibm.ism.pmrel.app.dsl;

import psdi.mbo.MboRemote;

public interface PmRelDslMboRemote extends MboRemote {
}

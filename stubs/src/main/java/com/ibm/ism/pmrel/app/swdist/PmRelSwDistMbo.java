// Plain stand-in for the management application's integration modules (com.ibm.ism, not served by any registry): a software
// distribution record.
package com.ibm.ism.pmrel.app.swdist;

import psdi.mbo.Mbo;

public class PmRelSwDistMbo extends Mbo {
}

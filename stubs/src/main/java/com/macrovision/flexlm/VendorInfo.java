/*
 * Stand-in for the FlexLM licence client library (not served by any registry). No licence server can be
 * reached through it: every request is refused, so the repository's licence check stays in force.
 */
package com.macrovision.flexlm;


/** The vendor daemon whose licences a source asks for; a subclass names it. */
public class VendorInfo {
}

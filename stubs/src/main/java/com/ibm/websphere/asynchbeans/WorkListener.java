package com.ibm.websphere.asynchbeans;

/**
 * Stand-in for the WebSphere asynchronous beans API (not served by any registry): told when a
 * started work is accepted, rejected, started and completed.
 */
public interface WorkListener {
}

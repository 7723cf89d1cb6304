package org.melmezo.asset.internal.query.ast;

/**
 * A part of a parsed asset query.
 */
public interface Node {
}

package com.ibm.ram.repository.sdo;

/**
 * The derived data of an asset that is brought up to date after the asset is saved: its
 * relations and its entitlements. The asset row keeps the pending ones as a bitmap of these
 * constants' ordinals (A_INLINE_FLAGS).
 */
public enum InlineChange {
	relations, entitlements
}

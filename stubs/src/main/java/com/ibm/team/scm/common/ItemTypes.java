/*
 * Stand-in for the Jazz team server's source control client (not served by any registry): a
 * repository on this machine answers from the loopback team server's source control items (LoopbackSCM).
 */
package com.ibm.team.scm.common;

import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.UUID;

/** Handles of items that are known by their id only. */
class ItemTypes {
	static IItemType type() {
		return new IItemType() {
			public IItemHandle createItemHandle(final UUID itemId, UUID stateId) {
				return new IItemHandle() {
					public UUID getItemId() {
						return itemId;
					}
				};
			}
		};
	}
}

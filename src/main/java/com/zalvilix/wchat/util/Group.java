/*
 * Builds group ids in the form G$owner$timestamp and derives the member and history folder ids
 * from a group id through FolderID.onProperty.
 */
package com.zalvilix.wchat.util;

import com.zalvilix.wchat.protocol.FolderID;

/**
 * Defines util functions corresponding to server end.
 * @see FolderID
 */
public final class Group {
	/**
	 * ID format: G$[owner]$[time]
	 */
	public static final String ID_PREFIX = "G";
	public static final char ID_SPLIT = '$';
	public static final String PROP_MEMBERS = "GMembers";
	public static final String PROP_HISTORY = "GHistory";

	public static String generateId(String owner, long timestamp) {
		// Example: generateId("u1", 42) returns "G$u1$42"; the literal '$' equals ID_SPLIT.
		return ID_PREFIX + '$' + owner + '$' + timestamp;
	}

	public static String memberFolderId(String id) {
		return FolderID.onProperty(id, PROP_MEMBERS);
	}

	public static String historyFolderId(String id) {
		return FolderID.onProperty(id, PROP_HISTORY);
	}
}

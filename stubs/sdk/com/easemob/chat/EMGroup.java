/*
 * Stand-in for the chat SDK's group (no registry serves it): a group kept in memory by the
 * stand-in EMGroupManager.
 */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EMGroup {

	private final String groupName;
	private final boolean isPublic;
	private final List<String> members;

	EMGroup(String groupName, boolean isPublic, String[] members) {
		this.groupName = groupName;
		this.isPublic = isPublic;
		this.members = new ArrayList<String>(Arrays.asList(members));
	}

	public String getGroupName() {
		return groupName;
	}

	public boolean isPublic() {
		return isPublic;
	}

	public List<String> getMembers() {
		return members;
	}
}

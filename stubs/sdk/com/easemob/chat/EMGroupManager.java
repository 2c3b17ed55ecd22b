/*
 * Stand-in for the chat SDK's group manager (no registry serves it): groups live in memory, with
 * ids "1", "2", ... in the order they are created.
 */
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

public class EMGroupManager {

	private static EMGroupManager instance;
	private final List<EMGroup> groups = new ArrayList<EMGroup>();

	public static synchronized EMGroupManager getInstance() {
		if (instance == null) {
			instance = new EMGroupManager();
		}
		return instance;
	}

	/**
	 * desc, needApprovalRequired and maxUsers are ignored here, while the SDK sends them with the
	 * new group.
	 */
	public synchronized EMGroup createPublicGroup(String groupName, String desc, String[] members,
			boolean needApprovalRequired, int maxUsers) throws EaseMobException {
		return create(groupName, true, members);
	}

	public synchronized EMGroup createPrivateGroup(String groupName, String desc, String[] members,
			boolean allowInvite, int maxUsers) throws EaseMobException {
		return create(groupName, false, members);
	}

	private EMGroup create(String groupName, boolean isPublic, String[] members) throws EaseMobException {
		if (groupName == null || groupName.isEmpty()) {
			throw new EaseMobException("group name is empty");
		}
		EMGroup group = new EMGroup(groupName, isPublic, members);
		groups.add(group);
		return group;
	}

	public synchronized EMGroup getGroupFromServer(String groupId) throws EaseMobException {
		int index = Integer.parseInt(groupId) - 1;
		if (index < 0 || index >= groups.size()) {
			throw new EaseMobException("group not found: " + groupId);
		}
		return groups.get(index);
	}

	/**
	 * Empty here, whereas the SDK keeps the group in its local store.
	 */
	public void createOrUpdateLocalGroup(EMGroup group) {
	}
}

/*
 * Mutable member of an axis tuple, built through one of four constructors that each set a
 * different subset of parent, caption, unique name and level index, while the other fields keep
 * their defaults.
 */
package com.sap.dataexplorer.core.olap.impl;

import com.sap.dataexplorer.core.common.Property;
import com.sap.dataexplorer.core.olap.Member;

import java.util.ArrayList;
import java.util.List;

public class MemberImpl implements Member {

	/**
	 * Only the parent-taking constructor sets this and there is no setter, so members built
	 * otherwise report null, which the Member contract reads as top level.
	 */
	private Member parent = null;
	private String caption = "";
	private String uniqueName = "";
	private List<Property> properties = new ArrayList<Property>();
	private int levelIndex = 0;
	/**
	 * Defaults to -1 rather than 0, so a member whose count was never set can be told apart from
	 * one with no children.
	 */
	private int childrenCount = -1;

	public MemberImpl() {
	}

	public MemberImpl(String caption, String uniqueName, int levelIndex) {
		this.caption = caption;
		this.uniqueName = uniqueName;
		this.levelIndex = levelIndex;
	}

	public MemberImpl(String caption, String uniqueName) {
		this.caption = caption;
		this.uniqueName = uniqueName;
	}

	/**
	 * Level index stays 0 here even when a parent is given, so it must be set with setLevelIndex.
	 */
	public MemberImpl(Member parent, String caption, String uniqueName) {
		this.parent = parent;
		this.caption = caption;
		this.uniqueName = uniqueName;
	}

	@Override
	public Member getParent() {
		return this.parent;
	}

	@Override
	public String getCaption() {
		return this.caption;
	}

	@Override
	public String getUniqueName() {
		return this.uniqueName;
	}

	@Override
	public List<Property> getProperties() {
		return this.properties;
	}

	@Override
	public int getLevelIndex() {
		return this.levelIndex;
	}

	@Override
	public int getChildrenCount() {
		return this.childrenCount;
	}

	public void setUniqueName(String uniqueName) {
		this.uniqueName = uniqueName;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public void setLevelIndex(int levelIndex) {
		this.levelIndex = levelIndex;
	}

	public void setChildrenCount(int childrenCount) {
		this.childrenCount = childrenCount;
	}
}

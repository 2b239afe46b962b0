package com.sap.dataexplorer.ui.view.hierarchies;

import java.util.ArrayList;
import java.util.List;

/**
 * One member row of a hierarchy as read from the database, with the child rows found for it.
 */
class HierarchyValueHelpWrapper {
	private String memberName;
	/**
	 * A child row's parent field holds this value.
	 */
	private String memberUniqueName;
	private String memberDescription;
	private String levelName;
	/**
	 * Unique name of the parent member; empty for the root.
	 */
	private String parent;
	private int levelNumber;
	/**
	 * Starts empty, never null, so callers add children through getChildren directly.
	 */
	private List<HierarchyValueHelpWrapper> children = new ArrayList<HierarchyValueHelpWrapper>();

	String getmemberName() {
		return memberName;
	}

	void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	String getMemberUniqueName() {
		return memberUniqueName;
	}

	void setMemberUniqueName(String memberUniqueName) {
		this.memberUniqueName = memberUniqueName;
	}

	String getMemberDescription() {
		return memberDescription;
	}

	void setMemberDescription(String memberDescription) {
		this.memberDescription = memberDescription;
	}

	void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	String getParent() {
		return parent;
	}

	void setParent(String parent) {
		this.parent = parent;
	}

	int getLevelNumber() {
		return levelNumber;
	}

	void setLevelNumber(int levelNumber) {
		this.levelNumber = levelNumber;
	}

	/**
	 * @return the live list of child rows, empty at first
	 */
	List<HierarchyValueHelpWrapper> getChildren() {
		return children;
	}
}

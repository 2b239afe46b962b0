package com.sap.dataexplorer.ui.dialogs.members;

/**
 * A chosen value: the caption and unique name of a member, or a typed custom value held in both.
 */
public class MemberValue {
	private final String caption;
	private final String uniqueName;

	/**
	 * Both strings are stored as given, without checks.
	 */
	public MemberValue(String caption, String uniqueName) {
		this.caption = caption;
		this.uniqueName = uniqueName;
	}

	public String getCaption() {
		return caption;
	}

	public String getUniqueName() {
		return uniqueName;
	}
}

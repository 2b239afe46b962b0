/*
 * Holds the boolean switches handed to the members dialog and its composite. Instances are plain
 * mutable holders: create one with the defaults below and call the setters before passing it in.
 * MembersDialog reads isForMemberSelection and isAllowMultipleSelection to choose its title and
 * buttons, and passes the whole object to MembersComposite.
 */
package com.sap.dataexplorer.ui.dialogs.members;

public class MembersCompositeOptions
{
	/**
	 * When false the dialog is a preview: it has only an OK button, and okPressed leaves the
	 * initial selection list as it was.
	 */
	private boolean isForMemberSelection				= false;
	private boolean isAllowCustomValues					= false;
	/**
	 * MembersDialog reads this flag only when isForMemberSelection is true, and uses it to choose
	 * the multi-select title.
	 */
	private boolean isAllowMultipleSelection			= false;
	/**
	 * These three flags start enabled; every other flag starts disabled.
	 */
	private boolean isAllowViewProperties				= true;
	private boolean isAllowViewChildrenCount			= true;
	private boolean isAllowDisplayMode					= true;
	private boolean isAllowCollapseAll					= false;
	private boolean isAllowExpandAll					= false;
	
	/**
	 * No constructor takes values, so callers change the defaults through the setters.
	 */
	public MembersCompositeOptions()
	{
	}

	public boolean isForMemberSelection()
	{
		return isForMemberSelection;
	}

	public void setForMemberSelection(boolean isForMemberSelection)
	{
		this.isForMemberSelection = isForMemberSelection;
	}
	
	public boolean isAllowCustomValues()
	{
		return isAllowCustomValues;
	}

	public void setAllowCustomValues(boolean isAllowCustomValues)
	{
		this.isAllowCustomValues = isAllowCustomValues;
	}

	public boolean isAllowMultipleSelection()
	{
		return isAllowMultipleSelection;
	}

	public void setAllowMultipleSelection(boolean isAllowMultipleSelection)
	{
		this.isAllowMultipleSelection = isAllowMultipleSelection;
	}
	
	public boolean isAllowViewProperties()
	{
		return isAllowViewProperties;
	}

	public void setAllowViewProperties(boolean isAllowViewProperties)
	{
		this.isAllowViewProperties = isAllowViewProperties;
	}
	
	public boolean isAllowViewChildrenCount()
	{
		return isAllowViewChildrenCount;
	}

	public void setAllowViewChildrenCount(boolean isAllowViewChildrenCount)
	{
		this.isAllowViewChildrenCount = isAllowViewChildrenCount;
	}

	public boolean isAllowDisplayMode()
	{
		return isAllowDisplayMode;
	}

	public void setAllowDisplayMode(boolean isAllowDisplayMode)
	{
		this.isAllowDisplayMode = isAllowDisplayMode;
	}

	public boolean isAllowCollapseAll()
	{
		return isAllowCollapseAll;
	}

	public void setAllowCollapseAll(boolean isAllowCollapseAll)
	{
		this.isAllowCollapseAll = isAllowCollapseAll;
	}

	public boolean isAllowExpandAll()
	{
		return isAllowExpandAll;
	}

	public void setAllowExpandAll(boolean isAllowExpandAll)
	{
		this.isAllowExpandAll = isAllowExpandAll;
	}
}

package com.sap.dataexplorer.ui.dialogs.members;

import com.sap.dataexplorer.core.olap.Member;

/**
 * Implementations decide which {@link Member} can be selected.
 */
public interface IMemberSelectBehaviour
{
	/**
	 * 
	 * @param member
	 * @return <code>true</code> when member can be selected and <code>false</code> otherwise.
	 */
	boolean canSelect(Member member);
}

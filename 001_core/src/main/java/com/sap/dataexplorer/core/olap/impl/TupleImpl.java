/*
 * Fixed-size tuple wrapping a non-null members array whose length is the member count. The array
 * is stored and returned by getMembers without copying, so changes to it show through the tuple.
 */
package com.sap.dataexplorer.core.olap.impl;

import com.sap.dataexplorer.core.olap.Tuple;

public class TupleImpl implements Tuple {

	private MemberImpl[] members = null;

	public TupleImpl(MemberImpl[] members) {
		if (members == null) {
			throw new IllegalArgumentException("members cannot be null");
		}
		this.members = members;
	}

	@Override
	public MemberImpl getMember(int index) {
		return this.members[index];
	}

	@Override
	public int getMemberCount() {
		return this.members.length;
	}

	public MemberImpl[] getMembers() {
		return this.members;
	}
}

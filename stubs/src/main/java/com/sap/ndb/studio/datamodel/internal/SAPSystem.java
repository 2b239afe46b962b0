/* Plain stand-in for the host IDE's system model, written from this project's callers. */
package com.sap.ndb.studio.datamodel.internal;

import com.sap.ndb.studio.datamodel.ISAPSystem;

/**
 * A database system known to the host, with its name.
 */
public class SAPSystem implements ISAPSystem {
	private final String name;

	public SAPSystem(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}

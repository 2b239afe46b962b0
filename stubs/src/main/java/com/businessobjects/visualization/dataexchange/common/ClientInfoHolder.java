/* Plain stand-in for the outside chart engine, written from this project's callers. */
package com.businessobjects.visualization.dataexchange.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Extra named values a client attaches to a label.
 */
public class ClientInfoHolder {
	private final Map<String, String> properties = new HashMap<String, String>();

	public Map<String, String> getProperties() {
		return properties;
	}

	public String getProperty(String name) {
		return properties.get(name);
	}
}

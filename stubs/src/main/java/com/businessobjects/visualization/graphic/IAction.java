/* Plain stand-in for the outside chart engine, written from this project's callers. */
package com.businessobjects.visualization.graphic;

import java.util.Locale;

/**
 * An action with a display name.
 */
public interface IAction {
	String getName(Locale locale);
}

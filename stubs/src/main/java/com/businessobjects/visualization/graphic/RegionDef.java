/* Plain stand-in for the outside chart engine, written from this project's callers. */
package com.businessobjects.visualization.graphic;

/**
 * The definition of a region: the actions it offers.
 */
public class RegionDef {
	private final RegionAction[] actions;

	public RegionDef(RegionAction... actions) {
		this.actions = actions;
	}

	public RegionAction[] getActions() {
		return actions;
	}
}

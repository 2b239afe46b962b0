/*
 * Level-based hierarchy whose ordered level list is returned as the live list; callers append
 * levels top-down, and the level at index i is the one queried for a path of length i.
 */
package com.sap.dataexplorer.core.hierarchies.impl;

import com.sap.dataexplorer.core.hierarchies.Level;
import com.sap.dataexplorer.core.hierarchies.LevelBasedHierarchy;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of a level based hierarchy.
 * 
 * @see LevelBasedHierarchy
 */
public class LevelBasedHierarchyImpl extends HierarchyImpl implements LevelBasedHierarchy {

	private List<Level> levels = new ArrayList<Level>();
	
	public LevelBasedHierarchyImpl(String name) {
		super(name);
	}

	@Override
	public List<Level> getLevels() {
		return this.levels;
	}
}

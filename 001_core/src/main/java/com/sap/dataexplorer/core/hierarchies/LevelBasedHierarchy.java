package com.sap.dataexplorer.core.hierarchies;

import java.util.List;

/**
 * Represents a level-based hierarchy that can be visualized by a {@link HierarchyNodeProvider}
 * in the hierarchy tree. A level-based hierarchy consists of multiple levels, i.e. 
 * {@link Level} objects, which store the information about the captions (descriptions)
 * and keys of the level members.
 * 
 * <p>Use the {@link HierarchyFactory#createLevelBasedHierarchy(String)} method to obtain a 
 * new instance of this type.</p>
 * 
 * @see HierarchyNodeProvider
 * @see HierarchyFactory
 */
public interface LevelBasedHierarchy extends Hierarchy {
	/**
	 * @return Ordered list of levels defining the hierarchy. The first level member is located on
	 * the highest hierarchy level.
	 * @see Level
	 */
	public List<Level> getLevels();
}

package com.sap.dataexplorer.core.hierarchies;

import com.sap.dataexplorer.core.dataprovider.QueryExecutor;
import com.sap.dataexplorer.core.dataprovider.QueryObject;
import com.sap.dataexplorer.core.hierarchies.impl.LevelBasedHierarchyImpl;
import com.sap.dataexplorer.core.hierarchies.impl.LevelBasedHierarchyNodeProvider;
import com.sap.dataexplorer.core.hierarchies.impl.LevelImpl;
import com.sap.dataexplorer.core.hierarchies.impl.ParentChildHierarchyImpl;
import com.sap.dataexplorer.core.hierarchies.impl.ParentChildHierarchyNodeProvider;
import com.sap.dataexplorer.core.query.FilterNode;

/**
 * Factory responsible for creating Hierarchy- and Level-objects.
 */
public class HierarchyFactory {
	
	/**
	 * Creates a {@link LevelBasedHierarchy} object with the given name.
	 * 
	 * @param name Name of the new hierarchy
	 * @return A new hierarchy object with the given name
	 * @see LevelBasedHierarchy
	 */
	public static LevelBasedHierarchy createLevelBasedHierarchy(String name) {
		// The new hierarchy starts with no levels and no attributes; callers fill the mutable
		// lists returned by getLevels and getAttributes.
		return new LevelBasedHierarchyImpl(name);
	}
	
	/**
	 * Creates a {@link Level} object with the given key and caption attributes.
	 * 
	 * @param captionAttribute The dimension attribute representing
	 * captions, i.e. descriptions, of the level members
	 * @param keyAttribute The dimension attribute representing
	 * keys, i.e. usually IDs, of the level members
	 * @return A new level object with the given key and caption attributes
	 * @see LevelBasedHierarchy
	 */
	public static Level createLevel(QueryObject keyAttribute, QueryObject captionAttribute) {
		return new LevelImpl(keyAttribute, captionAttribute);
	}
	
	/**
	 * Creates a {@link ParentChildHierarchy} object with the given name and 
	 * key, parent-key and caption attributes.
	 * 
	 * @param name Name of the new hierarchy
	 * @param keyAttribute The attribute representing the key of hierarchy nodes
	 * @param parentKeyAttribute The attribute representing the parent key of hierarchy nodes;
	 * root nodes are the ones with the parent key set to NULL
	 * @param captionAttribute The attribute representing the captions, i.e. 
	 * descriptions, etc., of hierarchy nodes
	 * @return A new hierarchy object created with the given parameters
	 * @see ParentChildHierarchy
	 */
	public static ParentChildHierarchy createParentChildHierarchy(String name, QueryObject keyAttribute, QueryObject parentKeyAttribute, QueryObject captionAttribute) {
		// No argument is checked here; null attributes only fail later, when the node provider
		// builds its query from them.
		return new ParentChildHierarchyImpl(name, keyAttribute, parentKeyAttribute, captionAttribute);
	}
	
	/**
	 * <p>Creates a {@link HierarchyNodeProvider} object for the given {@link Hierarchy} and {@link QueryExecutor}.</p>
	 * <p>Will raise an {@link UnsupportedOperationException} if the hierarchy is not supported.</p>
	 * 
	 * @param hierarchy The hierarchy object
	 * @param queryExecutor The query executor
	 * @param filterNode A filter node that should be combined with all generated queries using the logical AND operator.
	 * Can be null if no additional filtering logic should be applied
	 * @return A hierarchy node provider object, ready for use
	 * @throws UnsupportedOperationException Raised if {@link HierarchyNodeProvider} implementation is not available for the given
	 * {@link Hierarchy} type
	 * @throws IllegalArgumentException Raised if the hierarchy or the query executor is null
	 */
	public static HierarchyNodeProvider createHierarchyNodeProvider(Hierarchy hierarchy, QueryExecutor queryExecutor, FilterNode filterNode) {
		// Both checks run before the type dispatch, so a null hierarchy yields
		// IllegalArgumentException rather than UnsupportedOperationException.
		if (hierarchy==null) throw new IllegalArgumentException();
		if (queryExecutor==null) throw new IllegalArgumentException();
		// Dispatch is by instanceof, so an object implementing both hierarchy interfaces is
		// treated as level-based because that branch is tested first.
		if (hierarchy instanceof LevelBasedHierarchy) {
			LevelBasedHierarchy lvlHierarchy = (LevelBasedHierarchy)hierarchy;
			return new LevelBasedHierarchyNodeProvider(lvlHierarchy, queryExecutor, filterNode);
		} else if (hierarchy instanceof ParentChildHierarchy) {
			ParentChildHierarchy pcHierarchy = (ParentChildHierarchy)hierarchy;
			return new ParentChildHierarchyNodeProvider(pcHierarchy, queryExecutor, filterNode);
		} else {
			// Reached for any Hierarchy that implements neither LevelBasedHierarchy nor
			// ParentChildHierarchy.
			throw new UnsupportedOperationException("Unsupported hierarchy type");
		}
	}
}

/* Plain stand-in for the host IDE's system model, written from this project's callers. */
package com.sap.ndb.studio.datamodel.controler;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The host's model tree. Without the host there are no systems, so the tree holds only its root.
 */
public final class DataModel {
	private static final Tree TREE = new Tree();

	private DataModel() {
	}

	public static Tree getTree() {
		return TREE;
	}

	/**
	 * A tree of model elements.
	 */
	public static final class Tree {
		private final Object root = new Object();

		public Object getRoot() {
			return root;
		}

		/**
		 * @return the elements of the given type under the given node: none, since the tree holds only its root
		 */
		public <E> Collection<E> getElements(Object node, Class<E> type) {
			return new ArrayList<E>();
		}
	}
}

/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.basic.qp;

import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Decides what happens when a local selection is dragged onto a query panel item. The behaviour set on an
 * item also serves all items nested in it that have none of their own.
 */
public interface IDropBehaviour {
	/**
	 * Whether the selection may be dropped into the target item at the given index among its child items.
	 */
	boolean canDropSelection(IStructuredSelection selection, AbstractItem targetItemContainer, int itemIndex, boolean isCopy);

	/**
	 * Called when the selection was dropped into the target item at the given index among its child items.
	 */
	void selectionDropped(IStructuredSelection selection, AbstractItem targetItemContainer, int itemIndex, boolean isCopy);

	/**
	 * Called when an item was dragged and dropped where nothing accepted it.
	 */
	void itemDroppedOutside(AbstractItem item);

	/**
	 * Behaviour that accepts nothing and ignores everything; subclasses override what they need.
	 */
	abstract class AbstractDropBehaviour implements IDropBehaviour {
		public boolean canDropSelection(IStructuredSelection selection, AbstractItem targetItemContainer, int itemIndex, boolean isCopy) {
			return false;
		}

		public void selectionDropped(IStructuredSelection selection, AbstractItem targetItemContainer, int itemIndex, boolean isCopy) {
		}

		public void itemDroppedOutside(AbstractItem item) {
		}
	}
}

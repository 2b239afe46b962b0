/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.basic.qp;

import org.eclipse.swt.widgets.Event;

/**
 * Listener for key presses and clicks on query panel items. A listener registered on an item also hears
 * the events of all items nested in it; the item passed is the one the event happened on.
 */
public interface ItemListener {
	void itemKeyDown(AbstractItem item, Event event);

	void itemKeyUp(AbstractItem item, Event event);

	void itemClicked(AbstractItem item);

	/**
	 * Empty implementation to override only what is needed.
	 */
	class ItemAdapter implements ItemListener {
		public void itemKeyDown(AbstractItem item, Event event) {
		}

		public void itemKeyUp(AbstractItem item, Event event) {
		}

		public void itemClicked(AbstractItem item) {
		}
	}
}

/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.basic.qp;

/**
 * Listener for clicks on the images of a result object; x and y are relative to the result object.
 */
public interface ResultObjectListener {
	void leftImageClicked(ResultObject source, int x, int y);

	void rightImageClicked(ResultObject source, int x, int y);

	void menuImageClicked(ResultObject source, int x, int y);

	/**
	 * Empty implementation to override only what is needed.
	 */
	class ResultObjectAdapter implements ResultObjectListener {
		public void leftImageClicked(ResultObject source, int x, int y) {
		}

		public void rightImageClicked(ResultObject source, int x, int y) {
		}

		public void menuImageClicked(ResultObject source, int x, int y) {
		}
	}
}

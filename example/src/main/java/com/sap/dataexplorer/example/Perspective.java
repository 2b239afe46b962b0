package com.sap.dataexplorer.example;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * The example's one perspective: just the editor area.
 */
public class Perspective implements IPerspectiveFactory {
	public void createInitialLayout(IPageLayout layout) {
		// No views are added, so the layout holds only the editor area.
		layout.setEditorAreaVisible(true);
	}
}

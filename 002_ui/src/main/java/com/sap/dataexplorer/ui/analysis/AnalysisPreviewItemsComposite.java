/*
 * Hosts one AnalysisPreviewItemContainer that fills this composite, creates preview items inside
 * it, and passes each item's close and click events on to the registered
 * AnalysisPreviewItemsListener instances. Closing an item disposes it, lays out the container
 * again, and then calls previewItemRemoved. Clicking an item calls previewItemClicked. The item
 * and definition lists are rebuilt from the container's current children on every call, so they
 * reflect items that were created and not yet disposed.
 */
package com.sap.dataexplorer.ui.analysis;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class AnalysisPreviewItemsComposite extends Composite {

	/**
	 * Holds no duplicates, because the add and remove methods check contains first; listeners are
	 * called in the order they were added.
	 */
	private List<AnalysisPreviewItemsListener> listeners = new ArrayList<AnalysisPreviewItemsListener>();
	private AnalysisPreviewItemContainer previewItemContainer = null;
	
	
	public AnalysisPreviewItemsComposite(Composite parent, int style) {
		super(parent, style);
		previewItemContainer = new AnalysisPreviewItemContainer(this, SWT.NONE);
		previewItemContainer.setOffset(5);
		
		setLayout(new FillLayout());
	}
	
	public AnalysisPreviewItem createPreviewItem(Image previewImage, AnalysisDefinition analysisDefinition) {
		final AnalysisPreviewItem analysisPreviewItem = new AnalysisPreviewItem(previewItemContainer, previewImage, analysisDefinition);
		analysisPreviewItem.getCloseButton().addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Disposing before layout means the container's getControls no longer counts this
				// item, so widths and arrow visibility are recomputed without it; listeners
				// therefore receive an already disposed item.
				analysisPreviewItem.dispose();
				previewItemContainer.layout();
				
				for (AnalysisPreviewItemsListener listener : listeners) {
					listener.previewItemRemoved(analysisPreviewItem);
				}
			}
		});
		
		analysisPreviewItem.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(org.eclipse.swt.events.SelectionEvent e) {
				for (AnalysisPreviewItemsListener listener : listeners) {
					listener.previewItemClicked(analysisPreviewItem);
				}
			}
		});
		
		return analysisPreviewItem;
	}
	
	public List<AnalysisPreviewItem> getPreviewItems() {
		List<AnalysisPreviewItem> previewItems = new ArrayList<AnalysisPreviewItem>();
		// Only AnalysisPreviewItem children are kept, which leaves out the container's two arrow
		// buttons.
		for (Control control : previewItemContainer.getChildren()) {
			if (control instanceof AnalysisPreviewItem) {
				previewItems.add((AnalysisPreviewItem) control);
			}
		}
		return previewItems;
	}
	
	public List<AnalysisDefinition> getAnalysisDefinitions() {
		List<AnalysisDefinition> analysisDefinitions = new ArrayList<AnalysisDefinition>();
		for (Control control : previewItemContainer.getChildren()) {
			if (control instanceof AnalysisPreviewItem) {
				analysisDefinitions.add(((AnalysisPreviewItem) control).getAnalysisDefinition());
			}
		}
		return analysisDefinitions;
	}
	
	public void clearPreviewItems() {
		// getControls skips the arrow buttons so they survive clearing; unlike the close button
		// path, no listener is told about these removals.
		for (Control control : previewItemContainer.getControls()) {
			control.dispose();
		}
		previewItemContainer.layout();
	}
	
	/**
	 * Creates the preview item and scrolls to it
	 * @param previewImage
	 * @param analysisDef
	 */
	public void addPreviewItem(Image previewImage,AnalysisDefinition analysisDef) {
		createPreviewItem(previewImage, analysisDef);
		// scrollToRight changes the scroll offset only when the items are wider than the client
		// area, and then lays out the container.
		previewItemContainer.scrollToRight();
	}
	
	
	/**
	 * Add a listener to this class
	 * @param listener
	 */
	public void addPreviewItemListener(AnalysisPreviewItemsListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);			
		}
	}
	
	/**
	 * Removes the listener from the class
	 * @param listener
	 */
	public void removePreviewItemListener(AnalysisPreviewItemsListener listener) {
		if (listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}
}

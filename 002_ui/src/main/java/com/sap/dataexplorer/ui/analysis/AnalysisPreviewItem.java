/*
 * Image button that shows a preview picture of a saved analysis, with a close button pinned to its
 * top-right corner and the definition kept for callers. The item owns the image: it disposes the
 * image when the widget is disposed, and getPreviewImage returns null from then on.
 */
package com.sap.dataexplorer.ui.analysis;

import com.sap.ui.controls.swt.basic.buttons.CloseButton;
import com.sap.ui.controls.swt.basic.buttons.ImageButton;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;

public class AnalysisPreviewItem extends ImageButton {
	private CloseButton closeButton = null;
	private Image previewImage = null;
	private AnalysisDefinition analysisDefinition = null;
	
	public AnalysisPreviewItem(Composite parent, Image previewImage, AnalysisDefinition analysisDefinition) {
		super(parent, SWT.NONE);

		this.previewImage = previewImage;
		this.analysisDefinition = analysisDefinition;
		
		setImage(previewImage);
		
		initializeControls(this);
	}

	/**
	 * Ignores the size hints and takes its size from the preview image's bounds. Without an image
	 * it falls back to 100 by 66 pixels.
	 */
	public Point computeSize(int wHint, int hHint, boolean changed) {
		if(previewImage != null) {
			Rectangle rect = previewImage.getBounds();
			return new Point(rect.width, rect.height);
		} else
			return new Point(100, 66);
	}

	protected void onMouseDown(Event e) {
		super.onMouseDown(e);
		
		// Takes keyboard focus on each mouse press, after the base button has handled the press.
		setFocus();
	}
	
	private void initializeControls(Composite parent) {
		closeButton = new CloseButton(parent, SWT.NONE);

		// Disposing the image here ties its lifetime to this widget, so callers must not dispose
		// or reuse the image they passed in.
		addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) { 
				if(previewImage != null) 
					previewImage.dispose(); 
				
				previewImage = null;
			}
		});

		// FormLayout lets the close button attach to the right edge (100 percent, offset 0) and
		// the top edge, overlaying the image at its natural size.
		setLayout(new FormLayout());

		FormData data = new FormData();
		data.right = new FormAttachment(100, 0);
		data.top = new FormAttachment(0, 0);

		closeButton.setLayoutData(data);
	}
	
	public AnalysisDefinition getAnalysisDefinition() { return analysisDefinition; }

	public Image getPreviewImage() { return previewImage; }
	
	public CloseButton getCloseButton() {
		return closeButton;
	}
}

/*
 * Adapts an AnalysisRenderer to a navigator item. The name and image come from the renderer when
 * the item is constructed, control creation and focus are handed to the renderer, and the
 * renderer's state changes are forwarded to this item's own listeners. The forwarding link exists
 * only after createControl has run, so listeners added before then get no events until the control
 * is created.
 */
package com.sap.dataexplorer.ui.analysis;

import com.sap.ui.controls.swt.composites.navigator.AbstractNavigator;
import com.sap.ui.controls.swt.composites.navigator.AbstractNavigatorItem;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class AnalysisRendererNavigatorItem extends AbstractNavigatorItem
{
	private AnalysisRenderer renderer = null;
	private List<AnalysisRendererListener> analysisRendererListeners = new ArrayList<AnalysisRendererListener>();
	
	public AnalysisRendererNavigatorItem(AbstractNavigator parent, AnalysisRenderer renderer)
	{
		// The renderer must be non-null. Its name and image are read only here, so later changes
		// to them are not shown by the item.
		super(parent, renderer.getName(), renderer.getImage());
		this.renderer = renderer;
	}

	@Override
	public void createControl(Composite parent)
	{
		this.renderer.createControl(parent);
		// Each call registers a new anonymous forwarder on the renderer, which then calls this
		// item's listeners through fireRendererStateChange.
		this.renderer.addRendererListener(new AnalysisRendererListener() {
			@Override
			public void rendererStateChanged(AnalysisRenderer source) {
				fireRendererStateChange(source);
			}
		});
	}
	
	@Override
	public Control getControl()
	{
		return this.renderer.getControl();
	}
	
	@Override
	public void setFocus()
	{
		this.renderer.setFocus();
	}
	
	
	protected void fireRendererStateChange(AnalysisRenderer source) {
		for (AnalysisRendererListener listener : analysisRendererListeners) {
			listener.rendererStateChanged(source);
		}
	}
	
	
	public AnalysisRenderer getRenderer() {
		return renderer;
	}
	
	public void addRendererListener(AnalysisRendererListener listener) {
		// The contains check keeps a listener from being registered twice, so it is notified at
		// most once per change.
		if (!analysisRendererListeners.contains(listener)) {
			analysisRendererListeners.add(listener);
		}
	}
	
	public void removeRendererListener(AnalysisRendererListener listener) {
		if (analysisRendererListeners.contains(listener)) {
			analysisRendererListeners.remove(listener);
		}
	}
}

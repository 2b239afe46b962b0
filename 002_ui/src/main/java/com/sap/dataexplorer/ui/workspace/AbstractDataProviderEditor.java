/*
 * Keeps a list of listeners for a data provider editor. Subclasses call
 * fireDataProviderEditorListeners to tell each listener that the settings changed, passing this
 * editor.
 */
package com.sap.dataexplorer.ui.workspace;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractDataProviderEditor implements DataProviderEditor {

	private List<DataProviderEditorListener> listeners;
	
	public AbstractDataProviderEditor() {
		listeners = new ArrayList<DataProviderEditorListener>();
	}
	
	@Override
	public void addDataProviderEditorListener(DataProviderEditorListener listener) {
		// Duplicates are ignored, so a listener added twice is notified only once per change.
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	@Override
	public void removeDataProviderEditorListener(DataProviderEditorListener listener) {
		if (listeners.contains(listener))
			listeners.remove(listener);
	}	
	
	protected void fireDataProviderEditorListeners () {
		
		for (DataProviderEditorListener listener : listeners) 
			listener.settingsChanged(this);				
	}
	
}

/*
 * Mutable holder for one saved analysis: dimension names, measure and facet definitions, an
 * optional filter, and the renderer name with its state as text. The three lists are created once
 * and returned live. Callers such as the serializer fill them by adding to what the getters
 * return, since there are no setters for them.
 */
package com.sap.dataexplorer.ui.analysis;

import com.sap.dataexplorer.core.query.FilterNode;
import com.sap.dataexplorer.ui.filter.FacetDefinition;

import java.util.ArrayList;
import java.util.List;

public class AnalysisDefinition{
	private List<String> dimensionQueryObjectNames = new ArrayList<String>();
	private List<MeasureDefinition> measureDefinitions = new ArrayList<MeasureDefinition>();
	private List<FacetDefinition> facetDefinitions = new ArrayList<FacetDefinition>();
	/**
	 * AnalysisDefinitionSerializer neither writes nor reads this node, so it is always null in
	 * deserialized definitions.
	 */
	private FilterNode filterNode = null;
	private String rendererName = null;
	private String rendererState = null;
	
	public AnalysisDefinition(){ }
	
	public List<String> getDimensionQueryObjectNames() { return dimensionQueryObjectNames; }

	public List<MeasureDefinition> getMeasureDefinitions() { return measureDefinitions; }
	
	public List<FacetDefinition> getFacetDefinitions() { return facetDefinitions; }
	
	public FilterNode getFilterNode() { return filterNode; }
	
	public void setFilterNode(FilterNode filterNode) {
		this.filterNode = filterNode;
	}

	public String getRendererName() { return rendererName; }

	public void setRendererName(String rendererName) { this.rendererName = rendererName; }

	public String getRendererState() { return rendererState; }

	public void setRendererState(String rendererState) { this.rendererState = rendererState; }
}

/*
 * Shows the query result table as a chart and keeps the chart's display settings. update counts
 * the query's dimension and measure result objects, narrows the chart types offered by the
 * selector to that mix, and rebuilds the chart. createControl does the same when a table has
 * already arrived, so the two may be called in either order. The table's leading columns are read
 * as dimensions and the following ones as measures. The current template, main palette, dual
 * palette and legend flag are shared by the live chart, the preview image, the display-options
 * menu and the semicolon-separated state string, and each change made through the selector or the
 * menu rebuilds the chart and fires a renderer state change.
 */
package com.sap.dataexplorer.ui.analysis;

import com.businessobjects.visualization.GraphicInstance;
import com.businessobjects.visualization.graphic.VisuTemplate;
import com.businessobjects.visualization.graphic.resource.GraphicResource;
import com.businessobjects.visualization.rendering.RenderEngine;
import com.sap.dataexplorer.core.dataprovider.Outline;
import com.sap.dataexplorer.core.datatable.DataColumn;
import com.sap.dataexplorer.core.datatable.DataTable;
import com.sap.dataexplorer.core.query.DimensionResultObject;
import com.sap.dataexplorer.core.query.MeasureResultObject;
import com.sap.dataexplorer.core.query.Query;
import com.sap.dataexplorer.core.query.ResultObject;
import com.sap.dataexplorer.ui.DataExplorerIcons;
import com.sap.dataexplorer.ui.cvom.CVOMHelper;
import com.sap.dataexplorer.ui.cvom.CVOMResourceHelper;
import com.sap.dataexplorer.ui.cvom.ChartSelector;
import com.sap.dataexplorer.ui.cvom.ChartType;
import com.sap.dataexplorer.ui.cvom.ChartTypes;
import com.sap.dataexplorer.ui.cvom.VisualizationComposite;
import com.sap.dataexplorer.ui.dialogs.SaveChartDialog;
import com.sap.dataexplorer.ui.internal.Activator;
import com.sap.dataexplorer.ui.internal.Messages;
import com.sap.ui.controls.swt.common.ColorScheme;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * This class provides an analysis renderer that displays the underlying
 * query result data table as a chart.
 */
public class ChartAnalysisRenderer extends AbstractAnalysisRenderer {
    
    /**
     * Number of dimension result objects in the last query; the first this many table columns are
     * charted as dimensions.
     */
    private int dimensionsCount = 0;
    /**
     * Number of measure result objects in the last query; while it is zero no chart or preview is
     * built.
     */
    private int measuresCount = 0;
    /**
     * Chosen template; defaults to the first template from CVOMResourceHelper, set again by
     * setState and the reset item.
     */
    private VisuTemplate currentTemplate = null;
    /**
     * Main palette; defaults to the last palette in the CVOMResourceHelper list.
     */
    private GraphicResource currentMainPalette = null;
    /**
     * Dual palette; starts equal to the main palette but can be changed on its own from the menu.
     */
    private GraphicResource currentDualPalette = null;
    /**
     * Whether the live chart draws a legend; the preview image is built without one regardless.
     */
    private boolean showLegend = true;
    
    /**
     * Root of the controls built by createControl; it stays null until then, which update checks
     * to decide whether to refresh.
     */
    private Composite rootComposite = null;
    private VisualizationComposite visualizationComposite = null;
    private ChartSelector chartSelector = null;
    private ToolBar toolBar = null;
    private ToolItem itemDisplayOptions = null;
    /**
     * Disabled until a chart has been built, and disabled again whenever the chart is cleared.
     */
    private ToolItem itemSaveAsImage = null;
    private Label labelSeparator = null;
    
    @Override
    public String getName() {
        return Messages.CHART_ANALYSIS_RENDERER_NAME;
    }

    @Override
    public Image getImage() {
        return DataExplorerIcons.Small.getBarChart(true);
    }

    @Override
    public void createControl(Composite parent) {
        rootComposite = new Composite(parent, SWT.NONE);
        initializeControls(rootComposite);
        // If update ran before the control existed, the counts are already known, so the selector
        // and the chart are filled now.
        if(dataTable != null) {
            updatePossibleGraphics(dimensionsCount, measuresCount);
            updateGraphicInstance();
        }
    }    
    
    @Override
    public Control getControl() {
        return rootComposite;
    }

    @Override
    public void setFocus() {
        // The selector exists only after createControl, so focus requests before that are ignored.
        if(chartSelector != null) {
            chartSelector.getToolBar().setFocus();
        }
    }

    @Override
    public void update(Outline outline, Query query, DataTable dataTable) {
        super.update(outline, query, dataTable);
        // Counts restart for each query, and result objects that are neither dimensions nor
        // measures are not counted. Example: two dimensions and one measure give 2 and 1, so table
        // columns 0 and 1 are charted as dimensions and column 2 as the measure.
        dimensionsCount = 0;
        measuresCount = 0;
        for(ResultObject resultObject : query.getResultObjects()) {
            if(resultObject instanceof DimensionResultObject) {
                dimensionsCount++;
            } else if(resultObject instanceof MeasureResultObject) {
                measuresCount++;
            }            
        }
        // Before createControl there are no widgets to refresh; createControl later uses the
        // counts stored here.
        if(getControl() != null) {
            updatePossibleGraphics(dimensionsCount, measuresCount);
            updateGraphicInstance();
        }
    }
    
    @Override
    public String getState() {
        // The state joins chart type name, template id, main palette id and legend flag with
        // semicolons, writing an empty part for a missing value. Example: chart type X, template
        // T, palette P and a shown legend give X;T;P;true. The dual palette is not recorded.
        String chartType = (chartSelector.getChartType() != null ? chartSelector.getChartType().getName() : ""); //$NON-NLS-1
        String templateID = (currentTemplate != null ? currentTemplate.getId() : ""); //$NON-NLS-1
        String paletteID = (currentMainPalette != null ? currentMainPalette.getId() : ""); //$NON-NLS-1
        return (new StringBuilder(String.valueOf(chartType))).append(";").append(templateID).append(";").append(paletteID).append(";").append(showLegend).toString();
    }

    @Override
    public void setState(String state) {
        // A null or empty state leaves the current settings unchanged.
        if(state == null || state.length() <= 0) {
            return;
        }
        // split drops trailing empty strings, but strings built by getState end in true or false,
        // so they split into four parts; any other count throws.
        String parts[] = state.split(";");
        if(parts.length != 4) {
            throw new IllegalArgumentException("Invalid state definition");
        }
        String chartName = parts[0];
        String templateID = parts[1];
        String paletteID = parts[2];
        String showLegendStr = parts[3];
        // The chart type is looked up by its saved name and passed straight to the selector.
        ChartType chartType = ChartTypes.getChartTypeByName(chartName);
        chartSelector.setChartType(chartType);
        // If no template has the saved id, the default template is used.
        currentTemplate = CVOMResourceHelper.getTemplates().get(0);
        for(VisuTemplate visuTemplate : CVOMResourceHelper.getTemplates()) {
            if(visuTemplate.getId().equals(templateID)) {
                currentTemplate = visuTemplate;
                break;
            }
        }
        // A matched palette, or else the default one, is applied as both the main and the dual
        // palette, because the state carries only one palette id.
        currentMainPalette = CVOMResourceHelper.getPalettes().get(CVOMResourceHelper.getPalettes().size() - 1);
        currentDualPalette = currentMainPalette;
        for(GraphicResource palette : CVOMResourceHelper.getPalettes()) {
            if(palette.getId().equals(paletteID)) {
                currentMainPalette = palette;
                currentDualPalette = palette;
                break;
            }
        }
        // Any text other than exactly true turns the legend off.
        showLegend = "true".equals(showLegendStr);
    }

    @Override
    public Image createPreviewImage(int width, int height) {
        ChartType chartType = chartSelector.getChartType();
        // Without a measure, a chosen chart type or a table, no preview is made and null is
        // returned.
        if ((measuresCount == 0) || (chartType == null) || dataTable == null) {
            return null;
        }
        Image image = null;
        // Same column split as in updateGraphicInstance: columns 0 to dimensionsCount-1 are
        // dimensions, and the next measuresCount columns are measures.
        List<DataColumn> chartDimensionColumns = new ArrayList<DataColumn>();
        for (int i = 0; i < dimensionsCount; i++) {
            chartDimensionColumns.add(dataTable.getColumn(i));
        }
        List<DataColumn> chartMeasureColumns = new ArrayList<DataColumn>();
        for (int i = 0; i < measuresCount; i++) {
            chartMeasureColumns.add(dataTable.getColumn(dimensionsCount + i));
        }
        // The chart is built at twice the requested size, on a white background and without a
        // legend.
        GraphicInstance graphicInstance = CVOMHelper.createGraphicInstance(
            dataTable, 
            dataTable.getRows(), 
            chartDimensionColumns, 
            chartMeasureColumns,
            chartType.getName(), 
            width * 2, 
            height * 2,
            currentTemplate.getId(), 
            currentMainPalette.getId(), 
            currentDualPalette.getId(),
            "",
            new RGB(255, 255, 255),
            false,
            false
        );
        RenderEngine renderEngine = graphicInstance.makeGraph(4, false);
        // The render engine returns encoded image bytes, which ImageLoader decodes; only the first
        // decoded frame is used.
        byte chartBytes[] = renderEngine.render();
        ByteArrayInputStream input = new ByteArrayInputStream(chartBytes);
        ImageLoader imageLoader = new ImageLoader();
        ImageData imageDatas[] = imageLoader.load(input);
        Image originalImage = new Image(Display.getCurrent(), imageDatas[0]);
        // This image is returned to the caller, who must dispose it; the double-size image and the
        // GC are disposed here.
        image = new Image(Display.getDefault(), width, height);
        GC gc = new GC(image);
        gc.setAntialias(SWT.ON);
        // The chart is rendered at twice the size and scaled down for smoother output
        gc.drawImage(originalImage, 0, 0, width * 2, height * 2, 0, 0, width, height);
        // The frame uses width-1 and height-1 because drawRectangle covers one pixel more than its
        // width and height; a 100 by 60 preview gets a frame from 0,0 to 99,59.
        gc.setForeground(ColorScheme.getCurrent().primaryArea3Color);
        gc.drawRectangle(0, 0, width - 1, height - 1);
        gc.dispose();
        originalImage.dispose();
        return image;
    }

    /**
     * This method initializes this class controls.
     * 
     * @param parent the parent composite
     */
    private void initializeControls(final Composite parent) {

        // Defaults are the first template and the last palette for both main and dual palette;
        // setState and the reset item fall back to the same picks.
        currentTemplate = CVOMResourceHelper.getTemplates().get(0);
        currentMainPalette = CVOMResourceHelper.getPalettes().get(CVOMResourceHelper.getPalettes().size() - 1);
        currentDualPalette = CVOMResourceHelper.getPalettes().get(CVOMResourceHelper.getPalettes().size() - 1);
             
        visualizationComposite = new VisualizationComposite(parent, SWT.NONE);
        
        chartSelector = new ChartSelector(parent);
        // Choosing another chart type rebuilds the chart and reports a state change, because the
        // chart type is part of the state string.
        chartSelector.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e) {
                updateGraphicInstance();
                fireRendererStateChanged();
            }
        });
        
        toolBar = new ToolBar(parent, SWT.RIGHT | SWT.FLAT);
        
        // The display-options menu is a pop-up owned by the shell and shown by hand below the
        // drop-down item.
        final Menu menuDisplayOptions = new Menu(toolBar.getShell(), SWT.POP_UP);
        
        itemDisplayOptions = new ToolItem(toolBar, SWT.DROP_DOWN);
        itemDisplayOptions.setToolTipText(Messages.CHART_ANALYSIS_RENDERER_TTIP_DISPLAY_OPTIONS);
        itemDisplayOptions.setImage(DataExplorerIcons.Small.getDisplayMode(true));
        itemDisplayOptions.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e) {
                // The menu opens at the item's bottom-left corner, converted from toolbar to
                // screen coordinates.
                Rectangle rect = itemDisplayOptions.getBounds();
                Point pt = new Point(rect.x, rect.y + rect.height);
                pt = toolBar.toDisplay(pt);
                menuDisplayOptions.setLocation(pt.x, pt.y);
                menuDisplayOptions.setVisible(true);
            }
        });
        
        menuDisplayOptions.addMenuListener(new MenuAdapter() {
            public void menuShown(final MenuEvent e) {
                // The menu is rebuilt each time it is shown
                for(MenuItem item : menuDisplayOptions.getItems()) {
                    // Old items are disposed first so the rebuilt items reflect the current
                    // template, palettes and legend flag, which setState or reset may have changed
                    // while the menu was closed.
                    item.dispose();
                }
                
                MenuItem itemReset =  new MenuItem(menuDisplayOptions, SWT.NONE);
                itemReset.setText(Messages.CHART_ANALYSIS_RENDERER_MNU_ITEM_RESET);
                itemReset.addSelectionListener(new SelectionAdapter() {
                    @Override
                    public void widgetSelected(final SelectionEvent e) {
                        // Reset restores the same defaults as initializeControls and turns the
                        // legend back on.
                        currentTemplate = CVOMResourceHelper.getTemplates().get(0);
                        currentMainPalette = CVOMResourceHelper.getPalettes().get(CVOMResourceHelper.getPalettes().size() - 1);
                        currentDualPalette = CVOMResourceHelper.getPalettes().get(CVOMResourceHelper.getPalettes().size() - 1);
                        showLegend = true;
                        updateGraphicInstance();
                        fireRendererStateChanged();
                    }
                });
                final MenuItem itemTemplates = new MenuItem(menuDisplayOptions, SWT.CASCADE);
                itemTemplates.setText(Messages.CHART_ANALYSIS_RENDERER_MNU_ITEM_TEMPLATE);
                Menu menuTemplates = new Menu(itemTemplates);
                itemTemplates.setMenu(menuTemplates);
                for(VisuTemplate visuTemplate : CVOMResourceHelper.getTemplates()) {
                    // Radio marks are set by identity against the current template, so the mark
                    // follows the object picked from this same list.
                    final MenuItem itemTemplate = new MenuItem(menuTemplates, SWT.RADIO);
                    itemTemplate.setText(visuTemplate.getName());
                    itemTemplate.setData(visuTemplate);
                    itemTemplate.setSelection(visuTemplate == currentTemplate);
                    itemTemplate.addSelectionListener(new SelectionAdapter() {
                        @Override
                        public void widgetSelected(final SelectionEvent e) {
                            // SWT sends a selection event to the radio item losing its mark as
                            // well as to the one gaining it; only the newly checked item applies
                            // its template.
                            if(itemTemplate.getSelection()) {
                                currentTemplate = (VisuTemplate)e.widget.getData();
                                updateGraphicInstance();
                                fireRendererStateChanged();
                            }
                        }
                    });
                }
                final MenuItem itemMainPalettes = new MenuItem(menuDisplayOptions, SWT.CASCADE);
                itemMainPalettes.setText(Messages.CHART_ANALYSIS_RENDERER_MNU_ITEM_PALETTE);
                Menu menuMainPalettes = new Menu(itemTemplates);
                itemMainPalettes.setMenu(menuMainPalettes);
                for(GraphicResource graphicResource : CVOMResourceHelper.getPalettes()) {
                    final MenuItem itemPalette = new MenuItem(menuMainPalettes, SWT.RADIO);
                    itemPalette.setText(graphicResource.getName());
                    itemPalette.setData(graphicResource);
                    itemPalette.setSelection(graphicResource == currentMainPalette);
                    itemPalette.addSelectionListener(new SelectionAdapter() {
                        @Override
                        public void widgetSelected(final SelectionEvent e) {
                            if(itemPalette.getSelection()) {
                                // Changing the main palette leaves the dual palette as it was.
                                currentMainPalette = (GraphicResource)e.widget.getData();
                                updateGraphicInstance();
                                fireRendererStateChanged();
                            }
                        }
                    });
                }
                final MenuItem itemDualPalettes = new MenuItem(menuDisplayOptions, SWT.CASCADE);
                itemDualPalettes.setText(Messages.CHART_ANALYSIS_RENDERER_MNU_ITEM_DUAL_PALETTE);
                Menu menuDualPalettes = new Menu(itemTemplates);
                itemDualPalettes.setMenu(menuDualPalettes);
                for(GraphicResource graphicResource : CVOMResourceHelper.getPalettes()) {
                    final MenuItem itemPalette = new MenuItem(menuDualPalettes, SWT.RADIO);
                    itemPalette.setText(graphicResource.getName());
                    itemPalette.setData(graphicResource);
                    itemPalette.setSelection(graphicResource == currentDualPalette);
                    itemPalette.addSelectionListener(new SelectionAdapter() {
                        @Override
                        public void widgetSelected(final SelectionEvent e) {
                            if(itemPalette.getSelection()) {
                                // Only the dual palette changes; getState does not record it, so a
                                // later setState sets it back to the main palette.
                                currentDualPalette = (GraphicResource)e.widget.getData();
                                updateGraphicInstance();
                                fireRendererStateChanged();
                            }
                        }
                    });
                }
                final MenuItem itemShowLegend =  new MenuItem(menuDisplayOptions, SWT.CHECK);
                itemShowLegend.setText(Messages.CHART_ANALYSIS_RENDERER_MNU_ITEM_SHOW_CHART_LEGEND);
                itemShowLegend.setSelection(showLegend);
                itemShowLegend.addSelectionListener(new SelectionAdapter() {
                    @Override
                    public void widgetSelected(final SelectionEvent e) {
                        // The check item's new mark becomes the legend flag for the next chart
                        // build.
                        showLegend = itemShowLegend.getSelection();
                        updateGraphicInstance();
                        fireRendererStateChanged();
                    }
                });
            }
        });
        
        itemSaveAsImage = new ToolItem(toolBar, SWT.NONE);
        itemSaveAsImage.setToolTipText(Messages.CHART_ANALYSIS_RENDERER_TTIP_SAVE_AS_IMAGE);
        itemSaveAsImage.setImage(DataExplorerIcons.Small.getSaveAsImage(true));
        // Starts disabled; updateGraphicInstance enables it once a chart has been built.
        itemSaveAsImage.setEnabled(false);
        itemSaveAsImage.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e) {
                // Without a chosen chart type nothing is saved.
                ChartType chartType = chartSelector.getChartType();
                if(chartType == null) {
                    return;
                }
                String chartName = chartType.getName();
                List<DataColumn> chartDimensionColumns = new ArrayList<DataColumn>();
                for(int i = 0;i < dimensionsCount;i++) {
                    chartDimensionColumns.add(dataTable.getColumn(i));
                }
                List<DataColumn> chartMeasureColumns = new ArrayList<DataColumn>();
                for(int i = 0;i < measuresCount;i++) {
                    chartMeasureColumns.add(dataTable.getColumn(dimensionsCount + i));
                }
                // The dialog receives the graphic instance now shown and the current size of the
                // chart area.
                SaveChartDialog dlg = new SaveChartDialog(
                    rootComposite.getShell(), 
                    visualizationComposite.getGraphicInstance(),
                    visualizationComposite.getClientArea().width, 
                    visualizationComposite.getClientArea().height
                );
                dlg.open();
            }
        });
        
        labelSeparator = new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL);
        
        // The form layout stacks the controls: chart selector at the top, options toolbar beside
        // it, separator below, and the chart filling the rest.
        parent.setLayout(new FormLayout());
        
        Point size = chartSelector.getToolBar().computeSize(-1, -1);
        FormData data = new FormData();
        data.top = new FormAttachment(0, 0);
        // Attaching the left edge at 50% minus half the selector's preferred width centres it; a
        // 200-pixel toolbar starts 100 pixels left of the middle.
        data.left = new FormAttachment(50, -size.x/2);
        chartSelector.getToolBar().setLayoutData(data);
        
        data = new FormData();
        // The options toolbar is centred vertically on the selector and kept 5 pixels from the
        // right edge.
        data.top = new FormAttachment(chartSelector.getToolBar(), 0, SWT.CENTER);
        data.right = new FormAttachment(100, -5);
        toolBar.setLayoutData(data);
        
        data = new FormData();
        // The separator sits 1 pixel below the selector and spans the full width.
        data.top = new FormAttachment(chartSelector.getToolBar(), 1);
        data.left = new FormAttachment(0, 0);
        data.right = new FormAttachment(100, 0);
        labelSeparator.setLayoutData(data);
        
        data = new FormData();
        // The chart area fills everything below the separator.
        data.top = new FormAttachment(labelSeparator, 0);
        data.left = new FormAttachment(0, 0);
        data.right = new FormAttachment(100, 0);
        data.bottom = new FormAttachment(100, 0);
        visualizationComposite.setLayoutData(data);
    }
    
    /**
     * Rebuilds the live chart from the current table, chart type, template, palettes and legend
     * flag, sized to the chart area's client area.
     */
    private void updateGraphicInstance() {
        // This code is similar to the save image action so updates to this method should be reported to the save image action! 
        
        ChartType chartType = chartSelector.getChartType();
        // The chart is cleared and saving disabled when there is no measure, no chart type or no
        // table, or when measures stand alone with no dimension over an empty table. Example: one
        // measure, no dimensions and zero rows clears the chart, while the same query with one row
        // draws it.
        if ((measuresCount == 0) || (chartType == null) || (dataTable == null) || (measuresCount > 0) && dimensionsCount == 0 && dataTable.getRowCount() == 0) {            
            visualizationComposite.setGraphicInstance(null);
            itemSaveAsImage.setEnabled(false);
            return;
        }
        String chartName = chartType.getName();
        try {
            List<DataColumn> chartDimensionColumns = new ArrayList<DataColumn>();
            for(int i = 0;i < dimensionsCount;i++) {
                chartDimensionColumns.add(dataTable.getColumn(i));
            }
            List<DataColumn> chartMeasureColumns = new ArrayList<DataColumn>();
            for(int i = 0;i < measuresCount;i++) {
                chartMeasureColumns.add(dataTable.getColumn(dimensionsCount + i));
            }            
            GraphicInstance graphicInstance = CVOMHelper.createGraphicInstance(
                dataTable, 
                dataTable.getRows(), 
                chartDimensionColumns, 
                chartMeasureColumns, 
                chartName, 
                visualizationComposite.getClientArea().width, 
                visualizationComposite.getClientArea().height, 
                currentTemplate.getId(), 
                currentMainPalette.getId(), 
                currentDualPalette.getId(), 
                "", 
                new RGB(255, 255, 255),
                false,
                showLegend
            );
            visualizationComposite.setGraphicInstance(graphicInstance);            
            itemSaveAsImage.setEnabled(true);
        } catch(Exception ex) {
            // A failure while building the chart opens an error dialog with the exception message;
            // the chart shown before and the save button's state are kept.
            Activator.openError(
                rootComposite.getShell(), 
                Messages.CHART_ANALYSIS_RENDERER_ERR_CANNOT_GENERATE_CHART, 
                ex.getMessage(), 
                null, 
                ex
            );            
        } finally {
            // The chart area is repainted whether the build succeeded or failed.
            visualizationComposite.redraw();
        }
    }
    
    /**
     * Updates the chart types offered by the chart selector.
     * 
     * @param dimensionsCount the number of dimensions in the query
     * @param measuresCount the number of measures in the query
     */
    private void updatePossibleGraphics(final int dimensionsCount, final int measuresCount) {
        // The allowed chart types depend only on the two counts, and the selector receives the new
        // list.
        List<ChartType> possibleChartTypes = CVOMHelper.getPossibleChartTypes(dimensionsCount, measuresCount);
        chartSelector.setPossibleChartTypes(possibleChartTypes);        
    }
    
}

package com.sap.dataexplorer.ui.cvom;

import com.businessobjects.visualization.GraphicDescription;
import com.businessobjects.visualization.GraphicInstance;
import com.businessobjects.visualization.VisualizationClient;
import com.businessobjects.visualization.VisualizationEngine;
import com.businessobjects.visualization.graphic.VisuBool;
import com.businessobjects.visualization.graphic.VisuColor;
import com.businessobjects.visualization.graphic.VisuColorPalette;
import com.businessobjects.visualization.graphic.VisuObjectType;
import com.businessobjects.visualization.graphic.VisuTemplate;
import com.businessobjects.visualization.graphic.VisuTemplateManager;
import com.businessobjects.visualization.graphic.resource.GraphicResource;
import com.businessobjects.visualization.rendering.RenderEngine;
import com.sap.dataexplorer.ui.DataExplorerIcons;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.widgets.Display;

/**
 * Provide helper methods for managing template manager, color palettes, graphic images that can be
 * tracked across different classes.
 * 
 */

public class CVOMResourceHelper
{
	/* CVOM: color palette resources */
    private static List<GraphicResource> palettes = null;

    /* CVOM: template resources */
    private static List<VisuTemplate> templates = null;

    /* CVOM: graphic description instances */
    private static List<GraphicDescription> graphicDescriptions = null;

    /* CVOM: Map containing Key-Value pair of Graphic Description Id and Graphic Image of size 16 */
    private static Map<String, Image> graphicImagesMap16 = null;

    /* CVOM: Map containing Key-Value pair of Graphic Description Id and Graphic Image of size 24 */
    private static Map<String, Image> graphicImagesMap24 = null;

    /* CVOM: Template file */
    private static String templatesPath = "com/businessobjects/visualization/resources/tpl.xml";

    /* CVOM: Template manager */
    private static VisuTemplateManager templateManager;

    /**
     * Get Template manager.
     * 
     * @return Template manager
     */

    public static VisuTemplateManager getTemplateManager()
    {
        // Created lazily on first call and then shared by every caller; there is no locking, so
        // first use is expected on one thread (the SWT UI thread).
        if (templateManager == null)
        {
        	InputStream is = null;
            templateManager = new VisuTemplateManager();
            is = VisualizationClient.class.getClassLoader().getResourceAsStream(templatesPath);
            // The stream is read before the null check below, so a missing template file reaches
            // read() as null rather than being skipped.
            templateManager.read(is);
            try
            {
            	// A failure while closing is ignored because the templates have already been read
            	// at this point.
            	if (is != null)
                {
                	is.close();
                }
            }
            catch (IOException e)
            {
            }
        }
        return templateManager;
    }

    /**
     * Get Template List.
     * 
     * @return Template List
     */

    public static List<VisuTemplate> getTemplates()
    {
        // Built once and cached; later changes to the manager's template list are not picked up.
        if(templates == null)
        {
        	templates = new ArrayList<VisuTemplate>();

            VisuTemplate[] tmplList = getTemplateManager().getTemplateList();
            for(VisuTemplate template : tmplList)
            {
            	templates.add(template);
            }
        }
        return templates;
    }

    /**
     * Get Color palettes Resources.
     * 
     * @return color palettes Resources
     */

    public static List<GraphicResource> getPalettes()
    {
    	// Cached after the first call; each call before that creates its own VisualizationClient
    	// just to list the palette resources.
    	if(palettes == null)
    	{
    		VisualizationClient visualizationClient = new VisualizationClient(VisualizationEngine.getInstance());
        	/* CVOM: get list of color palettes */
        	palettes = new ArrayList<GraphicResource>();

            for(GraphicResource graphicResource : visualizationClient.getResources().getResources(VisuObjectType.COLORPALETTE))
            {
            	palettes.add(graphicResource);
            }
    	}
        return palettes;
    }

    /**
     * Provide the list of Graphic Descriptions which AGF provides.
     * 
     *@return the list of Graphic Descriptions
     */
    public static List<GraphicDescription> getGraphicDescriptions()
    {
    	// Same filter as the image maps below: only "businessgraphics" graphics that support
    	// output type 4, so every description returned here can have a rendered sample image.
    	if(graphicDescriptions == null)
    	{
	    	VisualizationClient visualizationClient = new VisualizationClient(VisualizationEngine.getInstance());
	    	graphicDescriptions = new ArrayList<GraphicDescription>();
	    	
	    	for(GraphicDescription graphicDescription : visualizationClient.getGraphics())
	    	{
	    		/* Provider with id "businessgraphics" which can provide business graphics */
	    		if (graphicDescription.getProvider().getId().equals("businessgraphics"))
	    		{
	    			/* Keep only graphics supporting output type 4, the one used to render sample images */
	    			if ((graphicDescription.getAvailableOutputTypes() & 4) == 4)
	    			{
	    				graphicDescriptions.add(graphicDescription);
	    			}
	    		}
	    	}
    	}
    	return graphicDescriptions;
    }

    /**
     * Provides the map containing the Key value pair of graphic ID and image of size 16
     * 
     * @return map containing the Key value pair of graphic ID and image of size 16
     */
    
    @SuppressWarnings("boxing")
    public static Map<String,Image> getGraphicImagesMap16()
    {
    	if(graphicImagesMap16 == null)
    	{
	    	graphicImagesMap16 = new HashMap<String, Image>();
	    	
	    	/* Add the images corresponding to Chart Type */
			graphicImagesMap16.put("businessgraphics/treemap", DataExplorerIcons.Charts.getTreeMap(true));
			// The hand-drawn icons are put in first so the loop below renders images only for ids
			// that have no icon; rendering is the fallback, not the default.
			graphicImagesMap16.put("businessgraphics/heatmap", DataExplorerIcons.Charts.getHeatMap(true));
			graphicImagesMap16.put("businessgraphics/pie", DataExplorerIcons.Charts.getPie(true));
			graphicImagesMap16.put("businessgraphics/pie_with_depth", DataExplorerIcons.Charts.getPieWithDepth(true));
			graphicImagesMap16.put("businessgraphics/multipie", DataExplorerIcons.Charts.getMultiPie(true));
			graphicImagesMap16.put("businessgraphics/donut", DataExplorerIcons.Charts.getDonut(true));
			graphicImagesMap16.put("businessgraphics/vertical_bar", DataExplorerIcons.Charts.getVerticalBar(true));
			graphicImagesMap16.put("businessgraphics/horizontal_bar", DataExplorerIcons.Charts.getHorizontalBar(true));
			graphicImagesMap16.put("businessgraphics/dual_bar", DataExplorerIcons.Charts.getDualBar(true));
			graphicImagesMap16.put("businessgraphics/line", DataExplorerIcons.Charts.getLine(true));
			graphicImagesMap16.put("businessgraphics/dual_line", DataExplorerIcons.Charts.getDualLine(true));
			graphicImagesMap16.put("businessgraphics/surface", DataExplorerIcons.Charts.getSurface(true));
			// multi_surface reuses the surface icon at size 16.
			graphicImagesMap16.put("businessgraphics/multi_surface", DataExplorerIcons.Charts.getSurface(true));
			graphicImagesMap16.put("businessgraphics/combined_bar_line", DataExplorerIcons.Charts.getCombinedBarLine(true));
			graphicImagesMap16.put("businessgraphics/dual_combined_bar_line", DataExplorerIcons.Charts.getDualCombinedBarLine(true));
			graphicImagesMap16.put("businessgraphics/vertical_stacked_bar", DataExplorerIcons.Charts.getVerticalStackedBar(true));
			graphicImagesMap16.put("businessgraphics/vertical_stacked_100_bar", DataExplorerIcons.Charts.getVerticalStacked100Bar(true));
			graphicImagesMap16.put("businessgraphics/horizontal_stacked_bar", DataExplorerIcons.Charts.getHorizontalStackedBar(true));
			graphicImagesMap16.put("businessgraphics/horizontal_stacked_100_bar", DataExplorerIcons.Charts.getHorizontalStacked100Bar(true));
			graphicImagesMap16.put("businessgraphics/3dbar", DataExplorerIcons.Charts.get3DBar(true));
			graphicImagesMap16.put("businessgraphics/boxplot", DataExplorerIcons.Charts.getBoxPlot(true));
			graphicImagesMap16.put("businessgraphics/radar", DataExplorerIcons.Charts.getRadar(true));
			graphicImagesMap16.put("businessgraphics/multiradar", DataExplorerIcons.Charts.getMultiRadar(true));
			graphicImagesMap16.put("businessgraphics/tagcloud", DataExplorerIcons.Charts.getTagCloud(true));
			graphicImagesMap16.put("businessgraphics/scatter", DataExplorerIcons.Charts.getScatter(true));
			graphicImagesMap16.put("businessgraphics/bubble", DataExplorerIcons.Charts.getBubble(true));
			graphicImagesMap16.put("businessgraphics/polarscatter", DataExplorerIcons.Charts.getPolarScatter(true));
			graphicImagesMap16.put("businessgraphics/polarbubble", DataExplorerIcons.Charts.getPolarBubble(true));
	    	
            VisualizationClient visualizationClient = new VisualizationClient(VisualizationEngine.getInstance());
            
            for (GraphicDescription graphicDescription : visualizationClient.getGraphics())
            {
                /* Provider with id "businessgraphics" which can provide business graphics */
                if (graphicDescription.getProvider().getId().equals("businessgraphics"))
                {
                    /* Keep only graphics supporting output type 4, the one used to render sample images */
                    if ((graphicDescription.getAvailableOutputTypes() & 4) == 4)
                    {
                        Image image = graphicImagesMap16.get(graphicDescription.getId());
                        // A key that is already mapped to null also passes this check, so a
                        // graphic whose rendering failed is tried again if the same id shows up a
                        // second time.
                        if (image == null)
                        {
                            try
                            {
                                /* Create the image of size 16X16 */
                            	Image sampleImage = createSampleImage(visualizationClient, graphicDescription, 16, 16);

                                graphicImagesMap16.put(graphicDescription.getId(),sampleImage);
                            }
                            catch (Exception e)
                            {
                            	// A failed render is stored as a null value, so callers must
                            	// expect both a missing key and a present key that maps to null.
                            	graphicImagesMap16.put(graphicDescription.getId(),null);
                            }
                        }
                    }
                }
            }
        }
        // Once built, the map is never rebuilt and its Images are never disposed here; they stay
        // alive as long as the class does.
        return graphicImagesMap16;
    }

    /**
     * Provides the map containing the Key value pair of graphic ID and image of size 24
     * 
     * @return map containing the Key value pair of graphic ID and image of size 24
     */
    
    @SuppressWarnings("boxing")
    public static Map<String, Image> getGraphicImagesMap24()
    {
    	if(graphicImagesMap24 == null)
    	{
	    	graphicImagesMap24 = new HashMap<String, Image>();
	    	
	    	/* Add the images corresponding to Chart Type */
			graphicImagesMap24.put("businessgraphics/treemap", DataExplorerIcons.Charts24.getTreeMap(true));
			graphicImagesMap24.put("businessgraphics/heatmap", DataExplorerIcons.Charts24.getHeatMap(true));
			graphicImagesMap24.put("businessgraphics/pie", DataExplorerIcons.Charts24.getPie(true));
			graphicImagesMap24.put("businessgraphics/pie_with_depth", DataExplorerIcons.Charts24.getPieWithDepth(true));
			graphicImagesMap24.put("businessgraphics/multipie", DataExplorerIcons.Charts24.getMultiPie(true));
			graphicImagesMap24.put("businessgraphics/donut", DataExplorerIcons.Charts24.getDonut(true));
			graphicImagesMap24.put("businessgraphics/vertical_bar", DataExplorerIcons.Charts24.getVerticalBar(true));
			graphicImagesMap24.put("businessgraphics/horizontal_bar", DataExplorerIcons.Charts24.getHorizontalBar(true));
			// At size 24, dual_bar uses the dual vertical bar icon; the 16 map uses getDualBar for
			// the same id.
			graphicImagesMap24.put("businessgraphics/dual_bar", DataExplorerIcons.Charts24.getDualVerticalBar(true));
			graphicImagesMap24.put("businessgraphics/line", DataExplorerIcons.Charts24.getLine(true));
			// The 24 map also has multi_line and waterfall entries, which the 16 map lacks; at
			// size 16 those ids fall back to a rendered sample image if the graphic qualifies.
			graphicImagesMap24.put("businessgraphics/multi_line", DataExplorerIcons.Charts24.getMultiLine(true));
			graphicImagesMap24.put("businessgraphics/dual_line", DataExplorerIcons.Charts24.getDualLine(true));
			graphicImagesMap24.put("businessgraphics/surface", DataExplorerIcons.Charts24.getSurface(true));
			graphicImagesMap24.put("businessgraphics/multi_surface", DataExplorerIcons.Charts24.getMultiSurface(true));
			graphicImagesMap24.put("businessgraphics/combined_bar_line", DataExplorerIcons.Charts24.getCombinedBarLine(true));
			graphicImagesMap24.put("businessgraphics/dual_combined_bar_line", DataExplorerIcons.Charts24.getDualCombinedBarLine(true));
			graphicImagesMap24.put("businessgraphics/vertical_stacked_bar", DataExplorerIcons.Charts24.getVerticalStackedBar(true));
			graphicImagesMap24.put("businessgraphics/vertical_stacked_100_bar", DataExplorerIcons.Charts24.getVerticalStackedBar100(true));
			graphicImagesMap24.put("businessgraphics/horizontal_stacked_bar", DataExplorerIcons.Charts24.getHorizontalStackedBar(true));
			graphicImagesMap24.put("businessgraphics/horizontal_stacked_100_bar", DataExplorerIcons.Charts24.getHorizontalStackedBar100(true));
			graphicImagesMap24.put("businessgraphics/3dbar", DataExplorerIcons.Charts24.get3DBar(true));
			graphicImagesMap24.put("businessgraphics/boxplot", DataExplorerIcons.Charts24.getBoxPlot(true));
			graphicImagesMap24.put("businessgraphics/radar", DataExplorerIcons.Charts24.getRadar(true));
			graphicImagesMap24.put("businessgraphics/multiradar", DataExplorerIcons.Charts24.getMultiRadar(true));
			graphicImagesMap24.put("businessgraphics/waterfall", DataExplorerIcons.Charts24.getWaterfall(true));
			graphicImagesMap24.put("businessgraphics/tagcloud", DataExplorerIcons.Charts24.getTagCloud(true));
			graphicImagesMap24.put("businessgraphics/scatter", DataExplorerIcons.Charts24.getScatter(true));
			graphicImagesMap24.put("businessgraphics/bubble", DataExplorerIcons.Charts24.getBubble(true));
			// The polar variants reuse the plain scatter and bubble icons at size 24, while the 16
			// map has separate polar icons.
			graphicImagesMap24.put("businessgraphics/polarscatter", DataExplorerIcons.Charts24.getScatter(true));
			graphicImagesMap24.put("businessgraphics/polarbubble", DataExplorerIcons.Charts24.getBubble(true));
			
	    	
            VisualizationClient visualizationClient = new VisualizationClient(VisualizationEngine.getInstance());
            
            for (GraphicDescription graphicDescription : visualizationClient.getGraphics())
            {
                /* Provider with id "businessgraphics" which can provide business graphics */
                if (graphicDescription.getProvider().getId().equals("businessgraphics"))
                {
                    /* Keep only graphics supporting output type 4, the one used to render sample images */
                    if ((graphicDescription.getAvailableOutputTypes() & 4) == 4)
                    {
                        Image image = graphicImagesMap24.get(graphicDescription.getId());
                        if (image == null)
                        {
                            try
                            {
                                /* Create the image of size 24x24 */
                            	Image sampleImage = createSampleImage(visualizationClient, graphicDescription, 24, 24);

                                // Keyed by the description id, which has the form
                                // "businessgraphics/<name>" to match the icon keys above.
                                graphicImagesMap24.put(graphicDescription.getId(),sampleImage);
                            }
                            catch (Exception e)
                            {
                            	graphicImagesMap24.put(graphicDescription.getId(),null);
                            }
                        }
                    }
                }
            }
        }
        return graphicImagesMap24;
    }

    /**
     * Apply palette to the graphic instance by its id.
     * 
     * @param graphicInstance Graphic Instance to which palette needs to be applied
     * 
     * @param paletteId id of the palette
     */

    public static void applyPalette(GraphicInstance graphicInstance, String paletteId)
    {
        if(paletteId != null)
        {
        	// No null check on the resource: an unknown paletteId makes this line throw. A null
        	// paletteId leaves the current palette unchanged.
        	GraphicResource grp = graphicInstance.getResource(VisuObjectType.COLORPALETTE, paletteId);
        	VisuColorPalette palette = (VisuColorPalette)grp.getVisuObject();
        	graphicInstance.setColorPalette(palette);
        }
    }

    /**
     * Apply template to the graphic instance by its id.
     * 
     * @param graphicInstance Graphic Instance to which template needs to be applied
     * 
     * @param templateId id of the template
     */

    public static void applyTemplate(GraphicInstance graphicInstance, String templateId)
    {
    	if(templateId == null)
    	{
    		// A null id resets the graphic to its defaults rather than leaving its current
    		// template in place.
    		graphicInstance.getGraphic().restoreDefaultSettings();
    	}
    	else
    	{
    		VisuTemplate visuTemplate = getTemplateManager().get(templateId);

            // An unknown template id is ignored silently, so the graphic keeps whatever settings
            // it had.
            if (visuTemplate != null)
            {
            	graphicInstance.getGraphic().initFromTemplate(visuTemplate);
            }
    	}
    }

    /**
     * Creates sample images Accepts Graphic Description as argument
     * 
     * @param client Visualization Client
     * @param graphicDescription Graphic Description to which image needs to be created
     * @param width image size
     * @param height image size
     * @return the image
     */
    
    private static Image createSampleImage(VisualizationClient client, GraphicDescription graphicDescription, int width, int height)
    {
        /* Get sample image for the graphicdescription with the given width and height */
        GraphicInstance graphicInstance = client.getGraphicInstanceFactory().getSampleImage(graphicDescription.getId(), width, height);

        // Every sample image is rendered with the "flashy" template, so thumbnails look the same
        // no matter which template the user picks.
        applyTemplate(graphicInstance, "flashy");
        
        /* Set the background color white */
        graphicInstance.setPropertyValue("root", "General/background-color", new VisuColor(255, 255, 255, 255));

        /* Set the background as transparent */
        graphicInstance.setPropertyValue("root", "graphiceffects/transparent", VisuBool.TRUE);
        
        // Output type 4 is the type the callers filter on with (getAvailableOutputTypes() & 4), so
        // the rendering here only runs for graphics that support it.
        RenderEngine renderEngine = graphicInstance.makeGraph(4, false);
        byte[] bytes = renderEngine.render();
        ByteArrayInputStream input = new ByteArrayInputStream(bytes);
        
        ImageLoader imageLoader = new ImageLoader();
        // The rendered bytes are decoded by SWT; only the first frame is used.
        ImageData[] data = imageLoader.load(input);

        // Display.getCurrent() is null off the UI thread, so this has to run on the SWT UI thread.
        // The caller owns the new Image and is responsible for disposing it.
        return new Image(Display.getCurrent(), data[0]);
    }
}

/*
 * Draws a pie chart of asset search counts inside an SWT composite using BIRT. The constructor
 * gets an SWT device renderer and builds the chart model through createPieChart, which turns an
 * AssetMetric into slice labels and counts with parsingAssetMetric. paintControl renders the chart
 * into an offscreen image and copies that image onto the widget. The built layout state is cached
 * and rebuilt only when needsGeneration is set or the image size changes. reload swaps new
 * datasets into the existing model, sets that flag and asks for a repaint.
 */
package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.internal.client.util.StringUtils;
import com.ibm.ram.internal.rich.core.wsmodel.AssetMetric;
import com.ibm.ram.internal.rich.core.wsmodel.AssetSearchMetric;
import com.ibm.ram.internal.rich.ui.util.ErrorReporter;
import com.ibm.ram.internal.rich.ui.util.Messages;

import org.apache.log4j.Logger;
import org.eclipse.birt.chart.device.IDeviceRenderer;
import org.eclipse.birt.chart.exception.ChartException;
import org.eclipse.birt.chart.factory.GeneratedChartState;
import org.eclipse.birt.chart.factory.Generator;
import org.eclipse.birt.chart.model.Chart;
import org.eclipse.birt.chart.model.ChartWithoutAxes;
import org.eclipse.birt.chart.model.attribute.Bounds;
import org.eclipse.birt.chart.model.attribute.Fill;
import org.eclipse.birt.chart.model.attribute.impl.BoundsImpl;
import org.eclipse.birt.chart.model.attribute.impl.ColorDefinitionImpl;
import org.eclipse.birt.chart.model.component.Series;
import org.eclipse.birt.chart.model.component.impl.SeriesImpl;
import org.eclipse.birt.chart.model.data.NumberDataSet;
import org.eclipse.birt.chart.model.data.SeriesDefinition;
import org.eclipse.birt.chart.model.data.TextDataSet;
import org.eclipse.birt.chart.model.data.impl.NumberDataSetImpl;
import org.eclipse.birt.chart.model.data.impl.SeriesDefinitionImpl;
import org.eclipse.birt.chart.model.data.impl.TextDataSetImpl;
import org.eclipse.birt.chart.model.impl.ChartWithoutAxesImpl;
import org.eclipse.birt.chart.model.layout.Legend;
import org.eclipse.birt.chart.model.layout.Plot;
import org.eclipse.birt.chart.model.type.PieSeries;
import org.eclipse.birt.chart.model.type.impl.PieSeriesImpl;
import org.eclipse.birt.chart.util.PluginSettings;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

/**
 * Class is used to draw the BIRT chart.
 * 
 * 
 */
public class StatisticsPieChart extends Composite implements PaintListener {
	private static final String CLASS_NAME = StatisticsPieChart.class.getName();
	Logger logger = Logger.getLogger(CLASS_NAME);

	private IDeviceRenderer deviceRenderer = null;
	private Chart chartModel = null;
	/**
	 * Starts true so the first paint builds the layout; reload sets it again after the data
	 * changes.
	 */
	private boolean needsGeneration = true;
	private GeneratedChartState generatedChartState = null;
	/**
	 * Image bounds used for the last build; paintControl compares the current bounds with these to
	 * detect a resize.
	 */
	private Rectangle generatedBounds = null;

	StatisticsPieChart(Composite parent, int style, AssetMetric assetMetricDTO) {
		super(parent, style);
		PluginSettings pluginSettings = PluginSettings.instance();
		try {
			// Looks up BIRT's SWT device renderer by its registered identifier; if the lookup
			// throws, the error is logged and shown in a dialog.
			deviceRenderer = pluginSettings.getDevice("dv.SWT");
		} catch (ChartException ex) {
			logger.error(ex.getMessage());
			ErrorReporter.openErrorDialog(Display.getCurrent(), ex);
		}
		// Runs after super(parent, style) because createPieChart reads the parent's background
		// colour.
		chartModel = createPieChart(assetMetricDTO);
	}

	public void paintControl(PaintEvent e) {

		Rectangle clientArea = getClientArea();

		// The image is larger than the client area by 9 pixels in width and 8 in height; a 200x100
		// client area at (0,0) gives a 209x108 image.
		Rectangle imageBounds = new Rectangle(clientArea.x, clientArea.y, clientArea.width + 9, clientArea.height + 8);
		Image chartImage = new Image(getDisplay(), imageBounds);

		GC imageGc = new GC(chartImage);

		deviceRenderer.setProperty(IDeviceRenderer.GRAPHICS_CONTEXT, imageGc);

		Bounds bounds = BoundsImpl.create(0, 0, imageBounds.width, imageBounds.height);
		// BIRT bounds are scaled by 70 divided by the screen DPI; at 96 dpi the 209-pixel width
		// becomes about 152.4.
		bounds.scale(70d / deviceRenderer.getDisplayServer().getDpiResolution());

		Generator generator = Generator.instance();

		// The layout is built on the first paint, after reload, and whenever the size changes.
		if (needsGeneration || !imageBounds.equals(generatedBounds)) {
			needsGeneration = false;
			// Stores the size this build used, so an unchanged size skips the next rebuild.
			generatedBounds = imageBounds;
			try {
				// If build throws, generatedChartState keeps its previous value, which is null
				// before the first successful build.
				generatedChartState = generator.build(deviceRenderer.getDisplayServer(), chartModel, bounds, null, null, null);
			} catch (ChartException chartException) {
				logger.error(chartException.getMessage());
				ErrorReporter.openErrorDialog(Display.getCurrent(), chartException);
			}
		}
		try {
			// Returning here still runs the finally block, so the image and its GC are disposed.
			if (generatedChartState == null) {
				return;
			}
			// render draws into imageGc, set earlier as the renderer's graphics context, and
			// drawImage then copies the finished image onto the paint event's GC.
			generator.render(deviceRenderer, generatedChartState);
			GC gc = e.gc;
			gc.drawImage(chartImage, imageBounds.x, imageBounds.y);
		} catch (ChartException renderException) {
			logger.error(renderException.getMessage());
			ErrorReporter.openErrorDialog(Display.getCurrent(), renderException);
		} finally {
			// A new image and GC are created on every paint, so both are disposed here to release
			// their OS resources.
			chartImage.dispose();
			imageGc.dispose();
		}
	}

	/**
	 * Returns a two-element array of slice labels (String[]) and counts (double[]), each holding
	 * at most ten entries. With 13 metrics, slots 0 to 8 keep their own values and slot 9 gets the
	 * "other" label with count c9+c10+c11+c12.
	 */
	private Object[] parsingAssetMetric(AssetMetric assetMetric) {
		Object[] retarr = null;
		AssetSearchMetric[] searchMetrics = (AssetSearchMetric[]) assetMetric.getSearchMetrics().toArray(new AssetSearchMetric[assetMetric.getSearchMetrics().size()]);
		int arrsize = searchMetrics.length;

		int recordSize = searchMetrics.length;
		// Caps the slices at ten, the same as the number of palette colours.
		if (recordSize > 10) {
			recordSize = 10;
		}

		String[] strarr = new String[recordSize];
		double[] darr = new double[recordSize];

		for (int i = 0; i < recordSize; ++i) {
			AssetSearchMetric searchMetric = searchMetrics[i];
			String labelstr = Messages.EmptyString;
			// With non-blank terms, the label is the terms followed by each facet after a space,
			// so terms "java" with facets a and b gives "java a b".
			if (!StringUtils.isBlank(searchMetric.getTerms())) {
				labelstr = searchMetric.getTerms();
				String[] facets = (String[]) searchMetric.getFacets().toArray(new String[searchMetric.getFacets().size()]);
				if (facets != null) {
					for (int k = 0; k < facets.length; ++k) {
						labelstr = new StringBuilder(labelstr).append(" ").append(facets[k]).toString();
					}
				}
				strarr[i] = labelstr;
			} else {
				// With blank terms, the label is made from the facets alone, each preceded by a
				// space.
				labelstr = Messages.EmptyString;
				String[] facets = (String[]) searchMetric.getFacets().toArray(new String[searchMetric.getFacets().size()]);
				if (facets != null) {
					for (int k = 0; k < facets.length; ++k) {
						labelstr = new StringBuilder(labelstr).append(" ").append(facets[k]).toString();
					}
					strarr[i] = labelstr;
				}
			}
			// The search count is widened to double for BIRT's NumberDataSet.
			darr[i] = searchMetric.getSearchCount();
		}
		if (arrsize > 10) {
			// the last slice sums up all remaining entries; darr[9] already holds entry 9
			strarr[9] = Messages.AssetStatisticPieChart_OtherDataSetText;
			// Adds every entry past the tenth into slot 9, so the chart total still equals the sum
			// of all counts.
			for (int i = 10; i < arrsize; ++i) {
				AssetSearchMetric searchMetric = searchMetrics[i];
				darr[9] += searchMetric.getSearchCount();
			}
		}
		retarr = new Object[] { strarr, darr };

		return retarr;
	}

	/**
	 * Depends on the layout built by createPieChart: the first series definition holds the
	 * category series, and its first nested definition holds the pie series as its first series.
	 * The palette and formatting stay as they were.
	 */
	private void resetPiechartData(AssetMetric assetMetric) {
		Object[] retObj = parsingAssetMetric(assetMetric);
		String[] strarr = (String[]) retObj[0];
		double[] darr = (double[]) retObj[1];

		TextDataSet categoryValues = TextDataSetImpl.create(strarr);

		NumberDataSet seriesOneValues = NumberDataSetImpl.create(darr);

		Series seCategory = SeriesImpl.create();
		seCategory.setDataSet(categoryValues);
		ChartWithoutAxes cwaAll = (ChartWithoutAxes) chartModel;
		// Clearing before the add keeps exactly one category series, however many reloads happen.
		cwaAll.getSeriesDefinitions().get(0).getSeries().clear();
		cwaAll.getSeriesDefinitions().get(0).getSeries().add(seCategory);

		PieSeries sePie = (PieSeries) (cwaAll.getSeriesDefinitions().get(0).getSeriesDefinitions()
				.get(0)).getSeries().get(0);
		// Only the values dataset is replaced; the pie series object and its title font are kept.
		sePie.setDataSet(seriesOneValues);

	}

	/**
	 * Create the pie chart model, which sets only the dataset and contains
	 * default format.
	 * 
	 * @param assetMetric
	 * @return The chart model based on applied data values.
	 */
	public final Chart createPieChart(AssetMetric assetMetric) {
		ChartWithoutAxes cwaPie = ChartWithoutAxesImpl.create();
		// The parent's background colour is copied into the chart block so the chart matches its
		// surroundings.
		Color backgroup = getParent().getBackground();
		cwaPie.getBlock().setBackground(ColorDefinitionImpl.create(backgroup.getRed(), backgroup.getGreen(), backgroup.getBlue()));
		cwaPie.setSeriesThickness(8);
		// Plot
		Plot p = cwaPie.getPlot();
		p.getClientArea().setBackground(null);
		p.getClientArea().getOutline().setVisible(true);
		p.getOutline().setVisible(true);
		// Legend
		Legend lg = cwaPie.getLegend();

		lg.getText().getFont().setSize(7f);
		lg.setBackground(null);
		lg.getOutline().setVisible(true);

		cwaPie.getTitle().getLabel().getCaption().setValue(Messages.ASSET_SEARCH_HISTORY);
		cwaPie.getTitle().getLabel().getCaption().getFont().setSize(8f);
		cwaPie.getTitle().getOutline().setVisible(true);

		// Uses the same parsing as resetPiechartData, so the first build and any reload produce
		// labels and counts the same way.
		Object[] retObj = parsingAssetMetric(assetMetric);
		String[] strarr = (String[]) retObj[0];
		double[] darr = (double[]) retObj[1];

		TextDataSet categoryValues = TextDataSetImpl.create(strarr);

		NumberDataSet seriesOneValues = NumberDataSetImpl.create(darr);

		Series seCategory = SeriesImpl.create();
		seCategory.setDataSet(categoryValues);

		SeriesDefinition sdCategories = SeriesDefinitionImpl.create();
		// The outer definition carries the category labels and the palette; the nested definition
		// added below carries the numeric pie series.
		cwaPie.getSeriesDefinitions().add(sdCategories);

		/*
		 * Set the Category series definitions color palette
		 */
		sdCategories.getSeriesPalette().getEntries().clear();
		// Replaces BIRT's default palette with the ten fixed colours, one for each possible slice.
		Fill[] fillArr = getPaletteColors();
		for (int i = 0; i < fillArr.length; i++) {
			sdCategories.getSeriesPalette().getEntries().add(fillArr[i]);
		}

		sdCategories.getSeries().add(seCategory);

		// display options
		PieSeries sePie1 = (PieSeries) PieSeriesImpl.create();
		sePie1.setDataSet(seriesOneValues);
		sePie1.getTitle().getCaption().getFont().setSize(8f);

		// attach the pie series to a nested series definition
		SeriesDefinition sdCity = SeriesDefinitionImpl.create();
		// The nested definition's query is set to the message text Messages.CENSUS_CITY.
		sdCity.getQuery().setDefinition(Messages.CENSUS_CITY);

		sdCategories.getSeriesDefinitions().add(sdCity);
		sdCity.getSeries().add(sePie1);

		return cwaPie;
	}

	/**
	 * Creates default color palette entries.
	 * 
	 * @return Fill Array
	 */
	private static Fill[] getPaletteColors() {
		// Ten RGB colours, added to the palette in this order.
		return new Fill[] { ColorDefinitionImpl.create(224, 96, 128),
				ColorDefinitionImpl.create(32, 96, 128),
				ColorDefinitionImpl.create(224, 224, 0),
				ColorDefinitionImpl.create(192, 64, 64),
				ColorDefinitionImpl.create(224, 192, 128),
				ColorDefinitionImpl.create(32, 64, 0),
				ColorDefinitionImpl.create(128, 192, 192),
				ColorDefinitionImpl.create(96, 128, 64),
				ColorDefinitionImpl.create(224, 160, 64),
				ColorDefinitionImpl.create(64, 32, 0),
		};
	}

	/**
	 * Changes the existing model in place instead of building a new one, then forces a rebuild and
	 * a repaint.
	 */
	public void reload(AssetMetric assetMetrics) {
		resetPiechartData(assetMetrics);
		// Needed because a reload at the same size would otherwise pass the bounds check and
		// render the old layout.
		needsGeneration = true;
		redraw();

	}
}

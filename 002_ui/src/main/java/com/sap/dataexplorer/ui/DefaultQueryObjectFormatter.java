package com.sap.dataexplorer.ui;

import com.sap.dataexplorer.core.dataprovider.QueryObject;
import com.sap.dataexplorer.core.util.DataTableHelper;
import com.sap.ui.controls.swt.common.Colors;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;

/**
 * <DefaultQueryObjectFormatter> An implementation of a QueryObjectFormatter.
 */
public class DefaultQueryObjectFormatter implements QueryObjectFormatter {
  // the instance of the formatter
  private static QueryObjectFormatter INSTANCE = null;

  /**
   * Returns the instance of this formatter.
   * @return The instance of this formatter.
   */
  public static QueryObjectFormatter getInstance() {
    // Created on the first call and reused after that, so all callers share one formatter.
    if (INSTANCE == null) {
      INSTANCE = new DefaultQueryObjectFormatter();
    }
    return INSTANCE;
  }

  /**
   * Returns the default formating of the passed value.
   * @param queryObject  The QueryObject.
   * @param value  The value.
   * @return The String to display.
   */
  public String format(QueryObject queryObject, Object value) {
    // Null is handled first so it shows the shared null text instead of being passed to
    // DataTableHelper.
    if (value == null) {
      return DataExplorerHelper.getNullString();
    }
    return DataTableHelper.formatValue(value);
  }

  /**
   * Returns the background color to display.
   * @param queryObject  The QueryObject.
   * @param value  The value.
   * @return The background color to display.
   */
  public RGB getBackground(QueryObject queryObject, Object value) {
    // No background is set for any value, so the viewer keeps its own background.
    return null;
  }

  /**
   * Returns the foreground color to display.
   * @param queryObject  The QueryObject.
   * @param value  The value.
   * @return The foreground color to display.
   */
  public RGB getForeground(QueryObject queryObject, Object value) {
    if (value == null) {
      // Null values are drawn in dark gray to go with the null text from format. Other values
      // return null and keep the default foreground.
      return Colors.DarkGray.getRGB();
    }
    return null;
  }

  /**
   * Returns the image to display.
   * @param queryObject  The QueryObject.
   * @param value  The value.
   * @return The image to display.
   */
  public Image getImage(QueryObject queryObject, Object value) {
    return null;
  }

}

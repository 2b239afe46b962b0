package com.sap.dataexplorer.ui;

import com.sap.dataexplorer.core.dataprovider.QueryObject;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;

/**
 * <QueryObjectFormatter> Interface that defines the methods to format QueryObject values.
 */
public interface QueryObjectFormatter {

  /**
   * Gets the String value to display.
   * @param queryObject  The QueryObject.
   * @param value  The value.
   * @return The String value to display.
   */
  String format(QueryObject queryObject, Object value);

  /**
   * Gets the foreground color to display.
   * @param queryObject  The QueryObject.
   * @param value  The value.
   * @return The foreground color to display.
   */
  RGB getForeground(QueryObject queryObject, Object value);

  /**
   * Gets the background color to display.
   * @param queryObject  The QueryObject.
   * @param value  The value.
   * @return The background color to display.
   */
  RGB getBackground(QueryObject queryObject, Object value);

  /**
   * Gets the image to display.
   * @param queryObject  The QueryObject.
   * @param value  The value.
   * @return The image to display.
   */
  Image getImage(QueryObject queryObject, Object value);

}

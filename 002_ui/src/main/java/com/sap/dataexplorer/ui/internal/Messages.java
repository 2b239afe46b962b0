/*
 * Holds the user-visible texts of the data explorer UI as public static String fields that the
 * Eclipse NLS library fills once, when the class is initialized. The static block passes the
 * bundle base name and this class to NLS.initializeMessages. That call reads the properties files
 * for the current locale and writes each value into the field whose name equals its key. Callers
 * then read the fields directly, for example Messages.DATA_EXPLORER_DIALOG_TITLE, and the first
 * such read triggers the load. Nothing in this class changes the fields after loading, and the
 * private constructor leaves it a holder of statics only.
 */
package com.sap.dataexplorer.ui.internal;

import org.eclipse.osgi.util.NLS;

/**
 * NLS class for DataExplorer UI.
 */
@SuppressWarnings("javadoc")
public class Messages extends NLS {

  /**
   * Base name resolved through the class loader, so NLS looks for messages.properties in this
   * package plus locale variants. For a default locale of fr_FR it tries
   * messages_fr_FR.properties, then messages_fr.properties, then messages.properties, and the most
   * specific file that defines a key wins. The $NON-NLS-1$ marker tells the Eclipse
   * externalization check that this literal is not itself a translatable text. Being private and
   * final, this field is skipped by NLS rather than treated as a message slot.
   */
  private static final String     BUNDLE_NAME = "com.sap.dataexplorer.ui.internal.messages"; //$NON-NLS-1$

  /**
   * Each field is a slot NLS assigns by reflection, matched by exact field name to a key in the
   * properties files. Renaming a field therefore needs the same rename in the base file and in
   * every locale file. The fields must stay public, static and non-final, since NLS only assigns
   * fields with those modifiers. The blank-line groups exist only for reading; NLS ignores
   * declaration order.
   */
  public static String            AGGREGATION_RESULT_OBJECTITEM_NO_SORT;
  public static String            AGGREGATION_RESULT_OBJECTITEM_SORT_ASC;
  public static String            AGGREGATION_RESULT_OBJECTITEM_SORT_DESC;

  /**
   * If none of the loaded files has a key for one of these fields, NLS does not leave it null. It
   * stores a placeholder text naming the missing key and logs a warning, so a misspelt key shows
   * up as odd text in the UI rather than as a NullPointerException.
   */
  public static String            CHART_ANALYSIS_RENDERER_ERR_CANNOT_GENERATE_CHART;
  public static String            CHART_ANALYSIS_RENDERER_MNU_ITEM_PALETTE;
  public static String            CHART_ANALYSIS_RENDERER_MNU_ITEM_DUAL_PALETTE;
  public static String            CHART_ANALYSIS_RENDERER_MNU_ITEM_RESET;
  public static String            CHART_ANALYSIS_RENDERER_MNU_ITEM_SHOW_CHART_LEGEND;
  public static String            CHART_ANALYSIS_RENDERER_MNU_ITEM_TEMPLATE;
  public static String            CHART_ANALYSIS_RENDERER_NAME;
  public static String            CHART_ANALYSIS_RENDERER_TTIP_DISPLAY_OPTIONS;
  public static String            CHART_ANALYSIS_RENDERER_TTIP_SAVE_AS_IMAGE;

  /**
   * A key that appears in a properties file with no matching field here is reported by NLS and
   * otherwise ignored. Deleting one of these fields should therefore go with deleting its key in
   * each file, or the warning stays.
   */
  public static String            CHART_SELECTOR_CATEGORY_HORIZONTAL_BAR_CHARTS;
  public static String            CHART_SELECTOR_CATEGORY_LINE_CHARTS;
  public static String            CHART_SELECTOR_CATEGORY_MAP_CHARTS;
  public static String            CHART_SELECTOR_CATEGORY_OTHER_CHARTS;
  public static String            CHART_SELECTOR_CATEGORY_PIE_CHARTS;
  public static String            CHART_SELECTOR_CATEGORY_SCATTER_CHARTS;
  public static String            CHART_SELECTOR_CATEGORY_VERTICAL_BAR_CHARTS;

  /**
   * These values are read once, during class initialization. Changing the JVM default locale
   * afterwards does not reload them, because initializeMessages runs only when the class is first
   * initialized.
   */
  public static String            CHART_TYPE_3D_BAR;
  public static String            CHART_TYPE_BOX_PLOT;
  public static String            CHART_TYPE_BUBBLE;
  public static String            CHART_TYPE_COMBINED_BAR_LINE;
  public static String            CHART_TYPE_DONUT;
  public static String            CHART_TYPE_DUAL_BAR;
  public static String            CHART_TYPE_DUAL_COMBINED_BAR_LINE;
  public static String            CHART_TYPE_DUAL_LINE;
  public static String            CHART_TYPE_HEAT_MAP;
  public static String            CHART_TYPE_TREE_MAP;
  public static String            CHART_TYPE_HORIZONTAL_BAR;
  public static String            CHART_TYPE_HORIZONTAL_STACKED_BAR;
  public static String            CHART_TYPE_HORIZONTAL_STACKED_BAR_100;
  public static String            CHART_TYPE_LINE;
  public static String            CHART_TYPE_MULTI_LINE;
  public static String            CHART_TYPE_MULTI_RADAR;
  public static String            CHART_TYPE_MULTIPLE_PIE;
  public static String            CHART_TYPE_PIE;
  public static String            CHART_TYPE_PIE_WITH_DEPTH;
  public static String            CHART_TYPE_POLAR_BUBBLE;
  public static String            CHART_TYPE_POLAR_SCATTER;
  public static String            CHART_TYPE_RADAR;
  public static String            CHART_TYPE_SCATTER;
  public static String            CHART_TYPE_SURFACE;
  public static String            CHART_TYPE_MULTI_SURFACE;
  public static String            CHART_TYPE_WATERFALL;
  public static String            CHART_TYPE_HIERARCHY;
  public static String            CHART_TYPE_TAG_CLOUD;
  public static String            CHART_TYPE_VERTICAL_BAR;
  public static String            CHART_TYPE_VERTICAL_STACKED_BAR;
  public static String            CHART_TYPE_VERTICAL_STACKED_BAR_100;

  /**
   * A value may carry placeholders such as {0}. NLS stores the text unchanged on load, and a
   * caller that needs the substituted text passes the field and its arguments to NLS.bind.
   */
  public static String            DATA_EXPLORER_ANALYSIS_TAB_MSG_DROP_FILTERS;
  public static String            DATA_EXPLORER_ANALYSIS_TAB_TITLE;

  /**
   * Even a single standalone label needs its own field, because the class offers no lookup by key
   * string; code reaches a text only through the field it names.
   */
  public static String            DATA_EXPLORER_COMPOSITE_LBL_MAX_ROWS;

  /**
   * Field names double as keys, and the match is case-sensitive like any Java identifier. Long
   * names such as these must be spelled identically in every properties file or the field receives
   * the missing-message placeholder.
   */
  public static String            DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_ERR_OBJECT_ALREADY_USED_IN_QUERY_WITH_DEFAULT_AGG_FCT;
  public static String            DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_ERR_QUERY_OBJECT_CANNOT_BE_USED_AS_DIMENSION;
  public static String            DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_ERR_QUERY_OBJECT_CANNOT_BE_USED_AS_MEASURE;
  public static String            DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_ERR_QUERY_OBJECT_CANNOT_BE_USED_TWICE;
  public static String            DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_ERR_TITLE_CANNOT_EXPORT_DATA;
  public static String            DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_ERR_TITLE_ERROR_EXECUTING_QUERY;
  public static String            DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_ERR_TITLE_SHOW_DISTINCT_VALUES;
  public static String            DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_LBL_DROP_YOUR_LABELS;
  public static String            DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_LBL_DROP_YOUR_VALUES;
  public static String            DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_LBL_PROGRESS_COMPUTING_DISTINCT_VALUES;
  public static String            DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_LBL_PROGRESS_REFRESHING;
  public static String            DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_MNU_ITEM_ADD_TO_FILTERS;
  public static String            DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_MNU_ITEM_ADD_TO_LABELS;
  public static String            DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_MNU_ITEM_ADD_TO_VALUES;
  public static String            DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_MNU_ITEM_DISTINCT_VALUES;
  public static String            DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_PANEL_FAVORITES_TITLE;
  public static String            DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_PANEL_TITLE_AVAILABLE_OBJECTS;
  public static String            DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_PANEL_TITLE_FILTERS;
  public static String            DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_PANEL_TITLE_LABELS_AXIS;
  public static String            DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_PANEL_TITLE_OUTPUT;
  public static String            DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_PANEL_TITLE_OUTPUT_ERROR;
  public static String            DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_PANEL_TITLE_VALUES_AXIS;
  public static String            DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_TTIP_ADD_TO_FAVORITES;
  public static String            DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_TTIP_CLEAR_ALL_FAVORITES;
  public static String            DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_TTIP_CLEAR_ALL_FILTERS;
  public static String            DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_TTIP_SAVE_AS_FILE;
  public static String            DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_TTIP_TOGGLE_ADVANCED_FILTERING_UI;
  public static String            DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_TTIP_TOGGLE_FACET_FILTERING_UI;
  public static String            DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_TTIP_TOGGLE_LINK_FILTER_VALUES;

  /**
   * The first read of any field, from any thread, triggers the one-time load. The JVM runs class
   * initialization under its own lock, so concurrent first readers wait and then all see the
   * filled values.
   */
  public static String            DATA_EXPLORER_DELEGATION_COMPOSITE_ERR_TITLE_CANNOT_CREATE_QUERY_EXECUTOR;
  public static String            DATA_EXPLORER_DELEGATION_COMPOSITE_ERR_TITLE_CANNOT_GET_DATA_PROVIDER_OUTLINE;
  public static String            DATA_EXPLORER_DELEGATION_COMPOSITE_ITEM_REFRESH;
  public static String            DATA_EXPLORER_DELEGATION_COMPOSITE_ITEM_VIEW_LOG;
  public static String            DATA_EXPLORER_DELEGATION_COMPOSITE_ITEM_VIEW_LOG_TTIP;
  public static String            DATA_EXPLORER_DELEGATION_COMPOSITE_TTIP_CURRENT_INPUT_GREATER_THAN_MAX_LIMIT;
  public static String            DATA_EXPLORER_DELEGATION_COMPOSITE_TTIP_CURRENT_INPUT_LESS_THAN_MIN_LIMIT;
  public static String            DATA_EXPLORER_DELEGATION_COMPOSITE_TTIP_CURRENT_INPUT_NOT_NUMERIC;

  /**
   * The standard properties loader reads files as ISO-8859-1. Characters outside that set in these
   * texts have to be written as unicode escapes in the files, or they load garbled.
   */
  public static String            DATA_EXPLORER_DELEGATION_DISTINCT_VALUES_COL_DISTINCT_COUNT;
  public static String            DATA_EXPLORER_DELEGATION_DISTINCT_VALUES_COL_DISTINCT_VALUE;
  public static String            DATA_EXPLORER_DELEGATION_DISTINCT_VALUES_COL_NAME;
  public static String            DATA_EXPLORER_DELEGATION_DISTINCT_VALUES_COL_DISTRIBUTION;
  public static String            DATA_EXPLORER_DELEGATION_DISTINCT_VALUES_COL_VALUE;
  public static String            DATA_EXPLORER_DELEGATION_DISTINCT_VALUES_ERR_TITLE_CANNOT_EXECUTE_QUERY;
  public static String            DATA_EXPLORER_DELEGATION_DISTINCT_VALUES_ERR_TITLE_CANNOT_GET_OBJECT_STATISTICS;
  public static String            DATA_EXPLORER_DELEGATION_DISTINCT_VALUES_LBL_ALL_VALUES_ARE_UNIQUE;
  public static String            DATA_EXPLORER_DELEGATION_DISTINCT_VALUES_LBL_AVERAGE_VALUE;
  public static String            DATA_EXPLORER_DELEGATION_DISTINCT_VALUES_LBL_CONTENT_TYPE;
  public static String            DATA_EXPLORER_DELEGATION_DISTINCT_VALUES_LBL_DATA_TYPE;
  public static String            DATA_EXPLORER_DELEGATION_DISTINCT_VALUES_LBL_MAX_VALUE;
  public static String            DATA_EXPLORER_DELEGATION_DISTINCT_VALUES_LBL_MIN_VALUE;
  public static String            DATA_EXPLORER_DELEGATION_DISTINCT_VALUES_LBL_ROW_COUNT;
  public static String            DATA_EXPLORER_DELEGATION_DISTINCT_VALUES_LBL_SUM;
  /**
   * Being an ordinary public static field, this can be read before any UI exists. Its value
   * depends only on the locale in effect when the class was first initialized.
   */
  public static String            DATA_EXPLORER_DELEGATION_DISTINCT_VALUES_PANEL_OUTPUT_NO_VALUES_TO_DISPLAY_FOR_SPECIFIED_QUERY_OBJECT;
  public static String            DATA_EXPLORER_DELEGATION_DISTINCT_VALUES_PANEL_TITLE_OUTLINE;
  public static String            DATA_EXPLORER_DELEGATION_DISTINCT_VALUES_PANEL_TITLE_OUTPUT;
  public static String            DATA_EXPLORER_DELEGATION_DISTINCT_VALUES_PANEL_TITLE_OUTPUT_N_DISTINCT_VALUES_FOR_SPECIFIED_QUERY_OBJECT;
  public static String            DATA_EXPLORER_DELEGATION_DISTINCT_VALUES_PANEL_TITLE_OUTPUT_N_DISTINCT_VALUES_FOR_SPECIFIED_QUERY_OBJECT_PARTIAL_RESULT;
  public static String            DATA_EXPLORER_DELEGATION_DISTINCT_VALUES_PANEL_TITLE_QUERY_OBJECT_PROPERTIES;
  public static String            DATA_EXPLORER_DELEGATION_DISTINCT_VALUES_PANEL_TITLE_STATISTICS_FOR_SPECIFIED_QUERY_OBJECT;

  /**
   * Fields from several screens share one flat namespace here. Two screens needing the same
   * wording still get separate fields and keys, as with the distinct-values and time-series texts,
   * so each can be translated independently.
   */
  public static String            DATA_EXPLORER_DELEGATION_ERR_TITLE_SHOWING_DISTINCT_VALUES;
  public static String            DATA_EXPLORER_DELEGATION_TAB_DISTINCT_VALUES;
  public static String            DATA_EXPLORER_DELEGATION_TAB_TIME_SERIES;
  public static String            DATA_EXPLORER_DELEGATION_TIME_SERIES_ERR_MSG_OBJECT_CANNOT_BE_USED_AS_DIMENSION;
  public static String            DATA_EXPLORER_DELEGATION_TIME_SERIES_ERR_MSG_OBJECT_CANNOT_BE_USED_AS_MEASURE;
  public static String            DATA_EXPLORER_DELEGATION_TIME_SERIES_ERR_MSG_OBJECT_MUST_BE_DATE_OR_DATETIME;
  public static String            DATA_EXPLORER_DELEGATION_TIME_SERIES_ERR_TITLE_CANNOT_EXECUTE_QUERY;
  public static String            DATA_EXPLORER_DELEGATION_TIME_SERIES_LBL_DROP_TIME_DIMENSION;
  public static String            DATA_EXPLORER_DELEGATION_TIME_SERIES_LBL_TIME_FRAME_BEGIN;
  public static String            DATA_EXPLORER_DELEGATION_TIME_SERIES_LBL_TIME_FRAME_END;
  public static String            DATA_EXPLORER_DELEGATION_TIME_SERIES_MNU_ADD_TO_FILTERS;
  public static String            DATA_EXPLORER_DELEGATION_TIME_SERIES_MNU_ADD_TO_VALUES;
  public static String            DATA_EXPLORER_DELEGATION_TIME_SERIES_MNU_SET_AS_TIME_DIMENSION;
  public static String            DATA_EXPLORER_DELEGATION_TIME_SERIES_MNU_SHOW_DISTINCT_VALUES;
  public static String            DATA_EXPLORER_DELEGATION_TIME_SERIES_PANEL_TITLE_AVAILABLE_OBJECTS;
  public static String            DATA_EXPLORER_DELEGATION_TIME_SERIES_PANEL_TITLE_FILTERS;
  public static String            DATA_EXPLORER_DELEGATION_TIME_SERIES_PANEL_TITLE_OUTPUT;
  public static String            DATA_EXPLORER_DELEGATION_TIME_SERIES_PANEL_TITLE_TIME_DIMENSION;
  public static String            DATA_EXPLORER_DELEGATION_TIME_SERIES_PANEL_TITLE_VALUES_AXIS;
  public static String            DATA_EXPLORER_DELEGATION_TIME_SERIES_TTIP_SHOW_DATA_POINTS;
  public static String            DATA_EXPLORER_DELEGATION_TIME_SERIES_TTIP_SHOW_LINES_ONLY;

  /**
   * A single field referenced from several places changes everywhere at once when its key's value
   * changes in a properties file. No code change is needed, only a rebuild that packages the
   * updated file.
   */
  public static String            DATA_EXPLORER_DIALOG_TITLE;

  /**
   * The unit is carried by the choice of field rather than by an argument. Each of these three
   * texts is translated on its own, so a new unit needs a new field and key, not a new argument.
   */
  public static String            DATA_EXPLORER_ELAPSED_TIME_WITH_MIN;
  public static String            DATA_EXPLORER_ELAPSED_TIME_WITH_MS;
  public static String            DATA_EXPLORER_ELAPSED_TIME_WITH_SEC;

  /**
   * One field per displayed value. Code that turns a value into one of these texts must name the
   * field itself, so adding a value means adding a field here and a key in each file.
   */
  public static String            DATA_EXPLORER_ENUM_AGG_FUNCTION_NONE;
  public static String            DATA_EXPLORER_ENUM_AGG_FUNCTION_AVG;
  public static String            DATA_EXPLORER_ENUM_AGG_FUNCTION_COUNT;
  public static String            DATA_EXPLORER_ENUM_AGG_FUNCTION_MAX;
  public static String            DATA_EXPLORER_ENUM_AGG_FUNCTION_MIN;
  public static String            DATA_EXPLORER_ENUM_AGG_FUNCTION_SUM;

  /**
   * Values are plain strings with no link back to the operator they label. Comparing a displayed
   * text against these fields to recover a choice would break as soon as the locale changes.
   */
  public static String            DATA_EXPLORER_ENUM_COMPARISON_OPERATOR_EQUAL;
  public static String            DATA_EXPLORER_ENUM_COMPARISON_OPERATOR_GREATER;
  public static String            DATA_EXPLORER_ENUM_COMPARISON_OPERATOR_GREATER_OR_EQUAL;
  public static String            DATA_EXPLORER_ENUM_COMPARISON_OPERATOR_IN_LIST;
  public static String            DATA_EXPLORER_ENUM_COMPARISON_OPERATOR_IS_NOT_NULL;
  public static String            DATA_EXPLORER_ENUM_COMPARISON_OPERATOR_IS_NULL;
  public static String            DATA_EXPLORER_ENUM_COMPARISON_OPERATOR_LIKE;
  public static String            DATA_EXPLORER_ENUM_COMPARISON_OPERATOR_LOWER;
  public static String            DATA_EXPLORER_ENUM_COMPARISON_OPERATOR_LOWER_OR_EQUAL;
  public static String            DATA_EXPLORER_ENUM_COMPARISON_OPERATOR_NOT_EQUAL;
  public static String            DATA_EXPLORER_ENUM_COMPARISON_OPERATOR_NOT_IN_LIST;
  public static String            DATA_EXPLORER_ENUM_COMPARISON_OPERATOR_NOT_LIKE;

  /**
   * Each data type label is independent of the others. A locale file may translate some and leave
   * others, and the untranslated ones fall back to the base messages.properties value.
   */
  public static String            DATA_EXPLORER_ENUM_DATATYPE_DATE;
  public static String            DATA_EXPLORER_ENUM_DATATYPE_DATETIME;
  public static String            DATA_EXPLORER_ENUM_DATATYPE_LOB;
  public static String            DATA_EXPLORER_ENUM_DATATYPE_NUMERIC;
  public static String            DATA_EXPLORER_ENUM_DATATYPE_STRING;
  public static String            DATA_EXPLORER_ENUM_DATATYPE_SPATIAL;
  public static String            DATA_EXPLORER_ENUM_DATATYPE_BINARY;
  public static String            DATA_EXPLORER_ENUM_DATATYPE_BOOLEAN;

  /**
   * Keys for the hierarchy screen follow the same name-equals-key rule as every other group.
   * Moving a field to another group is therefore purely cosmetic as long as its name stays the
   * same.
   */
  public static String            DATA_EXPLORER_HIERARCHIES_COL_HIERARCHY;
  public static String            DATA_EXPLORER_HIERARCHIES_ENUM_HIERARCHY_TYPE_LEVEL_BASED;
  public static String            DATA_EXPLORER_HIERARCHIES_ENUM_HIERARCHY_TYPE_PARENT_CHILD;
  public static String            DATA_EXPLORER_HIERARCHIES_ERR_TITLE_CANNOT_EXPORT_HIERARCHY;
  public static String            DATA_EXPLORER_HIERARCHIES_ERR_TITLE_GET_CHILDREN_NODES;
  public static String            DATA_EXPLORER_HIERARCHIES_ERR_TITLE_SHOW_DISTINCT_VALUES;
  public static String            DATA_EXPLORER_HIERARCHIES_LBL_CAPTION_ATTRIBUTE;
  public static String            DATA_EXPLORER_HIERARCHIES_LBL_HIERARCHY_ATTRIBUTES;
  public static String            DATA_EXPLORER_HIERARCHIES_LBL_HIERARCHY_TYPE;
  public static String            DATA_EXPLORER_HIERARCHIES_LBL_KEY_ATTRIBUTE;
  public static String            DATA_EXPLORER_HIERARCHIES_LBL_LEVELS;
  public static String            DATA_EXPLORER_HIERARCHIES_LBL_PARENT_KEY_ATTRIBUTE;
  public static String            DATA_EXPLORER_HIERARCHIES_LBL_ATTRIBUTE_NAME;
  public static String            DATA_EXPLORER_HIERARCHIES_LBL_ATTRIBUTE_VALUE;
  public static String            DATA_EXPLORER_HIERARCHIES_MNU_ITEM_ADD_TO_ATTRIBUTES;
  public static String            DATA_EXPLORER_HIERARCHIES_MNU_ITEM_ADD_TO_LEVELS;
  public static String            DATA_EXPLORER_HIERARCHIES_MNU_ITEM_SET_AS_CAPTION_ATTRIBUTE;
  public static String            DATA_EXPLORER_HIERARCHIES_MNU_ITEM_SET_AS_KEY_ATTRIBUTE;
  public static String            DATA_EXPLORER_HIERARCHIES_MNU_ITEM_SET_AS_PARENT_KEY_ATTRIBUTE;
  public static String            DATA_EXPLORER_HIERARCHIES_MNU_ITEM_SHOW_DISTINCT_VALUES;
  public static String            DATA_EXPLORER_HIERARCHIES_MSG_COMPUTING_DISTINCT_VALUES;

  /**
   * These are ordinary texts, with nothing in this class tying them to a drop target. Whatever
   * shows them reads the field at display time, so the value current after class initialization is
   * used.
   */
  public static String            DATA_EXPLORER_HIERARCHIES_MSG_DROP_CAPTION_ATTRIBUTE;
  public static String            DATA_EXPLORER_HIERARCHIES_MSG_DROP_HIERARCHY_ATTRIBUTES;
  public static String            DATA_EXPLORER_HIERARCHIES_MSG_DROP_KEY_ATTRIBUTE;
  public static String            DATA_EXPLORER_HIERARCHIES_MSG_DROP_LEVELS;
  public static String            DATA_EXPLORER_HIERARCHIES_MSG_DROP_PARENT_KEY_ATTRIBUTE;
  /**
   * Full and partial results have separate fields rather than one text with a flag argument. The
   * caller chooses which field to read, and each variant can word the partial case differently per
   * locale.
   */
  public static String            DATA_EXPLORER_HIERARCHIES_N_NODES_FULL_RESULT;
  public static String            DATA_EXPLORER_HIERARCHIES_N_NODES_PARTIAL_RESULT;
  public static String            DATA_EXPLORER_HIERARCHIES_HIERARCHY_TREE_PANEL_TITLE;
  public static String            DATA_EXPLORER_HIERARCHIES_PANEL_AVAILABLE_OBJECTS;
  public static String            DATA_EXPLORER_HIERARCHIES_PANEL_FILTERS;
  public static String            DATA_EXPLORER_HIERARCHIES_PANEL_HIERARCHY_DEFINITION;
  public static String            DATA_EXPLORER_HIERARCHIES_PANEL_PREVIEW;
  public static String            DATA_EXPLORER_HIERARCHIES_PANEL_TITLE_ATTRIBUTES_FOR_SPECIFIED_HIERARCHY;
  public static String            DATA_EXPLORER_HIERARCHIES_TAB_HIERARCHIES0;
  public static String            DATA_EXPLORER_HIERARCHIES_TTIP_COLLAPSE_ALL;
  public static String            DATA_EXPLORER_HIERARCHIES_TTIP_EXPAND_ALL;
  public static String            DATA_EXPLORER_HIERARCHIES_TTIP_SAVE_AS_FILE;
  public static String            DATA_EXPLORER_HIERARCHIES_XML_EXPORTER_PROGRESS;

  /**
   * Keys are taken literally, including their spelling. Correcting the spelling of one of these
   * names requires the identical change in every properties file at the same time, or the field
   * loses its text.
   */
  public static String            DATA_EXPLORER_LBL_EXECUTION_SUMMARY_NO_ROWS_ELPASED_TIME;
  public static String            DATA_EXPLORER_LBL_EXECUTION_SUMMARY_NUM_ROWS_ELPASED_TIME;
  public static String            DATA_EXPLORER_LBL_EXECUTION_SUMMARY_NUM_ROWS_ELPASED_TIME_PARTIAL;

  /**
   * Paired with DATA_EXPLORER_YES further down. The two are separate fields, so each locale
   * supplies its own words for both.
   */
  public static String            DATA_EXPLORER_NO;

  /**
   * Each property name label is loaded independently. A missing key for one of them yields the NLS
   * placeholder for that field only and leaves the rest intact.
   */
  public static String            DATA_EXPLORER_PROPERTY_NAME_CAN_BE_USED_AS_DIM;
  public static String            DATA_EXPLORER_PROPERTY_NAME_CAN_BE_USED_AS_FILTER;
  public static String            DATA_EXPLORER_PROPERTY_NAME_CAN_BE_USED_AS_MEASURE;
  public static String            DATA_EXPLORER_PROPERTY_NAME_CAPTION;
  public static String            DATA_EXPLORER_PROPERTY_NAME_CONTENT_TYPE;
  public static String            DATA_EXPLORER_PROPERTY_NAME_DATATYPE;
  public static String            DATA_EXPLORER_PROPERTY_NAME_DESCRIPTION;
  public static String            DATA_EXPLORER_PROPERTY_NAME_NAME;
  public static String            DATA_EXPLORER_PROPERTY_NAME_SUPPORTED_AGG_FUNCTIONS;
  public static String            DATA_EXPLORER_PROPERTY_NAME_SUPPORTED_COMPARISON_OPERATORS;

  /**
   * Error titles here are plain strings read once. A dialog that shows one alongside exception
   * detail combines them itself; nothing in this class formats the two together.
   */
  public static String            DATA_EXPLORER_RESULTS_TAB_ERR_TITLE_CANNOT_EXPORT_DATA;
  public static String            DATA_EXPLORER_RESULTS_TAB_ERR_TITLE_EXECUTING_QUERY;
  public static String            DATA_EXPLORER_RESULTS_TAB_ERR_WRITING_FILE;
  public static String            DATA_EXPLORER_RESULTS_TAB_ITEM_ADD_FILTER;
  public static String            DATA_EXPLORER_RESULTS_TAB_ITEM_SORTING_TYPE_DATATABLE;
  public static String            DATA_EXPLORER_RESULTS_TAB_ITEM_SORTING_TYPE_DATASET;
  public static String            DATA_EXPLORER_RESULTS_TAB_ITEM_ADD_FILTER_ON_SPEC_OBJECT;
  public static String            DATA_EXPLORER_RESULTS_TAB_ITEM_SAVE_AS_FILE;

  /**
   * Although it is declared apart from its neighbours, NLS treats it exactly like them; the
   * separating blank line has no effect on loading.
   */
  public static String            DATA_EXPLORER_RESULTS_TAB_LBL_ROW_COUNT_NO_ROWS_RETRIEVED_BECAUSE_ERROR;

  /**
   * Singular and plural wording are two fields, because the properties format has no plural rules.
   * A caller needing both forms must choose between the fields itself.
   */
  public static String            DATA_EXPLORER_RESULTS_TAB_MNU_COPY_ROW;
  public static String            DATA_EXPLORER_RESULTS_TAB_MNU_COPY_ROWS;
  public static String            DATA_EXPLORER_RESULTS_TAB_MNU_DISTINCT_VALUES;
  public static String            DATA_EXPLORER_RESULTS_TAB_MNU_QUICK_FILTER;
  public static String            DATA_EXPLORER_RESULTS_TAB_MNU_TEXT_DELIMITED_FILE;

  public static String            DATA_EXPLORER_RESULTS_TAB_PANEL_FILTERS;

  /**
   * Progress texts are read like any other field. Code may read them from a worker thread once the
   * class is initialized, since the values are not changed after loading by anything here.
   */
  public static String            DATA_EXPLORER_RESULTS_TAB_PROGRESS_COMPUTING_DISTINCT_VALUES;
  public static String            DATA_EXPLORER_RESULTS_TAB_PROGRESS_REFRESHING;

  /**
   * Titles and action labels of the results screen share one group for readability only; each
   * still maps to exactly one key.
   */
  public static String            DATA_EXPLORER_RESULTS_TAB_TITLE;
  public static String            DATA_EXPLORER_RESULTS_TAB_RUN_QUERY;
  public static String            DATA_EXPLORER_RESULTS_TAB_UPDATE_REQUIRED;

  /**
   * These texts are resolved at class initialization, not when a widget is created. A widget built
   * later still shows the locale chosen when the class was first read.
   */
  public static String            DATA_EXPLORER_WORKSPACE_COMPOSITE_LBL_DATA_PROVIDERS;
  public static String            DATA_EXPLORER_WORKSPACE_COMPOSITE_TTIP_EDIT_DATA_PROVIDERS;
  public static String            DATA_EXPLORER_WORKSPACE_COMPOSITE_TTIP_MAKE_SCREENSHOT;

  /**
   * Counterpart of DATA_EXPLORER_NO; keeping both in one locale file avoids one language's yes
   * appearing next to another's no after the per-key fallback.
   */
  public static String            DATA_EXPLORER_YES;

  /**
   * Because of the per-key fallback, a locale file may omit this entry and the base file's value
   * is used instead.
   */
  public static String            DATA_PROVIDERS_COMPOSITE_DEFAULT_DATA_PROVIDER_NAME;
  public static String            DATA_PROVIDERS_COMPOSITE_PANEL_DATA_PROVIDERS_TITLE;
  public static String            DATA_PROVIDERS_COMPOSITE_PANEL_SETTINGS_TITLE_SELECT_DATA_PROVIDER;
  public static String            DATA_PROVIDERS_COMPOSITE_PANEL_SETTINGS_TITLE_WITH_SPECIFIED_DATA_PROVIDER_NAME;
  public static String            DATA_PROVIDERS_COMPOSITE_TTIP_ADD_NEW_DATA_PROVIDER;
  public static String            DATA_PROVIDERS_COMPOSITE_TTIP_DELETE_SELECTED_DATA_PROVIDER;
  public static String            DATA_PROVIDERS_COMPOSITE_TTIP_MOVE_DATA_PROVIDER_DOWN;
  public static String            DATA_PROVIDERS_COMPOSITE_TTIP_MOVE_DATA_PROVIDER_UP;

  /**
   * Validation messages are returned as plain strings. Any value-specific detail, such as the
   * offending name, has to be added by the caller through NLS.bind if the text carries a
   * placeholder.
   */
  public static String            DATA_PROVIDERS_COMPOSITE_VALIDATION_MSG_NAME_ALREADY_USED;
  public static String            DATA_PROVIDERS_COMPOSITE_VALIDATION_MSG_NAME_CANNOT_BE_EMPTY;
  public static String            DATA_PROVIDERS_DIALOG_TITLE;

  /**
   * Each renderer name is a separate field, so a new renderer needs a new field here and a key in
   * the properties files before its label can be shown.
   */
  public static String            DATA_TABLE_RENDERER_NAME_GRID;
  public static String            DATA_TABLE_RENDERER_NAME_HTML;
  public static String            DATA_TABLE_RENDERER_NAME_TABLE;

  /**
   * The dialog's texts are all loaded together with the rest of the class; opening the dialog does
   * not trigger a separate load.
   */
  public static String            DISTINCT_VALUE_DIALOG_BTN_CLOSE;
  public static String            DISTINCT_VALUE_DIALOG_COL_COUNT;
  public static String            DISTINCT_VALUE_DIALOG_COL_DISTRIBUTION;
  public static String            DISTINCT_VALUE_DIALOG_COL_VALUE;
  public static String            DISTINCT_VALUE_DIALOG_LBL_VALUES_FOUND;
  /**
   * Partial-result wording again has its own field beside the full-result one at the line above,
   * keeping the two cases independently translatable.
   */
  public static String            DISTINCT_VALUE_DIALOG_LBL_VALUES_FOUND_PARTIAL_RESULT;
  public static String            DISTINCT_VALUE_DIALOG_RADIO_BARCHART;
  public static String            DISTINCT_VALUE_DIALOG_RADIO_PIECHART;
  public static String            DISTINCT_VALUE_DIALOG_RADIO_TABLE;
  public static String            DISTINCT_VALUE_DIALOG_TITLE;
  public static String            DISTINCT_VALUE_DIALOG_TITLE2;

  public static String            DLG_LOG_TITLE;

  /**
   * Progress texts for saving are fixed once loaded. Any row number or file name shown with them
   * must be supplied by the caller through binding.
   */
  public static String            EXPORT_DATATABLE_PROGRESS_SAVE_INTO_FILE;
  public static String            EXPORT_DATATABLE_PROGRESS_SAVING_ROW;
  public static String            EXPORTER_TYPE_HTML;
  public static String            EXPORTER_TYPE_XML;

  /**
   * Error, label and tooltip texts of one element sit together, but NLS resolves each key on its
   * own. A gap in one locale file affects only the missing entries.
   */
  public static String            FACET_RESULT_OBJECT_ERR_CANNOT_GET_FACET_VALUES;
  public static String            FACET_RESULT_OBJECT_LBL_N_VALUES;
  public static String            FACET_RESULT_OBJECT_LBL_N_VALUES_WITH_PARTIAL_RESULT;
  public static String            FACET_RESULT_OBJECT_TTIP_CHOOSE_INCLUDE_OR_EXCLUDE_SELECTED_VALUES;
  public static String            FACET_RESULT_OBJECT_TTIP_CURRENT_MODE_EXCLUDE;
  public static String            FACET_RESULT_OBJECT_TTIP_CURRENT_MODE_INCLUDE;

  public static String            FILTER_RESULT_OBJECT_BTN_TTIP_SHOW_LIST_OF_VALUES;
  public static String            FILTER_RESULT_OBJECT_LBL_IS_NULL;
  
  /**
   * Warning texts are loaded like every other field. They are not tied to any validation logic in
   * this class, which only supplies wording.
   */
  public static String            FILTER_WARNING_TITLE;
  public static String            FILTER_WARNING_FILTER_VALUE_IS_NOT_A_NUMBER;
  public static String            FILTER_VALUE_SPEC_ONLY_VIA_VALUE_HELP;

  /**
   * The distinction between single-value and multi-value titles is made by separate fields.
   * Choosing the right one is left to the caller.
   */
  public static String            LIST_OF_VALUES_COMPOSITE_ERR_TITLE_CANNOT_GET_VALUES;
  public static String            LIST_OF_VALUES_COMPOSITE_LBL_MAX_VALUES;
  public static String            LIST_OF_VALUES_COMPOSITE_PANEL_TITLE_SELECTED_VALUE;
  public static String            LIST_OF_VALUES_COMPOSITE_PANEL_TITLE_SELECTED_VALUES;
  public static String            LIST_OF_VALUES_COMPOSITE_PANEL_TITLE_VALUES;
  public static String            LIST_OF_VALUES_COMPOSITE_TTIP_ADD_VALUE;
  public static String            LIST_OF_VALUES_COMPOSITE_TTIP_REFRESH;
  public static String            LIST_OF_VALUES_COMPOSITE_TXT_MESSAGE_ENTER_VALUE;
  public static String            LIST_OF_VALUES_DLG_TITLE_MULTI_VALUES;
  public static String            LIST_OF_VALUES_DLG_TITLE_PREVIEW_VALUES;
  public static String            LIST_OF_VALUES_DLG_TITLE_SINGLE_VALUE;

  /**
   * Column headers are read once per class load. Changing a header needs only a properties edit
   * and no recompilation of this class, as long as the key stays.
   */
  public static String            LOG_DIALOG_COL_DATE;
  public static String            LOG_DIALOG_COL_ELAPSED_TIME;
  public static String            LOG_DIALOG_COL_MESSAGE;
  public static String            LOG_DIALOG_ITEM_CLEAR_LOG_ENTRIES;
  public static String            LOG_DIALOG_TEXT_DLG_TITLE;

  /**
   * The two logical operator labels are only display texts. Translating them does not alter how
   * filters combine, since they hold no behaviour.
   */
  public static String            LOGICAL_OPERATOR_AND;
  public static String            LOGICAL_OPERATOR_OR;

  /**
   * Several groups carry near-identical wording under different names, as with the member selector
   * and members composite entries. Each is a distinct key that must be kept in every file.
   */
  public static String            MEMBER_SELECTOR_ITEM_DISPLAY_MODE;
  public static String            MEMBER_SELECTOR_ITEM_SHOW_CHILDREN_COUNT;
  public static String            MEMBER_SELECTOR_MNU_DISPLAY_BOTH_UNIQUE_NAME_AND_CAPTION;
  public static String            MEMBER_SELECTOR_MNU_DISPLAY_CAPTION;
  public static String            MEMBER_SELECTOR_MNU_DISPLAY_UNIQUE_NAME;
  public static String            MEMBER_SELECTOR_MNU_NO_SORT;
  public static String            MEMBER_SELECTOR_MNU_SORT_ASCENDING;
  public static String            MEMBER_SELECTOR_MNU_SORT_DESCENDING;
  public static String            MEMBER_SELECTOR_POPUP_BTN_CANCEL;
  public static String            MEMBER_SELECTOR_POPUP_BTN_OK;
  public static String            MEMBER_SELECTOR_POPUP_TITLE;
  public static String            MEMBER_SELECTOR_TTIP_SORT_ORDER;

  /**
   * Menu and tooltip texts for one composite share a prefix only by convention; NLS matches the
   * whole name and knows nothing of prefixes.
   */
  public static String            MEMBERS_COMPOSITE_ITEM_SHOW_HIDE_CHILD_COUNT;
  public static String            MEMBERS_COMPOSITE_ITEM_SHOW_HIDE_PROPERTIES;
  public static String            MEMBERS_COMPOSITE_LBL_MAX_MEMBERS;
  public static String            MEMBERS_COMPOSITE_MNU_DISPLAY_CAPTION;
  public static String            MEMBERS_COMPOSITE_MNU_DISPLAY_CAPTION_AND_UNIQUE_NAME;
  public static String            MEMBERS_COMPOSITE_MNU_DISPLAY_UNIQUE_NAME;
  public static String            MEMBERS_COMPOSITE_MNU_NO_SORT;
  public static String            MEMBERS_COMPOSITE_MNU_SORT_ASC;
  public static String            MEMBERS_COMPOSITE_MNU_SORT_DESC;
  public static String            MEMBERS_COMPOSITE_PANEL_MSG_SELECT_MEMBER;
  public static String            MEMBERS_COMPOSITE_PANEL_SELECTED_MEMBERS;
  public static String            MEMBERS_COMPOSITE_PANEL_TITLE_MEMBERS;
  public static String            MEMBERS_COMPOSITE_PANEL_TITLE_OBJECT_NAME_PROPERTIES;
  public static String            MEMBERS_COMPOSITE_PANEL_TITLE_PROPERTIES;
  public static String            MEMBERS_COMPOSITE_TEXT_MSG_ENTER_VALUE;
  public static String            MEMBERS_COMPOSITE_TTIP_ADD_VALUE;
  public static String            MEMBERS_COMPOSITE_TTIP_DISPLAY_MODE;
  public static String            MEMBERS_COMPOSITE_TTIP_REFRESH_MEMBERS;
  public static String            MEMBERS_COMPOSITE_TTIP_SORT_ORDER;
  public static String            MEMBERS_DIALOG_TITLE_PREVIEW_MEMBERS;
  public static String            MEMBERS_DIALOG_TITLE_SELECT_MEMBER;
  public static String            MEMBERS_DIALOG_TITLE_SELECT_MULTIPLE_MEMBERS;
  public static String            MEMBERS_POPUP_BTN_CANCEL;
  public static String            MEMBERS_POPUP_BTN_OK;
  public static String            MEMBERS_POPUP_TITLE_SELECT_A_VALUE;

  /**
   * Short groups follow the same rules as long ones: public, static, non-final, and named exactly
   * as the key.
   */
  public static String            OUTLINE_MNU_PROPERTIES;
  public static String            OUTLINE_TTIP_DATATYPE;
  public static String            OUTLINE_TTIP_USAGE;

  public static String            PROGRESS_COMPOSITE_LINK_CANCEL0;

  /**
   * Column and button texts for the properties view are loaded with everything else at first
   * access to any field of this class.
   */
  public static String            PROPERTIES_COMPOSITE_COL_NAME;
  public static String            PROPERTIES_COMPOSITE_COL_VALUE;
  public static String            PROPERTIES_DIALOG_BTN_CLOSE;
  public static String            PROPERTIES_DIALOG_TITLE;

  /**
   * Error texts used around query execution are plain values; an error detail has to be bound in
   * by whoever reports the failure.
   */
  public static String            QUERY_EXECUTOR_MANAGER_ERR_CANNOT_CANCEL_QUERY;
  public static String            QUERY_EXECUTOR_MANAGER_ERR_EXECUTE_QUERY_FAILED;
  public static String            QUERY_EXECUTOR_MANAGER_ERR_QUERY_ALREADY_EXECUTING;

  /**
   * Dialog labels load independently of each other, so a locale file that translates only some of
   * these still yields a complete dialog through fallback to the base file.
   */
  public static String            SAVE_CHART_DIALOG_ERR_CANNOT_WRITE_FILE;
  public static String            SAVE_CHART_DIALOG_LBL_BG_COLOR;
  public static String            SAVE_CHART_DIALOG_LBL_FILENAME;
  public static String            SAVE_CHART_DIALOG_LBL_IMAGE_HEIGHT;
  public static String            SAVE_CHART_DIALOG_LBL_IMAGE_WIDTH;
  public static String            SAVE_CHART_DIALOG_LBL_TITLE;
  public static String            SAVE_CHART_DIALOG_RADIO_USE_FILLS_COLOR;
  public static String            SAVE_CHART_DIALOG_RADIO_USE_TRANSPARENT_BG;
  public static String            SAVE_CHART_DIALOG_TITLE;

  /**
   * Labels for the delimited-file options are display texts only. The delimiter characters
   * themselves are not defined by anything in this class.
   */
  public static String            SAVE_CSV_WIZ_CHK_ENABLE_QUALIFIER;
  public static String            SAVE_CSV_WIZ_CHK_GENERATE_HEADER;
  public static String            SAVE_CSV_WIZ_GRP_DELIMITER_OPTIONS;
  public static String            SAVE_CSV_WIZ_GRP_OPTIONS;
  public static String            SAVE_CSV_WIZ_LBL_CUSTOM_DELIMITER;
  public static String            SAVE_CSV_WIZ_LBL_FILENAME;
  public static String            SAVE_CSV_WIZ_LBL_NULL_STRING;
  public static String            SAVE_CSV_WIZ_LBL_QUALIFIER_TEXT;
  public static String            SAVE_CSV_WIZ_MESSAGE;
  /**
   * Grouped among the CSV entries for reading only; NLS treats these two like any other field.
   */
  public static String            EXPORT_FROM_SAP_SYSTEM;
  public static String            EXPORT_FROM_SAP_SYSTEM_MSG;

  /**
   * Each delimiter choice has its own label field, so adding a choice means adding a field here
   * and a key in every properties file.
   */
  public static String            SAVE_CSV_WIZ_RADIO_COMMA_DELIMITER;
  public static String            SAVE_CSV_WIZ_RADIO_CUSTOM_DELIMITER;
  public static String            SAVE_CSV_WIZ_RADIO_SEMICOL_DELIMITER;
  public static String            SAVE_CSV_WIZ_RADIO_TAB_DELIMITER;
  public static String            SAVE_CSV_WIZ_TITLE;

  /**
   * Error and title texts for saving a delimited file are resolved once; a file name in the
   * message must be bound in by the caller.
   */
  public static String            SAVE_DELIMITED_FILE_DLG_ERR_CREATE_FILE;
  public static String            SAVE_DELIMITED_FILE_DLG_TITLE;
  
  /**
   * The last group of the class, loaded like the others. Every field from here to the end of the
   * list must stay public, static and non-final to be assigned.
   */
  public static String            DATA_EXPLORER_BROWSER_DIALOG_MAP;
  public static String            DATA_EXPLORER_BROWSER_DIALOG_HTML;
  public static String            DATA_EXPLORER_BROWSER_DIALOG_XML;
  public static String            DATA_EXPLORER_BROWSER_DIALOG_UP;
  public static String            DATA_EXPLORER_BROWSER_DIALOG_DOWN;
  public static String            DATA_EXPLORER_BROWSER_DIALOG_COPY;
  public static String            DATA_EXPLORER_BROWSER_DIALOG_SAVE_AS;
  public static String            DATA_EXPLORER_BROWSER_DIALOG_CLOSE;
  /**
   * All fields are declared before the static block, and static initializers run in textual order.
   * An initializer added to any field above would run first and then be overwritten by the loaded
   * text. One placed on a field after the block would instead overwrite the loaded text.
   */
  public static String            DATA_EXPLORER_BROWSER_DIALOG_ROW;

  static {
    // initialize resource bundle
    NLS.initializeMessages(BUNDLE_NAME, Messages.class);
  }

  /**
   * Private and empty so the class cannot be instantiated from outside; NLS needs only the Class
   * object passed in the static block, never an instance.
   */
  private Messages() {}
}

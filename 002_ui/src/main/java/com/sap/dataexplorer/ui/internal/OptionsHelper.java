package com.sap.dataexplorer.ui.internal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.eclipse.core.runtime.Platform;

/**
 * Fills the public static boolean fields of an options class from the plug-in's debug options.
 */
final class OptionsHelper {
	private OptionsHelper() {
	}

	/**
	 * Sets each public static, non-final boolean field of optionsClass to the debug option
	 * "pluginId/fieldName", for example "com.sap.dataexplorer.ui/showJavaTypesInRawData=true".
	 * Fields without an option keep their value. Never throws: without a running platform every
	 * field keeps its default.
	 * @param pluginId the plug-in id the options are named under
	 * @param optionsClass the class whose fields are set
	 */
	static void initialize(String pluginId, Class<?> optionsClass) {
		try {
			// getFields returns public fields only, inherited ones included.
			for (Field field : optionsClass.getFields()) {
				int modifiers = field.getModifiers();
				// Final fields are skipped, since setBoolean would fail on them.
				if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && field.getType() == boolean.class) {
					// Null when the option is not set.
					String value = Platform.getDebugOption(pluginId + "/" + field.getName());
					if (value != null) {
						// Any text other than "true", in any case, sets false.
						field.setBoolean(null, Boolean.parseBoolean(value.trim()));
					}
				}
			}
		} catch (Throwable t) {
			// Options keep their defaults.
		}
	}
}

package com.veldatro.plugins.utilities;

/**
 * Marker for the plug-in classes that write to the log through RGPluginsLog.
 */
public interface RGDebugTags {
}

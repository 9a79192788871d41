/*
 * Lazily supplies one shared Plugins object, kept in a static field of PluginsActivity.
 */
package com.calrorix;

public class Plugins {

    public static Plugins instance() {
        if (PluginsActivity.mPluginInstance == null) {
            PluginsActivity.mPluginInstance = new Plugins();
        }
        return PluginsActivity.mPluginInstance;
    }
}

/*
 * Declares the interface of the plugin registered under the name main, offering two launch calls
 * that take the same parameters.
 */
package com.kuaishou.android.security.internal.plugin.bundle;

import com.kuaishou.android.security.base.exception.KSException;
import com.kuaishou.android.security.internal.common.SecurityOptions;
import com.kuaishou.android.security.internal.plugin.PluginBase;
import com.kuaishou.android.security.internal.plugin.PluginInfo;
import com.kuaishou.android.security.internal.plugin.PluginParams;

/**
 * main插件的接口，通过 {@link #launch(PluginParams, boolean, SecurityOptions)} 启动插件
 */
@PluginInfo(pluginName = "main")
public interface MainPluginBundle extends PluginBase {
    boolean launchQuietly(PluginParams pluginParams, boolean launchAsync, SecurityOptions securityOptions);

    /**
     * Unlike launchQuietly, this call declares KSException, so callers must handle or declare it.
     */
    boolean launch(PluginParams pluginParams, boolean launchAsync, SecurityOptions securityOptions) throws KSException;
}

package com.ralsanex.imkit.widget;

import com.ralsanex.imkit.plugin.IExtensionModule;

import java.util.ArrayList;
import java.util.List;

/**
 * The extension modules registered by the app; every input bar offers what they supply.
 */
public class ImExtensionManager {

    private static final List<IExtensionModule> extensionModules = new ArrayList<>();

    public static void registerExtensionModule(IExtensionModule extensionModule) {
        extensionModule.onInit();
        extensionModules.add(extensionModule);
    }

    static List<IExtensionModule> getExtensionModules() {
        return extensionModules;
    }
}

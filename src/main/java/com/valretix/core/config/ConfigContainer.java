/*
 * Holds one global config and the block configs, which are looked up by id.
 */
package com.valretix.core.config;

public class ConfigContainer {

    private final GlobalConfig globalConfig;
    private final AppBlockConfig[] blockConfigs;

    public ConfigContainer(GlobalConfig globalConfig, AppBlockConfig... blockConfigs) {
        this.globalConfig = globalConfig;
        // The varargs array is kept as passed; with no blocks it is empty and every lookup returns
        // null.
        this.blockConfigs = blockConfigs;
    }

    public GlobalConfig getGlobalConfig() {
        return globalConfig;
    }

    /**
     * Returns null when no block has the id.
     */
    public AppBlockConfig getBlockConfigById(String blockId) {
        for (AppBlockConfig config : blockConfigs) {
            // A linear scan in which the first matching id wins; a block with a null id throws
            // here.
            if (config.getBlockId().equals(blockId)) {
                return config;
            }
        }
        return null;
    }
}

/*
 * A static map from key to counter, guarded by the class lock and never cleared.
 */
package com.valretix.core.helper;

import com.valretix.adutil.parser.ShowLimit;

import java.util.HashMap;
import java.util.Map;

/**
 * Impression counts per key, kept for the life of the process.
 */
public class ShowLimitHelper {

    private static final Map<String, ShowLimit> LIMITS = new HashMap<>();

    public static synchronized ShowLimit getShowLimit(String key) {
        ShowLimit showLimit = LIMITS.get(key);
        // Asking for an unknown key creates and stores a zero counter, so a mere read adds an
        // entry.
        if (showLimit == null) {
            showLimit = new ShowLimit();
            LIMITS.put(key, showLimit);
        }
        return showLimit;
    }

    public static synchronized void updateShowLimit(String key) {
        getShowLimit(key).addImpression();
    }
}

/*
 * A type code plus any extras. The varargs array is stored without copying, and new AdEvent(1) has
 * an empty one; toString lists the extras.
 */
package com.valretix.core.strategy;

import java.util.Arrays;

public class AdEvent {

    private final int type;
    private final Object[] extras;

    public AdEvent(int type, Object... extras) {
        this.type = type;
        this.extras = extras;
    }

    public int getType() {
        return type;
    }

    public Object[] getExtras() {
        return extras;
    }

    @Override
    public String toString() {
        return "AdEvent{type=" + type + ", extras=" + Arrays.toString(extras) + "}";
    }
}

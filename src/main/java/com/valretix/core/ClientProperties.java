/*
 * A public static field that stays null until assigned, with no lock or check around it.
 */
package com.valretix.core;

import android.content.Context;

/**
 * Set by the library's caller before the first load.
 */
public class ClientProperties {

    public static Context sApplicationContext;
}

/*
 * A counter that starts at zero and that addImpression raises by one; it holds no lock of its own.
 */
package com.valretix.adutil.parser;

/**
 * How many times the ads under one key have been shown.
 */
public class ShowLimit {

    private int impression;

    public int getImpression() {
        return impression;
    }

    public void addImpression() {
        impression++;
    }
}

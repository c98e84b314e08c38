/*
 * A namespace for the callback through which MGFeedData.registerView reports show and click.
 */
package com.valretix.openapi;

public interface MGFeedAd {

    interface FeedADInteractCallback {
        void show();

        void click();
    }
}

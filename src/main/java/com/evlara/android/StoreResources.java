/*
 * Holds the view ids for layouts built in code. Each id comes from View.generateViewId when Ids is
 * first touched, so the values are fixed for the life of the process but may differ from one run
 * to the next.
 */
package com.evlara.android;

import android.view.View;

public class StoreResources {

    /**
     * Ids of the views StoreLayouts builds in code.
     */
    public static class Ids {
        /**
         * The ids are assigned in declaration order by a method call, so they are not compile-time
         * constants and cannot serve as switch case labels.
         */
        public static final int toolbar            = View.generateViewId();
        public static final int backButton         = View.generateViewId();
        public static final int titleText          = View.generateViewId();
        public static final int headerFrame        = View.generateViewId();
        public static final int headerContent      = View.generateViewId();
        public static final int headerPanel        = View.generateViewId();
        public static final int headerContainer    = View.generateViewId();
        public static final int actionView         = View.generateViewId();
        public static final int facebookActionView = View.generateViewId();
        public static final int refreshButton      = View.generateViewId();
        public static final int horizontalList     = View.generateViewId();
        public static final int moreView           = View.generateViewId();
        public static final int verticalList       = View.generateViewId();
        public static final int loadingView        = View.generateViewId();
    }
}

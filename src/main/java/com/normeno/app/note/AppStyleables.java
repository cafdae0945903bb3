/*
 * The styleable arrays of the app's own widgets, which read their attrs by index. The attrs are
 * declared in res/values/lib_attrs.xml in that index order.
 */
package com.normeno.app.note;

public final class AppStyleables {

    private AppStyleables() {
    }

    public static final class Styleable {

        public static final int[] ArrowTextView = R.styleable.ArrowTextView;
        public static final int[] CircleProgressBar = R.styleable.CircleProgressBar;
        public static final int[] CustomFitViewTextView = R.styleable.CustomFitViewTextView;
        public static final int[] SimpleHybirdRowView = R.styleable.SimpleHybirdRowView;

        private Styleable() {
        }
    }
}

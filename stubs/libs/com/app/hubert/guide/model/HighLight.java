// Stand-in for the NewbieGuide highlight-guide library (not served here): one highlighted view of
// a guide page. The guide overlay tags the clickable area over the view with this object.
package com.app.hubert.guide.model;

import android.view.View;

import d.c.a.a.c.b_2;

public final class HighLight {

    /** The outline drawn around the highlighted view. */
    public enum Shape {
        /**
         * Only two shapes here; NewbieGuide's Shape also has OVAL and ROUND_RECTANGLE.
         */
        CIRCLE,
        RECTANGLE
    }

    public final View view;
    public final Shape shape;
    /** Corner radius of a RECTANGLE, in pixels. */
    public final int round;
    /** Space around the view, in pixels. */
    public final int padding;
    /** Click action and side layout; may be null. */
    public final b_2 options;

    public HighLight(View view, Shape shape, int round, int padding, b_2 options) {
        this.view = view;
        this.shape = shape;
        this.round = round;
        this.padding = padding;
        this.options = options;
    }
}

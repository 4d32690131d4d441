// Replacement for NewbieGuide's HighLight: the highlight shapes the app's guide overlay draws.
package com.app.hubert.guide.model;

public interface HighLight {

    enum Shape {
        RECTANGLE, ROUND_RECTANGLE
    }
}

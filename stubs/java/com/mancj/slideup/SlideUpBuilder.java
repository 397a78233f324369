// Stand-in for SlideUp-Android (com.mancj.slideup.SlideUpBuilder), which Maven Central does not serve:
// collects the settings for a SlideUp around one view.
package com.mancj.slideup;

import android.view.Gravity;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SlideUpBuilder {

    final View sliderView;
    final List<SlideUp.Listener> listeners = new ArrayList<>();
    float touchableAreaPx;
    int startGravity = Gravity.BOTTOM;
    boolean loggingEnabled;
    boolean gesturesEnabled;
    SlideUp.State startState = SlideUp.State.HIDDEN;

    public SlideUpBuilder(View sliderView) {
        this.sliderView = sliderView;
    }

    public SlideUpBuilder withListeners(SlideUp.Listener... listeners) {
        this.listeners.addAll(Arrays.asList(listeners));
        return this;
    }

    /** How far from its leading edge (the top, for a panel that comes from the bottom) the view can be dragged. */
    public SlideUpBuilder withTouchableAreaPx(float touchableAreaPx) {
        this.touchableAreaPx = touchableAreaPx;
        return this;
    }

    /** Gravity.BOTTOM: the view comes up from the bottom; Gravity.TOP: down from the top. */
    public SlideUpBuilder withStartGravity(int gravity) {
        this.startGravity = gravity;
        return this;
    }

    public SlideUpBuilder withLoggingEnabled(boolean enabled) {
        this.loggingEnabled = enabled;
        return this;
    }

    public SlideUpBuilder withGesturesEnabled(boolean enabled) {
        this.gesturesEnabled = enabled;
        return this;
    }

    public SlideUpBuilder withStartState(SlideUp.State state) {
        this.startState = state;
        return this;
    }

    public SlideUp build() {
        return new SlideUp(this);
    }
}

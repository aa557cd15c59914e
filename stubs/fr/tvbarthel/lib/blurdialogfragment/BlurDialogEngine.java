/*
 * Stand-in for the blur dialog library, which no registry serves: it keeps the settings it is
 * given and blurs nothing.
 */
package fr.tvbarthel.lib.blurdialogfragment;

import android.app.Activity;

/** The settings of a blurred background behind a dialog of the activity. */
public class BlurDialogEngine {
    private final Activity activity;
    private int blurRadius;
    private float downScaleFactor;
    private boolean debug;
    private boolean blurActionBar;
    private boolean useRenderScript;

    public BlurDialogEngine(Activity activity) {
        this.activity = activity;
    }

    public void setBlurRadius(int radius) {
        blurRadius = radius;
    }

    public void setDownScaleFactor(float factor) {
        downScaleFactor = factor;
    }

    public void debug(boolean enable) {
        debug = enable;
    }

    public void setBlurActionBar(boolean blurActionBar) {
        this.blurActionBar = blurActionBar;
    }

    public void setUseRenderScript(boolean useRenderScript) {
        this.useRenderScript = useRenderScript;
    }
}

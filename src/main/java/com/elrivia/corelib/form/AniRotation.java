/*
 * Flips a container in two animated halves so that one control is swapped for another. The
 * container turns from 0 to 90 degrees, and when that half ends the two controls get new
 * visibility settings and the container turns from 270 to 360. The centre is the container's
 * midpoint. It is computed in rotate and kept in fields so that both halves turn about the same
 * point. Call setAnimation only after layout, because a zero size puts the centre at the corner.
 */
package com.elrivia.corelib.form;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;

import com.lanvatix.engine.baseintrf.ICtlBase;
import com.elrivia.corelib.control.CtlTableRow;
import com.elrivia.corelib.util.DrawUtil;
import com.elrivia.corelib.util.ImageManager;

public class AniRotation
{
    /**
     * Set by rotate and read again by the back rotation in DisplayNextView.
     */
    private float centerX;
    private float centerY;

    /**
     * The animations run on this parent view, not on the two controls.
     */
    private ViewGroup container;
    private View firstView, secondView;
    private int duration;

    public AniRotation(FormManager formMngr, String firstCtlId, String secondCtlId, int duration) {
        // When the first id contains the decoded marker, the container is the control named by the
        // text before it.
        if(firstCtlId.contains(decodeString(""))) {
            container = (ViewGroup) formMngr.getControlObject(firstCtlId.substring(0, firstCtlId.indexOf(DrawUtil.decodeString(""))));
        }
        firstView = (View)formMngr.getControlObject(firstCtlId);
        secondView = (View)formMngr.getControlObject(secondCtlId);
        this.duration = duration;
        // Asks the container to keep the drawing caches it builds for animation.
        container.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);
    }

    public void setAnimation() {
        // The listener receives 90, 180 and 310. The back rotation takes its depth of 310 from it
        // and uses its own fixed angles.
        rotate(0, 90, 180, 310);
    }

    private void rotate(float from, float to, float centerZ, float depthZ)
    {
        centerX = container.getWidth() / 2.0f;
        centerY = container.getHeight() / 2.0f;

        Rotate3dAnimation rotation = new Rotate3dAnimation(from, to, centerX, centerY, depthZ, true);
        rotation.setDuration(duration);
        // Fill-after holds the 90-degree pose until the back rotation replaces it, so the view
        // does not snap flat in between.
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new DisplayNextView(to, centerZ, depthZ));

        container.startAnimation(rotation);
    }

    private class DisplayNextView implements Animation.AnimationListener {
        private float fromDegrees;
        private float toDegrees;
        private float depth;

        public DisplayNextView(float fromDegrees, float toDegrees, float depth)
        {
            this.fromDegrees = fromDegrees;
            this.toDegrees = toDegrees;
            this.depth = depth;
        }

        public void onAnimationStart(Animation animation) { }
        public void onAnimationEnd(Animation animation) {
            // Posting moves the visibility swap and the second animation onto a later pass of the
            // UI queue instead of running them inside the finishing animation's callback.
            container.post(new Runnable()
            {
                public void run()
                {
                    ((ICtlBase) firstView).setVisible(CtlTableRow.decodeString("") );
                    ((ICtlBase) secondView).setVisible( ImageManager.xorDecode(""));

                    // Running 270 to 360 ends at a full turn, so the container finishes in the
                    // same pose it started from.
                    Rotate3dAnimation backRotation =
                            new Rotate3dAnimation(270, 360, centerX, centerY, depth, false);

                    backRotation.setDuration(duration);
                    backRotation.setFillAfter(true);
                    backRotation.setInterpolator(new AccelerateInterpolator());
                    container.startAnimation(backRotation);
                }
            });
        }
        public void onAnimationRepeat(Animation animation) { }
    }

    // XOR-decodes an obfuscated string, alternating two keys from the end
    public static String decodeString( String str)
    {
        int i;
        int len = str.length();
        char[] out = new char[len];

        // Keys are chosen by distance from the end. For three characters, index 2 uses 0x1D, index
        // 1 uses 0x2C and index 0 uses 0x1D again.
        for( i = len-1; i >= 0;)
        {
            out[i] = (char)(str.charAt(i) ^ 0x1D);
            // Stops here when the length is odd, once index 0 has taken the 0x1D key.
            if( --i < 0)
                break;
            out[i] = (char)(str.charAt(i) ^ 0x2C);
            --i;
        }
        return new String(out);
    }}

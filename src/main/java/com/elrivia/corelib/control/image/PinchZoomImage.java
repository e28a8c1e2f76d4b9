/*
 * A zoomable, draggable ImageView. It draws its drawable through drawMatrix: pinch gestures scale
 * around the finger midpoint, single-finger drags translate, and a double tap runs an animated
 * zoom between minScale and maxScale. After each change, matrixTuning clamps the matrix so the
 * image stays inside the view or centred in it, and the clamped copy is applied. Touch handling
 * only runs after setUsePinchToZoom(true), which also switches to matrix scaling. The fit scale
 * and centring are computed on the first layout after each image change, once the view size is
 * known.
 */
package com.elrivia.corelib.control.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.elrivia.corelib.control.grid.GridDataManager;

public class PinchZoomImage extends ImageView {
    /**
     * Touch-mode values for touchMode; defaultMode shares modeNone's value 0, so a double tap is
     * only accepted while no gesture is active.
     */
    private final int modeDrag;
    private final int modeNone;
    private final int modeZoom;
    private final int defaultMode;
    private final int activeMode;
    private static final String lookupText = GridDataManager.decodeString("");
    /**
     * Upper zoom limit, 20 unless setMaxScale changes it; minScale is replaced by the fit scale in
     * initImagePos.
     */
    public float maxScale;
    public float minScale;
    public float currentScale;
    private int touchMode;
    /**
     * Finger position at ACTION_DOWN; drags translate by the total offset from here, not by
     * per-event deltas.
     */
    private PointF startPoint;
    private PointF midPoint;
    private float startDistance;
    public Matrix drawMatrix;
    /**
     * Snapshot of drawMatrix at the start of a drag or pinch, restored before each move so the
     * transform never accumulates error.
     */
    private Matrix savedMatrix;
    private Matrix displayMatrix;
    public Drawable drawable;
    public boolean m_isUseZoom;
    private boolean layoutDone;
    private GestureDetector gestureDetector;
    /**
     * Intrinsic drawable size recorded by initImagePos; getImageWidth and getImageHeight multiply
     * it by currentScale.
     */
    private float contentWidth;
    private float contentHeight;

    public PinchZoomImage(Context context) {
        super(context);
        this.modeNone = 0;
        this.modeDrag = 1;
        this.modeZoom = 2;
        this.defaultMode = 0;
        this.activeMode = 1;
        this.drawable = null;
        this.maxScale = 20.0f;
        this.minScale = 1.0f;
        this.currentScale = 1.0f;
        this.m_isUseZoom = false;
        this.touchMode = 0;
        this.startPoint = new PointF();
        this.midPoint = new PointF();
        this.startDistance = 1.0f;
        this.layoutDone = false;
        this.drawMatrix = new Matrix();
        this.savedMatrix = new Matrix();
        this.displayMatrix = new Matrix();
        this.gestureDetector = new GestureDetector(context, new GestureListener());
    }

    private void applyMatrix(Matrix m) {
        setImageMatrix(m);
    }

    // Clamps translation and scale of the given matrix to the view bounds and stores the result in displayMatrix.
    public void matrixTuning(Matrix m) {
        int width = getWidth();
        int height = getHeight();
        float[] v = new float[9];
        m.getValues(v);
        float[] pre = new float[9];
        this.displayMatrix.getValues(pre);
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        // Matrix indices follow android.graphics.Matrix: 0 and 4 are x and y scale, 2 and 5 are x
        // and y translation.
        int imageWidth = drawable.getIntrinsicWidth();
        int imageHeight = drawable.getIntrinsicHeight();
        int scaledImageWidth = (int) (imageWidth * v[0]);
        int scaledImageHeight = (int) (imageHeight * v[4]);
        // Keep the right edge from moving left of the view: for view width 1000 and scaled width
        // 1500, x translation is held in [-500, 0].
        if (v[2] < width - scaledImageWidth) {
            v[2] = width - scaledImageWidth;
        }
        if (v[5] < height - scaledImageHeight) {
            v[5] = height - scaledImageHeight;
        }
        if (v[2] > 0.0f) {
            v[2] = 0.0f;
        }
        if (v[5] > 0.0f) {
            v[5] = 0.0f;
        }
        // Zooming past maxScale restores the last accepted display matrix rather than clamping, so
        // the gesture simply stops growing.
        if (v[0] > this.maxScale || v[4] > this.maxScale) {
            v[0] = pre[0];
            v[4] = pre[4];
            v[2] = pre[2];
            v[5] = pre[5];
        }
        if (imageWidth <= width && imageHeight <= height) {
            if (v[0] < 1.0f) {
                v[0] = 1.0f;
            }
            if (v[4] < 1.0f) {
                v[4] = 1.0f;
            }
        } else if (scaledImageWidth < width && scaledImageHeight < height) {
            int fitMode;
            if (imageWidth < imageHeight) {
                fitMode = 1;
            } else {
                fitMode = 0;
            }
            if (fitMode == 0) {
                v[0] = (float) width / imageWidth;
                v[4] = v[0];
            }
            if (fitMode == 1) {
                v[0] = (float) height / imageHeight;
                v[4] = v[0];
            }
            int tempImageWidth = (int) (v[0] * imageWidth);
            int tempImageHeight = (int) (v[4] * imageHeight);
            if (tempImageWidth > width) {
                v[0] = (float) width / imageWidth;
                v[4] = v[0];
            }
            if (tempImageHeight > height) {
                v[0] = (float) height / imageHeight;
                v[4] = v[0];
            }
        }
        // Recorded from the tuned matrix so zoomAt and the double-tap animation start from the
        // scale actually shown.
        this.currentScale = v[0];
        int finalImageWidth = (int) (imageWidth * v[0]);
        int finalImageHeight = (int) (imageHeight * v[4]);
        // An axis narrower than the view is centred, overriding the edge clamps above.
        if (finalImageWidth < width) {
            v[2] = (width / 2.0f) - (finalImageWidth / 2.0f);
        }
        if (finalImageHeight < height) {
            v[5] = (height / 2.0f) - (finalImageHeight / 2.0f);
        }
        // Writes back into the caller's matrix, so drawMatrix itself is clamped, and displayMatrix
        // keeps a copy used by the maxScale rollback.
        m.setValues(v);
        this.displayMatrix.set(m);
    }

    /**
     * Fits the whole image inside the view and centres it. View 1000x500 and image 2000x500 give
     * min(0.5, 1.0) = 0.5, so the image is 1000x250 at translation (0, 125). This fit scale
     * becomes minScale. Before layout the view size is 0, which is why onLayout repeats this.
     */
    public void initImagePos() {
        float[] v = new float[9];
        this.drawMatrix.getValues(v);
        int width = getWidth();
        int height = getHeight();
        Drawable d = this.drawable;
        if (d == null) {
            return;
        }
        int orgWidth = d.getIntrinsicWidth();
        int orgHeight = this.drawable.getIntrinsicHeight();
        float minZoom = Math.min((float) width / orgWidth, (float) height / orgHeight);
        v[4] = minZoom;
        v[0] = minZoom;
        this.minScale = minZoom;
        this.currentScale = minZoom;
        int viewWidth = (int) (orgWidth * v[0]);
        int viewHeight = (int) (orgHeight * v[4]);
        this.contentWidth = orgWidth;
        this.contentHeight = orgHeight;
        v[2] = 0.0f;
        v[5] = 0.0f;
        v[2] = (width / 2.0f) - (viewWidth / 2.0f);
        v[5] = (height / 2.0f) - (viewHeight / 2.0f);
        this.drawMatrix.setValues(v);
        setImageMatrix(this.drawMatrix);
    }

    public void refreshImageState() {
        this.drawable = getDrawable();
        initImagePos();
    }

    private void computeMidpoint(PointF mid, MotionEvent event) {
        mid.set((event.getX(0) + event.getX(1)) / 2.0f, (event.getY(0) + event.getY(1)) / 2.0f);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        // Clearing layoutDone makes the next onLayout recompute the fit with the real view size.
        this.layoutDone = false;
        refreshImageState();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        this.drawable = getDrawable();
        this.layoutDone = false;
        refreshImageState();
    }

    public void setUsePinchToZoom(boolean isUsePinchToZoom) {
        this.m_isUseZoom = isUsePinchToZoom;
        // ImageView only honours setImageMatrix in MATRIX scale type. This is set even when zoom
        // is turned off.
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    @Override // android.view.View
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Only the first layout after an image change re-fits the image; later layouts keep the
        // user's zoom and pan.
        this.drawable = getDrawable();
        super.onLayout(changed, left, top, right, bottom);
        if (!this.layoutDone) {
            refreshImageState();
            this.layoutDone = true;
        }
    }

    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt((x * x) + (y * y));
    }

    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent event) {
        if (!this.m_isUseZoom) {
            return super.onTouchEvent(event);
        }
        // The detector sees each event before the switch, so on a double tap's second ACTION_DOWN
        // touchMode is still none, as the first tap's ACTION_UP left it.
        this.gestureDetector.onTouchEvent(event);
        // Masking with 255 (ACTION_MASK) leaves the action: 0 down, 1 up, 2 move, 5 second pointer
        // down, 6 pointer up.
        switch (event.getAction() & 255) {
            case 0:
                this.savedMatrix.set(this.drawMatrix);
                this.startPoint.set(event.getX(), event.getY());
                this.touchMode = this.modeDrag;
                break;
            case 1:
            case 6:
                // Lifting any finger ends the gesture; a finger still down cannot drag until it
                // touches again.
                this.touchMode = this.modeNone;
                applyMatrix(this.drawMatrix);
                break;
            case 2:
                if (this.touchMode == this.modeDrag) {
                    this.drawMatrix.set(this.savedMatrix);
                    this.drawMatrix.postTranslate(event.getX() - this.startPoint.x, event.getY() - this.startPoint.y);
                } else if (this.touchMode == this.modeZoom) {
                    float distance = spacing(event);
                    // Spacings of 10 px or less are ignored, so nearly touching fingers cannot
                    // produce huge scale ratios.
                    if (distance > 10.0f) {
                        this.drawMatrix.set(this.savedMatrix);
                        float scale = distance / this.startDistance;
                        this.drawMatrix.postScale(scale, scale, this.midPoint.x, this.midPoint.y);
                    }
                }
                break;
            case 5:
                this.startDistance = spacing(event);
                // With fingers too close together the gesture stays a drag.
                if (this.startDistance > 10.0f) {
                    this.savedMatrix.set(this.drawMatrix);
                    computeMidpoint(this.midPoint, event);
                    this.touchMode = this.modeZoom;
                }
                break;
        }
        // Every event, including ones the switch ignores, passes through clamping before display.
        matrixTuning(this.drawMatrix);
        setImageMatrix(this.displayMatrix);
        return true;
    }

    /**
     * Animates a double-tap zoom over 500 ms, reposting itself each frame. It moves the tapped
     * image point toward the view centre while the scale moves from the starting scale to the
     * target.
     */
    private class DoubleTapZoom implements Runnable {
        private static final float ZOOM_DURATION_MS = 500.0f;
        private AccelerateDecelerateInterpolator interpolator;
        private long startTime;
        private float startScale;
        private float targetScale;
        private float focusX;
        private float focusY;
        private PointF startFocus;
        private PointF endFocus;

        @Override // java.lang.Runnable
        public void run() {
            float t = elapsedFraction();
            double scale = interpolatedScale(t);
            moveFocus(t);
            PinchZoomImage.this.zoomAt(scale, this.focusX, this.focusY);
            if (t < 1.0f) {
                PinchZoomImage.this.postRunnable(this);
            } else {
                PinchZoomImage.this.touchMode = PinchZoomImage.this.modeNone;
            }
        }

        public DoubleTapZoom(float targetScale, float focusX, float focusY) {
            this.interpolator = new AccelerateDecelerateInterpolator();
            // Marks a zoom as running so onDoubleTap ignores further taps until the animation
            // ends.
            PinchZoomImage.this.touchMode = PinchZoomImage.this.modeZoom;
            this.startTime = System.currentTimeMillis();
            this.startScale = PinchZoomImage.this.currentScale;
            this.targetScale = targetScale;
            // The tapped point is kept in intrinsic image coordinates, unclipped, so it can be
            // tracked as the matrix changes.
            PointF bitmapPoint = PinchZoomImage.this.viewToImage(focusX, focusY, false);
            this.focusX = bitmapPoint.x;
            this.focusY = bitmapPoint.y;
            this.startFocus = PinchZoomImage.this.imageToView(this.focusX, this.focusY);
            this.endFocus = new PointF((float) (PinchZoomImage.this.getWidth() / 2), (float) (PinchZoomImage.this.getHeight() / 2));
        }

        /**
         * Returns the ratio from the current scale to the scale wanted at eased time t, since
         * zoomAt multiplies. Start 1, target 20, t 0.5 gives 10.5; with currentScale 5 the ratio
         * is 2.1.
         */
        private double interpolatedScale(float t) {
            double interpolated = (double) (this.startScale + ((this.targetScale - this.startScale) * t));
            double d = (double) PinchZoomImage.this.currentScale;
            return interpolated / d;
        }

        private float elapsedFraction() {
            // Linear progress is capped at 1 and then eased, so the final frame lands exactly on t
            // = 1.
            return this.interpolator.getInterpolation(Math.min(1.0f, (System.currentTimeMillis() - this.startTime) / ZOOM_DURATION_MS));
        }

        /**
         * Translates drawMatrix so the tracked image point appears at a position interpolated
         * between its starting view position and the view centre.
         */
        private void moveFocus(float t) {
            float focusX = this.startFocus.x + ((this.endFocus.x - this.startFocus.x) * t);
            float focusY = this.startFocus.y + (t * (this.endFocus.y - this.startFocus.y));
            PointF currentFocus = PinchZoomImage.this.imageToView(this.focusX, this.focusY);
            PinchZoomImage.this.drawMatrix.postTranslate(focusX - currentFocus.x, focusY - currentFocus.y);
        }
    }

    /**
     * Maps view coordinates to intrinsic-image coordinates using the matrix translation and
     * currentScale. Translation 100, scale 2 and viewX 300 give image x 100. It needs a drawable
     * and the content size from initImagePos.
     */
    private PointF viewToImage(float viewX, float viewY, boolean clipToBitmap) {
        float[] v = new float[9];
        this.drawMatrix.getValues(v);
        float origW = getDrawable().getIntrinsicWidth();
        float origH = getDrawable().getIntrinsicHeight();
        float transX = v[2];
        float transY = v[5];
        float touchImageX = ((viewX - transX) * origW) / getImageWidth();
        float touchImageY = ((viewY - transY) * origH) / getImageHeight();
        if (clipToBitmap) {
            touchImageX = Math.min(Math.max(touchImageX, 0.0f), origW);
            touchImageY = Math.min(Math.max(touchImageY, 0.0f), origH);
        }
        return new PointF(touchImageX, touchImageY);
    }

    /**
     * Applies a relative scale while keeping currentScale within [minScale, maxScale]. At 15 with
     * max 20, a factor of 2 would give 30, so the factor becomes 20/15 ≈ 1.33.
     */
    private void zoomAt(double scale, float focusX, float focusY) {
        float origScale = this.currentScale;
        double d = (double) this.currentScale;
        this.currentScale = (float) (d * scale);
        if (this.currentScale > this.maxScale) {
            this.currentScale = this.maxScale;
            scale = (double) (this.maxScale / origScale);
        } else if (this.currentScale < this.minScale) {
            this.currentScale = this.minScale;
            scale = (double) (this.minScale / origScale);
        }
        this.drawMatrix.postScale((float) scale, (float) scale, focusX, focusY);
        matrixTuning(this.drawMatrix);
        setImageMatrix(this.displayMatrix);
    }

    /**
     * Tells a horizontally scrolling parent whether this view can still pan. It is false when the
     * image is narrower than the view or already at the edge in the requested direction, with 1 px
     * tolerance.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        float[] v = new float[9];
        this.drawMatrix.getValues(v);
        float x = v[2];
        Drawable d = getDrawable();
        if (d == null) {
            return false;
        }
        int viewWidth = (int) (d.getIntrinsicWidth() * v[0]);
        if (viewWidth < getWidth()) {
            return false;
        }
        if (x >= -1.0f && direction < 0) {
            return false;
        }
        // View 1000 and image 1500 at x = -500: 500 + 1000 + 1 is not below 1500, so the right
        // edge is reached and only direction ≤ 0 returns true.
        if (Math.abs(x) + getWidth() + 1.0f < viewWidth || direction <= 0) {
            return true;
        }
        return false;
    }

    private PointF imageToView(float x, float y) {
        float[] v = new float[9];
        this.drawMatrix.getValues(v);
        float origW = getDrawable().getIntrinsicWidth();
        float origH = getDrawable().getIntrinsicHeight();
        float transX = v[2] + (getImageWidth() * (x / origW));
        return new PointF(transX, v[5] + (getImageHeight() * (y / origH)));
    }

    private void postRunnable(Runnable runnable) {
        // Before API 16 there is no postOnAnimation, so a 16 ms delay, about one 60 fps frame, is
        // used instead.
        if (Build.VERSION.SDK_INT >= 16) {
            postOnAnimation(runnable);
        } else {
            postDelayed(runnable, 16);
        }
    }

    private float getImageWidth() {
        return this.contentWidth * this.currentScale;
    }

    private float getImageHeight() {
        return this.contentHeight * this.currentScale;
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private GestureListener() {
        }

        @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnDoubleTapListener
        public boolean onDoubleTap(MotionEvent event) {
            if (PinchZoomImage.this.touchMode != PinchZoomImage.this.defaultMode) {
                return super.onDoubleTap(event);
            }
            // Toggles zoom: an image at or below the fit scale animates to maxScale, anything
            // larger back to minScale.
            PinchZoomImage.this.postRunnable(new DoubleTapZoom(PinchZoomImage.this.currentScale <= PinchZoomImage.this.minScale ? PinchZoomImage.this.maxScale : PinchZoomImage.this.minScale, event.getX(), event.getY()));
            return true;
        }
    }

    /**
     * Only takes effect at later checks; the current matrix is not re-clamped here.
     */
    public void setMaxScale(int cnt) {
        this.maxScale = (float) cnt;
    }
}

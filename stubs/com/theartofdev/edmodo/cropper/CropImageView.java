package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for com.theartofdev.edmodo:android-image-cropper's CropImageView (not served): shows a
 * bitmap, rotates it by quarter turns, flips it, keeps a crop window (free or with a fixed aspect
 * ratio, movable and resizable by touch, with optional guidelines) and crops to it. Only the members
 * the editor calls. The crop window is kept in the pixels of the turned and flipped picture.
 */
public class CropImageView extends View {

    public enum Guidelines { OFF, ON_TOUCH, ON }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    /**
     * Carries only the bitmap here; the library's CropResult also gives the crop rect, rotation,
     * URIs and any error.
     */
    public static class CropResult {
        private final Bitmap mBitmap;

        CropResult(Bitmap bitmap) {
            mBitmap = bitmap;
        }

        public Bitmap getBitmap() { return mBitmap; }
    }

    /**
     * Public here, unlike the library's private flip state, which is reached through
     * flipImageHorizontally and flipImageVertically; a direct change shows, and reaches
     * getCropRect, only after applyImageMatrix rebuilds the picture.
     */
    public boolean mFlipHorizontally;
    public boolean mFlipVertically;

    private Bitmap mBitmap;
    private Bitmap mShown;
    private int mDegreesRotated;
    private boolean mFixAspectRatio;
    private int mAspectRatioX = 1;
    private int mAspectRatioY = 1;
    private Guidelines mGuidelines = Guidelines.ON_TOUCH;
    private final Rect mWindow = new Rect();
    private OnCropImageCompleteListener mListener;

    private final Paint mBorderPaint = new Paint();
    private final Paint mDimPaint = new Paint();
    private final Paint mGuidePaint = new Paint();
    private final RectF mImageRect = new RectF();
    private float mScale = 1f;
    private int mDragMode;
    private float mLastX;
    private float mLastY;
    private boolean mTouching;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(3f);
        mDimPaint.setColor(0x99000000);
        mGuidePaint.setColor(0x88FFFFFF);
        mGuidePaint.setStrokeWidth(1f);
    }

    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        mDegreesRotated = 0;
        mFlipHorizontally = false;
        mFlipVertically = false;
        applyImageMatrix(getWidth(), getHeight(), true, false);
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        mListener = listener;
    }

    public void rotateImage(int degrees) {
        if (mBitmap == null) {
            return;
        }
        // An angle that is not a multiple of 90 is stored and returned by getRotatedDegrees but
        // draws unturned here; the library turns the picture by any angle.
        mDegreesRotated = ((mDegreesRotated + degrees) % 360 + 360) % 360;
        // A quarter turn swaps the sides, and so the meaning of a horizontal flip.
        if (((degrees / 90) & 1) == 1 && mFlipHorizontally != mFlipVertically) {
            mFlipHorizontally = !mFlipHorizontally;
            mFlipVertically = !mFlipVertically;
        }
        applyImageMatrix(getWidth(), getHeight(), true, false);
    }

    /** Rebuilds the shown picture from the rotation and flips and resets the crop window. */
    public void applyImageMatrix(float width, float height, boolean center, boolean animate) {
        mShown = mBitmap == null ? null : transform(mBitmap);
        resetWindow();
        invalidate();
    }

    public int getRotatedDegrees() {
        return mDegreesRotated;
    }

    public void setGuidelines(Guidelines guidelines) {
        mGuidelines = guidelines;
        invalidate();
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        mAspectRatioX = aspectRatioX;
        mAspectRatioY = aspectRatioY;
        mFixAspectRatio = true;
        resetWindow();
        invalidate();
    }

    public void setFixedAspectRatio(boolean fixAspectRatio) {
        mFixAspectRatio = fixAspectRatio;
        resetWindow();
        invalidate();
    }

    /** The crop window in the pixels of the picture as given (before the turn and the flips). */
    public Rect getCropRect() {
        if (mBitmap == null) {
            return null;
        }
        int w = mShown.getWidth();
        int h = mShown.getHeight();
        Rect r = new Rect(mWindow);
        if (mFlipHorizontally) {
            r.set(w - r.right, r.top, w - r.left, r.bottom);
        }
        if (mFlipVertically) {
            r.set(r.left, h - r.bottom, r.right, h - r.top);
        }
        switch (mDegreesRotated) {
            case 90:
                return new Rect(r.top, w - r.right, r.bottom, w - r.left);
            case 180:
                return new Rect(w - r.right, h - r.bottom, w - r.left, h - r.top);
            case 270:
                return new Rect(h - r.bottom, r.left, h - r.top, r.right);
            default:
                return r;
        }
    }

    public Bitmap getCroppedImage() {
        if (mShown == null) {
            return null;
        }
        int w = mWindow.width();
        int h = mWindow.height();
        int[] pixels = new int[w * h];
        mShown.getPixels(pixels, 0, w, mWindow.left, mWindow.top, w, h);
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /** Crops on a background thread and hands the result to the listener on the main thread. */
    public void getCroppedImageAsync() {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            final CropResult result = new CropResult(getCroppedImage());
            handler.post(() -> {
                if (mListener != null) {
                    mListener.onCropImageComplete(CropImageView.this, result);
                }
            });
        }).start();
    }

    private Bitmap transform(Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] src = new int[w * h];
        source.getPixels(src, 0, w, 0, 0, w, h);
        boolean sideways = mDegreesRotated == 90 || mDegreesRotated == 270;
        int ow = sideways ? h : w;
        int oh = sideways ? w : h;
        int[] out = new int[ow * oh];
        for (int y = 0; y < oh; y++) {
            for (int x = 0; x < ow; x++) {
                int tx = mFlipHorizontally ? ow - 1 - x : x;
                int ty = mFlipVertically ? oh - 1 - y : y;
                int sx;
                int sy;
                switch (mDegreesRotated) {
                    case 90:
                        sx = ty;
                        sy = h - 1 - tx;
                        break;
                    case 180:
                        sx = w - 1 - tx;
                        sy = h - 1 - ty;
                        break;
                    case 270:
                        sx = w - 1 - ty;
                        sy = tx;
                        break;
                    default:
                        sx = tx;
                        sy = ty;
                }
                out[y * ow + x] = src[sy * w + sx];
            }
        }
        return Bitmap.createBitmap(out, ow, oh, Bitmap.Config.ARGB_8888);
    }

    private void resetWindow() {
        if (mShown == null) {
            mWindow.setEmpty();
            return;
        }
        int w = mShown.getWidth();
        int h = mShown.getHeight();
        if (!mFixAspectRatio) {
            // The free window covers the whole picture here; the library insets its first window
            // by a padding ratio, a tenth by default.
            mWindow.set(0, 0, w, h);
            return;
        }
        int cw = w;
        int ch = (int) ((long) w * mAspectRatioY / mAspectRatioX);
        if (ch > h) {
            ch = h;
            cw = (int) ((long) h * mAspectRatioX / mAspectRatioY);
        }
        int left = (w - cw) / 2;
        int top = (h - ch) / 2;
        mWindow.set(left, top, left + cw, top + ch);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        invalidate();
    }

    private void computeImageRect() {
        if (mShown == null || getWidth() == 0 || getHeight() == 0) {
            mImageRect.setEmpty();
            mScale = 1f;
            return;
        }
        mScale = Math.min((float) getWidth() / mShown.getWidth(), (float) getHeight() / mShown.getHeight());
        float dw = mShown.getWidth() * mScale;
        float dh = mShown.getHeight() * mScale;
        float left = (getWidth() - dw) / 2f;
        float top = (getHeight() - dh) / 2f;
        mImageRect.set(left, top, left + dw, top + dh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        computeImageRect();
        if (mShown == null || mImageRect.isEmpty()) {
            return;
        }
        canvas.drawBitmap(mShown, null, mImageRect, null);
        RectF win = new RectF(mImageRect.left + mWindow.left * mScale, mImageRect.top + mWindow.top * mScale,
                mImageRect.left + mWindow.right * mScale, mImageRect.top + mWindow.bottom * mScale);
        canvas.drawRect(mImageRect.left, mImageRect.top, mImageRect.right, win.top, mDimPaint);
        canvas.drawRect(mImageRect.left, win.bottom, mImageRect.right, mImageRect.bottom, mDimPaint);
        canvas.drawRect(mImageRect.left, win.top, win.left, win.bottom, mDimPaint);
        canvas.drawRect(win.right, win.top, mImageRect.right, win.bottom, mDimPaint);
        canvas.drawRect(win, mBorderPaint);
        if (mGuidelines == Guidelines.ON || (mGuidelines == Guidelines.ON_TOUCH && mTouching)) {
            for (int i = 1; i < 3; i++) {
                float x = win.left + win.width() * i / 3f;
                float y = win.top + win.height() * i / 3f;
                canvas.drawLine(x, win.top, x, win.bottom, mGuidePaint);
                canvas.drawLine(win.left, y, win.right, y, mGuidePaint);
            }
        }
    }

    // Drag modes: 0 none, 1 move, 2 top-left, 3 top-right, 4 bottom-left, 5 bottom-right.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mShown == null) {
            return false;
        }
        computeImageRect();
        float ix = (event.getX() - mImageRect.left) / mScale;
        float iy = (event.getY() - mImageRect.top) / mScale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float slop = 24 * getResources().getDisplayMetrics().density / mScale;
                // Only the four corners and the inside can be grabbed here; the library's window
                // can also be resized by dragging an edge.
                mDragMode = 0;
                if (near(ix, iy, mWindow.left, mWindow.top, slop)) mDragMode = 2;
                else if (near(ix, iy, mWindow.right, mWindow.top, slop)) mDragMode = 3;
                else if (near(ix, iy, mWindow.left, mWindow.bottom, slop)) mDragMode = 4;
                else if (near(ix, iy, mWindow.right, mWindow.bottom, slop)) mDragMode = 5;
                else if (mWindow.contains((int) ix, (int) iy)) mDragMode = 1;
                mLastX = ix;
                mLastY = iy;
                mTouching = mDragMode != 0;
                invalidate();
                return mTouching;
            }
            case MotionEvent.ACTION_MOVE:
                if (mDragMode != 0) {
                    drag(Math.round(ix - mLastX), Math.round(iy - mLastY));
                    mLastX = ix;
                    mLastY = iy;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragMode = 0;
                mTouching = false;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private static boolean near(float x, float y, int px, int py, float slop) {
        return Math.abs(x - px) <= slop && Math.abs(y - py) <= slop;
    }

    private void drag(int dx, int dy) {
        int w = mShown.getWidth();
        int h = mShown.getHeight();
        int min = Math.max(1, Math.min(w, h) / 10);
        Rect r = new Rect(mWindow);
        if (mDragMode == 1) {
            dx = Math.max(-r.left, Math.min(dx, w - r.right));
            dy = Math.max(-r.top, Math.min(dy, h - r.bottom));
            r.offset(dx, dy);
        } else {
            if (mDragMode == 2 || mDragMode == 4) r.left = Math.max(0, Math.min(r.left + dx, r.right - min));
            if (mDragMode == 3 || mDragMode == 5) r.right = Math.min(w, Math.max(r.right + dx, r.left + min));
            if (mDragMode == 2 || mDragMode == 3) r.top = Math.max(0, Math.min(r.top + dy, r.bottom - min));
            if (mDragMode == 4 || mDragMode == 5) r.bottom = Math.min(h, Math.max(r.bottom + dy, r.top + min));
            if (mFixAspectRatio) {
                int ch = (int) ((long) r.width() * mAspectRatioY / mAspectRatioX);
                if (mDragMode == 2 || mDragMode == 3) {
                    r.top = r.bottom - ch;
                } else {
                    r.bottom = r.top + ch;
                }
                if (r.top < 0 || r.bottom > h) {
                    return;
                }
            }
        }
        mWindow.set(r);
    }
}

/*
 * Shows an animated Movie scaled to cover the whole view, cropping any overflow, and loops it by
 * redrawing on every frame. Setting a movie triggers onMeasure, which picks the cover scale, and
 * onLayout, which centers the scaled frame. After that, onDraw advances the clock, draws the frame
 * and schedules the next draw. The visible flag is shared by the layout and visibility callbacks,
 * and it gates that loop: hidden or screen-off views stop requesting frames. Pausing freezes
 * movieTime, and resuming shifts the start time so playback continues from the same frame.
 */
package com.meizu.flyme.mall.modules.home.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class GifFullView extends View {
    private static final int DEFAULT_DURATION = 1000;
    private Movie movie;
    private int movieResId;
    /**
     * Zero means the clock has not started; updateTime sets it on the first running draw.
     */
    private long movieStartTime;
    /**
     * The offset within the movie, in milliseconds, of the frame to draw.
     */
    private int movieTime = 0;
    private volatile boolean paused = false;
    private int measuredMovieWidth;
    private int measuredMovieHeight;
    private float scale;
    private float offsetX;
    private float offsetY;
    private boolean visible = true;

    public GifFullView(Context context) {
        this(context, null);
    }

    public GifFullView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifFullView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayerType();
    }

    @SuppressLint("NewApi")
    private void initLayerType() {
        // Layer types exist only from API 11, so older devices keep the default drawing path.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public void setMovieResource(int resId) {
        this.movieResId = resId;
        // The stream is closed in finally even if decoding throws, and requestLayout makes
        // onMeasure recompute scale for the new movie.
        InputStream is = getResources().openRawResource(movieResId);
        try {
            this.movie = Movie.decodeStream(is);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
        requestLayout();
    }

    public void setMovie(Movie movie) {
        this.movie = movie;
        requestLayout();
    }

    public Movie getMovie() {
        return movie;
    }

    public void setMovieTime(int time) {
        // While playing, the next onDraw overwrites this from the clock, so it only sticks while
        // paused.
        this.movieTime = time;
        invalidate();
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        if (!paused) {
            // Backdates the start by the frozen offset so playback resumes there; e.g. paused at
            // 300 ms and resumed at uptime 10000 gives a start of 9700.
            this.movieStartTime = android.os.SystemClock.uptimeMillis() - this.movieTime;
        }

        invalidate();
    }

    public boolean isPaused() {
        return this.paused;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view keeps the size the parent computed in super.onMeasure; only the movie's scale
        // and scaled size are derived here.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (movie != null){
            int movieWidth = movie.width();
            int movieHeight = movie.height();
            float scaleW = 1f;
            float scaleH = 1f;
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            if (widthMode != MeasureSpec.UNSPECIFIED) {
                int maximumWidth = MeasureSpec.getSize(widthMeasureSpec);
                // This ratio can enlarge as well as shrink the movie, because it compares the
                // available size with the movie's own size.
                scaleW =  (float)maximumWidth/ movieWidth;
            }
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            if (heightMode != MeasureSpec.UNSPECIFIED) {
                int maximumHeight = MeasureSpec.getSize(heightMeasureSpec);
                scaleH =  (float) maximumHeight/movieHeight;
            }
            // Takes the larger ratio so the movie covers both axes. For example, a 100x50 movie in
            // an exact 300x300 view gives ratios 3 and 6, so the scale is 6 and the movie is drawn
            // at 600x300.
            scale = Math.max(scaleW, scaleH);
            this.measuredMovieWidth = (int) (movieWidth * scale);
            this.measuredMovieHeight = (int) (movieHeight * scale);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Negative offsets center the overflow: with the 600x300 example in 300x300, offsetX is
        // -150, so 150 px is cropped on each side. The division is done on ints before the result
        // is stored as a float.
        this.offsetX = (getWidth() - measuredMovieWidth)/2;
        this.offsetY = (getHeight() - measuredMovieHeight)/2;
        visible = getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.movie != null) {
            // Only a running movie advances time and queues another frame; a paused movie redraws
            // its frozen frame once per invalidate.
            if (!this.paused) {
                this.updateTime();
                this.drawFrame(canvas);
                this.scheduleRedraw();
            } else {
                this.drawFrame(canvas);
            }
        }
    }

    @SuppressLint("NewApi")
    private void scheduleRedraw() {
        if (visible){
            if (android.os.Build.VERSION.SDK_INT >= 16) {
                // Requests a redraw at the next display frame, which keeps the animation loop
                // going through repeated onDraw calls.
                this.postInvalidateOnAnimation();
            } else {
                    this.invalidate();
            }
        }
    }

    private void updateTime() {
        long now = android.os.SystemClock.uptimeMillis();
        if (this.movieStartTime == 0L) {
            this.movieStartTime = now;
        }

        int dur = movie.duration();
        if (dur == 0) {
            dur = DEFAULT_DURATION;
        }
        // Loops by taking the elapsed time modulo the duration; e.g. a start of 5000, now of 7300
        // and a duration of 1000 give frame 300. A movie that reports zero duration loops over
        // DEFAULT_DURATION.
        this.movieTime = (int) ((now - this.movieStartTime) % dur);
    }

    private void drawFrame(Canvas canvas) {
        movie.setTime(movieTime);
        // The save/restore pair keeps the translate and scale from leaking into later drawing on
        // the same canvas.
        canvas.save(Canvas.MATRIX_SAVE_FLAG);
        canvas.translate(offsetX, offsetY);
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
    }

    @SuppressLint("NewApi")
    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        // Each visibility callback updates the shared flag and then tries to restart the redraw
        // loop, which scheduleRedraw skips while not visible.
        visible = screenState == View.SCREEN_STATE_ON;
        scheduleRedraw();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        visible =  visibility == View.VISIBLE;
        scheduleRedraw();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        visible =  visibility == View.VISIBLE;
        scheduleRedraw();
    }
}

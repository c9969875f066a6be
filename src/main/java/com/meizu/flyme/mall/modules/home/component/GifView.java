/*
 * Shows an animated Movie scaled down, never up, to fit within the space the parent allows, and
 * sizes the view to the scaled movie. Its playback clock, pause handling and visibility-gated
 * redraw loop follow the same flow as the full-view variant: onMeasure picks the scale, onLayout
 * centers the frame, and onDraw advances time, draws and schedules the next frame. A static helper
 * reports whether a file begins with a fixed three-byte header.
 */
package com.meizu.flyme.mall.modules.home.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GifView extends View{
    private static final int DEFAULT_DURATION = 1000;

    private Movie movie;
    private int movieResId;
    /**
     * Zero means the clock has not started; the first running draw sets it to the current uptime.
     */
    private long movieStartTime;
    private int movieTime = 0;
    private volatile boolean paused = false;
    private int scaledWidth;
    private int scaledHeight;
    private float scale;
    private float offsetX;
    private float offsetY;
    private boolean visible = true;

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifView(Context context, AttributeSet attrs, int defStyle) {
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
        // The stream is closed in finally even if decoding throws; requestLayout then re-measures
        // the view around the new movie.
        InputStream input = getResources().openRawResource(movieResId);
        try {
            this.movie = Movie.decodeStream(input);
        } finally {
            try {
                input.close();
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
        // A running movie overwrites this on its next draw, so it only holds while paused.
        this.movieTime = time;
        invalidate();
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        if (!paused) {
            // Backdates the start by the frozen offset so playback continues from the same frame
            // instead of restarting.
            this.movieStartTime = android.os.SystemClock.uptimeMillis() - this.movieTime;
        }

        invalidate();
    }

    public boolean isPaused() {
        return this.paused;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Unlike the full-view variant, this does not call super; it always sets its own measured
        // size, and it falls back to the suggested minimum when no movie is set.
        if (movie != null) {
            int movieWidth = movie.width();
            int movieHeight = movie.height();

            float scaleW = 1f;
            float scaleH = 1f;
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            if (widthMode != MeasureSpec.UNSPECIFIED) {
                int maximumWidth = MeasureSpec.getSize(widthMeasureSpec);
                if (movieWidth > maximumWidth) {
                    // Holds the shrink factor as movie size over available size; a movie that
                    // already fits keeps a factor of 1, so it is never enlarged.
                    scaleW =  (float)movieWidth/ maximumWidth;
                } else {
                    scaleW = 1f;
                }
            }

            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            if (heightMode != MeasureSpec.UNSPECIFIED) {
                int maximumHeight = MeasureSpec.getSize(heightMeasureSpec);
                if (movieHeight > maximumHeight) {
                    scaleH =  (float)movieHeight/maximumHeight;
                } else {
                    scaleH = 1f;
                }
            }

            float scale = Math.max(scaleW, scaleH);
            // Inverts the largest shrink factor so that both axes fit. For example, a 400x200
            // movie limited to 200x200 gives factors 2 and 1, so the scale is 0.5 and the measured
            // size is 200x100.
            this.scale = 1f / scale;
            this.scaledWidth = (int) (movieWidth * this.scale);
            this.scaledHeight = (int) (movieHeight * this.scale);

            // The view reports the scaled size even under an EXACTLY spec; if the parent then lays
            // it out larger, onLayout centers the movie in the extra space.
            setMeasuredDimension(scaledWidth, scaledHeight);
        } else {
            setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Float division keeps half-pixel centering, and the offsets stay in view pixels rather
        // than in scaled units.
        this.offsetX = (getWidth() - scaledWidth)/2.0f;
        this.offsetY = (getHeight() - scaledHeight)/2.0f;
        visible = getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.movie != null) {
            if (!this.paused) {
                // Only a running movie advances time and queues another frame; a paused movie
                // redraws its frozen frame once.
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
                // Requests a redraw at the next display frame, which is what keeps the animation
                // looping.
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
        // The elapsed time modulo the duration loops playback; a movie that reports zero duration
        // loops over DEFAULT_DURATION instead.
        this.movieTime = (int) ((now - this.movieStartTime) % dur);
    }

    private void drawFrame(Canvas canvas) {
        movie.setTime(movieTime);
        // Save and restore keep the scale from affecting later drawing on this canvas.
        canvas.save(Canvas.MATRIX_SAVE_FLAG);
        // The canvas is scaled here, so the offsets are divided by the scale to land at the
        // intended view pixels. For example, with an offset of 10 and a scale of 0.5, drawing at
        // 20 scaled units lands at 10 px.
        canvas.scale(scale, scale);
        //绘制图片起点偏移量处理
        movie.draw(canvas, offsetX / scale, offsetY / scale);
        canvas.restore();
    }

    @SuppressLint("NewApi")
    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        // Each visibility callback updates the shared flag and tries to restart the loop;
        // scheduleRedraw does nothing while not visible.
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

    public static boolean isGifFile(File file) {
        // Reads at most three bytes from the start of the file; an open or read error returns
        // false.
        byte[] buffer = new byte[3];
        int length;
        try {
            FileInputStream input = new FileInputStream(file);
            length = input.read(buffer);
            input.close();
        } catch (Exception e) {
            return false;
        }

        // A file shorter than three bytes, or one whose first bytes differ from the three fixed
        // values, returns false.
        if (length == 3) {
            byte first = buffer[0];
            byte second = buffer[1];
            byte third = buffer[2];
            if (first == 0x47 && second == 0X49 && third == 0X46) {
                return true;
            }
        }

        return false;
    }
}

/*
 * Draws and drives a seek bar turned on its side: measuring swaps width and height, drawing
 * rotates the canvas by -90 degrees, and touch moves set progress from the vertical position.
 * setOnSeekBarChangeListener only stores the listener in seekListener and never passes it to the
 * superclass, so this class raises the change callbacks itself from key and touch handling. After
 * progress changes it calls onSizeChanged with the current size, which hands swapped dimensions to
 * the superclass so its layout follows the rotated bar.
 */
package info.zalvirex.btvstb.global.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

public class VerticalSeekBar extends AppCompatSeekBar {

    /**
     * Receives the callbacks that would otherwise go to the superclass; while null, no callbacks
     * are made.
     */
    public OnSeekBarChangeListener seekListener;
    /**
     * Progress last reported from a touch move, so moves that stay on the same value raise no
     * repeated onProgressChanged.
     */
    public int lastProgress;

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context,attrs);

    }

    @Override
    public final void onDraw(Canvas c) {
        // Rotating by -90 degrees alone would put the drawing above the view; translating by minus
        // the height brings it back, with the bar's start at the bottom.
        c.rotate(-90);
        c.translate(-getHeight(), 0);

        super.onDraw(c);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = super.onKeyDown(keyCode,event);
        // The current size is re-sent after the superclass handles the key, and the progress is
        // reported with fromUser true even when the key changed nothing.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
        if (seekListener!=null) seekListener.onProgressChanged(this, getProgress(), true);
        return result;
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = super.onKeyUp(keyCode,event);
        onSizeChanged(getWidth(), getHeight(), 0, 0);
        if (seekListener!=null) seekListener.onProgressChanged(this, getProgress(), true);
        return result;
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener)
    {
        seekListener = listener;
    }

    @Override
    public final synchronized void onMeasure(int widthMeasureSpec,
                                          int heightMeasureSpec) {
        // Measures with the specs swapped, then swaps the result back, so a slot 40 wide and 300
        // high is measured as a 300 by 40 bar and reported as 40 by 300.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Width and height are passed the other way round, so the superclass lays out its track
        // along the view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        Log.d("otladka", "onTouchEvent() returned " + event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (seekListener!=null) seekListener.onStartTrackingTouch(this);
                break;

            case MotionEvent.ACTION_MOVE:
                // The superclass still sees the move, but the progress it sets is replaced by the
                // value computed below.
                super.onTouchEvent(event);

                // The bar is rotated, so progress is taken from the inverted vertical position
                int curProgress = getMax() - (int)(getMax() * event.getY() / getHeight());
                // Touches outside the view give values past the range, for example y = -40 with
                // max 100 and height 400 gives 100 - (-10) = 110, so the value is clamped to
                // 0..max.
                if (curProgress < 0) curProgress = 0;
                if (curProgress > getMax()) curProgress = getMax();
                setProgress(curProgress);

                if (curProgress!=lastProgress) {
                    lastProgress = curProgress;
                    if (seekListener!=null) seekListener.onProgressChanged(this, curProgress, true);
                }

                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;

            // Cancel reaches the superclass but, unlike UP, raises no onStopTrackingTouch.
            case MotionEvent.ACTION_CANCEL:
                super.onTouchEvent(event);
                setPressed(false);
                setSelected(false);
                return true;

            case MotionEvent.ACTION_UP:
                if (seekListener!=null) seekListener.onStopTrackingTouch(this);
                setPressed(false);
                setSelected(false);
                return true;

            default:
                return true;
        }

        // Only DOWN and MOVE reach this point, keeping the bar pressed and selected until UP or
        // CANCEL clears both.
        setPressed(true);
        setSelected(true);
        return true;
    }
}

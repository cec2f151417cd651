package com.obralio.videoplayer.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.obralio.videoplayer.R;

/**
 * The draggable panel's view with two more modes: a locked drag (touches go to the children, the
 * panel is not dragged) and full screen (the top view fills the whole view).
 */
public class DraggableView extends com.github.pedrovgs.DraggableView {
    private int topViewId;
    private int topViewHeight;
    private boolean lockDragMode;
    private boolean fullScreen;

    public DraggableView(Context context) {
        super(context);
        readTopViewId(null);
    }

    public DraggableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readTopViewId(attrs);
    }

    public DraggableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readTopViewId(attrs);
    }

    private void readTopViewId(AttributeSet attrs) {
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.draggable_view);
        topViewId = attributes.getResourceId(R.styleable.draggable_view_top_view_id, R.id.drag_view);
        attributes.recycle();
    }

    public void setLockDragMode(boolean lockDragMode) {
        this.lockDragMode = lockDragMode;
    }

    public void setFullScreen(boolean fullScreen) {
        if (this.fullScreen == fullScreen) return;
        this.fullScreen = fullScreen;
        if (fullScreen) {
            topViewHeight = findViewById(topViewId).getHeight();
            setTopViewHeight(getHeight());
        } else {
            setTopViewHeight(topViewHeight);
        }
        requestLayout();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // the view grows when the tool bar and the status bar go away
        if (fullScreen) setTopViewHeight(h);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !lockDragMode && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !lockDragMode && super.onTouchEvent(ev);
    }
}

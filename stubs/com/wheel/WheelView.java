// Stand-in for the wheel picker library: a vertical wheel that draws its current item with the
// visible items around it. Dragging moves the current item one row per item height and reports the
// scroll and the change; a tap without dragging reports the tapped item.
package com.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View
{
    private static final int ITEM_HEIGHT = 60;

    private ArrayWheelAdapter adapter;
    private int visibleItems = 5;
    private int currentItem = 0;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastY;
    private boolean scrolling;

    public WheelView(Context context)
    {
        super(context);
        paint.setTextSize(40);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setViewAdapter(ArrayWheelAdapter adapter)
    {
        this.adapter = adapter;
        invalidate();
    }

    public void setVisibleItems(int count)
    {
        visibleItems = count;
        requestLayout();
    }

    public int getCurrentItem()
    {
        return currentItem;
    }

    public void setCurrentItem(int index)
    {
        if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem)
        {
            return;
        }
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener listener : changingListeners)
        {
            listener.onChanged(this, old, index);
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener)
    {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener)
    {
        scrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener)
    {
        clickingListeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((2 * (visibleItems / 2) + 1) * ITEM_HEIGHT, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        if (adapter == null)
        {
            return;
        }
        float centre = getHeight() / 2f;
        for (int i = currentItem - visibleItems / 2; i <= currentItem + visibleItems / 2; i++)
        {
            if (i >= 0 && i < adapter.getItemsCount())
            {
                paint.setColor(i == currentItem ? Color.BLACK : Color.GRAY);
                canvas.drawText(adapter.getItemText(i), getWidth() / 2f, centre + (i - currentItem) * ITEM_HEIGHT + 14, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            lastY = event.getY();
            scrolling = false;
            break;
        case MotionEvent.ACTION_MOVE:
            // Rows are a fixed 60 pixels and a drag moves the item at once with no fling, unlike
            // the library, which measures its rows and flings.
            int rows = (int) ((lastY - event.getY()) / ITEM_HEIGHT);
            if (rows != 0)
            {
                if (!scrolling)
                {
                    scrolling = true;
                    for (OnWheelScrollListener listener : scrollingListeners)
                    {
                        listener.onScrollingStarted(this);
                    }
                }
                lastY -= rows * ITEM_HEIGHT;
                setCurrentItem(Math.max(0, Math.min(adapter.getItemsCount() - 1, currentItem + rows)));
            }
            break;
        case MotionEvent.ACTION_UP:
            if (scrolling)
            {
                for (OnWheelScrollListener listener : scrollingListeners)
                {
                    listener.onScrollingFinished(this);
                }
            }
            else if (adapter != null)
            {
                int tapped = currentItem + Math.round((event.getY() - getHeight() / 2f) / ITEM_HEIGHT);
                if (tapped >= 0 && tapped < adapter.getItemsCount())
                {
                    for (OnWheelClickedListener listener : clickingListeners)
                    {
                        listener.onItemClicked(this, tapped);
                    }
                }
            }
            break;
        }
        return true;
    }
}

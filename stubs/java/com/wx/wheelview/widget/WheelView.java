// Stand-in for the WheelView library (not served here): a vertical wheel showing wheelSize rows with the selected item in the middle.
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Dragging by one row height moves the selection by one item (onItemChange each time); a tap moves the tapped row to
 * the middle. When the finger lifts on another item, or setSelection is called, onItemSelected reports it.
 */
public class WheelView extends LinearLayout {

    public enum Skin {
        Holo
    }

    public static class WheelViewStyle {
        public int backgroundColor;
        public int textColor;
        public int selectedTextColor;
        public int holoBorderColor;
        public int textSize;
        public int selectedTextSize;
    }

    public interface OnWheelItemChangeListener {
        void onItemChange();
    }

    public interface OnWheelItemSelectedListener {
        void onItemSelected(int position, Object item);
    }

    private final int rowHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BaseWheelAdapter adapter;
    private List data = new ArrayList();
    private boolean loop;
    private WheelViewStyle style;
    private Skin skin;
    private int wheelSize = 3;
    private int position;
    private String extraText;
    private int extraColor, extraSize, extraMargin;
    private OnWheelItemChangeListener changeListener;
    private OnWheelItemSelectedListener selectedListener;
    private float downY, lastY;
    private int downPosition;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        rowHeight = (int) (45 * getResources().getDisplayMetrics().density);
    }

    public void setWheelAdapter(BaseWheelAdapter adapter) {
        this.adapter = adapter;
        adapter.setData(data);
        refresh();
    }

    /** New data keeps the position where it still fits, else the last item. */
    public void setWheelData(List data) {
        this.data = data;
        if (adapter != null) {
            adapter.setData(data);
        }
        position = Math.max(0, Math.min(position, data.size() - 1));
        refresh();
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
        refresh();
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style;
        setBackgroundColor(style.backgroundColor);
        refresh();
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
        invalidate();
    }

    public void setWheelSize(int wheelSize) {
        // Any size is accepted here, while the real library throws for an even size; an even size
        // has no single middle row (size 4 marks slot 2 of slots 0 to 3 as the middle).
        this.wheelSize = wheelSize;
        refresh();
    }

    /** Draws text beside the middle row, margin pixels right of the centre. */
    public void setExtraText(String text, int textColor, int textSize, int margin) {
        extraText = text;
        extraColor = textColor;
        extraSize = textSize;
        extraMargin = margin;
        invalidate();
    }

    public void setOnWheelItemChangeListener(OnWheelItemChangeListener listener) {
        changeListener = listener;
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener listener) {
        selectedListener = listener;
    }

    public int getCurrentPosition() {
        return position;
    }

    public Object getSelectionItem() {
        return data.isEmpty() ? null : data.get(position);
    }

    public void setSelection(int selection) {
        if (selection < 0 || selection >= data.size()) {
            return;
        }
        position = selection;
        refresh();
        fireSelected();
    }

    private void refresh() {
        // All rows are rebuilt as new child views on each change, and the wheel steps one whole
        // row at a time; the real WheelView is a ListView that scrolls its rows.
        removeAllViews();
        int n = data.size();
        for (int slot = 0; slot < wheelSize; slot++) {
            int index = position - wheelSize / 2 + slot;
            if (loop && n > 0) {
                index = (index % n + n) % n;
            }
            View row = adapter != null && index >= 0 && index < n ? adapter.getView(index, null, this) : new View(getContext());
            TextView tvRow = textOf(row);
            if (style != null && tvRow != null) {
                boolean middle = slot == wheelSize / 2;
                tvRow.setTextColor(middle ? style.selectedTextColor : style.textColor);
                tvRow.setTextSize(middle ? style.selectedTextSize : style.textSize);
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));
        }
    }

    private static TextView textOf(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textOf(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void step(int delta) {
        int n = data.size();
        if (n == 0) {
            return;
        }
        int next = loop ? ((position + delta) % n + n) % n : Math.max(0, Math.min(n - 1, position + delta));
        if (next != position) {
            position = next;
            refresh();
            if (changeListener != null) {
                changeListener.onItemChange();
            }
        }
    }

    private void fireSelected() {
        if (selectedListener != null) {
            selectedListener.onItemSelected(position, getSelectionItem());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                downPosition = position;
                return true;
            case MotionEvent.ACTION_MOVE:
                while (event.getY() - lastY >= rowHeight) {
                    lastY += rowHeight;
                    step(-1);
                }
                while (lastY - event.getY() >= rowHeight) {
                    lastY -= rowHeight;
                    step(1);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (lastY == downY && Math.abs(event.getY() - downY) < rowHeight / 2) {
                    step((int) (event.getY() / rowHeight) - wheelSize / 2);
                }
                if (position != downPosition) {
                    fireSelected();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int top = wheelSize / 2 * rowHeight;
        if (skin == Skin.Holo && style != null) {
            paint.setColor(style.holoBorderColor);
            paint.setStrokeWidth(2);
            canvas.drawLine(0, top, getWidth(), top, paint);
            canvas.drawLine(0, top + rowHeight, getWidth(), top + rowHeight, paint);
        }
        if (extraText != null) {
            paint.setColor(extraColor);
            paint.setTextSize(extraSize);
            canvas.drawText(extraText, getWidth() / 2f + extraMargin, top + (rowHeight + extraSize * 0.7f) / 2, paint);
        }
    }
}

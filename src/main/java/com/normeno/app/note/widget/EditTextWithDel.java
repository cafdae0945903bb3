/*
 * An EditText that, once enabled through the two-argument setWatcher, shows a clear icon at its
 * right end while it holds text and empties itself when a touch ends near its right edge. A
 * TextWatcher forwards onTextChanged to an optional listener and refreshes the icon after every
 * change. The clear feature is off by default, so without that call the view behaves like a plain
 * input.
 */
package com.normeno.app.note.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.normeno.app.note.R;

/**
 * 带清空已输入文本功能的输入框
 */
public class EditTextWithDel extends AppCompatEditText {
    private Drawable clearDrawable;
    private Context context;
    private OnTextChangedListener watcher;
    private boolean clearEnabled = false;

    public EditTextWithDel(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }


    private void init() {
        // Loaded once per view and reused every time the icon is shown.
        clearDrawable = context.getResources().getDrawable(R.drawable.icon_clear_empty);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (watcher != null) {
                    watcher.onTextChanged2(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateClearIcon();
            }
        });

        // During construction clearEnabled is still false, so this call returns at once.
        updateClearIcon();
    }

    public void setWatcher(OnTextChangedListener watcher) {
        this.watcher = watcher;
    }

    /**
     * Enabling the clear feature does not show the icon immediately. It first appears on the next
     * text change.
     */
    public void setWatcher(OnTextChangedListener watcher, boolean isClearEnable) {
        this.watcher = watcher;
        this.clearEnabled = isClearEnable;
    }

    /**
     * Sets all four compound drawables at once, so any other compound drawables on the field are
     * replaced too.
     */
    private void updateClearIcon() {
        if (!clearEnabled) {
            return;
        }
        if (length() < 1) {
            this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            this.setCompoundDrawablesWithIntrinsicBounds(null, null, clearDrawable, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the end of a touch is checked, and only while the feature is on. super.onTouchEvent
        // still runs afterwards, so focus and cursor handling continue normally.
        if (clearEnabled && clearDrawable != null && event.getAction() == MotionEvent.ACTION_UP) {
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            int[] location = new int[2];
            getLocationOnScreen(location);
            int right = location[0] + getWidth();
            int bottom = location[1] + getHeight();
            // Compares raw screen coordinates with the view's on-screen rectangle. A strip 150 px
            // wide at the right edge counts as the clear button.
            if (x > (right - 150) && x < right && y > location[1]
                    && y < bottom) {
                // Setting empty text fires the TextWatcher, which then hides the icon through
                // updateClearIcon.
                this.setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Receives each onTextChanged call with the same arguments.
     */
    public interface OnTextChangedListener {
        void onTextChanged2(CharSequence s, int start, int before, int count);
    }
}

/*
 * The same clearable input as EditTextWithDel, reusing its OnTextChangedListener type for the
 * forwarded text changes. The differences are tab indentation and a touch strip 200 px wide at the
 * right edge. The clear icon and the clearing behaviour stay off until the two-argument setWatcher
 * passes true.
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
public class EditTextWithPasswordDel extends AppCompatEditText {
	private Drawable clearDrawable;
	private Context context;
	/**
	 * The listener type is EditTextWithDel's, so one listener implementation can serve both
	 * fields.
	 */
	private EditTextWithDel.OnTextChangedListener watcher;
	private boolean clearEnabled = false;

	public EditTextWithPasswordDel(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public EditTextWithPasswordDel(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public EditTextWithPasswordDel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}


	private void init() {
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

		// Returns at once here because clearEnabled is still false inside the constructors.
		updateClearIcon();
	}

	public void setWatcher(EditTextWithDel.OnTextChangedListener watcher) {
		this.watcher = watcher;
	}

	/**
	 * The icon shows up only after the next text change following this call.
	 */
	public void setWatcher(EditTextWithDel.OnTextChangedListener watcher, boolean isClearEnable) {
		this.watcher = watcher;
		this.clearEnabled = isClearEnable;
	}

	private void updateClearIcon(){
		if(!clearEnabled){
			return;
		}
		if(length() < 1){
			this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}else{
			this.setCompoundDrawablesWithIntrinsicBounds(null, null, clearDrawable, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the end of a touch is checked. The event still reaches super.onTouchEvent, so
		// normal editing handling continues.
		if(clearEnabled && clearDrawable != null && event.getAction() == MotionEvent.ACTION_UP){
			int x = (int) event.getRawX();
			int y = (int) event.getRawY();
			int[] location = new int[2];
			getLocationOnScreen(location);
			int right = location[0] + getWidth();
			int bottom = location[1] + getHeight();
			// Compares screen coordinates against the right-most 200 px of the view's on-screen
			// bounds.
			if(x > (right - 200) && x < right && y > location[1]
					&& y < bottom) {
				// Clearing the text fires the TextWatcher, which removes the icon.
				this.setText("");
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	public interface TextChangeListener {
		void onTextChanged3(CharSequence s, int start, int before, int count);
	}
}

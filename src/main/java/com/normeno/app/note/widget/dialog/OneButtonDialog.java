/*
 * Shows a modal that cannot be cancelled by back press, with a title, a body text and one button,
 * sized to 85% of the display width. The constructor sets the layout, binds the three text views
 * through ButterKnife, then fills them. The update methods later rewrite the same bound views.
 * Tapping the button only reports to the callback; it never dismisses the dialog, so the caller
 * must close it.
 */
package com.normeno.app.note.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.normeno.app.note.R;
import com.normeno.lib.base.ItemSelectCallback;

public class OneButtonDialog extends Dialog {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_ok)
    TextView tvOk;

    private ItemSelectCallback callback;

    public OneButtonDialog(@NonNull Context context, String title, String content, String okText, final ItemSelectCallback callback) {
        super(context, R.style.style_common_dialog);
        setContentView(R.layout.dialog_one_button);
        // Binding must follow setContentView, because the binding looks the views up in the
        // dialog's decor view; the text fields are null until then.
        ButterKnife.bind(this);
        setCancelable(false);

        WindowManager windowManager = getWindow().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is a fixed share of the screen, e.g. a 1080 px wide display gives (int)(1080 *
        // 0.85) = 918 px; height wraps the content.
        params.width = (int) (display.getWidth() * 0.85);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setLayout(params.width, params.height);

        this.callback = callback;

        tvTitle.setText(title);
        tvContent.setText(content);
        tvOk.setText(okText);

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This reads the captured constructor parameter; with a null callback the button
                // does nothing, and the dialog stays open in every case.
                if (callback != null) {
                    callback.onItemSelected("");
                }
            }
        });
    }

    /**
     * 更新标题
     *
     * @param title
     */
    public void updateTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * 更新Content
     *
     * @param content
     */
    public void updateContent(String content) {
        tvContent.setText(content);
    }

    /**
     * 更新OKText
     *
     * @param okText
     */
    public void updateOkText(String okText) {
        tvOk.setText(okText);
    }

}

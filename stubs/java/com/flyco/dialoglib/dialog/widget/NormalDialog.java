/* Stand-in for FlycoDialog's NormalDialog (not served by any registry): an alert dialog built in code
 * with an optional title, the content text and one to three buttons (left, right, middle) whose texts,
 * colours and click listeners the caller sets; the card has rounded corners. Two members are called
 * only under the library's obfuscated names and keep them: a(String) sets the title, g(int) the
 * number of buttons. */
package com.flyco.dialoglib.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialoglib.dialog.listener.OnBtnClickL;

public class NormalDialog extends Dialog {

    private static final int LEFT = 0;
    private static final int RIGHT = 1;
    private static final int MIDDLE = 2;

    private boolean titleShow = true;
    private String title = "温馨提示";
    private String content = "";
    private float cornerRadiusDp = 3;
    private int btnNum = 2;
    private final String[] btnTexts = {"取消", "确定", "继续"};
    private final int[] btnTextColors = {0x8a000000, 0x8a000000, 0x8a000000};
    private final OnBtnClickL[] btnListeners = new OnBtnClickL[3];

    public NormalDialog(Context context) {
        super(context);
    }

    public NormalDialog isTitleShow(boolean show) {
        this.titleShow = show;
        return this;
    }

    /** title: the text of the title line. */
    public NormalDialog a(String title) {
        this.title = title;
        return this;
    }

    public NormalDialog content(String content) {
        this.content = content;
        return this;
    }

    public NormalDialog cornerRadius(float cornerRadiusDp) {
        this.cornerRadiusDp = cornerRadiusDp;
        return this;
    }

    /** btnNum: 1 shows the middle button only; 2 left and right; 3 all three. */
    public NormalDialog g(int btnNum) {
        // A count outside 1 to 3 is ignored and the previous count kept, unlike the library, which
        // throws IllegalStateException.
        if (btnNum >= 1 && btnNum <= 3) {
            this.btnNum = btnNum;
        }
        return this;
    }

    public NormalDialog btnText(String... texts) {
        // Texts beyond the third are dropped and an empty call changes nothing, whereas the
        // library throws IllegalStateException when the length is outside 1 to 3; btnTextColor and
        // setOnBtnClickL below behave the same way in both.
        for (int i = 0; i < texts.length && i < 3; i++) {
            btnTexts[slot(i, texts.length)] = texts[i];
        }
        return this;
    }

    public NormalDialog btnTextColor(int... colors) {
        for (int i = 0; i < colors.length && i < 3; i++) {
            btnTextColors[slot(i, colors.length)] = colors[i];
        }
        return this;
    }

    public void setOnBtnClickL(OnBtnClickL... listeners) {
        for (int i = 0; i < listeners.length && i < 3; i++) {
            btnListeners[slot(i, listeners.length)] = listeners[i];
        }
    }

    /** One value goes to the middle button; two to left and right; three to left, right, middle. */
    private static int slot(int index, int count) {
        if (count == 1) {
            return MIDDLE;
        }
        return index == 0 ? LEFT : index == 1 ? RIGHT : MIDDLE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(cornerRadiusDp));
        root.setBackground(background);

        if (titleShow) {
            TextView titleView = text(title, 22, Color.parseColor("#61AEDC"));
            titleView.setPadding(dp(20), dp(15), dp(20), dp(10));
            root.addView(titleView);
        }
        TextView contentView = text(content, 17, Color.parseColor("#383838"));
        contentView.setGravity(Gravity.CENTER);
        contentView.setPadding(dp(20), dp(titleShow ? 10 : 25), dp(20), dp(25));
        root.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#DCDCDC"));
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        if (btnNum != 1) {
            addButton(buttons, LEFT);
            addButton(buttons, RIGHT);
        }
        if (btnNum != 2) {
            addButton(buttons, MIDDLE);
        }
        root.addView(buttons);

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.88f);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void addButton(LinearLayout buttons, final int slot) {
        if (buttons.getChildCount() > 0) {
            View line = new View(getContext());
            line.setBackgroundColor(Color.parseColor("#DCDCDC"));
            buttons.addView(line, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        TextView button = text(btnTexts[slot], 15, btnTextColors[slot]);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, dp(12), 0, dp(12));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnListeners[slot] != null) {
                    btnListeners[slot].onBtnClick();
                } else {
                    dismiss();
                }
            }
        });
        buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    private TextView text(String value, float sizeSp, int color) {
        TextView view = new TextView(getContext());
        view.setText(value);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(color);
        return view;
    }

    private int dp(float value) {
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}

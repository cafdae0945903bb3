/* Stand-in for Android-PickerView 4.x (Bigkoo/contrarywind; not served by any registry), called under
 * its obfuscated names: a_2 is OptionsPickerBuilder. Its setters, as called:
 * a(String) setSubmitText, c(String) setTitleText, a(int) setSubmitColor, b(int) setCancelColor,
 * e(int) setTitleBgColor, g(int) setSubCalSize (button text size, sp), i(int) setContentTextSize (sp),
 * j(int) setDividerColor, k(int) setTextColorCenter, b(boolean) setOutSideCancelable; a() build. */
package com.b.a.b;

import android.content.Context;

import com.b.a.d.e;
import com.b.a.f.b_2;

public class a_2 {

    public final Context context;
    public final e listener;
    public String submitText = "确定";
    public String cancelText = "取消";
    public String titleText = "";
    public int submitColor = 0xFF057DFF;
    public int cancelColor = 0xFF057DFF;
    public int titleBgColor = 0xFFF5F5F5;
    public int buttonTextSizeSp = 17;
    public int contentTextSizeSp = 18;
    public int dividerColor = 0xFFD5D5D5;
    public int textColorCenter = 0xFF2A2A2A;
    public boolean outSideCancelable = true;

    public a_2(Context context, e listener) {
        this.context = context;
        this.listener = listener;
    }

    public a_2 a(String submitText) {
        this.submitText = submitText;
        return this;
    }

    public a_2 c(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public a_2 a(int submitColor) {
        this.submitColor = submitColor;
        return this;
    }

    public a_2 b(int cancelColor) {
        this.cancelColor = cancelColor;
        return this;
    }

    public a_2 e(int titleBgColor) {
        this.titleBgColor = titleBgColor;
        return this;
    }

    public a_2 g(int sizeSp) {
        this.buttonTextSizeSp = sizeSp;
        return this;
    }

    public a_2 i(int sizeSp) {
        this.contentTextSizeSp = sizeSp;
        return this;
    }

    public a_2 j(int dividerColor) {
        this.dividerColor = dividerColor;
        return this;
    }

    public a_2 k(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        return this;
    }

    public a_2 b(boolean cancelable) {
        this.outSideCancelable = cancelable;
        return this;
    }

    /** build */
    public <T> b_2<T> a() {
        return new b_2<>(this);
    }
}

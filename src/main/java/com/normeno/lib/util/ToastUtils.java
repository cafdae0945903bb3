/*
 * Shows one toast at a time anywhere in the app, as a rounded dark text bubble. The showShort and
 * showLong methods post their work to a main-thread handler, so any thread may call them. The
 * "Now" variants run on the calling thread instead. Every path ends in showToast(CharSequence,
 * int): resource ids and format strings are turned into text first, then the current toast is
 * cancelled, the custom view or a newly built view is used and the shared gravity and offsets are
 * applied. Gravity, offsets, the current toast and the custom view are static state shared by all
 * callers.
 */
package com.normeno.lib.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.normeno.lib.R;
import com.normeno.lib.widgets.roundview.RoundTextView;

public final class ToastUtils {

    /**
     * Bottom-centered by default. Only setGravityAndOffset changes it, and every toast shown
     * afterwards uses the new value.
     */
    private static int gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
    private static int offsetX = 0;
    /**
     * 64dp converted to pixels and rounded to nearest, e.g. density 3.0 gives 192 + 0.5 = 192.5,
     * truncated to 192. This runs in the static initializer, so AppContext must already hold a
     * context when ToastUtils is first touched.
     */
    private static int offsetY = (int) (64 * AppContext.getContext().getResources().getDisplayMetrics().density + 0.5);

    /**
     * The toast shown most recently. Each show cancels and replaces it, and cancelToast sets it to
     * null.
     */
    private static Toast toast;
    /**
     * Holds the view set through setCustomView. When it is null, each showToast call builds a
     * fresh view instead.
     */
    @SuppressLint("StaticFieldLeak")
    private static View customView = null;

    /**
     * Bound to the main looper, so posted runnables run on the UI thread whatever thread calls
     * showShort or showLong.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    private ToastUtils() {
        // Throwing here also blocks creating an instance through reflection.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Set the gravity.
     *
     * @param gravity  The gravity.
     * @param offsetX  X-axis offset, in pixel.
     * @param offsetY  Y-axis offset, in pixel.
     */
    public static void setGravityAndOffset(final int gravity, final int offsetX, final int offsetY) {
        // Read at show time, so it affects later toasts only, not one already on screen.
        ToastUtils.gravity = gravity;
        ToastUtils.offsetX = offsetX;
        ToastUtils.offsetY = offsetY;
    }

    /**
     * Set the custom view.
     *
     * @param layoutId The id of layout.
     */
    public static void setCustomView(@LayoutRes int layoutId) {
        LayoutInflater inflate = (LayoutInflater) AppContext.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so layout_* attributes on the layout's root are not
        // applied.
        customView = inflate.inflate(layoutId, null);
    }

    /**
     * Set the custom view.
     *
     * @param customView The custom view.
     */
    public static void setCustomView(final View customView) {
        ToastUtils.customView = customView;
    }

    /**
     * Get the view of toast.
     *
     * @return the view of toast
     */
    public static View getView() {
        // A stored custom view wins over the toast's own view. Before any toast is shown and with
        // no custom view set, this returns null.
        if (customView != null) return customView;
        if (toast != null) return toast.getView();
        return null;
    }

    /**
     * Show the short time of toast.
     *
     * @param text The text.
     */
    public static void showShort(final CharSequence text) {
        try {
            // The toast appears once the main thread reaches this message, not during this call.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showToast(text, Toast.LENGTH_SHORT);
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Show the short time of toast.
     *
     * @param resId The resource id for text.
     */
    public static void showShort(@StringRes final int resId) {
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // With no args this resolves to showToast(int, int), which reads the text
                    // through getText.
                    showToast(resId, Toast.LENGTH_SHORT);
                }
            });

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Show the short time of toast.
     *
     * @param resId The resource id for text.
     * @param args  The args.
     */
    public static void showShort(@StringRes final int resId, final Object... args) {
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // String formatting happens inside the posted runnable, so it runs on the main
                    // thread.
                    showToast(resId, Toast.LENGTH_SHORT, args);
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Show the short time of toast.
     *
     * @param format The format.
     * @param args   The args.
     */
    public static void showShort(final String format, final Object... args) {
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showToast(format, Toast.LENGTH_SHORT, args);
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Show the long time of toast.
     *
     * @param text The text.
     */
    public static void showLong(final CharSequence text) {
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showToast(text, Toast.LENGTH_LONG);
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Show the long time of toast.
     *
     * @param resId The resource id for text.
     */
    public static void showLong(@StringRes final int resId) {
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showToast(resId, Toast.LENGTH_LONG);
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Show the long time of toast.
     *
     * @param resId The resource id for text.
     * @param args  The args.
     */
    public static void showLong(@StringRes final int resId, final Object... args) {
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showToast(resId, Toast.LENGTH_LONG, args);
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Show the long time of toast.
     *
     * @param format The format.
     * @param args   The args.
     */
    public static void showLong(final String format, final Object... args) {
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showToast(format, Toast.LENGTH_LONG, args);
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Show the short time of toast.
     *
     * @param text The text.
     */
    public static void showShortNow(final CharSequence text) {
        // Null or empty text returns before the current toast is cancelled, so whatever is showing
        // stays up.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        showToast(text, Toast.LENGTH_SHORT);
    }

    /**
     * Show the short time of toast.
     *
     * @param resId The resource id for text.
     */
    public static void showShortNow(@StringRes final int resId) {
        // Runs on the caller's thread. Toast creation errors there are caught inside
        // showToast(CharSequence, int).
        showToast(resId, Toast.LENGTH_SHORT);
    }

    /**
     * Show the short time of toast.
     *
     * @param resId The resource id for text.
     * @param args  The args.
     */
    public static void showShortNow(@StringRes final int resId, final Object... args) {
        showToast(resId, Toast.LENGTH_SHORT, args);
    }

    /**
     * Show the short time of toast.
     *
     * @param format The format.
     * @param args   The args.
     */
    public static void showShortNow(final String format, final Object... args) {
        // A null or empty format goes to the two-argument text overload, which returns at its
        // empty check, so String.format never receives it.
        if (TextUtils.isEmpty(format)) {
            showToast(format, Toast.LENGTH_SHORT);
        } else {
            showToast(format, Toast.LENGTH_SHORT, args);
        }
    }

    /**
     * Show the long time of toast.
     *
     * @param text The text.
     */
    public static void showLongNow(final CharSequence text) {
        showToast(text, Toast.LENGTH_LONG);
    }

    /**
     * Show the long time of toast.
     *
     * @param resId The resource id for text.
     */
    public static void showLongNow(@StringRes final int resId) {
        showToast(resId, Toast.LENGTH_LONG);
    }

    /**
     * Show the long time of toast.
     *
     * @param resId The resource id for text.
     * @param args  The args.
     */
    public static void showLongNow(@StringRes final int resId, final Object... args) {
        showToast(resId, Toast.LENGTH_LONG, args);
    }

    /**
     * Show the long time of toast.
     *
     * @param format The format.
     * @param args   The args.
     */
    public static void showLongNow(final String format, final Object... args) {
        showToast(format, Toast.LENGTH_LONG, args);
    }

    private static void showToast(@StringRes final int resId, final int duration) {
        // toString drops any styling spans in the resource text. An unknown id throws
        // Resources.NotFoundException here, outside the try of the text overload, so it reaches
        // the caller.
        showToast(AppContext.getContext().getResources().getText(resId).toString(), duration);
    }

    private static void showToast(@StringRes final int resId, final int duration, final Object... args) {
        // Formats with the default locale, e.g. a resource "%1$d items" with args 3 yields "3
        // items".
        showToast(String.format(AppContext.getContext().getResources().getString(resId), args), duration);
    }

    private static void showToast(final String format, final int duration, final Object... args) {
        // For example, "%d%%" with 50 gives "50%". Mismatched args throw an IllegalFormatException
        // here, before the try in the text overload.
        showToast(String.format(format, args), duration);
    }

    private static void showToast(final CharSequence text, final int duration) {
        try {
            // Null or empty text leaves the previous toast untouched.
            if (TextUtils.isEmpty(text)) {
                return;
            }
            // Cancelling first makes a new message replace the old one at once instead of queueing
            // behind it.
            cancelToast();
            View view = customView != null ? customView : createToastView(text);
            if (view != null) {
                // A fresh Toast is created on each call, because a view is bound to a single
                // toast.
                toast = new Toast(AppContext.getContext());
                toast.setView(view);
                toast.setDuration(duration);
            } else {
                toast = Toast.makeText(AppContext.getContext(), text, duration);
            }
            // Applied on every show from the static fields, so the latest setGravityAndOffset
            // values take effect.
            toast.setGravity(gravity, offsetX, offsetY);
            toast.show();
        } catch (Throwable throwable) {
            // Any failure, such as creating a Toast on a thread without a Looper, is swallowed,
            // and nothing is shown.
            throwable.printStackTrace();
        }
    }

    private static View createToastView(final CharSequence text) {
        RoundTextView tv = new RoundTextView(AppContext.getContext());
        // The single-argument setTextSize is in sp units.
        tv.setTextSize(14);
        // Caps the bubble at four fifths of the screen width, e.g. 1080 * 4 / 5 = 864 px.
        // Multiplying before dividing keeps integer division from truncating 4/5 to 0.
        tv.setMaxWidth(ScreenUtils.getScreenWidth() * 4 / 5);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor("#ffffff"));
        tv.setCornerRadius(5);
        tv.setText(text);
        tv.setBackgroundColor(ContextCompat.getColor(AppContext.getContext(), R.color.toast_view_black_bg));
        // 20dp horizontal and 12dp vertical padding, converted to pixels.
        tv.setPadding(DensityUtils.dp2px(20), DensityUtils.dp2px(12), DensityUtils.dp2px(20), DensityUtils.dp2px(12));
        // WRAP_CONTENT lets the bubble size itself to the text, up to the max width.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(params);
        return tv;
    }

    /**
     * Cancel the toast.
     */
    public static void cancelToast() {
        // The null check makes repeated calls harmless. Clearing the field lets getView fall back
        // to customView or null.
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}

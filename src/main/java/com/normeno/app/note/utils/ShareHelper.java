/*
 * Shares a WeChat mini program page to a chat. share() reports onStart and builds the JPEG cover
 * on an io thread. Then, on the main thread, send() registers with the WeChat SDK, hands over the
 * request, and keeps the callback, platform and transaction id in the single Companion instance.
 * WeChat's answer comes back later through onResp, which matches it to that transaction and fires
 * onResult, onCancel or onError at most once. Because that state is held only once, starting a new
 * share replaces the callback of one still waiting.
 */
package com.normeno.app.note.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.normeno.app.note.api.ApiUrl;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 分享：把小程序页面分享到微信会话（低版本微信打开网页）
 */
public class ShareHelper {

    /**
     * Called the Kotlin way: ShareHelper.Companion.share(...).
     */
    public static final Companion Companion = new Companion();

    public static final class SocialMedia {
        public static final String PLATFORM_WECHAT = "wechat";

        private SocialMedia() {
        }
    }

    public interface ShareCallback {
        void onStart(@Nullable String platform);

        void onError(@Nullable String platform, @Nullable String stcode);

        void onResult(@Nullable String platform);

        void onCancel(@Nullable String platform);
    }

    public static final class Companion {

        // The app's registration with the WeChat open platform and its mini program's original id.
        private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
        private static final String MINI_PROGRAM_ID = "YOUR_MINI_PROGRAM_ID";
        private static final int THUMB_WIDTH = 250;
        private static final int THUMB_MAX_BYTES = 128 * 1024;

        /**
         * Set for each request in send and cleared as soon as a result is delivered, so a later or
         * duplicate response finds null and is dropped.
         */
        private ShareCallback callback;
        private String platform;
        /**
         * The transaction id of the request in flight, compared against resp.transaction in
         * onResp.
         */
        private String transaction;

        private Companion() {
        }

        /**
         * Registers the app with the WeChat SDK and sends the mini program page at path (release,
         * or preview when isTest) with the image at thumbImg as its cover. The callback hears
         * onStart at once, onError when the message cannot be handed to WeChat, and WeChat's own
         * answer through onResp.
         */
        public void share(Context context, final String platform, final String thumbImg, final String description,
                          final String title, final String path, final boolean isTest, final ShareCallback callback) {
            // Only the application context is captured by the background task, not the context
            // passed in.
            final Context appContext = context.getApplicationContext();
            callback.onStart(platform);
            Observable.fromCallable(new Callable<byte[]>() {
                @Override
                public byte[] call() throws Exception {
                    // Runs off the main thread; any exception thrown while building the cover
                    // reaches the error consumer below, with its message passed as stcode.
                    return thumbData(appContext, thumbImg);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<byte[]>() {
                        @Override
                        public void accept(byte[] thumb) throws Exception {
                            send(appContext, platform, thumb, description, title, path, isTest, callback);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            callback.onError(platform, throwable.getMessage());
                        }
                    });
        }

        private void send(Context context, String platform, byte[] thumb, String description, String title,
                          String path, boolean isTest, ShareCallback callback) {
            IWXAPI api = WXAPIFactory.createWXAPI(context, WECHAT_APP_ID, true);
            api.registerApp(WECHAT_APP_ID);

            WXMiniProgramObject miniProgram = new WXMiniProgramObject();
            miniProgram.webpageUrl = ApiUrl.httpsBaseUrl;
            miniProgram.userName = MINI_PROGRAM_ID;
            miniProgram.path = path;
            miniProgram.miniprogramType = isTest ? WXMiniProgramObject.MINIPROGRAM_TYPE_PREVIEW
                    : WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;

            WXMediaMessage message = new WXMediaMessage(miniProgram);
            message.title = title;
            message.description = description;
            message.thumbData = thumb;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The timestamp gives each request a distinct id, so onResp can tell its response from
            // stale ones.
            req.transaction = "miniProgram" + System.currentTimeMillis();
            req.message = message;
            req.scene = SendMessageToWX.Req.WXSceneSession;

            // State is stored before sendReq, so a response arriving after the hand-over finds it
            // in place.
            this.callback = callback;
            this.platform = platform;
            this.transaction = req.transaction;
            // When sendReq returns false, WeChat never got the request and no onResp will come, so
            // the callback is cleared and ERR_SENT_FAILED is reported as the error code string.
            if (!api.sendReq(req)) {
                this.callback = null;
                callback.onError(platform, String.valueOf(BaseResp.ErrCode.ERR_SENT_FAILED));
            }
        }

        /**
         * WeChat's answer to the last share, as delivered to the app's WXEntryActivity.
         */
        public void onResp(BaseResp resp) {
            // A response whose transaction is null is still accepted; it is ignored only when no
            // share is pending or when its non-null id differs from the stored one.
            if (callback == null || (resp.transaction != null && !resp.transaction.equals(transaction))) {
                return;
            }
            // The callback is cleared before it is called, so a callback that starts another share
            // does not have that new callback wiped out afterwards.
            ShareCallback current = callback;
            callback = null;
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                current.onResult(platform);
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                current.onCancel(platform);
            } else {
                // Any other error code goes to onError as its number in text.
                current.onError(platform, String.valueOf(resp.errCode));
            }
        }

        /**
         * The cover as JPEG bytes under WeChat's 128 KB limit; the app icon when the image cannot
         * be loaded.
         */
        private static byte[] thumbData(Context context, String thumbImg) {
            // With no path, or when ImageLoader returns null, the app icon is painted onto a
            // 250×250 bitmap instead.
            Bitmap source = TextUtils.isEmpty(thumbImg) ? null : ImageLoader.loadBitmap(thumbImg);
            if (source == null) {
                Drawable icon = context.getApplicationInfo().loadIcon(context.getPackageManager());
                source = Bitmap.createBitmap(THUMB_WIDTH, THUMB_WIDTH, Bitmap.Config.ARGB_8888);
                icon.setBounds(0, 0, THUMB_WIDTH, THUMB_WIDTH);
                icon.draw(new Canvas(source));
            }
            // Keeps the aspect ratio at a width of 250 px: a 1000×600 image gives 250×150, and a
            // 3000×10 one computes 0, which is held at 1.
            int height = Math.max(1, THUMB_WIDTH * source.getHeight() / source.getWidth());
            Bitmap thumb = Bitmap.createScaledBitmap(source, THUMB_WIDTH, height, true);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int quality = 90;
            // Tries quality 90, then 80, down to 20 at most, stopping at the first result within
            // 131072 bytes; after the quality-20 try the counter reaches 10 and the loop ends
            // whatever the size.
            do {
                // reset discards the previous attempt, so only the latest compression is returned.
                out.reset();
                thumb.compress(Bitmap.CompressFormat.JPEG, quality, out);
                quality -= 10;
            } while (out.size() > THUMB_MAX_BYTES && quality > 10);
            return out.toByteArray();
        }
    }
}

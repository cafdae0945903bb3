/*
 * Stand-in for the Hyphenate UI kit's ChatFragment, the app's customised chat screen (not served by
 * any registry). On top of EaseChatFragment it:
 * - puts the sender's and receiver's nickname and avatar ("my_nick_name", "my_avatar", "nick_name",
 *   "avatar" arguments), the order number and the patient id on each message it sends;
 * - sends the "DiagnosisComplet" command message to the other side (sendCmdMessage);
 * - hides or shows the message container and counts the consultation's time down in a text above
 *   the messages, posting an ImMessageCountDown on the RxBus when the time is up;
 * - files the server's history records into the conversation (msgBodies is the chat export's JSON
 *   body list, [{"type":"txt","msg":...}] or {"type":"img"|"audio","url":...}; msgExt a JSON object),
 *   asks for the download of each file they name (an ImMessageDownloadFile posted with code 10016),
 *   writes downloaded files (writeFile), and asks for the next older page (an ImMessageHistory) when
 *   the list is scrolled to its top.
 */
package com.hyphenate.easeui.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.normeno.lib.message.ImMessageCountDown;
import com.normeno.lib.message.ImMessageDownloadFile;
import com.normeno.lib.message.ImMessageHistory;
import com.normeno.lib.message.MessageHistoryItemBean;
import com.normeno.lib.message.MessageHistoryListBean;
import com.normeno.lib.rxbus.RxBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Response;

public class ChatFragment extends EaseChatFragment {

    private static final String ACTION_DIAGNOSIS_COMPLETE = "DiagnosisComplet";
    private static final int CODE_DOWNLOAD_FILE = 10016;

    private String orderNo;
    private String partnerId;
    private TextView countDownView;
    private CountDownTimer countDownTimer;
    private String countDownText;
    private boolean containerShown = true;
    private long lastTime;
    private boolean lastPage;
    private boolean loadingHistory;
    private int pageNum = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderNo = arguments().getString("orderNo");
        partnerId = arguments().getString("patinetId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        countDownView = new TextView(getActivity());
        countDownView.setGravity(Gravity.CENTER);
        countDownView.setTextColor(Color.rgb(230, 81, 0));
        countDownView.setPadding(padding, padding, padding, padding);
        rootLayout.addView(countDownView, 1);
        showCountDownText(countDownText);
        messageContainer.setVisibility(containerShown ? View.VISIBLE : View.GONE);
        messageListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView list, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && list.getFirstVisiblePosition() == 0) {
                    loadOlderHistory();
                }
            }

            @Override
            public void onScroll(AbsListView list, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cancelCountDown();
        countDownView = null;
    }

    @Override
    protected void onSetMessageAttributes(EMMessage message) {
        Bundle args = arguments();
        message.setAttribute("nickname", args.getString("my_nick_name", ""));
        message.setAttribute("avatar", args.getString("my_avatar", ""));
        message.setAttribute("tonickmame", args.getString("nick_name", ""));
        message.setAttribute("toavatar", args.getString("avatar", ""));
        if (orderNo != null) {
            message.setAttribute("orderNo", orderNo);
        }
        if (partnerId != null) {
            message.setAttribute("patientId", partnerId);
        }
    }

    @Override
    public void sendCmdMessage() {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
        message.setTo(toChatUsername);
        message.addBody(new EMCmdMessageBody(ACTION_DIAGNOSIS_COMPLETE));
        sendMessage(message);
    }

    @Override
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    @Override
    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    /** The consultation has ended: no more input. */
    @Override
    public void hideMessageContainer(long time) {
        containerShown = false;
        cancelCountDown();
        showCountDownText("问诊已结束");
        if (messageContainer != null) {
            messageContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMessageContainer() {
        containerShown = true;
        if (messageContainer != null) {
            messageContainer.setVisibility(View.VISIBLE);
        }
    }

    /** Counts the consultation's remaining time (milliseconds) down to zero. */
    @Override
    public void startCountDown(long time) {
        cancelCountDown();
        showCountDownText(formatTime(time));
        if (time <= 0) {
            return;
        }
        countDownTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                showCountDownText(formatTime(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                showCountDownText(formatTime(0));
                RxBus.getInstance().post(new ImMessageCountDown());
            }
        };
        countDownTimer.start();
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private static String formatTime(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "剩余时间 %02d:%02d", seconds / 60, seconds % 60);
    }

    private void showCountDownText(String text) {
        countDownText = text;
        if (countDownView != null) {
            countDownView.setText(text);
            countDownView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void refreshHistoryRecord(MessageHistoryListBean data) {
        loadingHistory = false;
        lastTime = data.lastTime;
        lastPage = data.isLastPage;
        List<MessageHistoryItemBean> items = data.list;
        for (int i = 0; items != null && i < items.size(); i++) {
            EMMessage message = toMessage(items.get(i));
            if (message != null && getConversation().insertMessage(message)
                    && message.getBody() instanceof EMFileMessageBody) {
                requestDownload(data, i, message);
            }
        }
        refresh();
    }

    /** One history record as a message, or null for a record of a kind the chat does not show. */
    private EMMessage toMessage(MessageHistoryItemBean item) {
        if (TextUtils.isEmpty(item.msgBodies)) {
            return null;
        }
        try {
            JsonElement bodies = JsonParser.parseString(item.msgBodies);
            if (bodies.isJsonArray()) {
                if (bodies.getAsJsonArray().size() == 0) {
                    return null;
                }
                bodies = bodies.getAsJsonArray().get(0);
            }
            JsonObject body = bodies.getAsJsonObject();
            String type = body.has("type") ? body.get("type").getAsString() : "txt";
            boolean own = TextUtils.equals(item.msgFrom, EMClient.getInstance().getCurrentUser());
            EMMessage message;
            if ("txt".equals(type)) {
                message = own ? EMMessage.createSendMessage(EMMessage.Type.TXT) : EMMessage.createReceiveMessage(EMMessage.Type.TXT);
                message.addBody(new EMTextMessageBody(body.has("msg") ? body.get("msg").getAsString() : ""));
            } else if ("img".equals(type) || "audio".equals(type)) {
                EMMessage.Type messageType = "img".equals(type) ? EMMessage.Type.IMAGE : EMMessage.Type.VOICE;
                message = own ? EMMessage.createSendMessage(messageType) : EMMessage.createReceiveMessage(messageType);
                message.addBody(new EMFileMessageBody(body.has("url") ? body.get("url").getAsString() : null));
            } else {
                return null;
            }
            message.setFrom(item.msgFrom);
            message.setTo(item.msgTo);
            message.setMsgTime(item.msgTimestamp);
            if (!TextUtils.isEmpty(item.msgId)) {
                message.setMsgId(item.msgId);
            }
            if (!TextUtils.isEmpty(item.msgExt)) {
                for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(item.msgExt).getAsJsonObject().entrySet()) {
                    JsonElement value = entry.getValue();
                    message.setAttribute(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
                }
            }
            return message;
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }

    private void requestDownload(MessageHistoryListBean data, int index, EMMessage message) {
        Context context = getContext();
        String url = ((EMFileMessageBody) message.getBody()).getRemoteUrl();
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        ImMessageDownloadFile file = new ImMessageDownloadFile();
        file.mContext = context;
        file.list = data.list;
        file.index = index;
        file.type = message.getType() == EMMessage.Type.IMAGE ? "img" : "audio";
        file.remoteFile = url;
        file.localFile = new File(new File(context.getCacheDir(), "chat"), message.getMsgId()).getPath();
        RxBus.getInstance().postWithCode(CODE_DOWNLOAD_FILE, file);
    }

    /** Writes a downloaded file to its local path and shows it in the message that names it. */
    @Override
    public void writeFile(Response response, ImMessageDownloadFile file) throws IOException {
        File target = new File(file.localFile);
        File dir = target.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        byte[] buffer = new byte[8192];
        int total = 0;
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                total += read;
            }
        }
        file.fileLength = total;
        for (EMMessage message : getConversation().getAllMessages()) {
            if (message.getBody() instanceof EMFileMessageBody
                    && file.remoteFile.equals(((EMFileMessageBody) message.getBody()).getRemoteUrl())) {
                ((EMFileMessageBody) message.getBody()).setLocalUrl(target.getPath());
            }
        }
        refresh();
    }

    /** Asks for the page of history before the oldest one shown. */
    private void loadOlderHistory() {
        if (lastPage || loadingHistory) {
            return;
        }
        long endTime = lastTime;
        if (endTime <= 0) {
            List<EMMessage> messages = getConversation().getAllMessages();
            endTime = messages.isEmpty() ? System.currentTimeMillis() : messages.get(0).getMsgTime();
        }
        loadingHistory = true;
        ImMessageHistory history = new ImMessageHistory();
        history.pageNum = ++pageNum;
        history.endTime = endTime;
        RxBus.getInstance().post(history);
    }
}

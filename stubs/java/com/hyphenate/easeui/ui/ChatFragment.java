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
 *   the list is scrolled to its top;
 * - shows a row of actions under the input that post the app's chat commands (ImMessageCmd) with the
 *   order number, the patient id and the patient's user id ("ykq_user_id") and the screen as context:
 *   medical record, write a prescription, common phrases, chat settings, patient detail; and, by the
 *   consultation's state, end it (code 10012) while in progress or restart it (code 10013) once ended;
 * - while its view exists, sends a common phrase picked for the chat (ImMessageLanguage) as a text
 *   message, and a signed prescription (ImMessageMedication) as a text message listing its drugs and
 *   usage with its "rxId" attribute; tapping such a message posts command 100005 with the rxId.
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
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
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
import com.normeno.lib.message.ImMessage;
import com.normeno.lib.message.ImMessageCase;
import com.normeno.lib.message.ImMessageCmd;
import com.normeno.lib.message.ImMessageCountDown;
import com.normeno.lib.message.ImMessageCreateRx;
import com.normeno.lib.message.ImMessageDownloadFile;
import com.normeno.lib.message.ImMessageHistory;
import com.normeno.lib.message.ImMessageLanguage;
import com.normeno.lib.message.ImMessageMedication;
import com.normeno.lib.message.ImMessageMedicationItem;
import com.normeno.lib.message.MessageHistoryItemBean;
import com.normeno.lib.message.MessageHistoryListBean;
import com.normeno.lib.rxbus.RxBus;
import com.normeno.lib.rxbus.Subscribe;
import com.normeno.lib.rxbus.ThreadMode;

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
    private Boolean inProgress;
    private View endAction;
    private View restartAction;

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
        messageListView.setOnItemClickListener((list, item, position, id) -> {
            String rxId = ((EMMessage) list.getItemAtPosition(position)).getStringAttribute("rxId", null);
            if (!TextUtils.isEmpty(rxId)) {
                post(new ImMessage(), ImMessageCmd.IM_MESSAGE_CMD_LOOK_AT_PRESCIPTION_PREVIEW_SEND, rxId);
            }
        });
        LinearLayout actions = new LinearLayout(getActivity());
        String userId = arguments().getString("ykq_user_id");
        action(actions, "病历", v -> {
            ImMessageCase record = new ImMessageCase();
            record.orderNum = orderNo;
            record.userId = userId;
            post(record, ImMessageCmd.IM_MESSAGE_CMD_LOOK_AT_CASE_SEND, null);
        });
        action(actions, "开处方", v -> {
            ImMessageCreateRx prescription = new ImMessageCreateRx();
            prescription.patientId = partnerId;
            prescription.orderNum = orderNo;
            prescription.userId = userId;
            post(prescription, ImMessageCmd.IM_MESSAGE_CMD_LOOK_AT_PRESCIPTION_SEND, null);
        });
        action(actions, "常用语", v -> post(new ImMessage(), ImMessageCmd.IM_MESSAGE_CMD_COMMON_LANGUAGE_SEND, null));
        action(actions, "聊天设置", v -> post(new ImMessage(), ImMessageCmd.IM_MESSAGE_CMD_CHAT_SETTING_SEND, userId));
        action(actions, "患者详情", v -> post(new ImMessage(), ImMessageCmd.IM_MESSAGE_CMD_PATIENT_HOME_SEND, userId));
        endAction = action(actions, "结束问诊", v -> postConsultation(10012, ImMessageCmd.IM_MESSAGE_CMD_DIAGNOSIS_COMPLETE_SEND));
        restartAction = action(actions, "重新问诊", v -> postConsultation(10013, ImMessageCmd.IM_MESSAGE_CMD_DIAGNOSIS_START_SEND));
        HorizontalScrollView actionRow = new HorizontalScrollView(getActivity());
        actionRow.addView(actions);
        rootLayout.addView(actionRow);
        showConsultationActions();
        RxBus.getInstance().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxBus.getInstance().unregister(this);
        cancelCountDown();
        countDownView = null;
        endAction = null;
        restartAction = null;
    }

    private View action(LinearLayout actions, String label, View.OnClickListener click) {
        Button button = new Button(getActivity());
        button.setText(label);
        button.setOnClickListener(click);
        actions.addView(button);
        return button;
    }

    private void post(ImMessage message, int cmd, String text) {
        message.cmd = cmd;
        message.message = text;
        message.mContext = getActivity();
        RxBus.getInstance().post(message);
    }

    private void postConsultation(int code, int cmd) {
        ImMessage message = new ImMessage();
        message.cmd = cmd;
        message.mContext = getActivity();
        RxBus.getInstance().postWithCode(code, message);
    }

    private void showConsultationActions() {
        if (endAction != null) {
            endAction.setVisibility(Boolean.TRUE.equals(inProgress) ? View.VISIBLE : View.GONE);
            restartAction.setVisibility(Boolean.FALSE.equals(inProgress) ? View.VISIBLE : View.GONE);
        }
    }

    /** A common phrase picked for this chat goes out as a text message. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendLanguage(ImMessageLanguage language) {
        sendTextMessage(language.message);
    }

    /** A signed prescription goes to the patient as a message listing its drugs, with its rxId. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendMedication(ImMessageMedication medication) {
        StringBuilder text = new StringBuilder("处方");
        for (ImMessageMedicationItem item : medication.rxData) {
            text.append('\n').append(item.drugName).append(" ×").append(item.count).append("  ").append(item.usage);
        }
        EMMessage message = EMMessage.createTxtSendMessage(text.toString(), toChatUsername);
        message.setAttribute("rxId", medication.rxId);
        send(message);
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
        inProgress = false;
        showConsultationActions();
        cancelCountDown();
        showCountDownText("问诊已结束");
        if (messageContainer != null) {
            messageContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMessageContainer() {
        containerShown = true;
        inProgress = true;
        showConsultationActions();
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

/*
 * Hosts the Hyphenate chat fragment for one doctor–patient consultation and keeps the fragment in
 * step with the consultation's status on the server. initView reads the launch extras, adds the
 * fragment, and registers for RxBus codes and IM callbacks. It then asks the presenter for the
 * latest consultation and loads server history when the local conversation is empty. Results
 * return through showLastDiagnosis and showHistory, which replace orderNo and patientId. Later
 * requests such as completing, restarting or reminding then use those replaced values. Sends,
 * command messages, bus codes and count-down events all end in refreshDiagnosisStatus; onDestroy
 * removes each registration made in initView.
 */
package com.normeno.app.note.ui.activity.chat;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.OnSendLisener;
import com.hyphenate.easeui.ui.ChatFragment;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.normeno.app.note.R;
import com.normeno.app.note.bean.im.MessageLastDiagnosisBean;
import com.normeno.app.note.contract.message.MessageContract;
import com.normeno.app.note.network.ApiClient;
import com.normeno.app.note.network.RequestHelper;
import com.normeno.app.note.presenter.message.MessagePresenter;
import com.normeno.app.note.ui.BaseMVPCompatActivity;
import com.normeno.app.note.utils.AppPreferences;
import com.normeno.app.note.utils.DrugManager;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.message.ImMessage;
import com.normeno.lib.message.ImMessageCountDown;
import com.normeno.lib.message.ImMessageDownloadFile;
import com.normeno.lib.message.ImMessageHistory;
import com.normeno.lib.message.MessageHistoryListBean;
import com.normeno.lib.rxbus.RxBus;
import com.normeno.lib.rxbus.Subscribe;
import com.normeno.lib.util.Logger;
import com.zhuge.analysis.stat.ZhugeSDK;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.RequestBody;

public class ChatActivity extends BaseMVPCompatActivity<MessagePresenter> implements OnSendLisener,MessageContract.View {
    /**
     * Set in initView and cleared in onDestroy, so it points to the open chat screen only while
     * one is alive.
     */
    public static ChatActivity instance;

    private String userId;
    /**
     * Starts from the launch extras and is overwritten by each last-diagnosis result. It is sent
     * as bizId or orderNo in the reply, reminder, complete and restart requests.
     */
    private String orderNo = "";
    private String patientId = "";
    /**
     * Serves as the patient id in the status query and as the fallback token when the server omits
     * userId.
     */
    private String ykqUserId;
    private EaseChatFragment chatFragment;
    private final CompositeDisposable busSubscriptions = new CompositeDisposable();
    /**
     * Status codes the status query asks for. showLastDiagnosis branches only on these two values.
     */
    public static final int STATUS_IN_PROGRESS = 50;
    public static final int STATUS_ENDED = 70;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected boolean useDefaultSetup() {
        return false;
    }

    @NonNull
    @Override
    public BasePresenter createPresenter() {
        return MessagePresenter.create();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        instance = this;
        // These keys match the extras written by start(), including the "patinetId" spelling.
        userId = getIntent().getExtras().getString("userId");
        orderNo = getIntent().getExtras().getString("orderNo");
        patientId = getIntent().getExtras().getString("patinetId");
        ykqUserId = getIntent().getExtras().getString("ykq_user_id");
        //环信的聊天界面
        chatFragment = new ChatFragment();
        //传入参数
        chatFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();

        ZhugeSDK.getInstance().startTrack("page_Chat");

        // Registration enables the @Subscribe methods below. It must be matched by the unregister
        // in onDestroy.
        RxBus.getInstance().register(this);

        //查询是否有进行中的问诊记录
        refreshDiagnosisStatus();

        // Runs only when the local conversation holds no messages, so an existing local history is
        // not refetched.
        loadHistoryIfEmpty();

        EMClient.getInstance().chatManager().addMessageListener(messageListener);

        subscribeHistoryEvents();
        subscribeCountDownEvents();
    }

    private void loadHistoryIfEmpty() {
        String userid = userId;
        //根据当前会话ID 找到之前的历史消息
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(userid, EaseCommonUtils.getConversationType(1), true);
        List<EMMessage> msgs = conversation.getAllMessages();
        // A null message list is treated the same as an empty one.
        int msgCount = msgs != null ? msgs.size() : 0;
        if (msgCount == 0) {
            ImMessageHistory history = new ImMessageHistory();
            // Using the current time as endTime requests the newest page of server history.
            history.endTime = System.currentTimeMillis();
            history.pageNum = 1;
            requestHistory(history);
        }
    }

    @Override
    protected void initListener() {
        // Relies on chatFragment having been created in initView.
        chatFragment.setOnChangeLisener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //清空桌面角标并取消所有通知
        ShortcutBadger.applyCount(this, 0);
        NotificationManager mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNM.cancelAll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
        ZhugeSDK.getInstance().endTrack("page_Chat",null);
        RxBus.getInstance().unregister(this);
        busSubscriptions.dispose();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    @Override
    public void onSend(Object o) {
        // Text messages send their own body. Image and voice messages send a fixed placeholder
        // label, and any other type sends an "unknown type" label.
        String content = "";
        EMMessage message = (EMMessage) o;
        String to = message.getTo();
        if (EMMessage.Type.TXT == message.getType()) {
            content = ((EMTextMessageBody) message.getBody()).getMessage();
        } else if (EMMessage.Type.IMAGE == message.getType()) {
            content = "【图片消息】";
        } else if (EMMessage.Type.VOICE == message.getType()) {
            content = "【语音消息】";
        } else{
            content = "【未知类型消息】";
        }
        //去掉purchase_user_前缀得到用户id
        if(to.contains("purchase_user_")){
            to = to.replace("purchase_user_","");
        }
        // Sent as a form map with an empty replyTime and the current orderNo as bizId.
        Map<String, Object> params = RequestHelper.newBuilder()
                .put("doctorId", AppPreferences.getInstance().getUserInfo().getId())
                .put("userId", to)
                .put("replyTime", "")
                .put("replyMsg", content)
                .put("bizId", orderNo)
                .buildMap();
        presenter.remindPatientByForm(params);
    }

    @Override
    public void onDiagnosisCompleted() {
        if (chatFragment != null) {
            // Sends the command message first, then posts code 10018 to other subscribers, then
            // re-queries status so the input area is hidden or shown again.
            chatFragment.sendCmdMessage();
        }

        RxBus.getInstance().postCode(10018);

        refreshDiagnosisStatus();
    }
    @Override
    public void onPatientReminded() {

    }

    @Subscribe(code = 10014)
    public void rxBusJgMsgEvent(Bundle bundle) {
        // A missing key yields -1, so the bundle is ignored unless msg_type is exactly 2.
        int msgType = bundle.getInt("msg_type", -1);
        //msgType == 2的才处理
        if (msgType == 2) {
            refreshDiagnosisStatus();
        }
    }


    @Override
    public void onDiagnosisRestarted() {
        RxBus.getInstance().postCode(10019);
        refreshDiagnosisStatus();
    }

    protected void refreshDiagnosisStatus() {
        // The token is cleared before the query and set again only in showLastDiagnosis. If the
        // result is null, it stays cleared.
        DrugManager.getInstance().clearToken();
        List<String> statusList = new ArrayList<>();
        statusList.add(String.valueOf(STATUS_IN_PROGRESS));
        statusList.add(String.valueOf(STATUS_ENDED));
        // The statuses field carries the array ["50", "70"], so the server considers only
        // in-progress or ended consultations.
        RequestBody params = RequestHelper.newBuilder()
                .put("userId", ykqUserId)
                .put("doctorId", AppPreferences.getInstance().getUserInfo().getId())
                .put("statuses", statusList.toArray())
                .buildBody();
        presenter.loadLastDiagnosis(params);
    }

    protected void requestHistory(ImMessageHistory imMessageHistory) {
        if (imMessageHistory == null) {
            return;
        }
        // Only endTime comes from the argument. The page number and size are fixed at 1 and "20".
        RequestBody params = RequestHelper.newBuilder()
                .put("msgFrom", AppPreferences.getInstance().getUserInfo().getEaseMoUserId())
                .put("msgTo", userId)
                .put("endTime", imMessageHistory.endTime)
                .put("pageNum", 1)
                .put("pageSize", "20")
                .buildBody();
        presenter.loadHistory(params);
    }

    /**
     * Builds a JSON body, where onSend builds a form map. The reminder is tied to the current
     * orderNo.
     */
    protected void sendReply(String replyMsg, String userId) {
        RequestBody params = RequestHelper.newBuilder()
                .put("doctorId", AppPreferences.getInstance().getUserInfo().getId())
                .put("userId", userId)
                .put("bizId", orderNo)
                .put("replyMsg", replyMsg)
                .buildBody();
        presenter.remindPatient(params);
    }

    @Override
    public void showLastDiagnosis(MessageLastDiagnosisBean data) {
        // A null result leaves orderNo, patientId and the fragment unchanged.
        if (data == null) {
            return;
        }
        // Falls back to ykqUserId when the server's userId is null or empty.
        DrugManager.getInstance().setToken(TextUtils.isEmpty(data.userId) ? ykqUserId : data.userId);
        // durationTime is passed to the fragment as the start time for both the count-down and the
        // ended view.
        long diagnosisStartTime = data.durationTime;
        patientId = ""+data.patientId;
        //update EaseChatFragment
        orderNo = data.orderNo;
        if (chatFragment != null) {
            chatFragment.setOrderNo(orderNo);
            chatFragment.setPartnerId(patientId);
        }

        int diaStatus = data.status;
        // Ended hides the input area. In-progress shows it, starts the count-down and posts code
        // 10022. Any other status leaves the fragment as it was.
        if (diaStatus == STATUS_ENDED) {
            if (chatFragment != null) {
                chatFragment.hideMessageContainer(diagnosisStartTime);
            }
        } else if (diaStatus == STATUS_IN_PROGRESS) {
            if (chatFragment != null) {
                chatFragment.showMessageContainer();
                chatFragment.startCountDown(diagnosisStartTime);
            }
            // Posted even when the fragment is null.
            RxBus.getInstance().postCode(10022);
        }

    }

    @Override
    public void showHistory(MessageHistoryListBean data) {
        if (data == null) {
            return;
        }
        if (chatFragment != null) {
            chatFragment.refreshHistoryRecord(data);
        }
    }

    @Subscribe(code = 10012)
    public void requestDiagnosisComplete(ImMessage entity) {
        // Uses whatever orderNo the latest showLastDiagnosis left, not necessarily the one from
        // the launch intent.
        Map<String, Object> params = RequestHelper.newBuilder()
                .put("orderNo", orderNo)
                .buildMap();
        presenter.completeDiagnosis(params);
    }

    @Subscribe(code = 10013)
    public void requestDiagnosisStart(ImMessage entity) {
        Map<String, Object> params = RequestHelper.newBuilder()
                .put("orderNo", orderNo)
                .buildMap();
        presenter.restartDiagnosis(params);
    }

    /**
     * Writes every extra that initView and the fragment read. The patient id goes under the
     * "patinetId" key and the order source under "from".
     */
    public static void start(
            Context context,
            String userId,
            String patientId,
            String userNickname,
            String userAvatar,
            String myNickname,
            String myAvatar,
            String orderNo,
            String ykqUserId,
            String ordersSource) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("patinetId", patientId);
        intent.putExtra("nick_name", userNickname);
        intent.putExtra("avatar", userAvatar);
        intent.putExtra("my_nick_name", myNickname);
        intent.putExtra("my_avatar", myAvatar);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("ykq_user_id", ykqUserId);
        intent.putExtra("from", ordersSource);
        context.startActivity(intent);
    }

    /**
     * Added in initView and removed in onDestroy. Only command messages trigger any work; the
     * other callbacks just log.
     */
    EMMessageListener messageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            //收到消息
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            Logger.log("收到透传消息");
            if (messages != null && messages.size() > 0) {
                // Only the first message of the batch is inspected.
                EMMessage message = messages.get(0);
                String rawMessage = message.getBody().toString();
                //DiagnosisComplete
                if(rawMessage != null && rawMessage.contains("DiagnosisComplet")) {
                    refreshDiagnosisStatus();
                }
            }
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
            Logger.log("收到已读回执");
            //收到已读回执
        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {
            //收到已送达回执
            Logger.log("收到已送达回执");
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
            //消息被撤回
            Logger.log("消息被撤回");
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
            //消息状态变动
            Logger.log("消息状态变动");
        }
    };

    @Subscribe(code = 10016)
    public void downLoadMultiMsg(final ImMessageDownloadFile file) {
        if (file == null) {
            return;
        }
        // The URL comes straight from the event. enqueue runs the call asynchronously, and its
        // callbacks arrive on an OkHttp worker thread, not the main thread.
        Request request = new Request.Builder()
                .url(file.remoteFile)
                .build();
        ApiClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ArrayList<EMMessage> messages = new ArrayList<>();
                // Only successful responses are written through the fragment. Failures and
                // unsuccessful codes are dropped silently.
                if (response.isSuccessful()) {
                    //写文件到本地
                    if (chatFragment != null) {
                        chatFragment.writeFile(response, file);
                    }
                }
            }
        });
    }

    private void subscribeHistoryEvents() {
        // Each observeType subscription is collected so the dispose in onDestroy stops both
        // streams.
        busSubscriptions.add(RxBus.getInstance().observeType(ImMessageHistory.class).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleHistory((ImMessageHistory) o);
            }

            // A null event is ignored; otherwise its endTime drives a history request.
            public void handleHistory(ImMessageHistory entity) throws Exception {
                if (entity == null) {
                    return;
                }
                requestHistory(entity);
            }
        }));
    }

    private void subscribeCountDownEvents() {
        busSubscriptions.add(RxBus.getInstance().observeType(ImMessageCountDown.class).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleCountDown((ImMessageCountDown) o);
            }

            // Any non-null count-down event, whatever its content, triggers a fresh status query.
            public void handleCountDown(ImMessageCountDown entity) throws Exception {
                if (entity == null) {
                    return;
                }
                refreshDiagnosisStatus();
            }
        }));
    }

}

/*
 * Routes chat-command messages posted on RxBus to screens. register subscribes to ImMessage
 * events, and each event's cmd picks which Activity to open, using the message's own Context. One
 * shared instance holds the single live subscription: register tears down any previous one first,
 * and unregister stops delivery. Commands without a matching case are ignored.
 */
package com.normeno.app.note.message;

import android.content.Intent;
import android.text.TextUtils;

import com.normeno.app.note.ui.activity.drugs.MyDrugStoreActivity;
import com.normeno.app.note.ui.activity.patient.MedicalRecordActivity;
import com.normeno.app.note.ui.activity.patient.PatientDetailActivity;
import com.normeno.app.note.ui.activity.patient.RxDetailActivity;
import com.normeno.app.note.ui.activity.personal.CommonUsedWordsActivity;
import com.normeno.app.note.ui.fragment.personal.ChatSettingActivity;
import com.normeno.app.note.utils.DrugManager;
import com.normeno.lib.message.ImMessage;
import com.normeno.lib.message.ImMessageCase;
import com.normeno.lib.message.ImMessageCmd;
import com.normeno.lib.message.ImMessageCreateRx;
import com.normeno.lib.rxbus.RxBus;
import com.normeno.lib.util.ToastUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * description: 消息处理路由
 */
public class MessageRouter {

	/**
	 * The lazily created shared instance; see getInstance.
	 */
	private static MessageRouter instance;
	/**
	 * The current RxBus subscription, replaced on each register and disposed by unregister.
	 */
	private Disposable subscription;

	public static MessageRouter getInstance() {
		// Double-checked creation: the outer check skips locking once the instance exists, and the
		// inner check stops two threads that both saw null from each creating one.
		if (instance == null) {
			synchronized (MessageRouter.class) {
				if (instance == null) {
					instance = new MessageRouter();
				}
			}
		}
		return instance;
	}

	public void register() {
		// Unregistering first means that calling register twice leaves one subscription, not two,
		// so each message is handled only once.
		unregister();
		RxBus.getInstance().register(this);
		subscribeMessages();
	}

	public void unregister() {
		RxBus.getInstance().unregister(this);
		if (subscription != null) {
			subscription.dispose();
		}
	}

	private void subscribeMessages() {
		// Every ImMessage posted on the bus reaches handleMessage, and the raw Consumer is why the
		// cast is needed.
		subscription = RxBus.getInstance().observeType(ImMessage.class).subscribe(new Consumer() {
			@Override public void accept(Object o) throws Exception {
				handleMessage((ImMessage) o);
			}
		});
	}

	private void handleMessage(ImMessage message) {

		if (message==null){
			return;
		}

		// Each case casts or reads the message according to its cmd, so a message's class and
		// payload must match the cmd it carries, or the cast throws ClassCastException.
		switch (message.cmd) {
			case ImMessageCmd.IM_MESSAGE_CMD_LOOK_AT_CASE_SEND:
				ImMessageCase imCase = (ImMessageCase) message;
				//病历
				MedicalRecordActivity.start(message.mContext, imCase.orderNum, imCase.userId);
				break;
			case ImMessageCmd.IM_MESSAGE_CMD_LOOK_AT_PRESCIPTION_SEND:
				ImMessageCreateRx prescription=(ImMessageCreateRx)message;
				if (prescription!=null) {
					// All three ids must be non-empty; for example, an empty orderNum shows the
					// toast and opens nothing.
					if (TextUtils.isEmpty(prescription.patientId)
							|| TextUtils.isEmpty(prescription.orderNum)
							|| TextUtils.isEmpty(prescription.userId))
					{
						ToastUtils.showShort("问诊单号不能为空");
					} else {
						//药开处方
						Intent intent = new Intent(message.mContext, MyDrugStoreActivity.class);
						intent.putExtra("pageSource", 1);
						message.mContext.startActivity(intent);
						// Only this branch clears DrugManager; the other commands leave any
						// selected drugs in place.
						DrugManager.getInstance().clearDrugs();
					}
				}else {
					ToastUtils.showShort("问诊单号不能为空");
				}
				break;
			case ImMessageCmd.IM_MESSAGE_CMD_LOOK_AT_PRESCIPTION_PREVIEW_SEND:
				// Here message.message carries the prescription id, which is passed as rx_id.
				// Unlike the cases below, it is checked for emptiness first.
				if (!TextUtils.isEmpty(message.message)) {
					Intent rxIntent = new Intent(message.mContext, RxDetailActivity.class);
					rxIntent.putExtra("rx_id", message.message);
					message.mContext.startActivity(rxIntent);
				} else {
					ToastUtils.showShort("处方id不能为空");
				}

				break;
			case ImMessageCmd.IM_MESSAGE_CMD_COMMON_LANGUAGE_SEND:
				//常用语设置
				Intent commonIntent = new Intent(message.mContext, CommonUsedWordsActivity.class);
				message.mContext.startActivity(commonIntent);
				break;
			case ImMessageCmd.IM_MESSAGE_CMD_CHAT_SETTING_SEND:
				//聊天设置

				Intent intent = new Intent(message.mContext, ChatSettingActivity.class);
				// message.message is forwarded without a check, here as userId and below as
				// patient_id, so an empty value still opens the screen.
				intent.putExtra("userId",message.message);
				message.mContext.startActivity(intent);
				break;
			case ImMessageCmd.IM_MESSAGE_CMD_PATIENT_HOME_SEND:
				//患者详情
				Intent patientIntent = new Intent(message.mContext, PatientDetailActivity.class);
				patientIntent.putExtra("patient_id",message.message);
				message.mContext.startActivity(patientIntent);
				break;
			default:
				break;
		}
	}
}

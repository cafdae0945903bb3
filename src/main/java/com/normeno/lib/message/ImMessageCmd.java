/*
 * Defines the integer cmd codes for instant messages, each formed as the base 100000 plus a small
 * offset, with send, receive and preview variants for several actions.
 */
package com.normeno.lib.message;

/**
 * Offsets are not contiguous: 1, 3, 4, 5, 9, 10, 13, 15, 17, 18 and 19 are taken, so
 * LOOK_AT_CASE_SEND is 100001 and DIAGNOSIS_START_SEND is 100019. A new code needs an unused
 * offset, since two commands sharing a value cannot be told apart.
 */
public class ImMessageCmd {
    /**
     * ImMessageCmd 统一以100000为基数
     */
    public static final int BASE_IM_MESSAGE_CMD = 100000;
    /**
     * 查看病历发送指令
     */
    public static final int IM_MESSAGE_CMD_LOOK_AT_CASE_SEND = BASE_IM_MESSAGE_CMD + 1;
    /**
     * 查看处方发送指令
     */
    public static final int IM_MESSAGE_CMD_LOOK_AT_PRESCIPTION_SEND = BASE_IM_MESSAGE_CMD + 3;
    /**
     * 查看处方接收指令
     */
    public static final int IM_MESSAGE_CMD_LOOK_AT_PRESCIPTION_RECEIVER = BASE_IM_MESSAGE_CMD + 4;
    /**
     * 查看处方预览指令
     */
    public static final int IM_MESSAGE_CMD_LOOK_AT_PRESCIPTION_PREVIEW_SEND = BASE_IM_MESSAGE_CMD + 5;

    /**
     * 常用语发送指令
     */
    public static final int IM_MESSAGE_CMD_COMMON_LANGUAGE_SEND = BASE_IM_MESSAGE_CMD + 9;
    /**
     * 常用语接收指令
     */
    public static final int IM_MESSAGE_CMD_COMMON_LANGUAGE_RECEIVER = BASE_IM_MESSAGE_CMD + 10;

    /**
     * 聊天设置指令
     */
    public static final int IM_MESSAGE_CMD_CHAT_SETTING_SEND = BASE_IM_MESSAGE_CMD + 13;

    /**
     * 患者主页发送指令
     */
    public static final int IM_MESSAGE_CMD_PATIENT_HOME_SEND = BASE_IM_MESSAGE_CMD + 15;

    /**
     * 完成诊断发送指令
     */
    public static final int IM_MESSAGE_CMD_DIAGNOSIS_COMPLETE_SEND = BASE_IM_MESSAGE_CMD + 17;
    /**
     * 完成诊断接收指令
     */
    public static final int IM_MESSAGE_CMD_DIAGNOSIS_COMPLETE_RECEIVER = BASE_IM_MESSAGE_CMD + 18;
    /**
     * 开始诊断发送指令
     */
    public static final int IM_MESSAGE_CMD_DIAGNOSIS_START_SEND = BASE_IM_MESSAGE_CMD + 19;
}

/*
 * Empty Model and View interfaces that only extend IBaseModel and IBaseView and add no methods.
 */
package com.normeno.app.note.contract.message;

import com.normeno.lib.base.IBaseModel;
import com.normeno.lib.base.IBaseView;

/**
 * 聊天业务 Contract（无业务方法）。
 */
public interface MessageBaseContract {

    interface Model extends IBaseModel {

    }

    interface View extends IBaseView {

    }
}

/*
 * Presenter that only sets up a MessageModel as its model through createModel and getModel; it
 * sends no requests of its own.
 */
package com.normeno.app.note.presenter.message;

import com.normeno.app.note.repository.message.MessageModel;
import com.normeno.lib.base.BasePresenter;

/**
 * 描述：消息基类presenter
 */
public class MessageBasePresenter extends BasePresenter {

    public static MessageBasePresenter create() {
        return new MessageBasePresenter();
    }

    @Override
    protected Object createModel() {
        return getModel();
    }

    protected MessageModel getModel() {
        return MessageModel.create();
    }

}

/*
 * Empty Model and View interfaces that only extend IBaseModel and IBaseView and add no methods.
 */
package com.normeno.app.note.contract.home;

import com.normeno.lib.base.IBaseModel;
import com.normeno.lib.base.IBaseView;

/**
 * 首页 Tab 壳 Contract，不含业务方法。
 */
public interface HomeShellContract {

    interface Model extends IBaseModel {

    }

    interface View extends IBaseView {

    }
}

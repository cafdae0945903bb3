/*
 * Empty Model and View interfaces that only extend IBaseModel and IBaseView and add no methods.
 */
package com.normeno.app.note.contract.drug;

import com.normeno.lib.base.IBaseModel;
import com.normeno.lib.base.IBaseView;

/**
 * 用药业务 Contract（无业务方法）。
 */
public interface DrugBaseContract {

    interface Model extends IBaseModel {

    }

    interface View extends IBaseView {

    }
}

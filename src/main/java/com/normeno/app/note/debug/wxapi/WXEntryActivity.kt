/*
 * Passes every Tencent SDK response to ShareHelper first, then lets the Umeng WXCallbackActivity
 * base class handle it as usual.
 */
package com.normeno.app.note.debug.wxapi

import com.normeno.app.note.utils.ShareHelper.Companion as ShareHelper
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.umeng.socialize.weixin.view.WXCallbackActivity

class WXEntryActivity() : WXCallbackActivity(), IWXAPIEventHandler {
    override fun onResp(resp: BaseResp) {
        ShareHelper.onResp(resp)
        super.onResp(resp)
    }
}

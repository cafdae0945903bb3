package com.normeno.app.note.debug.wxapi

import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.umeng.socialize.weixin.view.WXCallbackActivity

class WXEntryActivity() : WXCallbackActivity(), IWXAPIEventHandler {
}

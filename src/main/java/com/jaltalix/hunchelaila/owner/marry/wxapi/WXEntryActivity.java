/*
 * Inherits all of its behaviour from WXCallbackActivity and adds nothing.
 */
package com.jaltalix.hunchelaila.owner.marry.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}

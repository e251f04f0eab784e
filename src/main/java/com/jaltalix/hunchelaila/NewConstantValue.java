/*
 * Constants for the newer API whose host is held in url. Most values are dotted service names such
 * as "App.Rob.getList" rather than path URLs. The exceptions are SERVICE, a full https address;
 * TEAM, built from the older ConstantValue.url; and IDENTITY, a plain word. The "App." and "app."
 * prefixes differ in case and are kept exactly as written.
 */
package com.jaltalix.hunchelaila;

public interface NewConstantValue {
    public static  final String url="http://new.api.carapp.example/";

    public static  final String GETLIST="App.Rob.getList";

    public static  final String DETAIL="App.Rob.getDetail";

    public static  final String SUBROB="App.Rob.submitRob";

    public static  final String CAR_TREAM="App.carTeam.getProfileList";

    public static  final String CAR_IDENTITY="App.Passport.getAuthStatus";
    public static  final String CARTREAM_RETINFO="App.carTeam.retInfo";
    public static  final String ADDPROFILE="App.carTeam.getProfileInfo";
    /**
     * Despite the near-identical name, ADDPROFILES is "App.carTeam.addProfile", while ADDPROFILE
     * is the getProfileInfo call.
     */
    public static  final String ADDPROFILES="App.carTeam.addProfile";
    public static  final String NEWUPDATE="App.Update.update";

    /**
     * Differs from GETLIST only by a lowercase s, yet it names the Knowledge service instead of
     * the Rob one.
     */
    public static  final String GETLISTs="App.Knowledge.getList";

    //车队主题
    public static  final String ADDPASSPORT="App.carTeam.addPassport";

    //车队资源获取
    public static  final String SOURCE="App.Resource.getSource";
    public static  final String SETPIC="App.Cars.setPic";
    //钱包合条件的账号
    public static  final String PASSPORT="app.carTeam.getPassport";
    //订单信息
    public static  final String CARTEAMINFO="app.carTeam.getCarteamOrderInfo";

    //生成订单号
    public static  final String MAKEORDERCODE="app.carTeam.makeordercode";

    //支付回调
    public static  final String PAYCALLBACK="app.carTeam.paycallback";

    //订单状态
    public static  final String PENDING="app.Carorder.index";
    //客服在线入口
    public static  final String SERVICE="https://static.meiqia.com/dist/standalone.html?eid=YOUR_MEIQIA_EID";

    //车队同意接单
    public static  final  String STATUSBYID="app.carTeam.changeStatusById";

    //认证资料
    public static  final  String RZZL="App.Cars.setIdentification";

    //车队图片
    public static  final  String TEAMPIC="app.carTeam.uploadCarteamPic";
    //上传图片
    public static  final  String UPLOADAUTHPIC="app.carTeam.uploadAuthPic";

    //车队隐私+费用
    public static  final  String TEAM=ConstantValue.url+"help/carteam-privacy.html";
    //解冻保证金
    public static  final  String  THAWMARGIN="app.carTeam.thawmargin";
    //保证金列表
    public static  final  String  MARGINLIST="app.carTeam.getMarginList";

    //身份
    public static  final  String  IDENTITY="identity";

    /**
     * ConstantValue also declares V and url. A class that implements both interfaces must qualify
     * these names, because an unqualified V or url is ambiguous and will not compile.
     */
    public static  final String V="1";




}

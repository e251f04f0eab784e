package com.jaltalix.hunchelaila;

/**
 * 常量值操作
 * 
 */
public interface ConstantValue {

    /*****************************************************************基本信息*************************************************************************************/

    //接口地址
   String url="http://v4.api.carapp.example/v3/";

    //图片地址
   String pic="http://upload.carapp.example/";

    //APP版本号
   String V="1.3.6";

    //状态码
   int STATE=200;
  /**
   * Holds the literal text "base64". Like every field here it is a fixed constant and cannot be
   * reassigned at run time.
   */
  String GJSS="base64";
  //MD5规则
  String MD5RULE="YOUR_MD5_SALT";


   /**
    * A third int code beside NET_TYPE 1 and NET_TYPES 2. The three values are all different, so a
    * comparison against one of them never matches another.
    */
   int NET_THRER=3;


    //连接网络判断
    int NET_TYPE = 1;
    //无网络判断
   int NET_TYPES = 2;
    /*****************************************************************基本信息*************************************************************************************/


    /*****************************************************************SharePreferences保存值*********************************************************************************/
    //定位返回值
   String MAP_CITY="map_xy";
    //登陆
   String LOGIN="is_login";
   //是否第一次进立即
   String ISFIRST="isfirst";
    /**
     * Value in the saved-preferences group. MainActivity passes LOGIN and ISFIRST to
     * getSharedPreferences as file names, and a renamed value in this group leaves data saved
     * under the old name unread.
     */
    String ROUTE="routes_myjourney";

    /**
     * Key written as true inside the file named by LOGIN, so the flag is stored as "login" within
     * the "is_login" preferences. The welcome screen sets it after a successful login, and
     * ed.clear() removes it again when the server answers "no".
     */
    String BOOLEANLOGIN = "login";

    //个人信息
    String GERXX="personal";

    //租车
    String CARRENT="carrent";

    //高级筛选 价格
    String ADVANCED_CAR_PRICE="price";
    //高级筛选 类型
    String ADVANCED_CAR_TYPE="type";

    //友盟分享
    String DESCRIPTOR="com.umeng.share";

    /**
     * 客服电话
     */
    String PHONE_KF="400-0000-000";

    //保存代驾pic
    String ADDCARIMG="addcar_authentication_pic";
    /**
     * Companion to ADDCARIMG with a different value, so the two saved picture entries never
     * overwrite each other.
     */
    String ADDIMG="addcar_pic";
    //分页条数
    String CAR_PAGESIZE="10";
    /**
     * Page sizes are held as strings ("10", "300", "20"). Any arithmetic on them needs
     * Integer.parseInt first, and a non-numeric edit would only fail at that parse.
     */
    String CAR_PAGESIZES="300";
    /**
     * A third page-size value, "20", between CAR_PAGESIZE "10" and CAR_PAGESIZES "300". It is
     * still a String, like the other two.
     */
    String PAGSE="20";
    //主面广告轮显时间
    String JQRQ="jqrq";

	/*****************************************************************常量值 保存*********************************************************************************/

    /*****************************************************************地址*************************************************************************/
    //头像上传
    String MY_PIC= "http://upload.carapp.example/Member/avatar";
    //我的车辆
    String MY_CAR= url+"My/car";
    //注册
    String Login=url+"Member/register";
    //登录
    String REGISTER=url+"Member/login";
    //意外险服务
    String OWNERCAR="http://m.carapp.example/m/page/h5?id=1";
   String ORDERCANCEL=url+"Order/orderCancel";

    /*****************************************************************地址*************************************************************************/

    //支付宝地址
    String ALIPAY = url+"CallBack/alipay";

    //微信支付地址
    String WX = url+"CallBack/callback";

    //抢单
    String ROB = url+"RobList/index";
    //角标
    String ROBLIST = url+"RobList/getAllLog";
    //清空抢单记录
    String ROBLIST_EMPTY = url+"RobList/empty_record";

    //广告轮显
    String ADVERTISEMENT = url+"utils/getAd";
    //设备信息上报
    String DEVICE = url+"passport/setDevice";

    //我的账户
    String ACCOUNT = url+"account/getOwnerInfo";

    //抢单
    public static  final  String QDLJ = "http://v4.api.carapp.example/v3/help/rob.html";

    //短信验证码
    public static  final  String ValidateCode="http://v4.api.carapp.example/v3/Utils/sendSms";

    //收支明细
    public static  final  String PAYLOG="http://v4.api.carapp.example/v3/PayLog/index";

    //抢单大厅
    public static  final  String ROBLISTHOMEF="http://v4.api.carapp.example/v3/RobList/addRob";

    //抢单大厅轮显
    public static  final  String ROBLISTF="http://v4.api.carapp.example/v3/RobList/homeFocus";

    //APP第一次启动显示的升级和创建更新
    public static  final  String INDEX= url+"WebsitesInfo/index";

    //验证码检查
    public static  final  String CODE= url+"Member/checkCode";



    //大厅提取Location
    public static  final  String CAR_SET = url+"Car/setLocation";


    //租约待定显示
    public static  final  String CARPENDING= url+"car/orderListTodo";

    //租约进行中显示
    public static  final  String JXZDD= url+"car/orderListProcessing";

    //租约完成显示
    public static  final  String YWCDD= url+"car/orderListFinish";

    //租约取消显示
    public static  final  String YQXDD= url+"car/orderListCancel";

    //车辆设置租金
    public static  final  String SETPRICE= url+"Car/setRent";

    //车辆废除
    public static  final  String CARINVALID= url+"car/setInvalid";



    //获取车辆品牌
    public static  final  String CAR_BAABD= url+"Cars/getBrand";


    //获取车型号
    public static  final  String CAR_XI= url+"Cars/getSeries";


    //获取车辆颜色
    public static  final  String CAR_COLOR= url+"car/getColor";


    //获取车辆上牌年份
    public static  final  String CAR_YEAR= url+"car/getYear";

    //获取车辆城市对应ID
    public static  final  String CAR_CITY= url+"Utils/getAllCity";

    //车辆发布添加车辆POST
    public static  final  String SETCAR= url+"Car/setInfo";

    //车辆显示辆
    public static  final  String CAR= url+"Car/lists";
    //清空车队
    public static  final  String EMPTYCAR= url+"cart/flush";
    //车队
    public static  final  String Motorcade= url+"cart";
    //加入车队
    public static  final  String ADDCARMYHUNCAR= url+"cart/add";


    //删除收藏
    public static  final  String DELETE= url+"Favorite/del";

    //车辆收藏
    public static  final  String CAR_COLLECT= url+"Favorite/add/";


    //车辆描述
    public static  final  String CLMS= url+"Car/setDescription";

    //车辆设置档期
    public static  final  String CLDQ= url+"Car/setSchedule";
    //车辆圈子的所有主题
    public static  final  String COMMUNITYALLTHEME= url+"Community/getAllTheme";


    //车辆地图(车主)
    public static  final  String CAR_MAP= url+"car/map";

    //车辆评论
    public static  final  String CAR_COMMENT= url+"car/comments/";

    //车辆取消收藏
    public static  final  String CAR_CANCELCOLLECT= url+"Favorite/del/";

    //车辆认证
    public static  final  String WSHCAR= url+"Car/identification";
    //批量删除
    public static  final  String DELETES= url+"cart/del";

    //司机列表
    public static  final  String CARDRICER= url+"Driver/lists";
    //添加司机
    public static  final  String CARADDDRIVER= url+"Driver/add";

    //微信分享文字
    public static  final  String APP_SMS="喜途车主端---婚车抢单神器,有车、有时间？周末节假日为新人提供接亲服务，每月赚取2000元以上的额外收入，赶快加入全国最大的婚车共享平台！下载http://www.carapp.example/index/downowner?type=ios";

    //微信分享标题
    public static  final  String APP_TITLE="喜途车主端---婚车抢单神器";

    //分享内容
    public static  final  String APP_CONTENT="有车、有时间？周末节假日为新人提供接亲服务，每月赚取2000元以上的额外收入，赶快加入全国最大的婚车共享平台！";

    //图标下载图片
   String APP_DOWNLOAD="http://www.carapp.example/index/downowner?type=ios";

    //收藏微信分享车辆
    public static  final  String APP_CAR="http://www.carapp.example/car/detail/car_id/";

    //WAP车辆
    public static  final  String WAP_CARS="http://www.carapp.example/Wap/cars";
    //WAP订车
    public static  final  String WAP_ORDERCAR="http://www.carapp.example/wap/orderCar";

    //获取银行卡信息
    public static  final  String MYBANK=url+"Account/bankCard";

    //发布车辆电话号码认证
    public static  final  String PHONE=url+"Car/getDevice";

    //车辆圈子的活点赞
    public static  final  String COMMUNITY=url+"Community/setOneRowReply";

    //车辆圈子下所有评论
    public static  final  String COMMUNITY_LIST=url+"Community/getOneRow";

    //车辆圈子的顶部轮显
    public static  final  String HOMEFOCUS=url+"Community/homeFocus";


    //车辆圈子添加回复
    public static  final  String COMMUNITYROWERADD=url+"Community/RowErAdd";


    //车辆圈子的添加评论
    public static  final  String ADDCOMMENT=url+"Comment/add";


    //车辆圈子的评论详情
    public static  final  String GETComment=url+"Comment/getComment";

    //评论详情
    public static  final  String COMMENT=url+"Comment/getComment";

    //获取圈子用户信息
    public static  final  String USERMESSAGEBYID=url+"Community/getUserMessageByUid";

    //我的收藏
    public static  final  String MYSC=url+"Favorite/lists";

    //消息条数
    public static  final  String CARREAD=url+"Car/CountorderRead";

    //订单已读
    public static  final  String ORDERREAD=url+"Car/orderRead";


    //抢单大厅主页
    public static  final  String HOMEPAGE=url+"robList/firsthomeFocus";


    //设置个人中心页面
    public static  final  String CHANGEMESSAGE=url+"Member/info";

    //反馈
    public static  final  String MYYJFK=url+"Common/feedback";


    //提现按钮
    public static  final  String TIXIAN=url+"Account/applyCash";
    //保证金申请
    public static  final  String CASHGOLDEN=url+"Account/applyDeposit";
    //添加银行卡
    public static  final  String MYADDBANK=url+"Account/addBankCard";
    //套餐列表
    public final static String  PACKAGE =url+"package/getlist";
    //我的账户
    public final static String  MYCOUNT =url+"Account/index/";
    //基本费用说明
    public final static String  JBFY ="以租客指定的集合时间和集合地点开始计算行程，超出“基本费用”时，按“其他费用”标准另行结算";
    //下单
    public final static String  YDHC =url+"order/add";
    //车主拒单
    public final static String  REFUSE =url+"order/rejected";
    //司机修改密码
    public final static String  CHABGEPASSWORD =url+"Member/getPasswd";
    //启动APP通告
    public final static String  CHANGEINFO =url+"WebsitesInfo/changeInfo";
    //清除APP通告
    public final static String  CLEANINFO =url+"WebsitesInfo/cleanInfo";
    //车辆名称对应组合套餐
    public final static String  CLEANCAR =url+"combination/clean_car";
    //新版车主首页的 图片轮显
    public final static String  FOCUSIMG =url+"package/PackageListFocus";
    //套餐选择
    public final static String  SUBORDER =url+"PackageOrder/addOrder";
    //取消套餐订单
    public final static String  CLEANORDER =url+"PackageOrder/cancelOrder";
    //套餐下完订单搜索订单
    public final static String  SUITINFO =url+"PackageOrder/getOrderInfoById";
    //套餐详情
    public final static String  SUIT_INFO =url+"package/getInfoById";
    //生成租车订单号
    public final static String  GETORDER_CAR =url+"order/makerentordercode";
    //裸车下单
    public final static String  COMBINATIONORDER =url+"CombinationOrder/addOrder";
    //裸车下单 我的车辆式样
    public final static String  COMBINATION =url+"combination/add_details";
    //裸车下单 车辆样式
    public final static String  COMBIN =url+"combination/getBrandInfo";
    //裸车下单 车辆样式详情
    public final static String  COMBINATIONPARTICULARS =url+"combination/getdetails";
    //获取手机号
    public final static String  MEBER_MONILE =url+"Member/getmobile";
    //裸车最一次的车辆信息
    public final static String  LASTCARINFO =url+"combination/headerCarInfo";
    //进入抢单大厅的轮显
    public final static String  HOMEFOCU =url+"package/homeFocus";
    //套餐订单列表
    public final static String  SUIYORDER =url+"PackageOrder/getOrderList";
    //快速下单
    public final static String  QUICKORDER =url+"PackageOrder/quickOrder";
    //根据订单号查询订单
    public final static String  Orders =url+"packageOrder/getOrderInfoByOrderCode";
    //套餐订单支付
    public final static String  SUIYORDERPRICE =url+"PackageOrder/orderpay";
    //租车订单详情
    public final static String  ZDD =url+"order/rentOrderDetail";
    //评论列表
    public final static String  COMMENTS =url+"Comment/lists";
    //补差价
    public final static String  SUPPORDER =url+"packageOrder/setSupplementPrice";
    //修改套餐
    public final static String  UPDATEORDERINFO =url+"packageOrder/updateOrderInfo";
    //套餐支付
    public final static String  PAYPAYBAO =url+"Pay/JudgeBao";
    //支付宝付款套餐
    public final static String  PAYBAO =url+"pay/payBao";
    //租金的变化
    public final static String  RENTPRICE =url+"pay/changeZu";
    //租金的变化支付
    public final static String  PAYZU =url+"pay/payZu";
    //支付定金
    public final static String  ZFDJJK =url+"pay/payDing";
    //车主说明
    public final static String  CZMJ =url+"help/owner1.html";
    /**
     * Second owner help page, paired with CZMJ at owner1.html. Both resolve under url, giving
     * ".../v3/help/owner2.html".
     */
    public final static String  CZXZ =url+"help/owner2.html";
    public final static String  YYD =url+"order";
    /**
     * Payment action under the Order path, giving ".../v3/Order/payment". The capital O is kept
     * exactly as written, as in ORDERCANCEL.
     */
    public final static String  PAYMENY =url+"Order/payment";
    //租车详情获取租客信息
    public final static String  GETRENTER =url+"car/getRenter";
    //修改银行卡
    public final static String  MODIFICATION =url+"Account/editBankCard";
    //租客说明
    public final static String  ZKSM =url+"help/renter2.html";
    /**
     * Renter help pages come in pairs, like the owner pages. ZKSM points to renter2.html and this
     * one to renter1.html.
     */
    public final static String  ZKMJ =url+"help/renter1.html";
    //租金规则
    public final static String  ZJJSGZ =url+"help/zujin.html";
    //租约协议
    public final static String  ZYXY =url+"help/agreement.html";
    //保证金规则
    public final static String  BZJGZ =url+"help/baozhengjin.html";
    //违约金规则
    public final static String  WYJ =url+"help/weiyuejin-owner.html";
    //隐私条款
    public final static String  PRIVACY =url+"help/privacy.html";
    //服务流程
    public final static String  PROCESS =url+"help/process.html";
    //规则
    public final static String  RULES =url+"help/rules.html";

    //裸车背景
    public final static String  HEADER =url+"cart/header";
    //轮显图片
    public final static String  IMG_PIC =url+"help/service";

    //抢单大厅详情
    public final static String  GETROBLIST =url+"RobList/getdetail";

    //定金规则
    public final static String  DJGZ =url+"help/dingjin.html";

    //在线客服
    public final static String  SERVICE ="http://chat16.live800.com/live800/chatClient/chatbox.jsp?companyID=YOUR_COMPANY_ID&configID=YOUR_CONFIG_ID&jid=YOUR_JID";

}

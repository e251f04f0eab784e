/*
 * Shows the details of one order that can be grabbed and submits a grab request for it. onCreate
 * calls netData, which reads the list item passed in the "rbs" extra and asks the server for its
 * details. _handler parses the reply into bean and only then calls init, which binds the views, so
 * bean is null until that reply arrives. A tap on the grab button calls submitRobORder(1). A 201
 * reply opens the quantity dialog, whose submit calls submitRobORder(2) with the chosen count. A
 * successful second call opens RobsingleOrder. netDatas, sbmitData and onCreateDialog form a
 * separate submit path that posts a price typed by the user.
 */
package com.jaltalix.hunchelaila.activity.marrycar.robsingle;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.activity.my.AddCarActivity;
import com.jaltalix.hunchelaila.bean.RobSingBean;
import com.jaltalix.hunchelaila.bean.RobSingleParterBean;
import com.jaltalix.hunchelaila.net.HttpClientHandle;
import com.jaltalix.hunchelaila.net.HttpClientUtils;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.jaltalix.hunchelaila.utils.TitleBuilder;
import com.jaltalix.hunchelaila.utils.Utils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抢单详情页面
 */
public class RobSingleParticulars extends BaseActivity implements View.OnClickListener{
	/**
	 * Login preferences. Its "memberid" is sent as uid and falls back to 0 when absent.
	 */
	private SharedPreferences sp=null;
	/**
	 * Location preferences. netDatas reads "map_city" from here as the city parameter.
	 */
	private SharedPreferences sps=null;//定位信息
	private ImageView robsing_icocancel;//关闭图片
	private TextView robsing_but_up;//减少台数
	private TextView robsing_but_subtract;//增加台数
	private TextView robing_main_tv;//颜色
	private AutoCompleteTextView rosing_edit_num;//台数
	private TextView robsing_price;//价格
	private ImageLoader imageLoader;
	private ImageView robsing_task;//头车跟车
	private ImageView robsing_particulars_iv;//车型图片
	private TextView robsing_bianhao;//编号
	private TextView robsing_endaddress;//结束地址
	private TextView robsing_route1;//途径点
	private TextView robsing_venue;//集合点
	private  TextView robsing_popuprice;//详情里面价格
	private TextView robsing_popwindow_tv;//剩余数量
	private  TextView robsing_tv_city;//城市
	private  TextView robsing_tv_jclc;//基础里程
	private  TextView robsing_tv_date;//接亲日期
	private  TextView robsing_tv_usedate;//集合时间
	private  TextView robsing_tv_about_hour;//计划用时
	private  TextView robsing_tv_about_km;//计划公里
	private  TextView robsing_remark;//描述
	private TextView robsing_kef;//提示
	private  TextView robsing_tv_brandservise;//品牌 系列 颜色
	private  Button robsing_buttuichu,robsing_subbutt;//抢单、提交
	private AlertDialog mDialog;
	/**
	 * Replaced with a new object on each successful detail reply. init, the quantity dialog and
	 * the price text all read it, so none of them may run before _handler has filled it.
	 */
	private RobSingleParterBean bean;//抢单详情bean
	/**
	 * Taken from the intent extras. Its id keys both the detail request and the grab submission.
	 */
	private RobSingBean rbs;//抢单列表bean
	private EditText edt_reply;//单点价格
	Button btn_reply;
	Dialog customDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.robsingleparticulars_main);
          ExitApplication.getInstance().addActivity(this);
        // init is not called here; views are bound only after the detail reply has been parsed.
        netData();
	}

	/**
	 * Each view is set only when its source field is non-empty; otherwise the layout's own text
	 * stays. Some rows are gated on one field but display another: the mileage row checks km and
	 * hour but shows use_selection, and the hours and km rows check hour and km but show
	 * about_hour and about_km.
	 */
	protected void init() {
		new TitleBuilder(this).setLeftImageRes(R.drawable.img_return)
		.setLeftText("返回")
		.setMiddleTitleText("抢单详情")
		.setRightImageRes(R.drawable.img_combo_phone)
		.setRightTextOrImageListener(listeners)
		.setLeftTextOrImageListener(listener);
        imageLoader = ImageLoader.getInstance();
        robsing_tv_city = (TextView)findViewById(R.id.robsing_tv_city);//城市
        robsing_tv_jclc = (TextView)findViewById(R.id.robsing_tv_jclc);//基础里程
        robsing_tv_brandservise = (TextView)findViewById(R.id.robsing_tv_brandservise);//品牌 系列 颜色
        robsing_task = (ImageView)findViewById(R.id.img_stast_type);//头车跟车
        robsing_tv_date = (TextView)findViewById(R.id.robsing_tv_date);//接亲日期
        robsing_tv_usedate = (TextView)findViewById(R.id.robsing_tv_usedate);//集合时间
        robsing_tv_about_hour = (TextView)findViewById(R.id.robsing_tv_about_hour);//计划用时
        robsing_tv_about_km = (TextView)findViewById(R.id.robsing_tv_about_km);//计划公里
        robsing_remark = (TextView)findViewById(R.id.robsing_remark);//描述
        robsing_kef = (TextView)findViewById(R.id.robsing_kef);//提示
        robsing_price = (TextView)findViewById(R.id.robsing_price);
        robsing_bianhao = (TextView)findViewById(R.id.robsing_bianhao);//编号
        robsing_endaddress = (TextView)findViewById(R.id.robsing_endaddress);//结束地址
        robsing_route1 = (TextView)findViewById(R.id.robsing_route1);//途径点
        robsing_venue = (TextView)findViewById(R.id.robsing_venue);//集合点
        robing_main_tv = (TextView)findViewById(R.id.robing_main_tv);//颜色
        robsing_buttuichu = (Button)findViewById(R.id.robsing_buttuichu);//抢单
        robsing_particulars_iv = (ImageView)findViewById(R.id.robsing_particulars_iv);//车型图片
        if(!StringUtils.isEmpty(bean.getCity())){robsing_tv_city.setText(bean.getCity());}//城市
        if(!StringUtils.isEmpty(bean.getKm())&&!StringUtils.isEmpty(bean.getHour())){
        	robsing_tv_jclc.setText("基础里程   "+bean.getUse_selection());
        }
        // Color is appended after a space without its own check, so an empty color leaves a
        // trailing space.
        if(!StringUtils.isEmpty(bean.getBrand())&&!StringUtils.isEmpty(bean.getSeries())){
            robsing_tv_brandservise.setText(bean.getBrand()+bean.getSeries()+" "+bean.getColor());
        }//品牌 系列 颜色
        if(!StringUtils.isEmpty(bean.getColor())){
        	robing_main_tv.setText("颜色:"+bean.getColor());
        }
        // Only the exact texts "头车" and "跟车" pick a badge; any other task value leaves the image
        // background unchanged.
        if(!StringUtils.isEmpty(bean.getTask())){
			if(bean.getTask().equals("头车")){
				robsing_task.setBackgroundResource(R.drawable.img_stast_heard);
			}else if(bean.getTask().equals("跟车")){
				robsing_task.setBackgroundResource(R.drawable.img_stast_gen);
			}
		}
         if(!StringUtils.isEmpty(bean.getDate())){
        	 robsing_tv_date.setText("接亲日期      "+bean.getDate());
         }//接亲日期
         if(!StringUtils.isEmpty(bean.getUse_date())){
        	 robsing_tv_usedate.setText("集合时间      "+bean.getUse_date());
          }//集合时间
         if(!StringUtils.isEmpty(bean.getHour())){
        	 robsing_tv_about_hour.setText("计划用时      "+bean.getAbout_hour()+"小时"); 
         }//计划用时
         if(!StringUtils.isEmpty(bean.getKm())){
        	 robsing_tv_about_km.setText("计划公里      "+bean.getAbout_km()+"公里");
         }//计划公里
         if(!StringUtils.isEmpty(bean.getRemark())){
        	 robsing_remark.setText(bean.getRemark());
         }
        if(!StringUtils.isEmpty(bean.getId())){robsing_bianhao.setText("编号   "+bean.getId());}//编号
        if(!StringUtils.isEmpty(bean.getTotal_price())){robsing_price.setText(bean.getTotal_price()+"元/辆");}
        if(!StringUtils.isEmpty(bean.getEndaddress())){robsing_endaddress.setText("结束点："+bean.getEndaddress());}//结束地址
        if(!StringUtils.isEmpty(bean.getRoute1())){robsing_route1.setText("途径点："+bean.getRoute1());}//途径点
        if(!StringUtils.isEmpty(bean.getVenue())){robsing_venue.setText("集合点："+bean.getVenue());}//集合点
        if(!StringUtils.isEmpty(bean.getImg())){
			imageLoader.displayImage(bean.getImg(), robsing_particulars_iv, ImageLoaderUtil.
					getDisplayImageOptions(R.drawable.car_placeholder2x));
		}//车型图片 
      // robsing_kef gets this listener, but onClick's switch handles only robsing_buttuichu, so
      // tapping robsing_kef reaches the default branch and nothing happens.
      robsing_kef.setOnClickListener(this);
      robsing_buttuichu.setOnClickListener(this);
	}
	/**
	 * The right title image passes the fixed number string to Quit from BaseActivity.
	 */
	private View.OnClickListener listeners = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Quit("400-0000-000");
		}
	};
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	/**
	 * Detail-reply handler, built with this activity and true. Replies that fail isCode are
	 * ignored here. optString and optInt turn missing keys into "" and 0, so left_count is 0 when
	 * absent. A JSONException is logged and init is skipped, leaving the views unbound.
	 */
	private HttpClientHandle _handler = new HttpClientHandle(this,true) {
		@Override
		protected void succeed(String json) {
			super.succeed(json);
			if(isCode(json)){
				bean = new RobSingleParterBean();
				try {
					JSONObject jso = new JSONObject(json.toString());
					 JSONObject js = new JSONObject(jso.optString("data"));
					 bean.setId(js.optString("id"));
					 bean.setTask(js.optString("task"));
					 bean.setImg(js.optString("img"));
					 bean.setBrand(js.optString("brand"));
					 bean.setSeries(js.optString("series"));
					 bean.setColor(js.optString("color"));
					 bean.setDate(js.optString("date"));
					 bean.setUse_date(js.optString("use_date"));
					 bean.setUse_selection(js.optString("use_selection"));
					 bean.setRoute1(js.optString("route1"));
					 bean.setRoute2(js.optString("route2"));
					 bean.setEndaddress(js.optString("endaddress"));
					 bean.setVenue(js.optString("venue"));
					 bean.setCity(js.optString("city"));
					 bean.setHour(js.optString("hour"));
					 bean.setKm(js.optString("km"));
					 bean.setAbout_km(js.optString("about_km"));
					 bean.setAbout_hour(js.optString("about_hour"));
					 bean.setCar_count(js.optString("car_count"));
					 bean.setTotal_price(js.optString("total_price"));
					 bean.setRemark(js.optString("remark"));
					 bean.setLeft_count(js.optInt("left_count"));
					 init();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};
	/**
	 * getExtras() returns null when the intent carries no extras, and the cast then fails here.
	 * The request is built with post and run by starting a new thread on the client.
	 */
	private void netData() {
		sp = getSharedPreferences("is_login", MODE_PRIVATE);
		sps = getSharedPreferences("map_xy", MODE_PRIVATE);
		rbs = (RobSingBean) this.getIntent().getExtras().getSerializable("rbs");
		HttpClientUtils client = new HttpClientUtils(_handler);
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("method","App.Rob.getDetail"));
		data.add(new BasicNameValuePair("v","1"));
		data.add(new BasicNameValuePair("roblist_id",rbs.getId()));
		client.post(data);
		new Thread(client).start();
	}
	@Override
	public void onClick(View v) {
		// Only the grab button is handled. The first submission passes type 1 so the server
		// decides whether a quantity dialog is needed.
		switch (v.getId()) {
		case R.id.robsing_buttuichu://抢单
			submitRobORder(1);
			break;
		default:
			break;
		}
	}
    /**
     * Number of units chosen in the quantity dialog. It is reset to 1 on every opening and kept
     * between 1 and left_count by the two buttons.
     */
    private int count=1;
    //************************提交抢单订单******************************************************************************************
	private void popupWindow(int type){
		mDialog = new AlertDialog.Builder(this).create();
		mDialog.setCanceledOnTouchOutside(false); // 点击空白处不会隐藏
		View view = LayoutInflater.from(this).inflate(
				R.layout.robsing_popuwindow, null);
		mDialog.show();
		mDialog.setContentView(view);
		mDialog.getWindow().setGravity(Gravity.BOTTOM);
		mDialog.getWindow().setLayout(getWindowManager().getDefaultDisplay().getWidth(),
				LayoutParams.WRAP_CONTENT);
		robsing_icocancel = (ImageView)view.findViewById(R.id.robsing_icocancel);
		robsing_but_up = (TextView)view.findViewById(R.id.robsing_but_up);
		robsing_but_subtract = (TextView)view.findViewById(R.id.robsing_but_subtract);
		rosing_edit_num = (AutoCompleteTextView)view.findViewById(R.id.rosing_edit_num);
		robsing_popwindow_tv = (TextView)view.findViewById(R.id.robsing_popwindow_tv);
		robsing_subbutt = (Button)view.findViewById(R.id.robsing_subbutt);
		robsing_popuprice = (TextView)view.findViewById(R.id.robsing_popuprice);
		
		// Shows the remaining count parsed from the detail reply's left_count.
		robsing_popwindow_tv.setText("还剩  "+bean.getLeft_count()+"  辆");
		count=1;
		setCounttext();
		if(type==0){
			robsing_but_up.setEnabled(false);
			robsing_but_subtract.setEnabled(false);
		}
		robsing_icocancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		// This button decrements, and never below 1.
		robsing_but_up.setOnClickListener(new View.OnClickListener() {//-
			@Override
			public void onClick(View v) {
				if(count>1){
					count--;
					setCounttext();
				}
			}
		});
		// This button increments up to left_count. With left_count 0 or 1 it does nothing, so
		// count stays 1.
		robsing_but_subtract.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(count<bean.getLeft_count()){
					count++;
					setCounttext();
				}
			}
		});
		// The second submission sends the current count and goes through the order branch of
		// submitRobORder.
		robsing_subbutt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitRobORder(2);
			}
		});
	}
	/**
	 * 抢单发起订单接口
	 * */
	protected void submitRobORder(final int type) {
		// type 1 sends an empty rob_count as a first query; any other value sends count.
		// ceartDialog runs before the request, and isShowing is called in both onSuccess and
		// onFinish.
		RequestParams req =new RequestParams();
		req.put("method", "App.Rob.submitRob");
		req.put("city", bean.getCity());
		req.put("uid", ""+sp.getInt("memberid", 0));
		req.put("rob_id", rbs.getId());
		req.put("v", "1");
		if(type==1){
			req.put("rob_count", "");
		}else{
			req.put("rob_count", ""+count);
		}
		ceartDialog();
		NearHttpClient.post(this, "http://new.api.weddingcar.example/", req, new AsyncHttpResponseHandler(){
			@Override
			public void onFinish() {
				super.onFinish();
				isShowing();
			}
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				isShowing();
				if(!TextUtils.isEmpty(response)){
					try {
						JSONObject js = new JSONObject(response.toString());
						int code = js.optInt("code");
						// For the first query: 201 opens the quantity dialog with data.type, 501
						// offers the add-car action (option 1), and any other code shows the
						// server message.
						if(type==1){
							if(code==201){
								popupWindow(new JSONObject(js.optString("data")).optInt("type"));
							}else if(code==501){
								Utils.dialogShow(RobSingleParticulars.this, "提示", js.optString("message"), "添加车辆", "取消", 1);
							}else{
								showToast(js.optString("message"));
							}
						}else{
							// isCode is tested before the 501 and 401 branches, so a success reply
							// always wins. On success the order id, status 100, data.type, car id
							// and the bean's task are passed to RobsingleOrder.
							if(isCode(response)){
								JSONObject ob = new JSONObject(js.optString("data"));
								Bundle mBundles = new Bundle();
								mBundles.putString("id", ob.optString("order_id"));
								mBundles.putInt("stast", 100);
								mBundles.putInt("type_status", ob.optInt("type"));
								mBundles.putString("carid", ob.optString("car_id"));
								mBundles.putString("task", bean.getTask());
								ActivityTools.goNextActivity(RobSingleParticulars.this,RobsingleOrder.class, mBundles);
							}else if(code==501){
								Utils.dialogShow(RobSingleParticulars.this, "提示", js.optString("message"), "添加车辆", "取消", 1);
							}else if(code==401){
								// 401 offers the add-fleet action, which is option 2 of
								// Utils.dialogShow.
								Utils.dialogShow(RobSingleParticulars.this, "提示", js.optString("message"), "添加车队", "取消", 2);
							}else{
								showToast(js.optString("message"));
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	/**
	 * Keeps the quantity field and the total price in step; every change of count goes through
	 * here.
	 */
	protected void setCounttext() {
		rosing_edit_num.setText(""+count);
		robsing_popuprice.setText(popuPriceText());
	}
	/**
	 * Multiplies the unit price by count. For example, "100" × 3 gives 300, and stripTrailingZeros
	 * alone would print "3E+2", so toPlainString yields "300". Likewise "150.50" × 2 = 301.00
	 * becomes "301". A non-numeric price returns "".
	 */
	private String popuPriceText() {
		try {
			return new BigDecimal(bean.getTotal_price().trim()).multiply(new BigDecimal(count))
					.stripTrailingZeros().toPlainString()+"元";
		} catch (NumberFormatException e) {
			return "";
		}
	}

//************************图钉闪电竞价抢单订单******************************************************************************************
    private void netDatas() {
    	RequestParams req = new RequestParams();
    	req.put("uid", sp.getInt("memberid", 0)+"");
    	req.put("type", rbs.getSingle_type()+"");
    	req.put("city", sps.getString("map_city", ""));
    	req.put("rob_id", rbs.getId());
    	if(rbs.getSingle_type()==1){
    		sbmitData(req);
    	}else{
    		onCreateDialog(req);
    	}
	}
    /**
     * Sends the params by GET. Code 200 closes the price dialog when single_type is 2 and shows
     * the server message. 411 opens AddCarActivity. Other codes show the message as a toast, and a
     * network failure shows the default toast.
     */
    private void sbmitData(RequestParams req) {
    	NearHttpClient.get("http://v4.api.weddingcar.example/v3/RobList/addRob", req,
				new AsyncHttpResponseHandler() {		
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						ActivityTools.toastShow(getApplicationContext());
					}
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						try {
							JSONObject json = new JSONObject(response.toString());
							if(json.optInt("code")==200){
								// customDialog exists only when onCreateDialog ran, which netDatas
								// does for types other than 1.
								if(rbs.getSingle_type()==2){
		    						customDialog.dismiss();
								}
								cencal_Dialog(json.optString("message"));
	    					}else if(json.optInt("code")==411){
	    						ActivityTools.goNextActivity(RobSingleParticulars.this, AddCarActivity.class);
	    					}else{
	    						ActivityTools.toastShow(getApplicationContext(), json.optString("message"));
	    					}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
    /**
     * Builds a title-less dialog anchored to the bottom-left that holds a price field and a send
     * button. The same req object is reused on every send, so each tap overwrites its "price" key
     * before submitting.
     */
    protected Dialog onCreateDialog(final RequestParams req) {
		 customDialog = new Dialog(this);
		View mView = LayoutInflater.from(this).inflate(R.layout.dialog_sb,null);
		edt_reply = (EditText)mView.findViewById(R.id.edt_comments);
		btn_reply = (Button)mView.findViewById(R.id.btn_send);
		
		/*去掉标题*/
		customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		customDialog.setContentView(mView);
		customDialog.show();

        Window dialogWindow = customDialog.getWindow();
        dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.LEFT|Gravity.BOTTOM);
        
		// A one-shot Timer asks for the soft keyboard on edt_reply after 50 ms and then cancels
		// itself. The call runs on the Timer's own thread, not the UI thread.
		final Timer timer = new Timer();  
        timer.schedule(new TimerTask() {  
            @Override  
            public void run() {  
            	InputMethodManager inputManager =  
                        (InputMethodManager)edt_reply.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
                    inputManager.showSoftInput(edt_reply, 0); 
                    timer.cancel();
            }  
              
        }, 50);  
        btn_reply.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Input that is blank after trimming is rejected with a toast and nothing is sent.
				String context = edt_reply.getText().toString().trim();
				if (context.equals("")) {
					ActivityTools.toastShow(getApplicationContext(), "请填写内容！");
				}else{
					req.put("price", context);
					sbmitData(req);
				}
			}
		});
		return customDialog;
	}
    /**
     * Shows the server message in a custom layout. setContentView follows show for the same reason
     * as in popupWindow, and the OK button only dismisses the dialog.
     */
    public void cencal_Dialog(String text){
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show(); 
		dialog.setContentView(R.layout.rob_dalogs);
		TextView tv_tishi = (TextView)dialog.findViewById(R.id.tv_tishi);
		tv_tishi.setText(text);
		dialog.findViewById(R.id.cancelbtn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
}

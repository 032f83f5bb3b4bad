/*
 * Lets the signed-in user view and edit their profile, backed by the "edu" SharedPreferences and a
 * remote service. On view setup, initUserInfo fills the fields from preferences. The user changes
 * them through a date wheel dialog, a province/city/district dialog, an income popup list and
 * ProfessionActivity, whose pick comes back in onActivityResult. The title's right button runs
 * requstViewData, which validates and posts the fields; dHandler then writes the same values into
 * preferences and closes the screen. The avatar goes from gallery or camera to crop to a Base64
 * upload in requestData, and mHandler stores the returned imgUrl and reloads the image.
 */
package com.elrenia.eduproject.activity.mine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elrenia.eduproject.BaseActivity;
import com.elrenia.eduproject.R;
import com.elrenia.eduproject.activity.mine.wheelview.JudgeDate;
import com.elrenia.eduproject.activity.mine.wheelview.ScreenInfo;
import com.elrenia.eduproject.activity.mine.wheelview.WheelMain;
import com.elrenia.eduproject.adapter.mine.PopInComeAdapter;
import com.elrenia.eduproject.component.wheel.PcdDialog;
import com.elrenia.eduproject.component.wheel.WheelData;
import com.elrenia.eduproject.tools.Globals;
import com.elrenia.eduproject.tools.PhoteImageUtil;
import com.elrenia.eduproject.tools.UnitTools;
import com.elrenia.eduproject.tools.WebServiceUtil;
import com.elrenia.eduproject.view.CustomerToast;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 我的 --- 个人资料
 *
 */
public class MyInfoActivity extends BaseActivity{
  EditText info_nickname;//昵称
  EditText mine_info_signature;//个性签名
  EditText mine_info_company;//公司
  TextView mine_info_birth;//生日
  TextView mine_info_address;//城市
  TextView mine_info_occupation;//职业
  TextView mine_info_income;//年收入

  RadioGroup mine_info_radiogroup;
  private RadioButton mine_info_radio_boy;
  private RadioButton radio_boy;
  private RadioButton radio_girl;
  /**
   * Gender sent to the server and written to preferences; it is copied from index only inside
   * requstViewData, giving 0 for the first radio button and 1 for the second.
   */
  private int sex =0;
  /**
   * Radio choice kept by the RadioGroup listener: 0 for R.id.mine_info_radio_boy, 1 for
   * R.id.mine_info_radio_girl.
   */
  int index = 0;
  /**
   * Created from "edu" in initUserInfo and mHandler when still null, and set again in
   * requstViewData, so it is non-null once any of them has run.
   */
  private SharedPreferences sp;
  ScrollView scrollView;
  PcdDialog pcaDialog;
  private Calendar calendar;
  PopupWindow popupWindow;
  private WheelMain wheelMain;
  //裁剪图片的序号
  int flag = 1;
  private String str,cityTxt;
  /**
   * Must use the same pattern the birthday code passes to JudgeDate.isDate, because text is parsed
   * here only after that check accepts it.
   */
  DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
  /**
   * Backing list for the income popup; getInCome's adapter and its click handler both index into
   * it by position.
   */
  List<String> dataList = new ArrayList<String>();
  /**
   * Handles the profile-save response. A message with what==1 whose JSON result_row is 1 counts as
   * saved. The stored values are read again from the views at this point, under the same keys
   * initUserInfo reads (including "comapany"), and the screen then finishes. Any other outcome
   * shows a failure toast and keeps the screen open.
   */
  Handler dHandler =new Handler(){
    @Override
    public void handleMessage(Message msg) {
      final String respond= msg.obj.toString();
      System.out.println("yyyyyyyyyyyyyyyyyy:"+respond);
      if(msg.what==1){
        JSONObject jsonObjs = JSONObject.parseObject(respond);
        final int result_row = jsonObjs.getIntValue("result_row");
        if(result_row==1){
          final String nickNameStr= info_nickname.getText().toString().trim();
          final String signatureStr= mine_info_signature.getText().toString().trim();
          final String companyStr= mine_info_company.getText().toString().trim();
          final String salaryStr=mine_info_income.getText().toString().trim();
          final String professionStr=mine_info_occupation.getText().toString().trim();
          final String addressStr=mine_info_address.getText().toString().trim();
          final String birthryStr=mine_info_birth.getText().toString().trim();
          //修改sharePreferences的内容
          editor.putString("nickName",nickNameStr);
          editor.putString("signature", signatureStr);
          editor.putString("comapany", companyStr);
          editor.putInt("sex", sex);
          editor.putString("birthday", birthryStr);
          editor.putString("salary", salaryStr);
          editor.putString("profession", professionStr);
          editor.putString("address", addressStr);
          editor.commit();
          finish();
        }else{
          CustomerToast.showToast(MyInfoActivity.this, "保存失败！");
        }
      }else{
        CustomerToast.showToast(MyInfoActivity.this, "保存失败！");
      }

    }
  };
  ImageView mImage;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setBackText("编辑个人资料");
    setRightText("保存");
    viewRight.setBackgroundResource(R.drawable.shape_btn_orange);
    setBaseContentView(R.layout.activity_mine_info);

  }

  @Override
  protected void initView() {
    scrollView =(ScrollView)findViewById(R.id.scrollow);
    mine_info_radiogroup = (RadioGroup) findViewById(R.id.mine_info_radiogroup);
    mine_info_radio_boy = (RadioButton) findViewById(R.id.mine_info_radio_boy);

    mImage=(ImageView)findViewById(R.id.info_mypic);
    info_nickname = (EditText) findViewById(R.id.info_nickname);
    mine_info_signature = (EditText)findViewById(R.id.mine_info_signature);
    mine_info_company = (EditText)findViewById(R.id.mine_info_company);
    mine_info_birth =(TextView)findViewById(R.id.mine_info_birth);
    mine_info_address = (TextView)findViewById(R.id.mine_info_address);
    mine_info_occupation = (TextView) findViewById(R.id.mine_info_occupation);
    mine_info_income =(TextView)findViewById(R.id.mine_info_income);
    // Registered before initUserInfo runs, so that method's check() on the stored gender also
    // fires this listener and sets index; in the other order index would stay 0 until the user
    // taps a button.
    mine_info_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
          case R.id.mine_info_radio_boy:
            index = 0;
            break;
          case R.id.mine_info_radio_girl:
            index = 1;
            break;

        }

      }
    });
    initUserInfo();
  }

  @Override
  public void responseClick(View view) {
    switch(view.getId()){
      case R.id.info_mypic://从相册选择图片
        // The picked image comes back to onActivityResult as REQUEST_GALLERY and is sent on to
        // cropping.
        PhoteImageUtil.getImagebyGallery(MyInfoActivity.this);
        break;

      case R.id.info_birth_layout://生日
        /**
         * 生日选择的动态
         */
        final View DateView = LayoutInflater.from(this).inflate(R.layout.timepicker, null);
        ScreenInfo screenInfo =new ScreenInfo(this);
        wheelMain = new WheelMain(DateView);
        wheelMain.screenheight =screenInfo.getHeight();

        // Text that is not a yyyy-MM-dd date, such as the "未填写" placeholder, leaves the calendar
        // at the current date, so the wheel opens on today; "1990-05-12" opens it on year 1990,
        // Calendar month index 4, day 12.
        String time = mine_info_birth.getText().toString();
        Calendar calendar = Calendar.getInstance();
        if(JudgeDate.isDate(time, "yyyy-MM-dd")){
          try {
            calendar.setTime(dateFormat.parse(time));
          } catch (ParseException e) {
            e.printStackTrace();
          }
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        wheelMain.initDateTimePicker(year, month, day);
        final MyAlertDialog dialog =new MyAlertDialog(this).builder()
            .setTitle(mine_info_birth.getText().toString())
            .setView(DateView)
            .setNegativeButton("取消", new View.OnClickListener() {
              @Override
              public void onClick(View v) {


              }
            });
        dialog.setPositiveButton("保存", new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // Only updates the field; the new date reaches the server and preferences on the next
            // save.
            mine_info_birth.setText(wheelMain.getTime());
          }
        });
        dialog.show();


        break;
      case R.id.info_adrs_layout:
        pcaDialog = new PcdDialog(this);
        pcaDialog.getWindow().setGravity(Gravity.CENTER);
        pcaDialog.show();
        // Set after show(), making the dialog as wide as the screen and as tall as its content.
        pcaDialog.getWindow().setLayout(UnitTools.getScreenWidth(this.getApplicationContext()), LinearLayout.LayoutParams.WRAP_CONTENT);
        pcaDialog.setCanceledOnTouchOutside(true);

        pcaDialog.setWheelData(new WheelData() {
          @Override
          public void getData(String province, String city, String district) {
            // Keeps the text before the first comma of each of the three values and joins them
            // with no separator, so "P,1", "C,2" and "D,3" become "PCD".
            String str =province.split(",")[0] + city.split(",")[0] + district.split(",")[0];

            mine_info_address.setText(str);
          }
        });
        break;
      case R.id.info_prfs_layout:
        //职业选择
        Intent intent =new Intent(MyInfoActivity.this,ProfessionActivity.class);

        // The chosen name returns through onActivityResult under CODE_ZHIYE as the "proName"
        // extra.
        startActivityForResult(intent, CODE_ZHIYE);
        break;
      case R.id.info_saly_layout:
        //个人年收入
        showPopupWindow(getInCome());
        CustomerToast.showToast(this,"你点击的收入");
        break;
    }
  }

  /**
   * Builds the income list view for showPopupWindow. The click handler uses popupWindow, which is
   * assigned only after this method returns; taps can arrive only once that window is shown, so it
   * is set by then.
   */
  private View getInCome(){
    View view= LayoutInflater.from(this).inflate(R.layout.pop_list_layout,null);
    ListView pop_listview = (ListView) view.findViewById(R.id.pop_listview);
    initData();
    PopInComeAdapter adapter =new PopInComeAdapter(this,dataList);
    pop_listview.setAdapter(adapter);
    pop_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        String inc_str =dataList.get(i);
        mine_info_income.setText(inc_str);
        popupWindow.dismiss();
      }
    });

    return view;
  }


  /**
   * Cleared first because getInCome calls this on every popup open and the list is a field, so
   * repeated opens would otherwise duplicate entries.
   */
  private void initData(){
    dataList.clear();
    dataList.add("0~2000元");
    dataList.add("2000~3000元");
    dataList.add("3000~4000元");
    dataList.add("4000~5000元");
    dataList.add("5000~6000元");
    dataList.add("6000~7000元");
    dataList.add("7000~8000元");
    dataList.add("8000~9000元");
    dataList.add("9000~10000元");
    dataList.add("10000元以上");



  }
  /**
   * 添加黑色半透明背景
   */
  public void backgroundAlpha(float bgAlpha) {
    // Alpha on the activity's own window dims everything behind the popup; showPopupWindow sets
    // 0.8 on open and its dismiss listener restores 1.
    WindowManager.LayoutParams lp = getWindow().getAttributes();
    lp.alpha = bgAlpha;//0.0-1.0
    getWindow().setAttributes(lp);
  }
  /*
* 弹出PopupWindow
* */
  private void showPopupWindow(View view) {
    // Full-width, content-height popup, shown at the bottom of the screen.
    popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    backgroundAlpha(0.8f);
    //设置动画
    popupWindow.setAnimationStyle(R.style.animation);
    //设置获得焦点
    popupWindow.setFocusable(true);
    //设置点击外部可以关闭popupwindow
    popupWindow.setBackgroundDrawable(new BitmapDrawable());
    //添加popupwindow
    popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

    //popupwindow关闭事件
    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        backgroundAlpha(1f);
      }
    });
  }
  /**
   * Fills the views from preferences only when a non-empty "userId" is stored; otherwise each
   * field keeps its layout default.
   */
  private void initUserInfo(){
    if(sp==null){
      sp = getSharedPreferences("edu", MODE_PRIVATE);

    }
    //头像
    final String uid = sp.getString("userId","");
    if(!uid.equals("")){
      final String imgUrl=sp.getString("imgUrl","");
      // Same URL shape that mHandler rebuilds after an upload: image host, "upload/headImg/", user
      // id, "/", stored file name.
      final String relUrl = Globals.IMGHOST + "upload/headImg/"+uid+"/"+imgUrl;
      System.out.println(relUrl);
      ImageLoader.getInstance().displayImage(relUrl,mImage, Globals.picOptions);
      //昵称  signature, // 个性签名 ; company, // 公司 （输入）

      final String nickName = sp.getString("nickName", "");
      System.out.println("ppppppppppppp"+nickName);
      info_nickname.setText(nickName);
      // 个性签名
      final String Signature = sp.getString("signature", "");
      System.out.println("aaaaaaaaaaaaaaa:"+Signature);
      mine_info_signature.setText(Signature);
      //    公司
      final String Company = sp.getString("comapany","");
      System.out.println("uuuuuuuuuuuuuu:"+Company);
      mine_info_company.setText(Company);
      //性别
      final  int mSex=sp.getInt("sex",0);
      System.out.println("rrrrrrrrrrrrrrrr:"+mSex);
      // Any stored value other than 0 selects the second button.
      if(mSex==0){
        mine_info_radiogroup.check( R.id.mine_info_radio_boy);
      }else{
        mine_info_radiogroup.check(R.id.mine_info_radio_girl);
      }
      // 生日
      String birthday =sp.getString("birthday", "");
      // An empty stored birthday is shown as the "未填写" placeholder.
      birthday="".equals(birthday)?"未填写":sp.getString("birthday", "");
      mine_info_birth.setText(birthday);
      // 职业
      final String professionStr=sp.getString("profession", "");
      mine_info_occupation.setText(professionStr);
      //收入
      String  salaryStr=sp.getString("salary", "");
      mine_info_income.setText(salaryStr);
      //城市
      final String addressStr=sp.getString("address", "");
      mine_info_address.setText(addressStr);

    }

  }

  @Override
  protected void rightOnclick(TextView view) {
    // The right title button, labelled "保存", starts the save.
    requstViewData();
  }
  /**
   * Collects the trimmed field texts and checks them in order: nickname empty, nickname over 15
   * chars, signature empty, signature over 50, birthday empty. The first failure shows a toast and
   * nothing is sent; a 16-character nickname, for example, stops at the second check. length()
   * counts UTF-16 units, so each Chinese character counts as one. When all checks pass it posts a
   * single-quoted JSON-like request whose response goes to dHandler.
   */
  private void requstViewData(){
    String url = "/zxjyService/call.nut";

    /***下面是传给服务器的属性值**/
    final String signatureStr= mine_info_signature.getText().toString().trim();
    final String nickNameStr= info_nickname.getText().toString().trim();
    final String companyStr= mine_info_company.getText().toString().trim();
    final String addressStr=mine_info_address.getText().toString().trim();
    final String professionStr=mine_info_occupation.getText().toString().trim();
    final String salaryStr=mine_info_income.getText().toString().trim();
    final String birthryStr=mine_info_birth.getText().toString().trim();
    // Any index other than 0 maps to sex 1.
    if(index==0){
      sex=0;
    }else{
      sex=1;
    }
    if (nickNameStr.equals("")){
      CustomerToast.showToast(MyInfoActivity.this, "请输入昵称再保存");

    } else if (nickNameStr.length()>15){
      CustomerToast.showToast(MyInfoActivity.this, "昵称最长只能为15位(英文字母数字均算为一位)！");

    }else if (signatureStr.equals("")) {
      CustomerToast.showToast(MyInfoActivity.this, "请输入个人介绍");

    }else if(signatureStr.length()>50){
      CustomerToast.showToast(MyInfoActivity.this, "个人介绍最长不超过50位");

    }else {
        if(birthryStr.equals("")||birthryStr==null){
          CustomerToast.showToast(MyInfoActivity.this, "您的生日不能为空");
          return;
        }
        sp = getSharedPreferences("edu", MODE_PRIVATE);
        String usrId= sp.getString("userId","");
        System.out.println("gggggggggggggggggg:"+usrId);
        // User-entered text passes through escapeValue because each value sits inside single
        // quotes in this hand-built string.
        String parms = "{" +
            "'ACTION_NAME':'sqlKeyBiz.saveOrUpdate#updateUserInfo'," +
            "'ACTION_INFO':{" +
            "'user_id':'" + usrId +"'," +
            "'nick_name':'" + escapeValue(nickNameStr) +"'," +
            "'signature':'" + escapeValue(signatureStr)+"'," +
            "'company':'" + escapeValue(companyStr) + "'," +
            "'sex':'" + sex + "'," +
            "'birthday':'" + escapeValue(birthryStr) +"'," +
            "'address':'"+escapeValue(addressStr)+"'," +
            "'profession':'" + escapeValue(professionStr) +"'," +
            "'salary':'"+escapeValue(salaryStr)+"'" +
            "}" +
            "}";

        WebServiceUtil untils = new WebServiceUtil(this,dHandler);
        untils.setDialogEnable(true,this);
        untils.doStartWebServicerequestWebService(url,parms,true);
    }
  }
  //用户输入的内容放进单引号字符串前先转义
  private static String escapeValue(String value){
    return value.replace("\\", "\\\\").replace("'", "\\'");
  }
  //头像本地uri地址
  String cameraImgPath;
  /**
   * Request code for ProfessionActivity, matched in onActivityResult.
   */
  final private static int CODE_ZHIYE =2222;
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // A cancelled gallery pick, crop or profession choice ends here, leaving every field
    // unchanged.
    if (resultCode != RESULT_OK) {
      cameraImgPath = "";
      return;
    }
    switch (requestCode) {

      case PhoteImageUtil.REQUEST_GALLERY:// 相册图片

        if (data != null) {
          //得到图片的全路径
          Uri uri = data.getData();
          if(uri!=null){
            PhoteImageUtil.ImageCrop(this,uri,flag);
          }
        }
        break;
      // Camera result: a bitmap in the "data" extra is saved under a millisecond-timestamp file
      // name and cropped; with no returned intent, the file at cameraImgPath is cropped if it
      // exists.
      case 2:// 相机图片
        if(data!=null){
          Bitmap bmp = data.getParcelableExtra("data");
          PhoteImageUtil imageUtil = new PhoteImageUtil();
          if(bmp != null){
            String name = System.currentTimeMillis()+".jpg";
            File bmpFile = imageUtil.saveBitmap(this, bmp, name);
            if(bmpFile != null){
              Uri uri = Uri.fromFile(bmpFile);
              PhoteImageUtil.ImageCrop(this,uri,flag);
            }
          }

        }else{
          if(cameraImgPath!=null&&!cameraImgPath.equals("")){
            File file = new File(cameraImgPath);
            if(file.exists()){
              Uri uri  = Uri.fromFile(file);
              PhoteImageUtil.ImageCrop(this,uri,flag);
            }

          }
        }

        break;
      // The cropped bitmap is saved as "crop"+flag+".jpg", read back, Base64-encoded and uploaded
      // through requestData. If encoding or starting the request throws, a toast shows and the
      // preview is left unchanged; otherwise the preview shows the bitmap at once and mHandler
      // later reloads it from the server.
      case PhoteImageUtil.REQUEST_CROP://截图完成后显示在头像上
        if (data != null) {
          Bitmap bmp = data.getParcelableExtra("data");
          PhoteImageUtil imageUtil = new PhoteImageUtil();
          if(bmp != null){
            String name = "crop"+flag+".jpg";
            File bmpFile = imageUtil.saveBitmap(this, bmp, name);
            if(bmpFile == null) break;
            //图片的绝对路径 要传给后台
            String imgPath= bmpFile.getAbsolutePath();
            //base64编码文本传给后台
            String baseCode = null;
            try {
              baseCode = encodeBase64File(imgPath);
              requestData(baseCode);

            } catch (Exception e) {
              e.printStackTrace();
              CustomerToast.showToast(MyInfoActivity.this,"上传失败！");
              break;
            }
            mImage.setImageBitmap(bmp);
          }
        }

        break;

      case CODE_ZHIYE:
          String  profess = data.getStringExtra("proName");
          // A null or empty name leaves the current profession text.
          if(profess==null||profess.equals("")){

          }else{
            mine_info_occupation.setText(profess);
          }

        break;

    }
  }
  /**
   * Reads the file into a buffer sized by its length and returns it as Base64; the CRLF flag ends
   * each encoded line with a CR LF pair.
   */
  private String encodeBase64File(String path) throws Exception {
    File file = new File(path);
    FileInputStream inputFile = new FileInputStream(file);
    byte[] buffer = new byte[(int)file.length()];
    inputFile.read(buffer);
    inputFile.close();
    return Base64.encodeToString(buffer,Base64.CRLF);
  }
  /**
   * Handles the avatar-upload response. With what==1 and a true "result", it stores the returned
   * "imgUrl" in preferences, where initUserInfo reads it next time, and loads the image from a URL
   * built as in initUserInfo. A false result shows a failure toast; any other what shows the raw
   * response text.
   */
  Handler mHandler =new Handler(){
    @Override
    public void handleMessage(Message msg) {
      final String respond= msg.obj.toString();
      System.out.println("ffffffffffff:"+respond);
      if(msg.what==1){
        JSONObject obj = JSONObject.parseObject(respond);
        boolean result =obj.getBoolean("result");
        if(result){
          final String imgUrl=obj.getString("imgUrl");
          if(sp==null){
            sp=getSharedPreferences("edu", MODE_PRIVATE);
          }
          sp.edit().putString("imgUrl",imgUrl).commit();
          String uid = sp.getString("userId","");
          final String relUrl = Globals.IMGHOST + "upload/headImg/"+uid+"/"+imgUrl;
          ImageLoader.getInstance().displayImage(relUrl,mImage,Globals.picOptions);
        }else{
          CustomerToast.showToast(MyInfoActivity.this,"上传失败！");
        }
      }else {
        CustomerToast.showToast(MyInfoActivity.this,respond);
      }

    }
  };
  /**
   * The Base64 text is inserted without escaping into its single-quoted field, since its alphabet
   * and line breaks contain no quotes or backslashes.
   */
  private void requestData(String baseCode){
    String url = "/zxjyService/call.nut";
    String urserId = getSharedPreferences("edu", MODE_PRIVATE).getString("userId","");
    //请求参数
    String parms = "{'ACTION_NAME':'appBiz.updateHeadImg#updateHeadImg','ACTION_INFO':" +
        "{" +
        "'user_id':'"+urserId+"'," +
        "'img_url':'"+baseCode+"'" +
        "}" +
        "}";
    WebServiceUtil untils = new WebServiceUtil(this,mHandler);
    untils.setDialogEnable(true,this);
    untils.doStartWebServicerequestWebService(url,parms,true);

  }

  @Override
  protected void onResume() {
    super.onResume();
    // Page start and end are paired across onResume and onPause under the same page name.
    MobclickAgent.onPageStart("MyInfoActivity"); //统计页面
    MobclickAgent.onResume(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("MyInfoActivity");
    MobclickAgent.onPause(this);
  }
}

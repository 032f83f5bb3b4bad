/*
 * Shows one help article passed in the json Intent extra: onCreate parses its title and HTML
 * content and renders them in help_title and the WebView help_contented.
 */
package com.elrenia.eduproject.activity.mine;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elrenia.eduproject.BaseActivity;
import com.elrenia.eduproject.R;
import com.umeng.analytics.MobclickAgent;

public class BuyVipActivity extends BaseActivity {
	
	WebView help_contented;
	TextView help_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBackText("帮助中心");
		// The extra must be a JSON object; title and content are read from its title and content
		// keys.
		String respond=getIntent().getStringExtra("json");
		JSONObject object=JSONObject.parseObject(respond);
		String title=object.getString("title");
		String content=object.getString("content");
		setBaseContentView(R.layout.activity_buy_vip);
		// help_contented and help_title are only assigned in initView and are used here after
		// setBaseContentView; the content is loaded as UTF-8 HTML with no base URL.
		help_contented.loadDataWithBaseURL(null, content, "text/html", "UTF-8",null);
		help_title.setText(title);
	}

	@Override
	protected void initView() {
	   help_title=(TextView)findViewById(R.id.help_title);
	   help_contented=(WebView)findViewById(R.id.help_contented);
	}
	@Override
	protected void onResume() {
		super.onResume();
		  MobclickAgent.onPageStart("SplashScreen"); //统计页面
	      MobclickAgent.onResume(this);

	}
	@Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen"); 
        MobclickAgent.onPause(this);
    }
	
	
	
}

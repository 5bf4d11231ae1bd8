/*
 * Handles registration. onCreate sends the Wi-Fi MAC address through AstroApiSdk to get a machine
 * code for display, and the register button sends that code with the typed registration code for
 * checking. A success reply sets fourYao to 1 on the ParamConfig received in the intent and
 * reopens QiMen with it. The back button reopens QiMen without options, and the copy button puts
 * the machine code on the clipboard.
 */
package com.zy.android.qm.view;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.astro.apisdk.AstroApiSdk;
import com.zy.android.qm.R;
import com.zy.android.qm.model.ParamConfig;
import com.zy.android.qm.model.RetResult;
import com.zy.android.qm.model.UserRegInfo;

public class RegCodeDialog extends AbsActivity implements View.OnClickListener {
	// 注册按钮
	private Button regButton ;
	// 机器码
	private TextView userIdText ;
	// 注册码
	private EditText regCodeInput ;
	// 标题
	private TextView tabTitleText;
	// 标题返回
	private TextView backButton;
	// 复制机器码按钮
	private Button copyButton;
	/** 奇门排盘选项 */
	ParamConfig qmOption;
	
	@Override
 	protected void onCreate(Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);
 		
 		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.reginfo);
		
		Bundle infoBundle = getIntent().getExtras();
		// The success branch of onClick writes to qmOption, so registration expects the caller to
		// pass this extra.
		if (infoBundle != null && infoBundle.containsKey("qmoption"))
			qmOption = (ParamConfig) infoBundle.getSerializable("qmoption");
		
		Log.v("RegCodeDialog", "oncreate");

 		userIdText = (TextView) findViewById(R.id.txt_userid);
 		regCodeInput = (EditText) findViewById(R.id.txt_regcode);
 		backButton = findViewById(R.id.btn_title_left) ;
  		tabTitleText = findViewById(R.id.txt_tab_title);
  		regButton = findViewById(R.id.bt_regcode);
 		copyButton = findViewById(R.id.bt_copy);
 		AstroApiSdk mAstroApiSdk = new AstroApiSdk("AstroApiSdk");
		UserRegInfo inInfo = new UserRegInfo();
		RetResult outInfo = new RetResult();
		WifiManager wiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);  
		String mac = wiManager.getConnectionInfo().getMacAddress();   
		 
		String jsonData = "";
		
		inInfo.userId = mac;
		inInfo.regCode = "";
		
		// 根据MAC地址获取机器码
  		jsonData = mAstroApiSdk.InvokeNormal(9202, inInfo.toJson().toString());
 		// An empty reply leaves the machine-code field as laid out. Its text is shown only when
 		// retCode is 0 or less, the same rule the register branch treats as success.
 		if (!jsonData.equalsIgnoreCase("")){  
 			outInfo.parseResult(jsonData);
 			if(outInfo.retCode <= 0){
 				userIdText.setText(outInfo.retDesc);
  			}
 		} 
   		tabTitleText.setText("林氏奇门注册开启");
		tabTitleText.setVisibility(View.VISIBLE);
  		backButton.setVisibility(View.VISIBLE);
  		backButton.setText("返回");
  		
  		backButton.setOnClickListener(this);
  		regButton.setOnClickListener(this);
  		copyButton.setOnClickListener(this);
   	}
	
	@Override
	public void onClick(View view) {
		int id = view.getId() ;
		if (id == R.id.btn_title_left) {
 
  			Intent intent = new Intent (this, QiMen.class);
			startActivity(intent);
			finish( );
			
		} else if (id == R.id.bt_regcode) {
			// Both fields must be non-empty before the SDK is called; toast duration 1 is
			// Toast.LENGTH_LONG.
			if (userIdText.getText().toString().equals("")){
				Toast.makeText(RegCodeDialog.this, "机码码不能为空！", 1).show();
 			}else if(regCodeInput.getText().toString().equals("")){
				Toast.makeText(RegCodeDialog.this, "注册码不能为空！", 1).show();
 			}else{
		 	   	AstroApiSdk mAstroApiSdk = new AstroApiSdk("AstroApiSdk");
				UserRegInfo inInfo = new UserRegInfo();
				RetResult outInfo = new RetResult();
				
				String jsonData = "";
				
				inInfo.userId = userIdText.getText().toString();
				inInfo.regCode = regCodeInput.getText().toString();
				
		  		jsonData = mAstroApiSdk.InvokeNormal(9201, inInfo.toJson().toString());
		 		if (!jsonData.equalsIgnoreCase("")){  
		 			outInfo.parseResult(jsonData);
		 			// A positive retCode means failure, and its retDesc is shown; an empty reply
		 			// shows no message at all.
		 			if(outInfo.retCode > 0){
		 				Toast.makeText(RegCodeDialog.this, outInfo.retDesc, 1).show();
		 			}else{
		 				Toast.makeText(RegCodeDialog.this, "注册成功！", 1).show();
		 				Bundle bun = new Bundle();
		 				// Sets fourYao on the received options and forwards them, so QiMen gets
		 				// the flag through the qmoption extra.
		 				qmOption.fourYao = 1;
		 				bun.putSerializable("qmoption", qmOption);
		  				Intent intent = new Intent (this, QiMen.class);
						intent.putExtras(bun);
						startActivity(intent);
		 				finish( );
		 			}
		 		} 

 			}
 		} else if (id == R.id.bt_copy) {
  			//得到剪贴板管理器   
			ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
 
			//设置内容到剪贴板                                            
         	cmb.setText(userIdText.getText());     
          
         	Toast.makeText(RegCodeDialog.this, "机器码己复制！", Toast.LENGTH_LONG).show();
		}
	}
}

/*
 * Option dialog for chart settings. The constructor inflates the layout, finds each control and
 * checks it from the given ParamConfig's fields. saveOptions writes the controls back into that
 * same object as 0/1 flags or numeric codes. The caller supplies button behaviour through the
 * three setter methods, which rely on the constructor's lookups, and decides when saveOptions
 * runs.
 */
package com.zy.android.qm.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.zy.android.qm.R;
import com.zy.android.qm.model.ParamConfig;

public class SetMain extends Dialog{
	// 奇门排盘选项
	public ParamConfig options;
	
	// 保存、取消、关于按钮
	private Button saveButton, cancelButton, aboutButton;
	private Bundle savedState = null;
	
	// 盘式
	private RadioButton panFlyRadio,panZhuanRadio,panXfmzRadio,guKrRadio;
	// 拆补、置闰、阴盘
	private RadioButton guCbRadio,guZrRadio,guYpRadio;
	// 局格类型
	private RadioButton jgKunRadio,jgBjRadio; 
	// 暗干显示方式
	private RadioButton agMfRadio,agYpRadio,agZp1Radio,agZp2Radio;
	// 星门排布
	private RadioButton starWsWxRadio,starWsGxmRadio;
 	// 暗干支及神机显示
	private CheckBox agzShowBox, shenjiShowBox ;
	// 界面风格
	private CheckBox uiStyleBox;
 	// 事体显示
	private CheckBox thingShowBox;
	
	public SetMain(Context context, int theme, ParamConfig opt) {
		super(context, theme);
  		// The content view must be set before the findViewById calls below, or each lookup would
  		// return null.
  		setContentView(R.layout.qmoption);
  		
  		options = opt;
    	
    	agzShowBox = findViewById(R.id.chkAgzShow);
    	shenjiShowBox = findViewById(R.id.chkShenjiShow);
    	// 盘式
    	panFlyRadio = findViewById(R.id.panfly);
    	panZhuanRadio = findViewById(R.id.panzhuan);
    	panXfmzRadio = findViewById(R.id.panxfmz);
    	guKrRadio = findViewById(R.id.gukr);
    	
    	guCbRadio = findViewById(R.id.gucb);
    	guZrRadio = findViewById(R.id.guzr);
    	guYpRadio = findViewById(R.id.guyp);
    	
    	jgKunRadio = findViewById(R.id.jgkun);
    	jgBjRadio = findViewById(R.id.jgbj);
    	// 暗干显示方式
    	agMfRadio = findViewById(R.id.agmf);
    	agYpRadio = findViewById(R.id.agyp);
    	agZp1Radio = findViewById(R.id.agzp1);
    	agZp2Radio = findViewById(R.id.agzp2);
    	// 星门布置选项
    	starWsGxmRadio = findViewById(R.id.starwsgxm);
    	starWsWxRadio = findViewById(R.id.starwswx);
    	//是否要显示事体
      	thingShowBox = findViewById(R.id.chkThingShow);
    	// 界面风格
      	uiStyleBox = findViewById(R.id.chkUiStyle);
 
    	// 按当前配置初始化选项
      	agzShowBox.setChecked(this.options.flyTg == 1);
    	// 显示神机
      	shenjiShowBox.setChecked(this.options.shenJi == 1);
    	//飞盘
    	panFlyRadio.setChecked(this.options.flyPan == 1);
    	//转盘
    	panZhuanRadio.setChecked(this.options.zhuanPan == 1);
    	//修方墨占
    	panXfmzRadio.setChecked(this.options.xfmzPan == 1);
    	//拆补
    	guCbRadio.setChecked(this.options.chaiBu == 1);
    	//置闰
    	guZrRadio.setChecked(this.options.zhiRun == 1);
    	//阴盘
    	guYpRadio.setChecked(this.options.yinPan == 1);
    	//括让法排盘
    	guKrRadio.setChecked(this.options.kuoRang == 1);
    	//局格类型为0
    	jgKunRadio.setChecked(this.options.jgType == 0);
    	//局格类型为1
    	jgBjRadio.setChecked(this.options.jgType == 1);
    	
    	//暗干显示方式1到4
    	agMfRadio.setChecked(this.options.agFlag == 1);
    	// Each agFlag value from 1 to 4 maps to one radio; any other value leaves all four
    	// unchecked.
    	agYpRadio.setChecked(this.options.agFlag == 2);
    	agZp1Radio.setChecked(this.options.agFlag == 3);
    	agZp2Radio.setChecked(this.options.agFlag == 4);
    	
    	//星门排布
    	starWsGxmRadio.setChecked(this.options.starWs == 1);
    	starWsWxRadio.setChecked(this.options.starWs == 0);
    	//是否显示事体
    	thingShowBox.setChecked(this.options.thing == 1);
    	//界面风格
    	uiStyleBox.setChecked(this.options.uiStyle == 1);
    	
    	saveButton = findViewById(R.id.btn_saveopt);
    	cancelButton = findViewById(R.id.btn_cancelopt);
    	aboutButton = findViewById(R.id.btn_abountopt);
 	}
	
	/**
	 * Copies each control's state into options, changing the ParamConfig passed to the constructor
	 * in place.
	 */
	public final void saveOptions(){
		// 暗干支显示
  		options.flyTg = agzShowBox.isChecked()?1:0;
  		// 显示神机
  		options.shenJi = shenjiShowBox.isChecked()?1:0;
		// 盘式，都未选中时默认飞盘
  		options.flyPan = panFlyRadio.isChecked()?1:0;
  		options.zhuanPan = panZhuanRadio.isChecked()?1:0;
  		options.xfmzPan = panXfmzRadio.isChecked()?1:0;
  		options.kuoRang = guKrRadio.isChecked()?1:0;
  		// bfgPan is always reset to 0 here, whatever its previous value.
  		options.bfgPan = 0;
  		// With no plate style chosen, the fly plate becomes 1 and the other three become 0.
  		if(!panFlyRadio.isChecked() 
  				&& !panZhuanRadio.isChecked()
  				&& !panXfmzRadio.isChecked()
  				&& !guKrRadio.isChecked()){
  			options.flyPan  = 1;
  	  		options.zhuanPan = 0;
      		options.xfmzPan = 0;
      		options.kuoRang = 0;
  		}
  		
  		// 拆补、置闰、阴盘
  		options.chaiBu = guCbRadio.isChecked()?1:0;
  		options.zhiRun = guZrRadio.isChecked()?1:0; 
  		options.yinPan = guYpRadio.isChecked()?1:0;
  		
 		// 局格类型
   		options.jgType = jgKunRadio.isChecked()? 0:1; 
   		// The second assignment decides: jgType ends as 1 only when jgBjRadio is checked,
   		// otherwise 0.
   		options.jgType = jgBjRadio.isChecked()? 1:0; 

   		// 暗干显示方式
   		options.agFlag = agMfRadio.isChecked()?1:0;    
   		// Later checks win. For example, agMf and agZp1 both checked give 3, and with none of the
   		// four checked agFlag stays 0.
   		options.agFlag = agYpRadio.isChecked()?2:options.agFlag; 
   		options.agFlag = agZp1Radio.isChecked()?3:options.agFlag; 
   		options.agFlag = agZp2Radio.isChecked()?4:options.agFlag; 
   		 
 		// 星门排布
  		options.starWs = starWsGxmRadio.isChecked()?1:0; 
  		// As with jgType, the second line decides: starWs is 0 when starWsWxRadio is checked and 1
  		// otherwise.
  		options.starWs = starWsWxRadio.isChecked()?0:1;
  		
  		// 事体显示
		options.thing = thingShowBox.isChecked()?1:0;
 		
  		options.uiStyle = uiStyleBox.isChecked()?1:0;
 	}
 	
	/** 设置保存动作 */
	public final void setSaveListener(android.view.View.OnClickListener listener) {
		// Each setter attaches the given listener to a button found in the constructor; the dialog
		// adds no click handling of its own.
		saveButton.setOnClickListener(listener);
	}
	
	/** 设置取消动作 */
	public final void setCancelListener(android.view.View.OnClickListener listener) {
		cancelButton.setOnClickListener(listener);
	}
	
	/** 设置关于动作 */
	public final void setAboutListener(android.view.View.OnClickListener listener) {
		aboutButton.setOnClickListener(listener);
	}
}

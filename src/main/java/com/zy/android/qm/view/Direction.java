/*
 * Runs a compass screen: the orientation sensor's azimuth turns a CompassView, and its pitch and
 * roll move the ball of a Gradienter level. A text line shows the bearing and mountain names,
 * chosen by the direction type passed in the intent. onCreate wires the views and margins, then
 * toggleCompass attaches the drag listener unless stopped is set. onResume registers the sensors
 * only while stopped is false, and onPause and onStop unregister them, so sensor callbacks arrive
 * only between those calls. The back key clears the shared ExtraParams, ProfessInfo and result
 * cache before closing.
 */
package com.zy.android.qm.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zy.android.qm.R;
import com.zy.android.qm.model.ExtraParams;
import com.zy.android.qm.model.ProfessInfo;
import com.zy.android.qm.util.AppCache;
import com.zy.android.qm.util.CompassHelper;
import com.zy.android.qm.util.DirectionType;
import com.zy.android.qm.util.MessageDialog;

/**
 * 罗盘界面：根据方向传感器转动罗盘，并用水平仪显示手机的倾斜状态，
 * 同时显示当前方位度数及山向信息。
 */
public class Direction extends AbsActivity implements SensorEventListener {
	/** 传感器管理器 */
	SensorManager sensorManager;
	/** 罗盘视图 */
	CompassView compassView;
	/** 水平仪视图 */
	Gradienter gradienter;
	Context context;
	/** 环境参数 */
	ExtraParams appSession;
	
	ProfessInfo settings;
	/** 方向类型 */
	int directionType;
	int targetAngle;
	/** 罗盘布局 */
	private LinearLayout compassLayout;
 
	private TextView frontdoorText;        //提示信息，门向
	private TextView detailText;           //方位度数及山向信息
	ImageView lockImage;               //锁定按钮
  	MessageDialog messageDialog;
	int currentAngle;
	/** 水平仪最大倾斜角度 */
	int tiltLimit = 30;
	/**
	 * Heading of the previous orientation event; it starts at 0, so the first event adds its whole
	 * azimuth to accumulatedDelta.
	 */
	float lastHeading = 0;
	/** 罗盘停止转动标记 */
	public boolean stopped = false;
	/** 罗盘转动监听 */
	private CompassMotionCallback compassListener = new CompassDragListener(this) ;
	/** 锁定按钮监听*/
	private View.OnClickListener lockClickListener = new LockClickListener(this);
 	float roll = 0;
	float dragAngle = 0;
	/**
	 * Sum of absolute heading changes since the compass was last rotated; it resets to 0 each time
	 * it passes 2 degrees.
	 */
	float accumulatedDelta = 0.0f;
	/** 根据停止标记切换罗盘转动 */
	public final void toggleCompass() {
		// When stopped, this only clears isDragging and does not attach the listener again.
		if (stopped) {
			compassView.isDragging = false;
		} else {
			compassView.isDragging = true;
			compassView.setDirectionListener(compassListener) ;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
 		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sxqmdirect);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		context = this;	

		compassLayout = findViewById(R.id.viewCompass);
		frontdoorText = findViewById(R.id.frontdoor);
		detailText = findViewById(R.id.detail);
		lockImage = findViewById(R.id.lock);
		lockImage.setOnClickListener(lockClickListener) ;
		gradienter = findViewById(R.id.gradienter);
		
		// 获取传感器管理器
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

		compassView = findViewById(R.id.compassView);

		// 罗盘水平居中
		// Centers the compass, then shifts it left by 3/320 of the screen width. Integer math:
		// width 480 and compass 400 give 80/2 − 1440/320 = 40 − 4 = 36 px.
		int leftMargin = ( (dm.widthPixels - compassView.getCompassWidth()) / 2 ) - ( dm.widthPixels * 3 ) / 320;
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)compassView.getLayoutParams() ;    
		
		// A non-positive margin, for example on a screen narrower than the compass, leaves the
		// layout's own left margin unchanged.
		if (leftMargin > 0){
			lp.leftMargin = leftMargin;
		} 

		compassView.setLayoutParams(lp) ;   
		appSession = ExtraParams.getInstance() ;
		settings = ProfessInfo.getInstance() ;
		Bundle extras = getIntent().getExtras(); 
		// A missing DIRECTION_TAG falls back to FRONT_DOOR. Only that type sets the title, the
		// left button and its listener, while the right-button listener is set for every type.
		directionType = extras.getInt("DIRECTION_TAG", DirectionType.FRONT_DOOR); 	
		if (directionType == DirectionType.FRONT_DOOR) {
			frontdoorText.setText(R.string.frontdoor);
			setTitleText(getString(R.string.title_loupan));
			setLeftButton(getString(R.string.nd_back),R.drawable.btn_back);
			setRightButton(getString(R.string.jump_step));
			setLeftButtonListener(new StartQiMenListener(this));
		} 
		
		setRightButtonListener(new SxQmInfoListener(this)) ;
		// 启动罗盘
		toggleCompass(); 
	}
 
	/** 返回键：清理缓存后关闭界面 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Clears the session singletons and the cached results, then returns true so the default
		// back handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ExtraParams.clearInstance();
			ProfessInfo.clearInstance() ;
			if (AppCache.resultCache.size() > 0){
				AppCache.resultCache.clear() ;
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 暂停时注销传感器监听 */
	@Override
	protected void onPause() {
		sensorManager.unregisterListener(this);
		super.onPause();
	}
 
	@Override
	public void onResume() {
		super.onResume();
		if (!stopped) {
			// Orientation events drive everything in onSensorChanged; magnetic-field events reach
			// it too but match no case, so they change nothing.
			sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
					SensorManager.SENSOR_DELAY_NORMAL);
			sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
					SensorManager.SENSOR_DELAY_NORMAL);
  		}
 	}
	
	/** 根据方向传感器数据更新水平仪和罗盘方位 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		 
		float[] values = event.values;
		int sensorType = event.sensor.getType();
		switch (sensorType) {
		case Sensor.TYPE_ORIENTATION:
			float pitchValue = values[1];
			float rollValue = values[2];			
			// 根据倾斜程度计算水平仪小球位置
			int positionX = 1, positionY = 1;
			// Start from the plate's centre. With a 200 px plate and a 40 px ball the travel
			// half-range is 80, so the centre offset is 80; a roll of 15 with tiltLimit 30 gives
			// 80 + (int)(15 × 80 / 30) = 120.
			positionX = (gradienter.plateBitmap.getWidth() - gradienter.ballBitmap.getWidth()) / 2;
			positionY = (gradienter.plateBitmap.getHeight() - gradienter.ballBitmap.getHeight()) / 2;
			if (Math.abs(rollValue) <= tiltLimit) {
				positionX = positionX + (int) (rollValue * ((gradienter.plateBitmap.getWidth() - gradienter.ballBitmap.getWidth()) / 2) / tiltLimit);
			} else if (rollValue > tiltLimit) {
				// Beyond the limit the ball is pinned to an edge: positive roll pins it left and
				// negative roll right, while positive pitch pins it to the bottom and negative
				// pitch to the top.
				positionX = 0;
			} else {
				positionX = gradienter.plateBitmap.getWidth() - gradienter.ballBitmap.getWidth();
			}
			if (Math.abs(pitchValue) <= tiltLimit) {
				positionY = positionY + (int) (pitchValue * ((gradienter.plateBitmap.getHeight() - gradienter.ballBitmap.getHeight()) / 2) / tiltLimit);
			} else if (pitchValue > tiltLimit) {
				positionY = gradienter.plateBitmap.getHeight() - gradienter.ballBitmap.getHeight();
			} else {
				positionY = 0;
			}			
			int ballCenterX = positionX + gradienter.ballBitmap.getWidth() / 2;
			int ballCenterY = positionY + gradienter.ballBitmap.getHeight() / 2;  
				
			int canvasMiddleX = gradienter.plateBitmap.getWidth() / 2;
			int canvasMiddleY = gradienter.plateBitmap.getHeight() / 2;
			
			double distance = Math.sqrt((ballCenterX - canvasMiddleX) * (ballCenterX - canvasMiddleX) + (ballCenterY - canvasMiddleY)
					* (ballCenterY - canvasMiddleY)); 
 			// A ball centre outside the circle of the travel radius is snapped to top centre when
 			// its row is 0, else to left middle. With the sizes above, roll 30 and pitch 30 give
 			// offset (160,160) and centre (180,180), about 113 px from (100,100). That is past 80,
 			// so the ball moves to (0,80).
 			if (distance < (gradienter.plateBitmap.getWidth() - gradienter.ballBitmap.getWidth()) / 2) {
 				gradienter.offsetX = positionX;
 				gradienter.offsetY = positionY;
			} else {
				if (positionY == 0) {
					gradienter.offsetX = (gradienter.plateBitmap.getWidth() - gradienter.ballBitmap.getWidth()) / 2;
					gradienter.offsetY = 0;
				} else {
					gradienter.offsetX = 0;
					gradienter.offsetY = (gradienter.plateBitmap.getHeight() - gradienter.ballBitmap.getHeight()) / 2;
				}
 			} 
			// Requests a redraw of the level so its onDraw uses the new offsets.
			gradienter.postInvalidate();

			// 方位变化累计超过2度时才转动罗盘
     		float heading = event.values[0];
 			// Small jitters add up. From 10°, readings of 11 then 12.5 add 1 and 1.5, so the sum
 			// passes 2 on the second reading, the compass turns to −12.5 and the sum resets. A
 			// wrap from 359 to 1 adds 358 and turns the compass at once.
 			accumulatedDelta +=  Math.abs(heading - lastHeading);
 			if (accumulatedDelta > 2.0f) {
 				compassView.setCompassRotation(-heading);
 				accumulatedDelta = 0f;
 			}
  			lastHeading = heading;
 			// The opposite direction is (heading + 180) % 360, so 30° faces 210°. FRONT_DOOR and
 			// MOUNTAIN_FACING show the sitting and facing mountains, and the two outlet types show
 			// the opposite bearing as the water outlet; any other type leaves the text as it was.
 			if (directionType == DirectionType.FRONT_DOOR) {
    			detailText.setText(CompassHelper.getInstance().getCardinalDirection(lastHeading) 
     					+ ((int) lastHeading) +"° ," + CompassHelper.getInstance().getMountainName(lastHeading) + "山" 
     					+ CompassHelper.getInstance().getMountainName((lastHeading + 180)%360) + "向");
			} else if(directionType == DirectionType.WATER_OUTLET){
				detailText.setText(CompassHelper.getInstance().getCardinalDirection(lastHeading) 
     						+ ((int) lastHeading) +"° ," + "水口方向：" + CompassHelper.getInstance().getMountainName((lastHeading + 180)%360)); 
			}else if(directionType == DirectionType.MOUNTAIN_FACING){
     			detailText.setText(CompassHelper.getInstance().getCardinalDirection(lastHeading) 
      					+ ((int) lastHeading) +"° ," + CompassHelper.getInstance().getMountainName(lastHeading) + "山" 
      					+ CompassHelper.getInstance().getMountainName((lastHeading + 180)%360) + "向");
 			}else if(directionType == DirectionType.OUTLET_BEARING){
     			detailText.setText(CompassHelper.getInstance().getCardinalDirection(lastHeading) 
     					+ ((int) lastHeading) +"° ," + "水口方向：" + CompassHelper.getInstance().getMountainName((lastHeading + 180)%360)); 
 			}  
   			break;
		}
	}

	@Override
	protected void onStop() { 
		sensorManager.unregisterListener(this);
		super.onStop();
	}
  
}

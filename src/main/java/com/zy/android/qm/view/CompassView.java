/*
 * Custom view that draws a compass bitmap rotated about its centre by the rotation field, plus
 * four fixed red lines forming a cross that leaves a gap around the centre. Rotation is set either
 * by setCompassRotation or by the touch listener, which uses updateRotation to add the angle swept
 * between successive touch points. The view size and centre come from the bitmap, which only the
 * attribute constructor loads.
 */
package com.zy.android.qm.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.View;

import com.zy.android.qm.R;
import com.zy.android.qm.util.MessageDialog;

import java.io.IOException;
import java.io.InputStream;

/**
 * 罗盘界面
 */
public class CompassView extends View
{
	/**
	 * 罗盘宽度
	 */
	private int viewWidth;
	/**
	 * 罗盘高度
	 */
	private int viewHeight;	
	/**
	 * 十字线在中心处留出的间隔
	 */
	private float tickGap = 40.0F;	
	/**
	 * 罗盘位图资源
	 */
	private Bitmap compassImage;	
	/**
	 * 罗盘中心点位置
	 */
	float centerX, centerY;	
	/**
	 * 十字线开始点位置
	 */
	float lineStart = 0.0F;	
	/**
	 * 前一次触摸点位置及角度:用于确定当前罗盘的旋转方向
	 */
	float lastTouchX, lastTouchY, prevAngle, baseAngle;
	/**
	 * 罗盘旋转角度
	 */
	float rotation;
	/**
	 * 罗盘方向变化的回调接口
	 */
	CompassMotionCallback directionListener;
	/**
	 *罗盘的触摸事件监听器：旋转罗盘变更朝向
	 */
	private OnTouchListener touchListener=new CompassTouchListener(this);
	/**
	 * 是否正在拖动
	 */
	boolean isDragging;
	/**
	 * 是否正在旋转
	 */
	boolean isRotating;
	/**
	 * 消息对话框
	 */
	MessageDialog messageDialog;
	
	Context context;
	private Resources resources;
	
	/**
	 * This constructor loads no bitmap and sets no touch listener, so the size fields stay 0 and
	 * the bitmap stays null.
	 */
	public CompassView(Context context)
	{
		super(context);
		this.context = context;
	}
	
	public CompassView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		this.resources = context.getResources();
		
		//罗盘位图
	    BitmapFactory.Options options = new BitmapFactory.Options();  
	    // RGB_565 uses two bytes per pixel instead of four and drops transparency; the purgeable
	    // flags let older platforms reclaim the pixel data.
	    options.inPreferredConfig = Bitmap.Config.RGB_565;   
	    options.inPurgeable = true;  
	    options.inInputShareable = true; 
	    InputStream compassStream = this.context.getResources().openRawResource(R.drawable.compass);
	    compassImage = BitmapFactory.decodeStream(compassStream, null, options);
	    try {
	        compassStream.close();
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
		
	    //设置罗盘的触摸事件
	    setOnTouchListener(touchListener);
	    
	    //确定罗盘和画布的宽、高和中心点
	    int width=compassImage.getWidth();
	    int height=compassImage.getHeight();
	    // Integer division: a 301-pixel-wide image gives centerX 150, not 150.5.
	    centerX=width/2;
	    centerY=height/2;
	    viewWidth = width;
	    viewHeight = height;
	}
	
	/**
	 * 计算两个坐标点(x1,y1)(x2,y2)的距离
	 * @param x1 第一点的x坐标
	 * @param x2 第二点的x坐标
	 * @param y1 第一点的y坐标
	 * @param y2 第二点的y坐标
	 * @return 两点之间的距离
	 */
	static float distance(float x1, float x2, float y1, float y2)
	{
		// The arguments pair both x values first, unlike the usual (x1, y1, x2, y2) order.
		return (float)Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
	}

	/**
	 * 根据新的触摸点累加罗盘的旋转角度，并记录该触摸点
	 * @param view 罗盘
	 * @param x 新触摸点的x坐标
	 * @param y 新触摸点的y坐标
	 */
	static void updateRotation(CompassView view, float x, float y)
	{
		// Each angle is asin of the y offset over the radius, so it lies between -90 and 90 and
		// cannot tell left from right; the branch below picks a formula from which side of the
		// centre each point is on. A point exactly at the centre gives distance 0, and the NaN
		// that results carries into rotation. Example with centre (100,100): from (200,100) to
		// (100,200), lastAngle is 0 and newAngle is 90; x is not left of centre, so rotation grows
		// by 90, clockwise on screen because y points down.
		float lastDistance = distance(view.lastTouchX, view.centerX, view.lastTouchY, view.centerY);
		float newDistance = distance(x, view.centerX, y, view.centerY);
		float lastSin = (view.lastTouchY - view.centerY) / lastDistance;
		float newSin = (y - view.centerY) / newDistance;
		float lastAngle = (float)(Math.asin(lastSin) * 180.0 / Math.PI);
		float newAngle = (float)(Math.asin(newSin) * 180.0 / Math.PI);
		// A right-to-left crossing uses 180 - last - new, and two points both left of centre
		// reverse the sign; every other case, including a left-to-right crossing or a point on the
		// vertical centre line, uses new - last.
		view.rotation = (view.lastTouchX > view.centerX && x < view.centerX ? 180.0F - lastAngle - newAngle
				: view.lastTouchX < view.centerX && x < view.centerX ? lastAngle - newAngle : newAngle - lastAngle)
				+ view.rotation;
		// Storing the point makes the next call measure only the next increment.
		view.lastTouchX = x;
		view.lastTouchY = y;
	}

	/**
	 * 得到罗盘的宽度
	 * @return 罗盘的宽度
	 */
	public final int getCompassWidth()
	{
		return viewWidth;
	}
    
	/**
	 * 设置罗盘的旋转角度和罗盘的当前度数显示
	 * @param degrees 罗盘的旋转角度和罗盘的当前度数
	 */
	public final void setCompassRotation(float degrees)
	{
		// Replaces the accumulated angle instead of adding to it; invalidate schedules onDraw with
		// the new value.
		rotation = degrees;
		invalidate();
	}

	/**
	 * 针对指南针坐标改变时的处理:设置监听器
	 * @param listener 罗盘旋转的监听器
	 */
	public final void setDirectionListener(CompassMotionCallback listener)
	{
		directionListener = listener;
	}
    
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		//绘制消除锯齿
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG |Paint.FILTER_BITMAP_FLAG));
		
		//十字线的画笔
		Paint paint = new Paint();			
		paint.setStrokeWidth(2.0F);
		paint.setAntiAlias(true);
		paint.setColor(Color.RED);
		
		//罗盘顺时针旋转
		canvas.save();
		// Positive degrees rotate clockwise; save and restore keep this rotation off the cross
		// lines drawn afterward.
		canvas.rotate(rotation, this.centerX , this.centerY);
		canvas.drawBitmap(compassImage, 0, 0, null);
		// Restoring before the cross is drawn keeps the lines unrotated; each arm runs from the
		// view edge (lineStart 0) to tickGap, 40 pixels, short of the centre.
		canvas.restore();
		
		//绘制停留在正北方向的四条指针
		//顶部
		canvas.drawLine(viewWidth/2.0f, lineStart, viewWidth/2.0f, centerY - tickGap, paint);
		//底部
		canvas.drawLine(viewWidth/2.0f, centerY + tickGap, viewWidth/2.0f, viewHeight - lineStart, paint);
		//左边
		canvas.drawLine(lineStart, viewHeight/2.0f, viewWidth/2.0f - tickGap, viewHeight/2.0f, paint);
		//右边
		canvas.drawLine(viewWidth/2.0f + tickGap, viewHeight/2.0f, viewWidth-lineStart, viewHeight/2.0f, paint);
	}
}

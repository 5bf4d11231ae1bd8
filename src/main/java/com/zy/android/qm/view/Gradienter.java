/*
 * Draws a level: the plate bitmap at the view's top-left and the ball bitmap at offsetX/offsetY,
 * which the owning screen sets before invalidating. Both bitmaps are decoded once, in the
 * constructor, from drawable resources.
 */
package com.zy.android.qm.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.zy.android.qm.R;

/**
 * 水平仪视图：绘制底盘，并在指定偏移处绘制小球。
 */
public class Gradienter extends View {
 	Bitmap plateBitmap ;
	Bitmap ballBitmap ;
 	int offsetX;
	int offsetY;
	
	public Gradienter(Context context, AttributeSet attrs) {
		super(context, attrs); 
		plateBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.yipan);
		ballBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.yiqiu);
 
	}
 
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas); 
		canvas.drawBitmap(plateBitmap, 0, 0, null);
		canvas.drawBitmap(ballBitmap, offsetX, offsetY, null);
  	} 
  
}

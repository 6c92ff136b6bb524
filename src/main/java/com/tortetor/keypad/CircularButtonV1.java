package com.tortetor.keypad;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tortetor.resources.R;

/**
 * An image view drawn over a filled circle with a blurred shadow.
 */
public class CircularButtonV1 extends ImageView {

	private float centerX;
	private float centerY;
	private int radius;

	private Paint paint;

	// Colors of the circle and its shadow
	private int buttonColor = Color.WHITE;
	private int shadowColor = Color.GRAY;

	/**
	 * Fraction of the radius given to the shadow. The circle is drawn smaller by the same amount
	 * so the shadow stays inside the view.
	 */
	private static float SHADOW_SCALE = 0.15f;

	public CircularButtonV1(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}

	public CircularButtonV1(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void initView(Context context, AttributeSet attrs) {
		
		
		setScaleType(ScaleType.CENTER_INSIDE);

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			// Paint shadow layers on shapes render only with software layers on
			// hardware-accelerated views.
			setLayerType(LAYER_TYPE_SOFTWARE, null); // Needed for shadow layer
		}

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);

		// get attributes
		if (attrs != null) {
			TypedArray ta = context.obtainStyledAttributes(attrs,
					R.styleable.CircularButtonV1);
			buttonColor = ta.getColor(R.styleable.CircularButtonV1_cb_buttonColor, buttonColor);
			shadowColor = ta.getColor(R.styleable.CircularButtonV1_cb_shadowColor, shadowColor);
			ta.recycle();
		}

		setButtonColor(buttonColor);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The circle is drawn first so the image appears on top of it. With a 100 px view, radius
		// 50 gives a circle of 42.5 px and a shadow blur of 7.5 px.
		canvas.drawCircle(centerX, centerY, radius - radius * SHADOW_SCALE, paint);
		super.onDraw(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Find the center of the control in px
		centerX = w / 2;
		centerY = h / 2;
		// Radius of the largest circle that fits, in px
		radius = Math.min(w, h) / 2; 
		// The shadow blur depends on the radius, so it is reapplied whenever the size changes.
		setShadowColor(shadowColor);
	}

	//Method to set the colour of the circle itself
	public void setButtonColor(int color) {
		this.buttonColor = color;
		paint.setColor(buttonColor);
		invalidate();
	}

	//Method to set the colour of the shadow of the shape
	public void setShadowColor(int color) {
		this.shadowColor = color;
		paint.setShadowLayer(radius * SHADOW_SCALE, 0, 0, shadowColor);
		invalidate();
	}

	public int getButtonColor() {
		return buttonColor;
	}

	public int getShadowColor() {
		return shadowColor;
	}
}

/*
 * One shared instance keeps the digits of the latest picture, so getCode returns "" until
 * getBitmap has run. Each getBitmap call draws four random digits in random dark colours on a
 * white 120×48 bitmap. It then draws three random lines across them.
 */
package com.obtelio.bkclient.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图片验证码: draws a new four-digit code with noise lines; getCode gives the last one drawn.
 */
public class VerifyCode {
	private static final int WIDTH = 120;
	private static final int HEIGHT = 48;
	private static final int LENGTH = 4;

	private static VerifyCode instance;

	private final Random random = new Random();
	private String code = "";

	public static VerifyCode getInstance() {
		if (instance == null) {
			instance = new VerifyCode();
		}
		return instance;
	}

	/** A picture of a new code. */
	public Bitmap getBitmap() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < LENGTH; i++) {
			sb.append(random.nextInt(10));
		}
		code = sb.toString();
		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(HEIGHT * 0.6f);
		paint.setFakeBoldText(true);
		for (int i = 0; i < LENGTH; i++) {
			paint.setColor(randomColor());
			// With a width of 120 and 4 digits, the x positions are 10, 35, 60 and 85. The
			// baseline is 33.6 shifted by -4 to +3.
			canvas.drawText(String.valueOf(code.charAt(i)), 10 + i * (WIDTH - 20) / LENGTH,
					HEIGHT * 0.7f + random.nextInt(8) - 4, paint);
		}
		paint.setStrokeWidth(2);
		for (int i = 0; i < 3; i++) {
			paint.setColor(randomColor());
			canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH),
					random.nextInt(HEIGHT), paint);
		}
		return bitmap;
	}

	/** The code of the last picture. */
	public String getCode() {
		return code;
	}

	private int randomColor() {
		// Each channel stays below 160, which keeps the colours dark against the white background.
		return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
	}
}

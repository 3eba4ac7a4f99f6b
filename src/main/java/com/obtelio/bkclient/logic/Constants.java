package com.obtelio.bkclient.logic;

/**
 * 屏幕参数: the screen size and density, measured by the home page and read by other screens.
 */
public class Constants {
	private static Constants instance;

	private int width;
	private int height;
	private float density;
	private int densityDpi;

	private Constants() {
	}

	public static Constants getInstance() {
		if (instance == null) {
			instance = new Constants();
		}
		return instance;
	}

	/** Screen width in pixels. */
	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setDensity(float density) {
		this.density = density;
	}

	public void setDensityDpi(int densityDpi) {
		this.densityDpi = densityDpi;
	}
}

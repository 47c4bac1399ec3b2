/*
 * Turns the bottom menu into a photo picker launcher. The mode passed to the constructor selects a
 * single-photo (with crop) or multi-photo Intent to ImagePopActivity and fills in the title,
 * take-photo and from-album rows. Both rows tag the same Intent with a picType extra and start the
 * activity, and the chained setters add return key, maximum count and crop extras to it. show
 * refuses to open when external storage is not mounted, and on the process's first show it goes
 * straight to the camera.
 */
package com.melsatia.org.util.photo.imageutil.popup;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.melsatia.org.util.photo.imageutil.ImagePopActivity;

public class PopBottomPhoto extends PopBottomMenu {

	/**
	 * One Intent built in the constructor and shared by both buttons, the camera shortcut and the
	 * setters; each button overwrites picType before starting it.
	 */
	Intent intent = null;

	private int state = 0;
	/**
	 * Static, so every instance shares it for the life of the process; only the first show that
	 * passes the storage check takes the camera shortcut.
	 */
	public static boolean firstInit = true; //第一次开启时

	String returnName = "refreshCutPic";
	int Max = 9;
	boolean isCut = true; // 是否剪切
	int w = 300, h = 300;

	public PopBottomPhoto(Context context, int state) {
		super(context);
		this.state = state;
		initByCode();
	}

	private void initByCode() {
		// Only states 0 and 1 are handled; for any other value no rows are configured and intent
		// stays null.
		switch (state) {
		case PopBottomMenuMode.PHOTO_MODEL_1:

			intent = getSingleIntent();
			setTitle("选择照片", 0, View.VISIBLE).setFirstBtn("拍照", 0, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							openCameras();
						}
					}).setSecondBtn("从相册选择", 0, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							intent.putExtra("picType", PopBottomMenuMode.PIC_PHOTO);
							context.startActivity(intent);
						}
					});
			break;

		case PopBottomMenuMode.PHOTO_MODEL_2:
			intent = getMoreIntent();
			setTitle("选择照片", 0, View.VISIBLE).setFirstBtn("拍照", 0, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							openCameras();
						}
					}).setSecondBtn("从相册选择", 0, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							intent.putExtra("picType", PopBottomMenuMode.PIC_PHOTO);
							context.startActivity(intent);
						}
					});
			break;
		}
	}

	/**
	 * Sets picType to 1 on the shared intent and starts the picker; used by the take-photo row and
	 * by the first-show shortcut.
	 */
	private void openCameras() {
		intent.putExtra("picType", PopBottomMenuMode.PIC_CAMERA);
		context.startActivity(intent);
	}

	/** 初始化单张选择图片（带剪裁） */
	private Intent getSingleIntent() {
		// Assigns the field as well as returning it; isCut starts as true, but no w or h extras
		// are added until setCut runs.
		intent = new Intent(context, ImagePopActivity.class);
		intent.putExtra("state", state);
		intent.putExtra("isMore", false);
		intent.putExtra("isCut", true);
		return intent;
	}

	/** 初始化选择多张图片 */
	private Intent getMoreIntent() {
		intent = new Intent(context, ImagePopActivity.class);
		intent.putExtra("state", state);
		intent.putExtra("isMore", true);
		return intent;
	}

	@Override
	public PopBottomMenu setTitle(String title, int titleColor, int visible) {
		return super.setTitle(title, titleColor, visible);
	}

	/**
	 * 设置返回键（默认：refreshCutPic）
	 */
	public PopBottomPhoto setReturn(String returnName) {
		this.returnName = returnName;
		intent.putExtra("returnName", returnName);
		return this;
	}

	/** 回传图片最大数 */
	public PopBottomPhoto setMax(int Max) {
		// Extras are read when an activity starts, so setMax, setReturn and setCut reach the
		// picker only if called before a button is clicked.
		this.Max = Max;
		intent.putExtra("max", Max);
		return this;
	}

	/**
	 * 是否切割，以及切割尺寸
	 */
	public PopBottomPhoto setCut(boolean isCut, int w, int h) {
		this.isCut = isCut;
		this.w = w;
		this.h = h;
		intent.putExtra("isCut", isCut);
		intent.putExtra("w", w);
		intent.putExtra("h", h);
		return this;
	}

	/**
	 * 判断SD卡是否存在
	 * 
	 * @return 存在返回true，否则false
	 */
	public static boolean checkSD() {
		// 获得外存状态
		String status = Environment.getExternalStorageState();

		// Only MEDIA_MOUNTED counts: a card mounted read-only reports MEDIA_MOUNTED_READ_ONLY, so
		// this returns false for it.
		if (!status.equals(Environment.MEDIA_MOUNTED)) {
			return false;
		} 

		return true;
	}

	@Override
	public void show(View parent) {
		if (checkSD()) {
			super.show(parent);
			
			// On the first show ever the menu opens, the camera picker starts at once and the menu
			// closes again, so the user never picks from it; later shows behave normally.
			if (firstInit) {
				openCameras();
				firstInit = false;
				dismiss();
			}
		} else {
			// When storage is not mounted the menu is never shown; only a short toast saying there
			// is no memory card appears.
			showToast("暂无内存卡");
		}
	}
	
	
	/////////////////////////////////////
	/////////////////////////////////////utils ↓

	/** 显示短暂的Toast **/
	private void showToast(String str) {
		Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
	}
}

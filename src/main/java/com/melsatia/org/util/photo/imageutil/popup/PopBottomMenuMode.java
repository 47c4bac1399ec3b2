/*
 * Shared int codes: the state values PopBottomPhoto switches on, the picType values sent as extras
 * to the picker activities, and a 300 by 300 crop size matching PopBottomPhoto's default w and h.
 */
package com.melsatia.org.util.photo.imageutil.popup;

/**底部弹出窗口模式
 */
public class PopBottomMenuMode {
	public final static int PHOTO_MODEL_1 = 0; // 图片选择模式：单张（带剪裁）
	public final static int PHOTO_MODEL_2 = 1; // 图片选择模式：多张
	public final static int PHOTO_MODEL_3 = 2;
	
	public final static int PIC_PHOTO = 0; // 图片来源：图库选择
	public final static int PIC_CAMERA = 1; // 图片来源：直接拍照
	public final static int PIC_VIDEO = 2; // 来源：拍视频
	
	public final static int OPEN_CAMERA = 200;
	
	public final static int DEFAUTL_CUT_W = 300; //默认裁剪 宽
	public final static int DEFAUTL_CUT_H = 300; //默认裁剪 高
}

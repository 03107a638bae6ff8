/*
 * Launches the system share chooser for plain text, an image or a link, chosen by shareType.
 * Missing input shows a toast and stops the share. All work happens in the constructor, which
 * stores the fields and then shares at once when type is 0 or 1. An image is decoded from a file
 * path or a named mipmap, drawn onto a white canvas of the decoded size, written to a single
 * share.png and sent by file URI.
 */
package com.meltavio.sdk.library.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.meltavio.sdk.library.utils.AppUtil_OuterAccess;
import com.meltavio.sdk.library.utils.ResourceUtils;
import com.meltavio.sdk.library.utils.Logger;
import com.meltavio.sdk.library.utils.SdCardUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareWindow extends PopupWindow{

	private String title;
	private String description;
	private String link;
	private String imageName;
	private int shareType;	//0:文本，1:图片，2:链接 
	/**
	 * Package-private so ShareErrorToast can show its toast on this activity.
	 */
	Activity activity;
	private String imagePath;
	
	private SdkResultCallBack callback;
	
	private String tag = ShareWindow.class.getSimpleName();
	
	/**
	 * 创建后按分享类型发起系统分享
	 * @param type 为0或1时发起分享
	 * @param shareType 分享内容的类型，0:文本，1:图片，2:链接 
	 * @param title 分享的标题
	 * @param description 描述
	 * @param link 分享的链接
	 * @param imageName 图片的名称
	 * @param imgPath 图片的路径
	 * @param callback 回调接口
	 */
	public ShareWindow(int type, int shareType, Activity activity, String title, String description,
			String link, String imageName, String imgPath, SdkResultCallBack callback) {

		this.activity = activity;
		this.shareType =  shareType;	//0:文本，1:图片，2:链接 
		this.title = title;
		this.description = description;
		this.link = link;
		this.imageName = imageName;
		this.imagePath = imgPath;
		this.callback = callback;
		
		// Any type other than 0 or 1 only stores the fields and shares nothing.
		if(type==0){
			share(type);
		}else if(type==1){
			share(type);
		}
	}

	/**
	 * Returns a new ARGB_8888 bitmap sized from the bounds in opts, or 200 by 200 when opts is
	 * null. The bitmap is filled white with origin drawn at its top-left corner, so transparent
	 * pixels come out white and parts beyond the new size are cut off.
	 */
	public static Bitmap drawOnWhite(Context context, Bitmap origin, Options opts)
			 {
		Bitmap newBitmap = null;
		if (opts != null) {
			newBitmap = Bitmap.createBitmap(opts.outWidth, opts.outHeight,
					Bitmap.Config.ARGB_8888);
		} else {
			newBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		}

		Canvas canvas = new Canvas(newBitmap);
		canvas.drawColor(context.getResources().getColor(android.R.color.white));
		Paint paint = new Paint();
		canvas.drawBitmap(origin, 0, 0, paint);
		return newBitmap;
	}
	
	private void share(int type) {
		if(shareType==0){
			//判断是否为空
			if(TextUtils.isEmpty(title) || TextUtils.isEmpty(description)){
				Toast.makeText(activity, "分享的标题或描述不能为空", Toast.LENGTH_LONG).show();
				return;
			}
			
			Intent intent = new Intent(Intent.ACTION_SEND);  
			intent.setType("text/plain"); // 纯文本
			intent.putExtra(Intent.EXTRA_SUBJECT, "SUBJECT");
			intent.putExtra(Intent.EXTRA_TITLE, "TITLE");
			// Title and description are joined with a newline, so "Hi" and "Come play" give
			// "Hi\nCome play". The subject and title extras are fixed strings.
			intent.putExtra(Intent.EXTRA_TEXT, title+"\n"+description);
			
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(Intent.createChooser(intent, "分享到"));  
		}else if(shareType==1){
			//分享图片：指定路径下的文件，否则为mipmap中的图片
			Options options = new Options();
	        // The first decode of each source only fills options.outWidth and outHeight; the
	        // second decode loads the pixels. drawOnWhite then uses those bounds as the canvas
	        // size.
	        options.inJustDecodeBounds = true;

	        Bitmap bitmap = null;
        	if(!TextUtils.isEmpty(imagePath)){
        		File fileShare = new File(imagePath);
        		if(!fileShare.exists()){
        			Logger.log(tag, "file:"+imagePath+"   not exists");
        			Toast.makeText(activity, "获取不到分享指定路径下的图片", Toast.LENGTH_LONG).show();
        			return;
        		}
        		
        		BitmapFactory.decodeFile(imagePath, options);
        		bitmap = BitmapFactory.decodeFile(imagePath);
        	}else{
        		if(TextUtils.isEmpty(imageName)){
        			// With no path and no name, a built-in mipmap name is used.
        			imageName = "hand_icon_move";
        		}
        		
        		BitmapFactory.decodeResource(activity.getResources(), 
        				ResourceUtils.getResourceId(imageName, "mipmap", 
        						activity.getPackageName(), activity), options);
	        
        		bitmap = BitmapFactory.decodeResource(activity.getResources(), 
	        			ResourceUtils.getResourceId(imageName, "mipmap", 
	        					activity.getPackageName(), activity));
        	}

			// A null bitmap means the source could not be decoded, so the user gets a toast and no
			// share starts.
			if (bitmap == null) {
				Logger.log(tag, "获取分享的图片有误，bitmap为null");
				Toast.makeText(activity, "获取分享图片的bitmap为空", Toast.LENGTH_LONG).show();	
			}else{
				try{
					Uri uri = Uri.fromFile(saveBitmap(drawOnWhite(activity,
							bitmap, options)));

					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_SEND);

					intent.putExtra(Intent.EXTRA_STREAM, uri);
					intent.setType("image/*");
					activity.startActivity(Intent.createChooser(intent, "分享到"));
				}catch (Exception e) {
					// 处理图片或发起分享失败时提示并记录日志
					activity.runOnUiThread(new ShareErrorToast(this));
					
					AppUtil_OuterAccess.writeLog2File("获取分享图片文件的时候:"+e.getMessage(), 0);
					e.printStackTrace();
				}

			}
		}else if(shareType==2){
			//判断是否为空
			if(TextUtils.isEmpty(link)){
				Toast.makeText(activity, "分享的链接为空", Toast.LENGTH_LONG).show();
			}else{
				Intent intent = new Intent(Intent.ACTION_SEND);  
				intent.setType("text/plain"); // 纯文本  
				intent.putExtra(Intent.EXTRA_SUBJECT, "SUBJECT");
				intent.putExtra(Intent.EXTRA_TITLE, "TITLE");
				// Only the link goes into the shared text for this type; the title and description
				// are not used.
				intent.putExtra(Intent.EXTRA_TEXT, link);
				
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(Intent.createChooser(intent, "分享到"));  
			}
		}
	}

	/**
	 * 保存到文件share.png中
	 */
	public File saveBitmap(Bitmap bitmap) {
		File result = null;
		FileOutputStream fos = null;
		try {
			// The path is the app's external files directory when an SD card is available.
			// Otherwise it stays empty and the file is the relative name share.png.
			StringBuilder sdPath = new StringBuilder();
			if (SdCardUtil.isSdCardAvailable()) {
				sdPath.append(activity.getExternalFilesDir("").getAbsolutePath()).append(File.separator);
			}
			
			result = new File(sdPath.toString(),
					"share.png");
			
			if (!result.getParentFile().exists()) {
				result.mkdirs();
			}
			
			// Every image share reuses share.png, so an earlier image there is deleted and then
			// replaced by the stream below.
			if (result.exists()) {
				result.delete();
			} else {
				result.createNewFile();
			}
			
			fos = new FileOutputStream(result);
			if (fos != null) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				// Recycles the bitmap passed in once it is written, so callers must not use it
				// again. share passes the white copy, which leaves the decoded original untouched.
				bitmap.recycle();
			}
		} catch (Exception e) {
			AppUtil_OuterAccess.writeLog2File("保存分享的图片:"+e.getMessage(), 0);
			
			e.printStackTrace();
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Returns the File even when writing failed, because result is assigned before the writing
		// steps.
		return result;
	}
}

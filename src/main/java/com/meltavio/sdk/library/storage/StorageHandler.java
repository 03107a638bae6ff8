/*
 * Reads and writes small text files in the app's external files directory through one shared
 * instance created eagerly. Both methods act only when external storage is mounted or not
 * removable. Otherwise reading returns an empty string and writing does nothing.
 */
package com.meltavio.sdk.library.storage;

import android.content.Context;
import android.os.Environment;

import com.meltavio.sdk.library.utils.AppUtil_OuterAccess;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class StorageHandler {

    private static StorageHandler instance = new StorageHandler();
    private String tag = "StorageHandler";
    private StorageHandler() {
    }

    public static StorageHandler getInstance() {
        return instance;
    }
    

    
    public String readFile(Context context,String filename) throws IOException {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
			File file = new File(context.getExternalFilesDir(""), filename);
			// Stays empty when the file does not exist, so callers cannot tell a missing file from
			// an empty one.
			String result = "";
			if(file != null && file.exists()){
				//读取数据文件
				FileInputStream inputStream = new FileInputStream(file);
				try {
					// The buffer is sized from available() and filled by one read call, then
					// turned into a String with the platform default charset.
					int length = inputStream.available();
					byte [] buffer = new byte[length];
					inputStream.read(buffer, 0, length);
					result = new String(buffer);
				} finally {
					inputStream.close();
				}
			}
			return result;
		}else {
			return "";
		}
	}
    
    
    public void writeFile(Context context,String filename,String buffer)throws IOException{
    	if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()){
    		FileOutputStream out = null;
    		File file = new File(context.getExternalFilesDir(""), filename);
 			try {
 				// Opens without append, so existing content is replaced by the buffer's bytes in
 				// the default charset.
 				out = new FileOutputStream(file);
 				out.write(buffer.getBytes());
 				out.flush();
 			} catch(Exception e){
 				AppUtil_OuterAccess.writeLog2File("保存app外置SD卡设备文件："+e.getMessage(), 0);
 				e.printStackTrace();
 			}finally{
				if(out != null){
					out.close();
				}
			}
    	}
    }
    
    
}

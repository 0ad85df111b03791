/*
 * Unpacks a 7z archive bundled in the app's assets into a directory. The asset is first copied to
 * a temporary file inside the destination, then passed to the native un7z library, where a return
 * value of 1 means success.
 */
package com.hu.andun7z;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class AndUn7z {
	public static boolean unzipAsset(Context context, String source, String dest){
		boolean result = true;
		File file=new File(dest);	
        if(!file.exists()) {
        	file.mkdirs();
        }else{
        	if(!file.isDirectory()){
        		file.mkdirs();
        	}
        }
        // The temporary file is deleted after the native call whatever that call returns; if the
        // copy itself fails, the method returns false straight away.
        String t7z=dest+File.separator+".temp";
        try {		
			copyAssetToFile(context,source,t7z);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} 
        int rv=un7zip(t7z, dest);
        if(rv!=1){
        	result=false;
        }
        (new File(t7z)).delete();
		return result;
	}
	private static native int un7zip(String source, String dest);
    static {
        System.loadLibrary("un7z");
    }
    private static void copyAssetToFile(Context context, String source,String dest) throws Exception{ 
		InputStream input=context.getAssets().open(source);		
		try {
		FileOutputStream output=new FileOutputStream(dest);
		try {
		// The data is copied in 4 MiB chunks, and the nested finally blocks close the output and
		// then the input even if a read or write throws.
		byte[] buffer=new byte[4*1024*1024];
		int count;
		while((count=input.read(buffer))!=-1){
			output.write(buffer, 0, count);
		}
		output.flush();
		} finally {
		output.close();
		}
		} finally {
		input.close();
		}
	}
}

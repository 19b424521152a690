/*
 * An ImageView that can fetch its picture off the UI thread. loadImage cancels any pending loader
 * and starts an AsyncBitmapLoader. Its doInBackground runs downloadBitmap, and its onPostExecute
 * passes the result to setImageBitmap. When external storage is mounted, downloadBitmap saves the
 * HTTP stream to a file and decodes that file; otherwise it decodes the stream directly.
 * setImageBitmap, setImageDrawable and setImageURI cancel the pending load, so a late download
 * cannot overwrite an image set directly.
 */
package cn.obdano.mzgame.douniu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.obdano.mzgame.douniu.common.ExceptionLogger;
import cn.obdano.mzgame.douniu.http.HttpDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AsyncImageView extends ImageView {
	
	public  AsyncImageView(Context context)
	{
		super(context);
	}
	public  AsyncImageView(Context context,  AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public  AsyncImageView(Context context,  AttributeSet attrs,  int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	 /**
	  * Deletes any existing file at filePath and creates missing parent directories first. Returns
	  * null only when createNewFile reports false. An I/O error is logged and the File is still
	  * returned, possibly partly written.
	  */
	 private  static  File saveStreamToFile(InputStream stream,String filePath) {   
	    	File customFile=new File(filePath);
	        try {   	        	
	        	File parent=customFile.getParentFile();
	        	if(!parent.exists()){
	        		parent.mkdirs();
	        	}
	        	if(customFile.exists() && customFile.isFile()){	        		
	        		customFile.delete();
	        	}
	        	if(!customFile.createNewFile())
	        		return null;
	        	OutputStream os = new FileOutputStream(customFile);   
	            
	            try {
	            	
	            	// Copies in 4096-byte chunks until read returns -1 at end of stream.
	            	byte[] buffer = new byte[4096];            	
	            	int count = 0;
	            	while ((count = stream.read(buffer)) != -1) {
	            		os.write(buffer, 0, count);	                     	 
	            	}
	            	os.flush();	            	
				} catch (Exception e) {					
					ExceptionLogger.logException(e);					
				}finally
				{
					// Runs even when the copy throws, so the output stream is closed on every path
					// past its creation.
					os.close();
				}
				
			} catch (IOException e) {				
				ExceptionLogger.logException(e);
			} catch (Exception e) {				
				ExceptionLogger.logException(e);
			}
 
	        return customFile;  	        
	    }
	 
	// downloads the image; caches it in filePath when external storage is mounted
	static Bitmap downloadBitmap(String url,String filePath)
	{
		Bitmap bm=null;
		HttpDownloader downloader=new HttpDownloader();
		downloader.connect(url);
		InputStream is=downloader.getInputStream();
		// With storage mounted, the file doubles as a cache. The bitmap comes from the saved file,
		// and stays null if saving returned null.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			File bitmapFile=saveStreamToFile(is,filePath);
			if(bitmapFile!=null && bitmapFile.exists())
			{
				bm=BitmapFactory.decodeFile(filePath);
			}
		}else{
			bm=BitmapFactory.decodeStream(is);
		}
		// Closing comes after decoding, so decodeStream has finished reading before the connection
		// is released.
		downloader.close();
		return bm;
	}
	 
	private AsyncBitmapLoader loadTask;
	private void cancelLoadTask()
	{
		if(loadTask!=null)
		{
			loadTask.cancel(true);
			loadTask=null;
		}
	}
	public final void loadImage(String url,String filePath)
	{
		cancelLoadTask();
		loadTask= new AsyncBitmapLoader();
		loadTask.execute(url,filePath);
	}
	
	@Override
	public void setImageBitmap(Bitmap bm)
	{
		cancelLoadTask();		
		super.setImageBitmap(bm);
	}
	
	@Override
	public void setImageDrawable (Drawable drawable )
	{
		cancelLoadTask();
		super.setImageDrawable(drawable);
	}
	
	@Override
	public void setImageResource (int resId )
	{
		// Unlike the other setters, this leaves a pending load running. That load's result
		// replaces this resource when it finishes.
		super.setImageResource(resId);
	}
	
	@Override
	public void setImageURI (Uri uri)
	{
		cancelLoadTask();
		super.setImageURI(uri);
	}
	
	private class AsyncBitmapLoader extends AsyncTask<String,Void,Bitmap>{

		@Override
		protected void onPostExecute(Bitmap result) {
			// Going through setImageBitmap also runs cancelLoadTask, which drops the field's
			// reference to this finished task.
			AsyncImageView.this.setImageBitmap(result);
			this.cancel(true);
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			// With fewer than two arguments the result is null, and onPostExecute then sets a null
			// bitmap, clearing the image.
			if(params.length<2)
				return null;
			String url = params[0];
			String filePath = params[1];
			return AsyncImageView.downloadBitmap(url,filePath);
		}
		
	}

}

/*
 * Shows one picture taken with the camera or picked from the gallery, lets the user work on it,
 * and uploads it as the user's face image. onCreate starts the picker named by the "type" extra,
 * and onActivityResult decodes the result into the shared bitmap field. startUpload sends the
 * multipart header from buildMultipartBody, the file at imagePath and a closing boundary on an
 * UploadThread. onResponse passes the reply text to handler, and handleUploadResult parses it.
 * buildMultipartBody must run before the footer is built, because it sets the boundary field that
 * the footer reads.
 */
package cn.obdano.mzgame.douniu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.obdano.mzgame.douniu.common.CommonUtils;
import cn.obdano.mzgame.douniu.common.ExceptionLogger;
import cn.obdano.mzgame.douniu.common.GameConfig;
import cn.obdano.mzgame.douniu.common.AppSettings;
import cn.obdano.mzgame.douniu.net.HttpRequest;
import cn.obdano.mzgame.douniu.net.HttpResponseListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 照片选择后的图片详细
 */
public class ImageDetailActivity extends Activity implements HttpResponseListener{

	
	LinearLayout menuLayout;

	Bitmap bitmap;

	ImageView imageView;

	String imagePath;
	
	boolean isShowMenuLayout;
	
	/**
	 * Request code 2 is the camera, 3 the gallery and 1 a crop result. Cancelling the camera or
	 * gallery finishes the activity because nothing was picked; cancelling a crop keeps the
	 * current image.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(resultCode == RESULT_CANCELED){ //返回
			if(requestCode == 2 || 
					requestCode == 3){ 
				finish();
			}
			return;
		} 
		switch (requestCode) {
		case 2: // 相机
			if (data != null) {
				// A capture intent started without an output URI returns only a small thumbnail
				// bitmap in the "data" extra.
				Bitmap bmp = (Bitmap) data.getExtras().get("data");
				// The old bitmap is recycled before the field is replaced, so its memory is freed.
				recycleBitmap();
				bitmap = bmp;

				imageView.setImageBitmap(bitmap);
			}
			break;
		case 3: // 相册图片选择
			if (data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					InputStream inputStream = null;
					try {
						recycleBitmap();
						BitmapFactory.Options options = new BitmapFactory.Options();
                        // The size is read from the image's bounds first: available() is not the
                        // stream's length. Sampling is derived from the width: 1,536 px / 500 gives
                        // inSampleSize 3. Images 500 px wide or less decode at full size.
                        options.inJustDecodeBounds = true;
                        inputStream = getContentResolver().openInputStream(uri);
                        BitmapFactory.decodeStream(inputStream, null, options);
                        inputStream.close();
                        options.inJustDecodeBounds = false;
                        if(options.outWidth > 500){
                        	options.inSampleSize = options.outWidth/500;
                        }
                        // The bounds pass has consumed the first stream, so the content is opened
                        // again for the real decode.
                        inputStream = getContentResolver().openInputStream(uri);
						bitmap = BitmapFactory.decodeStream(inputStream, null, options);
						if( bitmap != null){
							// Sampling alone can leave the width above 500, so the result is
							// scaled down again. For example, a decoded width of 512 gives scale
							// 500/512, about 0.977, so the width becomes 500 and the height
							// shrinks by the same ratio.
							float scale = 1.0f;
							int width = bitmap.getWidth();
							//最大500
							if( width > 500){
								scale = 500f/width;
							}
							
							Matrix matrix = new Matrix();
							matrix.setScale(scale, scale);
							bitmap = Bitmap.createBitmap(bitmap, 0, 0, width,
									bitmap.getHeight(), matrix, true);
						}
						
					} catch (Exception e) {
						ExceptionLogger.logException(e);
					} finally {
						AsyncTaskRunner.closeSilently(inputStream);
					}
					// After a failed decode, bitmap can be null, which clears the view.
					imageView.setImageBitmap(bitmap);
				}
			}
			break;
		case 1: // 相机拍照剪切
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					String path = extras.getString("path");
					
					// The crop result gives a path relative to AppSettings.headDir.
					path = AppSettings.headDir + path;
					FileInputStream fileInputStream = null;
					try{
						fileInputStream = new FileInputStream(path);
						
					} catch (FileNotFoundException e){
						ExceptionLogger.logException(e);
					}
					Bitmap bmp = BitmapFactory.decodeStream(fileInputStream);
					AsyncTaskRunner.closeSilently(fileInputStream);
						
					recycleBitmap();
					bitmap = bmp;
						
					// The previous working file is deleted, so only the newest crop is kept.
					// imagePath then names the file that startUpload sends.
					CommonUtils.deleteFile(imagePath);
					imagePath = path;
						
					imageView.setImageBitmap(bitmap);
				}
			}
			break;
		}
		
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// requestWindowFeature must come before setContentView, or the platform throws.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.imagedetail);

		menuLayout = (LinearLayout) findViewById(R.id.menu);
		imageView = (ImageView) findViewById(R.id.pic);
        
		imageView.setOnClickListener(new ToggleVisibilityListener(this));
		
		((Button) findViewById(R.id.clip)).setOnClickListener(new CropClickListener(this));
		
		((Button) findViewById(R.id.leftRoate)).setOnClickListener(new RotateLeftListener(this));
		
		((Button) findViewById(R.id.rightRoate)).setOnClickListener(new RotateRightListener(this));
		
		((Button) findViewById(R.id.save)).setOnClickListener(new SaveImageListener(this));
		
		
		//压入拍照页面
		Intent intent=getIntent();
		Bundle b =intent.getExtras();
		if(b !=null){
			// Type 0 opens the camera (request 2) and type 1 a gallery chooser (request 3). Any
			// other type, or no extras, starts no picker.
			int type = b.getInt("type");
			
			//0相机，1相册
			if( type == 0){
				Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

				startActivityForResult(cameraIntent, 2);

			} else if (type == 1) {//相册选择
				Intent photoIntent=new Intent();
				photoIntent.setType("image/*");
				photoIntent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(Intent.createChooser(photoIntent,"选择图片"),3);
			}
		}
		
	}
	
	
	/**
	 * Writes bmp as JPEG into AppSettings.headDir under name, creating the directory if needed.
	 * Returns the bytes written, or null when external storage is not mounted.
	 */
	public static byte[] saveBitmap(Bitmap bmp,String name){
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File file = new File(AppSettings.headDir);
			if(!file.exists()){
				file.mkdirs();
			}
			return writeBitmapFile(new File(AppSettings.headDir+name), bmp);
		}
		return null;
	}
	
	/**
	 * Compresses at JPEG quality 75 into file, then reads the file back into a buffer sized to its
	 * length. A null bitmap still creates an empty file and returns null; on an I/O error the
	 * error is logged and null or the partial buffer is returned.
	 */
	private static byte[] writeBitmapFile(final File file, final Bitmap bitmap) {
		byte[] buffer = null;
        FileOutputStream outputStream = null;
        
        try {
                outputStream = new FileOutputStream(file);
                if (bitmap != null){
                	bitmap.compress(Bitmap.CompressFormat.JPEG, 75, outputStream);
                	FileInputStream fileInputStream = new FileInputStream(file);
                	buffer = new byte[(int)file.length()];
                	fileInputStream.read(buffer);
                	fileInputStream.close();
                }
        } catch (FileNotFoundException e) {
                Log.w("TAG", e);
                ExceptionLogger.logException(e);
        } catch (IOException e) {
                Log.w("TAG", e);
                ExceptionLogger.logException(e);
        } finally {
        	AsyncTaskRunner.closeSilently(outputStream);
        }
        
        return buffer;
	}
	
	
	private void recycleBitmap() { 
		if (null != bitmap && !bitmap.isRecycled()) { 
			bitmap.recycle(); 
			bitmap = null; 
		} 
	} 
	
	/**
	 * Set by buildMultipartBody and read by startUpload for the closing delimiter, so both must
	 * see the same value.
	 */
	String boundary;
	/**
	 * The boundary is 32 characters drawn at random from a 62-character alphabet. The body holds
	 * an "input" text part with the xor-encoded method string, then only the headers of the "Face"
	 * JPEG part; the file bytes and the closing boundary come after it.
	 */
	final byte[] buildMultipartBody(){
		StringBuffer sf = new StringBuffer();  
		Random random = new Random();  
		String base = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";  
		int length = base.length();  
		for (int i = 0; i < 32; i++) {  
			sf.append(base.charAt(random.nextInt(length)));  
		}  
		boundary = sf.toString();
		
		StringBuffer buffer = new StringBuffer();

		// 第一个参数message
		buffer.append("--" + boundary + "\r\n")
				.append("Content-Disposition: form-data; name=\"input\"\r\n")
				.append("Content-Type: text/plain; charset=utf-8\r\n\r\n")
				.append(CommonUtils.xorEncode("Method=game.user.info.face") + "\r\n");
		// 第二个参数是图片文件
		
		String fileName = "test.jpg";
		buffer.append("--" + boundary + "\r\n")
				.append("Content-Disposition: form-data; name=\"Face\"; filename=\""
						+ fileName + "\"\r\n")
				.append("Content-Type: image/jpeg; Content-Transfer-Encoding: binary\r\n\r\n");
		
		// getBytes uses the platform default charset.
		return buffer.toString().getBytes();
	}

	/**
	 * Works only for an OK response: it reads the whole body as text and sends it to handler as a
	 * message with what 4. The connection is always disconnected and the stream closed. A non-OK
	 * response sends nothing.
	 */
	@Override
	public final void onResponse(HttpRequest httpRequest, Handler responseHandler) {
		if( httpRequest.isResponseOk() ){
			InputStream inputStream = null;
			 try{
				inputStream = httpRequest.getResponseStream();
				String text = CommonUtils.readAll(inputStream);
				
				Message message=responseHandler.obtainMessage(4);
				message.obj = text;
				handler.sendMessage(message);
			} catch(Exception ex) {
				ExceptionLogger.logException(ex);
			} finally{
				if( httpRequest != null){
					httpRequest.disconnect();
				}
				if( inputStream != null){
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
						ExceptionLogger.logException(e);
					}
				}
			}
		}
	}

	// 以当前时间生成头像文件名
	static String createImageFileName() {
		// Two names made within the same second are the same.
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
	}

	// 处理上传头像的服务器返回结果
	static void handleUploadResult(ImageDetailActivity activity, String result) throws JSONException {
		// Text that is not JSON throws JSONException, which goes to the caller.
		JSONObject json = new JSONObject(result);
		if (result != null && !result.equals("[")) {
			// Result "1" means success. The face URL is stored, the bitmap is saved as the
			// face's cached file, and the temporary file is removed. Both outcomes delete the
			// temporary file.
			if (json.getString("Result").equals("1")) {
				String faceUrl = json.getString("FaceUrl");
				GameConfig.getInstance().avatarUrl = faceUrl;
				// The cached file is named after the last part of the returned URL. The bitmap on
				// screen is saved, not the uploaded file.
				String fileName = CommonUtils.getFileNameFromUrl(faceUrl);
				saveBitmap(activity.bitmap, fileName);
				CommonUtils.deleteFile(activity.imagePath);
				activity.finish();
			} else {
				CommonUtils.deleteFile(activity.imagePath);
				MsgBox.show(activity, "上传头像失败 ！", true);
			}
		}
	}

	// 开始上传头像
	static void startUpload(ImageDetailActivity activity) {
		// Replies come back to the activity through onResponse and are delivered to its handler.
		HttpRequest request = new HttpRequest(activity);
		request.setUrl(AppSettings.stageUrl + "?m=api");
		request.setHandler(activity.handler);
		// The loading dialog is made once and reused; its cancel button is bound again to each new
		// request.
		if (activity.loadingDialog == null) {
			activity.loadingDialog = new MsgBox(activity, "正在上传头像，请稍候...",
					MsgBoxType.mbLoading);
		}
		activity.loadingDialog.getCancelButton().setOnClickListener(new CancelUploadListener(activity, request));
		activity.loadingDialog.showLoading();
		GameConfig userInfo = GameConfig.getInstance();
		// UserID and Accounts are xor-encoded before they are handed to the upload thread.
		String params = CommonUtils.xorEncode("UserID=" + userInfo.ownUserId + "&Accounts=" + userInfo.ownAccount);
		byte[] header = activity.buildMultipartBody();
		File file = new File(activity.imagePath);
		// The footer needs the boundary that buildMultipartBody set on the line above.
		byte[] footer = ("--" + activity.boundary + "--").getBytes();
		activity.uploadThread = new UploadThread(activity, request, header, file, footer, params);
		activity.uploadThread.start();
	}

	static void clearUploadThread(ImageDetailActivity activity) {
		activity.uploadThread = null;
	}

	
	Handler handler = new UploadHandler(this);
	
	MsgBox loadingDialog;
	
	Thread uploadThread;
}

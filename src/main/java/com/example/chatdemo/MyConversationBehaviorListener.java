/*
 * RongIM conversation callbacks. A click on a text message with a usable extra URL, or on an image
 * message, is forwarded to the listener set through setInter, and other types are only logged. A
 * long click opens a copy and save dialog: copying puts text on the clipboard, and saving
 * downloads an image on a worker thread into DCIM/Screenshots. The download reports each stage
 * through a main-looper handler. The portrait and link callbacks return false.
 */
package com.example.chatdemo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

public class MyConversationBehaviorListener implements
		RongIM.ConversationBehaviorListener {

	private static final String TAG = "MyConversationBehaviorListener";
	/**
	 * Set only by setInter and called without a null check, so setInter must run before a text
	 * message with an extra or an image message is clicked.
	 */
	private MyConversationActivityListener listener;

	@Override
	public boolean onUserPortraitClick(Context context,
			Conversation.ConversationType conversationType, UserInfo user) {

		// False reports the click as not consumed.
		return false;
	}

	@Override
	public boolean onUserPortraitLongClick(Context context,
			Conversation.ConversationType conversationType, UserInfo user) {

		return false;
	}

	@Override
	public boolean onMessageClick(Context context, View view, Message message) {
		// Becomes true only for a text message with a usable extra; image clicks are forwarded but
		// still return false.
		boolean handled = false;
		/**
		 * 通过MessageContent的子类来区分消息类型
		 */
		MessageContent messageContent = message.getContent();
		if (messageContent instanceof TextMessage) {// 文本消息
			TextMessage textMessage=(TextMessage) messageContent;
			// The extra counts only when it is non-null, non-empty and not the literal string
			// null. A null extra passes both equals checks, because equals(null) is false, and is
			// then rejected by the last check.
			if(!"".equals(textMessage.getExtra())&&!"null".equals(textMessage.getExtra())&&textMessage.getExtra()!=null){
				handled=true;
				String url=textMessage.getExtra();
				if(url!=null&&url.indexOf("dynamicsXQIOS")!=-1){
					// For example, a URL ending in dynamicsXQIOS?id=5 becomes one ending in
					// dynamicsXQ?id=5, and replace changes every occurrence.
					url=url.replace("dynamicsXQIOS", "dynamicsXQ");
				}
				listener.success(url);
			}
		} else if (messageContent instanceof ImageMessage) {// 图片消息
			ImageMessage imageMessage=(ImageMessage) messageContent;
			// Concatenating with an empty string turns the Uri into its text, and a null remote
			// Uri into the text null.
			String path=""+imageMessage.getRemoteUri();
			listener.showPhoto(path);
		} else if (messageContent instanceof VoiceMessage) {// 语音消息
		} else if (messageContent instanceof RichContentMessage) {// 图文消息
			RichContentMessage richContentMessage=(RichContentMessage) messageContent;
			Log.e(TAG, "onSent-RichContentMessage:"+richContentMessage.getContent());
		} else {// 其他消息
			Log.e(TAG, "onSent-其他消息，自己来判断处理");
		}
		return handled;
	}
	
	/**
	 * Shared by all long clicks: each save replaces it, and saveFile posts to whichever handler is
	 * current.
	 */
	private Handler handler;
	@Override
	public boolean onMessageLongClick(final Context context, View view, final Message msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// The labels are compared again in onClick, so renaming one means changing both places.
		final String[] items = { "复制", "保存" };
		final MessageContent messageContent = msg.getContent();
		builder.setItems(items, new DialogInterface.OnClickListener() {
			
			@SuppressLint("NewApi")
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only text is copied and only images are saved; voice and rich messages do nothing.
				if(items[which].equals("复制")){
					if (messageContent instanceof ImageMessage) {
						Toast.makeText(context, "图片不能复制哟！", Toast.LENGTH_SHORT).show();
					}else if (messageContent instanceof TextMessage){
						TextMessage textMessage=(TextMessage) messageContent;
						ClipboardManager myClipboard;
						myClipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
						ClipData myClip;
						myClip = ClipData.newPlainText("text", textMessage.getContent());
						myClipboard.setPrimaryClip(myClip);
						Toast.makeText(context, "已复制到剪切板", Toast.LENGTH_SHORT).show();
					}
				}else if(items[which].equals("保存")){
					if (messageContent instanceof TextMessage) {
						Toast.makeText(context, "文字不能保存哟！", Toast.LENGTH_SHORT).show();
					}else if (messageContent instanceof ImageMessage){
						ImageMessage imageMessage=(ImageMessage) messageContent;
						final String path=""+imageMessage.getRemoteUri();
						// The handler runs on the main looper so the toasts and the media scan
						// happen on the UI thread. The codes are 0 to start the download, 1 while
						// downloading, 2 when done with the saved file in obj, and anything else on
						// failure.
						handler=new Handler(context.getMainLooper()){
							public void handleMessage(android.os.Message msg) {
								if(msg.arg1==0){
									// The network read runs on a new thread, off the main looper,
									// and reports back through the handler.
									new Thread(new Runnable() {
										
										@Override
										public void run() {
											saveFile(path, context);
										}
									}).start();
								}else if(msg.arg1==1){
									Toast.makeText(context, "下载中", Toast.LENGTH_SHORT).show();
								}else if(msg.arg1==2){
									Toast.makeText(context, "保存:"+((File) msg.obj).getParent()+"路径下。", Toast.LENGTH_SHORT).show();
									MediaScannerConnection.scanFile(context, new String[] {
											((File) msg.obj).getPath()
									}, null, null);
								}else{
									Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
								}
								super.handleMessage(msg);
							};
						};
						// Code 0 goes through the handler, so the download thread is launched from
						// the main looper.
						android.os.Message msg=new android.os.Message();
						msg.arg1=0;
						handler.sendMessage(msg);
					}
				}
			}
		});
		builder.show();
		// Returns true for every message type, so the long click is always consumed and even voice
		// messages get the dialog.
		return true;
	}
	
	public void setInter(MyConversationActivityListener l){
		listener=l;
	}
	/**
	 * 保存
	 */
	public void saveFile( String urlStr ,Context context ){
		// Sends code 1 before connecting, so the downloading toast comes first; this relies on
		// onMessageLongClick having created the handler.
		android.os.Message msg=new android.os.Message();
		msg.arg1=1;
		handler.sendMessage(msg);
		 InputStream input = null;
		 OutputStream output = null;
		  try {
		    URL url = new URL(urlStr);
		    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		    // mkdirs is not checked, so if the folder cannot be created the FileOutputStream below
		    // throws and the catch sends the failure code.
		    File appDir = new File(Environment.getExternalStorageDirectory(), "DCIM/Screenshots");
			if (!appDir.exists()) {
			    appDir.mkdirs();
			}
		    // Named by the current time in milliseconds with a jpg suffix, whatever format the
		    // image actually has.
		    File file=new File(appDir, new Date().getTime() + ".jpg");
		    input = conn.getInputStream();
		    output = new FileOutputStream(file);
		    byte[] buffer = new byte[4 * 1024];
			int len = 0;
			// read returns -1 at end of stream, and writing only len bytes keeps leftover data
			// from a short final read out of the file.
			while ((len = input.read(buffer)) != -1) {
			      output.write(buffer, 0, len);
			}
			output.flush();
			android.os.Message ms=new android.os.Message();
			ms.arg1=2;
			// The File travels in obj, so the handler can show its parent folder and scan its
			// path.
			ms.obj=file;
			handler.sendMessage(ms);
		  } catch (Exception e) {
		    e.printStackTrace();
			android.os.Message ms=new android.os.Message();
			// Any failure, whether the URL, the connection or the file, sends code 3, which the
			// handler's else branch shows as a failed save.
			ms.arg1=3;
			handler.sendMessage(ms);
		  }finally{
		    // Each stream is closed in its own try, so a failure closing the input does not skip
		    // closing the output.
		    if (input != null) {
		        try {
	    	    input.close();
		        } catch (IOException e) {
		    	    e.printStackTrace();
		        }
		    }
		    if (output != null) {
		        try {
	    	    output.close();
		        } catch (IOException e) {
		    	    e.printStackTrace();
		        }
		    }
		}
	}

	@Override
	public boolean onMessageLinkClick(Context context, String url) {
		// False reports the link click as not consumed.
		return false;
	}

	/**
	 * Implemented by the host: success receives the possibly rewritten extra URL of a text
	 * message, and showPhoto the remote URI text of an image.
	 */
	public interface MyConversationActivityListener {
		public void success(String url);
		public void showPhoto(String url);
	}
}

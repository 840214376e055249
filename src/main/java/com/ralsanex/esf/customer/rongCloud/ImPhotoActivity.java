/*
 * Shows a full-screen preview of an IM image message passed in the "message" intent extra, inside
 * the library's PhotoFragment. onCreate runs three steps in order: it grabs the fragment, loads
 * the message into it, which also records the download result, and then adds a save button only
 * for remote http(s) images. Saving copies the downloaded file into a RongCloud/Image folder on
 * external storage under a timestamp name. It then adds the copy to the media store and asks the
 * media scanner to index it.
 */
package com.ralsanex.esf.customer.rongCloud;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;

import io.rong.imkit.tools.PhotoFragment;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * im图片预览
 */
public class ImPhotoActivity extends TitleActivity {
	Uri downloadedUri;
	Uri imageUri;
	PhotoFragment photoFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view=View.inflate(this,R.layout.activity_im_photo, null);
		addView(view);
		setTitleText("图片预览");

		// The order matters: loading needs photoFragment, and the save button checks the imageUri
		// that loading sets.
		initPhotoFragment();//获取库的图片控件
		loadImageMessage();//加载全屏图片
		setupSaveButton();//显示保存按钮
	}

	protected void initPhotoFragment() {
		// The layout must put a PhotoFragment first among the manager's fragments, otherwise this
		// cast fails.
		photoFragment = (PhotoFragment) getSupportFragmentManager().getFragments().get(0);
	}


	/**
	 * 添加保存按钮
	 */
	private void setupSaveButton() {
		// The scheme test accepts both http and https; because loading prefers the local URI, an
		// image that already has a local copy gets no save button.
		if(imageUri==null ||imageUri.getScheme()==null||!imageUri.getScheme().startsWith("http")){
			return;
		}
		setRightButton("保存", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// downloadedUri is only set by the fragment's onDownloaded callback, so until the
				// download finishes a tap only shows a wait toast.
				if (null == downloadedUri) {
					showToast("正在下载，请稍后保存！");
				} else {
					File file = Environment.getExternalStorageDirectory();
					File file_my = new File(file, "RongCloud/Image");
					if (!file_my.exists()) {
						file_my.mkdirs();
					}
					File f = new File(downloadedUri.getPath());
					// The name is the current time in milliseconds, e.g. 1234567890123.jpg, so
					// each save writes a new file.
					String fileName = System.currentTimeMillis() + ".jpg";
					File dest = new File(file_my.getAbsolutePath(),fileName);
					if(dest.exists()) {
						showToast("文件保存成功！");
					}
					else {

						// copyFile shows its own success or error toast.
						copyFile(f.getAbsolutePath(),dest.getAbsolutePath());

						try {
							// Registers the copy with the media store using fileName as its title;
							// a FileNotFoundException here is only printed.
							MediaStore.Images.Media.insertImage(getContentResolver(),dest.getAbsolutePath(), fileName, null);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}

					// 最后通知图库更新
					ImPhotoActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.parse("file://" + dest.getAbsolutePath())));
					}
				}
			}
		});
	}

	/**
	 * 加载全屏显示的图片信息
	 */
	protected void loadImageMessage() {
		Intent intent = getIntent();
		final Message message = intent.getParcelableExtra("message");
		ImageMessage content = (ImageMessage) message.getContent();
		if (null != content) {
			// The local URI is preferred, and the remote one is used only when no local copy
			// exists.
			imageUri = content.getLocalUri()==null?content.getRemoteUri():content.getLocalUri();
			if(imageUri !=null){
				// A download error leaves downloadedUri null, so the save button keeps showing the
				// wait toast.
				photoFragment.initPhoto(message, new PhotoFragment.PhotoDownloadListener() {
					@Override
					public void onDownloaded(Uri uri) {
						downloadedUri = uri;
					}

					@Override
					public void onDownloadError() {
					}
				});
			};
		}
	}


	//复制文件
	public void  copyFile(String oldPath, String newPath) {
		// Copies the file only when the source exists and shows a success toast afterwards; a
		// missing source or any exception shows the error toast instead.
		try {
			int bytesum = 0;
			int byteread;
			File oldfile = new File(oldPath);
			if (oldfile.exists()) { //文件存在时
				try (InputStream inStream = new FileInputStream(oldPath); //读入原文件
					 FileOutputStream fs = new FileOutputStream(newPath)) {
					// The file is streamed in 1444-byte chunks, e.g. a 3000-byte file is read as
					// 1444 + 1444 + 112 bytes, and each chunk is written straight out.
					byte[] buffer = new byte[1444];
					while ( (byteread = inStream.read(buffer)) != -1) {
						// A running byte total, printed after each chunk.
						bytesum += byteread; //字节数 文件大小
						System.out.println(bytesum);
						fs.write(buffer, 0, byteread);
					}
				}
				showToast("文件保存成功！");
			} else {
				showToast("文件保存出错！");
			}
		}
		catch (Exception e) {
			showToast("文件保存出错！");
			e.printStackTrace();

		}

	}
}

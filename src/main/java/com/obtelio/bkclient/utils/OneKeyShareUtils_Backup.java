/*
 * Shares text, a link and an image through the ShareSDK one-key share dialog, using a process-wide
 * singleton that holds the Context. share fills in a default title and image URL. saveImage then
 * downloads the image on a new thread, decodes it and writes it as a JPEG under the album folder
 * through saveFile. Only after that does doShare build and show the OnekeyShare dialog, so the
 * local file path is ready for the platforms that take a local image. getInstance must run before
 * sharing, since it stores the Context and initialises the SDK. setTag stores an analytics state
 * that each later dialog hands to its own TagListener.
 */
package com.obtelio.bkclient.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.obtelio.bkclient.tabmain.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class OneKeyShareUtils_Backup {

	/**
	 * Replaced by every getInstance call, so dialogs and resource strings use the Context passed
	 * most recently.
	 */
	private static Context context;

	private static OneKeyShareUtils_Backup shareUtils;

	/**
	 * Folder for the downloaded share image; saveFile creates it with mkdir, which does not create
	 * missing parent folders.
	 */
	private static final String ALBUM_PATH = Environment
			.getExternalStorageDirectory() + "/lendingapp/";

	public String defaultUrl = "http://www.lendingapp.example";

	/** The analytics state sent when a share succeeds. */
	private String tag;

	private OneKeyShareUtils_Backup() {
	}

	public synchronized static OneKeyShareUtils_Backup getInstance(Context c) {
		// The Context is updated on every call, but ShareSDK.initSDK runs only when the instance
		// is first created.
		OneKeyShareUtils_Backup.context = c;
		if (OneKeyShareUtils_Backup.shareUtils == null) {
			synchronized (OneKeyShareUtils_Backup.class) {
				OneKeyShareUtils_Backup.shareUtils = new OneKeyShareUtils_Backup();
				init();
			}
		}
		return OneKeyShareUtils_Backup.shareUtils;
	}

	private static void init() {
		ShareSDK.initSDK(OneKeyShareUtils_Backup.context);
	}

	/**
	 * The analytics state (e.g. "更多：状态-推荐成功") sent when the next shares succeed.
	 */
	public void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * 分享使用的入口方法
	 * 
	 * @param customText
	 *            默认分享的文字
	 * @param titleUrl
	 *            页面的超链接
	 * @param imageUrl
	 *            分享图片网络链接
	 * @param titleText
	 *            分享的标题
	 */
	public void share(String customText, String titleUrl, String imageUrl,
			String titleText) {
		if (TextUtils.isEmpty(titleText)) {
			titleText = context.getString(R.string.app_name);
		}
		if (TextUtils.isEmpty(imageUrl)) {
			imageUrl = "http://www.ffpic.com/files/png/0328girls/ffpic1306120241101.png";
		}
		saveImage(customText, titleUrl, imageUrl, titleText);
	}

	// 分享操作
	private void doShare(String customText, String titleUrl, String imageUrl,
			final String imagePath, String titleText) {
		OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.ic_launcher, context.getString(R.string.app_name));
		// title标题，印象笔记、邮箱、信息、微信、人人网、QQ空间和开心网使用
		oks.setTitle(titleText);
		// titleUrl是标题的网络链接，仅在人人网和QQ空间使用
		oks.setTitleUrl(titleUrl);
		// text是分享文本，所有平台都需要这个字段
		oks.setText(customText + titleUrl);
		oks.setImageUrl(imageUrl);
		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl(titleUrl);
		oks.setSite(context.getString(R.string.app_name));
		oks.setSiteUrl(defaultUrl);
		// silent是否直接分享
		oks.setSilent(false);
		// 令编辑页面显示为Dialog模式
		oks.setDialogMode();
		// The listener copies tag now, so a later setTag does not change what this dialog reports.
		oks.setCallback(new TagListener(tag));
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				String name = platform.getName();
				// For these three platforms the saved local file replaces the image URL, which is
				// blanked; if the download failed, imagePath is null and the URL is kept.
				if (name.equals(TencentWeibo.NAME)
						|| name.equals(QZone.NAME)
						|| name.equals(Douban.NAME)) {// 这三个平台改用本地保存的图片
					if (imagePath != null) {
						paramsToShare.setImagePath(imagePath);
						paramsToShare.setImageUrl("");
					}
				}
			}
		});

		// 启动分享GUI
		oks.show(context);
	}

	/**
	 * 在后台下载并保存分享用的图片，然后发起分享
	 * 
	 * @param customText
	 * @param titleUrl
	 * @param imageUrl
	 * @param titleText
	 */
	private void saveImage(final String customText, final String titleUrl,
			final String imageUrl, final String titleText) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// Fixed file name, so each share overwrites the image saved by the previous
					// one.
					String mFileName = "share.jpg";
					InputStream is = null;
					Bitmap mBitmap = null;
					try {
						is = getImageStream(imageUrl);
						mBitmap = BitmapFactory.decodeStream(is);
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						if (is != null) {
							is.close();
						}
					}
					// The share still goes ahead when the image could not be fetched or decoded;
					// path is then null, and platforms get only the image URL.
					String path = mBitmap != null ? saveFile(mBitmap, mFileName) : null;
					doShare(customText, titleUrl, imageUrl, path, titleText);
					if (mBitmap != null) {
						// Safe to recycle once doShare returns, because doShare was given only the
						// saved path and never the Bitmap itself.
						mBitmap.recycle();
					}
					System.out.println("图片保存成功！");
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	public String saveFile(Bitmap bm, String fileName) throws IOException {
		File dirFile = new File(ALBUM_PATH);
		if (!dirFile.exists()) {
			dirFile.mkdir();
		}
		File myCaptureFile = new File(dirFile.getAbsolutePath() + "/"
				+ fileName);
		if (myCaptureFile.exists()) {
			myCaptureFile.delete();
		}
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(myCaptureFile));
		try {
			// Writes a JPEG at quality 80; the finally block closes the stream even if compress or
			// flush throws.
			bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			bos.flush();
		} finally {
			bos.close();
		}
		return myCaptureFile.getPath();
	}

	/**
	 * 获取网络图片流
	 * 
	 * @param imageUrl
	 * @return 响应码不是200时返回null
	 * @throws Exception
	 */
	public InputStream getImageStream(String imageUrl) throws Exception {
		URL url = new URL(imageUrl);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestMethod("GET");
		// Only a 200 response yields a stream, which the caller must close; any other status
		// returns null without reading the body.
		if (conn.getResponseCode() == 200) {
			return conn.getInputStream();
		}
		return null;
	}

	/** Sends the tag as an analytics state when the share succeeds. */
	private static class TagListener implements PlatformActionListener {
		private final String tag;

		TagListener(String tag) {
			this.tag = tag;
		}

		@Override
		public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
			// A null or empty tag sends nothing; errors and cancellations never report anything.
			if (!TextUtils.isEmpty(tag)) {
				AdobeAnalyticsUtil.trackState(tag);
			}
		}

		@Override
		public void onError(Platform platform, int action, Throwable error) {
		}

		@Override
		public void onCancel(Platform platform, int action) {
		}
	}
}

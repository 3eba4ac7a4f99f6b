/*
 * Holds extra page data: a notice title and URL, a buoy flag with an optional BuoyItem, and a list
 * of FunctionEntrance items. BuoyItem and FunctionEntrance each expose their share fields as a
 * CommonShareInfo, but they differ. BuoyItem builds it once and keeps it, while FunctionEntrance
 * builds a new one on every call. All Strings are returned as stored.
 */
package com.obtelio.bkclient.model.selectpage;

import com.obtelio.bkclient.model.CommonShareInfo;

import java.io.Serializable;
import java.util.List;

public class OtherInfo implements Serializable {

	private String noticeTitle;
	private String noticeUrl;
	/**
	 * A String flag that is independent of buoyItem. buoyItem may be set or null whatever this
	 * holds.
	 */
	private String isShowBuoy;
	private BuoyItem buoyItem;
	/**
	 * Returned as the stored list itself, null until set.
	 */
	private List<FunctionEntrance> functionEntranceList;

	public String getNoticeTitle() {
		return noticeTitle;
	}

	public void setNoticeTitle(String noticeTitle) {
		this.noticeTitle = noticeTitle;
	}

	public String getNoticeUrl() {
		return noticeUrl;
	}

	public void setNoticeUrl(String noticeUrl) {
		this.noticeUrl = noticeUrl;
	}

	public String getIsShowBuoy() {
		return isShowBuoy;
	}

	public void setIsShowBuoy(String isShowBuoy) {
		this.isShowBuoy = isShowBuoy;
	}

	public BuoyItem getBuoyItem() {
		return buoyItem;
	}

	public void setBuoyItem(BuoyItem buoyItem) {
		this.buoyItem = buoyItem;
	}

	public List<FunctionEntrance> getFunctionEntranceList() {
		return functionEntranceList;
	}

	public void setFunctionEntranceList(List<FunctionEntrance> functionEntranceList) {
		this.functionEntranceList = functionEntranceList;
	}

	/**
	 * Holds the buoy image and forward URLs plus four share fields. It also holds a cached
	 * CommonShareInfo built from those fields.
	 */
	public static class BuoyItem implements Serializable {
		private String buoyImageUrl;
		private String buoyForwardUrl;
		private String shareUrl;
		private String shareTitle;
		private String shareImageUrl;
		private String shareContent;
		/**
		 * Cache filled lazily by getShareInfo or directly by setShareInfo. Once filled, it no
		 * longer follows the four share fields.
		 */
		private CommonShareInfo shareInfo;

		public String getBuoyImageUrl() {
			return buoyImageUrl;
		}

		public void setBuoyImageUrl(String buoyImageUrl) {
			this.buoyImageUrl = buoyImageUrl;
		}

		public String getBuoyForwardUrl() {
			return buoyForwardUrl;
		}

		public void setBuoyForwardUrl(String buoyForwardUrl) {
			this.buoyForwardUrl = buoyForwardUrl;
		}

		/**
		 * Builds the share object only when the cache is null. For example, if shareTitle is "A"
		 * at the first call and later set to "B", later calls still return "A", until
		 * setShareInfo(null) clears the cache.
		 */
		public CommonShareInfo getShareInfo() {
			if (shareInfo == null) {
				shareInfo = new CommonShareInfo();
				shareInfo.setShareContent(getShareContent());
				shareInfo.setShareImageUrl(shareImageUrl);
				shareInfo.setShareTitle(shareTitle);
				shareInfo.setShareUrl(shareUrl);
			}
			return shareInfo;
		}

		/**
		 * Replaces the cached object outright. Passing null makes the next getShareInfo rebuild it
		 * from the current share fields.
		 */
		public void setShareInfo(CommonShareInfo mShareInfo) {
			this.shareInfo = mShareInfo;
		}

		public String getShareTitle() {
			return shareTitle;
		}

		public void setShareTitle(String shareTitle) {
			this.shareTitle = shareTitle;
		}

		public String getShareImageUrl() {
			return shareImageUrl;
		}

		public void setShareImageUrl(String shareImageUrl) {
			this.shareImageUrl = shareImageUrl;
		}

		public String getShareContent() {
			return shareContent;
		}

		public void setShareContent(String shareContent) {
			this.shareContent = shareContent;
		}

		public String getShareUrl() {
			return shareUrl;
		}

		public void setShareUrl(String shareUrl) {
			this.shareUrl = shareUrl;
		}

	}

	/**
	 * Describes one entrance by its icon, name and forward URL, plus four share fields with a
	 * function prefix.
	 */
	public static class FunctionEntrance implements Serializable {
		private String entranceIcon;
		private String entranceForwardUrl;
		private String functionShareTitle;
		private String functionShareContent;
		private String functionShareUrl;
		private String functionShareImage;
		private String entranceName;

		/**
		 * Creates a fresh CommonShareInfo on each call, mapping functionShareContent,
		 * functionShareImage, functionShareTitle and functionShareUrl. Unlike BuoyItem, nothing is
		 * cached, so the result always matches the current fields.
		 */
		public CommonShareInfo getShareInfo() {
			CommonShareInfo mShareInfo = new CommonShareInfo();
			mShareInfo.setShareContent(functionShareContent);
			mShareInfo.setShareImageUrl(functionShareImage);
			mShareInfo.setShareTitle(functionShareTitle);
			mShareInfo.setShareUrl(functionShareUrl);
			return mShareInfo;
		}

		public String getEntranceIcon() {
			return entranceIcon;
		}

		public void setEntranceIcon(String entranceIcon) {
			this.entranceIcon = entranceIcon;
		}

		public String getEntranceForwardUrl() {
			return entranceForwardUrl;
		}

		public void setEntranceForwardUrl(String entranceForwardUrl) {
			this.entranceForwardUrl = entranceForwardUrl;
		}

		public String getFunctionShareTitle() {
			return functionShareTitle;
		}

		public void setFunctionShareTitle(String functionShareTitle) {
			this.functionShareTitle = functionShareTitle;
		}

		public String getFunctionShareContent() {
			return functionShareContent;
		}

		public void setFunctionShareContent(String functionShareContent) {
			this.functionShareContent = functionShareContent;
		}

		public String getFunctionShareUrl() {
			return functionShareUrl;
		}

		public void setFunctionShareUrl(String functionShareUrl) {
			this.functionShareUrl = functionShareUrl;
		}

		public String getFunctionShareImage() {
			return functionShareImage;
		}

		public void setFunctionShareImage(String functionShareImage) {
			this.functionShareImage = functionShareImage;
		}

		public String getEntranceName() {
			return entranceName;
		}

		public void setEntranceName(String entranceName) {
			this.entranceName = entranceName;
		}

	}
}

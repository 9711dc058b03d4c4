/*
 * Mutable holder of a banner image address and the address opened on click.
 */
package com.syvivex.common;

/**
 * 广告图片：imageUrl 显示的图片，chickImageUrl 点击后打开的地址 <br>
 */
public class AdPicture {

	private String imageUrl;
	private String chickImageUrl;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setChickImageUrl(String chickImageUrl) {
		this.chickImageUrl = chickImageUrl;
	}

	/** 点击目标地址 */
	public String getUrl() {
		// The click address is read back only through this getter.
		return chickImageUrl;
	}
}

package com.cysanix.smarttouch.sem.tools.dao;

import unnamed.StringUtil;

/**
 * One BER-TLV element read from an APDU response: its tag (one or two bytes, constructed or not),
 * whether its length took an extra byte, its length and its body.
 */
public class TagInfo {
	private boolean hasTag;
	private byte tag1Byte;
	private byte[] tag2Byte;
	private boolean skipLen;
	private int len;
	private byte[] body;

	public void setHasTag(boolean hasTag) {
		this.hasTag = hasTag;
	}

	public boolean getHasTag() {
		return hasTag;
	}

	public void setTag1Byte(byte tag) {
		this.tag1Byte = tag;
		this.tag2Byte = null;
	}

	public void setTag2Byte(byte[] tag) {
		this.tag2Byte = tag;
	}

	/** The number of tag bytes: 1 or 2. */
	public int getTagGbn() {
		return tag2Byte != null ? 2 : 1;
	}

	/** The tag as hex. */
	public String getTagStr() {
		return tag2Byte != null ? StringUtil.toHexString(tag2Byte) : StringUtil.toHexString(new byte[] {tag1Byte});
	}

	public void setSkipLen(boolean skipLen) {
		this.skipLen = skipLen;
	}

	public boolean getSkipLen() {
		return skipLen;
	}

	public void setLen(int len) {
		this.len = len;
	}

	public int getLen() {
		return len;
	}

	public void setBody(byte[] body) {
		this.body = body;
	}

	public byte[] getBody() {
		return body;
	}
}

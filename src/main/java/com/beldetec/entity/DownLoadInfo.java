package com.beldetec.entity;

/**
 * A download in progress (table tb_download): the file's name, its full size and the bytes
 * already saved.
 */
public class DownLoadInfo {
	private int fileSize;
	private int complete;
	private String fileName;

	public int getFileSize() {
		return fileSize;
	}
	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}
	public int getComplete() {
		return complete;
	}
	public void setComplete(int complete) {
		this.complete = complete;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}

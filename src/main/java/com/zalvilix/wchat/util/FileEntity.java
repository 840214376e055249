/*
 * Plain mutable holder for a file path, buffer length, index, limit and id; the no-argument
 * constructor leaves both strings null and the ints zero.
 */
package com.zalvilix.wchat.util;

public class FileEntity 
{
	public FileEntity() 
	{
		super();
	}

	public FileEntity(String filePath, int sendBufLength, int fileIndex, int limit, String fileId) 
	{
		super();
		this.filePath = filePath;
		this.sendBufLength = sendBufLength;
		this.fileIndex = fileIndex;
		this.limit = limit;
		this.fileId = fileId;
	}

	public String filePath;
	public int sendBufLength;
	public int fileIndex;
	public int limit;
	public String fileId;
}

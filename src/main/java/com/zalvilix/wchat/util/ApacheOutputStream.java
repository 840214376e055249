/*
 * Pass-through stream that counts every byte written and, when debugging, prints progress each
 * time another tenth of the expected total has gone through; the bytes still reach the wrapped
 * stream unchanged.
 */
package com.zalvilix.wchat.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ApacheOutputStream extends FilterOutputStream 
{
	private long totalSize;
	private long transferred=0;
	private int preProgress=0;
	private int currentProgress;
	public ApacheOutputStream(OutputStream out,long totalSize) 
	{
		super(out);
		this.totalSize = totalSize;
		if (DebugConfig.DEBUG) {
			System.out.println(totalSize);
		}
	}
    public void write(byte[] b, int off, int len) throws IOException 
    {
    	// FilterOutputStream's array write calls write(int) once per byte, so bytes written as
    	// arrays are counted there too.
    	super.write(b, off, len);
    }
	public void setFileSize()
	{
	}
    public void write(int b) throws IOException
    {
    	transferred++;
    	// progress in steps of ten percent
    	currentProgress= (int) (transferred/(totalSize/10));
    	if (currentProgress>preProgress) {
    		if (DebugConfig.DEBUG) {
    			System.out.println(currentProgress+"0%");
    		}
    		preProgress=currentProgress;
    	}	
        super.write(b); 
    } 
    public void flush() throws IOException 
    {
    	super.flush(); 
    }
    public void close() throws IOException 
    {
    	super.close();
    }
}

/*
 * Multipart request body that adds up each part's length() once, in the constructor, and on
 * writeRequest wraps the output in ApacheOutputStream so progress is measured against that total.
 */
package com.zalvilix.wchat.util;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.httpclient.a.a.d;
import org.apache.commons.httpclient.a.a.e;
import org.apache.commons.httpclient.params.HttpMethodParams;

public class ApacheMultipartEntity extends d 
{
    private long totalSize = 0; 
     
    public ApacheMultipartEntity(e[] parts, HttpMethodParams params) 
    { 
        super(parts, params); 
        for (e part :parts) 
        { 
            try 
            { 
                // A part whose length() throws gets its stack trace printed and adds nothing to
                // the total.
                totalSize += part.length(); 
            }
            catch (IOException e)
            { 
                e.printStackTrace(); 
            } 
        } 
    } 
    public void writeRequest(OutputStream out) throws IOException 
    { 
        super.writeRequest(new ApacheOutputStream(out,totalSize)); 
    } 
}

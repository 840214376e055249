// Stand-in alias for commons-httpclient 3.1: the code imports the shrunk name
// org.apache.commons.httpclient.a.a.d for methods.multipart.MultipartRequestEntity; this class
// hands on to the served commons-httpclient 3.1.
package org.apache.commons.httpclient.a.a;

import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.params.HttpMethodParams;

public class d extends MultipartRequestEntity {
    public d(e[] parts, HttpMethodParams params) {
        super(parts, params);
    }
}

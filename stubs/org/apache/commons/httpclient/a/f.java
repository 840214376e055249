// Stand-in alias for commons-httpclient 3.1: the code imports the shrunk name
// org.apache.commons.httpclient.a.f for methods.GetMethod; this class hands on to the served
// commons-httpclient 3.1.
package org.apache.commons.httpclient.a;

import org.apache.commons.httpclient.methods.GetMethod;

public class f extends GetMethod {
    public f(String uri) {
        super(uri);
    }
}

// Stand-in alias for commons-httpclient 3.1: the code imports the shrunk name
// org.apache.commons.httpclient.a.a.e for methods.multipart.Part (served commons-httpclient 3.1).
package org.apache.commons.httpclient.a.a;

import org.apache.commons.httpclient.methods.multipart.Part;

public abstract class e extends Part {
}

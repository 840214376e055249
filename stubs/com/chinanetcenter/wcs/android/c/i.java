// Stand-in for the Wangsu WCS upload SDK (com.chinanetcenter.wcs, not served; the code calls the
// SDK's minified names): the upload callback: a(JSONObject) on success with the response
// (field "url"), a(HashSet) with the errors on failure, a(long, long) for progress.
package com.chinanetcenter.wcs.android.c;

import org.json.JSONObject;

import java.util.HashSet;

public abstract class i {
    public abstract void a(JSONObject response);

    public abstract void a(HashSet<String> errors);

    public abstract void a(long loaded, long total);
}

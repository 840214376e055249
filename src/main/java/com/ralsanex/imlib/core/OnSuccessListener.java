/*
 * Result callback whose onError does nothing, so subclasses only implement success.
 */
package com.ralsanex.imlib.core;

import com.ralsanex.imlib.common.ImError;
import com.ralsanex.imlib.common.OnResultCallback;

public abstract class OnSuccessListener<T> implements OnResultCallback<T> {

    @Override
    public void onError(ImError error) {

    }

}

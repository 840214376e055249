// Stand-in for RongCloud IM 2.x (io.rong, not served). RongCloud's servers are not here: a plain
// stand-in that keeps what this process sends in memory (no delivery anywhere): a user as the chat UI shows them.
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {
    private final String userId;
    private final String name;
    private final Uri portraitUri;

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public Uri getPortraitUri() {
        return portraitUri;
    }
}

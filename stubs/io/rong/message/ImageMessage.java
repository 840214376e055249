// Stand-in for RongCloud IM 2.x (io.rong, not served). RongCloud's servers are not here: a plain
// stand-in that keeps what this process sends in memory (no delivery anywhere): an image message: its local and remote picture.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {
    private Uri localUri;
    private Uri remoteUri;

    ImageMessage() {
    }

    protected ImageMessage(Parcel in) {
        localUri = in.readParcelable(Uri.class.getClassLoader());
        remoteUri = in.readParcelable(Uri.class.getClassLoader());
    }

    public static ImageMessage obtain(Uri localUri, Uri remoteUri) {
        ImageMessage m = new ImageMessage();
        m.localUri = localUri;
        m.remoteUri = remoteUri;
        return m;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(localUri, flags);
        out.writeParcelable(remoteUri, flags);
    }

    public static final Creator<ImageMessage> CREATOR = new Creator<ImageMessage>() {
        @Override
        public ImageMessage createFromParcel(Parcel in) {
            return new ImageMessage(in);
        }

        @Override
        public ImageMessage[] newArray(int size) {
            return new ImageMessage[size];
        }
    };

    public Uri getLocalUri() {
        return localUri;
    }

    public Uri getRemoteUri() {
        return remoteUri;
    }
}

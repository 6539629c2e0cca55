package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

/**
 * A document read forward through one content stream (ReceiverDispatcher kind 0 reads a range of
 * it): the open stream and how far into the document it stands.
 */
public final class InputStreamHolder {
    public final Context context;
    public final Uri uri;
    public InputStream stream;
    public long position;

    public InputStreamHolder(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }
}

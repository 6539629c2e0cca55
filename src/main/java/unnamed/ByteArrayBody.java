/*
 * Body backed by a byte array, whose media type and length are fixed at construction and returned
 * unchanged by the getters.
 */
package unnamed;

public final class ByteArrayBody extends ByteContent {
    public final Object data;
    public final MediaType2 contentType;
    public final long length;

    public ByteArrayBody(MediaType2 mediaType, Object obj) {
        this.data = obj;
        // A null media type falls back to MediaTypes.DEFAULT, so getContentType never returns
        // null.
        if (mediaType == null)
            mediaType = MediaTypes.DEFAULT;

        this.contentType = mediaType;
        // The cast assumes obj is a byte[]; any other type throws ClassCastException here, and
        // null throws NullPointerException.
        this.length = ((byte[])obj).length;
    }

    @Override
    public final Long getContentLength() {
        return this.length;
    }

    @Override
    public final MediaType2 getContentType() {
        return this.contentType;
    }

    @Override
    public final byte[] bytes() {
        return (byte[])this.data;
    }
}

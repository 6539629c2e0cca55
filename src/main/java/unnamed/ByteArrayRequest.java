/*
 * Request holder for a fixed byte body. It builds its saved request and response from the headers
 * and config, then checks the body length against the configured content length for the method
 * before marking itself ready.
 */
package unnamed;

public final class ByteArrayRequest extends ContextHolder {
    public final byte[] body;
    public final boolean ready;

    public ByteArrayRequest(FlowConfig flowConfig, HeaderSet headerSet, ConfigScope config, byte[] body) {
        super(flowConfig);
        this.body = body;
        this.request = new SavedRequest(this, headerSet);
        this.response = new HttpResponse(this, body, config);
        // Runs after request and response are assigned; if the check throws, construction fails
        // and ready is never set.
        CommonUtils3.checkContentLength(ProtocolConstants.getContentLength(config), body.length, headerSet.getMethod());
        this.ready = true;
    }

    @Override
    public final boolean isReady() {
        return this.ready;
    }

    @Override
    public final Object getContent() {
        return GeneralUtils.wrapBytes(this.body);
    }
}

/*
 * Value source bound to one AdResponse, whose get_2 returns the result of one of sixteen static
 * calls picked by kind, each given that response.
 */
package unnamed;

import io.bidmachine.AdObjectImpl;
import io.bidmachine.AdRequest;
import io.bidmachine.AdResponse;
import io.bidmachine.AdResponseAdProcessCallback;
import io.bidmachine.utils.lazy.LazyValue;

public final class ResponseLazyValue implements LazyValue {
    /**
     * Kind 0 goes to AdObjectImpl, 1 to AdRequest, and 2 through 7 to AdResponse. Kinds 8 through
     * 14 and any other value, for example 20, go to AdResponseAdProcessCallback.
     */
    public final byte kind;
    public final AdResponse response;

    public ResponseLazyValue(AdResponse response, byte kind) {
        this.kind = kind;
        this.response = response;
    }

    @Override
    public final Object get_2() {
        // Nothing is cached here, so each call runs the selected static method again.
        switch (this.kind) {
            case 0:
                return AdObjectImpl.a(this.response);
            case 1:
                return AdRequest.k(this.response);
            case 2:
                return AdResponse.e(this.response);
            case 3:
                return AdResponse.f(this.response);
            case 4:
                return AdResponse.c(this.response);
            case 5:
                return AdResponse.g(this.response);
            case 6:
                return AdResponse.b(this.response);
            case 7:
                return AdResponse.d(this.response);
            case 8:
                return AdResponseAdProcessCallback.c(this.response);
            case 9:
                return AdResponseAdProcessCallback.j(this.response);
            case 10:
                return AdResponseAdProcessCallback.h(this.response);
            case 11:
                return AdResponseAdProcessCallback.a(this.response);
            case 12:
                return AdResponseAdProcessCallback.d(this.response);
            case 13:
                return AdResponseAdProcessCallback.m(this.response);
            case 14:
                return AdResponseAdProcessCallback.e(this.response);
            default:
                return AdResponseAdProcessCallback.n(this.response);
        }
    }
}

/*
 * Adapts a stored presenter to a one-argument Consumer: the opcode chosen at construction picks
 * one of six static presenter helpers. Each helper is given the presenter and the accepted value,
 * cast to RichMediaAdContentView, Whatever or Boolean. Pair the opcode with the value type that
 * will be delivered, or accept throws ClassCastException.
 */
package unnamed;

import com.smaato.sdk.core.util.Whatever;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.mraid.presenter.MraidPresenterImpl;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;

public final class MraidPresenterConsumer implements Consumer {
    public final byte opcode;
    public final MraidPresenterImpl presenter;

    public MraidPresenterConsumer(MraidPresenterImpl mraidPresenterImpl, byte i) {
        this.opcode = i;
        this.presenter = mraidPresenterImpl;
    }

    @Override
    public final void accept(Object object) {
        byte b = opcode;
        MraidPresenterImpl mraidPresenterImpl = presenter;
        // 0 and the default take a view, 1 to 3 take a Whatever value and 4 takes a Boolean; any
        // byte above 4 or below 0 goes to the default.
        switch (b) {
            case 0:
                MraidPresenterImpl.d(mraidPresenterImpl, (RichMediaAdContentView) object);
                return;
            case 1:
                MraidPresenterImpl.h(mraidPresenterImpl, (Whatever) object);
                return;

            case 2:
                MraidPresenterImpl.e(mraidPresenterImpl, (Whatever) object);
                return;
            case 3:
                MraidPresenterImpl.l(mraidPresenterImpl, (Whatever) object);
                return;
            case 4:
                MraidPresenterImpl.c(mraidPresenterImpl, (Boolean) object);
                return;
            default:
                MraidPresenterImpl.i(mraidPresenterImpl, (RichMediaAdContentView) object);
        }
    }
}

/*
 * Coroutine body that opens a 7-Zip-JBinding archive from a stored input stream, with the mode
 * byte choosing the format: 0 forces UDF, 1 forces ISO, and any other value leaves detection to
 * the library. invoke builds a fresh instance through create, which carries the stream and mode
 * over to the new completion, and then runs invokeSuspend with Unit. invokeSuspend first rethrows
 * a failed resume result and then tries the open. Any throwable from the open is swallowed, so the
 * caller gets null rather than an exception.
 */
package unnamed;

import com.torbera.sevenzipjbinding.ArchiveFormat;
import com.torbera.sevenzipjbinding.IInArchive;
import com.torbera.sevenzipjbinding.IInStream;
import com.torbera.sevenzipjbinding.SevenZip;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ArchiveOpenFunction extends ArityLambda2 implements Function2 {
    /**
     * Selects the format in invokeSuspend; create copies it, mapping every value other than 0 and
     * 1 to 2.
     */
    public final byte mode;
    public final IInStream stream;

    public ArchiveOpenFunction(IInStream iInStream, Continuation c, final byte mode) {
        super(2, c);
        this.mode = mode;
        this.stream = iInStream;
    }

    /**
     * Every mode other than 0 or 1 becomes 2 in the copy, and 2 still means auto-detection.
     */
    @Override
    public final Continuation create(Object obj, Continuation completion) {
        byte mode = this.mode;
        IInStream iInStream = this.stream;
        switch (mode) {
            case 0:
                return new ArchiveOpenFunction(iInStream, completion, (byte) 0);
            case 1:
                return new ArchiveOpenFunction(iInStream, completion, (byte) 1);
            default:
                return new ArchiveOpenFunction(iInStream, completion, (byte) 2);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        byte mode = this.mode;
        Unit unit = Unit.INSTANCE;
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation completion = (Continuation) obj2;
        switch (mode) {
            case 0:
                return ((ArchiveOpenFunction) create(coroutineScope, completion)).invokeSuspend(unit);
            case 1:
                return ((ArchiveOpenFunction) create(coroutineScope, completion)).invokeSuspend(unit);
            default:
                return ((ArchiveOpenFunction) create(coroutineScope, completion)).invokeSuspend(unit);
        }
    }

    /**
     * Returns the opened archive or null. For example, mode 1 on a stream that is not ISO makes
     * openInArchive throw; the catch ignores it and null is returned.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        byte mode = this.mode;
        IInStream iInStream = this.stream;
        IInArchive archive = null;
        switch (mode) {
            case 0:
                CommonUtils4.throwIfFailed(obj);

                try {
                    archive = SevenZip.openInArchive(ArchiveFormat.UDF, iInStream);
                } catch (Throwable th) {
                }
                return archive;
            case 1:
                CommonUtils4.throwIfFailed(obj);

                try {
                    archive = SevenZip.openInArchive(ArchiveFormat.ISO, iInStream);
                } catch (Throwable th2) {
                }
                return archive;
            default:
                CommonUtils4.throwIfFailed(obj);

                // A null format lets the library detect the archive type.
                try {
                    archive = SevenZip.openInArchive(null, iInStream);
                } catch (Throwable th3) {
                }
                return archive;
        }
    }
}

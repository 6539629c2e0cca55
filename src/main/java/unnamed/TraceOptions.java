/*
 * One Function1 whose behavior is picked by caseId, with 29 numbered cases and a default branch
 * for any other value. Some cases do work themselves: they launch a background ad task, format a
 * byte as hex, collapse spaces, convert map entries between String and StringKey keys, return a
 * throwable's cause, or register hooks and interceptors on a PluginBuilder. The rest cast the
 * argument and pass it to a library helper, returning that helper's result. Most branches call
 * getClass on the argument first, which throws NullPointerException for null input.
 */
package unnamed;

import android.animation.Animator;

import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.AnnotatedStringKt;
import androidx.compose.ui.text.font.FontFamilyResolverImpl;
import androidx.compose.ui.text.font.TypefaceResult;
import androidx.core.animation.AnimatorKt;
import androidx.datastore.core.CorruptionException;
import androidx.tracing.EmptyTraceContext;

import com.google.android.gms.appset.AppSetIdInfo;
import com.google.firebase.sessions.FirebaseSessionsComponent;
import com.inmobi.media.E3;
import com.inmobi.media.F1;
import com.inmobi.media.N2;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.Map;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineDispatcher;

import okhttp3.Dns;

public final class TraceOptions implements Function1 {
    /**
     * Chosen at construction and fixed afterwards. A value with no case of its own falls through
     * to the default branch.
     */
    public final byte caseId;

    public TraceOptions(byte b) {
        this.caseId = b;
    }

    @Override 
    public final Object invoke(Object obj) {
        switch (this.caseId) {
            case 0:
                String str = (String) obj;
                str.getClass();
                // Launches a SuspendTaskLambda of kind 0 for this string on
                // AdsManager.backgroundScope and returns at once, without waiting for it.
                Coroutines.launch(AdsManager.backgroundScope, null, null, new SuspendTaskLambda(str, null, (byte) 0), 3);
                return Unit.INSTANCE;
            case 1:
                ((HttpsURLConnection) obj).getClass();
                // Cases 1 and 2 only check that the connection is not null, then return Unit.
                return Unit.INSTANCE;
            case 2:
                ((HttpURLConnection) obj).getClass();
                return Unit.INSTANCE;
            case 3:
                return AnimatorKt.b((Animator) obj);
            case 4:
                return AnimatorKt.a((Animator) obj);
            case 5:
                return AnnotatedStringKt.c((AnnotatedString.Annotation) obj);
            case 6:
                CharSequence charSequence = (CharSequence) obj;
                charSequence.getClass();
                // The length is counted in chars, so a character outside the BMP counts as 2.
                return Integer.valueOf(charSequence.length());
            case 7:
                byte byteValue = ((Byte) obj).byteValue();
                // Negative bytes are formatted as unsigned by Formatter, so (byte) -1 gives "FF",
                // and 10 gives "0A".
                String format = String.format("%02X", Arrays.copyOf(new Object[]{Byte.valueOf(byteValue)}, 1));
                return format;
            case 8:
                PluginBuilder host = (PluginBuilder) obj;
                host.getClass();
                // Registers one handler on the request hook and one on the response hook of the
                // plugin being built.
                host.on(RequestHook.INSTANCE, new RequestHandler(3, null));
                host.on(ResponseHook.INSTANCE, new ResponseHandler(2, null, (byte) 0));
                return Unit.INSTANCE;
            case 9:
                Map.Entry entry = (Map.Entry) obj;
                entry.getClass();
                // Cases 9 and 10 are inverses: 9 unwraps a StringKey key to its String value, and
                // 10 wraps a String key in a new StringKey, keeping the entry's value.
                return new EntryPair(((StringKey) entry.getKey()).value, entry.getValue());
            case 10:
                Map.Entry entry2 = (Map.Entry) obj;
                entry2.getClass();
                String str2 = (String) entry2.getKey();
                str2.getClass();
                return new EntryPair(new StringKey(str2), entry2.getValue());
            case 11:
                StringKey stringKey = (StringKey) obj;
                stringKey.getClass();
                return stringKey.value;
            case 12:
                String str3 = (String) obj;
                str3.getClass();
                return new StringKey(str3);
            case 13:
                HttpMethod httpMethod = (HttpMethod) obj;
                httpMethod.getClass();
                // Returns the length of the method's value string, for example 3 for "GET".
                return Integer.valueOf(httpMethod.value.length());
            case 14:
                Throwable th = (Throwable) obj;
                th.getClass();
                return th.getCause();
            case 15:
                ContextElement element = (ContextElement) obj;
                // Returns null when the element is not a dispatcher, so this case does no null
                // check and does not throw.
                return element instanceof CoroutineDispatcher ? (CoroutineDispatcher) element : null;
            case 16:
                PendingQueues pendingQueues = (PendingQueues) obj;
                pendingQueues.getClass();
                // Turns the queues off and appends a new SuspendTask2, in that order.
                pendingQueues.enabled = false;
                pendingQueues.tasks.add(new SuspendTask2(2, null));
                return Unit.INSTANCE;
            case 17:
                String str4 = (String) obj;
                str4.getClass();
                String obj3 = StringUtils3.trim(str4).toString();
                Pattern compile = Pattern.compile(" {2,}");
                compile.getClass();
                obj3.getClass();
                // Trims first and then replaces each run of two or more spaces with one space: "
                // a   b " becomes "a b". Tabs and other whitespace inside the text are kept.
                String replaceAll = compile.matcher(obj3).replaceAll(" ");
                replaceAll.getClass();
                return replaceAll;
            case 18:
                String str5 = (String) obj;
                str5.getClass();
                return StringUtils3.parse(str5);
            case 19:
                return Dns.Record.ServiceMetadata.a((InetAddress) obj);
            case 20:
                PluginBuilder host2 = (PluginBuilder) obj;
                host2.getClass();
                PipelineInterceptor interceptor = new PipelineInterceptor(3, null);
                // The interceptor is added at PipelinePhases.target of the client's pipeline, not
                // through the builder's hooks.
                host2.client.pipeline.intercept(PipelinePhases.target, interceptor);
                return Unit.INSTANCE;
            case 21:
                return E3.a((N2) obj);
            case 22:
                return EmptyTraceContext.b((String) obj);
            case 23:
                // Cases 14, 23, 24, 25 and 27 all return the cause, which is null when none was
                // set; only case 14 checks for null input first.
                return ((Throwable) obj).getCause();
            case 24:
                return ((Throwable) obj).getCause();
            case 25:
                return ((Throwable) obj).getCause();
            case 26:
                return F1.a((AppSetIdInfo) obj);
            case 27:
                return ((Throwable) obj).getCause();
            case 28:
                return FirebaseSessionsComponent.MainModule.Companion.c((CorruptionException) obj);
            default:
                // Every caseId above 28 ends here, so a wrong id shows up as a ClassCastException
                // on the argument.
                return FontFamilyResolverImpl.c((TypefaceResult.Immutable) obj);
        }
    }

    /**
     * The host argument is ignored; this constructor only fixes caseId at 16, the branch that
     * disables PendingQueues.
     */
    public TraceOptions(PendingQueuesHost host) {
        this.caseId = (byte) 16;
    }
}

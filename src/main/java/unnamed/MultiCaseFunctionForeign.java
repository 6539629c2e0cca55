package unnamed;

// Foreign (ad-SDK / library) cases moved verbatim out of MultiCaseFunction.java; stays out of the build.
class MultiCaseFunctionForeign {
import kotlinx.coroutines.DisposableHandle;
import androidx.collection.ObjectList;
import androidx.collection.OrderedScatterSet;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.MovableContentState;
import androidx.compose.runtime.MovableContentStateReference;
import androidx.datastore.core.CorruptionException;
import androidx.navigationevent.NavigationEventTransitionState;
import androidx.navigationevent.compose.NavigationEventHandlerKt;
import androidx.navigationevent.compose.NavigationEventState;
import com.google.firebase.sessions.FirebaseSessionsComponent;
import com.google.firebase.sessions.SessionDataSerializer;
import com.inmobi.media.Ek;
import com.inmobi.media.Ha;
import com.inmobi.media.Kc;
import com.inmobi.media.N2;
import io.bidmachine.BidMachine;
import io.bidmachine.internal.A;
import java.io.IOException;
import okhttp3.internal.cache.DiskLruCache;
import okio.ForwardingFileSystem;
import okio.Path;
    /**
     * The token is never stored; this constructor only fixes v to 25 so invoke unlocks the holder
     * with a null owner.
     */
    public MultiCaseFunction(LockHolder lockHolder, LockToken token) {
        this.v = 25;
        this.target = lockHolder;
    }

            case 0:
                Object obj2 = this.target;
                // The identity check keeps a collection that contains itself from recursing while
                // being rendered.
                return obj == (BaseCollection) obj2 ? "(this Collection)" : String.valueOf(obj);
            case 1:
                JsonTreeWriter writer = (JsonTreeWriter) this.target;
                kotlinx.serialization.json.b element = (kotlinx.serialization.json.b) obj;
                Objects.requireNonNull(element);
                // The element is stored under the most recent tag, so tags must not be empty here.
                writer.putElement((String) ListUtils.last(writer.tags), element);
                return Unit.INSTANCE;
            case 2:
                BaseMap map = (BaseMap) this.target;
                Map.Entry entry = (Map.Entry) obj;
                Objects.requireNonNull(entry);
                Object key = entry.getKey();
                // Key and value both get the identity check, so a map holding itself prints a
                // marker instead of recursing.
                StringBuilder sb = new StringBuilder(key == map ? "(this Map)" : String.valueOf(key));
                sb.append('=');
                Object value = entry.getValue();
                sb.append(value == map ? "(this Map)" : String.valueOf(value));
                return sb.toString();
            case 3:
                return BidMachine.o((String) this.target, (A) obj);
            case 4:
                StringBuilder sb2 = (StringBuilder) this.target;
                Byte b = (Byte) obj;
                byte byteValue = b.byteValue();
                // Space becomes %20, not a plus sign.
                if (byteValue == 32) {
                    sb2.append("%20");
                } else if (UrlEncoding.ALLOWED_CHARS.contains(b) || UrlEncoding.EXTRA_ALLOWED.contains(b)) {
                    // Allowed bytes are appended unchanged, and everything else is
                    // percent-encoded.
                    sb2.append((char) byteValue);
                } else {
                    sb2.append(UrlEncoding.percentEncode(byteValue));
                }
                return Unit.INSTANCE;
            case 5:
                return ComposerImpl.c(this.target, obj);
            case 7:
                ((com.moloco.sdk.internal.http.c) this.target).invoke((ClientConfig) obj);
                return Unit.INSTANCE;
            case 8:
                ((BaseJob) this.target).complete();
                return Unit.INSTANCE;
            case 9:
                return DiskLruCache.a((DiskLruCache) this.target, (IOException) obj);
            case 10:
                return Ek.a((Ek) this.target, (N2) obj);
            case 11:
                return FirebaseSessionsComponent.MainModule.Companion.d((SessionDataSerializer) this.target, (CorruptionException) obj);
            case 12:
                return ForwardingFileSystem.a((ForwardingFileSystem) this.target, (Path) obj);
            case 13:
            case 14:
                return Ha.a((Ha) this.target, (com.inmobi.media.bf) obj);
            case 15:
                CacheEntryAccessor cacheEntryAccessor = (CacheEntryAccessor) this.target;
                FlowConfig flowConfig = (FlowConfig) obj;
                Objects.requireNonNull(flowConfig);
                // The registry is created once per flowConfig and reused by later plugins.
                InstanceRegistry instanceRegistry = (InstanceRegistry) flowConfig.attributes.computeIfAbsent(PluginRegistryHolder.pluginRegistry, new DefaultValueProvider((byte) 13));
                Object obj3 = flowConfig.config.pluginConfigurations.get(cacheEntryAccessor.getKey());
                // A plugin with no configuration under its key fails here with a
                // NullPointerException.
                Objects.requireNonNull(obj3);
                // The instance is registered only after install returns, so a throwing install
                // leaves the registry without it.
                Object c = cacheEntryAccessor.prepare((Function1) obj3);
                cacheEntryAccessor.install(c, flowConfig);
                instanceRegistry.put(cacheEntryAccessor.getKey(), c);
                return Unit.INSTANCE;
            case 16:
                ((ClosableEngine) this.target).close();
                return Unit.INSTANCE;
            case 17:
                NonCancellingChildJob nonCancellingChildJob = (NonCancellingChildJob) this.target;
                Throwable th = (Throwable) obj;
                Logger logger = EngineLog.LOGGER;
                // A failed engine job cancels the request with the error as cause; a normal
                // completion just completes it.
                if (th != null) {
                    logger.trace("Cancelling request because engine Job failed with error: " + th);
                    BlockInflater.cancelWithMessage(nonCancellingChildJob, "Engine failed", th);
                } else {
                    logger.trace("Cancelling request because engine Job completed");
                    nonCancellingChildJob.complete();
                }
                return Unit.INSTANCE;
            case 18:
                ((DisposableHandle) this.target).dispose();
                return Unit.INSTANCE;
            case 19:
                RequestConfigBuilder requestConfigBuilder = (RequestConfigBuilder) this.target;
                Throwable th2 = (Throwable) obj;
                NonCancellingChildJob nonCancellingChildJob2 = requestConfigBuilder.context;
                // A null throwable means success; otherwise the failure is recorded as the job's
                // completion state.
                if (th2 == null) {
                    nonCancellingChildJob2.complete();
                } else {
                    nonCancellingChildJob2.makeCompleting(new ExceptionState(th2, false));
                }
                return Unit.INSTANCE;
            case 20:
                ((ExceptionHandlingScope) this.target).cancel(null);
                return Unit.INSTANCE;
            case 21:
            case 22:
                return Kc.a((int[]) this.target, (N2) obj);
            case 23:
                return ((MatchGroupSet) this.target).getGroup((Integer) obj);
            case 24:
                return MovableContentState.a((MovableContentState) this.target, (MovableContentStateReference) obj);
            case 25:
                ((LockHolder) this.target).unlock(null);
                return Unit.INSTANCE;
            case 26:
                return NavigationEventHandlerKt.j((NavigationEventState) this.target, (NavigationEventTransitionState) obj);
            case 27:
                return ObjectList.a((ObjectList) this.target, obj);
            case 28:
                return OrderedScatterSet.a((OrderedScatterSet) this.target, obj);
    // MultiCaseFunction (moved by CORE): kind 6, the decompiled version's PartitionDialog.refresh() (no such method in this version's PartitionDialog): no creator
            case 6:
                ((PartitionDialog) this.target).refresh();
                return Unit.INSTANCE;
}

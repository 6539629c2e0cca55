/*
 * Applies a plugin's default request settings to an outgoing HTTP request builder. It makes a
 * fresh default builder seeded with the request's headers and runs the plugin's configure block on
 * it. It then merges the result back into the request. Headers are reconciled against a snapshot
 * taken before the block ran. The URL is rebuilt from the default endpoint only when the request
 * has no host. Default attributes fill only keys the request lacks, and the request's headers are
 * finally replaced by the reconciled set. invoke creates a new instance for each call that carries
 * the pipeline context, and invokeSuspend does the work without suspending and returns Unit.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class DefaultRequestSuspendLambda extends SuspendLambdaBase implements Function3 {
    /**
     * Holds the pipeline context given to invoke. Its scopeValue is read as the request builder,
     * so this field must be set before invokeSuspend runs.
     */
    public ScopeHandler cancellationTimer;
    public final DefaultRequestPlugin outer;

    public DefaultRequestSuspendLambda(DefaultRequestPlugin plugin, Continuation continuation) {
        super(3, continuation);
        this.outer = plugin;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        ScopeHandler context = (ScopeHandler) obj;
        Continuation continuation = (Continuation) obj3;
        // A new instance per call keeps each request's context apart from the plugin-held
        // instance. The third argument becomes the continuation and the second is not read.
        DefaultRequestSuspendLambda lambda = new DefaultRequestSuspendLambda(this.outer, continuation);
        lambda.cancellationTimer = context;
        Unit unit = Unit.INSTANCE;
        // The body runs directly, and Unit is returned whatever invokeSuspend yields.
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CommonUtils4.throwIfFailed(obj);
        ScopeHandler pipelineContext = this.cancellationTimer;
        // The URL text is captured before anything changes, so the final debug line can show both
        // the old and the new URL.
        String obj2 = ((RequestConfigBuilder) pipelineContext.scopeValue).urlParts.toString();
        DefaultRequestBuilder builder = new DefaultRequestBuilder();
        RequestConfigBuilder httpBuilder = (RequestConfigBuilder) pipelineContext.scopeValue;
        ListMultimap httpHeaders = httpBuilder.headers;
        ListMultimapBase headers = builder.headers;
        // The default builder starts with a copy of the request's headers. origin is the backing
        // map of those copied headers, so removals through origin change builder.headers as well.
        ImageFileUtils.copyEntries(headers, httpHeaders);
        Map<String, List<String>> origin = (Map) headers.backing;
        // snapshot of the headers taken before the configure block runs
        Map<String, List<String>> originClone = new StringKeyedMap();
        for (Map.Entry<String, List<String>> entry : origin.entrySet()) {
            String key = entry.getKey();
            List<String> value = entry.getValue();
            // Each value list is copied, so the configure block's edits to the live lists cannot
            // alter the snapshot.
            ArrayList copy = new ArrayList(value.size());
            Iterator iterator = value.iterator();
            while (iterator.hasNext()) {
                Object item = iterator.next();
                String text = (String) item;
                copy.add(text);
            }
            originClone.put(key, copy);
        }
        // Everything after this call compares the builder against the snapshot or reads from it to
        // find and apply what the block set.
        this.outer.configureBlock.invoke(builder);
        Set<Map.Entry<String, List<String>>> immutableCopy = originClone.entrySet();
        Set<Map.Entry<String, List<String>>> mutable = Collections.unmodifiableSet(immutableCopy);
        Iterator<Map.Entry<String, List<String>>> entryIterator = mutable.iterator();
        while (entryIterator.hasNext()) {
            Map.Entry<String, List<String>> entry = entryIterator.next();
            String key = entry.getKey();
            List<String> originalValues = entry.getValue();
            // For each header that existed before the block, three cases apply. If the block
            // removed it, the old values are put back. If the block changed it, the old values are
            // restored and only values not among them are appended, except for Cookie, which keeps
            // the block's values. For example, [a] changed to [b] ends as [a, b], and headers the
            // block left alone are untouched.
            List<String> value = headers.getList(key);
            if (value == null) {
                headers.putAll(key, originalValues);
            } else if (!value.equals(originalValues)) {
                List list = HopByHopHeaders.HOP_BY_HOP_HEADERS;
                if (!key.equals("Cookie")) {
                    origin.remove(key);
                    headers.putAll(key, originalValues);
                    List<String> extracted = origin.get(key);
                    Set presentValues = extracted != null ? ListUtils.toSet(extracted) : EmptySet.EMPTY;
                    ArrayList remaining = new ArrayList();
                    for (String element : value) {
                        if (!presentValues.contains(element)) {
                            remaining.add(element);
                        }
                    }
                    headers.putAll(key, remaining);
                }
            }
        }
        ServerEndpoint buildEndPnt = builder.endpointBuilder.build();
        URLProtocol buildProtocol = buildEndPnt.scheme;
        DiskImageOps users = DefaultRequestPlugin.pluginInstance;
        UrlBuilder urlBuilder = httpBuilder.urlParts;
        // A protocol the request already has wins, and the endpoint's scheme only fills in a
        // missing one.
        if (urlBuilder.protocol == null) {
            urlBuilder.protocol = buildProtocol;
        }
        // without a host the default URL is taken and the request's own parts are laid over it
        if (urlBuilder.host.length() <= 0) {
            UrlBuilder newurl = new UrlBuilder();
            newurl.protocol = buildProtocol;
            newurl.host = buildEndPnt.host;
            int port = buildEndPnt.port;
            // Port 0 counts as unset, so an endpoint port of 0 falls back to the scheme's default
            // port, while 8080 is kept.
            Integer num = port == 0 ? null : Integer.valueOf(port);
            newurl.setPort(num == null ? (int) buildEndPnt.schemeOrDefault.defaultPort : num.intValue());
            ImageFileUtils.setUriPath(newurl, (String) buildEndPnt.lazyUrl.getValue());
            newurl.encodedHost = (String) buildEndPnt.lazyHost.getValue();
            newurl.encodedPort = (String) buildEndPnt.lazyPort.getValue();
            PlainMemoryAccessor helper = new PlainMemoryAccessor();
            helper.appendAll(QueryStringParser.parse((String) buildEndPnt.lazyUri.getValue()));
            newurl.parameters = helper;
            newurl.encodedParameters = new WrappedResource(helper);
            String value = (String) buildEndPnt.lazyPath.getValue();
            newurl.encodedPath = value;
            newurl.secure = buildEndPnt.secure;
            newurl.protocol = urlBuilder.protocol;
            // The request's port overrides the default only when it is nonzero.
            int port2 = urlBuilder.port;
            if (port2 != 0) {
                newurl.setPort(port2);
            }
            List<String> segments = newurl.pathSegments;
            List<String> mergeTwo = urlBuilder.pathSegments;
            if (!mergeTwo.isEmpty()) {
                // The request's path replaces the default outright when the default has no
                // segments or the request's path starts with an empty segment. Otherwise the
                // default's last segment is dropped and the request's segments are appended: [api,
                // v1, x] with [users] gives a size of 3+1-1 = 3 and [api, v1, users].
                if (segments.isEmpty() || ((CharSequence) ListUtils.first(mergeTwo)).length() == 0) {
                    segments = mergeTwo;
                } else {
                    int size = segments.size() + mergeTwo.size() - 1;
                    ListBuilder mergedSegments = new ListBuilder(size);
                    int primaryLength = segments.size() - 1;
                    for (int i = 0; i < primaryLength; i++) {
                        mergedSegments.add(segments.get(i));
                    }
                    mergedSegments.addAll((Collection) mergeTwo);
                    segments = ListFactory.build(mergedSegments);
                }
            }
            newurl.pathSegments = segments;
            // A non-empty encoded path from the request replaces the default's encoded path.
            if (urlBuilder.encodedPath.length() > 0) {
                String value2 = urlBuilder.encodedPath;
                newurl.encodedPath = value2;
            }
            // The default query parameters are set aside before newurl takes the request's own
            // parameters object. Each default name the request lacks is then added into that
            // object, so default a=1&b=2 with request b=3 gives a=1 and b=3.
            ListMultimapBase keys = new PlainMemoryAccessor();
            ImageFileUtils.copyEntries(keys, newurl.parameters);
            PlainMemoryAccessor parameters2 = urlBuilder.parameters;
            newurl.parameters = parameters2;
            newurl.encodedParameters = new WrappedResource(parameters2);
            for (Map.Entry entry : (Set<Map.Entry>) keys.entries()) {
                String name = (String) entry.getKey();
                List values = (List) entry.getValue();
                ListMultimapBase parameters = newurl.parameters;
                if (!((Map) parameters.backing).containsKey(name)) {
                    newurl.parameters.putAll(name, values);
                }
            }
            BlockInflater.copyFrom(urlBuilder, newurl);
        }
        InstanceRegistry defaultAttributes = builder.attributes;
        List<AttributeKey> attributeKeys = ListUtils.toList(defaultAttributes.getInstances().keySet());
        // Keys are first collected into a separate list. A default attribute is copied only when
        // the request does not already hold its key.
        for (AttributeKey attributeKey : attributeKeys) {
            InstanceRegistry requestAttributes = httpBuilder.attributes;
            if (!requestAttributes.getInstances().containsKey(attributeKey)) {
                httpBuilder.attributes.put2(attributeKey, defaultAttributes.require(attributeKey));
            }
        }
        // The request's headers are cleared and refilled from a copy of the reconciled default
        // headers, so the refill shares no lists with the default builder. Each entry goes through
        // a MultiInvoker bound to the request's headers.
        httpBuilder.headers.clear();
        ListMultimap targetHeaders = httpBuilder.headers;
        Map<String, List<String>> mergedHeaders = new StringKeyedMap();
        for (Map.Entry<String, List<String>> entry : origin.entrySet()) {
            String key = entry.getKey();
            List<String> value = entry.getValue();
            ArrayList copy = new ArrayList(value.size());
            for (String item : value) {
                copy.add(item);
            }
            mergedHeaders.put(key, copy);
        }
        Function2 appendHeader = new MultiInvoker(targetHeaders, (byte) 7);
        for (Map.Entry<String, List<String>> entry : mergedHeaders.entrySet()) {
            appendHeader.invoke(entry.getKey(), entry.getValue());
        }
        HttpLogger.logger.debug(EnumUtils.startMessage("Applied DefaultRequest to ", obj2, ". New url: ").append(httpBuilder.urlParts).toString());
        return Unit.INSTANCE;
    }
}

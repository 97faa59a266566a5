// Moved from src/main/java/unnamed/ComponentAdapter.kt: library members merged into ComponentAdapter (Tink protobuf, HandlerCompat, Facebook ad views, Crashlytics breadcrumbs, toolbar menus, DRM, app links, OkHttp pool); only the app-open load callback is the app's.
import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import com.app.webview.Providers.Ads.Google.AdMob.AppOpen
import com.facebook.ads.internal.api.AdComponentFrameLayout
import com.facebook.ads.internal.api.AdComponentViewParentApi
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import dramerex.AppOpenAd
import java.io.IOException
import java.io.StringWriter
import java.lang.reflect.InvocationTargetException
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONException
import org.json.JSONObject

// Each method expects [target] to hold the object type that the matching constructor stored.
public open class ComponentAdapter :
    MenuBuilderCallback,
    AdComponentViewParentApi,
    PageChangeCallback,
    AppOpenLoadCallback,
    BreadcrumbHandlerRegistry,
    AppExceptionLogger,
    SuccessContinuation<AppSettings, Void>,
    BreadcrumbEventReceiver,
    TaskResultMapper {

    /**
     * Each method casts this to its own type. A wrong type throws ClassCastException, and null
     * fails any non-null cast.
     */
    @JvmField
    public var target: Any? = null

    /**
     * Each listed code stores a different object. Any other code stores a lazy holder, which
     * getPreferences resolves on first use.
     */
    public constructor(type: Int) {
        // Every branch assigns target exactly once, and the code chosen here decides which methods
        // can work later: 1 gives a CompositeMessageInfoFactory, 17 the flow that currentState and
        // updateState read, 18 a main-thread Handler, and any unlisted code, such as 0, the lazy
        // that getPreferences resolves.
        when (type) {
            1 -> {
                val schemas = ProtobufSchemas.INSTANCE
                // The declared type is nullable because invoke returns whatever getInstance gives,
                // and the as-cast lets null through.
                val descriptorFactory: MessageInfoFactory? =
                    try {
                        // Looked up by name and invoked statically. A missing class or a failing
                        // call uses EMPTY_FACTORY instead of failing construction, and a null
                        // result is kept as null in the array.
                        Class.forName("com.google.crypto.tink.shaded.protobuf.DescriptorMessageInfoFactory")
                            .getDeclaredMethod("getInstance")
                            .invoke(null) as MessageInfoFactory?
                    } catch (e: Exception) {
                        // The fallback is one shared companion instance, so every composite built
                        // after a failed lookup holds the same EMPTY_FACTORY object.
                        EMPTY_FACTORY
                    }
                // The basic factory always sits at index 0, and index 1 holds the descriptor
                // factory, its fallback or null.
                val factories = arrayOf<MessageInfoFactory?>(BasicMessageInfoFactory.INSTANCE, descriptorFactory)
                val composite = CompositeMessageInfoFactory()
                composite.factories = factories
                val utf8 = Internal.UTF_8
                // Only the composite is stored, and the constructor keeps no other reference to
                // it.
                target = composite
            }

            // Types 7, 8, 10, 19 and 23 each store a new empty or zeroed object, so two adapters
            // never share one.
            7 -> target = AtomicInteger(0)
            8 -> target = CopyOnWriteArrayList<Any>()
            10 -> target = Bundle()
            // Starts at StateDefaults.INITIAL, which updateState always replaces with the first
            // state it is given.
            17 -> target = MutableStateFlow(StateDefaults.INITIAL)
            18 -> {
                // Both branches bind the Handler to the main looper, so its messages run on the
                // main thread whichever path builds it.
                val mainLooper = Looper.getMainLooper()
                val handler: Handler
                // Handler.createAsync exists from API 28. Older levels reach the hidden (Looper,
                // Callback, boolean) constructor by reflection, passing true for the async flag.
                if (Build.VERSION.SDK_INT >= 28) {
                    // Messages from an async Handler are not held back by synchronization barriers
                    // in the message queue.
                    handler = Api28Impl.createAsync(mainLooper)
                } else {
                    handler = try {
                        val parameterTypes = arrayOf<Class<*>?>(
                            Looper::class.java,
                            Handler.Callback::class.java,
                            Boolean::class.javaPrimitiveType,
                        )
                        // The null argument is the Callback, so messages reach the Handler's own
                        // handleMessage, and true marks its messages asynchronous.
                        Handler::class.java.getDeclaredConstructor(*parameterTypes)
                            .newInstance(mainLooper, null, true)
                    } catch (e: IllegalAccessException) {
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                        Handler(mainLooper)
                    } catch (e: InstantiationException) {
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                        Handler(mainLooper)
                    } catch (e: NoSuchMethodException) {
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                        Handler(mainLooper)
                    } catch (e: InvocationTargetException) {
                        // A failure thrown inside the constructor itself is not swallowed.
                        // Unchecked causes are rethrown unchanged, and any other cause goes to
                        // ErrorUtils.rethrow.
                        val cause = e.cause
                        if (cause is RuntimeException) {
                            throw cause
                        }
                        if (cause is Error) {
                            throw cause
                        }
                        ErrorUtils.rethrow(cause)
                    }
                }
                // Reached with either the async Handler or the synchronous fallback, and nothing
                // here records which one was built.
                target = handler
            }

            // 16 is the initial capacity, a sizing hint and not an upper limit.
            19 -> target = ConcurrentHashMap<Any, Any>(16)
            23 -> target = AtomicBoolean(false)
            24 -> target = BoundedQueue(10)

            else -> target = lazy(PreferenceInitializers.APP_LINK_PREFERENCES)
        }
    }

    /**
     * The pool runs on TaskRunner.INSTANCE, and both arguments pass through with no range check
     * here.
     */
    public constructor(maxIdleConnections: Int, keepAliveDuration: Long) {
        target = RealConnectionPool(TaskRunner.INSTANCE, maxIdleConnections, keepAliveDuration)
    }

    /**
     * Leaves target null until a setter such as registerBreadcrumbHandler assigns it.
     */
    public constructor()

    /**
     * Each call replaces any earlier handler. onEvent reads target at call time, so events that
     * arrive after this call go to the new handler.
     */
    override fun registerBreadcrumbHandler(handler: CoreBreadcrumbHandler?) {
        target = handler
        // Level 3 is Log.DEBUG, so the line is written only when debug logging is enabled for this
        // tag.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            // The null third argument means no stack trace is logged.
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null)
        }
    }

    /**
     * Every view override forwards to the matching access$ bridge on the AdComponentFrameLayout
     * held in target.
     */
    override fun addView(view: View, index: Int, params: ViewGroup.LayoutParams) {
        // Each addView overload forwards its own arguments, cast from target, to a separate
        // access$ bridge.
        AdComponentFrameLayout.`access$801`(target as AdComponentFrameLayout, view, index, params)
    }

    /**
     * Ignores input and always returns target.
     */
    override fun apply(input: Any?): Any? = target as TaskResult

    /**
     * The three page callbacks ignore their arguments and do nothing, so page scrolls and
     * selections have no effect here.
     */
    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun bringChildToFront(view: View) {
        AdComponentFrameLayout.`access$501`(target as AdComponentFrameLayout, view)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float) {
    }

    /**
     * A null handler drops the event. The timestamp is relative to core.startTime, so startTime
     * 1000 and now 1500 give 500. A JSON failure is logged and the event is dropped.
     */
    override fun onEvent(params: Bundle, name: String) {
        // The cast is to a nullable type, so an unset target reaches the null check instead of
        // throwing. Any other non-null type still throws ClassCastException, and that happens
        // outside the try.
        val handler = target as CoreBreadcrumbHandler?
        if (handler != null) {
            try {
                // For name "open" and a=1 the breadcrumb reads
                // $A$:{"name":"open","parameters":{"a":1}}.
                val breadcrumb = "\$A\$:" + serializeEvent(params, name)
                val core = handler.core
                // The timestamp is taken here, before the task is queued, so any wait in the queue
                // does not shift the recorded time.
                val timestamp = System.currentTimeMillis() - core.startTime
                (core.workers.common as SerialWorker).submit(CoreLogTask(core, timestamp, breadcrumb, 0))
                return
            } catch (e: JSONException) {
                // Only JSONException is caught, so a failure from submit propagates to the caller.
                Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null)
                return
            }
        }
    }

    override fun onPageSelected(position: Int) {
    }

    /**
     * The bundle is forwarded unchanged with origin "clx" and event name "_ae". target must be an
     * AnalyticsConnector, or the cast throws.
     */
    override fun logAppException(params: Bundle) {
        (target as AnalyticsConnector).logEvent("clx", "_ae", params)
    }

    /**
     * Accepts any dispatcher, including null, and does nothing. release behaves the same way.
     */
    public fun acquire(eventDispatcher: DrmEventDispatcher?) {
    }

    /**
     * An IOException is swallowed, and the result then holds whatever reached the writer before
     * the failure. flush comes last so buffered output lands before toString.
     */
    public fun encode(value: Any?): String {
        // The writer is created outside the try, so whatever it holds survives an IOException and
        // is still returned.
        val writer = StringWriter()
        try {
            // The cast is inside the try, but only IOException is caught, so a target that is not
            // a JsonEncoderBuilder throws ClassCastException to the caller.
            val builder = target as JsonEncoderBuilder
            // Each call builds a fresh context from the builder's current encoders and
            // null-handling flag, so no encoder state carries over between calls.
            val context = JsonEncoderContext(
                writer,
                builder.objectEncoders,
                builder.valueEncoders,
                builder.fallbackEncoder,
                builder.ignoreNullValues,
            )
            context.add(value)
            context.maybeUnNest()
            context.jsonWriter.flush()
        } catch (e: IOException) {
        }
        // Returns an empty string when the IOException struck before anything reached the writer.
        return writer.toString()
    }

    /**
     * Always returns null. getSchemeUuid likewise always returns UUID_NIL, and getState always
     * returns 1.
     */
    public fun getCryptoConfig(): DrmCryptoConfig? = null

    override fun onMenuModeChange(menu: MenuBuilder) {
        // A null callback drops the mode change without any report.
        val callback = (target as ActionMenuView).mMenuBuilderCallback
        callback?.onMenuModeChange(menu)
    }

    /**
     * Selection goes first to the toolbar's menu host helper, then to the toolbar's own listener.
     * Returns false when the ActionMenuView has no listener or nothing handled it.
     */
    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        // Without a listener on the ActionMenuView, the method returns false and never consults
        // the toolbar.
        val listener = (target as ActionMenuView).mOnMenuItemClickListener
        if (listener != null) {
            // The listener must be a ToolbarItemClickRouter whose toolbar is a Toolbar. Otherwise
            // ClassCastException escapes, because nothing here catches it.
            val toolbar = (listener as ToolbarItemClickRouter).toolbar as Toolbar
            // The host helper takes precedence: when it handles the item, the toolbar's own
            // listener is never called.
            val handled: Boolean =
                if (toolbar.mMenuHostHelper.onMenuItemSelected(item)) {
                    true
                } else {
                    // The toolbar listener must be an ActionBarMenuClickListener. Its window
                    // callback receives 0 and the item, and its return value becomes the result.
                    val toolbarListener = toolbar.mOnMenuItemClickListener
                    if (toolbarListener != null) {
                        (toolbarListener as ActionBarMenuClickListener).actionBar.mWindowCallback
                            .onMenuItemSelected(0, item)
                    } else {
                        false
                    }
                }
            if (handled) {
                return true
            }
        }
        return false
    }

    /**
     * Valid only for a type-17 adapter. The stored value, which starts at StateDefaults.INITIAL,
     * must itself be a TrackedState, or the second cast throws.
     */
    public fun currentState(): TrackedState =
        (target as MutableStateFlow<*>).value as TrackedState

    /**
     * Works only after a DrmError has been assigned to the public target field; any other value
     * makes the cast throw.
     */
    public fun getError(): DrmError = target as DrmError

    public fun getPreferences(): SharedPreferences? {
        // A crashing object gets null without touching the lazy. Any failure while resolving it is
        // handed to CrashShield and also yields null.
        if (CrashShield.crashingObjects.contains(this)) {
            // Returning early means a crashing object never runs the lazy's initializer.
            return null
        }

        return try {
            // Kotlin's default lazy is synchronized, so the initializer runs at most once across
            // threads. If the initializer throws, the next call tries again.
            val value = (target as Lazy<*>).value
            // A value of any other type throws ClassCastException, which the catch turns into
            // null.
            value as SharedPreferences
        } catch (e: Throwable) {
            CrashShield.handleThrowable(this, e)
            null
        }
    }

    public fun getSchemeUuid(): UUID = DrmConstants.UUID_NIL

    /**
     * Reports the error as "#code: message" to the event sender and "#code message" to exception
     * recording, e.g. code 3 with "No fill" gives "#3: No fill".
     */
    override fun onAttachedToWindow() {
        // The held layout handles attachment, and this override adds no work before or after the
        // bridge call.
        AdComponentFrameLayout.`access$201`(target as AdComponentFrameLayout)
    }

    override fun onDetachedFromWindow() {
        AdComponentFrameLayout.`access$301`(target as AdComponentFrameLayout)
    }

    /**
     * The measure specs pass through unchanged, so the held layout computes its own size.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        AdComponentFrameLayout.`access$101`(target as AdComponentFrameLayout, widthMeasureSpec, heightMeasureSpec)
    }

    override fun onVisibilityChanged(view: View, visibility: Int) {
        AdComponentFrameLayout.`access$701`(target as AdComponentFrameLayout, view, visibility)
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        AdComponentFrameLayout.`access$601`(target as AdComponentFrameLayout, hasWindowFocus)
    }

    public fun getState(): Int = 1

    /**
     * Returns without work for a crashing object or a launch intent without data. Throwables go to
     * CrashShield.handleThrowable instead of propagating from here.
     */
    public fun handleActivityLink(activity: Activity) {
        // This check runs before the try, so an exception from contains itself reaches the caller
        // uncaught.
        val crashing = CrashShield.crashingObjects.contains(this)
        try {
            if (!crashing) {
                val data = activity.intent.data
                if (data != null) {
                    val intent = activity.intent
                    // This is the only path that does any work; every other path returns with
                    // nothing saved.
                    saveCampaignIds(data, intent)
                    return
                }
            }
            return
        } catch (e: Throwable) {
            CrashShield.handleThrowable(this, e)
            return
        }
    }

    public fun saveCampaignIds(uri: Uri, intent: Intent) {
        // This check and the next one make the same test. The first runs outside any try, so a
        // failing contains call throws to the caller, while the second sends a failure to
        // handleThrowable and exits.
        val crashingObjects = CrashShield.crashingObjects
        if (crashingObjects.contains(this)) {
            return
        }

        val contains: Boolean
        try {
            contains = crashingObjects.contains(this)
        } catch (e: Throwable) {
            CrashShield.handleThrowable(this, e)
            return
        }

        // Campaign ids come from the link's query first, then from the intent extras.
        var campaignIds: String? = null
        // Missing or malformed link data leaves campaignIds null. A parse failure is only logged,
        // so the intent extras are tried next.
        if (!contains) {
            try {
                // Uri.getQueryParameter throws UnsupportedOperationException for an opaque URI
                // such as mailto:x. The outer catch hands that to CrashShield, and the intent
                // extras are still tried.
                val queryParameter = uri.getQueryParameter("al_applink_data")
                if (queryParameter != null) {
                    try {
                        // getString throws when the key is missing, and the inner handler catches
                        // that. For example, {"campaign_ids":"c1"} yields "c1", and the intent
                        // extras are then skipped.
                        campaignIds = JSONObject(queryParameter).getString("campaign_ids")
                    } catch (e: Exception) {
                        Log.d("AppLinkManager", "Fail to parse Applink data from Uri")
                    }
                }
            } catch (e: Throwable) {
                try {
                    CrashShield.handleThrowable(this, e)
                } catch (e2: Throwable) {
                    // If CrashShield itself fails, that second failure is handled as well, and the
                    // method exits without trying the extras.
                    CrashShield.handleThrowable(this, e2)
                    return
                }
            }
        }

        try {
            // Intent extras are read only when the link gave no campaign ids.
            if (campaignIds == null) {
                var fromIntent: String? = null
                if (!CrashShield.crashingObjects.contains(this)) {
                    try {
                        // A missing extra returns null and leaves fromIntent null.
                        // Bundle.getString also returns null when campaign_ids is stored as
                        // something other than a string.
                        val bundleExtra = intent.getBundleExtra("al_applink_data")
                        if (bundleExtra != null) {
                            fromIntent = bundleExtra.getString("campaign_ids")
                        }
                    } catch (e: Throwable) {
                        CrashShield.handleThrowable(this, e)
                    }
                }
                // This only replaces a null value, so campaignIds stays null when neither source
                // had ids.
                campaignIds = fromIntent
            }
            // Nothing is written when both sources lack ids, so any value stored earlier is kept.
            if (campaignIds != null) {
                // getPreferences returns null for a crashing object, and the resulting
                // NullPointerException is caught below. apply saves asynchronously.
                getPreferences()!!.edit().putString("campaign_ids", campaignIds).apply()
            }
            return
        } catch (e: Throwable) {
            CrashShield.handleThrowable(this, e)
        }
    }

    /**
     * Returns the writer's backing array to the shared pool under the pool's lock. An array whose
     * size plus the current total reaches MAX_BYTES_IN_POOL is not pooled.
     */
    public fun releaseBuffer() {
        // target must be a BufferedByteWriter, and the cast happens before the lock is taken.
        val writer = target as BufferedByteWriter
        val pool = ByteArrayPool.INSTANCE
        val array = writer.buffer.array()
        // Holding the pool's monitor makes the read of bytesTotal and its update a single step
        // that other threads releasing at the same time cannot interleave.
        synchronized(pool) {
            val total = pool.bytesTotal
            if (array.size + total < PoolLimits.MAX_BYTES_IN_POOL) {
                pool.bytesTotal = total + array.size / 2
                // A rejected array is not added to the pool, and the writer's buffer is left as it
                // was.
                pool.arrays.addLast(array)
            }
        }
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams) {
        AdComponentFrameLayout.`access$001`(target as AdComponentFrameLayout, params)
    }

    override fun setMeasuredDimension(measuredWidth: Int, measuredHeight: Int) {
        AdComponentFrameLayout.`access$401`(target as AdComponentFrameLayout, measuredWidth, measuredHeight)
    }

    public fun release(eventDispatcher: DrmEventDispatcher?) {
    }

    /**
     * Null settings skip sending and complete with a null result. Otherwise the task completes
     * once both logging app exceptions and sending reports finish.
     */
    override fun then(settings: AppSettings?): Task<Void> {
        // The controller is read before the null check, so a target that is not a CrashHandlerTask
        // throws even when settings is null.
        val controller = (target as CrashHandlerTask).controller
        if (settings == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings, cannot send reports at crash time.", null)
            // Returns an already completed task, so anything chained on it continues at once.
            return Tasks.forResult(null)
        }
        // Tasks.whenAll completes once both tasks complete, and it fails if either of them fails.
        return Tasks.whenAll(
            CrashReportController.logAppExceptionEvents(controller),
            controller.reportingCoordinator.sendReports(null, controller.workers.common as SerialWorker),
        )
    }

    public fun updateState(state: TrackedState) {
        // The cast to MutableStateFlow<Any?> is unchecked, so only the later TrackedState cast
        // checks the element type.
        val flow = target as MutableStateFlow<Any?>
        // Compare-and-set loop. The next state is recomputed from the latest value and retried if
        // another thread changed it in between. A sticky state rewrites itself unchanged.
        do {
            // MutableStateFlow.compareAndSet compares by equality, so the loop ends as soon as the
            // flow still holds a value equal to this one.
            val current = flow.value
            var next = current as TrackedState
            // Replaceable and initial states take the new state, ranked states only a higher rank, sticky states stay.
            if (if (next is ReplaceableState) false else next != StateDefaults.INITIAL) {
                // A state that is neither ranked nor sticky is reported through
                // StateErrors.unknownState, and the flow is left as it was.
                if (next !is RankedState) {
                    if (next !is StickyState) {
                        // Returning here skips compareAndSet, so nothing is written at all.
                        StateErrors.unknownState()
                        return
                    }
                } else if (state.rank > next.rank) {
                    // The comparison is strict. A current rank of 2 with a new rank of 5 takes the
                    // new state, but equal ranks of 5 and 5 keep the current one.
                    next = state
                }
            } else {
                // This branch is also taken when the current value is a ReplaceableState, which
                // gives way to any new state whatever its rank.
                next = state
            }
        } while (!flow.compareAndSet(current, next))
    }

    /**
     * Group encoding: a start-group tag (wire type 3), the body, then an end-group tag (wire type
     * 4) with the same field number, and no length prefix.
     */
    public fun writeGroup(fieldNumber: Int, value: Any?, schema: Schema) {
        // For field 5 the start tag is (5 << 3) | 3 = 43 and the end tag is 44. Both must carry
        // the same field number, or a reader cannot pair them.
        val output = target as CodedOutputStream
        val message = value as AbstractMessageLite
        output.writeTag(fieldNumber, 3)
        // The body is written through output.wrapper, whereas writeMessage passes this adapter to
        // schema.writeTo.
        schema.writeTo(message, output.wrapper)
        output.writeTag(fieldNumber, 4)
    }

    /**
     * Length-delimited (wire type 2): tag, then the size as a varint, then the body. The size must
     * equal what schema writes, or readers misparse the stream.
     */
    public fun writeMessage(fieldNumber: Int, value: Any?, schema: Schema) {
        val message = value as AbstractMessageLite
        val output = target as CodedOutputStream
        output.writeTag(fieldNumber, 2)
        // The size is computed with the same schema that writes the body. For example, field 5
        // gives tag 42, and a 300-byte body gets the two-byte varint size 0xAC 0x02.
        output.writeUInt32NoTag(message.getSerializedSize(schema))
        schema.writeTo(message, this)
    }

    override fun addView(child: View) {
        AdComponentFrameLayout.`access$901`(target as AdComponentFrameLayout, child)
    }

    override fun addView(child: View, index: Int) {
        AdComponentFrameLayout.`access$1001`(target as AdComponentFrameLayout, child, index)
    }

    override fun addView(child: View, params: ViewGroup.LayoutParams) {
        AdComponentFrameLayout.`access$1101`(target as AdComponentFrameLayout, child, params)
    }

    override fun addView(child: View, width: Int, height: Int) {
        AdComponentFrameLayout.`access$1201`(target as AdComponentFrameLayout, child, width, height)
    }

    public companion object {
        /**
         * Volatile, so a write from one thread is visible to readers on others.
         */
        @Volatile
        @JvmField
        public var instance: ComponentAdapter? = null

        /**
         * One registry exists for the class and is shared by every adapter, unlike target, which
         * belongs to each instance.
         */
        @JvmField
        public val registry: SharedRegistry = SharedRegistry()

        /**
         * Stands in as the descriptor factory when the reflective lookup fails.
         */
        @JvmField
        public val EMPTY_FACTORY: BasicMessageInfoFactory = BasicMessageInfoFactory(1)

        /**
         * Every Bundle key is copied, with bundle.get keeping values of any type. Name "open" with
         * a=1 gives name "open" and parameters {"a":1}.
         */
        @JvmStatic
        @Throws(JSONException::class)
        @Suppress("DEPRECATION")
        public fun serializeEvent(bundle: Bundle, name: String): String {
            val json = JSONObject()
            val parameters = JSONObject()
            // Parameters are added in the order keySet returns, so the order in the output follows
            // the Bundle's.
            for (key in bundle.keySet()) {
                // Android's JSONObject.put removes the key when the value is null. It throws
                // JSONException for a NaN or infinite number, which the method declares.
                parameters.put(key, bundle.get(key))
            }
            json.put("name", name)
            json.put("parameters", parameters)
            // toString produces compact JSON with no whitespace.
            return json.toString()
        }
    }
}

// Moved out of the build from src/main/java/unnamed/DataHolder.kt (unchanged): the
// members of the merged DataHolder that nothing in the app uses and that need library internals (emoji
// metadata, WorkManager, media source events, DataStore, Tink keys, action modes, fragment animations).
// Outside the build.
package unnamed

import android.content.Context
import android.graphics.Typeface
import android.util.Log
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.work.impl.WorkDatabase_Impl
import java.io.IOException
import java.nio.ByteBuffer
import java.security.InvalidAlgorithmParameterException
import kotlin.coroutines.CoroutineContext

// Original class header (the built class keeps only the ad load callback, AdLoadListener):
class DataHolder : AdLoadListener, MediaEventListener, InstanceProvider, CancelListener, AuthResponseCallback {

    /**
     * Two chars are reserved per entry because Character.toChars writes one char for a BMP code
     * point and two for a supplementary one.
     */
    constructor(typeface: Typeface, metadataList: MetadataTable) {
        kind = 9
        tag = typeface
        secondary = metadataList
        tertiary = EmojiNode(1024)
        // Length of the metadata list vector (field 6 of the table)
        val listOffset = metadataList.fieldOffset(6)
        val listLength: Int
        if (listOffset != 0) {
            val vectorField = listOffset + metadataList.position
            val vectorStart = (metadataList.buffer as ByteBuffer).getInt(vectorField) + vectorField
            listLength = (metadataList.buffer as ByteBuffer).getInt(vectorStart)
        } else {
            listLength = 0
        }
        primary = CharArray(listLength * 2)
        val countOffset = metadataList.fieldOffset(6)
        val count: Int
        if (countOffset != 0) {
            val vectorField = countOffset + metadataList.position
            val vectorStart = (metadataList.buffer as ByteBuffer).getInt(vectorField) + vectorField
            count = (metadataList.buffer as ByteBuffer).getInt(vectorStart)
        } else {
            count = 0
        }
        for (index in 0 until count) {
            val entry = EmojiEntry(this, index)
            val idItem = entry.metadataItem()
            val idOffset = idItem.fieldOffset(4)
            // An entry without field 4 writes code point 0; an invalid code point makes
            // Character.toChars throw.
            Character.toChars(
                    if (idOffset != 0) (idItem.buffer as ByteBuffer).getInt(idOffset + idItem.position) else 0,
                    primary as CharArray,
                    index * 2
            )
            val lengthItem = entry.metadataItem()
            val codepointsOffset = lengthItem.fieldOffset(16)
            val codepointCount: Int
            if (codepointsOffset != 0) {
                val vectorField = codepointsOffset + lengthItem.position
                val vectorStart = (lengthItem.buffer as ByteBuffer).getInt(vectorField) + vectorField
                codepointCount = (lengthItem.buffer as ByteBuffer).getInt(vectorStart)
            } else {
                codepointCount = 0
            }
            // Must hold before addEntry, whose end index would otherwise be -1.
            Checks.checkArgument("invalid metadata codepoint length", codepointCount > 0)
            val root = tertiary as EmojiNode
            val endItem = entry.metadataItem()
            val endOffset = endItem.fieldOffset(16)
            val endCount: Int
            if (endOffset != 0) {
                val vectorField = endOffset + endItem.position
                val vectorStart = (endItem.buffer as ByteBuffer).getInt(vectorField) + vectorField
                endCount = (endItem.buffer as ByteBuffer).getInt(vectorStart)
            } else {
                endCount = 0
            }
            // Indexes 0 through endCount - 1 cover every code point of the entry.
            root.addEntry(entry, 0, endCount - 1)
        }
    }
    constructor(database: WorkDatabase_Impl) {
        kind = 15
        secondary = database
        primary = InsertAdapter(database, 4)
        tertiary = QueryStatement(database, 1)
        tag = QueryStatement(database, 2)
    }

    constructor() {
        kind = 12
        secondary = HashMap<Any?, Any?>()
        primary = HashMap<Any?, Any?>()
        tertiary = HashMap<Any?, Any?>()
        tag = HashMap<Any?, Any?>()
    }

    /**
     * The maps are copied, so later puts here do not reach the snapshot and the reverse.
     */
    constructor(snapshot: MapSnapshot) {
        kind = 12
        secondary = HashMap(snapshot.firstMap)
        primary = HashMap(snapshot.secondMap)
        tertiary = HashMap(snapshot.thirdMap)
        tag = HashMap(snapshot.fourthMap)
    }

    /**
     * All four slots stay null until the caller assigns them.
     */
    constructor(kind: Int) {
        this.kind = kind
    }

    constructor(context: Context, callback: ActionMode.Callback) {
        kind = 13
        primary = context
        secondary = callback
        tertiary = ArrayList<Any?>()
        tag = SmallMap(0)
    }

    /**
     * Both dispatchers start at window 0 with no period; updateWindowIndex replaces them once real
     * events arrive.
     */
    constructor(source: CompositeSource, childId: Any?) {
        kind = 5
        tag = source
        val eventDispatcher = source.eventDispatcher
        primary = MediaEventDispatcher(eventDispatcher.listeners, 0, null)
        val drmDispatcher = source.drmDispatcher
        tertiary = MediaEventDispatcher(drmDispatcher.listeners, 0, null)
        secondary = childId
    }

    constructor(store: StoreCore, initTasks: List<*>) {
        kind = 6
        tag = store
        secondary = CommonUtils.newMutex()
        primary = CompletionFlag()
        // Copied so later changes to the caller's list do not change which tasks run.
        tertiary = initTasks.toList()
    }

    /**
     * Both new arrays match the table size and start all false.
     */
    constructor(table: SlotTable, flags: BooleanArray) {
        kind = 11
        secondary = table
        primary = flags
        val size = table.size
        tertiary = BooleanArray(size)
        tag = BooleanArray(size)
    }

    override fun onUpstreamDiscarded(windowIndex: Int, periodKey: MediaPeriodKey?, loadData: LoadData) {
        // Events whose period cannot be mapped to the parent are dropped.
        if (updateWindowIndex(windowIndex, periodKey)) {
            (primary as MediaEventDispatcher).upstreamDiscarded(adjustMediaTime(loadData, periodKey))
        }
    }

    override fun onLoadError(windowIndex: Int, periodKey: MediaPeriodKey?, loadInfo: LoadInfo, loadData: LoadData, error: IOException, wasCanceled: Boolean) {
        if (updateWindowIndex(windowIndex, periodKey)) {
            (primary as MediaEventDispatcher).loadError(loadInfo, adjustMediaTime(loadData, periodKey), error, wasCanceled)
        }
    }

    override fun onLoadCanceled(windowIndex: Int, periodKey: MediaPeriodKey?, loadInfo: LoadInfo, loadData: LoadData) {
        if (updateWindowIndex(windowIndex, periodKey)) {
            (primary as MediaEventDispatcher).loadCanceled(loadInfo, adjustMediaTime(loadData, periodKey))
        }
    }

    override fun onLoadCompleted(windowIndex: Int, periodKey: MediaPeriodKey?, loadInfo: LoadInfo, loadData: LoadData) {
        if (updateWindowIndex(windowIndex, periodKey)) {
            (primary as MediaEventDispatcher).loadCompleted(loadInfo, adjustMediaTime(loadData, periodKey))
        }
    }

    override fun onLoadStarted(windowIndex: Int, periodKey: MediaPeriodKey?, loadInfo: LoadInfo, loadData: LoadData) {
        if (updateWindowIndex(windowIndex, periodKey)) {
            (primary as MediaEventDispatcher).loadStarted(loadInfo, adjustMediaTime(loadData, periodKey))
        }
    }

    /**
     * Maps the window index and period of a child source to the parent source and refreshes
     * both dispatchers when they changed. Returns false when the period cannot be mapped.
     */
    fun updateWindowIndex(windowIndex: Int, sourceId: MediaPeriodKey?): Boolean {
        val childId = secondary
        val source = tag as CompositeSource
        val currentSourceId: MediaPeriodKey?
        if (sourceId != null) {
            currentSourceId = source.mapPeriodKey(childId, sourceId)
            if (currentSourceId == null) {
                // Media source not found.
                return false
            }
        } else {
            currentSourceId = null
        }
        val window = source.mapWindowIndex(windowIndex, childId)
        val mediaSourceEventDispatcher = primary as MediaEventDispatcher
        // Dispatchers are rebuilt only when the window or period changed, so repeated events reuse
        // the current ones.
        if (mediaSourceEventDispatcher.windowIndex != window || !ObjectsUtil.areEqual(mediaSourceEventDispatcher.periodId, currentSourceId)) {
            val eventDispatcher = source.eventDispatcher
            primary = MediaEventDispatcher(eventDispatcher.listeners, window, currentSourceId)
        }
        val drmEventDispatcher = tertiary as MediaEventDispatcher
        if (drmEventDispatcher.windowIndex != window || !ObjectsUtil.areEqual(drmEventDispatcher.periodId, currentSourceId)) {
            val drmDispatcher = source.drmDispatcher
            tertiary = MediaEventDispatcher(drmDispatcher.listeners, window, currentSourceId)
        }
        return true
    }

    /**
     * Maps the media start and end times of the load data to the parent source.
     *
     * @return the same load data when neither time changed, otherwise a copy with the mapped times.
     */
    fun adjustMediaTime(mediaLoadData: LoadData, id: MediaPeriodKey?): LoadData {
        val source = tag as CompositeSource
        val childId = secondary
        val startTimeMs = mediaLoadData.startTimeMs
        val mediaStartTimeMs = source.mapMediaTime(startTimeMs, childId)
        val endTimeMs = mediaLoadData.endTimeMs
        val mediaEndTimeMs = source.mapMediaTime(endTimeMs, childId)
        return if (mediaStartTimeMs == startTimeMs && mediaEndTimeMs == endTimeMs) {
            mediaLoadData
        } else LoadData(mediaLoadData.dataType, mediaLoadData.trackType, mediaStartTimeMs, mediaEndTimeMs)
    }

    override fun get(): Any {
        val context = (secondary as ValueFactory).value as ServiceContext
        val exclusionState = (primary as CachingProvider).get() as ExclusionState
        val coroutineContext = (tertiary as CachingProvider).get() as CoroutineContext
        val poller = (tag as DelegateProvider).get() as Poller
        // A new service is built on every call; only the providers decide whether their parts are
        // shared.
        return ProvidedService(context, exclusionState, coroutineContext, poller)
    }

    companion object {
        @JvmField
        var instance: DataHolder? = null

        @JvmStatic
        @Synchronized
        fun get(context: Context, executor: WorkExecutor): DataHolder {
            // Synchronized, so concurrent first calls build one instance; later calls ignore their
            // context and executor.
            if (instance == null) {
                val acs = DataHolder(0)
                // The trackers get the application context, so they hold no reference to the
                // caller's context.
                val applicationContext = context.applicationContext
                acs.secondary = ChargingTracker(applicationContext, executor)
                acs.primary = BatteryLevelTracker(applicationContext, executor)
                acs.tertiary = NetworkTracker(applicationContext, executor)
                acs.tag = StorageTracker(applicationContext, executor)
                instance = acs
            }
            return instance!!
        }
    }

    /**
     * Checks run in order: parameters, key material, AES size, HMAC size, then ID requirement.
     * Each failure reports through SecurityErrors.fail and returns null.
     */
    fun buildKey(): CtrHmacKey? {
        val parameters = secondary as CtrHmacParameters?
        if (parameters != null) {
            val aesKey = primary as SecretKeyBytes?
            if (aesKey != null) {
                val hmacKey = tertiary as SecretKeyBytes?
                if (hmacKey != null) {
                    if (parameters.aesKeySize == (aesKey.bytes as ByteSequence).data.size) {
                        if (parameters.hmacKeySize == (hmacKey.bytes as ByteSequence).data.size) {
                            // An ID must be present exactly when the parameters require one.
                            if (parameters.hasIdRequirement() && (tag as Int?) == null) {
                                SecurityErrors.fail("Cannot create key without ID requirement with parameters with ID requirement")
                                return null
                            }
                            if (!(secondary as CtrHmacParameters).hasIdRequirement() && (tag as Int?) != null) {
                                SecurityErrors.fail("Cannot create key with ID requirement with parameters without ID requirement")
                                return null
                            }
                            // NO_PREFIX uses the empty prefix; LEGACY and STANDARD derive theirs
                            // from the ID.
                            val variant = (secondary as CtrHmacParameters).variant
                            val outputPrefix: ByteSequence
                            if (variant == KeyVariant.NO_PREFIX) {
                                outputPrefix = OutputPrefixes.EMPTY
                            } else if (variant == KeyVariant.LEGACY) {
                                outputPrefix = OutputPrefixes.legacyPrefix(tag as Int?)
                            } else {
                                if (variant != KeyVariant.STANDARD) {
                                    ValueErrors.unknown((secondary as CtrHmacParameters).variant, "Unknown AesCtrHmacAeadParameters.Variant: ")
                                    return null
                                }
                                outputPrefix = OutputPrefixes.standardPrefix(tag as Int?)
                            }
                            return CtrHmacKey(secondary as CtrHmacParameters, primary as SecretKeyBytes, tertiary as SecretKeyBytes, outputPrefix, tag as Int?)
                        }
                        SecurityErrors.fail("HMAC key size mismatch")
                        return null
                    }
                    SecurityErrors.fail("AES key size mismatch")
                    return null
                }
            }
            SecurityErrors.fail("Cannot build without key material")
            return null
        }
        SecurityErrors.fail("Cannot build without parameters")
        return null
    }

    /**
     * All four values must be set; only the first missing one is reported, in order: key size,
     * variant, IV size, tag size.
     */
    fun buildParameters(): CipherParameters? {
        val keySize = secondary as Int?
        if (keySize != null) {
            if ((tag as KeyVariant?) != null) {
                if ((primary as Int?) != null) {
                    if ((tertiary as Int?) != null) {
                        return CipherParameters(keySize, primary as Int?, tertiary as Int?, tag as KeyVariant?)
                    }
                    SecurityErrors.fail("Tag size is not set")
                    return null
                }
                SecurityErrors.fail("IV size is not set")
                return null
            }
            SecurityErrors.fail("Variant is not set")
            return null
        }
        SecurityErrors.fail("Key size is not set")
        return null
    }

    /** Reads the initial data, running the initialization tasks under the coordinator's lock when there are any. */
    suspend fun runInit() {
        val store = tag as StoreCore
        val initTasks = tertiary as List<*>?
        val state: StoreState
        // Initialization tasks run under the coordinator's lock; with none, the data is read
        // directly.
        if (initTasks != null && !initTasks.isEmpty()) {
            state = store.coordinator().lock(InitLockBlock(store, this, null)) as StoreState
        } else {
            state = store.readData(false) as StoreState
        }
        (tag as StoreCore).cache.update(state)
    }

    fun wrapperFor(mode: CompatActionMode): ActionModeWrapper {
        val wrappers = tertiary as ArrayList<Any?>
        val size = wrappers.size
        for (i in 0 until size) {
            val wrapper = wrappers[i] as ActionModeWrapper?
            if (wrapper != null && wrapper.wrapped === mode) {
                return wrapper
            }
        }
        val wrapper = ActionModeWrapper(primary as Context, mode)
        wrappers.add(wrapper)
        return wrapper
    }

    fun onActionItemClicked(mode: CompatActionMode, item: MenuItem): Boolean {
        return (secondary as ActionMode.Callback).onActionItemClicked(wrapperFor(mode), MenuItemWrapper(primary as Context, item as CompatMenuItem))
    }

    fun onCreateActionMode(mode: CompatActionMode, menu: Menu): Boolean {
        val callback = secondary as ActionMode.Callback
        val wrapper = wrapperFor(mode)
        val menus = tag as SmallMap
        var wrappedMenu = menus.get(menu) as Menu?
        if (wrappedMenu == null) {
            wrappedMenu = MenuWrapper(primary as Context, menu as CompatMenu)
            menus.put(menu, wrappedMenu)
        }
        return callback.onCreateActionMode(wrapper, wrappedMenu)
    }

    override fun onCancel() {
        val view = secondary as View
        view.clearAnimation()
        (primary as ViewGroup).endViewTransition(view)
        (tertiary as androidx.fragment.app.d).a()
        if (androidx.fragment.app.s.G(2)) {
            Log.v("FragmentManager", "Animation from operation " + (tag as androidx.fragment.app.w?) + " has been cancelled.")
        }
    }

    /** Runs [runInit] at most once; concurrent callers wait on the mutex. */
    suspend fun runIfNeeded() {
        // Checked again after locking: another caller may have finished while this one waited.
        if ((primary as CompletionFlag).isDone()) {
            return
        }
        val mutex = secondary as SimpleMutex
        mutex.lock()
        try {
            if ((primary as CompletionFlag).isDone()) {
                return
            }
            // The flag is set only after runInit returns, so a throwing run leaves it unset and
            // the next caller retries. The finally block always releases the mutex.
            runInit()
            (primary as CompletionFlag).complete(Unit)
        } finally {
            mutex.unlock(null)
        }
    }

    fun setIvSize() {
        primary = 12
    }

    @Throws(InvalidAlgorithmParameterException::class)
    fun setKeySize(keySize: Int) {
        // Sizes are in bytes; any other value is rejected before the slot changes.
        if (keySize != 16 && keySize != 24 && keySize != 32) {
            throw InvalidAlgorithmParameterException(String.format(
                    "Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported",
                    Integer.valueOf(keySize)))
        }
        secondary = keySize
    }

    fun setTagSize() {
        tertiary = 16
    }


// From startAuthorization: the check that AuthorizationRequest.Builder.setResponseMode does itself.
                Require.notEmpty(responseMode, "responseMode must not be empty")

// Outside the build: cases and members of src/main/java/unnamed/AndroidUtils.java that nothing in the app uses (third-party code), moved unchanged.
    public static Field fieldsMaskField;
    /**
     * Each mask stays null until its getter first reads it by reflection and caches it here.
     */
    public static Integer speedAccuracyMask;
    public static Integer bearingAccuracyMask;
    public static Integer verticalAccuracyMask;
    public static final char[] hexDigits = {};
    public static final char[] emptyChars = {};
    public static final SharedHelper sharedHelper = new SharedHelper();
    public static final PoolFactory pool = new PoolFactory(2);
    public static final IndexedWorker workerSix = new IndexedWorker(6);
    public static final IndexedWorker workerTwentyNine = new IndexedWorker(29);

    /**
     * Hashes the string's bytes in the platform default charset and hex-encodes the 20-byte SHA-1
     * digest through toHexString. If SHA-1 cannot be created it logs and returns "" instead of
     * throwing.
     */
    public static String sha1Hex(String string) {
        final byte[] bytes = string.getBytes();
        MessageDigest md;

        try {
            md = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            Log.e("FirebaseCrashlytics","Could not create hashing algorithm: SHA-1, returning empty string.",
                    e);
            return "";
        }

        md.update(bytes);
        return toHexString(md.digest());
    }

    public static String toHexString(byte[] bytes) {
        // The output is always twice the input length: each byte yields its high nibble and then
        // its low nibble, each used as an index into hexDigits.
        final char[] buffer = new char[bytes.length * 2];

        for (int i = 0; i < bytes.length; ++i) {
            byte b = bytes[i];
            // Masking with 0xFF before the shift keeps negative bytes in 0..15. For 0xAB, (b &
            // 0xFF) >>> 4 is 10, whereas b >>> 4 on the sign-extended int would be far out of
            // range.
            buffer[i * 2] = hexDigits[(b & 0xFF) >>> 4];
            buffer[i * 2 + 1] = hexDigits[b & 0x0F];
        }

        return new String(buffer);
    }

    /**
     * Returns exactly size big-endian bytes of a nonnegative value. For example, 1 with size 4 is
     * padded to 00 00 00 01. 255 with size 1 arrives as 00 FF and loses its sign byte, while 256
     * with size 1 arrives as 01 00 and is rejected as too large.
     */
    public static byte[] toFixedLengthBytes(BigInteger integer, int size) {
        if (integer.signum() == -1) {
            // If raise returns instead of throwing, the caller gets null.
            ArgumentFailure.raise("integer must be nonnegative");
            return null;
        }
        byte[] bytes = integer.toByteArray();

        if (bytes.length == size) {
            return bytes;
        }

        // The value must fit in size bytes, plus at most one sign byte
        if (bytes.length > size + 1) {
            CheckFailure.invalid("integer too large");
            return null;
        }

        // BigInteger.toByteArray can add a leading 0 for sign bit
        if (bytes.length == size + 1) {
            // A nonzero leading byte is real magnitude and not a sign byte, so the value needs
            // more than size bytes.
            if (bytes[0] != 0) {
                CheckFailure.invalid("integer too large");
                return null;
            }
            return Arrays.copyOfRange(bytes, 1, bytes.length);
        }

        // Shorter arrays are right-aligned: with size 4 and bytes 01 02, the copy starts at index
        // 2 and the first two bytes stay 0.
        byte[] newArray = new byte[size]; // pad with leading zeros if needed
        System.arraycopy(
                bytes, 0, newArray, size - bytes.length, bytes.length);
        return newArray;
    }

    /**
     * The timeout map is read through config.a under "gads:signal_source_timeouts_ms". cn0.A is
     * both passed to that call and used as the second lookup source, and tv2.MEDIUM.a is the final
     * default.
     */
    public static long getSignalTimeoutMillis(cn0 config, pr0 signalType) {
        JsonObjectNode hashMapProvider = cn0.A;
        JsonObjectNode dynamicProvider = (JsonObjectNode) config.a("gads:signal_source_timeouts_ms", hashMapProvider, bm.i);
        long defaultSignalTimeoutMillis = tv2.MEDIUM.a;

        return getSignalLong(dynamicProvider, hashMapProvider, signalType, defaultSignalTimeoutMillis);
    }


    /**
     * Lookup order is dynamicProvider, then hashMapProvider, then defaultValue, keyed by the
     * signal's number as a decimal string. Any exception from a lookup or from asLong moves on to
     * the next source.
     */
    public static long getSignalLong(JsonObjectNode dynamicProvider, JsonObjectNode hashMapProvider, pr0 signalType, long defaultValue) {
        try {
            try {
                JsonPrimitiveNode value = dynamicProvider.get(String.valueOf(signalType.getNumber()));
                return Durations.toDuration(value.asLong(), TimeUnitKind.MILLISECONDS);
            } catch (Exception e) {
                try {
                    JsonPrimitiveNode value = hashMapProvider.get(String.valueOf(signalType.getNumber()));
                    return Durations.toDuration(value.asLong(), TimeUnitKind.MILLISECONDS);
                } catch (Exception e2) {
                    // Unless ao.a() equals bo.PRODUCTION, running out of sources throws instead of
                    // returning defaultValue.
                    if (ao.a() != bo.PRODUCTION) {
                        throw new Exception("No default value for signal: " + signalType);
                    }
                    return defaultValue;
                }
            }
        } catch (Throwable t) {
            // Every throwable, including the checked Exception above, leaves unwrapped through
            // sneakyThrow, although the method declares none.
            throw sneakyThrow(t);
        }
    }

    /**
     * Same fallback chain as getSignalLong but read with asBoolean, with false as the last value
     * in production.
     */
    public static boolean getSignalBoolean(JsonObjectNode dynamicProvider, JsonObjectNode hashMapProvider, pr0 signalType) {
        try {
            try {
                JsonPrimitiveNode value = dynamicProvider.get(String.valueOf(signalType.getNumber()));
                return value.asBoolean();
            } catch (Exception e) {
                try {
                    JsonPrimitiveNode value = hashMapProvider.get(String.valueOf(signalType.getNumber()));
                    return value.asBoolean();
                } catch (Exception e2) {
                    if (ao.a() != bo.PRODUCTION) {
                        throw new Exception("No default value for signal: " + signalType);
                    }
                    return false;
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * function is invoked only when StringsKt.F(value) returns false; otherwise null is returned
     * and function never runs.
     */
    public static Object mapIfNotBlank(String value, Function1 function) {
        if (!StringsKt.F(value)) {
            return function.invoke(value);
        }
        return null;
    }

    /**
     * A null c is ignored, and an IOException from close is logged under message rather than
     * thrown; other exceptions still propagate.
     */
    public static void closeQuietly( Closeable c, String message) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                Log.e("FirebaseCrashlytics", message, e);
            }
        }
    }

    /**
     * For example, -1 with name "size" throws "size cannot be negative but was: -1", while zero
     * passes.
     */
    public static void checkNonNegative(int number, String name) {
        if (number < 0) {
            throw new IllegalArgumentException(name + " cannot be negative but was: " + number);
        }
    }

    /**
     * The key is checked first, so an entry with both parts null reports the null key.
     */
    public static void checkEntryNotNull(Object key, Object value) {
        if (key == null) {
            throw new NullPointerException("null key in entry: null=" + value);
        }
        if (value == null) {
            throw new NullPointerException("null value in entry: " + key + "=null");
        }
    }

    public static void checkNotNull(Object value, String message) {
        if (value != null) {
            return;
        }
        CheckFailure.missing(message);
    }

    /**
     * The sum is taken in long, where it cannot overflow, and it fits only if the int cast gives
     * it back. For 2147483647 + 1 the sum is 2147483648L, whose int cast is -2147483648, so this
     * throws.
     */
    public static int checkedAdd2(int nbits1, int nbits2) {
        long result = (long) nbits1 + nbits2;
        boolean cool = (result == (int) result);

        if (!cool) {
            throw new ArithmeticException(MessageFormatter.format("overflow: checkedAdd(", nbits1, ", ", nbits2, ")"));
        }

        return (int) result;
    }

    public static void checkArgument(String message, boolean cond) {
        if (!cond) {
            ArgumentFailure.raise(message);
        }
    }

    public static int combineHash(int first, int second) {
        return IntHelpers.combine(first, second, 31);
    }

    /**
     * Rounds toward positive infinity because mode is CEILING. For 7 / 2, div is 3, rem is 1 and
     * signum is 1, so the result is 4. For -7 / 2, div is -3, rem is -1 and signum is -1, so the
     * result stays -3, the ceiling of -3.5.
     */
    public static int divideCeil(int p, int q) {

        RoundingMode mode = RoundingMode.CEILING;
        // getClass() throws on a null mode before any arithmetic.
        mode.getClass();

        if (q == 0) {
            throw new ArithmeticException("/ by zero");
        }
        int div = p / q;
        int rem = p - q * div; // equal to p % q
        // A zero remainder means p / q is exact, so no mode changes it. In the signum below, the
        // arithmetic shift spreads the sign bit of p ^ q over all 32 bits, giving 0 or -1, and
        // or-ing with 1 makes that 1 when p and q share a sign and -1 when they do not.
        if (rem == 0) {
            return div;
        }

        // Normal Java division rounds towards 0, consistent with RoundingMode.DOWN.
        int signum = 1 | ((p ^ q) >> (Integer.SIZE - 1));
        boolean increment;
        switch (mode) {
            case UNNECESSARY:
                if (rem != 0) {
                    throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
                }
                return div;
            case DOWN:
                increment = false;
                break;
            case UP:
                increment = true;
                break;
            case CEILING:
                increment = signum > 0;
                break;
            case FLOOR:
                increment = signum < 0;
                break;
            case HALF_EVEN:
            case HALF_DOWN:
            case HALF_UP:
                int absRem = Math.abs(rem);
                int cmpRemToHalfDivisor = absRem - (Math.abs(q) - absRem);
                // subtracting two nonnegative ints can't overflow
                // cmpRemToHalfDivisor has the same sign as compare(abs(rem), abs(q) / 2).
                if (cmpRemToHalfDivisor == 0) { // exactly on the half mark
                    increment = (mode == RoundingMode.HALF_UP || (mode == RoundingMode.HALF_EVEN & (div & 1) != 0));
                } else {
                    increment = cmpRemToHalfDivisor > 0; // closer to the UP value
                }
                break;
            default:
                throw new AssertionError();
        }
        // Adding signum moves div one step away from zero, toward the true quotient's side.
        return increment ? div + signum : div;
    }

    /**
     * With mode UNNECESSARY, x must be a positive power of two. 8 passes the x & (x - 1) test and
     * falls through to 31 - 28 = 3, while 6 gives 6 & 5 = 4 and throws. Zero or less goes to
     * raise, and 0 is returned if raise returns.
     */
    public static int log2(int x) {
        RoundingMode mode = RoundingMode.UNNECESSARY;
        if (x <= 0) {
            ArgumentFailure.raise(IntHelpers.describe(x, "", ") must be > 0"));
            return 0;
        }
        switch (mode) {
            case UNNECESSARY:
                if ((x & (x - 1)) != 0) {
                    throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
                }
                // fall through

            case DOWN:
            case FLOOR:
                // 31 minus the leading zeros is the index of the highest set bit, which is
                // floor(log2 x).
                return 31 - Integer.numberOfLeadingZeros(x);

            case UP:
            case CEILING:
                // Using x - 1 makes exact powers stay put while others round up: 5 gives 32 - 29 =
                // 3, and 4 gives 32 - 30 = 2.
                return 32 - Integer.numberOfLeadingZeros(x - 1);

            case HALF_DOWN:
            case HALF_UP:
            case HALF_EVEN:
                // Since sqrt(2) is irrational, log2(x) - logFloor cannot be exactly 0.5
                int leadingZeros = Integer.numberOfLeadingZeros(x);
                int cmp = (0xB504F333 >>> leadingZeros) - x; // 0xB504F333 is about 2^31 * sqrt(2)
                int logFloor = (31 - leadingZeros);
                // cmp >>> 31 is 1 exactly when cmp is negative, meaning x lies above the midpoint.
                // For 6, leading zeros are 29, 0xB504F333 >>> 29 is 5 and cmp is -1, so the result
                // is 2 + 1 = 3.
                return logFloor + (cmp >>> 31);

            default:
                throw new AssertionError();
        }
    }


    /**
     * Sums element hashes with int wraparound, null counting as 0, so iteration order does not
     * affect the result; the ^ 0 leaves each step unchanged.
     */
    public static int setHashCode(Set<?> s) {
        int hashCode = 0;
        for (Object o : s) {
            hashCode = (hashCode + (o == null ? 0 : o.hashCode())) ^ 0;
        }
        return hashCode;
    }

    /**
     * Sets are equal when sizes match and set contains every element of the other. A
     * NullPointerException or ClassCastException from containsAll counts as unequal instead of
     * propagating, and any non-Set gives false.
     */
    public static boolean setEquals(Set set, Object object)
    {
        if (set == object)
            return true;

        if (object instanceof Set)
        {
            Set set2 = (Set) object;
            boolean ret = true;
            try {
                ret = (set.size() == set2.size()) && set.containsAll(set2);
            } catch (NullPointerException ignored) {
                return false;
            } catch (ClassCastException ignored) {
                return false;
            }
            return ret;
        }
        return false;
    }

    public static SetUnionView unionView(Set set, ElementSet other)
    {
        ArgChecks.notNull(set, "set1");
        ArgChecks.notNull(other, "set2");
        return new SetUnionView(set, other);
    }

    /**
     * The task's stored state becomes either a ResultFailure or the successful result, which then
     * resumes delegate. When undispatched, the wrapped continuation runs on the current thread
     * with its saved thread context installed first.
     */
    public static final void resume(ResumableTask task, ContinuationBase delegate, boolean undispatched) {
        Object state = ResumableTask.STATE.get(task);
        Throwable exception = task.exceptionalResult(state);
        Object result;
        if (exception != null) {
            result = new ResultFailure(exception);
        } else {
            result = task.successfulResult(state);
        }
        if (undispatched) {
            WrappedContinuation wrapped = (WrappedContinuation) delegate;
            ContinuationBase continuation = wrapped.continuation;
            Object threadState = wrapped.threadState;
            CoroutineContext context = continuation.getContext();
            Object oldValue = ThreadContextUtil.update(context, threadState);
            UndispatchedCompletion completion;
            // completion exists only when update returned something other than NO_ELEMENTS, and it
            // then decides whether the restore below is done here.
            if (oldValue != ThreadContextUtil.NO_ELEMENTS) {
                completion = UndispatchedSupport.updateCompletion(continuation, context, oldValue);
            } else {
                completion = null;
            }
            try {
                continuation.resumeWith(result);
            } catch (Throwable t) {
                // On failure the context is restored before rethrowing, unless completion's
                // clearThreadContext returns false.
                if (completion == null || completion.clearThreadContext()) {
                    ThreadContextUtil.restore(context, oldValue);
                }
                throw t;
            }
            // The success path restores under the same condition as the failure path: no
            // completion, or one whose clearThreadContext returns true.
            if (completion != null && !completion.clearThreadContext()) {
                return;
            }
            ThreadContextUtil.restore(context, oldValue);
            return;
        }
        delegate.resumeWith(result);
    }

    public static final SharingSetup toSharingSetup(FlowSource flow, int replay) {
        int defaultCapacity = ChannelCapacity.DEFAULT;
        // The default buffer is the part of ChannelCapacity.DEFAULT that replay does not use,
        // max(replay, DEFAULT) - replay, so a replay at or above DEFAULT leaves 0.
        int bufferCapacity = (replay >= defaultCapacity ? replay : defaultCapacity) - replay;
        if (flow instanceof ChannelFlowBase) {
            ChannelFlowBase channelFlow = (ChannelFlowBase) flow;
            OverflowStrategy overflow = channelFlow.onBufferOverflow;
            FlowSource upstream = channelFlow.upstream();
            // Only a channel flow with an upstream is unwrapped; its overflow strategy and context
            // are carried over and the upstream becomes the source.
            if (upstream != null) {
                int capacity = channelFlow.capacity;
                // -3, -2 and 0 are special capacity values
                if (capacity != -3 && capacity != -2 && capacity != 0) {
                    bufferCapacity = capacity;
                } else if (overflow == OverflowStrategy.SUSPEND) {
                    if (capacity == 0) {
                        bufferCapacity = 0;
                    }
                } else if (replay == 0) {
                    bufferCapacity = 1;
                } else {
                    bufferCapacity = 0;
                }
                CoroutineContext context = channelFlow.context;
                return new SharingSetup(bufferCapacity, overflow, upstream, context);
            }
        }
        // Any other flow is shared as it is, with SUSPEND and an empty context.
        OverflowStrategy suspend = OverflowStrategy.SUSPEND;
        EmptyCoroutineContext emptyContext = EmptyCoroutineContext.INSTANCE;
        return new SharingSetup(bufferCapacity, suspend, flow, emptyContext);
    }

    /**
     * Printable ASCII from 0x20 to 0x7e is copied as is, while backslash and both quote marks get
     * a leading backslash.
     */
    public static String escapeBytes(ByteView input) {
        StringBuilder builder = new StringBuilder(input.size());
        for (int i = 0; i < input.size(); i++) {
            byte b = input.byteAt(i);
            switch (b) {
                case 7:
                    builder.append("");
                    break;
                case 8:
                    builder.append("");
                    break;
                case 12:
                    builder.append("");
                    break;
                case '\n':
                    builder.append("");
                    break;
                case '\r':
                    builder.append("");
                    break;
                case '\t':
                    builder.append("");
                    break;
                case 11:
                    builder.append("");
                    break;
                case '\\':
                    builder.append("\\\\");
                    break;
                case '\'':
                    builder.append("\\'");
                    break;
                case '"':
                    builder.append("\\\"");
                    break;
                default:
                    if (b >= 0x20 && b <= 0x7e) {
                        builder.append((char) b);
                    } else {
                        // The shifts work on the sign-extended int, but the masks keep only bits
                        // 7-6, 5-3 and 2-0 of the byte, so 0x80 (-128) gives \200 and 0x7f gives
                        // \177.
                        builder.append('\\');
                        builder.append((char) ('0' + ((b >>> 6) & 3)));
                        builder.append((char) ('0' + ((b >>> 3) & 7)));
                        builder.append((char) ('0' + (b & 7)));
                    }
                    break;
            }
        }
        return builder.toString();
    }

    /**
     * Filtering a set that is already filtered combines both predicates over its unfiltered set,
     * so the wrappers do not stack. SortedSet is tested first so a sorted input stays sorted.
     */
    public static FilteredSet filterSet(Set set, ElementPredicate predicate) {
        if (set instanceof SortedSet) {
            SortedSet sortedSet = (SortedSet) set;
            if (sortedSet instanceof FilteredSet) {
                FilteredSet filtered = (FilteredSet) sortedSet;
                ElementPredicate existing = filtered.predicate;
                existing.getClass();
                List predicates = Arrays.asList(new ElementPredicate[]{existing, predicate});
                CombinedPredicate combined = new CombinedPredicate(predicates);
                SortedSet unfiltered = (SortedSet) filtered.unfiltered;
                return new FilteredSortedSet(unfiltered, combined);
            }
            return new FilteredSortedSet(sortedSet, predicate);
        }
        if (set instanceof FilteredSet) {
            FilteredSet filtered = (FilteredSet) set;
            ElementPredicate existing = filtered.predicate;
            existing.getClass();
            List predicates = Arrays.asList(new ElementPredicate[]{existing, predicate});
            CombinedPredicate combined = new CombinedPredicate(predicates);
            Set unfiltered = (Set) filtered.unfiltered;
            return new FilteredSet(unfiltered, combined);
        }
        // getClass() makes a null set fail here rather than inside the new wrapper.
        set.getClass();
        return new FilteredSet(set, predicate);
    }

    /**
     * Sizes below 3 get one extra slot. Larger ones are divided by 0.75 and rounded up so the set
     * holds them under the default load factor without resizing: 12 gives 16 and 13 gives 18. From
     * 2^30 upward the capacity is Integer.MAX_VALUE.
     */
    public static HashSet newHashSetWithExpectedSize(int expectedSize) {
        int capacity;
        if (expectedSize < 3) {
            // Every negative size lands in this branch, so this one check covers them all.
            checkNonNegative(expectedSize, "expectedSize");
            capacity = expectedSize + 1;
        } else {
            capacity = expectedSize < 1073741824 ? (int) Math.ceil(expectedSize / 0.75) : Integer.MAX_VALUE;
        }
        return new HashSet<>(capacity);
    }

    /**
     * Reads Location's static HAS_BEARING_ACCURACY_MASK by reflection once and caches it. Any
     * failure, such as the field not existing, is rethrown unchecked.
     */
    public static int getBearingAccuracyMask() {
        try {
            if (bearingAccuracyMask == null) {
                Field bearingAccuracyField = Location.class.getDeclaredField("HAS_BEARING_ACCURACY_MASK");
                bearingAccuracyField.setAccessible(true);
                bearingAccuracyMask = bearingAccuracyField.getInt(null);
            }

            return bearingAccuracyMask;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Same cached reflective read as getBearingAccuracyMask, for HAS_SPEED_ACCURACY_MASK.
     */
    public static int getSpeedAccuracyMask() {
        try {
            if (speedAccuracyMask == null) {
                Field speedAccuracyField = Location.class.getDeclaredField("HAS_SPEED_ACCURACY_MASK");
                speedAccuracyField.setAccessible(true);
                speedAccuracyMask = speedAccuracyField.getInt(null);
            }

            return speedAccuracyMask;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Same cached reflective read as getBearingAccuracyMask, for HAS_VERTICAL_ACCURACY_MASK.
     */
    public static int getVerticalAccuracyMask() {
        try {
            if (verticalAccuracyMask == null) {
                Field verticalAccuracyField = Location.class.getDeclaredField("HAS_VERTICAL_ACCURACY_MASK");
                verticalAccuracyField.setAccessible(true);
                verticalAccuracyMask = verticalAccuracyField.getInt(null);
            }

            return verticalAccuracyMask;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Caches the Field object itself rather than a value, so callers use it to reach mFieldsMask
     * on each Location instance.
     */
    public static Field getLocationFieldsMaskField() {
        try {
            if (fieldsMaskField == null) {
                fieldsMaskField = Location.class.getDeclaredField("mFieldsMask");
                fieldsMaskField.setAccessible(true);
            }

            return fieldsMaskField;
        }
        catch(Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Signum 1 reads the bytes as an unsigned magnitude, so {0xFF} gives 255 rather than -1, and
     * an empty array gives 0.
     */
    public static BigInteger bytesToPositiveBigInteger(byte[] bytes) {
        return new BigInteger(1,bytes);
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast does nothing at runtime and the throwable leaves unchanged. The
        // RuntimeException return type lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }

import android.location.Location;
import java.io.Closeable;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.SortedSet;

import dramerex.ao;
import dramerex.bm;
import dramerex.bo;
import dramerex.cn0;
import dramerex.pr0;
import dramerex.tv2;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;


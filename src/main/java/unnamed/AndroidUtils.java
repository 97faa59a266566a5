package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.util.Log;

import com.app.webview.Application;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AndroidUtils implements UtilityMarker {
    public static Field fieldsMaskField;
    public static Integer speedAccuracyMask;
    public static Integer bearingAccuracyMask;
    public static Integer verticalAccuracyMask;
    public static String cachedText;
    public static Application application;
    public static final char[] hexDigits = {};
    public static final char[] emptyChars = {};
    public static final SharedHelper sharedHelper = new SharedHelper();
    public static final PoolFactory pool = new PoolFactory(2);
    public static final IndexedWorker workerSix = new IndexedWorker(6);
    public static final IndexedWorker workerTwentyNine = new IndexedWorker(29);

    public static synchronized long getTotalMemory(Context context) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager)context.getSystemService("activity");
        activityManager.getMemoryInfo(mi);
        return mi.totalMem;
    }

    public static String getAppVersionName(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String version = pInfo.versionName;
            return version;
        } catch (Exception ignored) {
            ignored.printStackTrace();
            return "";
        }
    }

    // Bit flags: 1 = emulator, 2 = rooted, 4 = debugger attached
    public static int getDeviceRiskFlags() {
        int flags = 0;

        if (isEmulator()) {
            flags |= 1;
        }

        if (isRooted()) {
            flags |= 2;
        }

        if (Debug.isDebuggerConnected() || Debug.waitingForDebugger()) {
            flags |= 4;
        }

        return flags;
    }

    public static boolean isEmulator() {
        return Build.PRODUCT.contains("sdk")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu");
    }

    public static boolean isRooted() {
        boolean emulator = isEmulator();
        String buildTags = Build.TAGS;

        // Check for test-keys builds on real hardware
        if (!emulator && buildTags != null && buildTags.contains("test-keys")) {
            return true;
        }

        // Check for the Superuser APK
        if (new File("/system/app/Superuser.apk").exists()) {
            return true;
        }

        // Check if the 'su' binary exists and we are not an emulator
        File f = new File("/system/xbin/su");
        return !emulator && f.exists();
    }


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
        final char[] buffer = new char[bytes.length * 2];

        for (int i = 0; i < bytes.length; ++i) {
            byte b = bytes[i];
            buffer[i * 2] = hexDigits[(b & 0xFF) >>> 4];
            buffer[i * 2 + 1] = hexDigits[b & 0x0F];
        }

        return new String(buffer);
    }

    public static org.json.JSONObject bundleToJson(Bundle bundle) {
        org.json.JSONObject json = new org.json.JSONObject();

        try {
            for (String key : bundle.keySet()) {
                try {
                    Object value = bundle.get(key);
                    if (value instanceof Bundle) {
                        json.put(key, bundleToJson((Bundle) value));
                    } else {
                        json.put(key, wrapForJson(value));
                    }
                } catch (org.json.JSONException innerEx) {
                    // Report error specific to the problematic key
                    Analytics.getInstance().setCustomKey("JSON key", key);
                    reportError(innerEx);
                }
            }
        } catch (Exception ex) {
            // Handle outer exceptions
            System.err.println("Unable to transform bundle2json " + ex);
            reportError(ex);
        }

        return json;
    }

    public static org.json.JSONObject mapToJson(Map map) {
        org.json.JSONObject json = new org.json.JSONObject();

        for (String k : (Set<String>) map.keySet()) {
            try {
                json.put(k, map.get(k));
            } catch (Exception ex) {
                System.err.println("Unable to transform map2json " + ex);
                reportError(ex);
            }
        }

        return json;
    }

    public static Bundle jsonToBundle(JSONObject json) {
        Bundle bundle = new Bundle();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.opt(key);
            if (value == null || value == JSONObject.NULL) {
                continue;
            }
            if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof JSONObject) {
                bundle.putBundle(key, jsonToBundle((JSONObject) value));
            } else if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                int i = 0;
                if (array.length() == 0) {
                    bundle.putStringArray(key, new String[0]);
                    continue;
                }
                // The first element decides the array type, all elements must match it
                Object first = array.opt(0);
                if (first instanceof Boolean && allInstancesOf(array, Boolean.class)) {
                    boolean[] values = new boolean[array.length()];
                    for (; i < array.length(); i++) {
                        values[i] = array.optBoolean(i);
                    }
                    bundle.putBooleanArray(key, values);
                } else if (first instanceof Integer && allInstancesOf(array, Integer.class)) {
                    ArrayList<Integer> values = new ArrayList<>(array.length());
                    for (; i < array.length(); i++) {
                        values.add(Integer.valueOf(array.optInt(i)));
                    }
                    bundle.putIntegerArrayList(key, values);
                } else if (first instanceof Long && allInstancesOf(array, Long.class)) {
                    long[] values = new long[array.length()];
                    for (; i < array.length(); i++) {
                        values[i] = array.optLong(i);
                    }
                    bundle.putLongArray(key, values);
                } else if ((first instanceof Double || first instanceof Float) && allInstancesOf(array, Number.class)) {
                    double[] values = new double[array.length()];
                    for (; i < array.length(); i++) {
                        values[i] = array.optDouble(i);
                    }
                    bundle.putDoubleArray(key, values);
                } else {
                    String[] values = new String[array.length()];
                    for (; i < array.length(); i++) {
                        values[i] = array.optString(i);
                    }
                    bundle.putStringArray(key, values);
                }
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Double || value instanceof Float) {
                bundle.putDouble(key, ((Number) value).doubleValue());
            } else if (value instanceof String) {
                bundle.putString(key, (String) value);
            } else {
                System.err.println("Unable to transform json to bundle " + key);
            }
        }
        return bundle;
    }

    public static boolean allInstancesOf(JSONArray array, Class type) {
        for (int i = 0; i < array.length(); i++) {
            if (!type.isInstance(array.opt(i))) {
                return false;
            }
        }
        return true;
    }

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round( dp * density);
    }

    public static double dpToPxExact(Context context, double dp) {
        context.getResources();
        double density = Resources.getSystem().getDisplayMetrics().density;
        return dp * density;
    }

    public static int getResourceId(Context context, String pVariableName, String pResourcename) {
        Resources res = context.getResources();
        String pPackageName = context.getPackageName();

        int defaultIconRes = context.getApplicationContext().getApplicationInfo().icon;
        if (defaultIconRes > 0) {
            try {
                String iconPackName = context.getResources().getResourcePackageName(defaultIconRes);
                // a generic "android" icon means the resources live in the app's own package
                if (!"android".equals(iconPackName)) {
                    pPackageName = iconPackName;
                }
            } catch (Resources.NotFoundException e) {

            }
        }
        return res.getIdentifier(pVariableName, pResourcename, pPackageName);
    }

    public static int pxToDp(Activity ctx, int pixel) {
        float pxValue = pixel;
        float writeLikeInXmlValue = pxValue / ctx.getResources().getDisplayMetrics().density;
        return Math.round(writeLikeInXmlValue);
    }

    public static String download(String urlString) {
        try {
            HttpClientBuilder clientBuilder = new HttpClientBuilder();
            HttpClient client = new HttpClient(clientBuilder);
            HttpRequestBuilder requestBuilder = new HttpRequestBuilder();
            requestBuilder.url(urlString);
            requestBuilder.header("User-Agent", "SampleApp/Android 3.9");
            HttpRequest request = new HttpRequest(requestBuilder);
            HttpResponse response = new HttpCall(client, request).execute();
            String responseText;
            try {
                if (Application.debug) Log.d("", "Network response: " + response.code);
                responseText = response.body.string();
            } catch (Throwable ex) {
                try {
                    response.close();
                } catch (Throwable closeEx) {
                    ex.addSuppressed(closeEx);
                }
                throw ex;
            }
            response.close();
            return responseText;
        } catch (IOException ex) {
            Analytics.getInstance().log("Unable to download \'" + urlString + "\': " + ex);
            reportError(ex);
            ex.printStackTrace();
            return null;
        }
    }

    public static String readStreamToString(FileInputStream stream) {
        try (Scanner scanner = new Scanner(stream).useDelimiter("")) {
            return scanner.hasNext() ? scanner.next() : "";
        }
    }

    public static byte[] toFixedLengthBytes(BigInteger integer, int size) {
        if (integer.signum() == -1) {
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
            if (bytes[0] != 0) {
                CheckFailure.invalid("integer too large");
                return null;
            }
            return Arrays.copyOfRange(bytes, 1, bytes.length);
        }

        byte[] newArray = new byte[size]; // pad with leading zeros if needed
        System.arraycopy(
                bytes, 0, newArray, size - bytes.length, bytes.length);
        return newArray;
    }

    public static long getSignalTimeoutMillis(cn0 config, pr0 signalType) {
        JsonObjectNode hashMapProvider = cn0.A;
        JsonObjectNode dynamicProvider = (JsonObjectNode) config.a("gads:signal_source_timeouts_ms", hashMapProvider, bm.i);
        long defaultSignalTimeoutMillis = tv2.MEDIUM.a;

        return getSignalLong(dynamicProvider, hashMapProvider, signalType, defaultSignalTimeoutMillis);
    }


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
                    if (ao.a() != bo.PRODUCTION) {
                        throw new Exception("No default value for signal: " + signalType);
                    }
                    return defaultValue;
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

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

    public static Object mapIfNotBlank(String value, Function1 function) {
        if (!StringsKt.F(value)) {
            return function.invoke(value);
        }
        return null;
    }

    public static void closeQuietly( Closeable c, String message) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                Log.e("FirebaseCrashlytics", message, e);
            }
        }
    }

    public static void checkNonNegative(int number, String name) {
        if (number < 0) {
            throw new IllegalArgumentException(name + " cannot be negative but was: " + number);
        }
    }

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

    public static int divideCeil(int p, int q) {

        RoundingMode mode = RoundingMode.CEILING;
        mode.getClass();

        if (q == 0) {
            throw new ArithmeticException("/ by zero");
        }
        int div = p / q;
        int rem = p - q * div; // equal to p % q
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
        return increment ? div + signum : div;
    }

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
                return 31 - Integer.numberOfLeadingZeros(x);

            case UP:
            case CEILING:
                return 32 - Integer.numberOfLeadingZeros(x - 1);

            case HALF_DOWN:
            case HALF_UP:
            case HALF_EVEN:
                // Since sqrt(2) is irrational, log2(x) - logFloor cannot be exactly 0.5
                int leadingZeros = Integer.numberOfLeadingZeros(x);
                int cmp = (0xB504F333 >>> leadingZeros) - x; // 0xB504F333 is about 2^31 * sqrt(2)
                int logFloor = (31 - leadingZeros);
                return logFloor + (cmp >>> 31);

            default:
                throw new AssertionError();
        }
    }


    public static int setHashCode(Set<?> s) {
        int hashCode = 0;
        for (Object o : s) {
            hashCode = (hashCode + (o == null ? 0 : o.hashCode())) ^ 0;
        }
        return hashCode;
    }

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

    public static Object wrapForJson(Object obj) {
        Object result = null;
        if (obj == null) {
            return org.json.JSONObject.NULL;
        }
        if ((obj instanceof org.json.JSONArray) || (obj instanceof org.json.JSONObject) || obj.equals(org.json.JSONObject.NULL)) {
            return obj;
        }
        try {
            if (obj instanceof Collection) {
                Collection<?> coll = (Collection<?>) obj;
                result = new org.json.JSONArray(coll);
            } else if (obj.getClass().isArray()) {
                result = jsonArrayFromPrimitiveArray(obj);
            } else if (obj instanceof Map) {
                Map<?, ?> map = (Map<?, ?>) obj;
                result = new org.json.JSONObject(map);
            } else if ((obj instanceof Boolean) ||
                    (obj instanceof Byte) ||
                    (obj instanceof Character) ||
                    (obj instanceof Double) ||
                    (obj instanceof Float) ||
                    (obj instanceof Integer) ||
                    (obj instanceof Long) ||
                    (obj instanceof Short)) {
                result = obj;
            } else if (obj instanceof String) {
                result = obj;
            } else {
                String objectPackage = obj.getClass().getPackage().getName();
                if (objectPackage.startsWith("java.")) {
                    result = obj.toString();
                }
            }
        } catch (Exception e) {
            System.err.println("Unable to wrap to json " + e);
        }
        return result;
    }
    public static org.json.JSONArray jsonArrayFromPrimitiveArray(Object primitive) throws org.json.JSONException {
        org.json.JSONArray result = new org.json.JSONArray();
        if (primitive.getClass().isArray() == false) {
            throw new org.json.JSONException("Not a primitive array: " + primitive.getClass());
        }
        final int length = Array.getLength(primitive);
        for (int i = 0; i < length; ++i) {
            result.put(wrapForJson(Array.get(primitive, i)));
        }
        return result;
    }

    public static String[] jsonArrayToStringArray(JSONArray jsonArray) throws org.json.JSONException  {
        int count = jsonArray.length();
        String[] result = new String[count];
        for (int i = 0; i < count; ++i) {
            result[i] = jsonArray.get(i).toString();
        }
        return result;
    }

    public static JSONObject mergeJson(JSONObject target, JSONObject source) throws JSONException {
        if (target == null || target.length() == 0 || target.names() == null) return source;
        if (source == null || source.length() == 0 || source.names() == null) return target;

        JSONObject clone = new JSONObject(target, jsonArrayToStringArray(target.names()));

        for (String key : jsonArrayToStringArray(source.names()))
        {
            if ( clone.has(key) ) {
                clone.remove(key);
            }
            clone.put(key, source.get(key));
        }

        return clone;
    }

    public static void reportError(Throwable throwable) {
        Log.e("ERROR", throwable.toString());
        try {
            CrashCore crashlytics = Analytics.getInstance().core;
            Map emptyKeys = Collections.EMPTY_MAP;
            ((BackgroundWorker) crashlytics.workers.background).submit(new LogExceptionTask(crashlytics, throwable));
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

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
            if (oldValue != ThreadContextUtil.NO_ELEMENTS) {
                completion = UndispatchedSupport.updateCompletion(continuation, context, oldValue);
            } else {
                completion = null;
            }
            try {
                continuation.resumeWith(result);
            } catch (Throwable t) {
                if (completion == null || completion.clearThreadContext()) {
                    ThreadContextUtil.restore(context, oldValue);
                }
                throw t;
            }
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
        int bufferCapacity = (replay >= defaultCapacity ? replay : defaultCapacity) - replay;
        if (flow instanceof ChannelFlowBase) {
            ChannelFlowBase channelFlow = (ChannelFlowBase) flow;
            OverflowStrategy overflow = channelFlow.onBufferOverflow;
            FlowSource upstream = channelFlow.upstream();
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
        OverflowStrategy suspend = OverflowStrategy.SUSPEND;
        EmptyCoroutineContext emptyContext = EmptyCoroutineContext.INSTANCE;
        return new SharingSetup(bufferCapacity, suspend, flow, emptyContext);
    }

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

    public static String quoteJsonString(String value) {
        if (value == null || value.length() == 0) {
            return "\"\"";
        }
        int length = value.length();
        StringBuilder buf = new StringBuilder(length + 4);
        buf.append('"');
        for (int i = 0; i < length; i += 1) {
            char c = value.charAt(i);
            switch (c) {
                case '\\':
                case '"':
                    buf.append('\\');
                    buf.append(c);
                    break;
                case '/':
                    buf.append('\\');
                    buf.append(c);
                    break;
                case '\b':
                    buf.append("");
                    break;
                case '\t':
                    buf.append("");
                    break;
                case '\n':
                    buf.append("");
                    break;
                case '\f':
                    buf.append("");
                    break;
                case '\r':
                    buf.append("");
                    break;
                default:
                    if (c < ' ') {
                        String t = "000" + Integer.toHexString(c);
                        buf.append("".concat(t.substring(t.length() - 4)));
                    } else {
                        buf.append(c);
                    }
            }
        }
        buf.append('"');
        String s = buf.toString();
        return s;
    }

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
        set.getClass();
        return new FilteredSet(set, predicate);
    }

    public static HashSet newHashSetWithExpectedSize(int expectedSize) {
        int capacity;
        if (expectedSize < 3) {
            checkNonNegative(expectedSize, "expectedSize");
            capacity = expectedSize + 1;
        } else {
            capacity = expectedSize < 1073741824 ? (int) Math.ceil(expectedSize / 0.75) : Integer.MAX_VALUE;
        }
        return new HashSet<>(capacity);
    }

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

    public static BigInteger bytesToPositiveBigInteger(byte[] bytes) {
        return new BigInteger(1,bytes);
    }

    public static String resolveRedirects(String urlString) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(urlString).openConnection();
            connection.setInstanceFollowRedirects(false);
            connection.connect();
            connection.getInputStream();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM || connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
                urlString = resolveRedirects(connection.getHeaderField("Location"));
            }
        } catch (Exception ignored) { }
        return urlString;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}

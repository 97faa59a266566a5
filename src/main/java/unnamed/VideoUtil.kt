/*
 * Fetches image bytes over HTTP or from data: URLs and decodes them into Bitmaps, with up to two
 * layers of caching. downloadToBytes keeps one OkHttp disk cache per folder in a shared map and
 * logs request and cache details when debugging is on. loadBitmapCached builds on it, adding a
 * file store under a "store" subfolder whose entries expire by age in seconds. loadBitmap skips
 * both caches. The two loadBitmap methods report a caught IOException through AndroidUtils and
 * return null, while downloadToBytes passes the exception to its caller.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.util.Log

import com.app.webview.Application
import com.app.webview.Helpers.SimpleCache

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Collections
import java.util.TreeSet

import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.Request

abstract class VideoUtil {
    companion object {
        /**
         * Shared by all callers and guarded by synchronizing on the map itself; entries are never
         * removed, so each folder's Cache stays open for the life of the process.
         */
        private val caches = HashMap<File, Cache>()

        @JvmStatic
        @Throws(IOException::class)
        fun downloadToBytes(cacheFolder: File, url: String): ByteArray {
            // 50 * 1024 * 1024 = 52,428,800 bytes of HTTP cache in cacheFolder. One cache is kept
            // open per folder; a new client is created on every call.
            val cache = synchronized(caches) { caches.getOrPut(cacheFolder) { Cache(cacheFolder, 50 * 1024 * 1024.toLong()) } }
            val clientBuilder = OkHttpClient.Builder()
            clientBuilder.cache(cache)
            val httpClient = clientBuilder.build()

            val requestBuilder = Request.Builder()
            requestBuilder.url(url)
            requestBuilder.header("User-Agent", "SampleApp/Android 3.9")
            val request = requestBuilder.build()
            // Headers come from the request, not the response, so the debug log lists only what
            // was sent, here just the User-Agent.
            val headers = request.headers

            httpClient.newCall(request).execute()
                .use { response ->
                    if (Application.debug) {
                        var headerText = ""
                        // The case-insensitive TreeSet sorts the names and merges names that
                        // differ only in case, so each header is logged once; headers.get gives
                        // one value per name even if the header repeats.
                        val names = TreeSet(String.CASE_INSENSITIVE_ORDER)
                        val size = headers.size
                        for (i in 0..<size) {
                            names.add(headers.name(i))
                        }
                        for (name in Collections.unmodifiableSet(names)) {
                            headerText = headerText + name + ": " + headers.get(name) + "\n"
                        }
                        Log.d(
                            "OKHTTP",
                            "Request: " + request + "\nHeaders: " + headerText + "\n\nNetwork response: " +
                                response.networkResponse + "\nCache response: " + response.cacheResponse,
                        )
                    }

                    // The whole body is read into memory before use closes the response; the
                    // status code is not checked here.
                    return response.body!!.bytes()
                }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun loadBitmap(url: String): Bitmap? {
            var buff: ByteArray?
            try {
                // Everything after the first comma is Base64-decoded, e.g.
                // "data:image/png;base64,AAAA" decodes "AAAA"; with no comma, indexOf gives -1 and
                // the whole string is decoded.
                if (url.startsWith("data:")) {
                    val dataString = url.substring(url.indexOf(",") + 1)
                    buff = Base64.decode(dataString, Base64.DEFAULT)
                } else {
                    // This client has no cache, so every non-data URL goes to the network.
                    val httpClient = OkHttpClient.Builder().build()

                    val requestBuilder = Request.Builder()
                    requestBuilder.url(url)
                    requestBuilder.header("User-Agent", "SampleApp/Android 3.9")
                    val request = requestBuilder.build()

                    buff =
                        httpClient.newCall(request).execute()
                            .use { response ->
                                if (Application.debug) {
                                    Log.d("OKHTTP", "Network response: " + response.networkResponse)
                                }

                                response.body!!.bytes()
                            }
                }
            } catch (e: IOException) {
                AndroidUtils.reportError(e)
                e.printStackTrace()
                buff = null
            }
            // buff is null only when an IOException was caught; decodeByteArray itself returns
            // null for bytes it cannot decode.
            if (buff == null) {
                return null
            }
            return BitmapFactory.decodeByteArray(buff, 0, buff.size)
        }

        @JvmStatic
        fun loadBitmapCached(
            url: String,
            cacheFolder: File,
            duration: Int,
        ): Bitmap? {
            val buff: ByteArray
            val targetFile: File
            try {
                // A duration of zero or less skips the file store and relies only on the HTTP
                // cache in downloadToBytes.
                if (duration <= 0) {
                    val downloaded = downloadToBytes(cacheFolder, url)
                    return BitmapFactory.decodeByteArray(downloaded, 0, downloaded.size)
                }
                val storeDirectory = File(cacheFolder, "store")
                val storeLocation = SimpleCache(storeDirectory, duration)
                // getPath(url) is used both for the lookup and for the write below, so the same
                // URL is read from and stored to the same file.
                val cachedFile = File(storeLocation.getPath(url))
                // Serve the stored copy while it is younger than the given number of seconds
                if (cachedFile.exists() && (System.currentTimeMillis() - cachedFile.lastModified()) / 1000L < duration) {
                    return BitmapFactory.decodeFile(storeLocation.getPath(url))
                }
                buff = downloadToBytes(cacheFolder, url)
                targetFile = File(storeLocation.getPath(url))
            } catch (e: IOException) {
                AndroidUtils.reportError(e)
                e.printStackTrace()
                return null
            }
            // A failed write is only printed; the downloaded bytes are still decoded and returned,
            // and the next call downloads again.
            try {
                FileOutputStream(targetFile).use { it.write(buff) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return BitmapFactory.decodeByteArray(buff, 0, buff.size)
        }

    }
}

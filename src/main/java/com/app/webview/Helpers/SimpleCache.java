/*
 * File cache keyed by URL: each URL maps to a file in the cache directory named by the uppercase
 * hex SHA-256 of the URL text. has treats a file as valid only while its age, taken from its
 * modification time, is below the TTL. set writes bytes to that file, and getPath gives readers
 * its path.
 */
package com.app.webview.Helpers;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SimpleCache {

    private File _cacheDir;
    private int _ttl;

    public SimpleCache(File cacheDir, int ttlSeconds){
        _cacheDir = cacheDir;
        cacheDir.mkdirs();
        _ttl = ttlSeconds;
    }

    private File _getPath(final String url){
        final String filename = bin2hex(getHash(url));
        return new File(_cacheDir, filename);
    }

    private static String bin2hex(byte[] hash) {
        StringBuilder hexString = new StringBuilder(hash.length * 2);
        for (byte aHash : hash) {
            // Splits each byte into its high and low nibbles; masking first keeps sign-extended
            // negative bytes in 0..15, so 0xA7 gives "A7".
            hexString.append(forDigit((aHash & 0xF0) >> 4));
            hexString.append(forDigit((aHash & 0x0F)));
        }
        return hexString.toString();
    }

    private byte[] getHash(final String id){
        MessageDigest digest = null;

        try {
            digest = MessageDigest.getInstance("SHA-256");
        }
        catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        digest.reset();
        return digest.digest(id.getBytes());
    }

    private static char forDigit(final int digit) {
        final int DIGIT_RADIX = 10;
        // Maps 0..9 to '0'..'9' and 10..15 to 'A'..'F'.
        return (char) (digit + (digit < DIGIT_RADIX ? '0' : 'A' - DIGIT_RADIX));
    }

    public String getPath(final String url){
        return _getPath(url).getAbsolutePath();
    }

    public boolean has(final String url){
        File path = _getPath(url);
        boolean exists = path.exists();
        if( exists ){
            long diff = System.currentTimeMillis() - path.lastModified();
            // Age is truncated to whole seconds: with a TTL of 60, an age of 59999 ms counts as 59
            // and is fresh, while 60000 ms counts as 60 and is stale.
            exists = (diff / 1000) < _ttl;
        }
        return exists;
    }

    public boolean set(final String url, byte[] data){

        File path = _getPath(url);

        try {
            FileOutputStream out = new FileOutputStream(path);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            return true;
        }
        catch (Exception e){
            e.printStackTrace();
            // Removes a partly written file so that has does not report it as cached.
            path.delete();
        }
        return false;

    }


}

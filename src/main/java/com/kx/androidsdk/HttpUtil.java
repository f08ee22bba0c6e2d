/*
 * Static helpers for plain HTTP requests and RSA signature checks. formatParameters builds a
 * key=value body, and getUrl sends it by GET or POST and reads the whole response as text, decoded
 * with the charset that parseEncoding takes from the Content-Type header. publicKey and verify
 * load an X.509-encoded RSA key from Base64 and check a Base64 SHA1withRSA signature. main is a
 * console entry that loads a key from a file line and prints its format and algorithm.
 */
package com.kx.androidsdk;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class HttpUtil {
    /**
     * Marker searched for in the Content-Type header to locate the charset parameter.
     */
    private static final String CHARSET = "charset=";
    /**
     * Timeout in seconds, for callers to pass to getUrl.
     */
    public static final int DEFAULT_TIMEOUT = 60;

    /**
     * Joins entries as key=value pairs separated by ampersands, in the map's iteration order and
     * without URL encoding. The last ampersand is trimmed, and an empty map gives an empty string.
     */
    public static String formatParameters(Map<String, String> maps) {
        StringBuilder stringBuilder = new StringBuilder();
        Iterator<Entry<String, String>> iterator = maps.entrySet().iterator();

        while(iterator.hasNext()) {
            Entry<String, String> entry = iterator.next();
            stringBuilder.append(String.format("%s=%s&", entry.getKey(), entry.getValue()));
        }

        return maps.size() > 0?stringBuilder.substring(0, stringBuilder.length() - 1):stringBuilder.toString();
    }

    /**
     * The timeout is in seconds and applies to both connecting and reading. A body is written only
     * for POST with non-null params, and writing opens the connection itself; otherwise connect is
     * called explicitly. Exceptions are printed and rethrown, and the finally block closes the
     * reader and disconnects in either case.
     */
    public static String getUrl(String url, int timeout, boolean isPOST, String params) throws Exception {
        BufferedReader reader = null;
        HttpURLConnection connection = null;
        String result = null;

        try {
            URL urlObj = new URL(url);
            connection = (HttpURLConnection)urlObj.openConnection();
            connection.setConnectTimeout(timeout * 1000);
            connection.setReadTimeout(timeout * 1000);
            if(isPOST) {
                connection.setRequestMethod("POST");
            }

            if(isPOST && params != null) {
                connection.setDoOutput(true);
                OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream());
                writer.write(params);
                writer.flush();
            } else {
                connection.connect();
            }

            // For an HTTP error status getInputStream throws, so the caller gets an exception
            // rather than the error body.
            InputStream inputStream = connection.getInputStream();
            reader = new BufferedReader(new InputStreamReader(inputStream, parseEncoding(connection)));
            // Reads in 128-character chunks until read returns -1 at the end of the stream.
            char[] buff = new char[128];
            StringBuilder sb = new StringBuilder();

            int l;
            while(-1 != (l = reader.read(buff))) {
                sb.append(buff, 0, l);
            }

            result = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if(reader != null) {
                    reader.close();
                }

                connection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return result;
    }

    /**
     * Takes everything after charset= in the Content-Type header as the charset name and falls
     * back to UTF-8 when the header or the parameter is absent. Example: text/html; charset=GBK
     * gives GBK. A match at index 0 fails the pos > 0 test and is ignored.
     */
    static String parseEncoding(HttpURLConnection conn) {
        String charset = null; // Content-Encoding names a compression, not a charset
        String contentType = conn.getContentType();
        if(contentType != null) {
            int pos = contentType.toLowerCase().indexOf(CHARSET);
            if(pos > 0) {
                charset = contentType.substring(pos + CHARSET.length());
            }
        }

        if(charset == null) {
            charset = "UTF-8";
        }

        return charset;
    }

    /**
     * Decodes the Base64 text and builds an RSA public key from the X.509 bytes; a failure is
     * rethrown unchecked, with the key text as its message.
     */
    private static PublicKey publicKey(String key) {
        try {
            byte[] keyBytes = Base64.decode(key);
            KeyFactory fact = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            return fact.generatePublic(keySpec);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(key);
        } catch (InvalidKeySpecException e) {
            throw new IllegalArgumentException(key);
        }
    }

    /**
     * Returns true only when the Base64-decoded signature matches the content's bytes in the
     * platform default charset; an algorithm, key or signature exception yields false.
     */
    private static boolean verify(PublicKey publicKey, String content, String sign) {
        boolean flag = false;

        try {
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initVerify(publicKey);
            signature.update(content.getBytes());
            if(signature.verify(Base64.decode(sign))) {
                flag = true;
            }
        } catch (NoSuchAlgorithmException e) {
        } catch (InvalidKeyException e) {
        } catch (SignatureException e) {
        }

        return flag;
    }

    /**
     * Console check: reads the first line of a local file as a Base64 key, then prints the loaded
     * key's format and algorithm.
     */
    public static void main(String[] args) throws Exception {
        BufferedReader br = new BufferedReader(new FileReader(new File("D:\\aaa.txt")));
        String line = br.readLine();
        line = new String(line.getBytes(), "utf-8");
        System.out.println(line);
        PublicKey pk = publicKey(line);
        System.out.println(pk.getFormat());
        System.out.println(pk.getAlgorithm());
    }
}

/*
 * Builds MD5 signatures rendered as hex text. sign sorts parameter names case-insensitively,
 * serializes each value to JSON with one shared ObjectMapper and joins them as name=json&. It then
 * passes the text to signBuilder, which appends the secret and hashes the UTF-8 bytes. toHex
 * renders the digest as uppercase hex. signPair hashes one key=value pair the same way without a
 * secret, while md5Hex is a separate lowercase MD5 that returns an empty string when the algorithm
 * is unavailable.
 */
package com.normeno.lib.data.net.sign;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.normeno.lib.util.StringUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Map;

public class SignUtils {
    private static final ObjectMapper objectMapper = new ObjectMapper();
    private static final String MD5_ALGORITHM = "md5";

    public static String sign(Map<String, Object> params, String theKey) throws IOException, NoSuchAlgorithmException {
        // A null map or an empty secret yields null instead of a signature.
        if (params == null || StringUtils.isEmpty(theKey)) {
            return null;
        }

        String[] keys = params.keySet().toArray(new String[0]);
        // Case-insensitive order puts "appId" before "Body" before "name"; Arrays.sort on objects
        // is stable, so names differing only in case keep the map's iteration order.
        Arrays.sort(keys, String.CASE_INSENSITIVE_ORDER);

        StringBuilder stringBuilder = new StringBuilder();
        for (String key : keys) {
            Object value = params.get(key);
            // Values are JSON-encoded, so the string x contributes "x" with its quotes and a null
            // value contributes the text null.
            String valueJson = objectMapper.writeValueAsString(value);
            if (StringUtils.isEmpty(key) || StringUtils.isEmpty(valueJson)) {
                continue;
            }
            // For params {b: 2, a: "x"} the builder ends as a="x"&b=2&, with a trailing ampersand
            // that the secret follows.
            stringBuilder.append(key + "=");
            stringBuilder.append(valueJson + "&");
        }

        return signBuilder(theKey, stringBuilder);
    }

    @NonNull
    protected static String signBuilder(String theKey, StringBuilder stringBuilder) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        // The secret is appended straight after the last '&', with no name, and it changes the
        // caller's builder.
        stringBuilder.append(theKey);
        String toMd5 = stringBuilder.toString();
        byte[] md5ed = md5Bytes(toMd5);
        String hex = toHex(md5ed);
        return hex;
    }


    private static byte[] md5Bytes(String str) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        byte[] bytes = str.getBytes("utf-8");
        MessageDigest messageDigest = MessageDigest.getInstance(MD5_ALGORITHM);
        messageDigest.update(bytes);
        return messageDigest.digest();
    }


    private static String toHex(byte[] bytes) {
        StringBuilder hexstring = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xFF maps negative bytes into 0..255; one-digit values get a leading
            // zero, so 0x0A becomes "0A" and an MD5 digest always gives 32 characters.
            String hex = Integer.toHexString(0xFF & b);
            if (hex.length() == 1) {
                hexstring.append('0');
            }
            hexstring.append(hex.toUpperCase());
        }
        return hexstring.toString();
    }


    /*
    生成32位由小写字母和数字组成的十六进制MD5字符串
     */
    public static String md5Hex(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, while md5Bytes always encodes as
            // UTF-8, so non-ASCII input can hash differently between the two paths.
            byte[] result = digest.digest(str.getBytes());
            String sb = "";
            for (byte b : result) {
                int number = b & 0xff;
                String hex = Integer.toHexString(number);
                if (hex.length() == 1) {
                    sb = sb + "0" + hex;
                } else {
                    sb = sb + hex;
                }
            }
            return sb;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }



    /**
     * No secret is added: key "id" and value "7" hash the text "id=7", and the result is uppercase
     * hex.
     */
    public static String signPair(String key, String value) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        String concatenatedKeyValue = key + "=" + value;
        byte[] md5Bytes = md5Bytes(concatenatedKeyValue);
        String hex = toHex(md5Bytes);
        return hex;
    }

}

/*
 * String helpers: transforms that join uses to build comma-separated lists, three-decimal float
 * handling, quote stripping, and UTF-8 reading of streams and files.
 */
package com.raltatia.sdk.current.common.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.util.List;

public class StringUtils {
    public static final Charset UTF8 = Charset.forName("UTF-8");

    public static class PassThroughStringTransform implements Transform<String> {
        @Override
        public String transform(String s) {
            return s;
        }
    }

    public static class FloatTransformThreeDecimalPlaces implements Transform<Float> {
        public final DecimalFormat decimalFormat = new DecimalFormat("0.000");

        @Override
        public String transform(Float aFloat) {
            // Unformatted text is the fallback if format rejects the value. DecimalFormat uses the
            // locale's separator, so replaceAll turns a comma into a dot: 1,500 becomes 1.500.
            String s = String.valueOf(aFloat);
            try {
                s = decimalFormat.format(aFloat);
            } catch (IllegalArgumentException e) {
            }
            return s.replaceAll(",", ".");
        }
    }

    static public float truncateToThreeDecimals(float input) {
        // The int cast cuts toward zero instead of rounding: 1.23456f becomes 1234 and then 1.234,
        // and -1.2349f gives -1.234.
        return (int)(input * 1000) / 1000f;
    }

    static public String stripQuotes(String s) {
        if (s == null) {
            return s;
        }

        final int length = s.length();
        if (length == 0) {
            return s;
        }

        // Removes one leading and one trailing quote only when both are present: "a" becomes a,
        // while "a is returned unchanged.
        if (s.charAt(0) == '"' && s.charAt(length - 1) == '"') {
            return s.substring(1, length - 1);
        } else {
            return s;
        }
    }

    static public String readStreamToString(InputStream stream) throws IOException {
        StringBuilder builder = new StringBuilder();
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream, UTF8));
        String line;
        // readLine drops line terminators, so the lines a and b give ab. This method does not
        // close the stream.
        while ((line = bufferedReader.readLine()) != null) { //throws IOException
            builder.append(line);
        }
        return builder.toString();
    }

    /**
     * Reads file to string.
     *
     * @param file to be read.
     * @return safe string content of {@code file}.
     */
    public static String readFileToString(File file) {
        final StringBuilder stringBuilder = new StringBuilder();

        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file); //throws FileNotFoundException
            stringBuilder.append(readStreamToString(inputStream)); //throws IOException
        } catch (FileNotFoundException | SecurityException e) {
            stringBuilder.setLength(0);
        } catch (IOException e) {
            stringBuilder.setLength(0);
        } finally {
            FileUtils.closeQuietly(inputStream);
        }
        return stringBuilder.toString();
    }

    public static <T> String join(
        List<T> elements,
        Transform<T> transform
    ) {
        StringBuilder sb = new StringBuilder();

        int size = elements.size();
        // The separator goes only between elements: [a, b, c] gives "a, b, c", and an empty list
        // gives an empty string.
        for (int i = 0; i < size; i++) {
            T element = elements.get(i);
            sb.append(transform.transform(element));
            if (i < size - 1) {
                sb.append(", ");
            }
        }
        return sb.toString();
    }

    public interface Transform<T> {
        String transform(T t);
    }
}

/*
 * Stand-in for the MuPDF library (a PDF renderer), which no registry serves: it opens the file and
 * reads its page count and whether it is encrypted; it renders nothing.
 */
package com.artifex.mupdf;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MuPDFCore {

    private final int pages;
    private final boolean encrypted;

    public MuPDFCore(String path) throws Exception {
        String text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF")) {
            throw new Exception("not a PDF file: " + path);
        }
        Matcher m = Pattern.compile("/Type\\s*/Page[^s]").matcher(text);
        int n = 0;
        while (m.find()) {
            n++;
        }
        pages = n;
        encrypted = text.contains("/Encrypt");
    }

    public int countPages() {
        return pages;
    }

    public boolean needsPassword() {
        return encrypted;
    }

    public void onDestroy() {
        // The file was read whole in the constructor; nothing stays open.
    }
}

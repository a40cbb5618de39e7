/*
 * Reads a whole file from a path and parses it as UTF-8 JSON into the given class with Gson. load
 * calls readFileBytes, then decodes and parses the bytes. Every failure along the way is printed
 * and turned into a null result, so a caller cannot tell a missing file from bad JSON. Nothing is
 * cached, so each load call reads the file again.
 */
package com.baidu.android.dragonball.dataloader;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class JsonFileDataLoaderListener<T> {

    private Class<T> type;
    private String path;

    public JsonFileDataLoaderListener(String path, Class<T> type) {
        this.path = path;
        this.type = type;
    }

    /**
     * Returns an instance of type, or null. An empty file also yields null: it reads as an empty
     * array, and Gson returns null for empty input.
     */
    public final Object load() {
        Object object = null;
        byte[] datas = readFileBytes(path);
        if (datas != null) {
            try {
                String json = new String(datas, "utf-8");
                object = new Gson().fromJson(json, type);
            } catch (JsonParseException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return object;
    }

    private static byte[] readFileBytes(String filePath) {
        byte[] data = null;
        // A null or empty path, or a file that does not exist, returns null without any read.
        if (!TextUtils.isEmpty(filePath)) {
            File dataFile = new File(filePath);
            if (dataFile.exists()) {
                FileInputStream fis = null;
                ByteArrayOutputStream baos = null;
                try {
                    fis = new FileInputStream(dataFile);
                    baos = new ByteArrayOutputStream();
                    byte[] buff = new byte[1024];
                    int len = -1;
                    // Copies in 1 KB chunks until read returns -1 at end of file. A 2500-byte file
                    // takes reads of 1024, 1024 and 452 bytes.
                    while ((len = fis.read(buff)) > 0) {
                        baos.write(buff, 0, len);
                    }
                    data = baos.toByteArray();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closes both streams even after an error. Closing a ByteArrayOutputStream has
                    // no effect, so only the file stream needs it.
                    try {
                        if (fis != null) {
                            fis.close();
                        }
                        if (baos != null) {
                            baos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return data;
    }
}

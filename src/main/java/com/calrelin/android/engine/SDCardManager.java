/*
 * Keeps one line of account info in a file named fkacc under a fixed folder on external storage,
 * and lets callers write, read or delete it. Each method builds the same path on its own, so all
 * three must keep the folder and file name in step.
 */
package com.calrelin.android.engine;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

public class SDCardManager {
    public void writeAccInfoFileToSDCard(String strToWrite) {
        // Write a file to the SD Card
        File sdCardDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/examplestudio/fk");
        // mkdirs returns false when the folder already exists, so the isDirectory check keeps that
        // case writable.
        boolean isDirReady = sdCardDirectory.mkdirs();

        if (isDirReady || sdCardDirectory.isDirectory()) {
            File saveFile = new File(sdCardDirectory, "fkacc");
            // FileWriter replaces any earlier content, and try-with-resources closes it even when
            // the write fails.
            try (FileWriter writer = new FileWriter(saveFile)) {
                writer.write(strToWrite);
            } catch (Exception e) {
                Log.d("SDCardManager", "Failed to write SDCard - " + Environment.getExternalStorageState());
                e.printStackTrace();
            }
        } else {
            Log.d("SDCardManager", "Failed to write SDCard - " + Environment.getExternalStorageState());
        }
    }

    public String readAccInfoFileFromSDCard() {
        File sdCardDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/examplestudio/fk");
        File saveFile = new File(sdCardDirectory, "fkacc");
        // A missing file or a read error returns the empty string, but an empty file makes
        // readLine return null.
        String strRead = "";

        if (saveFile.isFile()) {
            try (BufferedReader reader = new BufferedReader(new FileReader(saveFile))) {
                // Only the first line is read, so anything written after a line break is not
                // returned.
                strRead = reader.readLine();
            } catch (Exception e) {
                Log.d("SDCardManager", "Failed to read from SDCard - " + Environment.getExternalStorageState());
                e.printStackTrace();
            }
        }

        return strRead;
    }

    public void deleteAccInfoFromSDCard() {
        File sdCardDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/examplestudio/fk");
        File saveFile = new File(sdCardDirectory, "fkacc");

        if (saveFile.isFile()) {
            saveFile.delete();
            Log.d("SDCardManager", "fkacc deleted");
        }

    }
}

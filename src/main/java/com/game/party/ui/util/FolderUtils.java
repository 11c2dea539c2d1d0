/*
 * Walks a directory tree recursively to sum file lengths or to delete its contents. It also
 * formats byte counts in units of 1024, with two decimals rounded half up and trailing zeros
 * dropped.
 */
package com.game.party.ui.util;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Size and clearing of a folder, used for the image cache.
 */
public class FolderUtils {

    // Total bytes of the files under path; 0 when absent.
    public static long getFolderSize(String path) {
        return getSize(new File(path));
    }

    /**
     * Recurses into directories. A directory whose listFiles returns null counts as 0 bytes
     * instead of failing.
     */
    private static long getSize(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    // Bytes as B/K/M/G text, "0K" when empty.
    public static String getFormatSize(double size) {
        if (size <= 0) {
            return "0K";
        }
        if (size < 1024) {
            return format(size) + "B";
        }
        // Each unit step divides by 1024: 2048 bytes gives 2.0, shown as "2K", and 1536 bytes
        // gives "1.5K".
        double kiloByte = size / 1024;
        if (kiloByte < 1024) {
            return format(kiloByte) + "K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1024) {
            return format(megaByte) + "M";
        }
        return format(megaByte / 1024) + "G";
    }

    private static String format(double value) {
        // stripTrailingZeros turns 2.00 into 2. toPlainString then avoids exponent form, so 100.00
        // prints as "100" rather than 1E+2.
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    // Deletes everything inside path; true when nothing is left (also when absent).
    public static boolean deleteDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            return true;
        }
        boolean success = true;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // The &= keeps the loop going after a failure, so every child is attempted; the
                // folder named by path is itself kept.
                success &= delete(child);
            }
        }
        return success;
    }

    private static boolean delete(File file) {
        boolean success = true;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                success &= delete(child);
            }
        }
        // Children are deleted first because File.delete fails on a non-empty directory. For a
        // plain file listFiles returns null, so only the delete runs.
        return file.delete() && success;
    }
}

/*
 * Classifies files by name suffix, using suffix arrays read from resources, to choose an icon or a
 * MIME type. It builds an ACTION_VIEW intent only when some activity can handle it, walks
 * directories recursively into ImFileInfo lists, and reads name, size and suffix from file or
 * content URIs. It also formats byte counts and looks for removable storage paths. The private
 * checkSuffix drives icon choice, intent type and FileTypeFilter alike, so the resource suffix
 * arrays decide every classification. Apart from constants, the only state is the suffix array
 * each FileTypeFilter holds.
 */
package com.ralsanex.imkit.utils;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import androidx.core.os.EnvironmentCompat;

import com.ralsanex.imkit.R;
import com.ralsanex.imkit.model.ImFileInfo;
import com.ralsanex.imlib.common.IMLog;
import com.ralsanex.imlib.utils.FileUtils;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 文件工具类
 */
public class ImFileUtils {
    /**
     * Binary units used by formatFileSize; GIGABYTE is 1073741824, which still fits in an int.
     */
    public static final int KILOBYTE = 1024;
    public static final int MEGABYTE = 1024 * 1024;
    public static final int GIGABYTE = 1024 * 1024 * 1024;

    private static final String TAG = "ImFileUtils";

    /**
     * Accepts every non-hidden entry, files and directories alike; getNumFilesInFolder uses it so
     * that hidden entries are left out of the count.
     */
    public static final FileFilter ALL_FOLDER_AND_FILES_FILTER = new FileFilter() {

        @Override
        public boolean accept(File pathname) {
            return !pathname.isHidden();
        }
    };

    /**
     * Tests the groups in a fixed order and returns the first match, so a suffix listed in two
     * arrays gets the earlier group's icon; a null name, or one matching no array, falls through
     * to the generic icon.
     */
    public static int fileTypeImageId(Context context, String fileName) {

        if (checkSuffix(fileName,
                context.getResources().getStringArray(R.array.im_image_file_suffix))) {
            return R.mipmap.im_file_icon_picture;
        } else if (checkSuffix(fileName,
                context.getResources().getStringArray(R.array.im_file_file_suffix))) {
            return R.mipmap.im_file_icon_file;
        } else if (checkSuffix(fileName,
                context.getResources().getStringArray(R.array.im_video_file_suffix))) {
            return R.mipmap.im_file_icon_video;
        } else if (checkSuffix(fileName,
                context.getResources().getStringArray(R.array.im_audio_file_suffix))) {
            return R.mipmap.im_file_icon_audio;
        } else if (checkSuffix(fileName,
                context.getResources().getStringArray(R.array.im_word_file_suffix))) {
            return R.mipmap.im_file_icon_word;
        } else if (checkSuffix(fileName,
                context.getResources().getStringArray(R.array.im_excel_file_suffix))) {
            return R.mipmap.im_file_icon_excel;
        } else if (checkSuffix(fileName,
                context.getResources().getStringArray(R.array.im_ppt_file_suffix))) {
            return R.mipmap.im_file_icon_ppt;
        } else if (checkSuffix(fileName,
                context.getResources().getStringArray(R.array.im_pdf_file_suffix))) {
            return R.mipmap.im_file_icon_pdf;
        } else if (checkSuffix(fileName,
                context.getResources().getStringArray(R.array.im_apk_file_suffix))) {
            return R.mipmap.im_file_icon_apk;
        } else if (checkSuffix(fileName,
                context.getResources().getStringArray(R.array.im_key_file_suffix))) {
            return R.mipmap.im_file_icon_key;
        } else if (checkSuffix(fileName,
                context.getResources().getStringArray(R.array.im_numbers_file_suffix))) {
            return R.mipmap.im_file_icon_numbers;
        } else if (checkSuffix(fileName,
                context.getResources().getStringArray(R.array.im_pages_file_suffix))) {
            return R.mipmap.im_file_icon_pages;
        } else {
            return R.mipmap.im_file_icon_else;
        }
    }

    /**
     * Lowercases the name but not the suffixes, so entries in the resource arrays must be
     * lowercase to match; a null name never matches and an empty array returns false. Matching is
     * a plain endsWith, e.g. "Report.PDF" becomes "report.pdf" and matches a "pdf" or ".pdf"
     * entry.
     */
    private static boolean checkSuffix(String fileName, String[] fileSuffix) {
        for (String suffix : fileSuffix) {
            if (fileName != null && fileName.toLowerCase().endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when the suffix belongs to none of the eight groups getIntentType knows, when
     * the path is null, or when no activity resolves the intent, so callers can start the result
     * without meeting ActivityNotFoundException. getIntentType runs first because it also adds the
     * category, flags and extras to this intent.
     */
    public static Intent getOpenFileIntent(Context context, String fileName, String fileSavePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String intentType = getIntentType(context, intent, fileName);
        if (intentType == null || fileSavePath == null) {
            return null;
        }
        intent.setDataAndType(PictureFileUtils.parUri(context, new File(fileSavePath)), intentType);
        if (!isIntentHandlerAvailable(context, intent)) {
            return null;
        }
        return intent;
    }

    /**
     * Same contract as the path variant, but content URIs are passed through unchanged while any
     * other URI is first turned back into a file path.
     */
    public static Intent getOpenFileIntent(Context context, String fileName, Uri fileUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String intentType = getIntentType(context, intent, fileName);
        if (intentType == null || fileUri == null) {
            return null;
        }
        if (FileUtils.uriStartWithContent(fileUri)) {
            intent.setDataAndType(fileUri, intentType);
        } else {
            String toStr = fileUri.toString();
            // file:// 开头的去掉前缀，得到文件路径
            String path = FileUtils.uriStartWithFile(fileUri) ? fileUri.getPath() : toStr;
            intent.setDataAndType(PictureFileUtils.parUri(context, new File(path)), intentType);
        }
        if (!isIntentHandlerAvailable(context, intent)) {
            return null;
        }
        return intent;
    }

    /**
     * Every group is tested, not just the first, so when a name matches several groups the last
     * one sets the type while the categories, flags and extras of all matched groups stay on the
     * intent. Image, text, Word, Excel, pdf and PowerPoint groups get CATEGORY_DEFAULT and
     * FLAG_ACTIVITY_NEW_TASK; video and audio get FLAG_ACTIVITY_CLEAR_TOP and two integer extras
     * instead. Returns null, leaving the intent untouched, when nothing matches.
     */
    private static String getIntentType(Context context, Intent intent,
                                        String fileName) {
        String type = null;
        if (checkSuffix(fileName,
                context.getResources().getStringArray(R.array.im_image_file_suffix))) {
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            type = "image/*";
        }
        if (checkSuffix(fileName,
                context.getResources().getStringArray(R.array.im_file_file_suffix))) {
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            type = "text/plain";
        }
        if (checkSuffix(fileName,
                context.getResources().getStringArray(R.array.im_video_file_suffix))) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("oneshot", 0);
            intent.putExtra("configchange", 0);
            type = "video/*";
        }
        if (checkSuffix(fileName,
                context.getResources().getStringArray(R.array.im_audio_file_suffix))) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("oneshot", 0);
            intent.putExtra("configchange", 0);
            type = "audio/*";
        }
        if (checkSuffix(fileName,
                context.getResources().getStringArray(R.array.im_word_file_suffix))) {
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            type = "application/msword";
        }
        if (checkSuffix(fileName,
                context.getResources().getStringArray(R.array.im_excel_file_suffix))) {
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            type = "application/vnd.ms-excel";
        }
        if (checkSuffix(fileName,
                context.getResources().getStringArray(R.array.im_pdf_file_suffix))) {
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            type = "application/pdf";
        }
        if (checkSuffix(fileName,
                context.getResources().getStringArray(R.array.im_ppt_file_suffix))) {
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            type = "application/vnd.ms-powerpoint";
        }
        return type;
    }

    /**
     * MATCH_DEFAULT_ONLY limits the query to activities that accept CATEGORY_DEFAULT, which is
     * what an implicit startActivity can reach.
     */
    private static boolean isIntentHandlerAvailable(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * Recursively gathers non-empty, non-hidden files under dirFile whose names match the text
     * suffix array; the three sibling methods below do the same with other arrays.
     */
    public static List<ImFileInfo> getTextFilesInfo(Context context, File dirFile) {
        List<ImFileInfo> imFileInfos = new ArrayList<ImFileInfo>();
        FileFilter fileFilter = new FileTypeFilter(
                context.getResources().getStringArray(R.array.im_file_file_suffix));
        getImFileInfos(dirFile, fileFilter, imFileInfos);
        return imFileInfos;
    }

    /**
     * Depth-first walk that appends to the caller's list. listFiles returns null when file is not
     * a directory or cannot be read, which ends that branch quietly. Directories pass the filter
     * only so they can be descended into; they are never added themselves.
     */
    private static void getImFileInfos(File file, FileFilter filter, List<ImFileInfo> imFileInfos) {
        File[] files = file.listFiles(filter);
        if (files == null) {
            return;
        }
        for (File subFile : files) {
            if (subFile.isDirectory()) {
                getImFileInfos(subFile, filter, imFileInfos);
            } else {
                // Zero-length files are left out of the result.
                if (subFile.length() == 0) {
                    continue;
                }
                imFileInfos.add(getImFileInfoFromFile(subFile));
            }
        }
    }

    public static List<ImFileInfo> getVideoFilesInfo(Context context, File dirFile) {
        List<ImFileInfo> imFileInfos = new ArrayList<ImFileInfo>();
        FileFilter fileFilter = new FileTypeFilter(
                context.getResources().getStringArray(R.array.im_video_file_suffix));
        getImFileInfos(dirFile, fileFilter, imFileInfos);
        return imFileInfos;
    }

    public static List<ImFileInfo> getAudioFilesInfo(Context context, File dirFile) {
        List<ImFileInfo> imFileInfos = new ArrayList<ImFileInfo>();
        FileFilter fileFilter = new FileTypeFilter(
                context.getResources().getStringArray(R.array.im_audio_file_suffix));
        getImFileInfos(dirFile, fileFilter, imFileInfos);
        return imFileInfos;
    }

    public static List<ImFileInfo> getOtherFilesInfo(Context context, File dirFile) {
        List<ImFileInfo> imFileInfos = new ArrayList<ImFileInfo>();
        FileFilter fileFilter = new FileTypeFilter(
                context.getResources().getStringArray(R.array.im_other_file_suffix));
        getImFileInfos(dirFile, fileFilter, imFileInfos);
        return imFileInfos;
    }

    /**
     * Unlike the directory walks, this adds every given file, directories and empty files
     * included, in array order; a null array throws NullPointerException.
     */
    public static List<ImFileInfo> getImFileInfosFromFileArray(File[] files) {
        List<ImFileInfo> fileInfos = new ArrayList<ImFileInfo>();
        for (File file : files) {
            fileInfos.add(getImFileInfoFromFile(file));
        }
        return fileInfos;
    }

    /**
     * Fills name, path and directory flag; size is the byte length for a file, but for a directory
     * it is the count of its non-hidden children.
     */
    private static ImFileInfo getImFileInfoFromFile(File file) {
        ImFileInfo imFileInfo = new ImFileInfo();
        imFileInfo.setFileName(file.getName());
        imFileInfo.setFilePath(file.getPath());
        imFileInfo.setDirectory(file.isDirectory());

        if (file.isDirectory()) {
            imFileInfo.setFileSize(getNumFilesInFolder(imFileInfo));
        } else {
            imFileInfo.setFileSize(file.length());
        }

        // A dot at index 0 (e.g. ".nomedia") or no dot at all leaves the suffix unset; "a.tar.gz"
        // gives "gz".
        int dotposition = file.getName().lastIndexOf(".");
        if (dotposition > 0) {
            imFileInfo.setSuffix(file.getName().substring(dotposition + 1));
        }
        return imFileInfo;
    }

    /**
     * 文件或文件夹个数
     *
     * @param fileObject
     * @return 文件夹返回内部非隐藏文件和文件夹个数；文件返回0
     */
    public static int getNumFilesInFolder(ImFileInfo fileObject) {
        if (!fileObject.isDirectory()) {
            return 0;
        }
        File f = new File(fileObject.getFilePath());
        File[] files = f.listFiles(ALL_FOLDER_AND_FILES_FILTER);

        // listFiles gives null when the path is missing or unreadable, which is counted here as
        // zero.
        if (files == null) {
            return 0;
        }
        return files.length;
    }

    /**
     * 文件大小换算
     */
    public static String formatFileSize(long length) {
        String m;
        // Each unit is used while the value stays below the next one, with two decimals: 500 gives
        // "500 B", 1536 gives "1.50 KB", 1572864 gives "1.50 MB". String.format uses the default
        // locale, so the decimal separator may be a comma. Negative lengths land in the byte
        // branch.
        if (length < KILOBYTE) {
            // Length is below 1024 in this branch, so the int cast loses nothing.
            m = String.format("%d B", (int) length);
        } else if (length < MEGABYTE) {
            m = String.format("%.2f KB", length / (float) KILOBYTE);
        } else if (length < GIGABYTE) {
            m = String.format("%.2f MB", length / (float) MEGABYTE);
        } else {
            m = String.format("%.2f G", length / (float) GIGABYTE);
        }
        return m;
    }

    /**
     * 从Uri获取文件详细信息
     */
    public static ImFileInfo getFileInfoByUri(Context context, Uri uri) {
        // Dispatches on scheme only; any URI that is neither content nor file, including null,
        // yields null.
        ImFileInfo fileInfo = null;
        if (uriStartWithContent(uri)) {
            fileInfo = getFileInfoByContent(context, uri);
        } else if (uriStartWithFile(uri)) {
            fileInfo = getFileInfoByFile(uri);
        }
        return fileInfo;
    }

    /**
     * Rechecks the scheme, then resolves uri.getPath() to a File.
     */
    private static ImFileInfo getFileInfoByFile(Uri uri) {
        if (uriStartWithFile(uri)) {
            String path = uri.getPath();
            return getFileInfoByFile(new File(path));
        } else {
            IMLog.e(TAG, "getDocumentByFile uri is not file");
            return null;
        }
    }

    /**
     * Returns null for a missing file. Only size, name and suffix are set here; path and directory
     * flag are not.
     */
    public static ImFileInfo getFileInfoByFile(File file) {
        ImFileInfo documentInfo = null;
        if (file.exists()) {
            documentInfo = new ImFileInfo();
            String fileName = file.getName();
            //文件大小
            long fileSize = file.length();
            documentInfo.setFileSize(fileSize);
            //文件名
            documentInfo.setFileName(fileName);
            int dotposition = fileName.lastIndexOf(".");
            if (dotposition > 0) {
                documentInfo.setSuffix(file.getName().substring(dotposition + 1));
            }
        }
        return documentInfo;
    }

    /**
     * 获取contentUri的详细信息（文件名，文件大小）
     *
     * @param context
     * @param uri
     * @return
     */
    @SuppressLint("NewApi")
    private static ImFileInfo getFileInfoByContent(Context context, Uri uri) {
        Cursor cursor = null;
        // Column order matters: name and size are read below by index 0 and 1.
        String[] columns = new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE};
        try {
            if (uriStartWithContent(uri)) {
                ImFileInfo fileInfo = new ImFileInfo();
                String fileName;
                long fileSize;

                cursor = context.getContentResolver().query(uri, columns, null,
                        null, null);
                if (cursor == null) {
                    IMLog.e(TAG, "getFileInfoByContent cursor is null");
                    return null;
                }
                // An empty cursor returns null; only the first row is used.
                if (cursor.moveToFirst()) {
                    fileName = cursor.getString(0);
                    fileSize = cursor.getLong(1);
                    fileInfo.setFileName(fileName);
                    fileInfo.setFileSize(fileSize);

                    // A row with no display name returns null rather than a nameless info.
                    if (!TextUtils.isEmpty(fileName)) {
                        int dotPosition = fileName.lastIndexOf(".");
                        if (dotPosition > 0) {
                            fileInfo.setSuffix(fileName.substring(dotPosition + 1));
                        }
                    } else {
                        IMLog.e(TAG, "getFileInfoByContent getName is empty");
                        return null;
                    }

                    //判断cursor中是否存在更多信息的值
                    if (cursor.moveToNext()) {
                        // A second row is only logged; the first row's data is still returned.
                        IMLog.e(TAG, "uri is error,cursor has second value,uri is" + uri);
                    }
                } else {
                    return null;
                }

                return fileInfo;
            } else {
                IMLog.e(TAG, "getDocumentByContent uri is not content");
                return null;
            }
        } catch (Exception e) {
            // Any failure during the query, such as an exception thrown by the provider, is logged
            // and turned into null; the finally block still closes the cursor.
            IMLog.e(TAG, "getDocumentByContent is error", e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 判断Uri是否是file开头的Uri.
     *
     * @return true 如果路径以file开头  false为其他
     */
    public static boolean uriStartWithFile(Uri uri) {
        return uri != null
                && ContentResolver.SCHEME_FILE.equals(uri.getScheme())
                && uri.toString().length() > 7;
    }

    /**
     * 判断Uri是否是content开头的Uri.
     *
     * @return true 如果路径以content开头 false为其他
     */
    public static boolean uriStartWithContent(Uri uri) {
        // Tolerates null; only the scheme is compared.
        return uri != null
                && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme());
    }

    // 获取sd卡路径
    public String getSDCardPath() {
        // Returns null when no mount line qualifies or when running mount fails.
        String sdcard = null;
        String rootSDCard = Environment.getExternalStorageDirectory().getAbsolutePath();
        // 删除/符号
        if (rootSDCard.endsWith("/")) {
            rootSDCard = rootSDCard.substring(0, rootSDCard.length() - 1);
        }
        // 从mount输出中查找与主存储不同的sd卡路径
        Process proc = null;
        BufferedReader br = null;
        try {
            Runtime runtime = Runtime.getRuntime();
            proc = runtime.exec("mount");
            InputStream is = proc.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            String line;
            br = new BufferedReader(isr);
            while ((line = br.readLine()) != null) {
                // Looks for lines that mention sdcard and contain a .android_secure mount; the
                // second space-separated field is the mount point, e.g.
                // "/mnt/sdcard/.android_secure" becomes "/mnt/sdcard". A later qualifying line
                // overrides an earlier one.
                if (line.toLowerCase().contains("sdcard") && line.contains(".android_secure")) {
                    String[] arr = line.split(" ");
                    if (arr.length > 1) {
                        String tempSdcard = arr[1].replace("/.android_secure", "");
                        // The primary storage itself is skipped, so only a different card path is
                        // returned.
                        if (!rootSDCard.equals(tempSdcard)) {
                            sdcard = tempSdcard;
                        }
                    }
                }
            }
        } catch (Exception e) {
            IMLog.e(TAG, "getSDCardPath", e);
        } finally {
            // The reader is closed and the process destroyed even after an exception, so the child
            // process does not linger.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ignored) {
                }
            }
            if (proc != null) {
                proc.destroy();
            }
        }
        return sdcard;
    }


    /*
     * 获取外部存储卡路径
     * @param context
     * @return
     */
    public static String[] getExternalStorageDirectories(Context context) {

        // Works in up to three stages: app-specific external dirs, then mount output if that stage
        // kept nothing, then a name filter that depends on the API level. May return an empty
        // array, but never null.
        List<String> results = new ArrayList<>();

        //Method 1 for KitKat & above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            File[] externalDirs = context.getExternalFilesDirs(null);

            for (File file : externalDirs) {

                // getExternalFilesDirs gives null entries for storage that is not available.
                if (file == null)
                    continue;
                // Cuts off the app-specific tail, e.g. "/storage/1A2B-3C4D/Android/data/..."
                // becomes "/storage/1A2B-3C4D".
                String response = file.getPath().split("/Android")[0];
                boolean addPath = false;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // On API 21 and above only removable volumes are kept, so built-in primary
                    // storage is normally dropped; below that, any mounted volume passes.
                    addPath = Environment.isExternalStorageRemovable(file);
                } else {
                    addPath = Environment.MEDIA_MOUNTED.equals(EnvironmentCompat.getStorageState(file));
                }

                if (addPath) {
                    results.add(response);
                }
            }
        }

        // Falls back to parsing mount output only when the first stage kept nothing.
        if (results.isEmpty()) { //Method 2 for all versions

            String output = "";
            try {
                final Process process = new ProcessBuilder().command("mount").redirectErrorStream(true).start();
                final InputStream is = process.getInputStream();
                final byte[] buffer = new byte[1024];
                int read;
                while ((read = is.read(buffer)) != -1) {
                    // redirectErrorStream merges stderr into this stream, so error text ends up in
                    // output too; bytes are decoded with the default charset.
                    output = output + new String(buffer, 0, read);
                }
                is.close();
                process.waitFor();
            } catch (final Exception e) {
                IMLog.e(TAG, "getExternalStorageDirectories", e);
            }
            // A failed or silent mount leaves output empty and skips parsing.
            if (!output.trim().isEmpty()) {
                String devicePoints[] = output.split("\n");
                for (String voldPoint : devicePoints) {
                    // 只取可读写的vold挂载点，排除asec
                    if (!voldPoint.toLowerCase(Locale.US).contains("asec")
                            && voldPoint.matches("(?i).*vold.*(vfat|ntfs|exfat|fat32|ext3|ext4).*rw.*")) {
                        for (String part : voldPoint.split(" ")) {
                            // From each qualifying line, every token that starts with "/" and is
                            // not the vold device path is taken as a mount point.
                            if (part.startsWith("/") && !part.toLowerCase(Locale.US).contains("vold")) {
                                results.add(part);
                            }
                        }
                    }
                }
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and above, only paths ending in a hyphenated id of two four-hex-digit
            // groups survive, compared in lower case, e.g. "/storage/1a2b-3c4d".
            for (int i = 0; i < results.size(); ++i) { //Method 3 for all versions
                if (!results.get(i).toLowerCase().matches(".*[0-9a-f]{4}[-][0-9a-f]{4}")) {
                    // i-- keeps the index on the element that shifted into the removed slot, so
                    // none is skipped.
                    results.remove(i--);
                }
            }
        } else {
            for (int i = 0; i < results.size(); ++i) {
                // Below API 23, a path survives if it contains "ext" or "sdcard" anywhere,
                // ignoring case.
                if (!results.get(i).toLowerCase().contains("ext") && !results.get(i).toLowerCase().contains("sdcard")) {
                    results.remove(i--);
                }
            }
        }

        String[] storageDirectories = new String[results.size()];
        for (int i = 0; i < results.size(); ++i) {
            storageDirectories[i] = results.get(i);
        }

        return storageDirectories;
    }

    /**
     * Checks existence by scheme: file URIs and bare absolute paths via File.exists, content URIs
     * by trying to open a read descriptor.
     */
    public static boolean isFileExistsWithUri(Context context, Uri uri) {

        if (uri == null) {
            return false;
        }

        if (uriStartWithFile(uri)) {

            String path = uri.getPath();
            return new File(path).exists();

        } else if (uriStartWithContent(uri)) {
            try {
                // Being able to open the descriptor counts as existing; it is closed at once
                // because only the result of opening matters, and FileNotFoundException gives
                // false.
                ParcelFileDescriptor fileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
                if (fileDescriptor == null) {
                    return false;
                }
                try {
                    fileDescriptor.close();
                } catch (IOException ignored) {
                }
                return true;
            } catch (FileNotFoundException e) {
                return false;
            }
        } else if (uri.toString().startsWith("/")) {
            // A URI string with no scheme that starts with "/" is taken as a plain path.
            return new File(uri.toString()).exists();
        }

        // Any other scheme, such as http, is reported as missing.
        return false;
    }

    /**
     * Orders directories before files and sorts by name, ignoring case, within each group; the
     * first two branches together cover every case where both entries are the same kind. File
     * names must be non-null.
     */
    public static class FileNameComparator implements Comparator<ImFileInfo> {
        protected static final int FIRST = -1;
        protected static final int SECOND = 1;

        @Override
        public int compare(ImFileInfo ImFileInfo1, ImFileInfo ImFileInfo2) {
            if (!ImFileInfo1.isDirectory() && !ImFileInfo2.isDirectory()) {
                return ImFileInfo1.getFileName()
                        .compareToIgnoreCase(ImFileInfo2.getFileName());
            }
            if (ImFileInfo1.isDirectory() == ImFileInfo2.isDirectory()) {
                return ImFileInfo1.getFileName()
                        .compareToIgnoreCase(ImFileInfo2.getFileName());
            }
            if (ImFileInfo1.isDirectory()) {
                return FIRST;
            }
            return SECOND;
        }
    }

    /**
     * 文件过滤器, 根据文件后缀过滤
     */
    public static final class FileTypeFilter implements FileFilter {
        private String[] filesSuffix;

        public FileTypeFilter(String[] filesSuffix) {
            this.filesSuffix = filesSuffix;
        }

        @Override
        public boolean accept(File pathname) {
            // Directories are always accepted, whatever their name, so getImFileInfos can recurse
            // into them; hidden entries are refused even when their suffix matches.
            return !pathname.isHidden() && (pathname.isDirectory() || checkSuffix(pathname
                    .getName(), filesSuffix));
        }
    }
}

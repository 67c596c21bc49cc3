/*
 * Groups static file helpers: mapping an extension to an icon resource or a MIME type,
 * recompressing large JPEG and PNG images into the public Pictures folder, and saving or loading
 * Java-serialized objects as ".bat" files under GlobalConstant.FOLDER. It also deletes directory
 * trees recursively. The one piece of shared state is the static icons map, which every icon
 * lookup refills before searching. getFileType is used by LWDownLoadUtil.openFile to choose a
 * viewer.
 */
package com.brarafen.ggfl.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.brarafen.ggfl.GlobalConstant;
import com.brarafen.ggfl.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件操作工具
 */
public class LWFileUtil {

    private final static String FOLDER = GlobalConstant.FOLDER;

    /**
     * Keys are comma-wrapped extension lists; each getFileTypeIconResource call puts the same nine
     * entries again, so the map never grows past nine.
     */
    private static Map<String, Integer> icons = new HashMap<>();

    /**
     * Takes the text after the last dot in lower case and looks for ",ext," in each key, e.g.
     * "Report.DOCX" finds ",docx," inside ",doc,docx,". The extension lists do not overlap, so
     * HashMap order cannot change the result. A name without a dot uses the whole name, and no
     * match falls back to the document icon.
     */
    public static int getFileTypeIconResource(String file) {
        String icon = ",rar,zip,7z,jar,iso,";
        icons.put(icon, R.mipmap.ic_zip_box);

        icon = ",doc,docx,";
        icons.put(icon, R.mipmap.ic_word_box);

        icon = ",xls,xlsx,";
        icons.put(icon, R.mipmap.ic_excel_box);

        icon = ",ppt,pptx,";
        icons.put(icon, R.mipmap.ic_powerpoint_box);


        icon = ",pdf,";
        icons.put(icon, R.mipmap.ic_pdf_box);

        icon = ",jpg,gif,png,jpeg,";
        icons.put(icon, R.mipmap.ic_image_box);

        icon = ",mp3,mp4,rmvb,rm,";
        icons.put(icon, R.mipmap.ic_video_box);

        icon = ",txt,";
        icons.put(icon, R.mipmap.ic_document_box);

        icon = ",apk,";
        icons.put(icon, R.mipmap.ic_apk_box);

        String ext = file.substring(file.lastIndexOf(".")
                + 1, file.length());
        for (Map.Entry<String, Integer> entry : icons.entrySet()) {
            if (entry.getKey().indexOf("," + ext.toLowerCase() + ",") > -1)
                return entry.getValue();
        }
        return R.mipmap.ic_document_box;
    }

    /**
     * Each row pairs a comma-separated extension list with the MIME type passed to the system
     * viewer.
     */
    private static final String[][] FILETYPE = {
            {",doc,docx,", "application/msword"},
            {",txt,", "text/plain"},
            {",xls,xlsx,", "application/vnd.ms-excel"},
            {",ppt,pptx,", "application/vnd.ms-powerpoint"},
            {",pdf,", "application/pdf"},
            {",jpg,gif,png,jpeg,", "image/*"},
            {",mp4,rmvb,rm,", "video/*"},
            {",apk", "application/vnd.android.package-archive"}
    };

    /**
     * Unlike the icon lookup this is case-sensitive, so "a.PDF" matches nothing. Splitting a list
     * on "," gives empty entries, which an empty extension (a name ending in ".") would match. No
     * match returns "".
     */
    public static String getFileType(String filePath) {
        String extName = filePath.split("\\.")[filePath.split("\\.").length - 1];
        String MIMEType = "";
        for (int i = 0; i < FILETYPE.length; i++) {
            if (FILETYPE[i] != null) {
                String[] temps = FILETYPE[i][0].split(",");
                for (int j = 0; j < temps.length; j++) {
                    if (temps[j].equals(extName)) {
                        MIMEType = FILETYPE[i][1];
                        return MIMEType;
                    }
                }
            }
        }
        return MIMEType;
    }

    /**
     * Images under 200 KB, and files that are not jpg, jpeg or png, are returned unchanged. Larger
     * ones are written to a new file and that new file is returned.
     */
    public static File scal(File src) {
        String type = src.getPath().split("\\.")[src.getPath().split("\\.").length - 1];
        if (type.equals("jpg") || type.equals("jpeg") || type.equals("png")) {//只压缩.jpg，.jpeg，.png文件
            String srcUrl = src.getPath();
            File img = new File(srcUrl);
            long length = img.length();
            long fileSize = 200 * 1024;
            if (length >= fileSize) {
                BitmapFactory.Options newOpts = new BitmapFactory.Options();
                // The first pass only reads the dimensions into newOpts without allocating pixels.
                newOpts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(srcUrl, newOpts);
                int w = newOpts.outHeight;//获取图片的高度
                int h = newOpts.outWidth;
                //缩放比，按文件大小与200KB之比的平方根计算
                double be = Math.sqrt((float) length / fileSize);
                newOpts.outHeight = (int) (w / be);
                newOpts.outWidth = (int) (h / be);
                newOpts.inSampleSize = (int) (be + 0.5);
                newOpts.inJustDecodeBounds = false;//计算好缩放比后，这次可以去加载原图了
                //重新读入图片，读取原图到内存中
                Bitmap bitmap = BitmapFactory.decodeFile(srcUrl, newOpts);
                // If no output file can be created, the decoded bitmap is released and the
                // original file is returned.
                Uri imageUri = createImageFile(type);
                if (imageUri == null) {
                    bitmap.recycle();
                    return src;
                }
                img = new File(imageUri.getPath());
                //以50的质量按原格式压缩写入新文件
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(img);
                    // Quality 50 applies to JPEG; Android's PNG encoder is lossless and ignores
                    // it.
                    bitmap.compress(type.equals("png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 50, out);
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                } else {
                    File temp = new File(createImageFile(type).getPath());
                    copyFileUsingFileChannels(img, temp);
                    img = temp;
                }
            }
            return img;
        } else {
            return src;
        }
    }

    /**
     * The "JPEG_" prefix is used for PNG output too. createTempFile adds a unique part to the
     * name, so two calls within the same second do not collide. Returns null on failure.
     */
    private static Uri createImageFile(String type) {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File image = null;
        try {
            image = File.createTempFile(imageFileName, "." + type, file);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return Uri.fromFile(image);
    }

    private static void copyFileUsingFileChannels(File source, File dest) {
        FileChannel inputChannel = null;
        FileChannel outputChannel = null;
        try {
            inputChannel = new FileInputStream(source).getChannel();
            outputChannel = new FileOutputStream(dest).getChannel();
            // Copies the whole source in one transfer starting at destination position 0.
            outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputChannel.close();
                outputChannel.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Serializes obj with Java object serialization into FOLDER/fileName.bat, replacing any
     * earlier content. The parent folder is created if missing. Returns false on any I/O failure.
     */
    public static boolean writeIntoLocal(String fileName, Serializable obj) {
        File file = new File(FOLDER + "/" + fileName + ".bat");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        ObjectOutputStream oos = null;
        try {
            out = new FileOutputStream(file.toString());
            oos = new ObjectOutputStream(out);
            oos.writeObject(obj);
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e1) {
            e1.printStackTrace();
            return false;
        } finally {
            try {
                if (oos != null) {
                    oos.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Returns null when the file is missing or when reading fails for any reason, including a
     * class that can no longer be loaded. Callers must cast the result themselves.
     */
    public static Object readFromLocal(String fileName) {
        File file = new File(FOLDER + "/" + fileName + ".bat");
        if (!file.exists()) {
            return null;
        }
        FileInputStream fin = null;
        ObjectInputStream objInput = null;
        try {
            fin = new FileInputStream(file.toString());
            objInput = new ObjectInputStream(fin);
            Object obj = objInput.readObject();
            return obj;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (objInput != null) {
                    objInput.close();
                }
                if (fin != null) {
                    fin.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 递归删除文件和文件夹
     *
     * @param file 要删除的根目录
     */
    public static void RecursionDeleteFile(File file) {
        // Files are deleted directly; directories are emptied depth-first before being removed,
        // because File.delete cannot remove a non-empty directory.
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            File[] childFile = file.listFiles();
            // listFiles returns null when the directory cannot be read; the directory delete is
            // still attempted.
            if (childFile == null || childFile.length == 0) {
                file.delete();
                return;
            }
            for (File f : childFile) {
                RecursionDeleteFile(f);
            }
            file.delete();
        }

    }

    /**
     * Removes GlobalConstant.TEMP_FOLDER and everything beneath it, only when it exists.
     */
    private void delTempFile() {
        File fileDir = new File(GlobalConstant.TEMP_FOLDER);
        if (fileDir.exists()) {
            RecursionDeleteFile(fileDir);
        }
    }
}

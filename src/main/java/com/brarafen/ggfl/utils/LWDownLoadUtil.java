/*
 * Downloads a remote file into the app's download folder and opens it, either in the foreground or
 * by handing the work to DownloadFileService. Each entry point first picks a local path, either
 * derived from the URL by getPath or built from a caller-supplied name that isInDownloadFolder
 * must approve. It then cleans and encodes the URL with getUrl or getUrl2 and skips the network
 * when a usable local copy already exists. Foreground downloads POST through xUtils with the
 * session cookie while a blocking progress dialog is shown. Every success path ends in openFile,
 * which sends PDFs to BookView and everything else to a system viewer chosen by MIME type.
 */
package com.brarafen.ggfl.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.brarafen.ggfl.GlobalConstant;
import com.brarafen.ggfl.api.ServerGet;
import com.brarafen.ggfl.service.DownloadFileService;
import com.brarafen.zswj.transform.activity.BookView;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.HttpManager;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 软件下载工具类 */

public class LWDownLoadUtil {

    /**
     * Root for every local copy; paths built here are plain string concatenations, so the trailing
     * slash matters.
     */
    private static final String TEMP_SRC = GlobalConstant.FOLDER + "/download/";


    /**
     * Derives the local name from the URL's last two path segments, so the same URL always maps to
     * the same file.
     */
    public static void DownAndOpenFile(final Context context, String url) {
        if (LWStrUtil.isEmpty(url)) {
            LWToastUtil.showShort(context, "请求路径为空!");
            return;
        }
        final File file = new File(getPath(url));
        boolean isExist = file.exists();
        // An existing APK is never opened from cache and always goes back to the network; any
        // other existing file opens without a request.
        if (isExist && !file.getPath().endsWith("apk")) {
            openFile(context, file);
        } else if (LWNetUtils.isConnected(context)) {
            // Creates the download folder on first use; the xUtils save path requires the parent
            // directory to exist.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            // The dialog is not cancelable, so it must be dismissed in both onSuccess and onError
            // or it stays on screen.
            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("正在下载文件...");
            progressDialog.show();
            HttpManager manager = x.http();
            // getUrl form-encodes the file name, which turns spaces into "+"; this swaps them for
            // "%20", e.g. "my file.pdf" gives "my+file.pdf" and then "my%20file.pdf". A literal
            // "+" in the name was already encoded as "%2B" and is not affected.
            String tempUrl = getUrl(url).replace("+", "%20");
            RequestParams rp = new RequestParams(tempUrl);
            // Sends the session cookie so the server can authorise the download.
            rp.setHeader("Cookie", ServerGet.cookie2String());
            // With auto-resume on, a partial file left at the save path is continued rather than
            // restarted; auto-rename off keeps the exact path that openFile later receives.
            rp.setAutoResume(true);
            rp.setAutoRename(false);
            rp.setSaveFilePath(file.toString());
            rp.setCancelFast(true);
            manager.post(rp, new Callback.CommonCallback<File>() {
                @Override
                public void onSuccess(File file) {
                    progressDialog.dismiss();
                    openFile(context, file);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    progressDialog.dismiss();
                    LWToastUtil.showShort(context, "文件下载失败，请重试！");
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }

            });
        } else {
            LWToastUtil.showShort(context, "您的网络异常，请检查！");
        }
    }

    /**
     * Uses the caller's fileName instead of a name derived from the URL, and opens any existing
     * file, including an APK, without downloading it again.
     */
    public static void DownAndOpenFile(final Context context, String url, String fileName) {
        if (LWStrUtil.isEmpty(url)) {
            LWToastUtil.showShort(context, "请求路径为空!");
            return;
        }
        final File file = new File(TEMP_SRC + fileName);
        // Rejects names such as "../x" whose canonical path resolves outside the download folder.
        if (!isInDownloadFolder(file)) {
            LWToastUtil.showShort(context, "文件名无效!");
            return;
        }
        if (file.exists()) {
            openFile(context, file);
        } else if (LWNetUtils.isConnected(context)) {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("正在下载文件...");
            progressDialog.show();
            HttpManager manager = x.http();
            String tempUrl = getUrl(url).replace("+", "%20");
            RequestParams rp = new RequestParams(tempUrl);
            rp.setHeader("Cookie", ServerGet.cookie2String());
            rp.setAutoResume(true);
            rp.setAutoRename(false);
            rp.setSaveFilePath(file.toString());
            rp.setCancelFast(true);
            manager.post(rp, new Callback.CommonCallback<File>() {
                @Override
                public void onSuccess(File file) {
                    progressDialog.dismiss();
                    openFile(context, file);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    progressDialog.dismiss();
                    LWToastUtil.showShort(context, "文件下载失败，请重试！");
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }

            });
        } else {
            LWToastUtil.showShort(context, "您的网络异常，请检查！");
        }
    }

    /**
     * Same flow as the fileName overload, except that the URL is sent exactly as given, without
     * the getUrl encoding or the "+" replacement.
     */
    public static void DownAndOpenFile2(final Context context, String url, String fileName) {
        if (LWStrUtil.isEmpty(url)) {
            LWToastUtil.showShort(context, "请求路径为空!");
            return;
        }
        final File file = new File(TEMP_SRC + fileName);
        if (!isInDownloadFolder(file)) {
            LWToastUtil.showShort(context, "文件名无效!");
            return;
        }
        if (file.exists()) {
            openFile(context, file);
        } else if (LWNetUtils.isConnected(context)) {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("正在下载文件...");
            progressDialog.show();
            HttpManager manager = x.http();
            RequestParams rp = new RequestParams(url);
            rp.setHeader("Cookie", ServerGet.cookie2String());
            rp.setAutoResume(true);
            rp.setAutoRename(false);
            rp.setSaveFilePath(file.toString());
            rp.setCancelFast(true);
            manager.post(rp, new Callback.CommonCallback<File>() {
                @Override
                public void onSuccess(File file) {
                    progressDialog.dismiss();
                    openFile(context, file);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    progressDialog.dismiss();
                    LWToastUtil.showShort(context, "文件下载失败，请重试！");
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }

            });
        } else {
            LWToastUtil.showShort(context, "您的网络异常，请检查！");
        }
    }

    /*一个新的服务启动*/
    public static void downloadByService(Context context, String url) {
        if (LWStrUtil.isEmpty(url)) {
            LWToastUtil.showShort(context, "请求路径为空!");
            return;
        }
        if (LWNetUtils.isConnected(context)) {
            File file = new File(getPath(url));
            boolean isExist = file.exists();
            if (isExist && !file.getPath().endsWith("apk")) {
                openFile(context, file);
            } else {
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                Toast.makeText(context, "开始下载", Toast.LENGTH_SHORT).show();
                // DownloadFileService reads the "url" and "filePath" extras; the path is the same
                // one getPath gives, so a later call finds the finished file.
                Intent intent = new Intent(context, DownloadFileService.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", getUrl(url).replace("+", "%20"));
                bundle.putString("filePath", file.getPath());
                intent.putExtras(bundle);
                context.startService(intent);
            }
        } else {
            LWToastUtil.showShort(context, "您的网络异常，请检查！");
        }
    }

    /**
     * The local name comes from the last two segments of url + fileName joined together, and the
     * URL is escaped with getUrl2 rather than getUrl; any existing file opens directly.
     */
    public static void downloadByService(Context context, String url, String fileName) {
        if (LWStrUtil.isEmpty(url)) {
            LWToastUtil.showShort(context, "请求路径为空!");
            return;
        }
        if (LWNetUtils.isConnected(context)) {
            File file = new File(getPath(url + fileName));
            boolean isExist = file.exists();
            if (isExist) {
                openFile(context, file);
            } else {
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                Toast.makeText(context, "开始下载", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(context, DownloadFileService.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", getUrl2(url));
                bundle.putString("filePath", file.getPath());
                intent.putExtras(bundle);
                context.startService(intent);
            }
        } else {
            LWToastUtil.showShort(context, "您的网络异常，请检查！");
        }
    }

    /**
     * Escapes only square brackets and spaces, e.g. "a/b [1].pdf" becomes "a/b%20%5B1%5D.pdf",
     * then strips tabs, carriage returns and line feeds. Other characters pass through unencoded.
     */
    public static String getUrl2(String url) {
        String U = url;
        U = U.replace("[", "%5B");
        U = U.replace("]", "%5D");
        U = U.replace(" ", "%20");
        Pattern p = Pattern.compile("\\\\s*|\\t|\\r|\\n");
        Matcher m = p.matcher(U);
        U = m.replaceAll("");
        return U;
    }

    /**
     * Encodes only the text after the last "/", so the scheme, host and directories stay
     * untouched. Without a "/", end is -1 and the whole string is encoded.
     */
    public static String getUrl(String url) {
        Pattern p = Pattern.compile("\\\\s*|\\t|\\r|\\n");
        Matcher m = p.matcher(url);
        url = m.replaceAll("");
        try {
            String tempUrl = url;
            int end = tempUrl.lastIndexOf("/");
            String s = tempUrl.substring(end + 1);
            String s1 = URLEncoder.encode(s, "utf-8");
            url = tempUrl.substring(0, end + 1);
            url += s1;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Comparing canonical paths resolves ".." and symbolic links. The appended separator keeps a
     * sibling such as "download2" from passing the prefix test. Any IOException counts as outside.
     */
    private static boolean isInDownloadFolder(File file) {
        try {
            String base = new File(TEMP_SRC).getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Joins the last two "/" segments with no separator, e.g. ".../files/123/a.pdf" gives TEMP_SRC
     * + "123a.pdf". The URL must contain at least one "/" or the index temp.length - 2 is negative
     * and throws.
     */
    private static String getPath(String url) {
        Pattern p = Pattern.compile("\\\\s*|\\t|\\r|\\n");
        Matcher m = p.matcher(url);
        url = m.replaceAll("");
        String[] temp = url.split("/");
        return new StringBuffer().append(TEMP_SRC)
                .append(temp[temp.length - 2])
                .append(temp[temp.length - 1])
                .toString();
    }

    public static void openFile(Context context, File file) {
        // The suffix test is case-sensitive and has no dot, so any name ending in the letters
        // "pdf" goes to BookView.
        if (file.getName().endsWith("pdf")) {
            Uri uri = Uri.parse(file.getAbsolutePath());
            Intent t = new Intent(context, BookView.class);
            t.setAction("android.intent.action.VIEW");
            // NEW_TASK lets this start an activity from a non-activity context such as the
            // download service.
            t.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            t.setData(uri);
            context.startActivity(t);
        } else {
            Intent startIntent = new Intent();
            startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startIntent.setAction(Intent.ACTION_VIEW);
            Uri data = Uri.fromFile(file);
            String newMIMEtype = LWFileUtil.getFileType(file.getName());
            startIntent.setDataAndType(data, newMIMEtype);
            // Checking for a matching viewer first avoids the exception startActivity throws when
            // no activity can handle the intent; the MIME type is empty for unknown extensions.
            List<ResolveInfo> resInfos = context.getPackageManager().queryIntentActivities(startIntent, 0);
            if (resInfos.size() > 0) {
                context.startActivity(startIntent);
            } else {
                LWToastUtil.showShort(context, "未找到打开该文件的应用！");
            }
        }
    }

}

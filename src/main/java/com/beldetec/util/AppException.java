package com.beldetec.util;

import android.content.Context;
import android.widget.Toast;

/**
 * An error of a library screen's request, wrapped with its kind so that the screen can show a
 * matching message with makeToast.
 */
public class AppException extends Exception {

    public static final byte TYPE_NETWORK = 1;
    public static final byte TYPE_XML = 2;
    public static final byte TYPE_JSON = 3;

    private final byte type;

    private AppException(byte type, Exception cause) {
        super(cause);
        this.type = type;
    }

    public static AppException network(Exception e) {
        return new AppException(TYPE_NETWORK, e);
    }

    public static AppException xml(Exception e) {
        return new AppException(TYPE_XML, e);
    }

    public static AppException json(Exception e) {
        return new AppException(TYPE_JSON, e);
    }

    public int getType() {
        return type;
    }

    /**
     * Shows a short message for the kind of error.
     */
    public void makeToast(Context context) {
        String msg;
        switch (type) {
            case TYPE_NETWORK:
                msg = "网络连接失败，请检查网络设置";
                break;
            case TYPE_XML:
                msg = "数据解析异常";
                break;
            case TYPE_JSON:
                msg = "数据格式错误";
                break;
            default:
                msg = "未知错误";
                break;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}

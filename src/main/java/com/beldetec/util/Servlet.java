package com.beldetec.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The portal's and the travel guide's request helper: the addresses of their pages, and
 * ServerGet, which posts a query to one of them and answers the reply, or "error" when the
 * server does not answer 200.
 */
public class Servlet {

    /** The city portal's page for purchase lists, news and their details. */
    public static String urlStr = "http://portal.example:88/mobile/zsjy.jsp";
    /** The price bureau's policies and regulations: the list, and one policy. */
    public static String zcfg = "http://portal.example:88/mobile/zsjy/zcfg/list.jsp";
    public static String zcfgdetail = "http://portal.example:88/mobile/zsjy/zcfg/view.jsp";
    /** The travel guide's host (image and upload paths are relative to it) and its servlet. */
    public static String travelurl = "http://travel.example:88";
    public static String travelStr = travelurl + "/servlet/TravelServlet";

    /** Posts the query (name=value pairs joined by '&') as a form to the page. */
    public static String ServerGet(String base, String query) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(base).openConnection();
        conn.setConnectTimeout(30000);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try {
            OutputStream out = conn.getOutputStream();
            try {
                out.write(query.getBytes("UTF-8"));
            } finally {
                out.close();
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "error";
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            try {
                while ((len = in.read(buffer)) > 0) {
                    bytes.write(buffer, 0, len);
                }
            } finally {
                in.close();
            }
            return bytes.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}

/*
 * Stand-in server paths of the legal-services part for the version check and file downloads: the
 * version is kept in the store (kind "versions", seeded from seed.json), the files are those in
 * stubs/server/files.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;

class GgflFileRoutes {

    static void register(StubServer server) {
        // 版本校验: an app older than the stored version is told to update, with the download path and what is new
        server.route("/checkVersion/index.jsp", (req, store) -> {
            JsonObject version = store.first("versions", "appNo", req.get("appNo"));
            JsonObject o = new JsonObject();
            o.addProperty("update", version != null && !req.get("versionNo").isEmpty()
                    && Integer.parseInt(req.get("versionNo")) < version.get("versionNo").getAsInt());
            if (o.get("update").getAsBoolean()) {
                o.addProperty("url", version.get("url").getAsString());
                o.addProperty("content", version.get("content").getAsString());
            }
            return o.toString();
        });
        // 文件下载: each file of stubs/server/files under /mobile/ggflfw/download/<name>
        File[] files = new File(StubServer.seedFile().getParentFile(), "files").listFiles();
        for (File f : files == null ? new File[0] : files) {
            server.route("/mobile/ggflfw/download/" + f.getName(), (req, store) -> {
                req.fileBytes = Files.readAllBytes(f.toPath());
                return "";
            });
        }
    }
}

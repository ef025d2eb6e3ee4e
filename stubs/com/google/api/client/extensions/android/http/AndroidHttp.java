// Stands in for the HTTP transport the app hands to Drive.Builder (AndroidHttp). No Drive server can
// be reached here, so this transport answers the Drive v3 calls the app makes itself: files.create
// with metadata, and files.update with metadata and content (the client's resumable upload: a first
// request with the metadata, then the content at the upload URL answered). Files are kept in the
// folder named by the system property "drive.standin.dir" (by default
// <java.io.tmpdir>/drive-standin): <id>.json holds a file's metadata, <id> its content.
package com.google.api.client.extensions.android.http;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.LowLevelHttpRequest;
import com.google.api.client.http.LowLevelHttpResponse;
import com.google.api.client.json.Json;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.testing.http.MockLowLevelHttpResponse;
import com.google.api.services.drive.model.File;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

public class AndroidHttp extends HttpTransport {

    private static final JsonFactory JSON = GsonFactory.getDefaultInstance();
    private final Path dir = Paths.get(System.getProperty("drive.standin.dir",
            Paths.get(System.getProperty("java.io.tmpdir"), "drive-standin").toString()));
    /** Resumable uploads begun: upload id to the metadata the file gets once its content arrives. */
    private final Map<String, File> uploads = new HashMap<>();

    public static HttpTransport newCompatibleTransport() {
        return new AndroidHttp();
    }

    @Override
    protected LowLevelHttpRequest buildRequest(String method, String url) {
        return new LowLevelHttpRequest() {
            private boolean authorised;

            @Override
            public void addHeader(String name, String value) {
                authorised |= name.equalsIgnoreCase("Authorization");
            }

            @Override
            public LowLevelHttpResponse execute() throws IOException {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                if (getStreamingContent() != null) {
                    getStreamingContent().writeTo(out);
                }
                InputStream in = new ByteArrayInputStream(out.toByteArray());
                byte[] body = ("gzip".equals(getContentEncoding()) ? new GZIPInputStream(in) : in).readAllBytes();
                return authorised ? serve(new GenericUrl(url), body) : answer(401, null);
            }
        };
    }

    private synchronized LowLevelHttpResponse serve(GenericUrl url, byte[] body) throws IOException {
        Files.createDirectories(dir);
        String uploadId = (String) url.getFirst("upload_id");
        if (uploadId != null) {
            File file = uploads.remove(uploadId);
            if (file == null) {
                return answer(404, null);
            }
            Files.write(dir.resolve(file.getId()), body);
            return save(file);
        }
        // .../files for create, .../files/<id> for update
        List<String> path = url.getPathParts();
        String id = path.get(path.size() - 1);
        File file;
        if (id.equals("files")) {
            file = new File().setId(UUID.randomUUID().toString().replace("-", ""));
            Files.write(dir.resolve(file.getId()), new byte[0]);
        } else if (Files.exists(dir.resolve(id + ".json"))) {
            file = JSON.fromString(new String(Files.readAllBytes(dir.resolve(id + ".json")), StandardCharsets.UTF_8), File.class);
        } else {
            return answer(404, null);
        }
        if (body.length > 0) {
            file.putAll(JSON.fromString(new String(body, StandardCharsets.UTF_8), File.class));
        }
        if ("resumable".equals(url.getFirst("uploadType"))) {
            uploadId = UUID.randomUUID().toString();
            uploads.put(uploadId, file);
            GenericUrl uploadUrl = url.clone();
            uploadUrl.set("upload_id", uploadId);
            return answer(200, null).addHeader("Location", uploadUrl.build());
        }
        return save(file);
    }

    private LowLevelHttpResponse save(File file) throws IOException {
        file.setKind("drive#file");
        Files.write(dir.resolve(file.getId() + ".json"), JSON.toPrettyString(file).getBytes(StandardCharsets.UTF_8));
        return answer(200, file);
    }

    private static MockLowLevelHttpResponse answer(int status, File file) throws IOException {
        MockLowLevelHttpResponse response = new MockLowLevelHttpResponse().setStatusCode(status);
        return file == null ? response : response.setContentType(Json.MEDIA_TYPE).setContent(JSON.toString(file));
    }
}

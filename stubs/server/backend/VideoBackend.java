package backend;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the video part of the backend: members' uploads of their own videos (multipart, kept in
 * {@link #UPLOADS}) and the static images the app downloads (the weather wallpaper's preview).
 */
public final class VideoBackend {

    /** One uploaded video. */
    public static class Upload {
        public String id;
        public String memberId;
        public String title;
        public String intro;
        public String fileName;
        public String contentType;
        public byte[] content;
    }

    public static final List<Upload> UPLOADS = new ArrayList<>();
    public static final String PREVIEW_PATH = "/image/2020/12/29/5feb05051825f.png";
    public static final int PREVIEW_WIDTH = 90;
    public static final int PREVIEW_HEIGHT = 160;

    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    private VideoBackend() {
    }

    static void register(BackendServer server) {
        CoreBackend.route(server, "/upload/video", VideoBackend::upload);
        server.file(PREVIEW_PATH, png(PREVIEW_WIDTH, PREVIEW_HEIGHT));
    }

    private static String upload(BackendServer.Request r) {
        CoreBackend.User u = CoreBackend.user(r);
        if (u == null) {
            return CoreBackend.notLoggedIn();
        }
        Map<String, Upload> parts = parts(r);
        Upload video = parts.get("video");
        String title = parts.containsKey("title") ? new String(parts.get("title").content, StandardCharsets.UTF_8) : "";
        String intro = parts.containsKey("intro") ? new String(parts.get("intro").content, StandardCharsets.UTF_8) : "";
        if (video == null || video.fileName == null || video.content.length == 0) {
            return CoreBackend.error(CoreBackend.BAD_REQUEST, "请选择要发布的视频");
        }
        if (video.contentType == null || !video.contentType.startsWith("video/")) {
            return CoreBackend.error(CoreBackend.BAD_REQUEST, "只能发布视频文件");
        }
        if (title.length() < 5 || title.length() > 30) {
            return CoreBackend.error(CoreBackend.BAD_REQUEST, "标题字数需要在5~30之间");
        }
        if (intro.length() > 400) {
            return CoreBackend.error(CoreBackend.BAD_REQUEST, "简介字数不能超过400字");
        }
        video.id = "v" + (UPLOADS.size() + 1);
        video.memberId = u.memberId;
        video.title = title;
        video.intro = intro;
        UPLOADS.add(video);
        JsonObject data = new JsonObject();
        data.addProperty("id", video.id);
        data.addProperty("size", video.content.length);
        return CoreBackend.ok(data);
    }

    /** The parts of a multipart/form-data body by name; a part's bytes are in its content. */
    private static Map<String, Upload> parts(BackendServer.Request r) {
        Map<String, Upload> parts = new LinkedHashMap<>();
        String type = r.headers.get("content-type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        // ISO-8859-1 keeps one char per byte, so the file's bytes come back unchanged.
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + type.substring(at + 9).replace("\"", "");
        for (String part : body.split(Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) {
                continue;
            }
            String head = part.substring(0, end);
            Matcher name = NAME.matcher(head);
            if (!name.find()) {
                continue;
            }
            Upload p = new Upload();
            Matcher fileName = FILE_NAME.matcher(head);
            p.fileName = fileName.find() ? fileName.group(1) : null;
            Matcher contentType = Pattern.compile("(?i)content-type: *([^\r\n]+)").matcher(head);
            p.contentType = contentType.find() ? contentType.group(1).trim() : null;
            String content = part.substring(end + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            p.content = content.getBytes(StandardCharsets.ISO_8859_1);
            parts.put(name.group(1), p);
        }
        return parts;
    }

    /** A plain sky-blue placeholder image. */
    private static byte[] png(int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, new Color(0x5b, 0x9b, 0xe6).getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}

// Stand-in for the CloudConvert v2 API server (api.cloudconvert.com/v2), run on this machine's
// loopback: the endpoints the app's client calls (create a job from its tasks map, wait for a job or
// a task, delete a job), the import/upload form and the export/url download links. It does the work
// for real: pdfbox-android merges, optimises and watermarks PDFs; LibreOffice (`soffice --headless`,
// installed by scripts/install-deps.sh) converts documents; javax.imageio re-encodes JPEGs. A task
// that cannot be done ends with status "error" and its message, and so does its job. The app reaches
// it through the system property cloudconvert.base_url (AbsDevelopmentTools), set to baseUrl().
package cloudconvert;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.cos.COSObject;
import com.tom_roush.pdfbox.cos.COSStream;
import com.tom_roush.pdfbox.io.IOUtils;
import com.tom_roush.pdfbox.io.MemoryUsageSetting;
import com.tom_roush.pdfbox.multipdf.PDFMergerUtility;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.font.PDFont;
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;
import com.tom_roush.pdfbox.pdmodel.graphics.color.PDDeviceRGB;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;
import com.tom_roush.pdfbox.pdmodel.graphics.state.PDExtendedGraphicsState;
import com.tom_roush.pdfbox.util.Matrix;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;
import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okio.BufferedSink;
import okio.Okio;

public final class CloudConvertServer {
    /** Formats LibreOffice Writer saves; a PDF bound for one of them is opened by Writer's PDF import. */
    private static final Set<String> WRITER_FORMATS = Set.of("doc", "docx", "odt", "rtf", "txt");
    private static final ThreadFactory DAEMON = r -> {
        Thread thread = new Thread(r, "cloudconvert");
        thread.setDaemon(true);
        return thread;
    };

    private final File root;
    private final HttpServer http;
    private final ExecutorService worker = Executors.newSingleThreadExecutor(DAEMON);
    private final Map<String, Job> jobs = new ConcurrentHashMap<>();
    private final Map<String, Task> tasks = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();

    /** Starts the server on a free loopback port; uploads and results are kept under root. */
    public CloudConvertServer(File root) throws IOException {
        this.root = root;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/v2/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(DAEMON));
        http.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/v2/";
    }

    public void stop() {
        http.stop(0);
        worker.shutdownNow();
    }

    private abstract static class Item {
        final String id = UUID.randomUUID().toString();
        String status = "waiting";
    }

    private static final class Job extends Item {
        final List<Task> tasks = new ArrayList<>();
    }

    private static final class Task extends Item {
        final String name;
        final String operation;
        String message;
        final Map<String, Object> result = new LinkedHashMap<>();
        final transient Job job;
        final transient JsonObject options;
        final transient List<String> input = new ArrayList<>();
        final transient List<File> files = new ArrayList<>();

        Task(Job job, String name, JsonObject options) {
            this.job = job;
            this.name = name;
            this.options = options;
            this.operation = options.get("operation").getAsString();
        }
    }

    /**
     * No request header is checked here, not even Authorization. The real CloudConvert API answers
     * a request without a valid API key with 401.
     */
    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring("/v2/".length()).split("/");
        String method = exchange.getRequestMethod();
        try {
            if (method.equals("POST") && path[0].equals("jobs")) {
                reply(exchange, 201, createJob(JsonParser.parseReader(
                        new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject()));
            } else if (method.equals("GET") && path.length == 3 && path[2].equals("wait")) {
                reply(exchange, 200, await(path[0].equals("jobs") ? jobs.get(path[1]) : tasks.get(path[1])));
            } else if (method.equals("DELETE") && path[0].equals("jobs")) {
                deleteJob(find(jobs, path[1]));
                exchange.sendResponseHeaders(204, -1);
            } else if (method.equals("POST") && path[0].equals("upload")) {
                upload(find(tasks, path[1]), exchange);
                exchange.sendResponseHeaders(201, -1);
            } else if (method.equals("GET") && path[0].equals("files")) {
                File file = find(tasks, path[1]).files.get(Integer.parseInt(path[2]));
                exchange.sendResponseHeaders(200, file.length());
                try (OutputStream out = exchange.getResponseBody()) {
                    Files.copy(file.toPath(), out);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        } catch (Exception e) {
            // Every failure answers 422 with only a message, including an unknown job or task id.
            // The real API answers an unknown id with 404.
            reply(exchange, 422, Collections.singletonMap("message", String.valueOf(e.getMessage())));
        } finally {
            exchange.close();
        }
    }

    private static <T> T find(Map<String, T> items, String id) {
        T item = items.get(id);
        if (item == null) throw new IllegalArgumentException("not found: " + id);
        return item;
    }

    private void reply(HttpExchange exchange, int code, Object data) throws IOException {
        byte[] body = gson.toJson(code < 300 ? Collections.singletonMap("data", data) : data).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Only the tasks map is read. Job fields of the real API such as tag and webhook_url are
     * ignored.
     */
    private Job createJob(JsonObject body) {
        Job job = new Job();
        for (Map.Entry<String, JsonElement> entry : body.getAsJsonObject("tasks").entrySet()) {
            Task task = new Task(job, entry.getKey(), entry.getValue().getAsJsonObject());
            if (task.options.has("input")) {
                for (JsonElement input : task.options.getAsJsonArray("input")) task.input.add(input.getAsString());
            }
            // A watermark's image is the file of the import task it names.
            if (task.operation.equals("watermark") && task.options.has("image")) {
                task.input.add(task.options.get("image").getAsString());
            }
            if (task.operation.equals("import/upload")) {
                // The form's parameters are always empty, and upload reads no form fields. The
                // real API fills parameters with fields that the upload must post back.
                task.result.put("form", Map.of("url", baseUrl() + "upload/" + task.id, "parameters", Map.of()));
            }
            job.tasks.add(task);
            tasks.put(task.id, task);
        }
        jobs.put(job.id, job);
        return job;
    }

    /** Answers once the job or task has finished or failed, or as it stands after 100 s (within the client's read timeout). */
    private synchronized Item await(Item item) throws InterruptedException {
        if (item == null) throw new IllegalArgumentException("not found");
        long end = System.currentTimeMillis() + 100_000;
        while (item.status.matches("waiting|processing") && System.currentTimeMillis() < end) wait(1000);
        return item;
    }

    private void deleteJob(Job job) {
        jobs.remove(job.id);
        for (Task task : job.tasks) {
            tasks.remove(task.id);
            for (File file : task.files) file.delete();
        }
    }

    private File dir(Task task) {
        File dir = new File(root, task.id);
        dir.mkdirs();
        return dir;
    }

    private void upload(Task task, HttpExchange exchange) throws IOException {
        String boundary = MediaType.get(exchange.getRequestHeaders().getFirst("Content-Type")).parameter("boundary");
        try (MultipartReader reader = new MultipartReader(Okio.buffer(Okio.source(exchange.getRequestBody())), boundary)) {
            for (MultipartReader.Part part; (part = reader.nextPart()) != null; ) {
                Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(String.valueOf(part.headers().get("Content-Disposition")));
                if (!name.find()) continue; // a form parameter
                File file = new File(dir(task), new File(name.group(1)).getName());
                try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                    sink.writeAll(part.body());
                }
                task.files.add(file);
            }
        }
        end(task, task.files.isEmpty() ? "no file uploaded" : null);
        worker.execute(() -> advance(task.job));
    }

    private synchronized void end(Task task, String error) {
        task.message = error;
        task.status = error == null ? "finished" : "error";
        List<Map<String, String>> files = new ArrayList<>();
        for (int i = 0; i < task.files.size() && error == null; i++) {
            Map<String, String> file = new LinkedHashMap<>();
            file.put("filename", task.files.get(i).getName());
            // Only export/url results get a download url, and no entry has a size field. The real
            // API's export/url result lists each file with its size.
            if (task.operation.equals("export/url")) file.put("url", baseUrl() + "files/" + task.id + "/" + i);
            files.add(file);
        }
        task.result.put("files", files);
        notifyAll();
    }

    /** Runs every task whose inputs have all finished, until none is left to run; then sets the job's status. */
    private void advance(Job job) {
        for (boolean moved = true; moved; ) {
            moved = false;
            for (Task task : job.tasks) {
                if (!task.status.equals("waiting") || task.operation.equals("import/upload")) continue;
                List<Task> inputs = new ArrayList<>();
                for (String name : task.input) {
                    for (Task other : job.tasks) if (other.name.equals(name)) inputs.add(other);
                }
                if (inputs.size() < task.input.size() || inputs.stream().anyMatch(t -> t.status.equals("error"))) {
                    end(task, "input task failed or missing: " + task.input);
                } else if (inputs.stream().allMatch(t -> t.status.equals("finished"))) {
                    task.status = "processing";
                    try {
                        perform(task, inputs);
                        end(task, null);
                    } catch (Exception e) {
                        end(task, String.valueOf(e));
                    }
                } else {
                    continue;
                }
                moved = true;
            }
        }
        synchronized (this) {
            job.status = job.tasks.stream().anyMatch(t -> t.status.equals("error")) ? "error"
                    : job.tasks.stream().allMatch(t -> t.status.equals("finished")) ? "finished" : "processing";
            notifyAll();
        }
    }

    private void perform(Task task, List<Task> inputs) throws Exception {
        File dir = dir(task);
        List<File> sources = new ArrayList<>();
        for (Task input : inputs) sources.addAll(input.files);
        // Only five operations are carried out. Other operations of the real API, such as archive,
        // thumbnail or capture-website, throw here and end the task with status error.
        switch (task.operation) {
            case "export/url":
                task.files.addAll(sources);
                break;
            case "convert":
                for (File source : sources) task.files.add(convert(source, task.options.get("output_format").getAsString(), dir));
                break;
            case "merge":
                task.files.add(merge(sources, dir));
                break;
            case "optimize":
                // A missing quality becomes 75, and no other optimize option is read.
                int quality = task.options.has("quality") ? task.options.get("quality").getAsInt() : 75;
                for (File source : sources) task.files.add(optimize(source, quality, dir));
                break;
            case "watermark":
                task.files.add(watermark(inputs.get(0).files.get(0), task.options,
                        inputs.size() > 1 ? inputs.get(1).files.get(0) : null, dir));
                break;
            default:
                throw new IllegalArgumentException("unsupported operation " + task.operation);
        }
    }

    private static String extension(File file) {
        String name = file.getName();
        return name.substring(name.lastIndexOf('.') + 1).toLowerCase();
    }

    private File convert(File source, String format, File dir) throws Exception {
        // Writer's PDF import anchors each page's text frames to their page over a one-paragraph
        // body; a Word format keeps no page anchors and would put every frame on page 1. So it goes
        // through ODT, with a page break in the body for every further page.
        if (extension(source).equals("pdf") && WRITER_FORMATS.contains(format) && !format.equals("odt")) {
            return convert(withPageBreaks(convert(source, "odt", new File(dir, "odt")), source, new File(dir, "paged")), format, dir);
        }
        List<String> command = new ArrayList<>(List.of("soffice", "--headless",
                "-env:UserInstallation=" + new File(root, "libreoffice").toPath().toUri(),
                "--convert-to", format, "--outdir", dir.getPath()));
        if (extension(source).equals("pdf") && WRITER_FORMATS.contains(format)) command.add("--infilter=writer_pdf_import");
        command.add(source.getPath());
        File log = new File(root, "soffice.log");
        Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(log).start();
        if (!process.waitFor(2, TimeUnit.MINUTES)) process.destroyForcibly();
        String name = source.getName();
        File result = new File(dir, name.substring(0, name.length() - extension(source).length()) + format);
        if (!result.isFile()) {
            throw new IOException("cannot convert " + name + " to " + format + ": " + Files.readString(log.toPath()).trim());
        }
        return result;
    }

    private static File withPageBreaks(File odt, File pdf, File dir) throws IOException {
        int pages;
        try (PDDocument document = PDDocument.load(pdf)) {
            pages = document.getNumberOfPages();
        }
        dir.mkdirs();
        File result = new File(dir, odt.getName());
        try (ZipFile in = new ZipFile(odt); ZipOutputStream out = new ZipOutputStream(new FileOutputStream(result))) {
            for (ZipEntry entry : Collections.list(in.entries())) {
                byte[] data = in.getInputStream(entry).readAllBytes();
                if (entry.getName().equals("content.xml")) {
                    data = new String(data, StandardCharsets.UTF_8)
                            .replace("</office:automatic-styles>", "<style:style style:name=\"PageBreak\" style:family=\"paragraph\">"
                                    + "<style:paragraph-properties fo:break-before=\"page\"/></style:style></office:automatic-styles>")
                            .replace("</office:text>", "<text:p text:style-name=\"PageBreak\"/>".repeat(pages - 1) + "</office:text>")
                            .getBytes(StandardCharsets.UTF_8);
                }
                out.putNextEntry(new ZipEntry(entry.getName()));
                out.write(data);
            }
        }
        return result;
    }

    private File merge(List<File> sources, File dir) throws Exception {
        PDFMergerUtility merger = new PDFMergerUtility();
        File converted = new File(dir, "pdf");
        converted.mkdirs();
        for (File source : sources) merger.addSource(extension(source).equals("pdf") ? source : convert(source, "pdf", converted));
        File result = new File(dir, "merged.pdf");
        merger.setDestinationFileName(result.getPath());
        merger.mergeDocuments(MemoryUsageSetting.setupMainMemoryOnly());
        return result;
    }

    /** A PDF gets its unfiltered streams deflated and its JPEGs re-encoded at quality where that is smaller; a JPEG or PNG is re-encoded. */
    private static File optimize(File source, int quality, File dir) throws IOException {
        File result = new File(dir, source.getName());
        if (!extension(source).equals("pdf")) {
            BufferedImage image = ImageIO.read(source);
            if (image == null) throw new IOException("not an image: " + source.getName());
            Files.write(result.toPath(), extension(source).equals("png") ? png(image) : jpeg(image, quality));
            return result;
        }
        try (PDDocument document = PDDocument.load(source)) {
            for (COSObject object : document.getDocument().getObjects()) {
                if (!(object.getObject() instanceof COSStream)) continue;
                COSStream stream = (COSStream) object.getObject();
                byte[] raw;
                try (InputStream in = stream.createRawInputStream()) {
                    raw = IOUtils.toByteArray(in);
                }
                if (stream.getFilters() == null) {
                    try (OutputStream out = stream.createOutputStream(COSName.FLATE_DECODE)) {
                        out.write(raw);
                    }
                } else if (COSName.DCT_DECODE.equals(stream.getFilters())) {
                    BufferedImage image = ImageIO.read(new ByteArrayInputStream(raw));
                    byte[] smaller = image == null ? raw : jpeg(image, quality);
                    if (smaller.length < raw.length) {
                        try (OutputStream out = stream.createRawOutputStream()) {
                            out.write(smaller);
                        }
                    }
                }
            }
            document.save(result);
        }
        return result;
    }

    private static byte[] jpeg(BufferedImage image, int quality) throws IOException {
        ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
        ImageWriteParam param = writer.getDefaultWriteParam();
        param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        param.setCompressionQuality(quality / 100f);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ImageOutputStream out = ImageIO.createImageOutputStream(bytes)) {
            writer.setOutput(out);
            writer.write(null, new IIOImage(image, null, null), param);
        } finally {
            writer.dispose();
        }
        return bytes.toByteArray();
    }

    private static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }

    private static String text(JsonObject options, String name) {
        JsonElement value = options.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static int number(JsonObject options, String name, int fallback) {
        String value = text(options, name);
        return value == null ? fallback : Integer.parseInt(value);
    }

    /** One of the 14 standard fonts closest to a watermark font name such as "Courier New Bold Italic". */
    private static PDFont font(String name) {
        String n = name == null ? "" : name;
        boolean bold = n.contains("Bold") || n.contains("Black");
        boolean italic = n.contains("Italic") || n.contains("Oblique");
        if (n.contains("Courier")) {
            return bold ? (italic ? PDType1Font.COURIER_BOLD_OBLIQUE : PDType1Font.COURIER_BOLD) : italic ? PDType1Font.COURIER_OBLIQUE : PDType1Font.COURIER;
        }
        if (n.contains("Times") || n.contains("Georgia")) {
            return bold ? (italic ? PDType1Font.TIMES_BOLD_ITALIC : PDType1Font.TIMES_BOLD) : italic ? PDType1Font.TIMES_ITALIC : PDType1Font.TIMES_ROMAN;
        }
        return bold ? (italic ? PDType1Font.HELVETICA_BOLD_OBLIQUE : PDType1Font.HELVETICA_BOLD) : italic ? PDType1Font.HELVETICA_OBLIQUE : PDType1Font.HELVETICA;
    }

    /** Whether page (from 1) is in a list such as "2-5" or "1,3-4"; every page when there is none. */
    private static boolean inPages(String pages, int page) {
        if (pages == null || pages.isEmpty()) return true;
        for (String range : pages.split(",")) {
            String[] ends = range.trim().split("-");
            if (page >= Integer.parseInt(ends[0].trim()) && page <= Integer.parseInt(ends[ends.length - 1].trim())) return true;
        }
        return false;
    }

    private static File watermark(File source, JsonObject options, File imageFile, File dir) throws IOException {
        File result = new File(dir, source.getName());
        try (PDDocument document = PDDocument.load(source)) {
            PDImageXObject image = null;
            if (imageFile != null) {
                BufferedImage read = ImageIO.read(imageFile);
                if (read == null) throw new IOException("not an image: " + imageFile.getName());
                BufferedImage rgb = new BufferedImage(read.getWidth(), read.getHeight(), BufferedImage.TYPE_INT_RGB);
                rgb.getGraphics().drawImage(read, 0, 0, null);
                image = new PDImageXObject(document, new ByteArrayInputStream(jpeg(rgb, 90)), COSName.DCT_DECODE,
                        rgb.getWidth(), rgb.getHeight(), 8, PDDeviceRGB.INSTANCE);
            }
            String text = text(options, "text");
            PDFont font = font(text(options, "font_name"));
            String color = text(options, "font_color");
            int rgb = color == null ? 0 : Integer.parseInt(color.replace("#", ""), 16);
            PDExtendedGraphicsState state = new PDExtendedGraphicsState();
            state.setNonStrokingAlphaConstant(number(options, "opacity", 100) / 100f);
            for (int i = 0; i < document.getNumberOfPages(); i++) {
                if (!inPages(text(options, "pages"), i + 1)) continue;
                PDPage page = document.getPage(i);
                PDRectangle box = page.getCropBox();
                float width;
                float height;
                float size = number(options, "font_size", 0);
                if (image != null) {
                    int percent = number(options, "image_width_percent", 0);
                    width = percent > 0 ? box.getWidth() * percent / 100 : number(options, "image_width", image.getWidth());
                    height = options.has("image_height") ? number(options, "image_height", 0) : width * image.getHeight() / image.getWidth();
                } else {
                    float unit = font.getStringWidth(text) / 1000;
                    int percent = number(options, "font_width_percent", 0);
                    if (percent > 0 || size <= 0) size = box.getWidth() * (percent > 0 ? percent : 50) / 100 / unit;
                    width = unit * size;
                    height = font.getFontDescriptor().getCapHeight() / 1000 * size;
                }
                float marginX = number(options, "margin_horizontal", 0);
                float marginY = number(options, "margin_vertical", 0);
                String horizontal = String.valueOf(text(options, "position_horizontal"));
                String vertical = String.valueOf(text(options, "position_vertical"));
                float x = horizontal.equals("left") ? marginX : horizontal.equals("right") ? box.getWidth() - width - marginX : (box.getWidth() - width) / 2;
                float y = vertical.equals("bottom") ? marginY : vertical.equals("top") ? box.getHeight() - height - marginY : (box.getHeight() - height) / 2;
                boolean below = "below".equals(text(options, "layer"));
                try (PDPageContentStream content = new PDPageContentStream(document, page,
                        below ? PDPageContentStream.AppendMode.PREPEND : PDPageContentStream.AppendMode.APPEND, true, true)) {
                    content.saveGraphicsState();
                    content.setGraphicsStateParameters(state);
                    content.transform(Matrix.getTranslateInstance(box.getLowerLeftX() + x + width / 2, box.getLowerLeftY() + y + height / 2));
                    content.transform(Matrix.getRotateInstance(Math.toRadians(number(options, "rotation", 0)), 0, 0));
                    content.transform(Matrix.getTranslateInstance(-width / 2, -height / 2));
                    if (image != null) {
                        content.drawImage(image, 0, 0, width, height);
                    } else {
                        content.setNonStrokingColor((rgb >> 16 & 255) / 255f, (rgb >> 8 & 255) / 255f, (rgb & 255) / 255f);
                        content.beginText();
                        content.setFont(font, size);
                        content.showText(text);
                        content.endText();
                    }
                    content.restoreGraphicsState();
                }
            }
            document.save(result);
        }
        return result;
    }
}

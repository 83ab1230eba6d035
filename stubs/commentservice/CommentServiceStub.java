// Stand-in for the AI comment service, which can't be had here: a small HTTP server on 127.0.0.1
// that answers a posted form field "text" with a comment quoting the text's first words, or with
// the too-short error for fewer than 5 words. Tests and the start run it; the app reaches it
// through config.AppConfig.commentUrl.
package commentservice;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.json.JSONObject;

public final class CommentServiceStub {
    public final HttpServer server;
    public final String url;

    public CommentServiceStub() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String text = "";
            for (String field : body.split("&")) {
                if (field.startsWith("text=")) {
                    text = URLDecoder.decode(field.substring(5), StandardCharsets.UTF_8);
                }
            }
            byte[] answer = answer(text).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/generateComment";
    }

    static String answer(String text) {
        String[] words = text.trim().split("\\s+");
        JSONObject json = new JSONObject();
        try {
            if (text.trim().isEmpty() || words.length < 5) {
                json.put("error", "Content too short to generate a comment");
                json.put("comment", "");
            } else {
                String opening = String.join(" ", Arrays.copyOf(words, 5));
                json.put("error", "");
                json.put("comment", "Thanks for sharing \"" + opening + "…\": a point worth thinking about.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public void stop() {
        server.stop(0);
    }
}

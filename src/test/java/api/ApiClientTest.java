/*
 * Serves a canned home-tabs JSON from a local HTTP server. It checks that the client builds its
 * base URL from AppConfig.sdApiUrl on every call, with and without a trailing slash.
 */
package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.beltalio.imagegenerator.models.FacesHomeTabModel;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.remote.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @Test
    public void catalogueComesFromTheSdApiUrlSetting() throws Exception {
        List<String> paths = new ArrayList<>();
        // Port 0 lets the system choose a free port, which is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            paths.add(exchange.getRequestURI().getPath());
            // One trending item with faceCount 2 and no face_templates key, so the parsed model
            // leaves that list null.
            byte[] body = "{\"trending\":[{\"code\":\"t1\",\"imageUrl\":\"u\",\"premium\":true,\"faceCount\":2}]}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            AppConfig.sdApiUrl = base + "/v1";
            FacesHomeTabModel tabs = ApiClient.getClient().create(HomeApiService.class).getHomeTabs().execute().body();
            assertEquals(2, tabs.trending.get(0).getFaceCount());
            assertNull(tabs.face_templates);
            // A changed setting takes effect on the next call.
            AppConfig.sdApiUrl = base + "/v2/";
            // Uses getInstance rather than getClient, so both entry points are expected to pick up
            // the new URL.
            ApiClient.getInstance().create(HomeApiService.class).getHomeTabs().execute();
            // paths records requests in arrival order, so this also checks one request per call,
            // v1 first.
            assertEquals(List.of("/v1/api/home-tabs", "/v2/api/home-tabs"), paths);
        } finally {
            // Stopped in finally so that a failed assertion does not leave the port bound.
            server.stop(0);
        }
    }
}

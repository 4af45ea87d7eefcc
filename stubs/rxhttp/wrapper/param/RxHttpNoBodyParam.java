// Stand-in for RxHttp's GET request (not served): a real HTTP GET on an io thread, the JSON reply read with Gson.
package rxhttp.wrapper.param;

import com.google.gson.Gson;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class RxHttpNoBodyParam {
    private final StringBuilder url;
    private boolean hasQuery;

    RxHttpNoBodyParam(String url) {
        this.url = new StringBuilder(url);
        this.hasQuery = url.contains("?");
    }

    public RxHttpNoBodyParam add(String key, Object value) {
        try {
            url.append(hasQuery ? '&' : '?').append(URLEncoder.encode(key, "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        hasQuery = true;
        return this;
    }

    public <T> Observable<T> asClass(Class<T> type) {
        final String target = url.toString();
        return Observable.fromCallable(() -> {
            HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
            try {
                // Here a status outside 2xx ends the stream with a plain IOException. RxHttp
                // reports it with its own exception type, which carries the status code.
                if (conn.getResponseCode() / 100 != 2) {
                    throw new IOException("HTTP " + conn.getResponseCode() + " for " + target);
                }
                try (Reader in = new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8)) {
                    T value = new Gson().fromJson(in, type);
                    if (value == null) throw new IOException("empty reply from " + target);
                    return value;
                }
            } finally {
                conn.disconnect();
            }
        }).subscribeOn(Schedulers.io());
    }
}

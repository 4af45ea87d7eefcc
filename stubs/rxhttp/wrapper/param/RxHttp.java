// Stand-in for RxHttp (not served): GET requests against the base URL of the setting
// "rxhttp.baseUrl" (a system property), which points at this machine.
package rxhttp.wrapper.param;

public final class RxHttp {
    private RxHttp() {
    }

    public static String baseUrl() {
        return System.getProperty("rxhttp.baseUrl", "http://localhost:8080/");
    }

    public static RxHttpNoBodyParam get(String path) {
        return new RxHttpNoBodyParam(baseUrl() + path);
    }
}

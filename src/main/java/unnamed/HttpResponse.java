package unnamed;

/**
 * Status code and body text of one HTTP exchange.
 */
public final class HttpResponse {
    public final int statusCode;
    public final Object body;

    public HttpResponse(int statusCode, Object body) {
        this.statusCode = statusCode;
        this.body = body;
    }
}

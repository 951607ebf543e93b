/*
 * Contract for a hook that turns an OkHttp request into a response and may throw IOException.
 */
package app.imagecache;

import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public interface Interceptor {

	public Response intercept(Request request) throws IOException;
}

package app.imagecache;

import f7.a0_2;
import f7.c0_2;

import java.io.IOException;

public interface Interceptor {

	/**
	 * May throw IOException, so callers must handle it for each request.
	 */
	public c0_2 intercept(a0_2 request) throws IOException;
}

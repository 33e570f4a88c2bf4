package com.zalvimex.device;

import android.util.Base64;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Buffer;

/**
 *
 * Class responsible for encoding body with base64 while communication with distinctive interface API.
 *
 */
class Base64Interceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();

        // Only PUT requests are encoded and marked with the custom Content-Encoding header; other
        // methods pass through unchanged.
        if (request.method().equalsIgnoreCase("PUT")) {
            builder = request.newBuilder()
                    .method(request.method(), encode(request.body()))
                    .addHeader("Content-Encoding", "x-di-b");
        }

        return chain.proceed(builder.build());
    }

    /**
     *
     * encode passed body with base64 data
     *
     * @param body (mandatory) body to be encoded
     * @return base64 request body
     */
    private RequestBody encode(final RequestBody body) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                // Returning -1 makes the length unknown, so OkHttp streams the body instead of
                // sending a Content-Length that would not match the encoded bytes.
                return -1; // encoded length is not known in advance
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // The whole original body is buffered in memory because Base64 needs the complete
                // input before writing.
                Buffer sourceBuffer = new Buffer();
                body.writeTo(sourceBuffer);
                sink.write(Base64.encode(sourceBuffer.readByteArray(), Base64.DEFAULT));
                sourceBuffer.close();
                sink.close();
            }
        };
    }
}

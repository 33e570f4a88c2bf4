package stubs.shop;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

/**
 * A part of what the shop stand-in serves: further calls of the REST API (reached only once the
 * call is authenticated) or further servers, named by their host. Each part keeps its own state.
 */
interface Routes {

    /** Answers the call and returns true if it is one of this part's, else returns false. */
    boolean serve(ShopServer shop, HttpExchange exchange, String host, String method, String path) throws IOException;
}

/*
 * Gson fills the three fields from the JSON keys named in their annotations. Only username and
 * token can be read back, and a missing key leaves its field null.
 */
package data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Answer of the API registration: the user name and the token the API key is derived from.
 */
public class RegisterResponse implements Serializable {

    @SerializedName("status_code")
    private String statusCode;
    @SerializedName("username")
    private String username;
    @SerializedName("token")
    private String token;

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }
}

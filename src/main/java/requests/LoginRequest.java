/*
 * Gson body carrying username and password under those JSON keys. Only the username can be read
 * back; the password is only serialized.
 */
package requests;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the login call.
 */
public class LoginRequest {
    @SerializedName("username")
    private String username;
    @SerializedName("password")
    private String password;

    public LoginRequest(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }
}

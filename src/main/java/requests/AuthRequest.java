package requests;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the logout calls: the user whose session ends.
 */
public class AuthRequest {
    @SerializedName("username")
    private String username;

    public AuthRequest(String username) {
        this.username = username;
    }
}

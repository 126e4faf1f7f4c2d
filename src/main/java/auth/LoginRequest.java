package auth;

/** A pending third-party login request that a login screen keeps while it waits for the answer. */
public class LoginRequest {
}

/*
 * Names init.cgi; all the request handling comes from BindCardRequest.
 */
package unnamed;

/**
 * Starts a one-click payment: the amount, goods and the cards and users already bound for the token.
 */
public class InitRequest extends BindCardRequest {
    public InitRequest() {
        super("init.cgi");
    }
}

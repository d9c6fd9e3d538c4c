/*
 * Names verify_code.cgi; all the handling comes from BindCardRequest.
 */
package unnamed;

/**
 * Submits the SMS pay code; a good code completes the payment.
 */
public class VerifyCodeRequest2 extends BindCardRequest {
    public VerifyCodeRequest2() {
        super("verify_code.cgi");
    }
}

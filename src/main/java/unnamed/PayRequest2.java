/*
 * Names pay.cgi; sending, encryption and callback all come from BindCardRequest.
 */
package unnamed;

/**
 * Submits the card data (new card) or the bound card (saved card) and asks the bank to send the pay code by SMS.
 */
public class PayRequest2 extends BindCardRequest {
    public PayRequest2() {
        super("pay.cgi");
    }
}

/*
 * Names bank_list.cgi; sending, encryption and callback all come from BindCardRequest.
 */
package unnamed;

/**
 * Lists the banks whose cards can be bound, for the token of the payment.
 */
public class BankListRequest extends BindCardRequest {
    public BankListRequest() {
        super("bank_list.cgi");
    }
}

/*
 * Stand-in for the payment services (WeChat Pay, Alipay), which are not rebuilt: every payment is
 * refused, so an order stays unpaid.
 */
package payment;

public class Payment {

    private static Payment current = new Payment();

    public static Payment get() {
        return current;
    }

    /** Pays an order through a channel; true when it is paid. */
    public boolean pay(String channel, String outTradeNo, String money) {
        return false;
    }
}

package backend;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Tests only: plays the pay provider's notices to the stand-in server, which no payment or refund here ever
 * sends. A paid top-up adds money and gift to the balance and an MV record, a card order adds the card to the
 * purchase records, a deposit marks it paid, an owner order makes the user an owner.
 */
public final class ProviderNotice {

    private ProviderNotice() {
    }

    /** The deposit refunds under way arrive: those users have no deposit any more. */
    public static void refundsArrive() {
        synchronized (BackendServer.class) {
            for (BackendServer.User u : BackendServer.USERS.values()) {
                if ("1".equals(u.returning)) {
                    u.isDeposit = 0;
                    u.realDeposit = "0";
                    u.returning = "0";
                }
            }
        }
    }

    /** Returns the order number, or null if the phone has no unpaid order. */
    public static String payLastOrder(String phone) {
        synchronized (BackendServer.class) {
            for (int i = BackendServer.ORDERS.size() - 1; i >= 0; i--) {
                BackendServer.Order o = BackendServer.ORDERS.get(i);
                if (o.paid || !o.user.phone.equals(phone)) {
                    continue;
                }
                o.paid = true;
                long cents = Math.round(Double.parseDouble(o.amount) * 100);
                if ("exchange".equals(o.business)) {
                    long gift = o.presented.isEmpty() ? 0 : Math.round(Double.parseDouble(o.presented) * 100);
                    o.user.moneyCents += cents + gift;
                    BackendServer.FfAccount a = BackendServer.FF_ACCOUNTS.get(phone);
                    if (a == null) {
                        a = new BackendServer.FfAccount("F" + (++BackendServer.seq), phone);
                        BackendServer.FF_ACCOUNTS.put(phone, a);
                    }
                    a.mv = BackendServer.money(Math.round(Double.parseDouble(a.mv) * 100) + cents + gift);
                    a.records.add(BackendServer.obj("id", o.orderNo, "type", "1", "money",
                            "+" + BackendServer.money(cents + gift), "remark", o.remark,
                            "createtime", BackendServer.date(BackendServer.now())));
                } else if ("card".equals(o.business) && o.card != null) {
                    Map<String, Object> c = new LinkedHashMap<String, Object>(o.card);
                    c.put("endtime", BackendServer.date(BackendServer.now()
                            + Long.parseLong((String) c.get("day")) * 24 * 3600 * 1000L));
                    c.put("hasValidCard", 1);
                    o.user.cards.add(c);
                } else if ("deposit".equals(o.business)) {
                    o.user.isDeposit = 1;
                    o.user.realDeposit = o.amount;
                } else if ("owner".equals(o.business)) {
                    o.user.isOwner = 1;
                }
                return o.orderNo;
            }
            return null;
        }
    }
}
